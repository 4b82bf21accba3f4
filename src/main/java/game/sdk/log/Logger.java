/*
 * Writes info and error lines to Android's log under a single fixed tag.
 */
package game.sdk.log;

import android.util.Log;

public class Logger {

    private static final String TAG = "GalleFenSdk";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
