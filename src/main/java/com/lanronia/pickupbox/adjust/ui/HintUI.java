/*
 * Shows a hint panel whose hint text, when tapped, opens a HintDialog1 built from the device hint
 * string and the got-it string.
 */
package com.lanronia.pickupbox.adjust.ui;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.OnClick;

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.pickupbox.R;
import com.lanronia.pickupbox.R2;
import com.lanronia.ui.component.AbsUI;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.util.ResUtil;

public class HintUI extends AbsUI {

    public HintUI(AppCompatActivity activity) {
        super(activity, R.layout.pickupbox_hint_ui);
    }

    @OnClick(R2.id.tv_hint)
    public void onClickHint() {
        // Returns early on a rapid repeat tap, so a quick second tap does not open another dialog.
        if (ClickUtil.instance.isRapidClick()) return;
        HintDialog1.create(activity,
                ResUtil.getString(R.string.pickupbox_device_hint),
                ResUtil.getString(R.string.hint_done_got_it)
        ).show();
    }

}
