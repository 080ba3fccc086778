/*
 * Base class for a device card built from ui_main_type_t1, whose size depends on its item type.
 * Type 1 is a card about 0.47 of the screen wide that takes one span, and any other type is a
 * full-width row that takes two. onSetItemType resizes the card and moves the name, the switch-off
 * image and the icon by rewriting their existing layout params, with every size a fraction of the
 * screen width. Subclasses supply the model type and the two switch click handlers.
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
import com.lanronia.base2home.main.AbsMainModel;
import com.lanronia.base2home.main.ItemEventView;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public abstract class ItemViewT1<T extends AbsMainModel> extends ItemEventView<T> {

    @BindView(R2.id.tv_name)

    public TextView tvName;

    @BindView(R2.id.iv_icon)

    public ImageView ivIcon;

    @BindView(R2.id.iv_wifi)

    public ImageView ivWifi;

    @BindView(R2.id.iv_bt)

    public ImageView ivBT;

    @BindView(R2.id.iv_qa)

    public ImageView ivQa;

    @BindView(R2.id.iv_switch_off)

    public ImageView ivSwitchOff;

    @BindView(R2.id.iv_switch_on)

    public ImageView ivSwitchOn;

    @BindView(R2.id.rl_item)

    public PercentRelativeLayout rlItem;



    public ItemViewT1(Context context) {

        super(context);

    }



    @Override

    public int getLayoutRes() {

        return R.layout.ui_main_type_t1;

    }



    @Override

    public View getQaView() {

        return ivQa;

    }



    @Override

    public int getItemViewHeight() {

        // On a 375 px wide screen, type 1 gives (int) 157.5 = 157 and any other type gives (int)
        // 112.0 = 112. These match the rlItem heights set in onSetItemType.
        return (int) (itemType == 1 ? AppUtil.getScreenWidth() * 0.42f : AppUtil.getScreenWidth() * 0.298667f);

    }



    @Override

    public int getSpanSize() {

        return itemType == 1 ? 1 : 2;

    }



    @Override

    public void onSetItemType(int itemType) {

        super.onSetItemType(itemType);

        // These params objects are the views' own and are reused across calls, so each branch
        // removes the rules the other branch adds. Without that, switching type back and forth
        // would leave both ALIGN_PARENT_TOP and ALIGN_PARENT_BOTTOM on the switch.
        RelativeLayout.LayoutParams lpTvName = (PercentRelativeLayout.LayoutParams) tvName.getLayoutParams();

        RelativeLayout.LayoutParams lpSwitchOff = (PercentRelativeLayout.LayoutParams) ivSwitchOff.getLayoutParams();

        RelativeLayout.LayoutParams lpIvIcon = (PercentRelativeLayout.LayoutParams) ivIcon.getLayoutParams();

        RelativeLayout.LayoutParams lpRlItem = (PercentRelativeLayout.LayoutParams) rlItem.getLayoutParams();



        if (itemType == 1) {

            // On a 375 px screen this is (int) 177.975 = 177 wide and 157 high.
            lpRlItem.width = (int) (AppUtil.getScreenWidth() * 0.4746f);

            lpRlItem.height = (int) (AppUtil.getScreenWidth() * 0.42f);

            rlItem.setLayoutParams(lpRlItem);



            lpTvName.width = (int) (AppUtil.getScreenWidth() * 0.2667f);

            tvName.setLayoutParams(lpTvName);



            lpSwitchOff.removeRule(RelativeLayout.ALIGN_PARENT_TOP);

            lpSwitchOff.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            lpSwitchOff.addRule(RelativeLayout.ALIGN_PARENT_END);

            lpSwitchOff.bottomMargin = (int) (AppUtil.getScreenWidth() * 0.032f);

            lpSwitchOff.topMargin = 0;

            // rightMargin and the end margin are both set to the same value, so the offset holds
            // whether the left/right or the start/end margin is the one resolved.
            lpSwitchOff.rightMargin = (int) (AppUtil.getScreenWidth() * 0.109333f);

            lpSwitchOff.setMarginEnd((int) (AppUtil.getScreenWidth() * 0.109333f));

            ivSwitchOff.setLayoutParams(lpSwitchOff);



            lpIvIcon.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            lpIvIcon.removeRule(RelativeLayout.CENTER_VERTICAL);

            // The icon's params are only changed here; they are applied once, after both branches.
            lpIvIcon.topMargin = (int) (AppUtil.getScreenWidth() * 0.072f);

        } else {

            lpRlItem.width = AppUtil.getScreenWidth();

            lpRlItem.height = (int) (AppUtil.getScreenWidth() * 0.298667f);

            rlItem.setLayoutParams(lpRlItem);



            lpTvName.width = (int) (AppUtil.getScreenWidth() * 0.45333f);

            tvName.setLayoutParams(lpTvName);



            lpSwitchOff.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            lpSwitchOff.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            lpSwitchOff.addRule(RelativeLayout.ALIGN_PARENT_END);

            lpSwitchOff.topMargin = (int) (AppUtil.getScreenWidth() * 0.08f);

            lpSwitchOff.bottomMargin = 0;

            lpSwitchOff.rightMargin = (int) (AppUtil.getScreenWidth() * 0.013333f);

            lpSwitchOff.setMarginEnd((int) (AppUtil.getScreenWidth() * 0.013333f));

            ivSwitchOff.setLayoutParams(lpSwitchOff);



            lpIvIcon.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            lpIvIcon.addRule(RelativeLayout.CENTER_VERTICAL);

            lpIvIcon.topMargin = 0;

        }

        ivIcon.setLayoutParams(lpIvIcon);

    }



    /**
     * The T1 card sets its sizes in onSetItemType; nothing else here follows the item type.
     */
    @Override
    public void onItemTypeChanged() {
    }

    /**
     * The binding calls this through a debounced listener, passing the clicked view.
     */
    @OnClick({R2.id.iv_switch_off})

    public abstract void onClickSwitchOff(View v);



    @OnClick({R2.id.iv_switch_on})

    public abstract void onClickSwitchOn(View v);

}
