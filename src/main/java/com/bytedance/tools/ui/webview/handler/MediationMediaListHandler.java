/*
 * Finds the rit whose id equals the request's "mediation_id" and lists every one of its waterfall
 * entries, bidding or not, as media_id_list items. Each item holds the slot id, the adnetwork
 * name, the bidding flag and the load status. The scan stops at the first match across all ad
 * models and returns null when there are no ad models or no rit matches.
 */
package com.bytedance.tools.ui.webview.handler;

import com.bytedance.mtesttools.model.TTAdModel;
import com.bytedance.mtesttools.model.TTRitConfig;
import com.bytedance.mtesttools.model.TTWaterFallConfig;
import com.bytedance.mtesttools.util.TTTestToolUtil;
import com.bytedance.sdk.a.a.e;
import com.bytedance.sdk.a.a.f;
import com.bytedance.tools.util.CollectionUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediationMediaListHandler extends e<JSONObject, JSONObject> {

    @Override
    public JSONObject a(JSONObject params, f message) throws Exception {
        // params must be non-null and must contain mediation_id; otherwise getString or the
        // dereference throws before any lookup.
        String ritId = params.getString("mediation_id");
        List<TTAdModel> ttAdModels = TTTestToolUtil.getAdList();
        if (ttAdModels == null || ttAdModels.isEmpty()) {
            return null;
        }

        for (TTAdModel ttAdModel : ttAdModels) {
            List<TTRitConfig> ritConfigList = ttAdModel.getRitConfigList();
            // Ids are compared with equals on the config's id, so a rit with a null id would throw
            // here rather than be skipped.
            for (TTRitConfig ttRitConfig : ritConfigList) {
                if (ttRitConfig.getRitId().equals(ritId)) {
                    JSONObject response = new JSONObject();
                    response.put("rit_type", ttRitConfig.getRitType());
                    JSONArray mediaArr = new JSONArray();
                    response.put("media_id_list", mediaArr);

                    List<TTWaterFallConfig> waterFallConfigList = ttRitConfig.getWaterFallConfigList();
                    // An empty or missing waterfall list still gives a success response, with an
                    // empty media_id_list.
                    if(!CollectionUtil.isEmpty(waterFallConfigList)) {
                        for (TTWaterFallConfig waterFallConfig : waterFallConfigList) {
                            JSONObject mediaObj = new JSONObject();
                            mediaObj.put("media_id", waterFallConfig.getAdnetwokrSlotId());
                            mediaObj.put("adn_name", waterFallConfig.getAdnetworkName());
                            // is_sb holds the isBidding flag as a JSON boolean, and "test" holds
                            // whatever getLoadStatus returns for that entry.
                            mediaObj.put("is_sb", waterFallConfig.isBidding());
                            mediaObj.put("test", waterFallConfig.getLoadStatus());
                            mediaArr.put(mediaObj);
                        }
                    }
                    response.put("code", 1);
                    response.put("msg", "success");
                    return response;
                }
            }
        }
        return null;
    }
}
