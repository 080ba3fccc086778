/*
 * Screen for editing a sleep setting. It receives a sku and a SleepInfo through launch and lets
 * the user pick a countdown in minutes and a start brightness. On confirm it posts an enabled copy
 * through NewSleepSetEvent. It does not store the result itself; it waits on the event bus for
 * SleepSucEvent or SleepFailEvent, and the saving flag ties those replies to a save started here.
 * refreshView pushes sleepInfo back into the countdown text and seek bar after the countdown and
 * brightness edits.
 */
package com.lanronia.base2light.ac.timer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.LoadingDialog;
import com.solritor.base2app.ui.AbsEventActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.ui.component.LinearProgressSeekBarV2;
import com.lanronia.ui.dialog.TimeDialogV3;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SleepSettingAcV1 extends AbsEventActivity {

    @BindView(R2.id.countdown_showing)
    TextView countdownShowingTv;

    @BindView(R2.id.brightness_seek_bar)
    LinearProgressSeekBarV2 brightnessSeekBar;

    @BindView(R2.id.sleep_des)
    TextView sleepDesTv;

    private String sku;
    private SleepInfo sleepInfo;

    /**
     * True from saveSleepInfo until a reply arrives. A success reply that comes while this is
     * false is not treated as the answer to this screen's save, so it does not close the screen.
     */
    private boolean saving = false;

    /**
     * The seek bar value is stored as an offset from getMinBrightness, so with these bounds a
     * stored startBri of 10 maps to progress 0.
     */
    protected int getMaxBrightness() {
        return 100;
    }

    protected int getMinBrightness() {
        return 10;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_ac_sleep_layout;
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    /**
     * The extra keys must match the ones read in onCreate; the SleepInfo travels as a
     * Serializable.
     */
    public static void launch(Context context, String sku, SleepInfo sleepInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putSerializable("intent_ac_key_sleep_info", sleepInfo);
        JumpUtil.jumpWithBundle(context, SleepSettingAcV1.class, bundle);
    }


    @OnClick(R2.id.btn_back)
    public void onClickBtnBack(View view) {
        // Disables the button before finishing so further taps while the screen closes have no
        // effect.
        view.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.btn_sure)
    public void onClickBtnSure() {
        // Ignores taps that ClickUtil reports as rapid, so one confirm starts one save.
        if (ClickUtil.instance.isRapidClick()) return;
        // enable is set on the result of copy(), and that result is what gets saved; sleepInfo's
        // own enable value is left as it was.
        SleepInfo tempInfo = sleepInfo.copy();
        tempInfo.enable = 1;
        saveSleepInfo(tempInfo);
    }

    @OnClick(R2.id.countdown_container)
    public void onClickCountDown() {
        if (ClickUtil.instance.isRapidClick()) return;
        // The dialog opens at closeTime but never below 10, so a closeTime of 0 opens at 10. The
        // chosen minutes come back through setCloseTime.
        TimeDialogV3.show(this,
                Math.max(10, sleepInfo.closeTime),
                240, 10,
                ResUtil.getString(R.string.countdown_label),
                timeMinute -> setCloseTime(timeMinute));

    }

    /**
     * Stores the minutes and redraws the label: 30 becomes the text 30 followed by the mins
     * string.
     */
    private void setCloseTime(int countdownTimer) {
        sleepInfo.closeTime = countdownTimer;
        refreshView();
    }

    /**
     * Turns seek bar output back into a stored brightness by adding the minimum: a reported 50
     * becomes startBri 60.
     */
    private void setStartBrightness(int brightness) {
        sleepInfo.startBri = brightness + getMinBrightness();
        refreshView();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sku = intent.getStringExtra("intent_ac_key_sku");
        // sleepInfo must be present, because refreshView below reads it straight away.
        sleepInfo = (SleepInfo) intent.getSerializableExtra("intent_ac_key_sleep_info");
        // Range and listener are set before refreshView sets the first progress.
        brightnessSeekBar.setRange(getMinBrightness(),getMaxBrightness());
        brightnessSeekBar.setListener(this::setStartBrightness);
        refreshView();
        sleepDesTv.setText(R.string.b2light_time_sleep_setting_hint);
        // The top margin scales with screen width by 61/750 in integer math: a 1080 px wide screen
        // gives 65880 / 750 = 87.
        adjustTopMargin(R.id.top_flag,
                AppUtil.getScreenWidth() * 61 / 750);
    }

    private void saveSleepInfo(SleepInfo tempInfo) {
        showLoading();
        // saving is set before posting, so any reply handled after the post sees it as true.
        saving = true;
        AnalyticsRecorder.getInstance().recordTimes("use_count", "sleep", sku);
        // The save happens elsewhere; this screen learns the outcome only through SleepSucEvent or
        // SleepFailEvent.
        NewSleepSetEvent.post(tempInfo);
    }


    private void refreshView() {
        // Returns early once the activity is destroyed, so late dialog or seek bar callbacks don't
        // touch views.
        if (isActivityDestroyed()) return;
        String countdownTimerStr = sleepInfo.closeTime + ResUtil.getString(R.string.mins);
        countdownShowingTv.setText(countdownTimerStr);
        // This is the reverse of setStartBrightness: startBri 60 gives progress 50, and any
        // startBri below the minimum is floored to progress 0.
        int progress = Math.max(0, sleepInfo.startBri - getMinBrightness());
        brightnessSeekBar.setProgress(progress);
    }

    private void showLoading() {
        // The dialog is keyed by this class's simple name, and dismissLoading hides it with the
        // same key.
        LoadingDialog.createDialog(this, R.style.DialogDim, 30000L).setEventKey(getClass().getSimpleName()).show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepSucEvent(SleepSucEvent event) {
        // Logging is guarded because building the message calls toString on the event's SleepInfo.
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onSleepSucEvent()" + event.getSleepInfo().toString());
        }
        // A non-success reply leaves the loading dialog and the saving flag as they are.
        if (!event.isSuccess()) return;
        // Only a save started from this screen makes a success reply close it.
        if (saving) {
            dismissLoading();
            saving = false;
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepFailEvent(SleepFailEvent event) {
        // The loading dialog is hidden on any failure reply, whether or not a toast follows.
        dismissLoading();
        boolean flag = event.getFailed();
        LogInfra.Log.i(TAG, "onTimerFailEvent() flag = " + flag);
        // A toast appears only when the flag is set and a save from this screen is pending; saving
        // is cleared either way.
        if (flag) {
            showSaveFailure(R.string.b2light_save_fail);
        }
        saving = false;
    }

    private void dismissLoading() {
        LoadingDialog.hideDialog(getClass().getSimpleName());
    }

    /**
     * Shows the toast at most once per save, because it clears saving before showing.
     */
    private void showSaveFailure(@StringRes int failText) {
        if (saving) {
            saving = false;
            showToast(failText);
        }
    }
}
