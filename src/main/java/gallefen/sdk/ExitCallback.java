/*
 * Routes the answers of vivo's exit dialog to the AdFlowController given at construction.
 */
package gallefen.sdk;

import com.vivo.unionsdk.open.VivoExitCallback;

/**
 * Answers vivo's exit dialog: confirming ends the game as the network dialog's exit does;
 * cancelling goes on with the game.
 */
public class ExitCallback implements VivoExitCallback {

    /**
     * The flow that owns the game's end; held for confirm.
     */
    private final AdFlowController adFlow;

    public ExitCallback(AdFlowController adFlow) {
        this.adFlow = adFlow;
    }

    @Override
    public void onExitConfirm() {
        adFlow.endGame();
    }

    @Override
    public void onExitCancel() {
    }
}
