/*
 * Builds a query string from an object's declared instance fields by reflection.
 */
package game.sdk.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;

/**
 * Writes an object's fields as a URL-encoded query string, e.g. appId=1&platId=vivo&version=1.0.
 * Null fields are left out.
 */
public class ParamEncoder {

    public static String encode(Object object) throws Exception {
        StringBuilder query = new StringBuilder();
        // Inherited fields are skipped; field order follows getDeclaredFields, which Java does not
        // promise.
        for (Field field : object.getClass().getDeclaredFields()) {
            // Non-public fields throw IllegalAccessException, since accessibility is never changed
            // here.
            Object value = field.get(object);
            if (Modifier.isStatic(field.getModifiers()) || value == null) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            // URLEncoder turns a space into + and reserved characters into %XX escapes.
            query.append(URLEncoder.encode(field.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        }
        return query.toString();
    }
}
