/*
 * Opens MediationAdnDetailActivity for the adapter named in the request's "adn_name" field and
 * always returns null, so the only effect is starting that screen.
 */
package com.bytedance.tools.ui.webview.handler;

import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.a.a.e;
import com.bytedance.sdk.a.a.f;
import com.bytedance.tools.ui.webview.MediationAdnDetailActivity;

import org.json.JSONObject;

public class AdnDetailHandler extends e<JSONObject, JSONObject> {

    private final Context context;

    /**
     * 注册adn详情handler
     */
    public AdnDetailHandler(Context context) {
        this.context = context;
    }

    @Override
    public JSONObject a(JSONObject obj,
                        f message) throws Exception {
        // A missing context or request is ignored without starting anything.
        if (context == null || obj == null) {
            return null;
        }
        // getString throws JSONException when the key is missing, so a request without adn_name
        // fails here and no activity is started.
        String adnName = obj.getString("adn_name");

        Intent intent = new Intent(context, MediationAdnDetailActivity.class);
        intent.putExtra("adn_name", adnName);

        context.startActivity(intent);

        return null;
    }

}
