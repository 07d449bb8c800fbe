/*
 * Starts MediationRitDetailActivity and passes the request's "media_id" and "mediation_id" through
 * as string extras under the same names. The method returns null in every case.
 */
package com.bytedance.tools.ui.webview.handler;

import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.a.a.e;
import com.bytedance.sdk.a.a.f;
import com.bytedance.tools.ui.webview.MediationRitDetailActivity;

import org.json.JSONObject;

public class RitDetailHandler extends e<JSONObject, JSONObject> {

    private final Context context;

    /**
     * 注册rit详情handler
     */
    public RitDetailHandler(Context context) {
        this.context = context;
    }

    @Override
    public JSONObject a(JSONObject obj,
                        f message) throws Exception {
        // A null context or request returns null before any field is read.
        if (context == null || obj == null) {
            return null;
        }
        // Both keys are required: getString throws on a missing key, so the activity starts only
        // when both are present.
        String mediaId = obj.getString("media_id");
        String mediationId = obj.getString("mediation_id");

        Intent intent = new Intent(context, MediationRitDetailActivity.class);
        intent.putExtra("media_id", mediaId);
        intent.putExtra("mediation_id", mediationId);

        context.startActivity(intent);

        return null;
    }

}
