package com.bytedance.tools.ui.webview.config;

import org.json.JSONObject;

/**
 * A slot's config as the config service answered it; null when the answer held none.
 */
public class ConfigResult {

    private final JSONObject config;

    public ConfigResult(JSONObject config) {
        this.config = config;
    }

    public JSONObject getConfig() {
        return config;
    }

}
