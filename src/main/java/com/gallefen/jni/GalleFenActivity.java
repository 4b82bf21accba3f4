/*
 * Forwards every lifecycle call to one AdFlowController after the platform's own handling, and
 * routes back presses to the flow's exit path.
 */
package com.gallefen.jni;

import android.app.Activity;
import android.os.Bundle;

import gallefen.sdk.AdFlowController;

/**
 * The game's launcher activity: it shares itself through GalleFenSdkManager and hands the host's
 * calls to the ad flow.
 */
public class GalleFenActivity extends Activity {

    private final AdFlowController adFlow = new AdFlowController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the flow starts, so ad calls made during launch through GalleFenSdkManager
        // have an activity to show on.
        GalleFenSdkManager.mActivity = this;
        adFlow.onCreate();
        adFlow.onLaunch(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        adFlow.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adFlow.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adFlow.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        adFlow.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adFlow.onDestroy();
    }

    /**
     * Back leaves the game through the ad flow, which ends with vivo's exit dialog.
     */
    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the activity here; ending the game is left
        // to the flow.
        adFlow.onExit();
    }
}
