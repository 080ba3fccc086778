/*
 * A hint dialog whose only behaviour is closing when the done view is tapped; the overrides supply
 * its layout and a width of 335/375 of the screen.
 */
package com.lanronia.ui.dialog;

import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.AppUtil;

public class GwInstallHintDialog extends BaseDialog {


    @Override
    protected int getLayout() {
        return R.layout.compoent_dialog_gw_install;
    }

    @Override
    protected int getWidth() {
        // For example, a 720 px screen gives 720 * 335 / 375 = 643 px after integer division.
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    @OnClick(R2.id.done)
    public void onClickDone() {
        // This rapid-click check comes on top of the debouncing that the binding class already
        // applies.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        hide();
    }

    protected GwInstallHintDialog() {
        super(null);
    }

}
