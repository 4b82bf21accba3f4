package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for vivo's union (sign-in and payment) SDK, which can't be had here: exit shows a
 * plain confirmation dialog and reports the player's choice.
 */
public class VivoUnionSDK {

    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setCancelable(false)
                .setPositiveButton("Exit", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("Cancel", (dialog, which) -> callback.onExitCancel())
                .show();
    }
}
