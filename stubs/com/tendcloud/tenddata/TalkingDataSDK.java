package com.tendcloud.tenddata;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the TalkingData analytics SDK, which can't be had here: the OAID is the advertising
 * id that the device holds (its ANDROID_ID), null where it holds none.
 */
public class TalkingDataSDK {

    public static String getOAID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
