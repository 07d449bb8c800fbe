/*
 * Starts MediationRitInfoActivity with the request's "mediation_id" copied into an extra of the
 * same name, and returns null in every case.
 */
package com.bytedance.tools.ui.webview.handler;

import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.a.a.e;
import com.bytedance.sdk.a.a.f;
import com.bytedance.tools.ui.webview.MediationRitInfoActivity;

import org.json.JSONObject;

public class RitInfoHandler extends e<JSONObject, JSONObject> {

    private final Context context;

    /**
     * 注册rit信息handler
     */
    public RitInfoHandler(Context context) {
        this.context = context;
    }

    @Override
    public JSONObject a(JSONObject obj,
                        f message) throws Exception {
        if (context == null || obj == null) {
            return null;
        }
        // getString throws when mediation_id is absent, which ends the call before startActivity.
        String mediationId = obj.getString("mediation_id");

        Intent intent = new Intent(context, MediationRitInfoActivity.class);
        intent.putExtra("mediation_id", mediationId);

        context.startActivity(intent);

        return null;
    }

}
