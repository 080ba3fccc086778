/*
 * Shows two timer rows, each a start–end time text with an on/off switch icon, and turns taps on
 * them into events on the default EventBus. showTimer fills the one row chosen by its index. Each
 * click handler first drops rapid repeat taps through ClickUtil, then posts an EventTimerV3Click.
 * That event carries the row (0 first, 1 second) and the tap type (1 switch, 2 time text) for
 * subscribers to act on. The view fields are filled by TimerUIV3_ViewBinding.
 */
package com.lanronia.ui.component;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TimeFormatM;

import org.greenrobot.eventbus.EventBus;

public class TimerUIV3 extends AbsUI {
    @BindView(R2.id.timer_showing)
    TextView timerShowingTv;
    @BindView(R2.id.timer_switch)
    ImageView timerSwitchIv;
    @BindView(R2.id.timer_showing_2)
    TextView timerShowing2Tv;
    @BindView(R2.id.timer_switch_2)
    ImageView timerSwitch2Iv;

    public TimerUIV3(AppCompatActivity activity) {
        super(activity, R.layout.compoent_timer_ui_3);
    }

    /**
     * Joins the two times from TimeFormatM with "-" and picks the switch icon from the on flag.
     * For example, 8:00 to 22:30 gives the formatted 8:00, a dash, then the formatted 22:30.
     */
    public void showTimer(int index, boolean on, int startHour, int startMin, int endHour, int endMin) {
        String showing = TimeFormatM.getInstance().formatHourMinuteOfDay(startHour, startMin)
                + "-" + TimeFormatM.getInstance().formatHourMinuteOfDay(endHour, endMin);
        int onRes;
        if (on) {
            onRes = R.mipmap.new_public_btn_switch_on;
        } else {
            onRes = R.mipmap.new_public_btn_switch_off;
        }
        // Only index 1 targets the second row; 0 or any other value writes the first row.
        if (index == 1) {
            timerShowing2Tv.setText(showing);
            timerSwitch2Iv.setImageResource(onRes);
        } else {
            timerShowingTv.setText(showing);
            timerSwitchIv.setImageResource(onRes);
        }
    }

    @OnClick(R2.id.timer_showing)
    public void onClickTimerShowing() {
        // A tap that ClickUtil flags as rapid is ignored and posts nothing.
        if (ClickUtil.instance.isRapidClick()) return;
        EventTimerV3Click.post(0, 2);
    }

    /**
     * 简单的说，控制 on 或者 off
     */
    @OnClick(R2.id.timer_switch)
    public void onClickTimerSwitch() {
        if (ClickUtil.instance.isRapidClick()) return;
        EventTimerV3Click.post(0, 1);
    }

    @OnClick(R2.id.timer_showing_2)
    public void onClickTimerShowing2() {
        if (ClickUtil.instance.isRapidClick()) return;
        EventTimerV3Click.post(1, 2);
    }

    /**
     * 简单的说，控制 on 或者 off
     */
    @OnClick(R2.id.timer_switch_2)
    public void onClickTimerSwitch2() {
        if (ClickUtil.instance.isRapidClick()) return;
        EventTimerV3Click.post(1, 1);
    }


    public static class EventTimerV3Click {
        /**
         * The row that was tapped: 0 for the first, 1 for the second.
         */
        public int index;
        /**
         * 1 点击 开关按钮
         * 2 点击 时间视图
         */
        public int type;

        private EventTimerV3Click() {
        }

        /**
         * Builds a new event for each tap. Being package-private, it can only be called from this
         * package.
         */
        static void post(int index, int type) {
            EventTimerV3Click eventTimerV3Click = new EventTimerV3Click();
            eventTimerV3Click.index = index;
            eventTimerV3Click.type = type;
            EventBus.getDefault().post(eventTimerV3Click);
        }
    }
}
