/*
 * Shows a simple Wi-Fi error dialog with two actions: close it, or send an error email to the
 * address given to create() and then close it. The width is 335/375 of the screen width, and both
 * handlers ignore rapid repeat taps.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.EmailUtil;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.AppUtil;

public class WifiErrorSimpleHintDialog extends BaseDialog {
    @BindView(R2.id.got_it)
    TextView btnGotIt;
    private String email;

    private WifiErrorSimpleHintDialog(Context context, String email) {
        super(context);
        changeDialogOutside(false);
        this.email = email;
        immersionMode();
    }

    public static WifiErrorSimpleHintDialog create(Context context, String email) {
        return new WifiErrorSimpleHintDialog(context, email);
    }

    @Override
    protected int getLayout() {
        return R.layout.compoent_dialog_th_wifi_error_simple_hint;
    }

    @Override
    protected int getWidth() {
        // Multiplying first keeps precision: a 720 px screen gives 720 * 335 / 375 = 643 px.
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    @OnClick(R2.id.got_it)
    public void onClickGotIt() {
        if (ClickUtil.instance.isRapidClick()) return;
        hide();
    }

    @OnClick(R2.id.contact_consumer_service)
    public void onClickConnectCustomerService() {
        if (ClickUtil.instance.isRapidClick()) return;
        // The email goes out before hide(), using the address passed at creation.
        EmailUtil.sendErrorEmail(context, email);
        hide();
    }
}
