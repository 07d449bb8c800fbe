/*
 * Each rit's setting, kept as a row (rit, value) of the "setting_rit" table, so that RitListHandler
 * lists every rit saved here.
 */
package com.bytedance.tools.util;

import android.content.ContentValues;
import android.content.Context;

public class SettingStore {

    private static Context context;

    public static void init(Context context) {
        SettingStore.context = context.getApplicationContext();
    }

    public static void saveRitSetting(String ritId, String value) {
        ContentValues values = new ContentValues();
        values.put("rit", ritId);
        values.put("value", value);
        DbUtil.getDatabase(context).replace("setting_rit", null, values);
    }

    public static void removeRitSetting(String ritId) {
        DbUtil.getDatabase(context).delete("setting_rit", "rit = ?", new String[]{ritId});
    }

}
