package cl.drarenia.baytex.api.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Class used to access phone storage
 */
public class ApplicationPreferences {

    /**
     * The name of injection parameter name used on {@link #ApplicationPreferences(String)} constructor.
     */
    public static final String INJECTION_PARAM_NAME = "PreferencesName";

    private SharedPreferences preferences;
    private static ApplicationPreferences instance;

    public static ApplicationPreferences getInstance(){
        // Lazy singleton without synchronization; two threads on first use may each build an
        // instance, both over the "app" file.
        if (instance==null){
            instance=new ApplicationPreferences("app");
        }
        return instance;
    }

    /**
     * Constructor
     *
     * @param appName name of the preferences file
     */
    public ApplicationPreferences(String appName) {
        // GlobalContext must already be initialized, or construction fails.
        preferences = GlobalContext.get().getSharedPreferences(appName, Context.MODE_PRIVATE);
    }

    /**
     * Writed a generic data type to the phone's storage
     *
     * @param key   Key of value inside phone's storage
     * @param value Value
     * @throws IllegalArgumentException if data type was not supported
     */
    public synchronized void putValue(String key, Object value) throws IllegalArgumentException {
        SharedPreferences.Editor editor = preferences.edit();

        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof String) {
            editor.putString(key, ((String) value));
        } else if (value instanceof Set<?>) {
            try {
                @SuppressWarnings("unchecked")
                Set<String> valueSet = (Set<String>) value;
                editor.putStringSet(key, valueSet);
            } catch (Exception e) {
                throw new IllegalArgumentException("Could not write preference's value, a Set of non-string data type was specified");
            }
        } else if (value == null) {
            // A null value stores a null string, which removes the key the same way as
            // removeValue.
            editor.putString(key, null);
        } else {
            throw new IllegalArgumentException("Could not write preference's value, unsupported data type was specified");
        }

        // commit writes synchronously, so each put blocks until the data is on disk.
        editor.commit();
    }

    /**
     * Writed a unique set of strings to the phone's storage
     *
     * @param key    Key of value inside phone's storage
     * @param values Unique set of strings
     */
    public synchronized void putValues(String key, Set<String> values) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(key, values);
        editor.commit();
    }

    /**
     * Adds a new string to a unique set of strings in the phone storage
     *
     * <p>This method add the specified string to a set of unique strings. If the key does not exist,
     * it also creates it.</p>
     *
     * @param key   Key of Set of strings inside phone's storage
     * @param value String to add
     */
    public synchronized void addValue(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        // Copy, since the set returned by SharedPreferences must not be modified
        Set<String> strSet = new HashSet<String>(preferences.getStringSet(key, new HashSet<String>()));
        strSet.add(value);
        editor.putStringSet(key, strSet);
        editor.commit();
    }

    /**
     * Removes a value from phone's storage
     *
     * @param key Key of the value to remove
     */
    public synchronized void removeValue(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Returns a value from the phone's storage
     *
     * <p>If key meanings a sets of values, it returns a new set cloned of original one</p>
     *
     * @param key          Key of the value to retrive
     * @param defaultValue A default value if key or value doesn't exisit
     * @return A new set in case the key referecings a sets of values. If referencing any other
     * single value it will returns just the object
     */
    @SuppressWarnings("unchecked")
    public synchronized Object getValue(String key, Object defaultValue) {
        Map<String, ?> keys = preferences.getAll();
        Object value = keys.get(key);
        // Copies stored sets so callers cannot mutate the map SharedPreferences holds.
        if (value instanceof Set) {
            return (new HashSet<String>((Set<String>) value));
        }
        return value == null ? defaultValue : value;
    }

    /**
     * Returns a value from phone's storage if the key reference a unique set of strings, or
     * a default value if it does no exists
     *
     * @param key          Key of string's set in phone storage
     * @param defaultValue A default value if the key does no exists
     * @return The set if the key exis and reference a strings set, or optional return a default
     * set if no
     */
    @SuppressWarnings("unchecked")
    public synchronized Set<String> getStrings(String key, Set<String> defaultValue) {
        // Returns the stored set itself, not a copy; callers must not modify it.
        return preferences.getStringSet(key, defaultValue);
    }

}
