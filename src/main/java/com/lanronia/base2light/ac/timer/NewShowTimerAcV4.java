/*
 * Shows four device timers, each as an on/off type label, a time text, a repeat text and a switch
 * image, and lets the user edit or toggle each one. Timers arrive as Parcelable extras through
 * start(), pass through check() in onCreate, and are replaced by the timers from each successful
 * TimerResultEvent, after which refreshTimers redraws all four rows. A tap on a row opens the edit
 * screen for that slot. A tap on a switch shows a loading dialog and posts a NewTimerSetEventV1
 * carrying a toggled copy. The submitted flag makes the bus unregistration and dialog teardown run
 * once, whichever of finish, back press or destroy comes first.
 */
package com.lanronia.base2light.ac.timer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.LoadingDialog;
import com.solritor.base2app.ui.AbsEventActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.base2light.util.NumUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewShowTimerAcV4 extends AbsEventActivity {
    /**
     * Each slot N (1 to 4) binds four views by id: type text, time text, repeat text and switch
     * image. All of them are null after the binding is cleared.
     */
    @BindView(R2.id.timer_type_1)
    TextView timerType1Tv;
    @BindView(R2.id.time_showing_1)
    TextView timeShowing1Tv;
    @BindView(R2.id.timer_repeat_1)
    TextView timerRepeat1Tv;
    @BindView(R2.id.timer_switch_1)
    ImageView timerSwitch1Iv;
    @BindView(R2.id.timer_type_2)
    TextView timerType2Tv;
    @BindView(R2.id.time_showing_2)
    TextView timeShowing2Tv;
    @BindView(R2.id.timer_repeat_2)
    TextView timerRepeat2Tv;
    @BindView(R2.id.timer_switch_2)
    ImageView timerSwitch2Iv;
    @BindView(R2.id.timer_type_3)
    TextView timerType3Tv;
    @BindView(R2.id.time_showing_3)
    TextView timeShowing3Tv;
    @BindView(R2.id.timer_repeat_3)
    TextView timerRepeat3Tv;
    @BindView(R2.id.timer_switch_3)
    ImageView timerSwitch3Iv;
    @BindView(R2.id.timer_type_4)
    TextView timerType4Tv;
    @BindView(R2.id.time_showing_4)
    TextView timeShowing4Tv;
    @BindView(R2.id.timer_repeat_4)
    TextView timerRepeat4Tv;
    @BindView(R2.id.timer_switch_4)
    ImageView timerSwitch4Iv;
    /**
     * Held timers for slots 1 to 4, which events address as index 0 to 3. These defaults stay in
     * place when the matching extra or event timer is null.
     */
    private NewTimerV1 timer1 = new NewTimerV1();
    private NewTimerV1 timer2 = new NewTimerV1();
    private NewTimerV1 timer3 = new NewTimerV1();
    private NewTimerV1 timer4 = new NewTimerV1();
    /**
     * Set by submitTimers so that its teardown runs only once.
     */
    private boolean submitted;
    /**
     * Device sku read from the intent and passed to analytics on each switch toggle.
     */
    private String sku;

    /**
     * Unregisters from the bus and hides the loading dialog. After the first
     * call, later calls do nothing.
     */
    private void submitTimers() {
        // finish(), onBackPressed() and onDestroy() all call this, so one exit can reach it
        // several times; only the first call does the work.
        if (!submitted) {
            submitted = true;
            unRegisterEventBus();
            dismissLoading();
        }
    }

    private void dismissLoading() {
        // Hides the dialog by the class-name key that showLoading sets as its event key.
        LoadingDialog.hideByKey(NewShowTimerAcV4.class.getName());
    }

    /**
     * Does nothing when sku is null or empty. Null timers are allowed; the screen then keeps its
     * default timer for that slot.
     */
    public static void start(Activity activity, String sku, NewTimerV1 timer1, NewTimerV1 timer2, NewTimerV1 timer3, NewTimerV1 timer4) {
        if (TextUtils.isEmpty(sku)) {
            return;
        }
        Bundle parms = new Bundle();
        parms.putString("intent_ac_key_sku", sku);
        parms.putParcelable("intent_ac_key_timer_info_1", timer1);
        parms.putParcelable("intent_ac_key_timer_info_2", timer2);
        parms.putParcelable("intent_ac_key_timer_info_3", timer3);
        parms.putParcelable("intent_ac_key_timer_info_4", timer4);
        JumpUtil.jumpWithBundle(activity, NewShowTimerAcV4.class, parms);
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    private void recordUsage(String feature) {
        // Counts one use of the given feature under "use_count" for this sku.
        AnalyticsRecorder.getInstance().recordTimes("use_count", feature, sku);
    }

    private void showLoading() {
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 30000L)
                .setEventKey(NewShowTimerAcV4.class.getName()).show();
    }

    /**
     * Returns without touching any view once the screen is finishing or destroyed.
     */
    private void refreshTimers() {
        if (isFinishedOrDestroyed()) {
            return;
        }

        // Both labels are read once per refresh and shared by all four rows.
        String txtOn = ResUtil.getString(R.string.timer_status_cmd_des_open);
        String txtOff = ResUtil.getString(R.string.timer_status_cmd_des_close);

        // Every slot is filled in the same order: type label, time string, repeat description,
        // then the switch image chosen by isEnable().
        timerType1Tv.setText(timer1.isTypeOn() ? txtOn : txtOff);
        timeShowing1Tv.setText(timer1.getStr());
        timerRepeat1Tv.setText(NumUtil.getRepeatDesc(timer1.repeat));
        timerSwitch1Iv.setImageResource(timer1.isEnable() ? R.mipmap.new_public_btn_switch_on :
                R.mipmap.new_public_btn_switch_off);

        timerType2Tv.setText(timer2.isTypeOn() ? txtOn : txtOff);
        timeShowing2Tv.setText(timer2.getStr());
        timerRepeat2Tv.setText(NumUtil.getRepeatDesc(timer2.repeat));
        timerSwitch2Iv.setImageResource(timer2.isEnable() ? R.mipmap.new_public_btn_switch_on :
                R.mipmap.new_public_btn_switch_off);

        timerType3Tv.setText(timer3.isTypeOn() ? txtOn : txtOff);
        timeShowing3Tv.setText(timer3.getStr());
        timerRepeat3Tv.setText(NumUtil.getRepeatDesc(timer3.repeat));
        timerSwitch3Iv.setImageResource(timer3.isEnable() ? R.mipmap.new_public_btn_switch_on :
                R.mipmap.new_public_btn_switch_off);

        timerType4Tv.setText(timer4.isTypeOn() ? txtOn : txtOff);
        timeShowing4Tv.setText(timer4.getStr());
        timerRepeat4Tv.setText(NumUtil.getRepeatDesc(timer4.repeat));
        timerSwitch4Iv.setImageResource(timer4.isEnable() ? R.mipmap.new_public_btn_switch_on :
                R.mipmap.new_public_btn_switch_off);
    }


    @Override
    public void finish() {
        // Teardown runs before the superclass finishes, so unRegisterEventBus and the dialog hide
        // happen while the activity is still alive.
        submitTimers();
        super.finish();
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_ac_timer_layout_v2;
    }

    @Override
    public void onBackPressed() {
        submitTimers();
        super.onBackPressed();
    }

    @OnClick(R2.id.btn_back)
    public void onClickBack(View v) {
        // The button is disabled first so a second tap cannot call finish again while the screen
        // closes.
        v.setEnabled(false);
        finish();
    }

    @OnClick({R2.id.timer_1, R2.id.timer_2, R2.id.timer_3, R2.id.timer_4})
    public void onClickTimer(View view) {
        // Rapid repeat taps are dropped before any work is done.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int index;
        NewTimerV1 timer;
        int id = view.getId();
        // Maps the tapped row to a zero-based index. Any id other than timer_1 to timer_3 falls
        // through to index 3 and timer4.
        if (id == R.id.timer_1) {
            index = 0;
            timer = timer1;
        } else if (id == R.id.timer_2) {
            index = 1;
            timer = timer2;
        } else if (id == R.id.timer_3) {
            index = 2;
            timer = timer3;
        } else {
            index = 3;
            timer = timer4;
        }

        // Example: tapping timer_3 gives index 2, and the title is formatted with "3". The open
        // and close labels are the same strings refreshTimers shows.
        NewSetTimerAcV1.jump(
                this,
                index,
                timer,
                ResUtil.getStringFormat(R.string.b2light_timer_set_title, String.valueOf(index + 1)),
                ResUtil.getString(R.string.timer_status_cmd_des_open),
                ResUtil.getString(R.string.timer_status_cmd_des_close));
    }

    @OnClick({R2.id.timer_switch_1, R2.id.timer_switch_2, R2.id.timer_switch_3, R2.id.timer_switch_4})
    public void onClickTimerSwitch(View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int index;
        NewTimerV1 timer;
        int id = view.getId();
        if (id == R.id.timer_switch_1) {
            index = 0;
            timer = timer1;
        } else if (id == R.id.timer_switch_2) {
            index = 1;
            timer = timer2;
        } else if (id == R.id.timer_switch_3) {
            index = 2;
            timer = timer3;
        } else {
            index = 3;
            timer = timer4;
        }
        // The loading dialog stays up until onTimerResultEvent hides it.
        showLoading();
        // The toggle is applied to the object returned by copy(), not to the held field. The row
        // therefore shows its old state until a successful TimerResultEvent brings new timers.
        NewTimerV1 newTimer = timer.copy();
        newTimer.changeEnable();
        NewTimerSetEventV1.post(index, newTimer);
        recordUsage("timer");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Null if the intent has no sku extra.
        sku = intent.getStringExtra("intent_ac_key_sku");

        NewTimerV1 timer1 = intent.getParcelableExtra("intent_ac_key_timer_info_1");
        if (null != timer1) {
            // Each timer that arrives passes through check() before it replaces the default for
            // its slot.
            timer1.check();
            this.timer1 = timer1;
        }

        NewTimerV1 timer2 = intent.getParcelableExtra("intent_ac_key_timer_info_2");
        if (null != timer2) {
            timer2.check();
            this.timer2 = timer2;
        }

        NewTimerV1 timer3 = intent.getParcelableExtra("intent_ac_key_timer_info_3");
        if (null != timer3) {
            timer3.check();
            this.timer3 = timer3;
        }

        NewTimerV1 timer4 = intent.getParcelableExtra("intent_ac_key_timer_info_4");
        if (null != timer4) {
            timer4.check();
            this.timer4 = timer4;
        }


        // The rows are drawn before UpdateTimeEvent is posted.
        refreshTimers();

        UpdateTimeEvent.post();

        // The margin is derived from screen width with integer division. For example, at 1080 px
        // wide it is 1080 * 61 / 750 = 87.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onDestroy() {
        // Covers exits that bypass both finish() and the back press.
        submitTimers();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerResultEvent(TimerResultEvent event) {
        boolean success = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onTimerResultEvent() result = " + success);
        }
        if (success) {
            // On success the dialog is hidden only when isEnabled() is true. On failure it is
            // always hidden.
            if (event.isEnabled()) {
                dismissLoading();
            }
            // A null timer in the event keeps the current value for that slot.
            NewTimerV1 timer1 = event.getFirstTimer();
            if (null != timer1) {
                timer1.check();
                this.timer1 = timer1;
            }

            NewTimerV1 timer2 = event.getSecondTimer();
            if (null != timer2) {
                timer2.check();
                this.timer2 = timer2;
            }

            NewTimerV1 timer3 = event.getThirdTimer();
            if (null != timer3) {
                timer3.check();
                this.timer3 = timer3;
            }

            NewTimerV1 timer4 = event.getFourthTimer();
            if (null != timer4) {
                timer4.check();
                this.timer4 = timer4;
            }

            refreshTimers();
        } else {
            dismissLoading();
        }
    }

}
