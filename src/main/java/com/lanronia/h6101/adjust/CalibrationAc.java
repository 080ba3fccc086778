/*
 * Runs the calibration screen, which calibrates only while the light is in video mode. On create
 * it asks AdjustAc for the current mode with EventModeVideoOp(false) and learns the answer from
 * EventModeResult. If the light is not in video mode, a confirm dialog switches it first, and
 * calibration starts when the result arrives. Calibration sends CalibrationController, then polls
 * with CalibrationOkController every 2 s through the main-thread handler, while a 3-minute message
 * ends it regardless. release tears everything down once and marks the screen finished, so late
 * events stop touching views.
 */
package com.lanronia.h6101.adjust;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.solritor.base2app.ui.AbsEventActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.h6101.R;
import com.lanronia.h6101.R2;
import com.lanronia.h6101.ble.Ble;
import com.lanronia.h6101.ble.CalibrationController;
import com.lanronia.h6101.ble.CalibrationOkController;
import com.lanronia.h6101.ble.EventCalibration;
import com.lanronia.h6101.ble.EventCalibrationOk;
import com.lanronia.ui.dialog.ConfirmDialogV2;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalibrationAc extends AbsEventActivity {
    @BindView(R2.id.btn_back)
    ImageView btnBackIv;
    @BindView(R2.id.calibration_progress_container)
    View calibrationProgressContainer;
    @BindView(R2.id.btn_calibration)
    TextView btnCalibrationTv;
    private SupManager supManager;

    /**
     * 1 shows the calibrate and back buttons; 2 hides both and shows progress. updateState handles
     * only these two values.
     */
    private int calibrationState = 1;
    /**
     * Set once by release and never cleared. Because isFinishedOrDestroyed also returns true once
     * it is set, only the first release call does any work.
     */
    private boolean calibrating;
    private boolean isVideoMode;
    /**
     * True only between confirming the switch and the next EventModeResult, so that result is what
     * starts calibration.
     */
    private boolean changingToVideoMode;

    private void release() {
        // The guard lets finish, onBackPressed and onDestroy all call this. Removing pending
        // messages stops the timeout and polling from firing after the screen closes.
        if (!calibrating) {
            handler.removeCallbacksAndMessages(null);
            dismissLoading();
            calibrating = true;
            Ble.instance.busy = false;
            if (supManager != null) supManager.onDestroy();
            ConfirmDialogV2.dismissAll();
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // 100 is the 3-minute timeout from startCalibration and ends with the same success
            // toast as a confirmed result. 101 sends one completion check, answered in
            // onEventCalibrationOk.
            if (msg.what == 100) {
                updateState(1);
                toast(R.string.calibartion_successful);
            } else if (msg.what == 101) {
                Ble.instance.startControllers(new CalibrationOkController());
            }
        }
    };


    private void switchToVideoMode() {
        showLoading();
        changingToVideoMode = true;
        EventModeVideoOp.post(true);
    }

    private void startCalibration() {
        updateState(2);
        Ble.instance.startControllers(new CalibrationController());
        // 3 * 60 * 1000 = 180000 ms; removed early when the device confirms or the start command
        // fails.
        handler.sendEmptyMessageDelayed(100, 3 * 60 * 1000L);
    }

    private void updateState(int state) {
        // busy is set before the finished check, so it still follows the state after release; it
        // is true only in state 2.
        Ble.instance.busy = state == 2;
        if (isFinishedOrDestroyed()) return;
        calibrationState = state;
        if (state == 1) {
            btnBackIv.setVisibility(View.VISIBLE);
            btnBackIv.setEnabled(true);
            btnCalibrationTv.setVisibility(View.VISIBLE);
            calibrationProgressContainer.setVisibility(View.GONE);
        } else if (state == 2) {
            btnBackIv.setVisibility(View.INVISIBLE);
            btnBackIv.setEnabled(false);
            btnCalibrationTv.setVisibility(View.GONE);
            calibrationProgressContainer.setVisibility(View.VISIBLE);
        }
    }

    protected void dismissLoading() {
        LoadingDialog.hideByKey("calibrationAc");
    }

    protected void showLoading() {
        LoadingDialog.createWithStyleAndDelay(this, com.lanronia.base2light.R.style.DialogDim, 60000L).setEventKey("calibrationAc").show();
    }


    @Override
    public void finish() {
        release();
        super.finish();
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h6101_ac_calibration_layout;
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (!event.getEnabled()) {
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored in state 2.
        if (calibrationState == 2) return;
        release();
        super.onBackPressed();
    }

    @OnClick(R2.id.btn_back)
    public void onClickBtnBack(View v) {
        // Disabled first so a second tap cannot call finish again.
        v.setEnabled(false);
        this.finish();
    }

    @OnClick(R2.id.btn_calibration)
    public void onClickBtnCalibration() {
        if (ClickUtil.instance.isRapidClick()) return;
        // In video mode calibration starts at once. Otherwise the dialog's done action switches
        // modes first, and onEventModeResult starts calibration.
        if (isVideoMode) {
            startCalibration();
        } else {
            ConfirmDialogV2.showWithDoneListener(this, ResUtil.getString(R.string.calibration_dialog_title),
                    ResUtil.getString(R.string.calibration_dialog_des),
                    ResUtil.getString(R.string.cancel),
                    ResUtil.getString(R.string.calibration_dialog_done),
                    () -> switchToVideoMode());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateState(1);
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{"H6101"});
        supManager.show();
        // The top margin scales with screen width, e.g. 1080 * 61 / 750 = 87 px.
        adjustTopMargin(com.lanronia.base2light.R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        // Queries the current mode. The reply sets isVideoMode without starting calibration,
        // because changingToVideoMode is false.
        changingToVideoMode = false;
        EventModeVideoOp.post(false);
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        if (!event.isSuccess()) this.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventCalibration(EventCalibration event) {
        boolean result = event.isResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventCalibration() result = " + result);
        }
        // An accepted start command begins completion checks 2 s later. A failure removes the
        // timeout and returns to state 1.
        if (result) {
            handler.sendEmptyMessageDelayed(101, 2 * 1000L);
        } else {
            handler.removeCallbacksAndMessages(null);
            updateState(1);
        }
        Ble.instance.sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventCalibrationOk(EventCalibrationOk event) {
        boolean result = event.isResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventCalibrationOk() result = " + result);
        }
        if (result) {
            handler.removeCallbacksAndMessages(null);
            updateState(1);
            toast(R.string.calibartion_successful);
        } else {
            // A not-finished reply retries the check 2 s later, but only while in state 2, so
            // polling stops once a timeout or failure resets the state.
            if (calibrationState == 2) {
                handler.sendEmptyMessageDelayed(101, 2 * 1000L);
            }
        }
        Ble.instance.sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventModeResult(EventModeResult event) {
        boolean isVideo = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventModeResult() isVideoMode = " + isVideo + " ; inChangeMode2Video = " + changingToVideoMode);
        }
        // Every result closes the loading dialog. Calibration starts only when this answers the
        // switch request and the light is now in video mode; otherwise the screen stays in state
        // 1.
        dismissLoading();
        isVideoMode = isVideo;
        if (changingToVideoMode) {
            changingToVideoMode = false;
            if (isVideo) startCalibration();
        }
    }


    @Override
    public boolean isFinishedOrDestroyed() {
        return super.isFinishedOrDestroyed() || calibrating;
    }
}
