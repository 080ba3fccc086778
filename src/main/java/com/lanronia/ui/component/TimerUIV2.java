/*
 * Timer row that shows caller-supplied status text. It posts an EventTimerV2Click on EventBus when
 * its container is tapped, unless the UI is disabled or ClickUtil counts the tap as rapid.
 */
package com.lanronia.ui.component;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;

import org.greenrobot.eventbus.EventBus;

public class TimerUIV2 extends AbsUI {
    @BindView(R2.id.timer_showing)
    TextView timerShowingTv;

    public TimerUIV2(AppCompatActivity activity) {
        super(activity, R.layout.compoent_timer_ui_2);
    }

    /**
     * The null check keeps this call harmless after unbind has cleared the field.
     */
    public void updateTimerStatus(String desc) {
        if (timerShowingTv != null) {
            timerShowingTv.setText(desc);
        }
    }

    @OnClick(R2.id.timer_container)
    public void onClickTimerContainer() {
        if (!isEnabled()) {
            return;
        }
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        EventTimerV2Click.post();
    }

    /**
     * Carries no data, so subscribers learn only that the container was tapped.
     */
    public static class EventTimerV2Click {

        private EventTimerV2Click() {
        }

        public static void post() {
            EventBus.getDefault().post(new EventTimerV2Click());
        }
    }
}
