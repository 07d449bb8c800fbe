/*
 * Collects device and SDK state into one JSON response under the key "data". Its value is an array
 * of one-key objects, base_info, global_config, privacy_config, live_config and permission_config,
 * and each of them holds an array of one-key items. base_info is read by list position from
 * SdkInfoUtil.getBaseInfo. The global, privacy and live groups are read by integer key from
 * SlotConfigStore.getConfigValues, with "0" as the default. permission_config is read live from
 * PackageManager for this app. Each group is added only when its source is available, so the array
 * can hold any subset of the groups, always in this order.
 */
package com.bytedance.tools.ui.webview.handler;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.bytedance.sdk.a.a.e;
import com.bytedance.sdk.a.a.f;
import com.bytedance.tools.feedback.FeedbackManager;
import com.bytedance.tools.model.ConfigValue;
import com.bytedance.tools.util.PackageVersionUtil;
import com.bytedance.tools.util.SdkInfoUtil;
import com.bytedance.tools.util.SlotConfigStore;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取设备信息handler
 */
public class DeviceInfoHandler extends e<JSONObject, JSONObject> {

    /**
     * Used for every source below: base info, stored config values, the package manager and the
     * package name.
     */
    private Context context;

    public DeviceInfoHandler(Context context) {
        this.context = context;
    }

