/*
 * Wraps one shared OkHttpClient for GET and JSON POST; both build a Request and go through call,
 * which turns any failure into null.
 */
package game.sdk.net;

import game.sdk.log.Logger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking HTTP calls that return the answer's body, or null when the request fails.
 */
public class HttpClient {

    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static String get(String url) {
        return call(new Request.Builder().url(url).build());
    }

    public static String post(String url, String json) {
        // The body is sent as UTF-8 JSON; the string itself is not checked to be valid JSON.
        return call(new Request.Builder().url(url).post(RequestBody.Companion.create(json, JSON)).build());
    }

    private static String call(Request request) {
        // execute blocks until the answer arrives; try-with-resources closes the response on every
        // path.
        try (Response response = client.newCall(request).execute()) {
            // Only 2xx answers get past here; a 404 or 500, for example, is logged and gives null.
            if (!response.isSuccessful()) {
                Logger.error(request.url() + " answered " + response.code());
                return null;
            }
            return response.body().string();
        } catch (Exception e) {
            Logger.error(request.url() + " failed: " + e);
            return null;
        }
    }
}
