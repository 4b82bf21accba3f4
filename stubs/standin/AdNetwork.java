package standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

/**
 * Stand-in for the ad network (an ad service that can't be had here): it shows a plain dialog
 * naming the ad position and tells its caller when the player closes it.
 */
public class AdNetwork {

    public static void show(Activity activity, String posId, Runnable onClosed) {
        Log.i("AdNetwork", "show ad " + posId);
        new AlertDialog.Builder(activity)
                .setTitle("Ad")
                .setMessage("Ad position: " + posId)
                .setPositiveButton("Close", null)
                .setOnDismissListener(dialog -> onClosed.run())
                .show();
    }
}