    @Override
    public JSONObject a(JSONObject params, f message) throws Exception {
        // Without a context nothing can be read, so the call returns null rather than an empty
        // data array.
        if (context == null) {
            return null;
        }
        // Outer wrapper; the section array is its only field.
        JSONObject data = new JSONObject();
        List<ConfigValue> configValues = SdkInfoUtil.getBaseInfo(context);
        JSONArray fieldsJsonArray = new JSONArray();
        // The check only proves the list is non-empty, but indices 0 to 9 are all read below, so
        // the list must hold at least ten values. Example: a nine-element list passes this check
        // and then throws IndexOutOfBoundsException at index 9 for androidId.
        if (configValues != null && configValues.size() > 0) {
            JSONArray baseFieldJsonArray = new JSONArray();

            // The os value is the fixed string "android" and is not taken from the list.
            JSONObject osJsonObject = new JSONObject();
            osJsonObject.put("os", "android");
            baseFieldJsonArray.put(osJsonObject);

            // Positions are fixed: index 0 is sdk_version, 1 app_name, 2 app_id, 3 device_id, 4
            // os_version, 5 manufacturer, 6 imei, 7 oaid, 8 environment and 9 androidId. If
            // getBaseInfo changes its order, values get the wrong labels without any error.
            JSONObject versionJsonObject =
                    new JSONObject().put("sdk_version", configValues.get(0).getValue());
            baseFieldJsonArray.put(versionJsonObject);

            JSONObject appNameJsonObject =
                    new JSONObject().put("app_name", configValues.get(1).getValue());
            baseFieldJsonArray.put(appNameJsonObject);

            JSONObject appIdJsonOject = new JSONObject().put("app_id", configValues.get(2).getValue());
            baseFieldJsonArray.put(appIdJsonOject);

            JSONObject deviceIdJsonOject =
                    new JSONObject().put("device_id", configValues.get(3).getValue());
            baseFieldJsonArray.put(deviceIdJsonOject);

            JSONObject osVersionJsonOject =
                    new JSONObject().put("os_version", configValues.get(4).getValue());
            baseFieldJsonArray.put(osVersionJsonOject);

            JSONObject manuJsonOject =
                    new JSONObject().put("manufacturer", configValues.get(5).getValue());
            baseFieldJsonArray.put(manuJsonOject);

            // idfa takes no list index, so imei below still reads index 6. org.json's put with a
            // null value removes the key, so this item is an empty object that only keeps its
            // place in the array.
            JSONObject idfaJsonOject = new JSONObject().put("idfa", null);
            baseFieldJsonArray.put(idfaJsonOject);

            JSONObject imeiJsonOject = new JSONObject().put("imei", configValues.get(6).getValue());
            baseFieldJsonArray.put(imeiJsonOject);

            JSONObject oaidJsonOject = new JSONObject().put("oaid", configValues.get(7).getValue());
            baseFieldJsonArray.put(oaidJsonOject);

            JSONObject envJsonObject =
                    new JSONObject().put("environment", configValues.get(8).getValue());
            baseFieldJsonArray.put(envJsonObject);

            JSONObject androidIdJsonObject =
                    new JSONObject().put("androidId", configValues.get(9).getValue());
            baseFieldJsonArray.put(androidIdJsonObject);

            // Each group is wrapped in its own one-key object before it is appended, so the page
            // receives an array of {name: items} objects rather than one merged map.
            fieldsJsonArray.put(new JSONObject().put("base_info", baseFieldJsonArray));
        }

        // The map is keyed by integer, and the code below ties each key to a label. A null or
        // empty map skips the global, privacy and live groups together, even though feedback_init
        // and the two package versions do not read the map.
        final Map<Integer, ConfigValue> configValueMap = SlotConfigStore.getConfigValues(context);
        if (configValueMap != null && configValueMap.size() != 0) {
            // 全局配置参数
            JSONArray globalFieldsJsonArray = new JSONArray();

            // Every stored lookup uses containsKey and then get, and falls back to the string "0"
            // when the key is absent. A key that is present must map to a non-null ConfigValue, or
            // getValue throws.
            JSONObject sdkInitJsonOject = new JSONObject().put(
                    "sdk_init",
                    configValueMap.containsKey(1) ? configValueMap.get(1).getValue() :
                            "0");
            globalFieldsJsonArray.put(sdkInitJsonOject);

            JSONObject confuseJsonOject = new JSONObject().put(
                    "confuse",
                    configValueMap.containsKey(2) ? configValueMap.get(2).getValue() :
                            "0");
            globalFieldsJsonArray.put(confuseJsonOject);

            JSONObject providerJsonOject = new JSONObject().put(
                    "provider",
                    configValueMap.containsKey(3) ? configValueMap.get(3).getValue() :
                            "0");
            globalFieldsJsonArray.put(providerJsonOject);

            // Key 14 comes after keys 1 to 3 here. Item order inside each group follows the code,
            // not the key numbers.
            JSONObject textureViewJsonObject = new JSONObject().put(
                    "use_texture_view",
                    configValueMap.containsKey(14) ? configValueMap.get(14).getValue() :
                            "0");
            globalFieldsJsonArray.put(textureViewJsonObject);

            // feedback_init reflects FeedbackManager's state at the moment of the call, as "1" or
            // "0", and is not taken from the stored map.
            JSONObject feedbackInitJsonObject = new JSONObject().put(
                    "feedback_init",
                    FeedbackManager.isInitialized() ? "1" :
                            "0");
            globalFieldsJsonArray.put(feedbackInitJsonObject);

            fieldsJsonArray.put(new JSONObject().put("global_config", globalFieldsJsonArray));

            // 隐私参数开关
            JSONArray privacyFieldsJsonArray = new JSONArray();
            // The privacy group reads keys 7 to 13, then 17, 22 and 18, in that order.
            JSONObject isCanUseLocationJsonOject = new JSONObject().put(
                    "is_can_use_location",
                    configValueMap.containsKey(7) ? configValueMap.get(7).getValue() :
                            "0");
            privacyFieldsJsonArray.put(isCanUseLocationJsonOject);

            JSONObject getTtLocationJsonOject = new JSONObject().put(
                    "get_tt_location",
                    configValueMap.containsKey(8) ? configValueMap.get(8).getValue() :
                            "0");
            privacyFieldsJsonArray.put(getTtLocationJsonOject);

            JSONObject isCanUsePhoneStateJsonOject = new JSONObject().put(
                    "is_can_use_phonestate",
                    configValueMap.containsKey(9) ? configValueMap.get(9).getValue() :
                            "0");
            privacyFieldsJsonArray.put(isCanUsePhoneStateJsonOject);

            JSONObject getDevImeiJsonOject = new JSONObject().put(
                    "get_dev_imei",
                    configValueMap.containsKey(10) ? configValueMap.get(10).getValue() :
                            "0");
            privacyFieldsJsonArray.put(getDevImeiJsonOject);

            JSONObject wifiStateJsonOject = new JSONObject().put(
                    "is_can_use_wifi_state",
                    configValueMap.containsKey(11) ? configValueMap.get(11).getValue() :
                            "0");
            privacyFieldsJsonArray.put(wifiStateJsonOject);

            JSONObject useWriteExternalJsonOject = new JSONObject().put(
                    "is_can_use_write_external",
                    configValueMap.containsKey(12) ? configValueMap.get(12).getValue() :
                            "0");
            privacyFieldsJsonArray.put(useWriteExternalJsonOject);

            JSONObject getDevOaidJsonOject = new JSONObject().put(
                    "get_dev_oaid",
                    configValueMap.containsKey(13) ? configValueMap.get(13).getValue() :
                            "0");
            privacyFieldsJsonArray.put(getDevOaidJsonOject);

            JSONObject appListJsonOject = new JSONObject().put(
                    "is_can_use_app_list",
                    configValueMap.containsKey(17) ? configValueMap.get(17).getValue() :
                            "0");
            privacyFieldsJsonArray.put(appListJsonOject);

            // Key 22 is placed before key 18, so is_can_use_android_id comes before get_dev_mac in
            // the array.
            JSONObject androidIdJsonOject = new JSONObject().put(
                    "is_can_use_android_id",
                    configValueMap.containsKey(22) ? configValueMap.get(22).getValue() :
                            "0");
            privacyFieldsJsonArray.put(androidIdJsonOject);

            JSONObject getDevMacJsonOject = new JSONObject().put(
                    "get_dev_mac",
                    configValueMap.containsKey(18) ? configValueMap.get(18).getValue() :
                            "0");
            privacyFieldsJsonArray.put(getDevMacJsonOject);

            fieldsJsonArray.put(new JSONObject().put("privacy_config", privacyFieldsJsonArray));

            // 直播
            JSONArray liveFieldsJsonArray = new JSONArray();
            // The live group alternates between stored flags, keys 21 and 20, and version values
            // looked up for LIVE_PACKAGE_NAME.
            JSONObject plInstallJsonObj = new JSONObject().put(
                    "pl_install",
                    configValueMap.containsKey(21) ? configValueMap.get(21).getValue() :
                            "0");
            liveFieldsJsonArray.put(plInstallJsonObj);
            // Both version values come from PackageVersionUtil rather than from the map, so they
            // are written even when keys 20 and 21 are absent.
            JSONObject plInstallVersionJsonObj = new JSONObject().put(
                    "pl_install_version",
                    PackageVersionUtil.getInstallVersion(LIVE_PACKAGE_NAME)
            );
            liveFieldsJsonArray.put(plInstallVersionJsonObj);
            JSONObject liveSdkInitJsonObj = new JSONObject().put(
                    "live_sdk_init",
                    configValueMap.containsKey(20) ? configValueMap.get(20).getValue() :
                            "0");
            liveFieldsJsonArray.put(liveSdkInitJsonObj);
            JSONObject liveSdkInitVersionJsonObj = new JSONObject().put(
                    "live_sdk_init_version",
                    PackageVersionUtil.getInitVersion(LIVE_PACKAGE_NAME)
            );
            liveFieldsJsonArray.put(liveSdkInitVersionJsonObj);
            fieldsJsonArray.put(new JSONObject().put("live_config", liveFieldsJsonArray));
        }

        // 权限参数开关
        PackageManager packageManager = context.getPackageManager();
        // This group does not depend on the two earlier sources, so a call with no base info and
        // no stored values still returns permission_config.
        if (packageManager != null) {
            JSONArray permissionFieldsJsonArray = new JSONArray();

            // Each permission is checked against this app's own package name and reported as "1"
            // only when checkPermission returns PERMISSION_GRANTED; any other result gives "0".
            JSONObject internetJsonObject = new JSONObject().put(
                    "internet",
                    PackageManager.PERMISSION_GRANTED == packageManager
                            .checkPermission(Manifest.permission.INTERNET,
                                    context.getPackageName()) ? "1" :
                            "0");
            permissionFieldsJsonArray.put(internetJsonObject);

            JSONObject readPhoneStateJsonObject = new JSONObject().put("read_phone_state",
                    PackageManager.PERMISSION_GRANTED == packageManager
                            .checkPermission(Manifest.permission.READ_PHONE_STATE,
                                    context.getPackageName())
                            ? "1" : "0");
            permissionFieldsJsonArray.put(readPhoneStateJsonObject);

            JSONObject accessNetworkStateJsonObject =
                    new JSONObject().put("access_network_state",
                            PackageManager.PERMISSION_GRANTED == packageManager
                                    .checkPermission(Manifest.permission.ACCESS_NETWORK_STATE,
                                            context.getPackageName())
                                    ? "1" : "0");
            permissionFieldsJsonArray.put(accessNetworkStateJsonObject);

            JSONObject writeExternalStorageJsonObject =
                    new JSONObject().put("write_external_storage",
                            PackageManager.PERMISSION_GRANTED == packageManager
                                    .checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            context.getPackageName())
                                    ? "1" : "0");
            permissionFieldsJsonArray.put(writeExternalStorageJsonObject);

            JSONObject accessWifiStateJsonObject =
                    new JSONObject().put("access_wifi_state",
                            PackageManager.PERMISSION_GRANTED == packageManager
                                    .checkPermission(Manifest.permission.ACCESS_WIFI_STATE,
                                            context.getPackageName())
                                    ? "1" : "0");
            permissionFieldsJsonArray.put(accessWifiStateJsonObject);

            JSONObject accessCoarseLocationJsonObject =
                    new JSONObject().put("access_coarse_location",
                            PackageManager.PERMISSION_GRANTED == packageManager
                                    .checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION,
                                            context.getPackageName())
                                    ? "1" : "0");
            permissionFieldsJsonArray.put(accessCoarseLocationJsonObject);

