/*
 * Screen for editing a wake-up setting passed in as a WakeUpInfo. The user picks a wake clock
 * time, a duration in minutes, repeat days and an end brightness, and each edit is written
 * straight into wakeUpInfo. Confirm posts an enabled copy through NewWakeupSetEvent, and the
 * screen closes only when a WakeupSucEvent arrives while its own save is pending. A
 * WakeupFailEvent hides the loading dialog and may show a toast. refreshView redraws the time,
 * repeat selection, duration and hint from wakeUpInfo.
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
import butterknife.BindViews;
import butterknife.OnClick;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.LoadingDialog;
import com.solritor.base2app.ui.AbsEventActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.ui.component.LinearProgressSeekBarV2;
import com.lanronia.ui.dialog.TimeDialogV2;
import com.lanronia.ui.dialog.TimeDialogV3;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WakeUpSettingAcV1 extends AbsEventActivity {

    @BindView(6788)
    TextView wakeUpShowingTv;
    @BindView(6785)
    TextView wakeUpDurationShowingTv;

    /**
     * The order here decides which bit each view stands for. updateRepeat and refreshView both
     * index this array from 0, so reordering the ids changes the stored repeat byte.
     */
    @BindViews({6797, 6801, 6802, 6800, 6796, 6798, 6799})
    TextView[] repeatViews;

    @BindView(5266)
    LinearProgressSeekBarV2 brightnessSeekBar;

    @BindView(6783)
    TextView wakeUpDesTv;

    private String sku;
    private WakeUpInfo wakeUpInfo;

    /**
     * True only between saveWakeUpInfo and the next reply, so success replies not tied to this
     * screen's save are ignored.
     */
    private boolean saving = false;

    /**
     * The seek bar works in offsets from getMinBrightness: endBri 60 is shown as progress 50.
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
        return R.layout.compoent_ac_wake_up_layout;
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    @OnClick(5280)
    public void onClickBtnBack(View view) {
        view.setEnabled(false);
        finish();
    }

    @OnClick(5313)
    public void onClickBtnSure() {
        if (ClickUtil.instance.isRapidClick()) return;
        // enable is set on the result of copy(), and wakeUpInfo's own enable value is left as it
        // was.
        WakeUpInfo tempInfo = wakeUpInfo.copy();
        tempInfo.enable = 1;
        saveWakeUpInfo(tempInfo);

    }

    @OnClick(6782)
    public void onClickWakeUpContainer() {
        if (ClickUtil.instance.isRapidClick()) return;
        // Opens at the current wake hour and minute; the picked values come back through
        // setWakeClock.
        TimeDialogV2.show(this,
                wakeUpInfo.wakeHour,
                wakeUpInfo.wakeMin,
                ResUtil.getString(R.string.time_select_dialog_title),
                (hour, minute) -> setWakeClock(hour, minute)
        );

    }

    @OnClick(6784)
    public void onClickWakeUpDurationContainer() {
        if (ClickUtil.instance.isRapidClick()) return;
        // The duration dialog opens at wakeTime but at least 10, so a wakeTime of 0 opens at 10.
        TimeDialogV3.show(this,
                Math.max(wakeUpInfo.wakeTime, 10) ,
                60, 10,
                ResUtil.getString(R.string.b2light_wakeup_time_long_label),
                timeMinute -> setWakeDuration(timeMinute));
    }

    @OnClick({6797, 6801, 6802, 6800, 6796, 6798, 6799})
    public void onClickRepeat(View view) {
        if (ClickUtil.instance.isRapidClick()) return;
        // Toggles the tapped day, then rebuilds the whole repeat byte from the selected state of
        // every day view.
        view.setSelected(!view.isSelected());
        updateRepeat();
    }

    private void setWakeClock(int wakeHour, int wakeMin) {
        wakeUpInfo.wakeHour = wakeHour;
        wakeUpInfo.wakeMin = wakeMin;
        refreshView();
    }

    private void setWakeDuration(int timeMinute) {
        wakeUpInfo.wakeTime = timeMinute;
        refreshView();
    }

    private void setEndBrightness(int brightness) {
        // Unlike the other setters, this does not call refreshView, since the seek bar already
        // shows the new value; a reported 45 stores endBri 55.
        wakeUpInfo.endBri = brightness + getMinBrightness();
    }

    /**
     * The extra keys must match the ones read in onCreate.
     */
    public static void launch(Context context, String sku, WakeUpInfo wakeUpInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putSerializable("intent_ac_key_wake_up_info", wakeUpInfo);
        JumpUtil.jumpWithBundle(context, WakeUpSettingAcV1.class, bundle);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sku = intent.getStringExtra("intent_ac_key_sku");
        wakeUpInfo = (WakeUpInfo) intent.getSerializableExtra("intent_ac_key_wake_up_info");
        brightnessSeekBar.setRange(getMinBrightness(), getMaxBrightness());
        brightnessSeekBar.setListener(this::setEndBrightness);
        // Progress is set only once, here, from endBri; refreshView does not touch the seek bar.
        brightnessSeekBar.setProgress(wakeUpInfo.endBri - getMinBrightness());
        refreshView();
        adjustTopMargin(R.id.top_flag,
                AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onDestroy() {
        // Sends TimeDialogV2's hide event before the activity is torn down, so an open time dialog
        // is told to close.
        TimeDialogV2.sendHideEvent("");
        super.onDestroy();
    }

    private void updateRepeat() {
        // Holds one entry per day view, set to 1 when selected. With only the first and third
        // selected, the array is 1,0,1,0,0,0,0, and NumUtil.bitsToByte packs that into the repeat
        // byte.
        int[] data = new int[7];
        for (int i = 0; i < 7; i++) {
            data[i] = repeatViews[i].isSelected() ? 1 : 0;
        }
        byte repeat = NumUtil.bitsToByte(data);
        wakeUpInfo.repeat = repeat;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "repeat = " + repeat);
        }
    }

    private void saveWakeUpInfo(WakeUpInfo tempInfo) {
        showLoading();
        saving = true;
        AnalyticsRecorder.getInstance().recordTimes("use_count", "wakeUp", sku);
        NewWakeupSetEvent.post(tempInfo);
    }


    private void refreshView() {
        wakeUpShowingTv.setText(wakeUpInfo.getDisplayTimeStr());
        // Restores the selection from the repeat byte with NumUtil.byteToBits, the reverse
        // direction of updateRepeat.
        boolean[] repeats = NumUtil.byteToBits(wakeUpInfo.repeat);
        for (int i = 0; i < repeats.length; i++) {
            repeatViews[i].setSelected(repeats[i]);
        }
        String duration = wakeUpInfo.wakeTime + ResUtil.getString(R.string.mins);
        wakeUpDurationShowingTv.setText(duration);
        // The hint is built from wakeUpInfo and rendered as HTML, so it follows every edit that
        // calls refreshView.
        wakeUpDesTv.setText(ResUtil.fromHtml(wakeUpInfo.getSettingHintStr()));
    }

    private void showLoading() {
        // Keyed by the class's simple name so that dismissLoading can hide the same dialog.
        LoadingDialog.createDialog(this, R.style.DialogDim, 30000L).setEventKey(getClass().getSimpleName()).show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWakeupSucEvent(WakeupSucEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onWakeupSucEvent()" + event.getWakeUpInfo().toString());
        }
        // A non-success reply leaves the dialog and the saving flag untouched.
        if (!event.getSuccess()) return;
        if (saving) {
            dismissLoading();
            saving = false;
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWakeupFailEvent(WakeupFailEvent event) {
        // Any failure reply hides the loading dialog; the toast also needs the flag to be set and
        // a save to be pending.
        dismissLoading();
        boolean flag = event.getFailed();
        LogInfra.Log.i(TAG, "onWakeupFailEvent() flag = " + flag);
        if (flag) {
            showSaveFailure(R.string.b2light_save_fail);
        }
        saving = false;
    }

    private void dismissLoading() {
        LoadingDialog.hideDialog(getClass().getSimpleName());
    }

    private void showSaveFailure(@StringRes int failText) {
        // Clearing saving before the toast means one save produces at most one failure toast.
        if (saving) {
            saving = false;
            showToast(failText);
        }
    }

}
