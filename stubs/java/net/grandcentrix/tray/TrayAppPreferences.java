/**
 * Stand-in for the Tray preferences library (net.grandcentrix.tray), which no registry here
 * serves: the app-wide preferences the code uses, kept in one SharedPreferences file. Values are
 * stored as strings, as Tray does.
 */
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

import net.grandcentrix.tray.accessor.ItemNotFoundException;

public class TrayAppPreferences {

    private final SharedPreferences preferences;

    public TrayAppPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("tray", Context.MODE_PRIVATE);
    }

    /** Throws ItemNotFoundException for a key that was never stored. */
    public String getString(String key) throws ItemNotFoundException {
        if (!preferences.contains(key)) {
            throw new ItemNotFoundException("Value for key <" + key + "> not found");
        }
        return preferences.getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void put(String key, boolean value) {
        put(key, String.valueOf(value));
    }
}
