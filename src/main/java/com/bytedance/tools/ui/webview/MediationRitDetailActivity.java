/*
 * Shows the waterfall entry whose slot id is the "media_id" extra in the rit named by the
 * "mediation_id" extra: adn name, slot id, bidding flag, sub ad type and load status.
 */
package com.bytedance.tools.ui.webview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bytedance.mtesttools.model.TTRitConfig;
import com.bytedance.mtesttools.model.TTWaterFallConfig;
import com.bytedance.tools.R;

public class MediationRitDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mediation_detail);
        String mediaId = getIntent().getStringExtra("media_id");
        String mediationId = getIntent().getStringExtra("mediation_id");
        String text = getString(R.string.media_not_found, mediaId, mediationId);
        TTRitConfig ritConfig = MediationRitInfoActivity.findRitConfig(mediationId);
        if (ritConfig != null) {
            for (TTWaterFallConfig entry : ritConfig.getWaterFallConfigList()) {
                if (entry.getAdnetwokrSlotId().equals(mediaId)) {
                    text = getString(R.string.media_detail, entry.getAdnetworkName(), mediaId,
                            entry.isBidding(), entry.getSubAdType(), entry.getLoadStatus());
                    break;
                }
            }
        }
        ((TextView) findViewById(R.id.detail_text)).setText(text);
    }

}
