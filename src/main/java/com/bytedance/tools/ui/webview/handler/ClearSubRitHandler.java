/*
 * Deletes the slot config stored under "sub_rit_id" and the rit setting stored under "rit_id", the
 * same keys SaveRitConfigHandler writes. Responses carry code 10001 for null params, 10000 for an
 * empty sub_rit_id and 1 otherwise.
 */
package com.bytedance.tools.ui.webview.handler;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.a.a.e;
import com.bytedance.sdk.a.a.f;
import com.bytedance.tools.util.SettingStore;
import com.bytedance.tools.util.SlotConfigStore;

import org.json.JSONObject;

/**
 * 清理配置号
 */
public class ClearSubRitHandler extends e<JSONObject, JSONObject> {

    private final Context context;

    public ClearSubRitHandler(Context context) {
       this.context = context;
    }

    @Override
    public JSONObject a(JSONObject params, f message) throws Exception {
        JSONObject resp = new JSONObject();
        if(params == null) {
            resp.put("code", 10001);
            resp.put("msg", "params is null");
            return resp;
        }
        // An empty rit_id is not rejected; it is passed to removeRitSetting as it is.
        String ritId = params.optString("rit_id");
        String subRitId = params.optString("sub_rit_id");
        if(TextUtils.isEmpty(subRitId)) {
            resp.put("code", 10000);
            resp.put("msg", "ritId is null");
            return resp;
        }
        // The success fields are set before the deletions run, so if a store call throws, the
        // exception leaves the method and this response is never returned.
        resp.put("code", 1);
        resp.put("msg", "success");
        SlotConfigStore.removeSlotConfig(this.context, subRitId);
        // SettingStore is initialised with the context before removeRitSetting, the same order the
        // save path uses.
        SettingStore.init(this.context);
        SettingStore.removeRitSetting(ritId);
        return resp;
    }

}
