/*
 * Sends one activation event for this device's OAID to an advertiser behavior-upload endpoint. A
 * static flag allows one attempt per process, and a flag persisted in SpStore stops any further
 * upload once one has been recorded. The OAID comes from TalkingDataSDK, the JSON body from
 * buildUploadBody, and the POST runs synchronously on the caller's thread through OkHttp. The
 * request is marked done after any response it receives.
 */
package gallefen.sdk;

import android.content.Context;

import com.gallefen.jni.GalleFenSDKBaseApplication;
import com.shiny.config.SdkConfig;
import com.tendcloud.tenddata.TalkingDataSDK;

import game.sdk.log.Logger;
import game.sdk.util.SpStore;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class VivoOaidUploader {

    private static VivoOaidUploader instance = null;
    /**
     * Static, so after the first upload call every later call in this process returns at once.
     */
    private static boolean uploadEnabled = true;
    private String appId = "xxxx";
    private String apiBaseUrl = SdkConfig.getValue("VIVO_API_BASE_URL");
    /**
     * The base URL is concatenated with no separator, so VIVO_API_BASE_URL must end with "/".
     */
    private String uploadUrl = apiBaseUrl + "v1/advertiser/behavior/upload";
    private final String uploadFlagKey = "IsVivoUpload";

    private VivoOaidUploader() {
    }

    /**
     * Builds a body with a single-item dataList. If building the JSON throws, the method returns
     * "{}".
     */
    private String buildUploadBody(String oaid, String pkgName){
        String body = "{}";
        try {
            JSONObject dataObject = new JSONObject();
            dataObject.put("userIdType", "oaid");
            dataObject.put("userId", oaid);
            dataObject.put("cvType", "ACTIVATION");
            // Event time in epoch milliseconds, taken when the body is built.
            dataObject.put("cvTime", System.currentTimeMillis());

            JSONArray dataObjects = new JSONArray();
            dataObjects.put(dataObject);

            JSONObject uploadBodyObject = new JSONObject();
            uploadBodyObject.put("dataList", dataObjects);
            uploadBodyObject.put("srcType", "app");
            uploadBodyObject.put("pkgName", pkgName);
            uploadBodyObject.put("srcId", appId);

            body = uploadBodyObject.toString();
        }catch (Exception e){
            Logger.error(e.getMessage());
        }
        return body;
    }

    public static VivoOaidUploader getInstance() {
        if (instance == null){
            instance = new VivoOaidUploader();
        }
        return instance;
    }

    private boolean isUploaded(){
        return SpStore.getInstance(GalleFenSDKBaseApplication.getAppContext()).getBoolean(uploadFlagKey, false);
    }

    private  void markUploaded(){
        SpStore.getInstance(GalleFenSDKBaseApplication.getAppContext()).putBoolean(uploadFlagKey, Boolean.TRUE);
    }

    public void upload(Context context) {
        if (!uploadEnabled){
            return;
        }
        // Cleared before any other check, so early returns for an already-uploaded install or a
        // null OAID also block later calls in this process.
        uploadEnabled = false;
        if (isUploaded()){
            Logger.info("isVivoUpload" );
            return;
        }

        final String oaid = TalkingDataSDK.getOAID(context);
        Logger.info("===================OAID===========:\n" + oaid );

        // A null OAID returns without setting the persisted flag, so the next process start tries
        // again.
        if (oaid == null){
            return;
        }
        try{
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .build();

            // The nonce is the OAID cut to at most 32 characters, e.g. a 40-character OAID keeps
            // its first 32.
            String nonce = oaid;
            if (nonce.length() > 32){
                nonce = nonce.substring(0, 32);
            }

            String timestamp = System.currentTimeMillis() + "";
            String access_token = "XXX";
            String advertiser_id = "X";

            MediaType mediaType = MediaType.parse("application/json");
            String bodyJson = buildUploadBody(oaid, context.getPackageName());
            Logger.info("===================body===========:\n" + bodyJson);
            RequestBody body = RequestBody.Companion.create(bodyJson, mediaType);

            // The query parameters are appended as raw text, with no URL encoding.
            Request request = new Request.Builder()
                    .url(uploadUrl + "?access_token=" + access_token +
                            "&timestamp=" + timestamp +
                            "&nonce=" + nonce +
                            "&advertiser_id=" + advertiser_id)
                    .method("POST", body)
                    .addHeader("Content-Type", "application/json")
                    .build();

            Logger.info("===================request===========:\n" + request.toString());
            // execute() blocks the caller. On Android's main thread the network call throws, the
            // catch logs it, and the upload is not marked done.
            Response response = client.newCall(request).execute();
            ResponseBody responseBody =  response.body();
            Logger.info("===================response===========:\n" + responseBody.string());
            // Runs for any HTTP status, errors included; only an exception, such as a null body at
            // string(), leaves the flag unset.
            markUploaded();
        }catch (Exception e){
            Logger.error("===================response===========:\n" + e.getMessage());
        }


    }

}
