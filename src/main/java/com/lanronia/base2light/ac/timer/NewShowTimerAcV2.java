/*
 * Shows two timers, a wake-up setting and a sleep setting taken from the extras it is started
 * with, each normalised by check() before display. A switch tap never changes a held setting
 * directly. It posts an edited copy and shows a loading dialog, and only a later result event
 * replaces the held object and refreshes the views. A fail event only closes the dialog. While
 * sleep is on, a main-thread handler ticks the sleep countdown each minute. Both finish() and
 * onDestroy() lead to a one-time teardown that stops events and the countdown and posts the final
 * sleep state.
 */
package com.lanronia.base2light.ac.timer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.adjust.EventSleepUpdate;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.util.NumUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.ui.AbsEventActivity;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Timer screen of the lights with two timers, a wake-up and a sleep setting (the views are bound
 * by NewShowTimerAcV2_ViewBinding). A switch tap goes out as an edited copy (NewTimerSetEvent,
 * NewWakeupSetEvent, NewSleepSetEvent) to the light's screen, which talks to the light; the shown
 * state changes only when the result event (TimerSucEvent, WakeupSucEvent, SleepSucEvent) comes
 * back.
 */
public class NewShowTimerAcV2 extends AbsEventActivity {
    /**
     * Ties the loading dialog shown here to dismissLoading. One key serves the timer, wake-up and
     * sleep waits, so any result or fail event closes whichever dialog is up.
     */
    private static final String LOADING_KEY = "NewShowTimerAcV2";
    /**
     * The only message the handler acts on. refreshSleepView removes pending ones before posting a
     * new one, so at most one tick is ever queued.
     */
    private static final int MSG_SLEEP_TICK = 100;

    /**
     * These views are assigned from outside the class, so they are not private. onCreate uses them
     * right after super.onCreate, so they must be bound by then.
     */
    ImageView wakeUpSwitchIv;
    TextView wakeUpTimerTv;
    TextView wakeUpRepeatTv;
    TextView wakeUpDesTv;
    ImageView sleepSwitchIv;
    TextView sleepTimerTv;
    TextView sleepTimerLabelTv;
    TextView timerType1Tv;
    TextView timeShowing1Tv;
    TextView timerRepeat1Tv;
    ImageView timerSwitch1Iv;
    TextView timerType2Tv;
    TextView timeShowing2Tv;
    TextView timerRepeat2Tv;
    ImageView timerSwitch2Iv;

    private String sku;
    /**
     * Each setting starts empty. It is replaced by the extra of the same key when present, and
     * later by each result event that carries one.
     */
    private TimerInfo timerInfo1 = new TimerInfo();
    private TimerInfo timerInfo2 = new TimerInfo();
    private WakeUpInfo wakeUpInfo = new WakeUpInfo();
    private SleepInfo sleepInfo = new SleepInfo();
    /**
     * Set by finishOnce. refreshSleepView checks this flag rather than isFinishedOrDestroyed, so
     * once it is set no tick can re-arm the countdown.
     */
    private boolean hasFinished;

