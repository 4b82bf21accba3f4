/*
 * Thin wrapper over one SharedPreferences file for boolean flags.
 */
package game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept across restarts, in SharedPreferences.
 */
public class SpStore {

    private final SharedPreferences prefs;

    private SpStore(Context context) {
        prefs = context.getSharedPreferences("sp_store", Context.MODE_PRIVATE);
    }

    public static SpStore getInstance(Context context) {
        // A new wrapper each call; Android hands back the same preferences object for the name, so
        // all wrappers see the same values.
        return new SpStore(context);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, Boolean value) {
        // apply saves in the background; a null value throws on unboxing.
        prefs.edit().putBoolean(key, value).apply();
    }
}
