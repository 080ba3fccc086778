/*
 * Shows a dialog explaining why a device's Wi-Fi setup failed, chosen by an integer reason passed
 * to create(). The constructor stores the sku and email, then renders the reason once: a device
 * icon picked from the sku, two status icons and a description text. For reasons that carry a
 * solution code, the description embeds a colored link label. Tapping it opens WebActivity at the
 * solution page for that sku and code. Both bottom buttons close the dialog, and the contact
 * button first sends an error email to the stored address.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.EmailUtil;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

public class WifiErrorReasonHintDialog extends BaseDialog {
    @BindView(R2.id.des)
    TextView desTv;
    @BindView(R2.id.device_sku_icon)
    ImageView deviceSkuIv;
    @BindView(R2.id.device_status_icon)
    ImageView deviceStatusIv;
    @BindView(R2.id.wifi_status_icon)
    ImageView wifiStatusTv;
    @BindView(R2.id.got_it)
    TextView btnGotIt;
    private String sku;
    private String email;
    /**
     * -1 means the current reason has no solution page, and onClickDes then does nothing;
     * showReason sets 100, 101 or 102 for reasons 2, 4 and 3.
     */
    private int solutionCode = -1;

    private WifiErrorReasonHintDialog(Context context, String sku, String email, int reason) {
        super(context);
        changeDialogOutside(false);
        this.sku = sku;
        this.email = email;
        // showReason writes straight into the @BindView fields, so it runs after super(context).
        // It runs only here, so the reason cannot change after creation.
        showReason(reason);
        immersionMode();
    }

    public static WifiErrorReasonHintDialog create(Context context, String sku, String email, int reason) {
        return new WifiErrorReasonHintDialog(context, sku, email, reason);
    }

    /**
     * Maps three exact sku strings to their own icons. Any other value, including null (equals on
     * the literal is null-safe), gets the default icon.
     */
    private int getSkuIconRes(String sku) {
        if ("H5051".equals(sku)) {
            return R.mipmap.add_list_type_device_5051;
        } else if ("H5071".equals(sku)) {
            return R.mipmap.add_list_type_device_5071;
        } else if ("H5179".equals(sku)) {
            return R.mipmap.add_list_type_device_h5179;
        }
        return R.mipmap.new_add_list_type_device_defualt_none;
    }

    /**
     * Reason 1 shows only a text with no link and leaves solutionCode at -1. Reasons 2, 3 and 4
     * put a font-tagged solution label into a format string and parse it with fromHtml, so the
     * label shows in its own color inside the sentence. Reason 3 differs by showing the device
     * link as working and the Wi-Fi link as failed. Any other reason changes only the sku icon and
     * keeps the layout's own status icons and text.
     */
    private void showReason(int reason) {
        deviceSkuIv.setImageResource(getSkuIconRes(sku));

        if (reason == 1) {
            deviceStatusIv.setImageResource(R.mipmap.new_h5026_details_btn_link_fail);
            wifiStatusTv.setImageResource(R.mipmap.new_popup_wifi_pics_not_load);
            String linkBlueTooth = ResUtil.getString(R.string.temhum_dialog_wifi_reason_des_password_fail);
            this.desTv.setText(linkBlueTooth);
        } else if (reason == 2) {
            deviceStatusIv.setImageResource(R.mipmap.new_h5026_details_btn_link_fail);
            wifiStatusTv.setImageResource(R.mipmap.new_popup_wifi_pics_not_load);
            String des = "<font color='#00ACE7'>" + ResUtil.getString(R.string.temhum_solution_des) + "</font>";
            String desTxt = ResUtil.getStringFormat(R.string.temhum_dialog_wifi_reason_des_no_scan_wifi, des);
            this.desTv.setText(ResUtil.fromHtml(desTxt));
            this.solutionCode = 100;
        } else if (reason == 4) {
            deviceStatusIv.setImageResource(R.mipmap.new_h5026_details_btn_link_fail);
            wifiStatusTv.setImageResource(R.mipmap.new_popup_wifi_pics_not_load);
            String des = "<font color='#00ACE7'>" + ResUtil.getString(R.string.temhum_solution_des) + "</font>";
            String desTxt = ResUtil.getStringFormat(R.string.temhum_dialog_wifi_reason_des_wifi_connect_fail, des);
            this.desTv.setText(ResUtil.fromHtml(desTxt));
            this.solutionCode = 101;
        } else if (reason == 3) {
            deviceStatusIv.setImageResource(R.mipmap.new_h5026_details_btn_link);
            wifiStatusTv.setImageResource(R.mipmap.new_h5026_details_btn_link_fail);
            String des = "<font color='#00ACE7'>" + ResUtil.getString(R.string.temhum_solution_des) + "</font>";
            String desTxt = ResUtil.getStringFormat(R.string.temhum_dialog_wifi_reason_des_wifi_connect_net_fail, des);
            this.desTv.setText(ResUtil.fromHtml(desTxt));
            this.solutionCode = 102;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.compoent_dialog_th_wifi_error_reason_hint;
    }

    @Override
    protected int getWidth() {
        // Multiplies before dividing so the integer division keeps precision: a 1080 px wide
        // screen gives 1080 * 335 / 375 = 964 px.
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    @OnClick(R2.id.contact_consumer_service)
    public void onClickContactConsumerService() {
        // Rapid repeat taps are ignored, so one burst of taps sends one email.
        if (ClickUtil.instance.isRapidClick()) return;
        EmailUtil.sendErrorEmail(context, this.email);
        hide();
    }

    @OnClick(R2.id.got_it)
    public void onClickGotIt() {
        if (ClickUtil.instance.isRapidClick()) return;
        hide();
    }

    @OnClick(R2.id.des)
    public void onClickDes() {
        if (ClickUtil.instance.isRapidClick()) return;
        // For a reason without a solution page, the text is tappable but does nothing.
        if (solutionCode == -1) return;
        Bundle bundle = new Bundle();
        bundle.putString("url", Constant.getSolutionUrl(sku, solutionCode));
        bundle.putString("title", ResUtil.getString(R.string.temhum_solution_des));
        // The dialog is not hidden, so it stays open behind the web page.
        JumpUtil.jump(context, WebActivity.class, bundle);
    }
}
