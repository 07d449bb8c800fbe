/*
 * Shows the adn named by the "adn_name" extra and each of its waterfall entries across all rits:
 * rit id, slot id and bidding flag.
 */
package com.bytedance.tools.ui.webview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bytedance.mtesttools.model.TTRitConfig;
import com.bytedance.mtesttools.model.TTWaterFallConfig;
import com.bytedance.mtesttools.util.TTTestToolUtil;
import com.bytedance.tools.R;

public class MediationAdnDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mediation_detail);
        String adnName = getIntent().getStringExtra("adn_name");
        StringBuilder text = new StringBuilder(getString(R.string.adn_title, adnName));
        // entries counts the matches so that the not-found line is added only when no rit matched.
        // For example, 'mintegral' gives "Adn mintegral\nNo entries".
        int entries = 0;
        // The loop walks every ad model's rits in order, so the lines come rit by rit. Bidding
        // entries count too: pangle lists 901, 902 and 903.
        for (TTRitConfig ritConfig : TTTestToolUtil.getAllRitConfigList()) {
            for (TTWaterFallConfig entry : ritConfig.getWaterFallConfigList()) {
                // The match is an exact, case-sensitive comparison of the adn name.
                if (entry.getAdnetworkName().equals(adnName)) {
                    text.append('\n').append(getString(R.string.adn_entry, ritConfig.getRitId(),
                            entry.getAdnetwokrSlotId(), entry.isBidding()));
                    entries++;
                }
            }
        }
        if (entries == 0) {
            text.append('\n').append(getString(R.string.adn_not_found));
        }
        ((TextView) findViewById(R.id.detail_text)).setText(text);
    }

}
