/*
 * Shows ads through AdNetwork on the activity the launcher stored, and reports the network state
 * when a video ad closes.
 */
package com.gallefen.jni;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import standin.AdNetwork;

public class GalleFenSdkManager {

    /**
     * The shared activity; the launcher activity sets it.
     */
    public static Activity mActivity;

    /**
     * Created eagerly with the class, so every getInstance call returns this one object.
     */
    private static final GalleFenSdkManager instance = new GalleFenSdkManager();

    public static GalleFenSdkManager getInstance() {
        return instance;
    }

    public void showSplashAd(String posId) {
        AdNetwork.show(mActivity, posId, () -> { });
    }

    /**
     * When the video ad closes, the handler gets the network state: 1 connected, 0 not.
     */
    public void showScreenVideoAd(String posId, CompletionHandler<Integer> handler) {
        AdNetwork.show(mActivity, posId, () -> handler.complete(networkStatus()));
    }

    /**
     * Read when the ad closes, not when it opened; needs mActivity set, as do both show methods.
     */
    private int networkStatus() {
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? 1 : 0;
    }
}
