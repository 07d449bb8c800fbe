/*
 * Stand-in for the mediation SDK's test-tool library (outside code, served by no registry): serves
 * the mediation config that the host app hands it through init.
 */
package com.bytedance.mtesttools.util;

import com.bytedance.mtesttools.model.TTAdModel;
import com.bytedance.mtesttools.model.TTRitConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TTTestToolUtil {

    private static List<TTAdModel> adList = new ArrayList<>();

    /**
     * Takes the mediation config: an array of ad models, each {"rits": [{"rit_id", "rit_type",
     * "waterfall": [{"adn_name", "slot_id", "bidding", "sub_ad_type", "load_status"}]}]}.
     */
    public static void init(JSONArray mediationConfig) throws JSONException {
        List<TTAdModel> models = new ArrayList<>();
        for (int i = 0; i < mediationConfig.length(); i++) {
            models.add(new TTAdModel(mediationConfig.getJSONObject(i)));
        }
        adList = models;
    }

    public static List<TTAdModel> getAdList() {
        return adList;
    }

    /**
     * Every rit config of every ad model, in order.
     */
    public static List<TTRitConfig> getAllRitConfigList() {
        List<TTRitConfig> ritConfigs = new ArrayList<>();
        for (TTAdModel adModel : adList) {
            ritConfigs.addAll(adModel.getRitConfigList());
        }
        return ritConfigs;
    }

}
