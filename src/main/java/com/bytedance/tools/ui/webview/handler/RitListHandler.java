/*
 * Returns rit ids with per-rit info from one of two sources, chosen once at construction. When
 * mediationOnly is false, the source is the "setting_rit" table read through DbUtil; when it is
 * true, it is the test tool's rit configs. Both paths give the same shape: a "rit_ids" array and a
 * "rit_info_map" object keyed by those ids. The settings path is sorted by RitSortUtil and returns
 * null when there are no rows. The mediation path keeps the configs' own order, keeps only rits
 * with a non-bidding entry for the fixed adnetwork name, and may return empty arrays.
 */
package com.bytedance.tools.ui.webview.handler;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bytedance.mtesttools.model.TTRitConfig;
import com.bytedance.mtesttools.model.TTWaterFallConfig;
import com.bytedance.mtesttools.util.TTTestToolUtil;
import com.bytedance.sdk.a.a.e;
import com.bytedance.sdk.a.a.f;
import com.bytedance.tools.model.RitInfo;
import com.bytedance.tools.util.DbUtil;
import com.bytedance.tools.util.MessageUtil;
import com.bytedance.tools.util.RitSortUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取所有配置的rit列表
 */
public class RitListHandler extends e<JSONObject, JSONObject> {

    /**
     * Fixed for the life of the instance, so every call on this handler reads the same source.
     */
    private final boolean mediationOnly;
    private Context context;

    /**
     * 注册rit列表handler
     */
    public RitListHandler(Context context, boolean mediationOnly) {
        this.context = context;
        this.mediationOnly = mediationOnly;
    }

    @Override
    public JSONObject a(JSONObject obj, f message)
            throws Exception {
        if (context == null) {
            return null;
        }
        // A null result from the settings path passes through unchanged.
        return mediationOnly ? buildMediationRitList() : buildSettingRitList();
    }

    private JSONObject buildSettingRitList() throws Exception {
        List<RitInfo> ritInfoList = querySettingRits();
        // An empty table, or a null cursor, gives null here instead of empty arrays, unlike the
        // mediation path.
        if (ritInfoList == null || ritInfoList.isEmpty()) {
            return null;
        }

        JSONArray ritIds = new JSONArray();
        JSONObject ritInfoMap = new JSONObject();
        for (RitInfo ritInfo : ritInfoList) {
            ritIds.put(ritInfo.ritId);
            // A rit whose info stayed null is listed in rit_ids but gets no key in rit_info_map,
            // because putting null removes the key. A duplicate rit id would appear twice in
            // rit_ids while its map entry is overwritten.
            ritInfoMap.put(ritInfo.ritId, ritInfo.info);
        }
        JSONObject result = new JSONObject();
        result.put("rit_ids", ritIds);
        result.put("rit_info_map", ritInfoMap);
        return result;
    }

    private List<RitInfo> querySettingRits() {
        List<RitInfo> ritInfoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Reads the rit and value columns of every row, ordered by rit ascending in SQL. The
            // list is sorted again by RitSortUtil below, so the final order is the one that sort
            // produces.
            cursor = DbUtil.query(context,
                    "setting_rit",
                    new String[]{"rit", "value"},
                    null, null,
                    null, null, "rit ASC");
            // A null cursor gives an empty list, which buildSettingRitList turns into null.
            if(cursor == null) {
                return ritInfoList;
            }
            while (cursor.moveToNext()) {
                RitInfo ritInfo = new RitInfo();
                int ritNameColumnIndex = cursor.getColumnIndex("rit");
                ritInfo.ritId = cursor.getString(ritNameColumnIndex);
                int valueColumnIndex = cursor.getColumnIndex("value");
                String value = cursor.getString(valueColumnIndex);
                // info is set only when value is valid JSON with a "message" key that
                // MessageUtil.parseMessage turns into non-empty text. Unparseable values are
                // swallowed, and the rit is still listed with null info.
                try {
                    JSONObject valueJson = new JSONObject(value);
                    if (valueJson.has("message")) {
                        String problemMsg = MessageUtil.parseMessage(valueJson.optString("message"));

                        if (!TextUtils.isEmpty(problemMsg)) {
                            // info holds the whole stored value, not just the message.
                            ritInfo.info = new JSONObject(value);
                        }
                    }
                } catch (JSONException e) {
                }
                // Every row is added, whether or not info was set.
                ritInfoList.add(ritInfo);
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            if(cursor != null) {
                cursor.close();
            }
        }

        // Sorting happens after the cursor is closed and runs on the full list.
        RitSortUtil.sort(ritInfoList);
        return ritInfoList;
    }

    private JSONObject buildMediationRitList() throws Exception {
        JSONArray ritIds = new JSONArray();
        JSONObject ritInfoMap = new JSONObject();
        List<TTRitConfig> ttRitConfigs = TTTestToolUtil.getAllRitConfigList();

        for (TTRitConfig ttRitConfig : ttRitConfigs) {
            // Rits without a matching waterfall entry are skipped entirely, so they appear in
            // neither output.
            if(!isPangleNonBidding(ttRitConfig)) continue;
            JSONObject ritInfo = new JSONObject();
            ritIds.put(ttRitConfig.getRitId());
            ritInfoMap.put(ttRitConfig.getRitId(), ritInfo);
            // The rit type goes under "slot_type" here, not "rit_type" as in the query handler's
            // response, and is_mediation is always 1.
            ritInfo.put("slot_type", ttRitConfig.getRitType());
            ritInfo.put("is_mediation", 1);
        }

        JSONObject result = new JSONObject();
        result.put("rit_ids", ritIds);
        result.put("rit_info_map", ritInfoMap);
        return result;
    }

    /**
     * Same test as RitConfigQueryHandler.findPangleWaterFall, but it only reports whether such an
     * entry exists; an empty waterfall list gives false.
     */
    private boolean isPangleNonBidding(TTRitConfig ttRitConfig) {
        List<TTWaterFallConfig> configs = ttRitConfig.getWaterFallConfigList();
        for (TTWaterFallConfig config : configs) {
            if(("pangle".equals(config.getAdnetworkName()) && !config.isBidding())) {
                return true;
            }
        }
        return false;
    }

}