            JSONObject requestInstallPackagesJsonObject =
                    new JSONObject().put("request_install_packages",
                            PackageManager.PERMISSION_GRANTED == packageManager
                                    .checkPermission(Manifest.permission.REQUEST_INSTALL_PACKAGES,
                                            context.getPackageName())
                                    ? "1" : "0");
            permissionFieldsJsonArray.put(requestInstallPackagesJsonObject);

            JSONObject getTasksJsonObject = new JSONObject().put("get_tasks",
                    PackageManager.PERMISSION_GRANTED == packageManager
                            .checkPermission(Manifest.permission.GET_TASKS,
                                    context.getPackageName()) ? "1" :
                            "0");
            permissionFieldsJsonArray.put(getTasksJsonObject);

            JSONObject accessFineLocationJsonObject =
                    new JSONObject().put("access_fine_location",
                            PackageManager.PERMISSION_GRANTED == packageManager
                                    .checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                                            context.getPackageName())
                                    ? "1" : "0");
            permissionFieldsJsonArray.put(accessFineLocationJsonObject);

            // wake_lock is the last permission item; the items appear in the order of these put
            // calls.
            JSONObject wakeLockJsonObject = new JSONObject().put("wake_lock",
                    PackageManager.PERMISSION_GRANTED == packageManager
                            .checkPermission(Manifest.permission.WAKE_LOCK,
                                    context.getPackageName()) ? "1" :
                            "0");
            permissionFieldsJsonArray.put(wakeLockJsonObject);

            fieldsJsonArray.put(
                    new JSONObject().put("permission_config", permissionFieldsJsonArray));
        }
        // With no base info, an empty map and no PackageManager, "data" holds an empty array
        // rather than null.
        data.put("data", fieldsJsonArray);
        return data;
    }

    /**
     * Package name passed to PackageVersionUtil for both live version lookups.
     */
    private static final String LIVE_PACKAGE_NAME = "com.byted.live.lite";

}
