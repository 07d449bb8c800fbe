/*
 * Answers a query for one rit, given by the request's "rit_id", with its type, its WebViewConfig
 * config map and its first non-bidding waterfall entry for one fixed adnetwork name. The lookup
 * runs in order: findRitConfig, then ToolsUtil.getConfig, then findPangleWaterFall on the rit that
 * was found. The success path needs all of them, plus a non-empty slot id on the waterfall entry.
 * If a slot config is stored for that slot id, its image_mode and preview_extra are copied into a
 * config_select object. Every failure returns code 10000 with a message, and success returns code
 * 1 with a rit_config object.
 */
package com.bytedance.tools.ui.webview.handler;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.mtesttools.model.TTAdModel;
import com.bytedance.mtesttools.model.TTRitConfig;
import com.bytedance.mtesttools.model.TTWaterFallConfig;
import com.bytedance.mtesttools.util.TTTestToolUtil;
import com.bytedance.sdk.a.a.e;
import com.bytedance.sdk.a.a.f;
import com.bytedance.tools.ui.webview.config.WebViewConfig;
import com.bytedance.tools.util.CollectionUtil;
import com.bytedance.tools.util.SlotConfigStore;
import com.bytedance.tools.util.ToolsUtil;

import java.util.List;

import org.json.JSONObject;

public class RitConfigQueryHandler extends e<JSONObject, JSONObject> {
    /**
     * Only used to read the stored slot config; when it is null the response still succeeds, just
     * without config_select.
     */
    private Context context;

    public RitConfigQueryHandler(Context context) {
        this.context = context;
    }

    @Override
    public JSONObject a(JSONObject params, f message) throws Exception {
        JSONObject resp = new JSONObject();
        String ritId = "";
        // Stays empty unless a waterfall entry matches, and an empty value sends the request down
        // the failure branch below.
        String subRitId = "";
        if(params != null && params.has("rit_id")) {
            ritId = params.optString("rit_id");
        }
        TTRitConfig ttRitConfig = findRitConfig(ritId);
        WebViewConfig  config = ToolsUtil.getConfig();
        TTWaterFallConfig ttWaterFallConfig = findPangleWaterFall(ttRitConfig);
        if(ttWaterFallConfig != null) {
            subRitId = ttWaterFallConfig.getAdnetwokrSlotId();
        }
        // A single missing piece fails the whole request. The messages are checked in order, so an
        // empty ritId wins over the other causes, and a missing slot id or WebViewConfig only
        // shows as "queryConfig is null". Example: a rit with type 2 but no matching waterfall
        // entry leaves subRitId empty, ritId is set and the type is not -1, so the third message
        // is chosen.
        if(TextUtils.isEmpty(subRitId) || config == null || ttRitConfig == null || ttRitConfig.getRitType() == -1) {
            if(TextUtils.isEmpty(ritId)) {
                resp.put("code", 10000);
                resp.put("msg", "ritId is empty");
            } else if(ttRitConfig == null || ttRitConfig.getRitType() == -1) {
                resp.put("code", 10000);
                resp.put("msg", "ritType is empty");
            } else {
                resp.put("code", 10000);
                resp.put("msg", "queryConfig is null");
            }
            return resp;
        }
        JSONObject ritConfig = new JSONObject();
        ritConfig.put("rit_id", ritId);
        ritConfig.put("rit_type", ttRitConfig.getRitType());
        ritConfig.put("config_map", config.getConfigMap(ritId));

        ritConfig.put("is_mediation", 1);
        // Always true here, because a null entry leaves subRitId empty and the method has already
        // returned above.
        if (ttWaterFallConfig != null) {
            ritConfig.put("sub_rit_id", ttWaterFallConfig.getAdnetwokrSlotId());
            ritConfig.put("sub_adtype", ttWaterFallConfig.getSubAdType());
            if (this.context != null) {
                JSONObject slotConfigJson = SlotConfigStore.getSlotConfig(this.context, ttWaterFallConfig.getAdnetwokrSlotId());
                if (slotConfigJson != null) {
                    JSONObject configSelectJsonObject = new JSONObject();
                    if (slotConfigJson.has("image_mode")) {
                        configSelectJsonObject.put("image_mode", slotConfigJson.optString("image_mode"));
                    }
                    if (slotConfigJson.has("preview_extra")) {
                        configSelectJsonObject.put("preview_extra", slotConfigJson.optString("preview_extra"));
                    }
                    // config_select is added only when at least one of the two keys was stored, so
                    // a stored config that has neither leaves it out.
                    if (configSelectJsonObject.length() > 0) {
                        ritConfig.put("config_select", configSelectJsonObject);
                    }
                }
            }
        }
        resp.put("code", 1);
        resp.put("msg", "success");
        resp.put("rit_config", ritConfig);
        return resp;
    }

    /**
     * Walks every ad model's rit list in order and returns the first rit whose id equals ritId
     * exactly, or null when the ad list is empty or nothing matches.
     */
    private TTRitConfig findRitConfig(String ritId) {
        List<TTAdModel> adList = TTTestToolUtil.getAdList();
        if (CollectionUtil.isEmpty(adList)) {
            return null;
        }
        for (TTAdModel ttAdModel : adList) {
            List<TTRitConfig> ritConfigList = ttAdModel.getRitConfigList();
            for (TTRitConfig ritConfig : ritConfigList) {
                if (ritConfig.getRitId().equals(ritId)) {
                    return ritConfig;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first entry, in list order, that is not bidding and whose adnetwork name equals
     * the fixed literal, or null when there is none.
     */
    private TTWaterFallConfig findPangleWaterFall(TTRitConfig ritConfig) {
        if(ritConfig == null) return null;

        List<TTWaterFallConfig> waterFallConfigList = ritConfig.getWaterFallConfigList();
        for (TTWaterFallConfig waterFallConfig : waterFallConfigList) {
            // The literal is on the left of equals, so an entry with a null adnetwork name simply
            // does not match.
            if (!waterFallConfig.isBidding() && "pangle".equals(waterFallConfig.getAdnetworkName())) {
                return waterFallConfig;
            }
        }
        return null;
    }
}
