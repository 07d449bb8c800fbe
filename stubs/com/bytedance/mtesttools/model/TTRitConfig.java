/*
 * Stand-in for the mediation SDK's test-tool library (outside code, served by no registry): one rit
 * of the mediation config with its type and waterfall entries.
 */
package com.bytedance.mtesttools.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TTRitConfig {

    private final String ritId;
    private final int ritType;
    private final List<TTWaterFallConfig> waterFallConfigList = new ArrayList<>();

    public TTRitConfig(JSONObject rit) throws JSONException {
        ritId = rit.getString("rit_id");
        ritType = rit.getInt("rit_type");
        JSONArray waterfall = rit.getJSONArray("waterfall");
        for (int i = 0; i < waterfall.length(); i++) {
            waterFallConfigList.add(new TTWaterFallConfig(waterfall.getJSONObject(i)));
        }
    }

    public String getRitId() {
        return ritId;
    }

    public int getRitType() {
        return ritType;
    }

    public List<TTWaterFallConfig> getWaterFallConfigList() {
        return waterFallConfigList;
    }

}
