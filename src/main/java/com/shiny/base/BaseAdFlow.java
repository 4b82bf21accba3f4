/*
 * Abstract lifecycle contract for ad flows; only onResume and onPause have default empty bodies,
 * so subclasses may skip them.
 */
package com.shiny.base;

import android.app.Activity;

import com.gallefen.jni.CompletionHandler;

/**
 * An ad flow that the host activity drives with its lifecycle calls.
 */
public abstract class BaseAdFlow {

    public abstract void onCreate();

    public abstract void onStart();

    public abstract void onLaunch(Activity activity);

    public void onResume() {
    }

    public void onPause() {
    }

    public abstract void onStop();

    public abstract void onDestroy();

    /**
     * The meaning of type values is left to each subclass.
     */
    public abstract void onEvent(int type);

    public abstract void onExit();

    public abstract void onFinish(CompletionHandler handler);
}
