/*
 * The device info's base values, in the order DeviceInfoHandler reads them: sdk_version, app_name,
 * app_id, device_id, os_version, manufacturer, imei, oaid, environment and androidId. Android gives
 * what it holds; the ad SDK gives the rest.
 */
package com.bytedance.tools.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.stub.AdSdk;
import com.bytedance.tools.model.ConfigValue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SdkInfoUtil {

    public static List<ConfigValue> getBaseInfo(Context context) {
        JSONObject appConfig = AdSdk.getAppConfig(context);
        List<ConfigValue> baseInfo = new ArrayList<>();
        baseInfo.add(new ConfigValue(AdSdk.VERSION));
        baseInfo.add(new ConfigValue(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString()));
        baseInfo.add(new ConfigValue(appConfig.optString("app_id")));
        baseInfo.add(new ConfigValue(AdSdk.getDeviceId(context)));
        baseInfo.add(new ConfigValue(Build.VERSION.RELEASE));
        baseInfo.add(new ConfigValue(Build.MANUFACTURER));
        baseInfo.add(new ConfigValue(getImei(context)));
        baseInfo.add(new ConfigValue(appConfig.optString("oaid")));
        baseInfo.add(new ConfigValue(appConfig.optString("environment")));
        baseInfo.add(new ConfigValue(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
        return baseInfo;
    }

    /**
     * The IMEI where the app may read it, empty where not.
     */
    private static String getImei(Context context) {
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

}
