/*
 * Shows the mediation rit named by the "mediation_id" extra: its type and each waterfall entry with
 * its adn name, slot id, bidding flag and load status.
 */
package com.bytedance.tools.ui.webview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bytedance.mtesttools.model.TTRitConfig;
import com.bytedance.mtesttools.model.TTWaterFallConfig;
import com.bytedance.mtesttools.util.TTTestToolUtil;
import com.bytedance.tools.R;

public class MediationRitInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mediation_detail);
        String mediationId = getIntent().getStringExtra("mediation_id");
        TTRitConfig ritConfig = findRitConfig(mediationId);
        StringBuilder text = new StringBuilder();
        if (ritConfig == null) {
            text.append(getString(R.string.rit_not_found, mediationId));
        } else {
            text.append(getString(R.string.rit_title, mediationId, ritConfig.getRitType()));
            for (TTWaterFallConfig entry : ritConfig.getWaterFallConfigList()) {
                text.append('\n').append(getString(R.string.rit_entry, entry.getAdnetworkName(),
                        entry.getAdnetwokrSlotId(), entry.isBidding(), entry.getLoadStatus()));
            }
        }
        ((TextView) findViewById(R.id.detail_text)).setText(text);
    }

    /**
     * The first rit, across all ad models, whose id is ritId; null when none is.
     */
    static TTRitConfig findRitConfig(String ritId) {
        for (TTRitConfig ritConfig : TTTestToolUtil.getAllRitConfigList()) {
            if (ritConfig.getRitId().equals(ritId)) {
                return ritConfig;
            }
        }
        return null;
    }

}
