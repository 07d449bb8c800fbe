/*
 * Stand-in for the mediation SDK's test-tool library (outside code, served by no registry): one
 * waterfall entry (media) of a rit.
 */
package com.bytedance.mtesttools.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TTWaterFallConfig {

    private final String adnetworkName;
    private final String adnetworkSlotId;
    private final boolean bidding;
    private final int subAdType;
    private final int loadStatus;

    public TTWaterFallConfig(JSONObject entry) throws JSONException {
        adnetworkName = entry.getString("adn_name");
        adnetworkSlotId = entry.getString("slot_id");
        bidding = entry.getBoolean("bidding");
        subAdType = entry.getInt("sub_ad_type");
        loadStatus = entry.getInt("load_status");
    }

    public String getAdnetworkName() {
        return adnetworkName;
    }

    public String getAdnetwokrSlotId() {
        return adnetworkSlotId;
    }

    public boolean isBidding() {
        return bidding;
    }

    public int getSubAdType() {
        return subAdType;
    }

    public int getLoadStatus() {
        return loadStatus;
    }

}
