/*
 * Stand-in for the mediation SDK's test-tool library (outside code, served by no registry): one ad
 * model of the mediation config, holding its rit configs.
 */
package com.bytedance.mtesttools.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TTAdModel {

    private final List<TTRitConfig> ritConfigList = new ArrayList<>();

    public TTAdModel(JSONObject adModel) throws JSONException {
        JSONArray rits = adModel.getJSONArray("rits");
        for (int i = 0; i < rits.length(); i++) {
            ritConfigList.add(new TTRitConfig(rits.getJSONObject(i)));
        }
    }

    public List<TTRitConfig> getRitConfigList() {
        return ritConfigList;
    }

}
