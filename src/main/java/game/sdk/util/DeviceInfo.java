/*
 * Static accessors for android.os.Build's brand and model strings.
 */
package game.sdk.util;

import android.os.Build;

public class DeviceInfo {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
