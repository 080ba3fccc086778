/*
 * A list item view whose layout takes one of two shapes set by itemType: 1 is a compact cell and
 * any other value is a wide row. Its span, its height and the placement of the name, defend
 * button, ring progress, icon and unread badge all follow that value, with every size a fraction
 * of the screen width. Subclasses supply the icon and the answers for which optional views show,
 * and onItemTypeChanged applies them. Clicks on the defend button reach the subclass's
 * onClickBtnDefendSwitch through ItemViewT3_ViewBinding.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.custom.RingProgressBar;
import com.lanronia.base2home.custom.UnreadView;
import com.lanronia.base2home.main.AbsMainModel;
import com.lanronia.base2home.main.ItemEventView;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public abstract class ItemViewT3<T extends AbsMainModel> extends ItemEventView<T> {
    /**
     * These fields are filled in by ItemViewT3_ViewBinding rather than by this class, so each one
     * is null until that binding runs and again after its unbind.
     */
    @BindView(R2.id.flag)
    public View flag;
    @BindView(R2.id.iv_qa)
    public ImageView ivQa;
    @BindView(R2.id.iv_battery)
    public ImageView ivBattery;
    @BindView(R2.id.iv_wifi)
    public ImageView ivWifi;
    @BindView(R2.id.tv_status)
    public TextView tvStatus;
    @BindView(R2.id.iv_icon)
    public ImageView ivIcon;
    @BindView(R2.id.tv_name)
    public TextView tvName;
    @BindView(R2.id.iv_defend)
    public ImageView ivDefend;
    @BindView(R2.id.ring_progress_bar)
    public RingProgressBar ringProgressBar;
    @BindView(R2.id.unread)
    public UnreadView unread;
    @BindView(R2.id.device_order_bg)
    public TextView deviceOrderBg;
    @BindView(R2.id.device_order)
    public TextView deviceOrder;
    @BindView(R2.id.rl_item)
    public PercentRelativeLayout rlItem;

    public ItemViewT3(Context context) {
        super(context);
    }

    /**
     * This resource is set on ivIcon each time onItemTypeChanged runs.
     */
    protected abstract int getIconRes();

    /**
     * This and the three predicates below are read only in onItemTypeChanged. There false maps to
     * GONE, so a hidden view gives up its space; this one drives deviceOrder and deviceOrderBg
     * together.
     */
    protected abstract boolean isDeviceOrderVisible();

    protected abstract boolean isWifiVisible();

    protected abstract boolean isStatusVisible();

    protected abstract boolean isRingProgressVisible();

    @Override
    protected View getQaView() {
        return ivQa;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ui_main_type_t3;
    }

    /**
     * Any itemType other than 1, including 0, gets two spans.
     */
    @Override
    public int getSpanSize() {
        return itemType == 1 ? 1 : 2;
    }

    /**
     * This uses the same factors that onSetItemType gives rlItem's height, so the reported height
     * matches the laid-out item. On a 1080 px screen, type 1 gives (int)(1080 * 0.42) = 453 and
     * any other type gives (int)(1080 * 0.298667) = 322.
     */
    @Override
    public int getItemViewHeight() {
        return (int) (AppUtil.getScreenWidth() * (itemType == 1 ? 0.42f : 0.298667f));
    }

    @Override
    public void onSetItemType(int itemType) {
        super.onSetItemType(itemType);
        // These casts require each view's parent to be a PercentRelativeLayout; otherwise a
        // ClassCastException is thrown here.
        PercentRelativeLayout.LayoutParams paramsTvName = (PercentRelativeLayout.LayoutParams) tvName.getLayoutParams();
        PercentRelativeLayout.LayoutParams paramsIvDefend = (PercentRelativeLayout.LayoutParams) ivDefend.getLayoutParams();
        PercentRelativeLayout.LayoutParams paramsProgressBar = (PercentRelativeLayout.LayoutParams) ringProgressBar.getLayoutParams();
        PercentRelativeLayout.LayoutParams paramsRl = (PercentRelativeLayout.LayoutParams) rlItem.getLayoutParams();
        PercentRelativeLayout.LayoutParams paramsUnread = (PercentRelativeLayout.LayoutParams) unread.getLayoutParams();
        PercentRelativeLayout.LayoutParams paramsIcon = (PercentRelativeLayout.LayoutParams) ivIcon.getLayoutParams();
        // Each branch removes the rules the other branch adds before adding its own. This lets a
        // reused view switch types without keeping both ALIGN_PARENT_TOP and ALIGN_PARENT_BOTTOM,
        // or both END and CENTER_HORIZONTAL.
        if(itemType == 1){
            // In the compact cell on a 1080 px screen, rlItem becomes (int)(1080 * 0.4746) = 512
            // by 453 px.
            paramsRl.width = (int) (AppUtil.getScreenWidth() * 0.4746f);
            paramsRl.height = (int) (AppUtil.getScreenWidth() * 0.42f);
            rlItem.setLayoutParams(paramsRl);
            paramsTvName.width = (int)(AppUtil.getScreenWidth() * 0.2667f);
            tvName.setLayoutParams(paramsTvName);
            // The defend button and ring bar move to the bottom centre, and their top and end
            // margins are zeroed because they served only the top-end placement. Both views get
            // identical rules and margins in each type, so they share one anchor.
            paramsIvDefend.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            paramsIvDefend.removeRule(RelativeLayout.ALIGN_PARENT_END);
            paramsIvDefend.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            paramsIvDefend.addRule(RelativeLayout.CENTER_HORIZONTAL);
            paramsIvDefend.bottomMargin = (int)(AppUtil.getScreenWidth() * 0.028f);
            paramsIvDefend.topMargin = 0;
            paramsIvDefend.rightMargin = 0;
            paramsIvDefend.setMarginEnd(0);
            ivDefend.setLayoutParams(paramsIvDefend);
            paramsProgressBar.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            paramsProgressBar.removeRule(RelativeLayout.ALIGN_PARENT_END);
            paramsProgressBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            paramsProgressBar.addRule(RelativeLayout.CENTER_HORIZONTAL);
            paramsProgressBar.bottomMargin = (int)(AppUtil.getScreenWidth() * 0.028f);
            paramsProgressBar.topMargin = 0;
            paramsProgressBar.rightMargin = 0;
            paramsProgressBar.setMarginEnd(0);
            ringProgressBar.setLayoutParams(paramsProgressBar);
            // Dropping CENTER_VERTICAL lets topMargin pin the icon near the top.
            paramsIcon.removeRule(RelativeLayout.CENTER_VERTICAL);
            paramsIcon.topMargin = (int)(AppUtil.getScreenWidth() * 0.072f);
            ivIcon.setLayoutParams(paramsIcon);
            // leftMargin and the start margin always get the same value.
            paramsUnread.topMargin = (int)(AppUtil.getScreenWidth() * 0.069333f);
            paramsUnread.leftMargin = (int)(AppUtil.getScreenWidth() * 0.138667f);
            paramsUnread.setMarginStart((int)(AppUtil.getScreenWidth() * 0.138667f));
        }else{
            // The wide row uses the full screen width and the same height factor as
            // getItemViewHeight.
            paramsRl.width = AppUtil.getScreenWidth();
            paramsRl.height = (int) (AppUtil.getScreenWidth() * 0.298667f);
            rlItem.setLayoutParams(paramsRl);
            paramsTvName.width = (int)(AppUtil.getScreenWidth() * 0.45333f);
            tvName.setLayoutParams(paramsTvName);
            paramsIvDefend.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            paramsIvDefend.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            paramsIvDefend.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            paramsIvDefend.addRule(RelativeLayout.ALIGN_PARENT_END);
            paramsIvDefend.topMargin = (int) (AppUtil.getScreenWidth() * 0.08f);
            paramsIvDefend.bottomMargin = 0;
            // rightMargin and the end margin are kept equal here as well.
            paramsIvDefend.rightMargin = (int) (AppUtil.getScreenWidth() * 0.013333f);
            paramsIvDefend.setMarginEnd((int) (AppUtil.getScreenWidth() * 0.013333f));
            ivDefend.setLayoutParams(paramsIvDefend);
            paramsProgressBar.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            paramsProgressBar.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            paramsProgressBar.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            paramsProgressBar.addRule(RelativeLayout.ALIGN_PARENT_END);
            paramsProgressBar.topMargin = (int) (AppUtil.getScreenWidth() * 0.08f);
            paramsProgressBar.bottomMargin = 0;
            paramsProgressBar.rightMargin = (int) (AppUtil.getScreenWidth() * 0.013333f);
            paramsProgressBar.setMarginEnd((int) (AppUtil.getScreenWidth() * 0.013333f));
            ringProgressBar.setLayoutParams(paramsProgressBar);
            // CENTER_VERTICAL comes back and topMargin is zeroed so the icon centres in the
            // shorter row.
            paramsIcon.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsIcon.topMargin = 0;
            ivIcon.setLayoutParams(paramsIcon);
            paramsUnread.topMargin = (int)(AppUtil.getScreenWidth() * 0.056f);
            paramsUnread.leftMargin = (int)(AppUtil.getScreenWidth() * 0.125333f);
            paramsUnread.setMarginStart((int)(AppUtil.getScreenWidth() * 0.125333f));
        }
        // This runs once for both branches, which only edit paramsUnread.
        unread.setLayoutParams(paramsUnread);
    }

    /**
     * Each subclass handles the defend toggle, and the generated binding wires the iv_defend click
     * to it.
     */
    @OnClick(R2.id.iv_defend)
    public abstract void onClickBtnDefendSwitch(View btn);

    @Override
    public void onItemTypeChanged() {
        // The subclass predicates are read again on every call, so a change in their answers shows
        // only when this runs again.
        deviceOrder.setVisibility(isDeviceOrderVisible() ? View.VISIBLE : View.GONE);
        deviceOrderBg.setVisibility(isDeviceOrderVisible() ? View.VISIBLE : View.GONE);
        ivWifi.setVisibility(isWifiVisible() ? View.VISIBLE : View.GONE);
        tvStatus.setVisibility(isStatusVisible() ? View.VISIBLE : View.GONE);
        ringProgressBar.setVisibility(isRingProgressVisible() ? View.VISIBLE : View.GONE);
        ivIcon.setImageResource(getIconRes());
    }
}
