/*
 * Serializes objects to JSON with one shared Gson instance.
 */
package game.sdk.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtils {

    // No HTML escaping: login strips every backslash, which would break the unicode escapes that Gson writes for "=" and "<".
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static String toJson(Object object) {
        // Gson's default leaves null fields out of the output.
        return gson.toJson(object);
    }
}
