/*
 * Builds the list card for the H7212 sensor. It gives AbsMain its layout, its SKU and "online" as
 * the status query command, and reshapes the card whenever the item type is set. Type 1 gives a
 * compact card of about half the screen width that spans one column. Any other type gives a
 * full-width card that spans two. Every size and margin is a fraction of the screen width, so the
 * card scales with the device instead of using fixed pixels.
 */
package com.lanronia.h721214.sku.h7212;

import android.content.Context;
import android.widget.RelativeLayout;

import com.lanronia.h721214.R;
import com.lanronia.h721214.sku.AbsMain;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

/**
 * 温湿度计
 */
public class MainH7212 extends AbsMain {


    public MainH7212(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.h721214_main_h7212;
    }

    @Override
    public int getSpanSize() {
        // The span matches the widths set in onSetItemType: one column for the compact card, which
        // is about 47% of the screen wide, and two columns for the full-width card.
        return itemType == 1 ? 1 : 2;
    }

    @Override
    protected String getOnlineCmd() {
        return "online";
    }

    @Override
    public String getSku() {
        return "H7212";
    }

    @Override
    public void onSetItemType(int type) {
        // The superclass runs first. The casts below need these views to sit in a
        // PercentRelativeLayout; a different params type would throw ClassCastException.
        super.onSetItemType(type);
        PercentRelativeLayout.LayoutParams layoutParamsName = (PercentRelativeLayout.LayoutParams) tvName.getLayoutParams();
        PercentRelativeLayout.LayoutParams layoutParamsAlert = (PercentRelativeLayout.LayoutParams) switchOff.getLayoutParams();
        PercentRelativeLayout.LayoutParams layoutParamsBg = (PercentRelativeLayout.LayoutParams) rlItem.getLayoutParams();
        PercentRelativeLayout.LayoutParams layoutParamsMsg = (PercentRelativeLayout.LayoutParams) unreadView.getLayoutParams();
        PercentRelativeLayout.LayoutParams layoutParamsIcon = (PercentRelativeLayout.LayoutParams) icon.getLayoutParams();
        if (type == 1) {
            // For the compact card on a 1080-pixel-wide screen, the background becomes 512 by 449
            // pixels (1080 × 0.4746 = 512.57 and 1080 × 0.416 = 449.28, truncated by the int
            // cast).
            layoutParamsBg.width = (int) (AppUtil.getScreenWidth() * 0.4746f);
            layoutParamsBg.height = (int) (AppUtil.getScreenWidth() * (0.416f));
            rlItem.setLayoutParams(layoutParamsBg);

            layoutParamsName.width = (int) (AppUtil.getScreenWidth() * 0.2667f);
            tvName.setLayoutParams(layoutParamsName);

            // The switch moves from the top edge to the bottom edge. The top rule is removed first
            // so the view is not anchored to both edges, and the top margin is set to zero so the
            // full-width offset does not carry over.
            layoutParamsAlert.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParamsAlert.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParamsAlert.bottomMargin = (int) (AppUtil.getScreenWidth() * 0.032f);
            layoutParamsAlert.topMargin = 0;
            layoutParamsAlert.rightMargin = (int) (AppUtil.getScreenWidth() * 0.109333f);
            // Both the right margin and the end margin are set, so the offset holds in
            // left-to-right and right-to-left layouts.
            layoutParamsAlert.setMarginEnd((int) (AppUtil.getScreenWidth() * 0.109333f));
            switchOff.setLayoutParams(layoutParamsAlert);

            layoutParamsMsg.topMargin = (int) (AppUtil.getScreenWidth() * 0.064f);
            layoutParamsMsg.leftMargin = (int) (AppUtil.getScreenWidth() * 0.138667f);
            layoutParamsMsg.setMarginStart((int) (AppUtil.getScreenWidth() * 0.138667f));
            unreadView.setLayoutParams(layoutParamsMsg);

            // Removing the bottom and vertical-centre rules lets the top margin alone place the
            // icon on the compact card.
            layoutParamsIcon.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParamsIcon.removeRule(RelativeLayout.CENTER_VERTICAL);
            layoutParamsIcon.topMargin = (int) (AppUtil.getScreenWidth() * 0.072f);
        } else {
            layoutParamsBg.width = AppUtil.getScreenWidth();
            layoutParamsBg.height = (int) (AppUtil.getScreenWidth() * 0.296f);
            rlItem.setLayoutParams(layoutParamsBg);

            layoutParamsName.width = (int) (AppUtil.getScreenWidth() * 0.45333f);
            tvName.setLayoutParams(layoutParamsName);

            layoutParamsAlert.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParamsAlert.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // For the full-width card, the switch sits 28/350 of the width from the top, which is
            // 86 pixels on a 1080-pixel screen.
            layoutParamsAlert.topMargin = (int) (AppUtil.getScreenWidth() * (28f / 350f));
            layoutParamsAlert.rightMargin = (int) (AppUtil.getScreenWidth() * 0.013333f);
            layoutParamsAlert.setMarginEnd((int) (AppUtil.getScreenWidth() * 0.013333f));
            layoutParamsAlert.bottomMargin = 0;
            switchOff.setLayoutParams(layoutParamsAlert);

            layoutParamsMsg.topMargin = (int) (AppUtil.getScreenWidth() * 0.04533f);
            layoutParamsMsg.leftMargin = (int) (AppUtil.getScreenWidth() * 0.125333f);
            layoutParamsMsg.setMarginStart((int) (AppUtil.getScreenWidth() * 0.125333f));
            unreadView.setLayoutParams(layoutParamsMsg);

            // These rules put back the ones the compact branch removes, so switching the type back
            // and forth leaves no stale anchors.
            layoutParamsIcon.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParamsIcon.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParamsIcon.topMargin = 0;
        }
        // The icon params are applied once, after the branch, because neither branch applies them
        // itself.
        icon.setLayoutParams(layoutParamsIcon);
    }
}
