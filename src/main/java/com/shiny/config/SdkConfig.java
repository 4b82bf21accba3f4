/*
 * Static store read once per process: the bundled properties load in the static block, and later
 * lookups layer runtime values over them.
 */
package com.shiny.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallefen.jni.GalleFenSDKBaseApplication;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings. A value saved with saveValue comes first, then a system property of the same
 * name (so that a run points the servers at this machine), then sdk_config.properties.
 */
public class SdkConfig {

    private static final Properties file = new Properties();

    static {
        // A missing resource gives a null stream and load throws; the rethrow makes class
        // initialization fail on first use rather than returning nulls later.
        try (InputStream in = SdkConfig.class.getClassLoader().getResourceAsStream("sdk_config.properties")) {
            file.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("sdk_config.properties is missing", e);
        }
    }

    private static SharedPreferences prefs() {
        Context context = GalleFenSDKBaseApplication.getAppContext();
        // Null until the Application's onCreate has stored its context; getValue then skips saved
        // values.
        return context == null ? null : context.getSharedPreferences("sdk_config", Context.MODE_PRIVATE);
    }

    public static String getValue(String key) {
        SharedPreferences prefs = prefs();
        String saved = prefs == null ? null : prefs.getString(key, null);
        // System.getProperty returns the file's value as its default, so a key found nowhere
        // yields null.
        return saved != null ? saved : System.getProperty(key, file.getProperty(key));
    }

    /**
     * The configured secret, as it stands.
     */
    public static String getSecret(String key) {
        return getValue(key);
    }

    public static void saveValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
