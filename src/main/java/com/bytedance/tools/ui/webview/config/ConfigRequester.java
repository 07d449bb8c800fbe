/*
 * Asks the ad platform's config service for a slot's config over HTTP, off the caller's thread.
 * The service's address is the system property SERVICE_URL_PROPERTY. It answers {"code", "msg",
 * "data"}: code 0 calls back onSuccess with data as the config, any other code calls back
 * onFailure with that code and msg, and a request that fails on the way gives NETWORK_ERROR.
 */
package com.bytedance.tools.ui.webview.config;

import com.bytedance.tools.util.ToolsUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ConfigRequester {

    public static final String SERVICE_URL_PROPERTY = "bytedance.tools.config_url";

    public static final int NETWORK_ERROR = -1;

    public static void request(final String slotId, final String subAdType, final String imageMode,
                               final String previewExtra, final ConfigCallback callback) {
        new Thread(() -> {
            JSONObject answer;
            try {
                JSONObject body = new JSONObject()
                        .put("slot_id", slotId)
                        .put("sub_ad_type", subAdType)
                        .put("image_mode", imageMode)
                        .put("preview_extra", previewExtra);
                HttpURLConnection connection =
                        (HttpURLConnection) new URL(System.getProperty(SERVICE_URL_PROPERTY)).openConnection();
                try {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    try (InputStream in = connection.getInputStream()) {
                        answer = new JSONObject(ToolsUtil.readText(in));
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                callback.onFailure(NETWORK_ERROR, String.valueOf(e));
                return;
            }
            if (answer.optInt("code") == 0) {
                callback.onSuccess(new ConfigResult(answer.optJSONObject("data")));
            } else {
                callback.onFailure(answer.optInt("code"), answer.optString("msg"));
            }
        }, "config-request").start();
    }

}
