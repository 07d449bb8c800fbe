/*
 * Requests a config for a sub rit through ConfigRequester. When one comes back, it is stored with
 * SlotConfigStore, and SettingStore records which sub rit was saved for the rit and when. The
 * response is built in one shared result object and is handed to a only from inside the callback,
 * so it goes out only when ConfigRequester calls back. Null params skip the request and pass code
 * 10000 straight to a.
 */
package com.bytedance.tools.ui.webview.handler;

import android.content.Context;

import com.bytedance.sdk.a.a.d;
import com.bytedance.sdk.a.a.f;
import com.bytedance.tools.ui.webview.config.ConfigCallback;
import com.bytedance.tools.ui.webview.config.ConfigRequester;
import com.bytedance.tools.ui.webview.config.ConfigResult;
import com.bytedance.tools.util.SettingStore;
import com.bytedance.tools.util.SlotConfigStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存配置到device中
 */
public class SaveRitConfigHandler extends d<JSONObject, JSONObject> {

    /**
     * Read from inside the callback, so it must still refer to a usable Context when
     * ConfigRequester responds.
     */
    private Context context;

    public SaveRitConfigHandler(Context context) {
        this.context = context;
    }

    @Override
    public void a(JSONObject params, f message) throws Exception {
        // Final so that both callback methods can fill and pass on the same object.
        final JSONObject result = new JSONObject();
        if (params != null) {
            final String ritId = params.optString("rit_id");
            final String subRitId = params.optString("sub_rit_id");
            final String subAdTypeCsj = params.optString("sub_adtype_csj");
            final String imageMode = params.optString("image_mode");
            final String previewExtra = params.optString("preview_extra");
            // Only the slot id, sub ad type, image mode and preview extra go into the request;
            // ritId is used only when recording the setting after a successful result.
            ConfigRequester.request(subRitId, subAdTypeCsj, imageMode, previewExtra, new ConfigCallback() {
                @Override
                public void onSuccess(ConfigResult configResult) {
                    // A callback with a null result or a null config counts as a failure.
                    if (configResult != null && configResult.getConfig() != null) {
                        try {
                            result.put("code", 1);
                            result.put("msg", "success");
                            SlotConfigStore.saveSlotConfig(context, subRitId, imageMode, previewExtra, configResult.getConfig());
                            // SettingStore is initialised right before saveRitSetting, matching
                            // the order in ClearSubRitHandler.
                            SettingStore.init(context);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("sub_rit_id", subRitId);
                            // save_time is the current time in epoch milliseconds; the setting
                            // stored for ritId is this object serialised to a string.
                            jsonObject.put("save_time", System.currentTimeMillis());
                            SettingStore.saveRitSetting(ritId, jsonObject.toString());
                        } catch (JSONException e) {
                        }
                    } else {
                        // Fills result with code -3 and message "config is null" and answers
                        // through the same onFailure path the requester uses.
                        onFailure(-3, "config is null");
                        return;
                    }
                    // Reached on the success branch only, after result has been filled.
                    SaveRitConfigHandler.this.a(result);
                }

                @Override
                public void onFailure(int code, String msg) {
                    try {
                        result.put("code", code);
                        result.put("msg", msg);
                    } catch (JSONException e) {
                    }
                    SaveRitConfigHandler.this.a(result);
                }
            });
        } else {
            // Without params the reply is made synchronously, and ConfigRequester is never called.
            result.put("code", 10000);
            result.put("msg", "params is null");
            a(result);
        }
    }

}
