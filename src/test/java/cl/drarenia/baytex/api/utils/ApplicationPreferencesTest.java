/*
 * Round-trips values of each supported type through ApplicationPreferences, adds items to string
 * sets, removes values, and checks that an unsupported type is rejected.
 */
package cl.drarenia.baytex.api.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ApplicationPreferencesTest {

    @Test
    public void typedValuesAndSets() {
        GlobalContext.set(RuntimeEnvironment.getApplication());
        ApplicationPreferences preferences = ApplicationPreferences.getInstance();
        // Checked with equals, so each value must come back as the same boxed type: 7 stays an
        // Integer and 8L stays a Long.
        Object[] values = {true, 1.5f, 7, 8L, "texto", new HashSet<>(Arrays.asList("a", "b"))};
        for (int i = 0; i < values.length; i++) {
            preferences.putValue("key" + i, values[i]);
            assertEquals(values[i], preferences.getValue("key" + i, null));
        }

        // addValue creates a one-item set for a key that is missing and adds to a set that already
        // exists.
        preferences.addValue("set", "x");
        preferences.addValue("key5", "c");
        assertEquals(Collections.singleton("x"), preferences.getValue("set", null));
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c")), preferences.getValue("key5", null));

        preferences.removeValue("key0");
        // Putting null behaves like removing the key: the default is returned afterwards.
        preferences.putValue("key4", null);
        assertEquals("default", preferences.getValue("key0", "default"));
        assertEquals("default", preferences.getValue("key4", "default"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unsupportedTypeThrows() {
        GlobalContext.set(RuntimeEnvironment.getApplication());
        ApplicationPreferences.getInstance().putValue("date", new Date());
    }
}
