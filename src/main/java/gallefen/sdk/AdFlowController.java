/*
 * Shows ads around the game's lifecycle. Launch posts a splash ad 2 seconds later on the
 * activity's main looper. Exit shows a screen video ad when the exit-ad control is ready and
 * leaves the game 800 ms after its callback, or leaves at once when it is not ready. A
 * network-error dialog either retries the splash ad or ends the process. Every UI step goes
 * through the static GalleFenSdkManager.mActivity, so it must be set before these methods run.
 */
package gallefen.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Process;
import android.util.Log;

import com.gallefen.jni.CompletionHandler;
import com.gallefen.jni.GalleFenSdkManager;
import com.shiny.base.BaseAdFlow;
import com.vivo.unionsdk.open.VivoUnionSDK;

import game.sdk.util.DelayedTask;

public class AdFlowController extends BaseAdFlow {

    /**
     * 展示屏幕视频广告后退出游戏
     */
    private  void showScreenAdThenExit() {
        // exitAdCtrl is filled from remote config by SdkManager, so before that config arrives its
        // readiness comes from the control's own defaults.
        if (SdkManager.getInstance().exitAdCtrl.isReady()) {
            CompletionHandler<Integer> handler = new CompletionHandler<Integer>() {
                @Override
                public void complete(Integer networkStatus) {
                    // Only this Integer callback leads to exit; networkStatus is ignored, and the
                    // no-argument complete and the progress callback do nothing.
                    new DelayedTask(800L, () -> exitGame()).start();
                }

                @Override
                public void complete() {
                }

                @Override
                public void setProgressData(Integer object) {
                }
            };
            GalleFenSdkManager.getInstance().showScreenVideoAd("223", handler);

        } else {
            exitGame();
        }
    }
    /**
     * 关闭游戏
     */
    private void exitGame() {
        // Posts to the UI thread so VivoUnionSDK.exit runs there whether onExit or the delayed
        // task called it; ExitCallback receives this controller.
        GalleFenSdkManager.mActivity.runOnUiThread(() -> VivoUnionSDK.exit(GalleFenSdkManager.mActivity, new ExitCallback(this)));

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLaunch(Activity activity) {
        // protectSwitchOn is logged 2000 ms after launch, but it is set by a background thread in
        // SdkManager and may still be false at that point.
        Handler mainHandler = new Handler(activity.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("init","ooo:"+SdkManager.protectSwitchOn);
                showSplashAd2();
            }
        }, 2000);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onEvent(int type) {

    }

    @Override
    public void onExit() {
        showScreenAdThenExit();

    }

    @Override
    public void onFinish(CompletionHandler handler) {

    }

    /**
     * 网络异常弹框
     */
    public void showNetworkErrorDialog() {
        GalleFenSdkManager.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(GalleFenSdkManager.mActivity);
                builder.setMessage("网络异常，请打开网络后重试");
                builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retrying only requests the splash ad again; it does not check whether
                        // the network is back.
                        showSplashAd2();
                    }
                });
                builder.setNegativeButton("退出",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        endGame();
                    }
                });
                builder.show();
            }
        });

    }

    /**
     * Finishes the activity first, then kills this process by its own pid; System.exit(0) comes
     * after, for the case where the kill has not yet stopped execution.
     */
    void endGame() {
        GalleFenSdkManager.mActivity.finish();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public void showSplashAd2(){
        // The splash ad is requested with an empty string argument.
        GalleFenSdkManager.getInstance().showSplashAd("");
    }
}
