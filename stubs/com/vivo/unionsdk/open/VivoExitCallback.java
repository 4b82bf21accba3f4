package com.vivo.unionsdk.open;

/**
 * Stand-in: the callback that VivoUnionSDK.exit reports to.
 */
public interface VivoExitCallback {

    void onExitConfirm();

    void onExitCancel();
}