    /**
     * Counts the sleep time down, one minute a tick, while sleep is on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Each tick lowers the sleep state, and refreshSleepView then posts the next tick
            // while sleep stays on. The countdown therefore runs as a chain of single delayed
            // messages.
            if (msg.what == MSG_SLEEP_TICK) {
                sleepInfo.sub();
                refreshSleepView();
            }
        }
    };

    /**
     * An empty sku opens nothing; null settings open with empty ones.
     */
    public static void start(Activity activity, String sku, TimerInfo timerInfo1, TimerInfo timerInfo2,
                             WakeUpInfo wakeUpInfo, SleepInfo sleepInfo) {
        if (TextUtils.isEmpty(sku)) {
            return;
        }
        Bundle bundle = new Bundle();
        // These keys must match the ones onCreate reads back.
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putSerializable("intent_ac_key_timer_info_1", timerInfo1);
        bundle.putSerializable("intent_ac_key_timer_info_2", timerInfo2);
        bundle.putSerializable("intent_ac_key_wake_up_info", wakeUpInfo);
        bundle.putSerializable("intent_ac_key_sleep_info", sleepInfo);
        JumpUtil.jumpWithBundle(activity, NewShowTimerAcV2.class, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_compoent_ac_new_show_timer_v2;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sku = intent.getStringExtra("intent_ac_key_sku");
        TimerInfo info1 = (TimerInfo) intent.getSerializableExtra("intent_ac_key_timer_info_1");
        if (info1 != null) timerInfo1 = info1;
        TimerInfo info2 = (TimerInfo) intent.getSerializableExtra("intent_ac_key_timer_info_2");
        if (info2 != null) timerInfo2 = info2;
        // check() runs on every setting before any view shows it, whether the setting came from
        // the extras or is the default. The result events do the same.
        timerInfo1.check();
        timerInfo2.check();
        WakeUpInfo wakeUp = (WakeUpInfo) intent.getSerializableExtra("intent_ac_key_wake_up_info");
        if (wakeUp != null) wakeUpInfo = wakeUp;
        wakeUpInfo.check();
        SleepInfo sleep = (SleepInfo) intent.getSerializableExtra("intent_ac_key_sleep_info");
        if (sleep != null) sleepInfo = sleep;
        sleepInfo.check();
        timerType1Tv.setText(R.string.b2light_ast_auto_time_label1);
        timerType2Tv.setText(R.string.timer_label2);
        refreshTimerViews();
        refreshWakeUpView();
        refreshSleepView();
        UpdateTimeEvent.post();
        // The top margin scales with screen width: a width of 1080 gives 1080 * 61 / 750 = 87
        // after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    private void refreshTimerViews() {
        if (isFinishedOrDestroyed()) return;
        timeShowing1Tv.setText(timerInfo1.getDisplayTimeStr());
        timerRepeat1Tv.setText(NumUtil.getRepeatDesc(timerInfo1.repeat));
        // The switch icon follows the held info, which changes only on a result event, not on the
        // tap itself.
        timerSwitch1Iv.setImageResource(timerInfo1.isOpen() ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
        timeShowing2Tv.setText(timerInfo2.getDisplayTimeStr());
        timerRepeat2Tv.setText(NumUtil.getRepeatDesc(timerInfo2.repeat));
        timerSwitch2Iv.setImageResource(timerInfo2.isOpen() ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    private void refreshWakeUpView() {
        if (isFinishedOrDestroyed()) return;
        wakeUpSwitchIv.setImageResource(wakeUpInfo.isOn() ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
        // An unset wake-up hides the time and shows the generic hint instead of the HTML setting
        // summary.
        wakeUpTimerTv.setVisibility(wakeUpInfo.isNotSet() ? View.GONE : View.VISIBLE);
        wakeUpTimerTv.setText(wakeUpInfo.getDisplayTimeStr());
        wakeUpRepeatTv.setText(NumUtil.getRepeatDesc(wakeUpInfo.repeat));
        wakeUpDesTv.setText(wakeUpInfo.isNotSet() ? ResUtil.getString(R.string.wakeup_hint) : ResUtil.fromHtml(wakeUpInfo.getSettingHintStr()));
    }

    private void refreshSleepView() {
        if (hasFinished) return;
        sleepSwitchIv.setImageResource(sleepInfo.isOn() ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
        sleepTimerTv.setVisibility(sleepInfo.isOn() ? View.VISIBLE : View.GONE);
        int curTime = sleepInfo.curTime;
        // The format string depends on the count. A curTime of 2 or more takes
        // b2light_close_time_label, and 1 or less takes b2light_close_time_label_min. Both receive
        // curTime.
        sleepTimerTv.setText(ResUtil.getStringFormat(curTime > 1 ? R.string.b2light_close_time_label : R.string.b2light_close_time_label_min, curTime));
        sleepTimerLabelTv.setText(ResUtil.getStringFormat(R.string.b2light_time_sleep_hint, sleepInfo.closeTime));
        // Removing the pending tick first keeps refreshes from stacking ticks. Without it, every
        // event refresh would add another message, and the countdown would drop more than one
        // minute per real minute.
        handler.removeMessages(MSG_SLEEP_TICK);
        if (sleepInfo.isOn()) {
            // When sleep is off, no tick is queued, so the countdown stops where it is.
            handler.sendEmptyMessageDelayed(MSG_SLEEP_TICK, 60 * 1000L);
        }
    }

    private void showLoading() {
        // The dialog is tagged with LOADING_KEY so that dismissLoading can close it by key without
        // holding a reference to it.
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 30 * 1000L).setEventKey(LOADING_KEY).show();
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey(LOADING_KEY);
    }

    private void recordUsage(String type) {
        AnalyticsRecorder.getInstance().recordTimes("use_count", type, sku);
    }

    public void onClickBack(View view) {
        // Disabling the button keeps a second tap from calling finish() again before the screen
        // closes.
        view.setEnabled(false);
        finish();
    }

    public void onClickTimer1() {
        if (ClickUtil.instance.isRapidClick()) return;
        // Timer slots are indexed 0 and 1, both for the set screen and for NewTimerSetEvent,
        // matching timerInfo1 and timerInfo2.
        NewSetTimeAcV2.jump(this, 0, timerInfo1, ResUtil.getString(R.string.b2light_ast_auto_time_label1));
    }

    public void onClickTimer2() {
        if (ClickUtil.instance.isRapidClick()) return;
        NewSetTimeAcV2.jump(this, 1, timerInfo2, ResUtil.getString(R.string.timer_label2));
    }

    public void onClickTimerSwitch1() {
        switchTimer(0, timerInfo1);
    }

    public void onClickTimerSwitch2() {
        switchTimer(1, timerInfo2);
    }

    private void switchTimer(int index, TimerInfo timerInfo) {
        if (ClickUtil.instance.isRapidClick()) return;
        // Only the copy is flipped, so the switch keeps its old look until onTimerSucEvent brings
        // the new state.
        TimerInfo copy = timerInfo.copy();
        copy.setOpen(!copy.isOpen());
        showLoading();
        NewTimerSetEvent.post(index, copy);
        recordUsage("timer");
    }

    public void onClickSwitchWakeUp(View view) {
        if (ClickUtil.instance.isRapidClick()) return;
        WakeUpInfo copy = wakeUpInfo.copy();
        // A wake-up with no time set cannot be switched. The tap shows a toast, and nothing is
        // sent or recorded.
        if (copy.isNotSet()) {
            toast(R.string.b2light_please_set_wakeup_time);
            return;
        }
        copy.setOpen(!copy.isOn());
        showLoading();
        NewWakeupSetEvent.post(copy);
        recordUsage("wakeUp");
    }

    public void onClickSwitchSleep(View view) {
        if (ClickUtil.instance.isRapidClick()) return;
        SleepInfo copy = sleepInfo.copy();
        // As with the timers, the held sleepInfo stays unchanged until onSleepSucEvent arrives.
        copy.setOpen(!copy.isOn());
        showLoading();
        NewSleepSetEvent.post(copy);
        recordUsage("sleep");
    }

    public void onClickWakeUpSetContainer(View view) {
        if (ClickUtil.instance.isRapidClick()) return;
        WakeUpSettingAcV1.launch(this, sku, wakeUpInfo);
    }

    public void onClickSleepSetContainer(View view) {
        if (ClickUtil.instance.isRapidClick()) return;
        SleepSettingAcV1.launch(this, sku, sleepInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerSucEvent(TimerSucEvent event) {
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onTimerSucEvent() result = " + event.isSuccess());
        // Only a success closes the dialog, but the infos in the event replace the held ones
        // either way. A null info keeps the old one.
        if (event.isSuccess()) dismissLoading();
        TimerInfo info1 = event.getFirstInfo();
        if (info1 != null) {
            info1.check();
            timerInfo1 = info1;
        }
        TimerInfo info2 = event.getSecondInfo();
        if (info2 != null) {
            info2.check();
            timerInfo2 = info2;
        }
        // The views refresh even when neither info was present, redrawing the held state.
        refreshTimerViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerFailEvent(TimerFailEvent event) {
        dismissLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWakeupSucEvent(WakeupSucEvent event) {
        if (event.getSuccess()) dismissLoading();
        WakeUpInfo info = event.getWakeUpInfo();
        // Unlike the timer handler, a null wake-up info skips the refresh as well as the update.
        if (info != null) {
            info.check();
            wakeUpInfo = info;
            refreshWakeUpView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWakeupFailEvent(WakeupFailEvent event) {
        dismissLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepSucEvent(SleepSucEvent event) {
        if (event.isSuccess()) dismissLoading();
        SleepInfo info = event.getSleepInfo();
        if (info != null) {
            info.check();
            sleepInfo = info;
            // Refreshing also restarts the minute countdown from the new state and drops any
            // partly elapsed minute.
            refreshSleepView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepFailEvent(SleepFailEvent event) {
        dismissLoading();
    }

    /**
     * Runs once on finish or destroy: stops the countdown and hands the sleep state back.
     */
    private void finishOnce() {
        if (hasFinished) return;
        hasFinished = true;
        // The event bus is left first, so no result event can refresh views or re-arm the
        // countdown during or after the teardown.
        unRegisterEventBus();
        dismissLoading();
        handler.removeCallbacksAndMessages(null);
        // The posted sleep state includes the ticks already counted down on this screen.
        EventSleepUpdate.postSleepUpdate(sleepInfo);
    }

    @Override
    public void finish() {
        // finish() and a later onDestroy() both call finishOnce. The hasFinished flag makes the
        // second call do nothing.
        finishOnce();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        finishOnce();
        super.onDestroy();
    }
}
