/*
 * Timer row that shows a start-to-end time span and an on/off switch image, and reports taps as
 * EventBus events. updateTimer formats both ends through TimeFormatM and picks the switch image
 * from hasOid. A tap on the switch posts code 1 and a tap on the text posts code 2. Each tap is
 * skipped when ClickUtil reports a rapid click.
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

public class TimerUIV1 extends AbsUI {
    @BindView(R2.id.timer_showing)
    TextView timerShowingTv;
    @BindView(R2.id.timer_switch)
    ImageView timerSwitchIv;

    public TimerUIV1(AppCompatActivity activity) {
        super(activity, R.layout.compoent_timer_ui_1);
    }

    public void updateTimer(boolean hasOid, int startTime, int realStartTime, int endTime, int realEndTime) {
        String start = TimeFormatM.getInstance().formatHourMinuteOfDay(startTime, realStartTime);
        String end = TimeFormatM.getInstance().formatHourMinuteOfDay(endTime, realEndTime);
        // The two formatted times are joined by a hyphen; start text 08:00 and end text 18:30
        // display as 08:00-18:30.
        String show = start + "-" + end;
        timerShowingTv.setText(show);

        timerSwitchIv.setImageResource(hasOid ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    @OnClick(R2.id.timer_switch)
    public void onClickTimerSwitch() {
        if (ClickUtil.instance.isRapidClick()) return;
        EventTimerV1Click.post(1);
    }

    @OnClick(R2.id.timer_showing)
    public void onClickTimerShowing() {
        if (ClickUtil.instance.isRapidClick()) return;
        EventTimerV1Click.post(2);
    }

    /**
     * The tapped control is carried in code, 1 for the switch and 2 for the time text; the private
     * constructor leaves post as the only way to create one.
     */
    public static class EventTimerV1Click {
        public int code;

        private EventTimerV1Click() {
        }

        static void post(int code) {
            EventTimerV1Click eventTimerV1Click = new EventTimerV1Click();
            eventTimerV1Click.code = code;
            EventBus.getDefault().post(eventTimerV1Click);
        }
    }

}
