/*
 * Shows a sleep countdown, a wake-up alarm and four numbered timers, and lets the user switch each
 * one on or off or open it for editing. The starting data comes from the bundle built by start;
 * each non-null item goes through check() and replaces the default instance, and a refresh method
 * redraws it. The switches never change the shown state directly: they post an edited copy on the
 * event bus, show a loading dialog, and wait for a success or fail event, whose subscribers close
 * the dialog and, on success, adopt the returned data. A main-looper handler calls sleepInfo.sub()
 * once a minute while sleep is on. finishOnce tears everything down a single time, from whichever
 * exit path runs first.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.LoadingDialog;
import com.solritor.base2app.ui.AbsEventActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.adjust.EventSleepUpdate;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.base2light.util.NumUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//设置定时页面
public class NewShowTimerAcV1 extends AbsEventActivity {
    /**
     * Read from the intent. start refuses to launch without it, and it is passed to the edit
     * screens and to usage recording.
     */
    private String sku;
    @BindView(6399)
    ImageView sleepSwitchIv;
    @BindView(6395)
    TextView sleepTimerTv;
    @BindView(6396)
    TextView sleepTimerLabelTv;
    /**
     * This default stays in place when the intent has no sleep info, so refreshSleepView never
     * reads a null.
     */
    private SleepInfo sleepInfo = new SleepInfo();

    @BindView(6542)
    ImageView timerSwitch1Iv;
    @BindView(6548)
    TextView timerType1Tv;
    @BindView(6512)
    TextView timeShowing1Tv;
    @BindView(6533)
    TextView timerRepeat1Tv;
    @BindView(6543)
    ImageView timerSwitch2Iv;
    @BindView(6549)
    TextView timerType2Tv;
    @BindView(6513)
    TextView timeShowing2Tv;
    @BindView(6534)
    TextView timerRepeat2Tv;
    @BindView(6544)
    ImageView timerSwitch3Iv;
    @BindView(6550)
    TextView timerType3Tv;
    @BindView(6514)
    TextView timeShowing3Tv;
    @BindView(6535)
    TextView timerRepeat3Tv;
    @BindView(6545)
    ImageView timerSwitch4Iv;
    @BindView(6551)
    TextView timerType4Tv;
    @BindView(6515)
    TextView timeShowing4Tv;
    @BindView(6536)
    TextView timerRepeat4Tv;


    @BindView(6787)
    TextView wakeUpRepeatTv;
    @BindView(6789)
    ImageView wakeUpSwitchIv;
    @BindView(6790)
    TextView wakeUpTimerTv;
    @BindView(6783)
    TextView wakeUpDesTv;
    private WakeUpInfo wakeUpInfo = new WakeUpInfo();

    /**
     * The four timer slots, numbered 0 to 3 by the click handlers. A slot is replaced only by a
     * non-null timer, from the intent or from a successful TimerResultEvent.
     */
    private NewTimerV1 timerInfo1 = new NewTimerV1();
    private NewTimerV1 timerInfo2 = new NewTimerV1();
    private NewTimerV1 timerInfo3 = new NewTimerV1();
    private NewTimerV1 timerInfo4 = new NewTimerV1();

    /**
     * Set by finishOnce. It also stops refreshSleepView from touching views or queuing another
     * tick after exit.
     */
    private boolean hasFinished;
    /**
     * The handler is bound to the main looper, so messages run on the UI thread and may update
     * views. Only msg.what is used, and it is passed to onHandlerMessage.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            onHandlerMessage(msg.what);
        }
    };

    /**
     * onBackPressed, finish and onDestroy all reach this method, often more than one of them for
     * the same exit, and the flag makes the body run once. It unregisters from the bus, closes the
     * dialog, cancels pending ticks and posts the current sleepInfo, including any ticks applied
     * on this screen, as a sleep update.
     */
    private void finishOnce() {
        if (!hasFinished) {
            hasFinished = true;
            unRegisterEventBus();
            dismissLoading();
            handler.removeCallbacksAndMessages(null);
            EventSleepUpdate.postSleepUpdate(sleepInfo);
        }
    }

    /**
     * Any pending message with the same code is removed first, so at most one is queued at a time.
     * For example, two refreshes 20 seconds apart leave one tick, due one minute after the second
     * refresh.
     */
    private void sendDelayed(int msg, long delayDur) {
        handler.removeMessages(msg);
        handler.sendEmptyMessageDelayed(msg, delayDur);
    }


    /**
     * Code 100 is the sleep tick: it calls sleepInfo.sub() and redraws. While sleep is on, the
     * redraw queues the next tick, which keeps the minute loop going. Any other code is ignored.
     */
    private void onHandlerMessage(int msg) {
        switch (msg) {
            case 100:
                sleepInfo.sub();
                refreshSleepView();
                break;
        }
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_ac_timer_layout;
    }


    /**
     * Returns without launching when sku is null or empty. Sleep and wake-up info go in as
     * Serializable and the timers as Parcelable, and onCreate must read them back with the same
     * keys and the same kinds. Null items are allowed, because onCreate keeps the defaults for
     * missing extras.
     */
    public static void start(Activity activity, String sku, WakeUpInfo wakeUpInfo, SleepInfo sleepInfo
            , NewTimerV1 timerInfo1, NewTimerV1 timerInfo2, NewTimerV1 timerInfo3, NewTimerV1 timerInfo4) {
        if (TextUtils.isEmpty(sku)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putSerializable("intent_ac_key_sleep_info", sleepInfo);
        bundle.putSerializable("intent_ac_key_wake_up_info", wakeUpInfo);
        //四组定时数据
        bundle.putParcelable("intent_ac_key_timer_info_1", timerInfo1);
        bundle.putParcelable("intent_ac_key_timer_info_2", timerInfo2);
        bundle.putParcelable("intent_ac_key_timer_info_3", timerInfo3);
        bundle.putParcelable("intent_ac_key_timer_info_4", timerInfo4);
        JumpUtil.jumpWithBundle(activity, NewShowTimerAcV1.class, bundle);
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        this.sku = intent.getStringExtra("intent_ac_key_sku");
        // Every extra is optional: when one is absent or null, the field keeps its default
        // instance.
        SleepInfo sleepInfo = (SleepInfo) intent.getSerializableExtra("intent_ac_key_sleep_info");
        if (sleepInfo != null) {
            sleepInfo.check();
            this.sleepInfo = sleepInfo;
        }
        // Drawing the sleep view here also starts the minute tick when sleep is on.
        this.refreshSleepView();
        WakeUpInfo wakeUpInfo = (WakeUpInfo) intent.getSerializableExtra("intent_ac_key_wake_up_info");
        if (wakeUpInfo != null) {
            wakeUpInfo.check();
            this.wakeUpInfo = wakeUpInfo;
        }
        this.refreshWakeUpView();
        NewTimerV1 timerInfo1 = intent.getParcelableExtra("intent_ac_key_timer_info_1");
        if (timerInfo1 != null) {
            timerInfo1.check();
            this.timerInfo1 = timerInfo1;
        }
        NewTimerV1 timerInfo2 = intent.getParcelableExtra("intent_ac_key_timer_info_2");
        if (timerInfo2 != null) {
            timerInfo2.check();
            this.timerInfo2 = timerInfo2;
        }
        NewTimerV1 timerInfo3 = intent.getParcelableExtra("intent_ac_key_timer_info_3");
        if (timerInfo3 != null) {
            timerInfo3.check();
            this.timerInfo3 = timerInfo3;
        }
        NewTimerV1 timerInfo4 = intent.getParcelableExtra("intent_ac_key_timer_info_4");
        if (timerInfo4 != null) {
            timerInfo4.check();
            this.timerInfo4 = timerInfo4;
        }
        this.refreshTimerViews();
        UpdateTimeEvent.post();
        // The top margin scales with the screen width at 61/750 of it. For a width of 1080,
        // integer division gives 1080 * 61 / 750 = 87.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    private void showLoading() {
        // The event key tags the dialog so that dismissLoading can close it by key from any
        // callback.
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 30 * 1000L)
                .setEventKey("NewShowTimerAcV1").show();
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey("NewShowTimerAcV1");
    }

    private void refreshSleepView() {
        // After finishOnce has run, the handler has already been cleared, and queuing a tick here
        // would start the countdown again, so the method returns early.
        if (hasFinished) {
            return;
        }
        this.sleepSwitchIv.setImageResource(this.sleepInfo.isOn() ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
        this.sleepTimerTv.setVisibility(this.sleepInfo.isOn() ? View.VISIBLE : View.GONE);
        int curTime = this.sleepInfo.curTime;
        // The choice between the two formats depends on curTime: a value of 5 uses
        // b2light_close_time_label, while 1 or 0 uses the _min variant.
        if (curTime > 1) {
            this.sleepTimerTv.setText(ResUtil.getStringFormat(R.string.b2light_close_time_label, curTime));
        } else {
            this.sleepTimerTv.setText(ResUtil.getStringFormat(R.string.b2light_close_time_label_min, curTime));
        }
        // While sleep is on, each redraw queues the next tick one minute later and replaces any
        // tick still pending.
        if (this.sleepInfo.isOn()) {
            this.sendDelayed(100, 60 * 1000);
        }

        this.sleepTimerLabelTv.setText(ResUtil.getStringFormat(R.string.b2light_time_sleep_hint, sleepInfo.closeTime));
    }

    private void refreshTimerViews() {
        // This guard checks whether the activity is destroyed, not hasFinished, unlike
        // refreshSleepView.
        if (isActivityDestroyed()) {
            return;
        }
        String strTimerOpen = ResUtil.getString(R.string.timer_status_cmd_des_open);
        String strTimerClose = ResUtil.getString(R.string.timer_status_cmd_des_close);

        // The open and close strings are fetched once and reused for all four slots.
        timerType1Tv.setText(timerInfo1.isTypeOn() ? strTimerOpen : strTimerClose);
        timeShowing1Tv.setText(timerInfo1.getStr());
        timerRepeat1Tv.setText(NumUtil.getRepeatDesc(timerInfo1.repeat));
        timerSwitch1Iv.setImageResource(timerInfo1.isEnable() ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);

        timerType2Tv.setText(timerInfo2.isTypeOn() ? strTimerOpen : strTimerClose);
        timeShowing2Tv.setText(timerInfo2.getStr());
        timerRepeat2Tv.setText(NumUtil.getRepeatDesc(timerInfo2.repeat));
        timerSwitch2Iv.setImageResource(timerInfo2.isEnable() ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);

        timerType3Tv.setText(timerInfo3.isTypeOn() ? strTimerOpen : strTimerClose);
        timeShowing3Tv.setText(timerInfo3.getStr());
        timerRepeat3Tv.setText(NumUtil.getRepeatDesc(timerInfo3.repeat));
        timerSwitch3Iv.setImageResource(timerInfo3.isEnable() ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);

        timerType4Tv.setText(timerInfo4.isTypeOn() ? strTimerOpen : strTimerClose);
        timeShowing4Tv.setText(timerInfo4.getStr());
        timerRepeat4Tv.setText(NumUtil.getRepeatDesc(timerInfo4.repeat));
        timerSwitch4Iv.setImageResource(timerInfo4.isEnable() ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    private void refreshWakeUpView() {
        wakeUpSwitchIv.setImageResource(wakeUpInfo.isOn() ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
        // When no alarm is set, the time is hidden and the plain hint is shown; otherwise the
        // setting hint is rendered from HTML.
        wakeUpTimerTv.setVisibility(wakeUpInfo.isNotSet() ? View.GONE : View.VISIBLE);
        wakeUpTimerTv.setText(wakeUpInfo.getDisplayTimeStr());
        wakeUpRepeatTv.setText(NumUtil.getRepeatDesc(wakeUpInfo.repeat));
        wakeUpDesTv.setText(wakeUpInfo.isNotSet() ? ResUtil.getString(R.string.wakeup_hint) : ResUtil.fromHtml(wakeUpInfo.getSettingHintStr()));
    }

    //定时的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerResultEvent(TimerResultEvent event) {
        // On success, the dialog closes only when event.isEnabled() is true. Each timer present in
        // the event replaces its slot, and a null keeps the current value, so a partial result
        // updates only the slots it carries. On failure, the dialog closes and no slot changes.
        boolean isSuc = event.isSuccess();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onTimerResultEvent() result = " + isSuc);
        if (isSuc) {
            if (event.isEnabled()) {
                dismissLoading();
            }
            NewTimerV1 timerInfo1 = event.getFirstTimer();
            if (timerInfo1 != null) {
                timerInfo1.check();
                this.timerInfo1 = timerInfo1;
            }
            NewTimerV1 timerInfo2 = event.getSecondTimer();
            if (timerInfo2 != null) {
                timerInfo2.check();
                this.timerInfo2 = timerInfo2;
            }
            NewTimerV1 timerInfo3 = event.getThirdTimer();
            if (timerInfo3 != null) {
                timerInfo3.check();
                this.timerInfo3 = timerInfo3;
            }
            NewTimerV1 timerInfo4 = event.getFourthTimer();
            if (timerInfo4 != null) {
                timerInfo4.check();
                this.timerInfo4 = timerInfo4;
            }
            this.refreshTimerViews();
        } else {
            dismissLoading();
        }
    }

    // 失败直接消失
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWakeupFailEvent(WakeupFailEvent event) {
        dismissLoading();
    }

    //唤醒回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWakeupSucEvent(WakeupSucEvent event) {
        // The dialog closes only when getSuccess() is true, but a non-null info is adopted and
        // redrawn either way.
        WakeUpInfo wakeUpInfo = event.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onWakeupSucEvent()" + wakeUpInfo);
        }
        if (event.getSuccess()) {
            dismissLoading();
        }
        if (wakeUpInfo != null) {
            wakeUpInfo.check();
            this.wakeUpInfo = wakeUpInfo;
            this.refreshWakeUpView();
        }
    }

    //休眠回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepSucEvent(SleepSucEvent event) {
        // A non-null info is adopted even when isSuccess() is false. Redrawing also queues the
        // minute tick again if sleep is on.
        SleepInfo sleepInfo = event.getSleepInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onSleepSucEvent():" + sleepInfo);
        }
        if (event.isSuccess()) {
            dismissLoading();
        }
        if (sleepInfo != null) {
            sleepInfo.check();
            this.sleepInfo = sleepInfo;
            this.refreshSleepView();
        }
    }

    //休眠
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepFailEvent(SleepFailEvent event) {
        dismissLoading();
    }


    @OnClick(5280)
    public void onClickBack(View view) {
        // The back button is disabled so that a second tap cannot call finish again while the
        // activity is closing.
        view.setEnabled(false);
        finish();
    }

    @OnClick(6394)
    public void onClickEditSleepInfo() {
        // Every click handler first checks the shared ClickUtil.instance and drops rapid repeats.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        //点击进入编辑睡眠时间
        SleepSettingAcV1.launch(this, this.sku, this.sleepInfo);
    }

    @OnClick(6782)
    public void onClickEditWakeUpInfo() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        //修改唤醒设置
        WakeUpSettingAcV1.launch(this, sku, wakeUpInfo);


    }

    @Override
    protected void onDestroy() {
        // finishOnce runs before the superclass teardown so that unregistering and handler cleanup
        // still happen when the activity is destroyed without calling finish.
        this.finishOnce();
        super.onDestroy();
    }

    @Override
    public void finish() {
        this.finishOnce();
        super.finish();
    }

    //系统的返回按键
    @Override
    public void onBackPressed() {
        this.finishOnce();
        super.onBackPressed();
    }

    private void recordUsage(String type) {
        // Records a use under "use_count", tagged with the given type and the sku.
        AnalyticsRecorder.getInstance().recordTimes("use_count", type,
                this.sku);
    }


    //休眠开关
    @OnClick(6399)
    public void onClickSleepSwitch() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // A copy is edited so that the shown state stays as it is until a SleepSucEvent confirms
        // the change. A SleepFailEvent only closes the dialog and leaves the shown state
        // unchanged.
        SleepInfo copySleepInfo = this.sleepInfo.copy();
        copySleepInfo.setOpen(!copySleepInfo.isOn());
        this.showLoading();
        NewSleepSetEvent.post(copySleepInfo);
        this.recordUsage("sleep");
    }

    //闹钟开关
    @OnClick(6789)
    public void onClickWakeUpSwitch() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        WakeUpInfo copyWakeUpInfo = this.wakeUpInfo.copy();
        // An alarm that is not set cannot be switched: the method shows a toast and returns before
        // any dialog or event.
        if (copyWakeUpInfo.isNotSet()) {
            this.toast(R.string.b2light_please_set_wakeup_time);
            return;
        }
        copyWakeUpInfo.setOpen(!copyWakeUpInfo.isOn());
        this.showLoading();
        NewWakeupSetEvent.post(copyWakeUpInfo);
        this.recordUsage("wakeUp");
    }

    @OnClick({6517, 6518, 6519, 6520})
    public void onClickTimer(View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        NewTimerV1 mTimer;
        int index;//0，1，2，3
        int viewId = view.getId();
        if (viewId == R.id.timer_1) {
            mTimer = this.timerInfo1;
            index = 0;
        } else if (viewId == R.id.timer_2) {
            mTimer = this.timerInfo2;
            index = 1;
        } else if (viewId == R.id.timer_3) {
            mTimer = this.timerInfo3;
            index = 2;
        } else {
            mTimer = this.timerInfo4;
            index = 3;
        }
        String strTitle = ResUtil.getStringFormat(R.string.b2light_timer_set_title, String.valueOf(index + 1));
        String strOpen = ResUtil.getString(R.string.timer_status_cmd_des_open);//开启
        String strClose = ResUtil.getString(R.string.timer_status_cmd_des_close);//关闭
        // The editor receives the live slot object, not a copy.
        NewSetTimerAcV1.jump(this, index, mTimer, strTitle, strOpen, strClose);
    }


    @OnClick({6542, 6543, 6544, 6545})
    public void onClickTimerSwitch(View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        NewTimerV1 mTimer;
        int index;//0，1，2，3
        int viewId = view.getId();
        if (viewId == R.id.timer_switch_1) {
            mTimer = this.timerInfo1;
            index = 0;
        } else if (viewId == R.id.timer_switch_2) {
            mTimer = this.timerInfo2;
            index = 1;
        } else if (viewId == R.id.timer_switch_3) {
            mTimer = this.timerInfo3;
            index = 2;
        } else {
            mTimer = this.timerInfo4;
            index = 3;
        }
        // The dialog is shown before the post and is closed by the matching TimerResultEvent.
        showLoading();
        // Only the copy has its enable flag flipped; the slot itself changes only when a
        // successful result event brings a new timer back.
        NewTimerV1 copy = mTimer.copy();
        copy.changeEnable();
        NewTimerSetEventV1.post(index, copy);
        this.recordUsage("timer");
    }
}
