/*
 * Stand-in for the ad SDK that the tool runs inside (an ad service, not rebuilt here). The host app
 * initialises it with what an app gives its ad SDK, and it reports what it was given and what its
 * init did. Its state belongs to the app that initialised it.
 */
package com.bytedance.sdk.stub;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public final class AdSdk {

    public static final String VERSION = "1.0.0-stand-in";

    private static Context app;
    private static JSONObject given = new JSONObject();
    private static String deviceId = "";

    /**
     * Initialises the SDK with the app's config: {"app_id", "oaid", "environment", "switches":
     * {int key: value}, "plugins": {package name: installed version}}.
     */
    public static synchronized void init(Context context, JSONObject appConfig) {
        app = context.getApplicationContext();
        given = appConfig;
        deviceId = UUID.randomUUID().toString();
    }

    /**
     * What the app gave the init, or an empty config before this app's init.
     */
    public static synchronized JSONObject getAppConfig(Context context) {
        return app == context.getApplicationContext() ? given : new JSONObject();
    }

    /**
     * The device id that this app's init made, empty before it.
     */
    public static synchronized String getDeviceId(Context context) {
        return app == context.getApplicationContext() ? deviceId : "";
    }

    /**
     * The config values by key: the app's switches, and key 1 (sdk init) set by the init; none
     * before it.
     */
    public static synchronized Map<Integer, String> getConfigValues(Context context) {
        Map<Integer, String> values = new HashMap<>();
        if (app != context.getApplicationContext()) {
            return values;
        }
        JSONObject switches = given.optJSONObject("switches");
        if (switches != null) {
            for (Iterator<String> keys = switches.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(Integer.valueOf(key), switches.optString(key));
            }
        }
        values.put(1, "1");
        return values;
    }

    /**
     * The installed version of a plugin package, empty when it is not installed.
     */
    public static synchronized String getInstallVersion(String packageName) {
        JSONObject plugins = given.optJSONObject("plugins");
        return plugins == null ? "" : plugins.optString(packageName);
    }

    /**
     * The version of a plugin package that the init initialised: every installed one.
     */
    public static synchronized String getInitVersion(String packageName) {
        return app == null ? "" : getInstallVersion(packageName);
    }

}
