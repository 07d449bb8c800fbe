/*
 * The page's settings: for each rit id, the config map that the page offers for that rit.
 */
package com.bytedance.tools.ui.webview.config;

import org.json.JSONObject;

public class WebViewConfig {

    private final JSONObject configMaps;

    public WebViewConfig(JSONObject configMaps) {
        this.configMaps = configMaps;
    }

    /**
     * The rit's config map, or null when the settings have no entry for it.
     */
    public JSONObject getConfigMap(String ritId) {
        return configMaps.optJSONObject(ritId);
    }

}
