/*
 * Header panel for a two-channel TV light that shows a left and a right switch, each with a
 * matching light icon. updateSwitches maps a state code for each side to images and an enabled
 * state. Clicks on the switches and on the version first pass a rapid-click check and then go to
 * the OnClickListener given to the constructor. The ImageView fields are filled by the ButterKnife
 * binding, so they can be used only between bind and unbind.
 */
package com.lanronia.pact_tvlightv3.adjust;

import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.pact_tvlightv3.R;
import com.lanronia.pact_tvlightv3.R2;
import com.lanronia.ui.component.HeaderUI;

public class TVHeaderUI extends HeaderUI {
    /**
     * May be null; each click handler checks it before forwarding the click.
     */
    private OnClickListener clickListener;

    public TVHeaderUI(AppCompatActivity activity, String device, OnClickListener clickListener) {
        // Inflates the TV-specific header layout through the parent.
        super(activity, device, R.layout.tvlv3_ac_header_ui);
        this.clickListener = clickListener;
    }

    @BindView(R2.id.btn_switch_left)
    ImageView switch1;
    @BindView(R2.id.btn_switch_right)
    ImageView switch2;
    @BindView(R2.id.light_left)
    ImageView light1;
    @BindView(R2.id.light_right)
    ImageView light2;

    /**
     * Both sides follow the same rule. A value of 3 shows the on switch and the lit icon, and 2
     * shows the off switch and the unlit icon. Any other value shows the unavailable switch image
     * and the unlit icon, and disables the switch so it takes no clicks. For example,
     * updateSwitches(3, 0) turns the left side on and greys out the right.
     */
    public void updateSwitches(int left,int right) {
        if (3 == left) {
            switch1.setImageResource(R.mipmap.new_control_btn_card_switch_on);
            light1.setImageResource(R.mipmap.new_light_title_6053_one_on);
            switch1.setEnabled(true);
        } else if (2 == left) {
            switch1.setImageResource(R.mipmap.new_control_btn_card_switch_off);
            light1.setImageResource(R.mipmap.new_light_title_6053_one_off);
            switch1.setEnabled(true);
        } else {
            switch1.setImageResource(R.mipmap.new_control_btn_card_switch_off_un);
            light1.setImageResource(R.mipmap.new_light_title_6053_one_off);
            switch1.setEnabled(false);
        }
        if (3 == right) {
            switch2.setImageResource(R.mipmap.new_control_btn_card_switch_on);
            light2.setImageResource(R.mipmap.new_light_title_6053_one_on);
            switch2.setEnabled(true);
        } else if (2 == right) {
            switch2.setImageResource(R.mipmap.new_control_btn_card_switch_off);
            light2.setImageResource(R.mipmap.new_light_title_6053_one_off);
            switch2.setEnabled(true);
        } else {
            switch2.setImageResource(R.mipmap.new_control_btn_card_switch_off_un);
            light2.setImageResource(R.mipmap.new_light_title_6053_one_off);
            switch2.setEnabled(false);
        }
    }

    @OnClick(R2.id.btn_switch_left)
    public void onClickSwitchLeft() {
        // Fast repeated taps are dropped before they reach the listener or the usage counter.
        if (ClickUtil.instance.isRapidClick()) return;
        // The switch use is counted even when no listener is set.
        if (this.clickListener != null) {
            this.clickListener.onLeftSwitchClick();
        }
        //记录switch使用次数
        AnalyticsRecorder.getInstance().recordTimes("use_count", "switch_use", "times");
    }

    @OnClick(R2.id.btn_switch_right)
    public void onClickSwitchRight() {
        if (ClickUtil.instance.isRapidClick()) return;
        if (this.clickListener != null) {
            this.clickListener.onRightSwitchClick();
        }
        //记录switch使用次数
        AnalyticsRecorder.getInstance().recordTimes("use_count", "switch_use", "times");
    }

    @Override
    public void onClickVersion() {
        // Version clicks are not counted in analytics, unlike switch clicks.
        if (ClickUtil.instance.isRapidClick()) return;
        if (this.clickListener != null) {
            this.clickListener.onVersionClick();
        }
    }


    /**
     * Implemented by the screen that owns the header; this class calls the left, right and version
     * callbacks.
     */
    public interface OnClickListener {
        void onSwitchClick();

        void onLeftSwitchClick();

        void onRightSwitchClick();

        void onVersionClick();
    }
}
