/*
 * Singleton that logs the device in and loads server-side switches and ad-control settings, each
 * on its own background thread. init fills the shared headers and device fields, then starts three
 * independent threads. login stores uid, flag, prov and city into userData. fetchVersionSwitch may
 * set protectSwitchOn. fetchRemoteConfig fills configMap and then re-parses every ad control from
 * it. Until that last thread finishes, the getters return their defaults. Each thread makes at
 * most three requests, one second apart.
 */
package gallefen.sdk;

import android.content.Context;

import com.gallefen.data.ConfigHeader;
import com.gallefen.data.LoginBody;
import com.gallefen.data.LoginHeader;
import com.gallefen.data.UrlData;
import com.gallefen.data.UserData;
import com.shiny.config.SdkConfig;

import game.sdk.ctrl.BannerCtrl;
import game.sdk.ctrl.ExitAdCtrl;
import game.sdk.ctrl.InsertAdCtrl;
import game.sdk.ctrl.NativeAdCtrl;
import game.sdk.ctrl.RuleCtrl;
import game.sdk.ctrl.ShakeAdCtrl;
import game.sdk.ctrl.SplashAdCtrl;
import game.sdk.ctrl.SplashFinishCtrl;
import game.sdk.ctrl.SplashShakeCtrl;
import game.sdk.ctrl.TimedInsertCtrl;
import game.sdk.log.Logger;
import game.sdk.net.HttpClient;
import game.sdk.util.AppInfo;
import game.sdk.util.DeviceInfo;
import game.sdk.util.JsonUtils;
import game.sdk.util.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkManager {
    //服务器
    private static String gameServerHost = SdkConfig.getValue("GALLEFEN_SERVER_HOST");
    private static String gameCenterHost = SdkConfig.getValue("GALLEFEN_CENTER_HOST");

    private static String loginUrl = gameServerHost + "/game/login";
    private static String reportUrl = gameServerHost + "/game/data/reporter";
    private static String versionUrl = gameCenterHost + "/gamecenter/cfg/version"+"?";
    private static String selfDefUrl = gameCenterHost + "/gamecenter/cfg/selfdef" + "?";
    private static String exportUrl = gameCenterHost + "/gamecenter/cfg/export" + "?";

    /**
     * These static headers are shared by every request. configHeader.version is set in init before
     * the fetch threads encode it.
     */
    private static UserData userData = new UserData();
    private static LoginHeader loginHeader = new LoginHeader(SdkConfig.getValue("GALLEFEN_APP_ID"),SdkConfig.getValue("GALLEFEN_PLAT_ID"),SdkConfig.getSecret("GALLEFEN_SECRET"));
    private static ConfigHeader configHeader = new ConfigHeader(SdkConfig.getValue("GALLEFEN_APP_ID"),SdkConfig.getValue("GALLEFEN_PLAT_ID"));

    private String brandName = DeviceInfo.getBrand();
    private String modelName = DeviceInfo.getModel();
    /**
     * Set in init before login() reads it into the login body.
     */
    private static String deviceId;
    private JSONObject switchConfig;
    /**
     * Only ever set to true, by fetchVersionSwitch; nothing in this class resets it.
     */
    public static boolean protectSwitchOn = false;
    private JSONArray jsonConfig;

    /**
     * Both values are replaced by loadAdControls once remote config arrives.
     */
    public static String nativeAdId = "";
    public static int randNativeId = 0;

    /**
     * The holder class is initialized on the first getInstance call, and the JVM's class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private final static SdkManager instance = new SdkManager();
    }

    public static SdkManager getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * Each control's current toString() is its fallback in loadAdControls, so a key absent from
     * the config re-parses the control's own string form.
     */
    public RuleCtrl startGameCtrl = new RuleCtrl();    //开始

    public RuleCtrl finishGameRuleOne = new RuleCtrl();  //结束
    public RuleCtrl finishGameRuleTwo = new RuleCtrl(2,1,100);  //结束
    public InsertAdCtrl insertAdCtrl = new InsertAdCtrl();  //插屏
    public InsertAdCtrl pendingInsertCtrl;
    public TimedInsertCtrl timedInsertCtrl = new TimedInsertCtrl();  //定时切屏
    public BannerCtrl bannerCtrl = new BannerCtrl();
    public BannerCtrl insertShowCtrl = new BannerCtrl();
    public SplashAdCtrl splashCtrl = new SplashAdCtrl();
    public NativeAdCtrl nativeCtrl = new NativeAdCtrl();
    public ExitAdCtrl exitAdCtrl  = new ExitAdCtrl();
    public ShakeAdCtrl shakeCtrl = new ShakeAdCtrl();
    public SplashFinishCtrl finishSplashCtrl = new SplashFinishCtrl();
    public SplashShakeCtrl splashShakeCtrl = new SplashShakeCtrl();

    /**
     * Maps each remote keyName to its raw keyValue. A later duplicate keyName overwrites the
     * earlier one.
     */
    private Map<String, Object> configMap = new HashMap<>();
    /**
     * Holds only successfully parsed arrays, so a key that failed or was missing is parsed again
     * on the next call.
     */
    private Map<String, int[]> intListCache = new HashMap<>();

    /**
     * Runs on the remote-config thread right after configMap is filled. A control whose key is
     * missing keeps its prior settings.
     */
    private void loadAdControls() {
        String nativeCtrlStr= getString2("nativeAdCtrl",nativeCtrl.toString());
        nativeCtrl.parse(nativeCtrlStr);

        String insertAdCtrlStr = getString2("insertAdCtrl", insertAdCtrl.toString());
        insertAdCtrl.parse(insertAdCtrlStr);

        String startGameCtrlStr = getString2("startGameCtrl", startGameCtrl.toString());
        startGameCtrl.parse(startGameCtrlStr);

        String finishGameCtrlRuleOne = getString2("finishGameCtrlRuleOne", finishGameRuleOne.toString());
        finishGameRuleOne.parse(finishGameCtrlRuleOne);

        String finishGameCtrlRuleTwo = getString2("finishGameCtrlRuleTwo", finishGameRuleTwo.toString());
        finishGameRuleTwo.parse(finishGameCtrlRuleTwo);

        String splashCtrlStr = getString2("splashAdCtrl", splashCtrl.toString());
        splashCtrl.parse(splashCtrlStr);

        String bannerCtrlStr = getString2("bannerShowCtrl", bannerCtrl.toString());
        bannerCtrl.parse(bannerCtrlStr);

        String insertShowStr = getString2("insertShowCtrl", insertShowCtrl.toString());
        insertShowCtrl.parse(insertShowStr);

        String timedInsertShowCtlStr = getString2("timedShowInsertCtrl", timedInsertCtrl.toString());
        timedInsertCtrl.parse(timedInsertShowCtlStr);

        String exitAdCtrlStr = getString2("exitGameAdCtrl", exitAdCtrl.toString());
        exitAdCtrl.parse(exitAdCtrlStr);

        String finishSplashCtrlStr = getString2("finishGameSplashAdCtrl", finishSplashCtrl.toString());
        finishSplashCtrl.parse(finishSplashCtrlStr);

        String shakeAdCtrlStr = getString2("shakeAdCtrl", shakeCtrl.toString());
        shakeCtrl.parse(shakeAdCtrlStr);

        String splashShakeCtrlStr = getString2("splashAdShakeCtrl", splashShakeCtrl.toString());
        splashShakeCtrl.parse(splashShakeCtrlStr);

        //信息流ID
        nativeAdId = getString2("nativeIdList", "");
        Logger.info("nativeIdList-"+nativeAdId);
        // Only a non-empty ID list is persisted under NATIVE_AD_ID, so an absent key leaves any
        // earlier saved value untouched.
        if (nativeAdId!=null&&!nativeAdId.equals("")){
            SdkConfig.saveValue("NATIVE_AD_ID",nativeAdId);
        }
        //信息流获取随机广告ID开关
        randNativeId = getInt2("isRandGetNativeId", randNativeId);
        Logger.info("isRandGetNativeId-"+randNativeId);
    }


    private void fetchRemoteConfig(){
        String url = null;
        try {
            // If encoding throws, url stays null and that null is what the thread passes to
            // HttpClient.get.
            url = selfDefUrl + ParamEncoder.encode(configHeader);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String finalUrl = url;
        new Thread() {
            @Override
            public void run() {
                // retry-- > 0 passes for 3, 2 and 1, so there are exactly three attempts. A failed
                // attempt, including the third, sleeps 1000 ms before logging, so giving up takes
                // about 3 s.
                int retry = 3;
                String ret = null;
                while (retry-- > 0) {
                    ret = HttpClient.get(finalUrl);
                    if (ret != null) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The message text is the same one login uses.
                    Logger.error("acme login retry");
                }
                if (ret != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(ret);
                        // Only code 0 applies the config. Any JSON error is caught and logged,
                        // leaving the entries added so far and skipping loadAdControls.
                        if (jsonObj.getInt("code") == 0){
                             jsonConfig= jsonObj.getJSONArray("data");
                            for(int x =0;x<jsonConfig.length();x++){
                                // Each array element must be a JSONObject; any other type throws
                                // ClassCastException, which the outer catch logs.
                                JSONObject jObj = (JSONObject)jsonConfig.get(x);
                                 // keyValue is kept as its JSON type (String, Integer and so on)
                                 // and turned to text later by String.valueOf in the getters.
                                 configMap.put(jObj.getString("keyName"),jObj.get("keyValue"));
                            }

                            // Called only after every entry is in configMap, so each control sees
                            // the full config.
                            loadAdControls();
                        }
                    } catch (Exception e){
                        Logger.error(e.toString());
                    }}
            }
        }.start();
    }

    private void fetchVersionSwitch(){
        String url = null;
        try {
            url = versionUrl + ParamEncoder.encode(configHeader);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String finalUrl = url;
        new Thread() {
            @Override
            public void run() {
                int retry = 3;
                String ret = null;
                while (retry-- > 0) {
                    ret = HttpClient.get(finalUrl);
                    if (ret != null) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Logger.error("acme login retry");
                }
                if (ret != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(ret);
                        if (jsonObj.getInt("code") == 0){
                            switchConfig= jsonObj.getJSONObject("data");
                            // Both "switch" and "tickSwProtErrOnoff" must equal 1; any other value
                            // leaves protectSwitchOn as it was.
                            if (switchConfig.getInt("switch") == 1&&switchConfig.getInt("tickSwProtErrOnoff")==1){
                                protectSwitchOn = true;
                            }
                        }
                    } catch (Exception e){
                        Logger.error(e.toString());
                    }}
            }
        }.start();
    }

    private static String quote(String str) {
        // Wraps the value in single quotes; a null brand or model becomes 'null'.
        return "'" + str + "'";
    }

    /**
     * Parses a pipe-separated value, e.g. "1|2|3" gives [1, 2, 3]. A missing key yields "", which
     * splits to [""] and fails in parseInt. Any bad entry, such as "3|a", logs the error and
     * returns an empty, uncached array.
     */
    public int[] getIntArray(String key) {
        int[] array = intListCache.get(key);
        if (array != null) {
            return array;
        }
        String str = getString2(key, "");
        try {
            String[] values = str.split("\\|");
            array = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                array[i] = Integer.parseInt(values[i]);
            }
            intListCache.put(key, array);
            return array;
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return new int[0];
    }

    /**
     * Expects the stored value to be a decimal integer, as a number or as a String.
     */
    public int getInt2(String keyName,int defVal){
        // A value stored as a JSON double, e.g. 5.0, becomes "5.0" and throws
        // NumberFormatException to the caller, since this method does not catch it.
        if (configMap.get(keyName) != null){
            return Integer.parseInt(String.valueOf(configMap.get(keyName)));
        }
        return defVal;
    }

    public String getString2(String keyName,String defVal){
        // A keyValue of JSONObject.NULL is not Java null, so it is returned as the text "null"
        // instead of defVal.
        if (configMap.get(keyName) != null){
            return String.valueOf(configMap.get(keyName));
        }
        return defVal;
    }

    public void init(Context context) {
        // userData gets quoted brand and model, while the login body gets them unquoted.
        userData.brand = quote(brandName);
        userData.model = quote(modelName);
        configHeader.version = AppInfo.getVersionName(context);

        deviceId = AppInfo.getDeviceId(context);
        // The three requests start in this order but run on separate threads, so their results can
        // arrive in any order.
        login();
        fetchVersionSwitch();
        fetchRemoteConfig();
    }

    public void login(){
        // The body is built on the calling thread, so deviceId must already be set; only the HTTP
        // exchange runs in the background.
        final UrlData urlData = new UrlData();
        urlData.header = loginHeader;
        urlData.body = new LoginBody("aqman_login", deviceId, brandName, modelName);
        Logger.info("acme login:" + JsonUtils.toJson(urlData));
        new Thread() {
            @Override
            public void run() {
                int retry = 3;
                String ret = null;
                while (retry-- > 0) {
                    // Every backslash is removed from the serialized JSON before posting, so an
                    // escaped "\/" is sent as "/".
                    ret = HttpClient.post(loginUrl, JsonUtils.toJson(urlData).replace("\\", ""));
                    if (ret != null) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Logger.error("acme login retry");
                }
                if (ret != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(ret);
                        if (jsonObj.getInt("code") == 0){
                            // If a field is missing, the JSONException is logged and skips the
                            // fields after it, but the ones already assigned are kept.
                            userData.uid = jsonObj.getJSONObject("data").getString("uid");
                            userData.flag =  jsonObj.getJSONObject("data").getInt("flag");
                            userData.prov = jsonObj.getJSONObject("data").getString("prov");
                            userData.city = jsonObj.getJSONObject("data").getString("city");
                        }
                    } catch (Exception e){
                        Logger.error(e.toString());
                    }
                }
            }
        }.start();
    }
}
