/*
 * Screen for editing two on/off timers, each a TimerInfo with open and close times and an enabled
 * flag. start passes both timers in as serializable extras. An edit from the time picker or a
 * switch is posted as a changed copy through EventSetTimer with index 0 or 1 while a loading
 * dialog shows, and the local timers change only when an EventTimerResult reports success. Turning
 * a switch on first checks the other timer for shared minutes. Dialogs keyed by TAG are closed
 * once, by whichever of back, finish or onDestroy comes first.
 */
package com.lanronia.h7318.adjust;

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
import com.lanronia.h7318.R;
import com.lanronia.ui.dialog.TimeDialogV1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;

import java.util.ArrayList;
import java.util.ListIterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimerAc extends AbsEventActivity {
    @BindView(6975) TextView timerShowing1Tv;
    @BindView(7005) ImageView timerSwitch1Iv;
    @BindView(6976) TextView timerShowing2Tv;
    @BindView(7006) ImageView timerSwitch2Iv;
    private TimerInfo timerInfo1 = new TimerInfo();
    private TimerInfo timerInfo2 = new TimerInfo();
    /**
     * Set by dismissDialogs so the dialog cleanup runs at most once, and checked so
     * onEventCloseTimerAc does not finish a second time.
     */
    private boolean postDismiss;

    /**
     * Also the event key of the loading dialog and time picker, so the hide calls keyed by it
     * reach those dialogs.
     */
    private static final String TAG = "TimerAc";

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_ac_timer_layout_v1;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    static void start(Context context, TimerInfo timer1, TimerInfo timer2) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_ac_key_timer_info1", timer1);
        bundle.putSerializable("intent_ac_key_timer_info2", timer2);
        JumpUtil.jumpWithBundle(context, TimerAc.class, bundle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra keeps the default TimerInfo created with the field.
        TimerInfo timer1 = (TimerInfo) intent.getSerializableExtra("intent_ac_key_timer_info1");
        if (timer1 != null) {
            this.timerInfo1 = timer1;
        }
        TimerInfo timer2 = (TimerInfo) intent.getSerializableExtra("intent_ac_key_timer_info2");
        if (timer2 != null) {
            this.timerInfo2 = timer2;
        }
        refreshViews();
        // Height scales with screen width: 1080 pixels gives 1080*61/750 = 87 after integer
        // division.
        adjustViewHeight(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected boolean isLightMode() {
       return false;
    }

    @Override
    public void onBackPressed() {
        // finish calls dismissDialogs too; the postDismiss flag makes that second call do nothing.
        dismissDialogs();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        dismissDialogs();
        super.finish();
    }

    private void dismissDialogs() {
        if (!postDismiss) {
            postDismiss = true;
            dismissLoading();
            TimeDialogV1.sendHideEvent(TAG);
        }
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey(TAG);
    }

    @Override
    protected void onDestroy() {
        dismissDialogs();
        super.onDestroy();
    }

    private void refreshViews() {
        // Called only after creation and after a successful result, so the rows show the last
        // confirmed timers.
        timerShowing1Tv.setText(formatTimeRange(timerInfo1.openHour, timerInfo1.openMin, timerInfo1.closeHour, timerInfo1.closeMin));
        timerSwitch1Iv.setImageResource(timerInfo1.isOpen() ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
        timerShowing2Tv.setText(formatTimeRange(timerInfo2.openHour, timerInfo2.openMin, timerInfo2.closeHour, timerInfo2.closeMin));
        timerSwitch2Iv.setImageResource(timerInfo2.isOpen() ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    private String formatTimeRange(int openHour, int openMin, int closeHour, int closeMin) {
        StringBuilder stringBuilder = new StringBuilder();
        return stringBuilder.append(TimeFormatM.getInstance().formatHourMinuteOfDay(openHour, openMin)).append("-").append(TimeFormatM.getInstance().formatHourMinuteOfDay(closeHour, closeMin)).toString();
    }

    @OnClick(5399)
    public void onClickBtnBack(View view) {
        // Disabled at once so a second tap cannot call finish again before the screen closes.
        view.setEnabled(false);
        this.finish();
    }

    @OnClick(6980)
    public void onClickTimerShwoing1() {
        if (ClickUtil.instance.isRapidClick()) return;
        showTimePicker(0, timerInfo1);
    }

    @OnClick(6981)
    public void onClickTimerShwoing2() {
        if (ClickUtil.instance.isRapidClick()) return;
        showTimePicker(1, timerInfo2);
    }

    private void showTimePicker(int index, TimerInfo timerInfo) {
        // The picker's callback passes the chosen times to applyTimer with the index and the timer
        // it was opened for. setEventKey(TAG) lets sendHideEvent(TAG) close the picker.
        TimeDialogV1.create(this, timerInfo.openHour, timerInfo.openMin,
                timerInfo.closeHour, timerInfo.closeMin, false, (int openHour, int minOpen, int closeHour, int closeMin) -> applyTimer(timerInfo, index, openHour, minOpen, closeHour, closeMin))
                .setEventKey(TAG)
                .show();
    }

    private void applyTimer(TimerInfo timerInfo, int index, int openHour, int minOpen, int closeHour, int closeMin) {
        showLoading();
        // Works on a copy, so timerInfo keeps its confirmed values until EventTimerResult replaces
        // them. Choosing times also switches the timer on.
        TimerInfo info = timerInfo.copy();
        info.setOpen(true);
        info.openHour = openHour;
        info.openMin = minOpen;
        info.closeHour = closeHour;
        info.closeMin = closeMin;
        EventSetTimer.post(index, info);
    }

    private void showLoading() {
        // Keyed by TAG so dismissLoading and dismissDialogs can hide it.
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 60000L)
                .setEventKey(TAG)
                .show();
    }

    @OnClick(7005)
    public void onClickTimerSwitch1() {
        if (ClickUtil.instance.isRapidClick()) return;
        // Turning on a timer that overlaps the other one opens the picker instead
        if (!timerInfo1.isOpen() && isOverlapping(timerInfo1.openHour, timerInfo1.openMin, timerInfo1.closeHour, timerInfo1.closeMin, timerInfo2)) {
            showTimePicker(0, timerInfo1);
            return;
        }
        // Reached when switching off, or when switching on without overlap. The posted copy
        // carries the flipped isOpen while timerInfo1 waits for the result.
        showLoading();
        TimerInfo info = timerInfo1.copy();
        info.setOpen(!info.isOpen());
        EventSetTimer.post(0, info);
    }

    @OnClick(7006)
    public void onClickTimerSwitch2() {
        if (ClickUtil.instance.isRapidClick()) return;
        // Same as the first switch, with the roles of the two timers swapped and index 1.
        if (!timerInfo2.isOpen() && isOverlapping(timerInfo2.openHour, timerInfo2.openMin, timerInfo2.closeHour, timerInfo2.closeMin, timerInfo1)) {
            showTimePicker(1, timerInfo2);
            return;
        }
        showLoading();
        TimerInfo info = timerInfo2.copy();
        info.setOpen(!info.isOpen());
        EventSetTimer.post(1, info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventCloseTimerAc(EventCloseTimerAc event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventCloseTimerAc()");
        }
        // Skipped when cleanup has already started through finish, back or onDestroy.
        if (!postDismiss) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventTimerResult(EventTimerResult event) {
        // The loading dialog closes on failure as well. Only success replaces the timers, redraws
        // the rows and closes the picker, so a failed change leaves the picker open.
        dismissLoading();
        boolean result = event.success;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventTimerResult() result = " + result);
        }
        if (result) {
            // A null timer in the event keeps the current one, so a result may update just one
            // row.
            if (event.timer1 != null) {
                timerInfo1 = event.timer1;
            }
            if (event.timer2 != null) {
                timerInfo2 = event.timer2;
            }
            refreshViews();
            TimeDialogV1.sendHideEvent(TAG);
        }
    }

    private boolean isOverlapping(int openHour, int openMin, int closeHour, int closeMin, TimerInfo timer) {
        // A disabled other timer never conflicts.
        if (!timer.isOpen()) {
            return false;
        }
        // Both ranges are expanded to minute lists and checked for a shared minute. End points
        // count, so 08:00-09:00 and 09:00-10:00 overlap at minute 540.
        ArrayList<Integer> times1 = buildMinuteList(openHour, openMin, closeHour, closeMin);
        ArrayList<Integer> times2 = buildMinuteList(timer.openHour, timer.openMin, timer.closeHour, timer.closeMin);
        ListIterator<Integer> iterator = times2.listIterator();
        while (iterator.hasNext()) {
            Integer next = iterator.next();
            if (times1.contains(next)) {
                return true;
            }
        }
        return false;
    }

    // Minutes of the day covered by the range; a range ending at or before its start wraps past midnight
    private ArrayList<Integer> buildMinuteList(int openHour, int openMin, int closeHour, int closeMin) {
        int openTime = openHour * 60 + openMin;
        int closeTime = closeHour * 60 + closeMin;
        ArrayList<Integer> times = new ArrayList<>();
        // Example: 22:00-02:00 gives openTime 1320 and closeTime 120, so the else branch lists
        // 1320..1439 and 0..120, 241 minutes.
        if (closeTime > openTime) {
            int i = openTime;
            for (; i <= closeTime; i++) {
                times.add(i);
            }
        } else {
            // Equal open and close times also land here and cover the whole day, listing the
            // shared minute twice.
            int i = openTime;
            for (; i < 1440; i++) {
                times.add(i);
            }
            for (int minute = 0; minute <= closeTime; minute++) {
                times.add(minute);
            }
        }
        return times;
    }
}
