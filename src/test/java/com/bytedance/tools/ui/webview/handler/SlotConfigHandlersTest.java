/*
 * Tests the web-page handlers that save a rit's slot config through the config service, list the
 * saved rits, query a rit's config and clear a saved slot, all under Robolectric. setUp loads the
 * mediation config into the test-tool stub, starts the loopback ConfigServer and points the
 * service property at it, and tearDown stops that server. Each handler is driven through the
 * bridge stub f, whose answers queue up, so save can also prove that a handler answers only once.
 */
package com.bytedance.tools.ui.webview.handler;

import android.app.Activity;

import com.bytedance.mtesttools.util.TTTestToolUtil;
import com.bytedance.sdk.a.a.f;
import com.bytedance.sdk.stub.ConfigServer;
import com.bytedance.tools.ui.webview.config.ConfigRequester;
import com.bytedance.tools.util.SettingStore;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.bytedance.tools.ui.webview.handler.MediationHandlersTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SlotConfigHandlersTest {

    private Activity host;
    private HttpServer configService;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        TTTestToolUtil.init(new JSONArray(MediationHandlersTest.MEDIATION));
        configService = ConfigServer.start();
        pointAt(configService);
    }

    @After
    public void tearDown() {
        configService.stop(0);
    }

    private static void pointAt(HttpServer server) {
        // The save handler finds the service through this property, so a later pointAt redirects
        // every following save, as saveAnswersEachFailureOnce does mid-test.
        System.setProperty(ConfigRequester.SERVICE_URL_PROPERTY,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/config");
    }

    /**
     * The save's one answer; fails when a second one follows.
     */
    private String save(String params) throws Exception {
        // A null params string becomes a null JSONObject, so the handler's own null check runs and
        // answers "10000 params is null".
        f message = new f().call(new SaveRitConfigHandler(host), params == null ? null : new JSONObject(params));
        // The five-second wait covers an answer sent later from another thread after the HTTP
        // round trip; get throws if the handler answered null.
        JSONObject answer = (JSONObject) message.take(5000).get();
        // A further 300 ms wait that must stay empty catches a second answer to the same call.
        assertNull(message.take(300));
        // Gives for example "1 success", or the service's own code and message on failure.
        return answer.getInt("code") + " " + answer.getString("msg");
    }

    @Test
    public void saveStoresTheConfigAndListsTheRit() throws Exception {
        assertEquals("1 success", save("{rit_id: '903', sub_rit_id: '1003', image_mode: '3'}"));
        assertEquals("1 success", save("{rit_id: '901', sub_rit_id: '1001', preview_extra: 'video'}"));
        JSONObject list = answer(new RitListHandler(host, false), "{}");
        // The list is in ascending order here, although 903 was saved first.
        assertEquals("[\"901\",\"903\"]", list.getJSONArray("rit_ids").toString());
    }

    @Test
    public void queryAnswersTheRitWithItsSavedSelection() throws Exception {
        save("{rit_id: '901', sub_rit_id: '1001', image_mode: '3', preview_extra: 'video'}");
        JSONObject ritConfig = answer(new RitConfigQueryHandler(host), "{rit_id: '901'}").getJSONObject("rit_config");
        // The whole JSON text is compared, so key order and the types of values (strings against
        // numbers) are fixed too.
        assertEquals("{\"rit_id\":\"901\",\"rit_type\":1,\"config_map\":{\"image_mode\":[\"2\",\"3\",\"4\"],"
                + "\"preview_extra\":[\"\",\"video\"]},\"is_mediation\":1,\"sub_rit_id\":\"1001\",\"sub_adtype\":1,"
                + "\"config_select\":{\"image_mode\":\"3\",\"preview_extra\":\"video\"}}", ritConfig.toString());
        // The settings file has no entry for 903, and nothing is saved for its slot.
        ritConfig = answer(new RitConfigQueryHandler(host), "{rit_id: '903'}").getJSONObject("rit_config");
        assertFalse(ritConfig.has("config_map"));
        assertFalse(ritConfig.has("config_select"));
    }

    @Test
    public void clearRemovesTheSlotConfigAndTheListedRit() throws Exception {
        save("{rit_id: '901', sub_rit_id: '1001', image_mode: '3'}");
        save("{rit_id: '903', sub_rit_id: '1003', image_mode: '3'}");
        assertEquals(1, answer(new ClearSubRitHandler(host), "{rit_id: '901', sub_rit_id: '1001'}").getInt("code"));
        assertEquals("[\"903\"]", answer(new RitListHandler(host, false), "{}").getJSONArray("rit_ids").toString());
        assertFalse(answer(new RitConfigQueryHandler(host), "{rit_id: '901'}").getJSONObject("rit_config").has("config_select"));
        // Without sub_rit_id the clear answers 10000, and null params give 10001, while save gives
        // 10000 for null params.
        assertEquals(10000, answer(new ClearSubRitHandler(host), "{rit_id: '903'}").getInt("code"));
        assertEquals(10001, answer(new ClearSubRitHandler(host), null).getInt("code"));
    }

    @Test
    public void saveAnswersEachFailureOnce() throws Exception {
        // The service's own error code and message reach the page unchanged.
        assertEquals(ConfigServer.CODE_NO_SLOT_ID + " slot_id is missing", save("{rit_id: '903'}"));
        assertEquals("10000 params is null", save(null));

        // This server answers code 0 but sends no data, which the save handler reports as -3
        // "config is null".
        HttpServer noConfig = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        noConfig.createContext("/config", exchange -> {
            byte[] body = "{\"code\": 0, \"msg\": \"success\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        noConfig.start();
        pointAt(noConfig);
        assertEquals("-3 config is null", save("{rit_id: '901', sub_rit_id: '1001'}"));
        noConfig.stop(0);
        // Once that server is stopped the request cannot connect; only the code part of the answer
        // is compared.
        assertEquals(ConfigRequester.NETWORK_ERROR, Integer.parseInt(save("{rit_id: '901', sub_rit_id: '1001'}").split(" ")[0]));
        // None of the failed saves is listed, and the list handler then answers null.
        assertNull(answer(new RitListHandler(host, false), "{}"));
    }

    @Test
    public void queryFailsInTheOrderOfItsCauses() throws Exception {
        // The checks fail in order: no rit_id, then a rit with no rit type (999), then a rit with
        // a type but no query config (902).
        assertEquals("ritId is empty", answer(new RitConfigQueryHandler(host), "{}").getString("msg"));
        assertEquals("ritType is empty", answer(new RitConfigQueryHandler(host), "{rit_id: '999'}").getString("msg"));
        assertEquals("queryConfig is null", answer(new RitConfigQueryHandler(host), "{rit_id: '902'}").getString("msg"));
    }

    @Test
    public void settingListPutsRitsWithAMessageFirst() throws Exception {
        // The settings are written straight into SettingStore here, without going through the save
        // handler.
        SettingStore.init(host);
        SettingStore.saveRitSetting("901", "{\"sub_rit_id\": \"1001\"}");
        SettingStore.saveRitSetting("902", "{\"message\": \"  \"}");
        SettingStore.saveRitSetting("903", "{\"message\": \" no fill \"}");
        JSONObject list = answer(new RitListHandler(host, false), "{}");
        // Rits whose message is not blank after trimming come first; 902's message is only spaces,
        // so 902 stays behind 901, and only 903 gets an entry in rit_info_map.
        assertEquals("[\"903\",\"901\",\"902\"]", list.getJSONArray("rit_ids").toString());
        assertEquals("[\"903\"]", list.getJSONObject("rit_info_map").names().toString());
    }

}
