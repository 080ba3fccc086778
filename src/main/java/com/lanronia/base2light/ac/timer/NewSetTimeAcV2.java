/*
 * Lets the user edit a TimerInfo's open and close times and its weekday repeat for one group, then
 * saves it through an event and waits for the reply. jump packs the group, timer and title into a
 * bundle under the keys onCreate reads back. Every edit changes timerInfo in place, and
 * refreshViews redraws the screen from it. Saving posts NewTimerSetEvent, shows a loading dialog
 * with a 30 second timeout and sets waitingSave, which TimerSucEvent, TimerFailEvent and the
 * timeout share, so the screen either closes on success or shows at most one save failure toast.
 */
package com.lanronia.base2light.ac.timer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.lanronia.base2home.custom.LoadingDialog;
import com.solritor.base2app.ui.AbsEventActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.ui.dialog.TimeDialogV1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewSetTimeAcV2 extends AbsEventActivity {
    /**
     * Also serves as the loading dialog's event key, so hideLoading finds the dialog that
     * showLoadingWithTimeout opened.
     */
    private final String TAG = "NewSetTimeAcV2";
    @BindView(R2.id.title)
    TextView titleTv;
    @BindView(R2.id.timer_showing)
    TextView timerShowingTv;
    /**
     * Monday to Sunday order gives each day its index i, which readRepeat and refreshViews map to
     * entry i of the repeat bits.
     */
    @BindViews({R2.id.week_mon, R2.id.week_tue, R2.id.week_wed, R2.id.week_thu, R2.id.week_fri, R2.id.week_sat, R2.id.week_sun})
    TextView[] repeatViews;

    /**
     * Working copy that the time dialog and day toggles edit in place; it is posted as is when
     * saving.
     */
    private TimerInfo timerInfo;
    /**
     * Selects which info of a TimerSucEvent must be present: group 1 checks the second info, and
     * any other value checks the first. It is 0 when the extra is missing.
     */
    private int group;
    /**
     * True from a save tap until the first success, failure or timeout handles it; it gates both
     * finish() and the failure toast.
     */
    private boolean waitingSave;

    @Override
    protected int getLayout() {
        return R.layout.compoent_ac_set_time_v2_layout;
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    /**
     * The bundle keys here must match the ones onCreate reads, or the screen falls back to a new
     * TimerInfo, group 0 and a null title.
     */
    public static void jump(Context context, int group, TimerInfo timerInfo, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_ac_group", group);
        bundle.putSerializable("intent_ac_timer_info", timerInfo);
        bundle.putString("intent_ac_title", title);
        JumpUtil.jumpWithBundle(context, NewSetTimeAcV2.class, bundle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra yields a default TimerInfo, so the rest of the screen can rely on
        // timerInfo being non-null.
        timerInfo = (TimerInfo) intent.getSerializableExtra("intent_ac_timer_info");
        if (timerInfo == null) {
            timerInfo = new TimerInfo();
        }
        group = intent.getIntExtra("intent_ac_group", 0);
        String title = intent.getStringExtra("intent_ac_title");
        titleTv.setText(title);
        // Runs after timerInfo is set because it reads it. The spacer below then takes 61/750 of
        // the screen width; for example, 1080 px gives 65880 / 750 = 87 px after integer division.
        refreshViews();
        // top spacer height proportional to the screen width
        adjustTopMargin(R.id.top_flag, (61 * AppUtil.getScreenWidth()) / 750);
    }

    @OnClick(R2.id.btn_back)
    public void onClickBtnBack(View view) {
        // Disabling the button keeps a second tap from calling finish again while the screen
        // closes.
        view.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.timer_container)
    public void onClickWakeUpContainer() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The dialog starts from the current open and close times, and its callback passes the
        // chosen four values to applyTime, which stores them and redraws.
        TimeDialogV1.create(this, timerInfo.openHour, timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin, true, (openHourOfDay, openMinute, closeHourOfDay, closeMinute) -> applyTime(openHourOfDay, openMinute, closeHourOfDay, closeMinute)).show();
    }

    @OnClick({R2.id.week_mon, R2.id.week_tue, R2.id.week_wed, R2.id.week_thu, R2.id.week_fri, R2.id.week_sat, R2.id.week_sun})
    public void onClickRepeat(View repeatView) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Only the tapped day flips, but readRepeat rebuilds the whole repeat value from all seven
        // views.
        repeatView.setSelected(!repeatView.isSelected());
        readRepeat();
    }

    @OnClick(R2.id.btn_sure)
    public void onClickBtnSure() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Every save marks the timer open. waitingSave is set before posting so that handlers
        // reached by the post already see a pending save.
        timerInfo.setOpen(true);
        waitingSave = true;
        showLoadingWithTimeout();
        NewTimerSetEvent.post(group, timerInfo);
    }

    private void showLoadingWithTimeout() {
        // 30 * 1000 = 30000 ms, so handleAutoClose runs if no result has hidden the dialog within
        // 30 seconds.
        LoadingDialog.createWithStyleDelayListener(this, R.style.DialogDim, 30 * 1000, () -> handleAutoClose())
                .setEventKey(TAG)
                .show();
    }

    private void applyTime(int openHour, int openMin, int closeHour, int closeMin) {
        timerInfo.openHour = openHour;
        timerInfo.openMin = openMin;
        timerInfo.closeHour = closeHour;
        timerInfo.closeMin = closeMin;
        refreshViews();
    }

    /**
     * The toast appears only when the save is still pending, so a timeout after a success or
     * failure stays silent.
     */
    private void handleAutoClose() {
        LogInfra.Log.i(TAG, "autoClose()");
        toastIfPending(R.string.b2light_save_fail);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerSucEvent(TimerSucEvent event) {
        boolean openLog = LogInfra.openLog();
        if (openLog) {
            LogInfra.Log.i(TAG, "onTimerSucEvent()");
        }
        // Ignores replies that carry no info for this screen's group; for example, with group 0 an
        // event whose first info is null is dropped.
        if ((group == 1 ? event.getSecondInfo() : event.getFirstInfo()) == null) {
            return;
        }
        // Unsuccessful TimerSucEvents are ignored here, which leaves the loading dialog and its
        // timeout running.
        boolean flag = event.isSuccess();
        if (!flag) {
            return;
        }
        // Closes only when this screen started a save, so a success event that arrives while
        // nothing is pending keeps the screen open.
        if (waitingSave) {
            hideLoading();
            waitingSave = false;
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerFailEvent(TimerFailEvent event) {
        // Always hides the loading dialog. The failure toast appears only when the event's
        // isSuccess() is true and a save is still pending, and waitingSave ends up false either
        // way.
        hideLoading();
        boolean result = event.isSuccess();
        LogInfra.Log.i(TAG, "onTimerFailEvent() flag = " + result);
        if (result) {
            toastIfPending(R.string.b2light_save_fail);
        }
        waitingSave = false;
    }

    private void hideLoading() {
        LoadingDialog.hideByKey(TAG);
    }

    private void readRepeat() {

        // One entry per day in repeatViews order, 1 for a selected day and 0 otherwise.
        int[] repeats = new int[7];
        for (int i = 0; i < 7; i++) {
            repeats[i] = repeatViews[i].isSelected() ? 1 : 0;
        }
        // The packed byte replaces timerInfo.repeat outright, so it always reflects all seven
        // views.
        byte repeat = NumUtil.bitsToByte(repeats);
        timerInfo.repeat = repeat;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "repeat = " + repeat);
        }
    }

    /**
     * Clearing the flag before toasting caps it at one toast per save; for example, a timeout
     * followed by a late TimerFailEvent shows a single message.
     */
    private void toastIfPending(int resStrId) {
        if (waitingSave) {
            waitingSave = false;
            toast(resStrId);
        }
    }

    @Override
    protected void onDestroy() {
        TimeDialogV1.sendHideEvent("");
        super.onDestroy();
    }

    /**
     * Redraws the time text and day selection from timerInfo, after onCreate and after every time
     * change.
     */
    private void refreshViews() {
        timerShowingTv.setText(timerInfo.getDisplayTimeStr());
        boolean[] repeat = NumUtil.byteToBits(timerInfo.repeat);
        // Iterates over the array that byteToBits returns and indexes repeatViews by it, so that
        // array must have no more entries than the seven day views.
        for (int i = 0; i < repeat.length; i++) {
            repeatViews[i].setSelected(repeat[i]);
        }
    }
}
