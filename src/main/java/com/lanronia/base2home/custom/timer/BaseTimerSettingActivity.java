/*
 * Lets the user create or edit one timer that sends an open or close command at a chosen time on
 * chosen weekdays. onCreate parses the timer from the "timer_model" JSON extra and copies its
 * command, time and repeat days into the views. cronExpModel holds the time and days while they
 * are being edited. On confirm, the schedule and command are written back into timerModel and sent
 * through ITimerNet as an add or an update request; delete goes the same way after a confirm
 * dialog. Each response arrives over EventBus, is matched to this screen's transaction, is
 * re-posted as a timer event and closes the screen.
 */
package com.lanronia.base2home.custom.timer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.timer.net.ITimerNet;
import com.lanronia.base2home.custom.timer.net.event.EventAddTimer;
import com.lanronia.base2home.custom.timer.net.event.EventDeleteTimer;
import com.lanronia.base2home.custom.timer.net.event.EventUpdateTimer;
import com.lanronia.base2home.custom.timer.net.model.AddNewTimerResponse;
import com.lanronia.base2home.custom.timer.net.model.DeleteTimerResponse;
import com.lanronia.base2home.custom.timer.net.model.NewTimerRequest;
import com.lanronia.base2home.custom.timer.net.model.UpdateTimerRequest;
import com.lanronia.base2home.custom.timer.net.model.UpdateTimerResponse;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.lanronia.ui.dialog.TimeDialogV2;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseTimerSettingActivity extends AbsNetActivity {
    @BindView(R2.id.btn_delete)
    TextView btn_delete;
    @BindView(R2.id.img_cmd_open)
    ImageView img_cmd_open;
    @BindView(R2.id.img_cmd_close)
    ImageView img_cmd_close;
    @BindView(R2.id.tv_cmd_open)
    TextView tv_cmd_open;
    @BindView(R2.id.tv_cmd_close)
    TextView tv_cmd_close;
    @BindView(R2.id.tv_time)
    TextView tv_time;
    @BindViews({R2.id.repeat_mon, R2.id.repeat_tue, R2.id.repeat_wed, R2.id.repeat_thu, R2.id.repeat_fri, R2.id.repeat_sat, R2.id.repeat_sun})
    TextView[] repeatViews;

    /**
     * Working copy of the schedule, taken from timerModel in onCreate; the click handlers change
     * its hour, minute and repeatDays, and onBtnOk turns it back into a cron string.
     */
    private TimerModel.CronExpModel cronExpModel;
    /**
     * Timer parsed from the intent, where a scheduleId of -1 means it is new. onBtnOk overwrites
     * its cronExp, cmd and enable before any request, and the update and delete responses post it
     * on.
     */
    protected TimerModel timerModel;
    /**
     * Comes from the "timer_type" extra, defaulting to 0; only the add request sends it.
     */
    private int timerType = 0;

    @OnClick(R2.id.btn_delete)
    public void onBtnDelete(View view) {
        // Taps that isTooQuickClick reports for this view id are dropped, so one tap opens one
        // confirm dialog.
        if (isTooQuickClick(view.getId()))
            return;
        showDeleteConfirmDialog();
    }

    private void showDeleteConfirmDialog() {
        String msg = ResUtil.getString(R.string.delete_timer_dialog_msg);
        String cancelText = ResUtil.getString(R.string.no);
        String doneText = ResUtil.getString(R.string.yes);
        ConfirmDialog.showWithDoneListener(this, msg, cancelText,
                doneText,
                () -> deleteTimer());
    }

    @OnClick(R2.id.btn_back)
    public void onBtnBack(View view) {
        if (isTooQuickClick(view.getId()))
            return;
        finish();
    }

    @OnClick(R2.id.area_time_setting)
    public void onClickTimeSetting(View view) {
        if (isTooQuickClick(view.getId()))
            return;
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        cal.setTime(date);
        // An unset schedule has no time of its own, so the dialog opens at the current clock time;
        // for example, if it is unset at 14:05, the dialog starts at hour 14, minute 5.
        int lastHour = cronExpModel.isUnset() ? cal.get(Calendar.HOUR_OF_DAY) : cronExpModel.hour;
        int lastMinutes = cronExpModel.isUnset() ? cal.get(Calendar.MINUTE) : cronExpModel.minute;
        TimeDialogV2.show(this, lastHour, lastMinutes, ResUtil.getString(R.string.time_select_dialog_title), (hour, minutes) -> setCronTime(hour, minutes));
    }

    @OnClick(R2.id.area_cmd_open)
    public void onClickOpen(View view) {
        // Open and close work as a radio pair: selecting one clears the other, and onBtnOk reads
        // only img_cmd_open.
        img_cmd_open.setSelected(true);
        img_cmd_close.setSelected(false);
    }

    @OnClick(R2.id.area_cmd_close)
    public void onClickClose(View view) {
        img_cmd_open.setSelected(false);
        img_cmd_close.setSelected(true);
    }

    @OnClick({R2.id.repeat_mon, R2.id.repeat_tue, R2.id.repeat_wed, R2.id.repeat_thu, R2.id.repeat_fri, R2.id.repeat_sat, R2.id.repeat_sun})
    public void onClickRepeatViews(View view) {
        // The clicked view toggles first, then each repeatDays entry is copied from the
        // repeatViews entry at the same index, so both arrays must share the same day order and
        // repeatViews must be at least as long as repeatDays.
        view.setSelected(!view.isSelected());
        for (int i = 0; i < cronExpModel.repeatDays.length; i++) {
            cronExpModel.repeatDays[i] = repeatViews[i].isSelected();
        }
    }

    @OnClick(R2.id.btn_ok)
    public void onBtnOk(View view) {
        if (isTooQuickClick(view.getId()))
            return;
        if (cronExpModel.isUnset()) {
            // Repeat days alone are not enough; nothing is sent until a time has been picked.
            showToast(R.string.app_please_set_time);
            return;
        }
        // These must be written before branching, because updateTimer sends timerModel.cronExp
        // and timerModel.cmd as they are. Saving always enables the timer.
        timerModel.cronExp = TimerModel.getCronExp(cronExpModel);
        // The command is stored as a CmdType ordinal; if neither image is selected, img_cmd_open
        // is false and the timer gets CmdType.close.
        timerModel.cmd = (img_cmd_open.isSelected() ? CmdType.open : CmdType.close).ordinal();
        timerModel.enable = 1;
        // A scheduleId of -1 marks a timer that does not exist yet
        if (timerModel.scheduleId == -1) {
            addTimer();
        } else {
            updateTimer();
        }
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scenes_timer_setting;
    }


    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String timerModelStr = intent.getStringExtra("timer_model");
        // The screen has nothing to edit without a timer, so an absent, empty or unparseable extra
        // closes it at once.
        if (TextUtils.isEmpty(timerModelStr)) {
            finish();
            return;
        }
        timerModel = JsonUtil.fromJson(timerModelStr, TimerModel.class);
        if (timerModel == null) {
            finish();
            return;
        }
        if (timerModel.scheduleId == -1) {
            // A new timer has nothing to delete.
            btn_delete.setVisibility(View.GONE);
        }
        timerType = intent.getIntExtra("timer_type", 0);
        cronExpModel = timerModel.getCronExpModel();
        img_cmd_open.setSelected(timerModel.cmd == CmdType.open.ordinal());
        img_cmd_close.setSelected(timerModel.cmd == CmdType.close.ordinal());
        if (cronExpModel.isUnset()) {
            // tv_time stays hidden until a time exists; setCronTime shows it again.
            tv_time.setVisibility(View.GONE);
        } else {
            tv_time.setText(cronExpModel.formatTime());
        }
        // repeatDays entry i drives repeatViews entry i, and the views run Monday to Sunday.
        for (int i = 0; i < 7; i++) {
            repeatViews[i].setSelected(cronExpModel.repeatDays[i]);
        }

        String openCmdText = intent.getStringExtra("cmd_open_des");
        String closeCmdText = intent.getStringExtra("cmd_close_des");
        tv_cmd_open.setText(openCmdText);
        tv_cmd_close.setText(closeCmdText);
        // The top margin scales with screen width: a width of 1080 gives 1080 * 61 / 750 = 87
        // after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    /**
     * Sends a create request behind a dim loading dialog. It always asks for the enabled state,
     * rebuilds the cron string from cronExpModel, and carries a new transaction that
     * onAddNewTimerResponse checks.
     */
    private void addTimer() {
        LoadingDialog.createWithStyle(this, R.style.DialogDim).show();
        NewTimerRequest request = new NewTimerRequest(transactions.createTransaction(), TimerModel.EnableStatus.enable.ordinal(), TimerModel.getCronExp(cronExpModel), timerType, timerModel.scheduleExt, timerModel.cmd);
        Cache.get(ITimerNet.class).addNewTimer(request)
                .enqueue(new Network.IHCallBack<>(request));
    }

    private void deleteTimer() {
        // With no network, it shows a toast and sends nothing.
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            ToastUtil.getInstance().toast(R.string.network_anomaly);
            return;
        }
        LoadingDialog.createWithStyle(this, R.style.DialogDim).show();
        // The server call takes only the scheduleId; this BaseRequest, with its fresh transaction,
        // is handed only to the callback.
        BaseRequest request = new BaseRequest(transactions.createTransaction());
        Cache.get(ITimerNet.class).deleteTimer(timerModel.scheduleId)
                .enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Stores the picked time and shows it; nothing is sent until onBtnOk.
     */
    private void setCronTime(int hour, int minutes) {
        cronExpModel.hour = hour;
        cronExpModel.minute = minutes;
        tv_time.setVisibility(View.VISIBLE);
        tv_time.setText(cronExpModel.formatTime());
    }

    private void updateTimer() {
        LoadingDialog.createWithStyle(this, R.style.DialogDim).show();
        // Every value is read from timerModel, so this must run only after onBtnOk has written the
        // new cron string, command and enable flag.
        UpdateTimerRequest request = new UpdateTimerRequest(transactions.createTransaction(), timerModel.enable, timerModel.cronExp, timerModel.scheduleExt, timerModel.scheduleId, timerModel.cmd);
        Cache.get(ITimerNet.class).updateTimer(timerModel.scheduleId, request)
                .enqueue(new Network.IHCallBack<>(request));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTimerResponse(UpdateTimerResponse response) {
        // Responses whose transaction was not created here are ignored.
        if (!this.transactions.isMyTransaction(response))
            return;
        // timerModel already holds the saved schedule and command, so listeners receive the edited
        // timer.
        EventBus.getDefault().post(new EventUpdateTimer(timerModel));
        LoadingDialog.hideLoading();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteTimerResponse(DeleteTimerResponse response) {
        if (!this.transactions.isMyTransaction(response))
            return;
        EventBus.getDefault().post(new EventDeleteTimer(timerModel));
        LoadingDialog.hideLoading();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddNewTimerResponse(AddNewTimerResponse response) {
        if (!this.transactions.isMyTransaction(response))
            return;
        // The response carries the original request, so the new timer is rebuilt from what was
        // sent plus the scheduleId the server returned. The local timerModel shadows the field,
        // which stays unchanged.
        NewTimerRequest request = (NewTimerRequest) response.request;
        TimerModel timerModel = new TimerModel();
        timerModel.enable = request.enable;
        timerModel.cronExp = request.cronExp;
        timerModel.scheduleId = response.data.scheduleId;
        timerModel.cmd = request.cmd;
        EventBus.getDefault().post(new EventAddTimer(timerModel));
        LoadingDialog.hideLoading();
        finish();
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        // The loading dialog is hidden but the screen stays open, so the user can try again.
        super.onErrorResponse(response);
        LoadingDialog.hideLoading();
    }
}
