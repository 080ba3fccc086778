/*
 * Screen that shows two timers, each as a time range with an on/off switch, and lets the user edit
 * or toggle them. A tap on a row opens TimeDialogV1 seeded with that timer's range. The picked
 * range goes to applyTimer, which refuses it if it overlaps the other open timer; otherwise it
 * shows a loading dialog and posts an EventSetTimer carrying an edited copy. The held timers
 * change only when an EventTimerResult arrives. The loading and time dialogs share the key
 * "TimerAc", so closeDialogs can dismiss both when the screen leaves.
 */
package com.lanronia.h6001.adjust;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.custom.LoadingDialog;
import com.solritor.base2app.ui.AbsEventActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.h6001.R;
import com.lanronia.h6001.R2;
import com.lanronia.ui.dialog.TimeDialogV1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimerAc extends AbsEventActivity{

    @BindView(R2.id.time_showing_1)
    TextView timerShowing1Tv;
    @BindView(R2.id.timer_switch_1)
    ImageView timerSwitch1Iv;
    @BindView(R2.id.time_showing_2)
    TextView timerShowing2Tv;
    @BindView(R2.id.timer_switch_2)
    ImageView timerSwitch2Iv;
    /**
     * Current state of the two timers; onCreate and onEventTimerResult replace these objects, and
     * the handlers only ever post edited copies of them.
     */
    private TimerInfo timerInfo1 = new TimerInfo();
    private TimerInfo timerInfo2 = new TimerInfo();

    /**
     * Set by the first closeDialogs call; it makes finish, onBackPressed and onDestroy dismiss the
     * dialogs only once and stops onEventCloseTimerAc from finishing twice.
     */
    private boolean finishing;

    @Override
    protected boolean isLightMode() {
        return false;
    }

    /**
     * Two ranges conflict when they share at least one minute of the day, with both ends counted;
     * for example 08:00-09:00 and 09:00-10:00 conflict because both hold minute 540. A closed
     * other timer never conflicts.
     */
    private boolean isConflicting(int start_hour, int start_minute, int end_hour, int end_minute, TimerInfo otherTimer) {
        if (!otherTimer.isOpen()) {
            return false;
        }
        ArrayList<Integer> timingList = buildMinuteList(start_hour, start_minute, end_hour, end_minute);
        ArrayList<Integer> allList = new ArrayList<>();
        ArrayList<Integer> list = buildMinuteList(otherTimer.openHour, otherTimer.openMin, otherTimer.closeHour, otherTimer.closeMin);
        allList.addAll(list);
        for (Integer min : allList) {
            if (timingList.contains(min)) {
                return true;
            }
        }
        return false;
    }

    private void closeDialogs() {
        if (!finishing) {
            finishing = true;
            hideLoading();
            TimeDialogV1.sendHideEvent("TimerAc");
        }
    }

    /**
     * Lists every minute of the day from start to end inclusive, in minutes since midnight (0 to
     * 1439). For example 22:00-01:00 gives 1320..1439 then 0..60, which is 181 entries.
     */
    private ArrayList<Integer> buildMinuteList(int start_hour, int start_minute, int end_hour, int end_minute) {
        int start_minutes = start_hour * 60 + start_minute;
        int end_minutes = end_hour * 60 + end_minute;
        ArrayList<Integer> minuteList = new ArrayList<>();
        // Equal start and end fall into the wrapping branch and cover the whole day; for
        // 10:00-10:00 that is 600..1439 plus 0..600, so minute 600 appears twice.
        if (end_minutes > start_minutes) {
            for (int i = start_minutes; i <= end_minutes; i++) {
                minuteList.add(i);
            }
        } else {
            // the range wraps past midnight
            for (int i = start_minutes; i < 24 * 60; i++) {
                minuteList.add(i);
            }
            for (int i = 0; i <= end_minutes; i++) {
                minuteList.add(i);
            }
        }
        return minuteList;
    }

    /**
     * Joins the formatted start and end times with a hyphen.
     */
    private String formatRange(int start_hour, int start_minute, int end_hour, int end_minute) {
        StringBuilder builder = new StringBuilder();
        builder.append(TimeFormatM.getInstance().formatHourMinuteOfDay(start_hour, start_minute));
        builder.append("-");
        builder.append(TimeFormatM.getInstance().formatHourMinuteOfDay(end_hour, end_minute));
        return builder.toString();
    }

    private void hideLoading() {
        LoadingDialog.hideByKey("TimerAc");
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayout() {
        return R.layout.compoent_ac_timer_layout_v1;
    }

    /**
     * Opens this screen with both timers as extras; onCreate reads them back under the same keys.
     */
    static void start(Context context, TimerInfo timerInfo1, TimerInfo timerInfo2) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_ac_key_timer_info1", timerInfo1);
        bundle.putSerializable("intent_ac_key_timer_info2", timerInfo2);
        JumpUtil.jumpWithBundle(context, TimerAc.class, bundle);
    }

    /**
     * who is 0 for the first timer and 1 for the second. On a conflict only a toast is shown:
     * nothing is sent and no loading dialog appears.
     */
    private void applyTimer(TimerInfo otherTimer, TimerInfo timingTimer, int who, int start_hour, int start_minute, int end_hour, int end_minute) {
        if (isConflicting(start_hour, start_minute, end_hour, end_minute, otherTimer)) {
            toast(R.string.conflict_time_hint);
            return;
        }
        showSending();
        // The edit goes into a copy, so the held timer and its row stay unchanged until the device
        // result comes back. Saving a range also switches the timer on.
        TimerInfo copy = timingTimer.copy();
        copy.setOpen(true);
        copy.openHour = start_hour;
        copy.openMin = start_minute;
        copy.closeHour = end_hour;
        copy.closeMin = end_minute;
        EventSetTimer.post(who, copy);
    }

    /**
     * Keyed "TimerAc" so hideLoading and closeDialogs can dismiss it.
     */
    private void showSending() {
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 60000L)
                .setEventKey("TimerAc").show();
    }

    /**
     * The dialog starts from the edited timer's range; its callback passes the picked range on to
     * applyTimer together with the other timer, which is used for the overlap check.
     */
    private void showTimeDialog(int who, TimerInfo timingTimer, TimerInfo otherTimer) {
        TimeDialogV1.create(this, timingTimer.openHour, timingTimer.openMin, timingTimer.closeHour, timingTimer.closeMin, false, (int start_hour, int start_minute, int end_hour, int end_minute) -> {
            applyTimer(otherTimer, timingTimer, who, start_hour, start_minute, end_hour, end_minute);
        })
                .setEventKey("TimerAc").show();
    }

    private void refreshViews() {
        timerShowing1Tv.setText(formatRange(timerInfo1.openHour, timerInfo1.openMin, timerInfo1.closeHour, timerInfo1.closeMin));
        timerSwitch1Iv.setImageResource(timerInfo1.isOpen() ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
        timerShowing2Tv.setText(formatRange(timerInfo2.openHour, timerInfo2.openMin, timerInfo2.closeHour, timerInfo2.closeMin));
        timerSwitch2Iv.setImageResource(timerInfo2.isOpen() ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    /**
     * Dialogs are dismissed before the activity finishes.
     */
    @Override
    public void finish() {
        closeDialogs();
        super.finish();
    }

    @OnClick(R2.id.timer_1)
    public void onClickTimerShwoing1() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        showTimeDialog(0, timerInfo1, timerInfo2);
    }

    @OnClick(R2.id.timer_2)
    public void onClickTimerShwoing2() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        showTimeDialog(1, timerInfo2, timerInfo1);
    }

    @OnClick(R2.id.timer_switch_1)
    public void onClickTimerSwitch1() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Switching on a timer whose range would overlap the other open timer opens the range
        // dialog instead, so the user picks a new range. Switching off never checks for overlap.
        if (!timerInfo1.isOpen() && isConflicting(timerInfo1.openHour, timerInfo1.openMin, timerInfo1.closeHour, timerInfo1.closeMin, timerInfo2)) {
            showTimeDialog(0, timerInfo1, timerInfo2);
        } else {
            // Posts a copy with the open flag flipped; the switch image changes only after a
            // successful EventTimerResult.
            showSending();
            TimerInfo copy = timerInfo1.copy();
            copy.setOpen(!copy.isOpen());
            EventSetTimer.post(0, copy);
        }
    }

    @OnClick(R2.id.timer_switch_2)
    public void onClickTimerSwitch2() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (!timerInfo2.isOpen() && isConflicting(timerInfo2.openHour, timerInfo2.openMin, timerInfo2.closeHour, timerInfo2.closeMin, timerInfo1)) {
            showTimeDialog(1, timerInfo2, timerInfo1);
        } else {
            showSending();
            TimerInfo copy = timerInfo2.copy();
            copy.setOpen(!copy.isOpen());
            EventSetTimer.post(1, copy);
        }
    }

    @OnClick(R2.id.btn_back)
    public void onClickBtnBack(View view) {
        // Disabled so further taps are ignored while the activity finishes.
        view.setEnabled(false);
        finish();
    }

    @Override
    public void onBackPressed() {
        closeDialogs();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra leaves the default empty TimerInfo in place.
        TimerInfo timerInfo1 = (TimerInfo) intent.getSerializableExtra("intent_ac_key_timer_info1");
        if (timerInfo1 != null) {
            this.timerInfo1 = timerInfo1;
        }
        TimerInfo timerInfo2 = (TimerInfo) intent.getSerializableExtra("intent_ac_key_timer_info2");
        if (timerInfo2 != null) {
            this.timerInfo2 = timerInfo2;
        }
        refreshViews();

        // Height for the top_flag view scales with screen width; for example a width of 1080 gives
        // 1080 * 61 / 750 = 87 with integer division.
        int statusbar_top_y = AppUtil.getScreenWidth() * 61 / 750;
        adjustViewHeight(R.id.top_flag, statusbar_top_y);
    }

    @Override
    protected void onDestroy() {
        closeDialogs();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventCloseTimerAc(EventCloseTimerAc eventCloseTimerAc) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("TimerAc", "onEventCloseTimerAc()");
        }
        // Skips finish when closeDialogs has already run.
        if (!finishing) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventTimerResult(EventTimerResult eventTimerResult) {
        // The loading dialog is hidden for either outcome. On failure the timers, the rows and any
        // open time dialog stay as they were.
        hideLoading();
        boolean result = eventTimerResult.success;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("TimerAc", "onEventTimerResult() result = " + result);
        }
        // On success oldTimerInfo replaces the first timer and newTimerInfo the second, each only
        // when non-null; the rows are then redrawn and the time dialog is closed.
        if (result) {
            TimerInfo oldTimerInfo = eventTimerResult.oldTimerInfo;
            if (oldTimerInfo != null) {
                this.timerInfo1 = oldTimerInfo;
            }
            TimerInfo newTimerInfo = eventTimerResult.newTimerInfo;
            if (newTimerInfo != null) {
                this.timerInfo2 = newTimerInfo;
            }
            refreshViews();
            TimeDialogV1.sendHideEvent("TimerAc");
        }
    }

}
