package gallefen.sdk;

import android.os.Process;

import com.gallefen.jni.GalleFenSdkManager;
import com.vivo.unionsdk.open.VivoExitCallback;

/**
 * Answers vivo's exit dialog: confirming ends the game as the network dialog's exit does;
 * cancelling goes on with the game.
 */
public class ExitCallback implements VivoExitCallback {

    public ExitCallback(AdFlowController adFlow) {
    }

    @Override
    public void onExitConfirm() {
        GalleFenSdkManager.mActivity.finish();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    @Override
    public void onExitCancel() {
    }
}
