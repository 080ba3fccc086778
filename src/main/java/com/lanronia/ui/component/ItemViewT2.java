/*
 * Base class for a device card built from ui_main_type_t2, binding views for a name, status text,
 * last time, unread marker and order badge. As with the T1 card, item type 1 gives a smaller card
 * that takes one span, and any other type gives a full-width row that takes two. onSetItemType
 * rewrites the existing layout params of the card, name, last-time text, unread marker and icon,
 * using fractions of the screen width. onItemTypeChanged then shows or hides the order badge,
 * unread marker and status text, and sets the icon, from four abstract hooks.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.custom.UnreadView;
import com.lanronia.base2home.main.AbsMainModel;
import com.lanronia.base2home.main.ItemView;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public abstract class ItemViewT2<T extends AbsMainModel> extends ItemView<T> {

    @BindView(R2.id.tv_name)

    public TextView tvName;

    @BindView(R2.id.iv_qa)

    public ImageView ivQa;

    @BindView(R2.id.tv_status)

    public TextView tvStatus;

    @BindView(R2.id.iv_icon)

    public ImageView ivIcon;



    @BindView(R2.id.rl_item)

    public PercentRelativeLayout rlItem;



    @BindView(R2.id.iv_battery)

    public ImageView ivBattery;



    @BindView(5536)

    public TextView deviceOrder;



    @BindView(5537)

    public TextView deviceOrderBg;



    @BindView(R2.id.tv_last_time)

    public TextView tvLastTime;



    @BindView(R2.id.unread)

    public UnreadView unread;



    @BindView(R2.id.flag)

    public View flag;



    public ItemViewT2(Context context) {

        super(context);

    }



    @Override

    protected int getLayoutRes() {

        return R.layout.ui_main_type_t2;

    }



    @Override

    protected View getQaView() {

        return ivQa;

    }



    @Override

    public int getItemViewHeight() {

        // On a 1080 px screen, type 1 gives (int) 453.6 = 453 and any other type gives (int)
        // 322.56 = 322.
        return (int) (itemType == 1 ? AppUtil.getScreenWidth() * 0.42f : AppUtil.getScreenWidth() * 0.298667f);

    }



    @Override

    public int getSpanSize() {

        return itemType == 1 ? 1 : 2;

    }



    @Override

    public void onSetItemType(int itemType) {

        super.onSetItemType(itemType);

        RelativeLayout.LayoutParams lpTvName = (PercentRelativeLayout.LayoutParams) tvName.getLayoutParams();

        RelativeLayout.LayoutParams lpRlItem = (PercentRelativeLayout.LayoutParams) rlItem.getLayoutParams();

        // Despite its name, lpTvStatus holds tvLastTime's params; tvStatus itself is never moved
        // here.
        RelativeLayout.LayoutParams lpTvStatus = (PercentRelativeLayout.LayoutParams) tvLastTime.getLayoutParams();

        RelativeLayout.LayoutParams lpUnread = (PercentRelativeLayout.LayoutParams) unread.getLayoutParams();

        RelativeLayout.LayoutParams lpIvIcon = (PercentRelativeLayout.LayoutParams) ivIcon.getLayoutParams();



        if (itemType == 1) {

            lpRlItem.width = (int) (AppUtil.getScreenWidth() * 0.4746f);

            lpRlItem.height = (int) (AppUtil.getScreenWidth() * 0.42f);

            rlItem.setLayoutParams(lpRlItem);



            lpTvName.width = (int) (AppUtil.getScreenWidth() * 0.2667f);

            lpTvName.topMargin = 0;

            // In the small card the name is aligned to the icon's bottom. The row branch removes
            // these two rules again, because the params object is reused across calls.
            lpTvName.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_icon);

            lpTvName.addRule(RelativeLayout.CENTER_VERTICAL);

            tvName.setLayoutParams(lpTvName);



            lpTvStatus.removeRule(RelativeLayout.ALIGN_START);

            lpTvStatus.removeRule(RelativeLayout.BELOW);

            // The last-time text moves from below the name to the bottom centre of the card, with
            // a bottom margin of about 5.7% of the screen width.
            lpTvStatus.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            lpTvStatus.addRule(RelativeLayout.CENTER_HORIZONTAL);

            lpTvStatus.topMargin = 0;

            lpTvStatus.bottomMargin = (int) (AppUtil.getScreenWidth() * 0.057333f);

            tvLastTime.setLayoutParams(lpTvStatus);



            lpUnread.topMargin = (int) (AppUtil.getScreenWidth() * 0.118667f);

            lpUnread.leftMargin = (int) (AppUtil.getScreenWidth() * 0.138667f);

            lpUnread.setMarginStart((int) (AppUtil.getScreenWidth() * 0.138667f));

            unread.setLayoutParams(lpUnread);



            // This uses integer arithmetic: a 1080 px screen gives 54000 / 375 = 144 px, truncated
            // like the float-based margins.
            lpIvIcon.topMargin = AppUtil.getScreenWidth() * 50 / 375;

        } else {

            lpRlItem.width = AppUtil.getScreenWidth();

            lpRlItem.height = (int) (AppUtil.getScreenWidth() * 0.298667f);

            rlItem.setLayoutParams(lpRlItem);



            lpTvName.width = (int) (AppUtil.getScreenWidth() * 0.701333f);

            lpTvName.removeRule(RelativeLayout.ALIGN_BOTTOM);

            lpTvName.removeRule(RelativeLayout.CENTER_VERTICAL);

            lpTvName.topMargin = (int) (AppUtil.getScreenWidth() * 0.009333f);

            tvName.setLayoutParams(lpTvName);



            lpTvStatus.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            lpTvStatus.removeRule(RelativeLayout.CENTER_HORIZONTAL);

            // The last-time text goes back under the name, start-aligned with it.
            lpTvStatus.addRule(RelativeLayout.ALIGN_START, R.id.tv_name);

            lpTvStatus.addRule(RelativeLayout.BELOW, R.id.tv_name);

            lpTvStatus.topMargin = (int) (AppUtil.getScreenWidth() * 0.016f);

            lpTvStatus.bottomMargin = 0;

            tvLastTime.setLayoutParams(lpTvStatus);



            lpUnread.topMargin = (int) (AppUtil.getScreenWidth() * 0.045333f);

            lpUnread.leftMargin = (int) (AppUtil.getScreenWidth() * 0.125333f);

            lpUnread.setMarginStart((int) (AppUtil.getScreenWidth() * 0.125333f));

            unread.setLayoutParams(lpUnread);



            // On a 1080 px screen this is 29160 / 375 = 77 px after integer division.
            lpIvIcon.topMargin = AppUtil.getScreenWidth() * 27 / 375;

        }

        ivIcon.setLayoutParams(lpIvIcon);

    }



    @Override

    public void onItemTypeChanged() {

        // isOrderVisible is called separately for the badge and its background, so the two agree
        // only if the hook returns the same value twice in a row.
        deviceOrderBg.setVisibility(isOrderVisible() ? View.VISIBLE : View.GONE);

        deviceOrder.setVisibility(isOrderVisible() ? View.VISIBLE : View.GONE);



        unread.setVisibility(hasUnread() ? View.VISIBLE : View.GONE);

        tvStatus.setVisibility(hasStatus() ? View.VISIBLE : View.GONE);

        // The icon resource is reapplied on every call, replacing whatever the layout or an
        // earlier call set.
        ivIcon.setImageResource(getIconRes());

    }



    protected abstract boolean isOrderVisible();



    protected abstract boolean hasUnread();



    protected abstract boolean hasStatus();



    protected abstract int getIconRes();

}
