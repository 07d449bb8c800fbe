package com.bytedance.tools.ui.webview.config;

/**
 * The answer to one ConfigRequester.request.
 */
public interface ConfigCallback {

    void onSuccess(ConfigResult configResult);

    void onFailure(int code, String msg);

}
