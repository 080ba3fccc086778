/*
 * Turns taps on a timer panel into EventTimerV4Click events on the default EventBus. The types are
 * 2 for the first time text, 1 for the timer_switch_2 view and 3 for the second container. Each
 * handler drops rapid repeat taps first.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;

import org.greenrobot.eventbus.EventBus;

public class TimerUIV4 extends AbsUI {
    @BindView(R2.id.timer_container_1)
    View timerContainer1;
    @BindView(R2.id.timer_showing_1)
    TextView timerShowing1Tv;
    @BindView(R2.id.timer_switch_1)
    ImageView timerSwitch1Iv;
    @BindView(R2.id.timer_container_2)
    View timerContainer2;
    @BindView(R2.id.timer_showing_2)
    TextView timerShowing2Tv;

    /**
     * Protected, so it is built only from this package or a subclass. It passes no activity and
     * layout 0 to AbsUI.
     */
    protected TimerUIV4() {
        super(null, 0);
    }

    @OnClick(R2.id.timer_showing_1)
    public void onClickTimerShowing() {
        if (ClickUtil.instance.isRapidClick()) return;
        EventTimerV4Click.post(2);
    }

    @OnClick(R2.id.timer_switch_2)
    public void onClickTimerSwitch() {
        if (ClickUtil.instance.isRapidClick()) return;
        EventTimerV4Click.post(1);
    }

    @OnClick(R2.id.timer_container_2)
    public void onClickTimerContainer2() {
        if (ClickUtil.instance.isRapidClick()) return;
        EventTimerV4Click.post(3);
    }

    public static class EventTimerV4Click{
        public int type;

        private EventTimerV4Click(){

        }

        /**
         * Only the type is carried; there is no row index as in the V3 event.
         */
        static void post(int type){
            EventTimerV4Click click=new EventTimerV4Click();
            click.type=type;
            EventBus.getDefault().post(click);
        }
    }

}
