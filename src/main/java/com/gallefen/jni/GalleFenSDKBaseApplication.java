/*
 * Application start: keeps the context for static lookups, starts SdkManager, then the OAID
 * upload.
 */
package com.gallefen.jni;

import android.app.Application;
import android.content.Context;

import com.vivo.mobilead.util.thread.ThreadUtils;

import gallefen.sdk.SdkManager;
import gallefen.sdk.VivoOaidUploader;

public class GalleFenSDKBaseApplication extends Application {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before init, so SdkConfig lookups from then on can read saved values instead of
        // skipping them.
        appContext = this;
        SdkManager.getInstance().init(this);
        // upload blocks its thread, so it must not run on the main thread.
        ThreadUtils.runAsyncIfMain(() -> VivoOaidUploader.getInstance().upload(this));
    }
}
