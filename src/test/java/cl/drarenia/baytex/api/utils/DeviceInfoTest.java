/*
 * Checks DeviceInfo through Robolectric shadows: the device ID once the phone permission is
 * granted, the SDK level, the battery fraction, the screen diagonal, the active connection type,
 * and the change to airplane mode. setUp registers the application in GlobalContext, which
 * DeviceInfo uses to reach system services.
 */
package cl.drarenia.baytex.api.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.NetworkErrorException;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        GlobalContext.set(application);
    }

    @Test
    public void imeiIsTheDeviceIdWhenPermitted() {
        // Granting READ_PHONE_STATE and setting the shadow's device ID lets getIMEI return that
        // exact string.
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephonyManager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephonyManager).setDeviceId("356938035643809");
        assertEquals("356938035643809", DeviceInfo.getIMEI());
    }

    @Test
    public void facts() {
        // getSDK returns the API level the Robolectric runtime emulates, expected here to be 35.
        assertEquals(35, DeviceInfo.getSDK());
        // Level divided by scale: 45 / 100 = 0.45. Without a scale extra the result is -1.
        assertEquals(0.45, DeviceInfo.calculateBatteryLevel(new Intent().putExtra("level", 45).putExtra("scale", 100)), 1e-9);
        assertEquals(-1, DeviceInfo.calculateBatteryLevel(new Intent().putExtra("level", 45)), 1e-9);

        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        metrics.widthPixels = 1080;
        metrics.heightPixels = 1920;
        metrics.xdpi = 400;
        metrics.ydpi = 400;
        // Width 1080 / 400 = 2.7 in and height 1920 / 400 = 4.8 in, so the diagonal is sqrt(7.29 +
        // 23.04) = 5.507 in.
        assertEquals(5.507, DeviceInfo.getScreenSizeInch(), 0.001);
    }

    @Test
    public void connectionTypeNeedsAnActiveNetwork() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertEquals(cm.getActiveNetworkInfo().getType(), DeviceInfo.getConnectionType());
        // With no active network, getConnectionType throws NetworkErrorException instead of
        // returning a type.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            DeviceInfo.getConnectionType();
            throw new AssertionError("no NetworkErrorException");
        } catch (NetworkErrorException expected) {
            // no active network
        }
    }

    @Test
    public void airplaneModeIsSetAndBroadcast() throws Exception {
        // Expected both to write AIRPLANE_MODE_ON as 1 and to broadcast
        // ACTION_AIRPLANE_MODE_CHANGED with a "state" extra.
        DeviceInfo.airplaneModeChanged(true);

        List<Intent> intents = shadowOf(application).getBroadcastIntents();
        Intent last = intents.get(intents.size() - 1);
        assertEquals(Intent.ACTION_AIRPLANE_MODE_CHANGED, last.getAction());
        assertTrue(last.getBooleanExtra("state", false));
        assertEquals(1, Settings.Global.getInt(application.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON));
    }
}
