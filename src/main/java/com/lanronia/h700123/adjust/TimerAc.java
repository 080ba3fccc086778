/*
 * Screen for two daily on/off timers. The caller passes both timers through start, and onCreate
 * reads them from the intent and shows each as a time range with a switch icon. Toggling or
 * editing a timer never changes local state directly. Instead, a modified copy is posted as
 * EventSetTimer with slot id 0 or 1 and a loading dialog shows; only a successful EventTimerResult
 * replaces the timers and redraws them. Enabling or editing a timer is refused when its minute
 * range overlaps the other timer while that one is on. The busy flag makes dialog cleanup run once
 * and makes later close events do nothing.
 */
package com.lanronia.h700123.adjust;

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
import com.lanronia.h700123.R;
import com.lanronia.h700123.R2;
import com.lanronia.ui.dialog.TimeDialogV1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimerAc extends AbsEventActivity {
    private static final String TAG = "TimerAc";

    @BindView(R2.id.time_showing_1)
    TextView timerShowing1Tv;
    @BindView(R2.id.time_showing_2)
    TextView timerShowing2Tv;
    @BindView(R2.id.timer_switch_1)
    ImageView timerSwitch1Iv;
    @BindView(R2.id.timer_switch_2)
    ImageView timerSwitch2Iv;

    /**
     * Becomes true on the first dismissDialogs call and is never reset.
     */
    private boolean busy;

    private TimerInfo timerInfo1 = new TimerInfo();
    private TimerInfo timerInfo2 = new TimerInfo();

    @Override
    protected boolean isLightMode() {
        return false;
    }

    /**
     * These bundle keys must match the ones onCreate reads back from the intent.
     */
    static void start(Context ctx, TimerInfo timerInfo1, TimerInfo timerInfo2) {
        Bundle bd = new Bundle();
        bd.putSerializable("intent_ac_key_timer_info1", timerInfo1);
        bd.putSerializable("intent_ac_key_timer_info2", timerInfo2);
        JumpUtil.jumpWithBundle(ctx, TimerAc.class, bd);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TimerInfo timerInfo1 = (TimerInfo) intent.getSerializableExtra("intent_ac_key_timer_info1");
        // A missing extra keeps the default TimerInfo, so refreshViews always has a timer to draw.
        if (timerInfo1 != null) this.timerInfo1 = timerInfo1;
        TimerInfo timerInfo2 = (TimerInfo) intent.getSerializableExtra("intent_ac_key_timer_info2");
        if (timerInfo2 != null) this.timerInfo2 = timerInfo2;
        refreshViews();
        // The height scales with screen width at 61/750 using integer division; a 1080 px wide
        // screen gives 65880 / 750 = 87 px.
        final int top = AppUtil.getScreenWidth() * 61 / 750;
        adjustViewHeight(R.id.top_flag, top);
    }

    private void refreshViews() {
        timerShowing1Tv.setText(formatRange(timerInfo1.openHour, timerInfo1.openMin,
                timerInfo1.closeHour, timerInfo1.closeMin));
        timerSwitch1Iv.setImageResource(timerInfo1.isOpen() ? R.mipmap.new_public_btn_switch_on :
                R.mipmap.new_public_btn_switch_off);
        timerShowing2Tv.setText(formatRange(timerInfo2.openHour, timerInfo2.openMin,
                timerInfo2.closeHour, timerInfo2.closeMin));
        timerSwitch2Iv.setImageResource(timerInfo2.isOpen() ? R.mipmap.new_public_btn_switch_on :
                R.mipmap.new_public_btn_switch_off);
    }

    private String formatRange(final int openHour, final int openMin, final int closeHour, final int closeMin) {
        StringBuilder sBuffer = new StringBuilder();
        sBuffer.append(TimeFormatM.getInstance().formatHourMinuteOfDay(openHour, openMin));
        sBuffer.append("-");
        sBuffer.append(TimeFormatM.getInstance().formatHourMinuteOfDay(closeHour, closeMin));
        return sBuffer.toString();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_ac_timer_layout_v1;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventTimerResult(EventTimerResult event) {
        // The loading dialog closes whether or not the write succeeded; on failure the timers stay
        // as they were and the time dialog is left open.
        hideLoading();
        final boolean result = event.success;
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onEventTimerResult() result = " + result);
        if (result) {
            final TimerInfo oldTimer = event.oldTimer;
            // The event's oldTimer fills the first slot and newTimer the second; a null side keeps
            // its current value.
            if (oldTimer != null) this.timerInfo1 = oldTimer;
            final TimerInfo newTimer = event.newTimer;
            if (newTimer != null) this.timerInfo2 = newTimer;
            refreshViews();
            TimeDialogV1.sendHideEvent(TAG);
        }
    }

    private void hideLoading() {
        LoadingDialog.hideByKey(TAG);
    }

    private void showLoading() {
        // The dialog is keyed by TAG so hideByKey(TAG) in hideLoading can close it; 60 * 1000L (60
        // s) is passed as the delay.
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 60 * 1000L)
                .setEventKey(TAG)
                .show();
    }

    @OnClick(R2.id.timer_switch_1)
    public void onClickTimerSwitch1() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Only switching on is checked, since switching off cannot overlap anything. If the stored
        // range clashes with the other enabled timer, the editor opens instead so a new range can
        // be chosen.
        if (!timerInfo1.isOpen() && hasConflict(timerInfo1.openHour, timerInfo1.openMin,
                timerInfo1.closeHour, timerInfo1.closeMin, timerInfo2)) {
            showTimeDialog(0, timerInfo1, timerInfo2);
            return;
        }
        showLoading();
        // A copy is posted so timerInfo1 keeps its state until onEventTimerResult confirms the
        // change.
        final TimerInfo timerInfo = timerInfo1.copy();
        timerInfo.setOpen(!timerInfo.isOpen());
        EventSetTimer.post(0, timerInfo);
    }

    @OnClick(R2.id.timer_switch_2)
    public void onClickTimerSwitch2() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Mirrors the first switch with the two timers' roles swapped and slot id 1.
        if (!timerInfo2.isOpen() && hasConflict(timerInfo2.openHour, timerInfo2.openMin,
                timerInfo2.closeHour, timerInfo2.closeMin, timerInfo1)) {
            showTimeDialog(1, timerInfo2, timerInfo1);
            return;
        }
        showLoading();
        final TimerInfo timerInfo = timerInfo2.copy();
        timerInfo.setOpen(!timerInfo.isOpen());
        EventSetTimer.post(1, timerInfo);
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

    /**
     * A disabled other timer never conflicts. Otherwise both ranges are expanded to minute lists
     * and any shared minute counts as a clash. Ends are inclusive, so 08:00-09:00 and 09:00-10:00
     * clash on minute 540.
     */
    private boolean hasConflict(final int openHour, final int openMin, final int closeHour, final int closeMin, final TimerInfo that) {
        if (!that.isOpen()) return false;
        final ArrayList<Integer> otherList = expandRange(openHour, openMin, closeHour, closeMin);
        final ArrayList<Integer> thatList = expandRange(that.openHour, that.openMin, that.closeHour, that.closeMin);
        for (int other : otherList) {
            if (thatList.contains(other)) return true;
        }
        return false;
    }

    // Minutes of the day covered by the range; a range ending before it starts wraps past midnight
    private ArrayList<Integer> expandRange(final int openHour, final int openMin, final int closeHour, final int closeMin) {
        final int open = openHour * 60 + openMin;
        final int close = closeHour * 60 + closeMin;
        final ArrayList<Integer> result = new ArrayList<>();
        // Equal open and close falls to the else branch and covers the whole day. For 22:00-02:00,
        // open is 1320 and close is 120, giving minutes 1320 to 1439 then 0 to 120.
        if (close > open) {
            for (int i = open; i <= close; i++) {
                result.add(i);
            }
        } else {
            for (int i = open; i < 60 * 24; i++) {
                result.add(i);
            }
            for (int i = 0; i <= close; i++) {
                result.add(i);
            }
        }
        return result;
    }

    /**
     * id is the slot sent with EventSetTimer, and other is the timer checked for overlap. The
     * dialog starts at timerInfo's current times. On confirm, a clashing range only shows a toast
     * and posts nothing, while an accepted range is posted as an enabled copy. The TAG key lets a
     * successful result close the dialog.
     */
    private void showTimeDialog(final int id, final TimerInfo timerInfo, final TimerInfo other) {
        TimeDialogV1.create(this,
                timerInfo.openHour, timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin, false,
                (openHour, openMinutes, closeHour, closeMinutes) -> {
                    if (hasConflict(openHour, openMinutes, closeHour, closeMinutes, other)) {
                        toast(R.string.conflict_time_hint);
                        return;
                    }
                    showLoading();
                    final TimerInfo copy = timerInfo.copy();
                    copy.setOpen(true);
                    copy.openHour = openHour;
                    copy.openMin = openMinutes;
                    copy.closeHour = closeHour;
                    copy.closeMin = closeMinutes;
                    EventSetTimer.post(id, copy);
                })
                .setEventKey(TAG)
                .show();
    }

    @OnClick(R2.id.btn_back)
    public void onClickBtnBack(View view) {
        // Disabling the button blocks a second tap while the activity finishes.
        view.setEnabled(false);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventCloseTimerAc(EventCloseTimerAc event) {
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onEventCloseTimerAc()");
        // Once cleanup has started the screen is already closing, so the event is ignored.
        if (!busy) finish();
    }

    @Override
    protected void onDestroy() {
        dismissDialogs();
        super.onDestroy();
    }

    @Override
    public void finish() {
        dismissDialogs();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        dismissDialogs();
        super.onBackPressed();
    }

    /**
     * Called from onDestroy, finish and onBackPressed; the busy guard means the loading and time
     * dialogs are dismissed only on the first of these calls.
     */
    private void dismissDialogs() {
        if (!busy) {
            busy = true;
            hideLoading();
            TimeDialogV1.sendHideEvent(TAG);
        }
    }
}
