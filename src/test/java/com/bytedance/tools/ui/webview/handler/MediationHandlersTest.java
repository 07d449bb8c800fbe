/*
 * Checks the mediation handlers against three fixed rits in two ad models, loaded fresh before
 * each test. answer() sends one call through f and unwraps the result, and DeviceInfoHandlerTest
 * reuses it. A handler that opens a screen is checked with screenText, which builds the started
 * screen from its intent and returns what it shows.
 */
package com.bytedance.tools.ui.webview.handler;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bytedance.mtesttools.util.TTTestToolUtil;
import com.bytedance.sdk.a.a.f;
import com.bytedance.tools.R;
import com.bytedance.tools.ui.webview.MediationAdnDetailActivity;
import com.bytedance.tools.ui.webview.MediationRitDetailActivity;
import com.bytedance.tools.ui.webview.MediationRitInfoActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediationHandlersTest {

    /**
     * Two ad models; rit 902 has pangle only as bidding, rit 903's pangle entry is not its first.
     */
    static final String MEDIATION = "[{rits: ["
            + "{rit_id: '901', rit_type: 1, waterfall: ["
            + "{adn_name: 'pangle', slot_id: '1001', bidding: false, sub_ad_type: 1, load_status: 1},"
            + "{adn_name: 'gdt', slot_id: '2001', bidding: true, sub_ad_type: 1, load_status: 0}]},"
            + "{rit_id: '902', rit_type: 5, waterfall: ["
            + "{adn_name: 'pangle', slot_id: '1002', bidding: true, sub_ad_type: 5, load_status: 0}]}]},"
            + "{rits: [{rit_id: '903', rit_type: 2, waterfall: ["
            + "{adn_name: 'ks', slot_id: '3003', bidding: false, sub_ad_type: 2, load_status: 0},"
            + "{adn_name: 'pangle', slot_id: '1003', bidding: false, sub_ad_type: 3, load_status: 1}]}]}]";

    private Activity host;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Loading the models again before each test means every test sees the same rits 901, 902
        // and 903.
        TTTestToolUtil.init(new JSONArray(MEDIATION));
    }

    static JSONObject answer(Object handler, String params) throws Exception {
        // Null params stay null instead of being parsed. An answer that holds no value becomes
        // null.
        return (JSONObject) new f().call(handler, params == null ? null : new JSONObject(params)).take(5000).orElse(null);
    }

    private String screenText(Class<? extends Activity> screen) {
        // The intent is removed once read, so a test can call screenText after each handler and
        // get that handler's screen.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Building the screen from the started intent passes it the extras that pick the rit,
        // entry or adn.
        Activity activity = Robolectric.buildActivity(screen, started).setup().get();
        return ((TextView) activity.findViewById(R.id.detail_text)).getText().toString();
    }

    @Test
    public void mediationRitListHoldsRitsWithNonBiddingPangleEntry() throws Exception {
        JSONObject list = answer(new RitListHandler(host, true), "{}");
        // 901 and 903 have non-bidding pangle entries (1001, and 1003 in second place). 902's only
        // pangle entry is bidding, so 902 is left out.
        assertEquals("[\"901\",\"903\"]", list.getJSONArray("rit_ids").toString());
        // slot_type 2 is the rit_type of rit 903.
        assertEquals(2, list.getJSONObject("rit_info_map").getJSONObject("903").getInt("slot_type"));
    }

    @Test
    public void mediaListHoldsEveryEntryOfTheRit() throws Exception {
        JSONObject media = answer(new MediationMediaListHandler(), "{mediation_id: '903'}");
        assertEquals(2, media.getInt("rit_type"));
        // Entries keep their waterfall order. In this data, test equals each entry's load_status
        // (0 for 3003, 1 for 1003) and is_sb equals its bidding flag.
        assertEquals("[{\"media_id\":\"3003\",\"adn_name\":\"ks\",\"is_sb\":false,\"test\":0},"
                + "{\"media_id\":\"1003\",\"adn_name\":\"pangle\",\"is_sb\":false,\"test\":1}]",
                media.getJSONArray("media_id_list").toString());
        // A rit that no ad model holds gives no answer.
        assertNull(answer(new MediationMediaListHandler(), "{mediation_id: '999'}"));
    }

    @Test
    public void ritInfoOpensTheRitScreen() throws Exception {
        // RitInfoHandler answers null; its effect is the screen it opens, which lists the entries
        // in waterfall order.
        assertNull(answer(new RitInfoHandler(host), "{mediation_id: '901'}"));
        assertEquals("Rit 901, type 1\npangle, slot 1001, bidding false, load status 1\n"
                + "gdt, slot 2001, bidding true, load status 0", screenText(MediationRitInfoActivity.class));
    }

    @Test
    public void ritDetailOpensTheEntryScreen() throws Exception {
        // Entry 1003 is found even though it is the second entry of rit 903.
        answer(new RitDetailHandler(host), "{media_id: '1003', mediation_id: '903'}");
        assertEquals("pangle\nSlot 1003\nBidding false\nSub ad type 3\nLoad status 1",
                screenText(MediationRitDetailActivity.class));
    }

    @Test
    public void adnDetailOpensTheAdnScreenAcrossRits() throws Exception {
        answer(new AdnDetailHandler(host), "{adn_name: 'pangle'}");
        // All three pangle entries appear, including 902's bidding one.
        assertEquals("Adn pangle\nRit 901, slot 1001, bidding false\nRit 902, slot 1002, bidding true\n"
                + "Rit 903, slot 1003, bidding false", screenText(MediationAdnDetailActivity.class));
    }

    @Test
    public void screensSayWhenNothingMatches() throws Exception {
        answer(new RitInfoHandler(host), "{mediation_id: '999'}");
        assertEquals("No rit 999", screenText(MediationRitInfoActivity.class));
        // Slot 1001 exists, but only in rit 901, so the lookup inside rit 903 fails and the screen
        // says so.
        answer(new RitDetailHandler(host), "{media_id: '1001', mediation_id: '903'}");
        assertEquals("No slot 1001 in rit 903", screenText(MediationRitDetailActivity.class));
        answer(new AdnDetailHandler(host), "{adn_name: 'mintegral'}");
        assertEquals("Adn mintegral\nNo entries", screenText(MediationAdnDetailActivity.class));
    }

}
