package cl.drarenia.baytex.api.utils;

import android.Manifest;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class DeviceInfo {
    private static String IMEI;

    public static String getIMEI() {
        // Cached after the first call, including an empty string when permission is missing, so
        // granting it later has no effect until the process restarts.
        if (IMEI == null) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){//si es M o superior
                //verifica permisos
                if(GlobalContext.get().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
                    TelephonyManager telephonyManager = (TelephonyManager) GlobalContext.get().getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager.getDeviceId() != null) {
                        IMEI = telephonyManager.getDeviceId();
                    } else {
                        // Falls back to the ANDROID_ID setting, prefixed so it can be told apart
                        // from a real device id.
                        IMEI = "AndroidId:" + Settings.Secure.getString(GlobalContext.get().getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                }else{
                    IMEI = "";
                }
            }else {
                TelephonyManager telephonyManager = (TelephonyManager) GlobalContext.get().getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager.getDeviceId() != null) {
                    IMEI = telephonyManager.getDeviceId();
                } else {
                    IMEI = "AndroidId:" + Settings.Secure.getString(GlobalContext.get().getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
        }

        return IMEI;
    }

    public static int getSDK() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOS() {
        return System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")";
    }
    
    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL + " (" + Build.PRODUCT + ")";
    }

    public static double getBatteryLevel(){
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = GlobalContext.get().registerReceiver(null, ifilter);
        return calculateBatteryLevel(batteryStatus);
    }
    
    public static double calculateBatteryLevel(Intent intent){
        double rawlevel = intent.getIntExtra("level", -1);
        double scale = intent.getIntExtra("scale", -1);
        double level = -1;
        // Returns a fraction from 0 to 1, for example level 45 with scale 100 gives 0.45; -1 when
        // either extra is absent or the scale is not positive.
        if (rawlevel != -1 && scale > 0) {
            level = rawlevel / scale;
        }
        return level;
    }

    public static int getDensity() {
        DisplayMetrics metrics = GlobalContext.get().getResources().getDisplayMetrics();
        return metrics.densityDpi;
    }

    public static double getScreenSizeInch() {
        DisplayMetrics metrics = GlobalContext.get().getResources().getDisplayMetrics();
        // Diagonal from width and height in inches: 1080 px at 400 dpi and 1920 px at 400 dpi give
        // about 5.5.
        double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
        double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
        return Math.sqrt(x + y);
    }

    /**
     * Returns the network connection information
     *
     * @return A {@link NetworkInfo} object for the active data network
     * @throws NetworkErrorException If there is no active network connection
     */
    private static NetworkInfo getInfoNetwork() throws NetworkErrorException {
        ConnectivityManager cm = (ConnectivityManager) GlobalContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo infoNetwork = cm.getActiveNetworkInfo();
        if (infoNetwork == null) {
            throw new NetworkErrorException("An active data network was not found. Could not determine network status");
        }
        return infoNetwork;
    }

    /**
     * Returns the active network type
     *
     * @return the active network type If there is no active network connection, throw an exception
     * and the result is undefined
     * @throws NetworkErrorException If there is no active network connection
     */
    public static int getConnectionType() throws NetworkErrorException {
        return getInfoNetwork().getType();
    }

    /**
     * Returns the mobile network subtype if applies
     *
     * @return Return the mobile network subtype if applies; if the connection type is not of
     * mobile or the connection is off, returns null
     * @throws NetworkErrorException If there is no active network connection
     */
    public static String getConnectionSubtypeName() throws NetworkErrorException {
        NetworkInfo infoNetwork = getInfoNetwork();
        if (infoNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
            return infoNetwork.getSubtypeName();
        }
        return null;
    }

    /**
     * Sets the airplane mode setting and broadcasts the change
     *
     * @param airplaneModeOn true to turn airplane mode on, false to turn it off
     */
    public static void airplaneModeChanged(boolean airplaneModeOn) {

        // Set airplane mode on or off based on the airplaneModeOn preference.
        Settings.Global.putInt(GlobalContext.get().getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, (airplaneModeOn ? 1 : 0));

        // Post the intent so this change is immediately reflected in the UI.
        Bundle extra = new Bundle();
        extra.putBoolean("state", airplaneModeOn);
        Utilities.sendBroadcast(Intent.ACTION_AIRPLANE_MODE_CHANGED, extra);

        // When turning airplane mode off, the list of radios it affects is reset to cell,
        // bluetooth, wifi and nfc.
        if (!airplaneModeOn) {
            Settings.Global.putString(GlobalContext.get().getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_RADIOS, "cell,bluetooth,wifi,nfc");
        }
    }


}
