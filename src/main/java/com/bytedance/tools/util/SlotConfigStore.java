/*
 * Each slot's config, kept on the device by slot id with the image_mode and preview_extra it was
 * requested with, and the ad SDK's config values.
 */
package com.bytedance.tools.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.stub.AdSdk;
import com.bytedance.tools.model.ConfigValue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SlotConfigStore {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("slot_config", Context.MODE_PRIVATE);
    }

    public static void saveSlotConfig(Context context, String slotId, String imageMode,
                                      String previewExtra, JSONObject config) throws JSONException {
        JSONObject slotConfig = new JSONObject()
                .put("config", config)
                .put("image_mode", imageMode)
                .put("preview_extra", previewExtra);
        preferences(context).edit().putString(slotId, slotConfig.toString()).apply();
    }

    /**
     * The stored {"config", "image_mode", "preview_extra"} of the slot, or null when none is stored.
     */
    public static JSONObject getSlotConfig(Context context, String slotId) throws JSONException {
        String slotConfig = preferences(context).getString(slotId, null);
        return slotConfig == null ? null : new JSONObject(slotConfig);
    }

    public static void removeSlotConfig(Context context, String slotId) {
        preferences(context).edit().remove(slotId).apply();
    }

    /**
     * The ad SDK's config values by their int key; empty before its init.
     */
    public static Map<Integer, ConfigValue> getConfigValues(Context context) {
        Map<Integer, ConfigValue> configValues = new HashMap<>();
        for (Map.Entry<Integer, String> entry : AdSdk.getConfigValues(context).entrySet()) {
            configValues.put(entry.getKey(), new ConfigValue(entry.getValue()));
        }
        return configValues;
    }

}
