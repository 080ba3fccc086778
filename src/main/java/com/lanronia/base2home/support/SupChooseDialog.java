/*
 * Shows the choice dialog that appears after the floating support icon is tapped: jump to the
 * order-check screen, open feedback, or close. Each handler ignores rapid repeat clicks, and the
 * jump and feedback handlers record an analytics event tagged with the joined SKUs. Every handler
 * then hides the dialog. hide() also drops the view bindings and the context, so an instance
 * cannot be reused after hiding.
 */
package com.lanronia.base2home.support;

import android.content.Context;

import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.community.feedback.FbAcJump;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;

public class SupChooseDialog extends BaseEventDialog {
    private String[] skus;
    private boolean skuEnabled;

    public static SupChooseDialog create(Context context, boolean skuEnabled, String... skus) {
        return new SupChooseDialog(context, skuEnabled, skus);
    }

    private SupChooseDialog(Context context, boolean skuEnabled, String[] skus) {
        super(context);
        changeDialogOutside(false);
        immersionMode();
        this.skus = skus;
        this.skuEnabled = skuEnabled;
    }

    /**
     * Joins with underscores, e.g. {"A","B","C"} gives "A_B_C"; null or empty input gives an empty
     * string.
     */
    private String joinSkus(String[] skus) {
        if (skus == null || skus.length == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < skus.length; i++) {
            stringBuilder.append(skus[i]);
            if (i < skus.length - 1) {
                stringBuilder.append("_");
            }
        }
        return stringBuilder.toString();
    }

    public static void sendHideEvent() {
        // Posts a hide event keyed by this class's name rather than by an instance.
        DialogHideEvent.sendDialogHideEvent(SupChooseDialog.class.getName());
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_support_choose;
    }

    @Override
    protected int getWidth() {
        // Width is 335/375 of the screen with integer division, e.g. 1080 px gives 1080*335/375 =
        // 964 px.
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    @Override
    public void hide() {
        super.hide();
        unbinderButterKnife();
        // The context is cleared only after unbinding, so no bound click can reach a handler with
        // a null context.
        context = null;
    }

    @OnClick({R2.id.iv_replace, R2.id.back_goods})
    public void onClickBackGoods() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        recordClick("fast_back_click");
        JumpUtil.jump(context, Base2homeConfig.getConfig().getCheckOrderClass());

        hide();
    }

    @OnClick(R2.id.close)
    public void onClickClose() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        hide();
    }

    @OnClick({R2.id.iv_issue, R2.id.feedback_hint})
    public void onClickHelpHint() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // SKUs reach the feedback screen only when SKU use is enabled; otherwise null is passed.
        FbAcJump.jump(context, true, skuEnabled ? skus : null);
        recordClick("feedback_click");
        hide();
    }

    private void recordClick(String action) {
        // No analytics event is recorded when there are no SKUs to tag it with.
        if (skus == null || skus.length == 0) {
            return;
        }
        String joinSkus = joinSkus(skus);
        AnalyticsRecorder.getInstance().recordTimes(action, "sku", joinSkus);
    }
}
