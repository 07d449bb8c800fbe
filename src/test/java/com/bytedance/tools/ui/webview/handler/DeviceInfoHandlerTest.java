/*
 * Checks DeviceInfoHandler's answer once after the ad SDK and the feedback part are initialised
 * and once before. groups() flattens the answer's data array into one "name: items" string per
 * group, so each assertion compares a whole group. setUp gives ANDROID_ID the value a1b2c3, which
 * Robolectric leaves unset, so androidId is known in base_info.
 */
package com.bytedance.tools.ui.webview.handler;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import com.bytedance.sdk.stub.AdSdk;
import com.bytedance.tools.feedback.FeedbackManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.bytedance.tools.ui.webview.handler.MediationHandlersTest.answer;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoHandlerTest {

    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    /**
     * The groups of the answer, each as "name: item, item, ...".
     */
    private List<String> groups() throws Exception {
        JSONArray data = answer(new DeviceInfoHandler(host), "{}").getJSONArray("data");
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            // Each element of data is an object with one key, the group's name, and keys().next()
            // takes that key.
            String name = data.getJSONObject(i).keys().next();
            // Brackets, braces and quotes are stripped. For example,
            // [{"os":"android"},{"app_id":"5001"}] becomes os:android,app_id:5001.
            groups.add(name + ": " + data.getJSONObject(i).getJSONArray(name).toString().replaceAll("[\\[\\]{}\"]", ""));
        }
        return groups;
    }

    @Test
    public void answersAllFiveGroupsAfterTheSdkInit() throws Exception {
        // The plugin version 2.4.1 given here is what live_config later reports as both its
        // install version and its init version.
        AdSdk.init(host, new JSONObject("{app_id: '5001', oaid: 'o-1', environment: 'test',"
                + " switches: {'2': '1', '8': '1', '14': '1', '18': '1', '22': '1', '21': '1'},"
                + " plugins: {'com.byted.live.lite': '2.4.1'}}"));
        FeedbackManager.init();
        List<String> groups = groups();
        assertEquals(5, groups.size());
        // The doubled comma is an item that is empty once stripped. imei is empty because
        // READ_PHONE_STATE isn't granted, as permission_config shows with read_phone_state:0.
        assertEquals("base_info: os:android,sdk_version:" + AdSdk.VERSION + ",app_name:Ad Test Tools,app_id:5001,"
                + "device_id:" + AdSdk.getDeviceId(host) + ",os_version:" + Build.VERSION.RELEASE
                + ",manufacturer:" + Build.MANUFACTURER + ",,imei:,oaid:o-1,environment:test,androidId:a1b2c3",
                groups.get(0));
        // feedback_init:1 follows from the FeedbackManager.init call above.
        assertEquals("global_config: sdk_init:1,confuse:1,provider:0,use_texture_view:1,feedback_init:1", groups.get(1));
        assertEquals("privacy_config: is_can_use_location:0,get_tt_location:1,is_can_use_phonestate:0,"
                + "get_dev_imei:0,is_can_use_wifi_state:0,is_can_use_write_external:0,get_dev_oaid:0,"
                + "is_can_use_app_list:0,is_can_use_android_id:1,get_dev_mac:1", groups.get(2));
        assertEquals("live_config: pl_install:1,pl_install_version:2.4.1,live_sdk_init:0,live_sdk_init_version:2.4.1",
                groups.get(3));
        assertEquals("permission_config: internet:1,read_phone_state:0,access_network_state:0,"
                + "write_external_storage:0,access_wifi_state:0,access_coarse_location:0,"
                + "request_install_packages:0,get_tasks:0,access_fine_location:0,wake_lock:0", groups.get(4));
    }

    @Test
    public void leavesOutTheSdkGroupsBeforeItsInit() throws Exception {
        List<String> groups = groups();
        // Without AdSdk.init, only base_info and permission_config come back.
        assertEquals(2, groups.size());
        // The values the SDK supplies are empty before its init: app_id, device_id, oaid and
        // environment. The Android values are still present.
        assertEquals("base_info: os:android,sdk_version:" + AdSdk.VERSION + ",app_name:Ad Test Tools,app_id:,device_id:,"
                + "os_version:" + Build.VERSION.RELEASE + ",manufacturer:" + Build.MANUFACTURER
                + ",,imei:,oaid:,environment:,androidId:a1b2c3", groups.get(0));
        assertEquals("permission_config", groups.get(1).split(":")[0]);
    }

}
