/*
 * Static helpers reading package and device identity from a Context.
 */
package game.sdk.util;

import android.content.Context;
import android.provider.Settings;

import game.sdk.log.Logger;

public class AppInfo {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger.error(e.toString());
            // A lookup failure is logged and gives an empty string instead of an exception.
            return "";
        }
    }

    /**
     * The device's ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        // Gives null when the setting is absent, a case the uploader tests use.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
