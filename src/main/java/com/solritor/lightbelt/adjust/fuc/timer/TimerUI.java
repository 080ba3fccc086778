/*
 * Shows the device timer as a switch icon and a time-range label, and turns taps into TimerEvents
 * instead of changing its own state. updateTimerInfo stores and renders a TimerInfo. The switch
 * posts a copy with the flag flipped, and the label opens an auto-time dialog whose result comes
 * back through onTimeDone as an enabled TimerInfo. What is shown changes only when a caller passes
 * new info to updateTimerInfo.
 */
package com.solritor.lightbelt.adjust.fuc.timer;

import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solritor.base2app.util.AppUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.fuc.AbsUI;
import com.solritor.lightbelt.adjust.view.BaseAutoTimeDialog;
import com.solritor.lightbelt.alexa.group.AutoTimeInfo;

public class TimerUI extends AbsUI implements BaseAutoTimeDialog.AutoTimeDoneListener {
    private TimerInfo timerInfo;
    @BindView(R.id.adjust_time_label)
    TextView timeLabel;
    @BindView(R.id.adjust_time_switch)
    ImageView timeSwitch;

    public TimerUI(AppCompatActivity a) {
        super(a,R.layout.lightbelt_activity_adjust_timing_switch);
    }

    @Override
    public int getLayoutHeight() {
        // The height is 12.8% of the screen width, e.g. a 1080 px wide screen gives 138 px.
        return (int) (AppUtil.getScreenWidth() * 0.128f);
    }

    public void updateTimerInfo(TimerInfo timerInfo) {
        // The field is set before the null check, so passing null clears it and later taps return
        // early without posting anything.
        this.timerInfo = timerInfo;
        if (timerInfo == null) return;
        // check corrects the passed object in place, so the caller's instance is clamped too.
        timerInfo.check();
        int src = timerInfo.open ? R.drawable.btn_switch_on : R.drawable.btn_switch_off;
        timeSwitch.setImageResource(src);
        String timeStr = timerInfo.getDisplayTimeStr();
        timeLabel.setText(timeStr);
    }


    @OnClick(R.id.adjust_time_switch)
    public void onClickSwitch(View view) {
        if (isClickIgnored(view)) return;
        if (!canOperate()) return;
        if (timerInfo == null) return;
        view.setEnabled(false);
        // Posting a copy leaves the stored info unchanged; only the flag differs in the event.
        TimerInfo newTimerInfo = timerInfo.copy();
        newTimerInfo.open = !timerInfo.open;
        TimerEvent.sendTimerEvent(newTimerInfo);
        view.setEnabled(true);
    }

    @OnClick(R.id.adjust_time_label)
    public void onClickTimeLable(View view) {
        if (isClickIgnored(view)) return;
        if (!canOperate()) return;
        // The time range can be edited only while the timer is on.
        if (timerInfo == null || !timerInfo.open) return;
        view.setEnabled(false);
        AutoTimeInfo autoTimeInfo = new AutoTimeInfo(timerInfo.openHour, timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin);
        // The dialog itself keeps outside taps from closing it.
        BaseAutoTimeDialog.create(activity, autoTimeInfo)
                .setDoneListener(this)
                .show();
        view.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }

    /**
     * Closes the dialog through a static hide event, since no dialog reference is kept here;
     * onDestroy calls this before the base teardown.
     */
    public void dismissDialog() {
        BaseAutoTimeDialog.sendHideEvent();
    }


    @Override
    public void onTimeDone(AutoTimeInfo autoTimeInfo) {
        // Any time chosen in the dialog turns the timer on whatever the current flag is, and the
        // values are clamped before posting.
        TimerInfo newTimerInfo = new TimerInfo();
        newTimerInfo.open = true;
        newTimerInfo.openHour = autoTimeInfo.openHour;
        newTimerInfo.openMin = autoTimeInfo.openMin;
        newTimerInfo.closeHour = autoTimeInfo.closeHour;
        newTimerInfo.closeMin = autoTimeInfo.closeMin;
        newTimerInfo.check();
        TimerEvent.sendTimerEvent(newTimerInfo);
    }
}
