/*
 * Runs a device calibration screen over BLE. On create it reads the current mode, and calibration
 * starts directly only when that mode is video; otherwise a confirm dialog is shown. A
 * SetVideoModelEvent switches the device to video mode, so that the next successful mode read
 * starts calibration by itself. Calibration queues an InitController and, three seconds later,
 * begins polling the light switch every second until a read succeeds, which ends calibration and
 * restores the default UI. Retries and polls go through one Handler, the back arrow and back press
 * are locked while calibrating, and a lost BLE connection closes the screen.
 */
package com.solritor.lightbelt.adjust.sku.camera;

import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.ble.event.EventBleConnect;
import com.solritor.base2app.util.ToastUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.event.BlueToothDisconnectEvent;
import com.solritor.lightbelt.adjust.event.SetVideoModelEvent;
import com.solritor.lightbelt.adjust.view.CalibrationConfirmDialog;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.InitController;
import com.solritor.lightbelt.light.controller.SwitchController;
import com.solritor.lightbelt.light.controller.mode.ModeController;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;
import com.solritor.lightbelt.light.controller.mode.submode.VideoMode;
import com.solritor.lightbelt.light.event.EventMode;
import com.solritor.lightbelt.light.event.EventSwitch;
import com.solritor.lightbelt.util.FlagUtil;
import com.solritor.lightbelt.util.QuickClickManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalibrationActivity extends BaseRPEventActivity {
    @BindView(R.id.ac_back)
    ImageView back;
    @BindView(R.id.ac_calibration_btn)
    TextView calibrationBtn;
    @BindView(R.id.ac_calibration_cycle)
    ProgressBar calibrationCycle;
    @BindView(R.id.ac_calibration_cycle_hint)
    TextView calibrationCycleHint;
    /**
     * Delayed reads are posted to this Handler, which is created with the activity on the main
     * thread; the two Runnables below are what retries and polls re-post.
     */
    private Handler handler = new Handler();
    private Runnable switchReadTask = new Runnable() {
        @Override
        public void run() {
            readLightSwitch();
        }
    };
    private Runnable modeReadTask = new Runnable() {
        @Override
        public void run() {
            readMode();
        }
    };
    private UIStatus uiStatus;
    /**
     * Set true by the first switch read after calibration starts; switch events that arrive while
     * it is false are ignored.
     */
    private boolean calibrating;
    private QuickClickManager quickClickManager;
    private ModeModel modeModel;
    /**
     * True only after a successful mode read; the calibration button does nothing until then.
     */
    private boolean modeRead;
    /**
     * Set when the user asks to switch to video mode, so that the mode event confirming video
     * starts calibration.
     */
    private boolean videoModeRequested;
    private int modeRetryCount = 0;

    /**
     * Queues a mode read, and the result arrives as an EventMode. If the BLE queue refuses the
     * read, it is retried every 200 ms until accepted or until the activity is finishing.
     */
    private void readMode() {
        if (isFinishing()) {
            return;
        }
        boolean ret = BleSingleComm.getInstance().enqueue(new ModeController(new ModeModel(), false));
        Log.i(TAG, "readMode = " + ret);
        if (!ret) {
            handler.postDelayed(modeReadTask, 200);
        }
    }

    /**
     * Queues a switch read and marks calibration as in progress; a refused enqueue is retried
     * after 1 s. The result arrives as an EventSwitch.
     */
    private void readLightSwitch() {
        if (isFinishing()) {
            return;
        }
        calibrating = true;
        boolean ret = BleSingleComm.getInstance().enqueue(new SwitchController());
        Log.i(TAG, "readLightSwitch = " + ret);
        if (!ret) {
            handler.postDelayed(switchReadTask, 1000);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_activity_calibration;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        quickClickManager = new QuickClickManager();
        setUiStatus(UIStatus.DEFAULT);
        // The first mode read is posted rather than called directly, so it runs after onCreate
        // returns.
        handler.post(modeReadTask);
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected void onDestroy() {
        // When the screen closes, the first flag set by startCalibration is cleared and any
        // pending switch poll is removed.
        FlagUtil.getInstance().setFirstFlag(false);
        quickClickManager.reset();
        handler.removeCallbacks(switchReadTask);
        super.onDestroy();
    }

    @OnClick({R.id.ac_back})
    public void onClickBack(View view) {
        if (!quickClickManager.isValidClick(view.getId())) {
            return;
        }
        Log.i(TAG, "onClickBack() 关闭界面");
        finish();
    }

    @OnClick({R.id.ac_calibration_btn})
    public void onClickCalibration(View view) {
        if (!quickClickManager.isValidClick(view.getId())) {
            return;
        }
        Log.i(TAG, "onClickCalibration() 开启校准");
        // Clicks before the first successful mode read are ignored, since the current mode is not
        // known yet.
        if (!modeRead) {
            Log.i(TAG, "当前还未读取到模式");
            return;
        }
        boolean isVideoModel = isVideoMode();
        Log.i(TAG, "isVideoModel = " + isVideoModel);
        if (!isVideoModel) {
            Log.i(TAG, "当前不是视频模式;弹出提示切换视频模式并校准");
            CalibrationConfirmDialog.create(this).show();
        } else {
            Log.i(TAG, "执行校准");
            startCalibration();
        }

    }

    /**
     * Locks the UI, queues an InitController and gives the device 3 s before the first switch
     * poll. The first flag stays set until calibration succeeds or the screen is destroyed.
     */
    private void startCalibration() {
        setUiStatus(UIStatus.CALIBRATING);
        BleSingleComm.getInstance().enqueue(new InitController());
        handler.postDelayed(switchReadTask, 3000);
        FlagUtil.getInstance().setFirstFlag(true);
    }

    private boolean isVideoMode() {
        // With no mode read yet, the mode counts as not video.
        return modeModel != null && SubModeType.video.equals(modeModel.subMode.getType());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetVideoModelEvent(SetVideoModelEvent event) {
        Log.i(TAG, "onSetVideoModelEvent() 设置模式为视频模式；并在设置成功后自动进入校准");
        // Recorded before sending so that the mode event for the new video mode triggers
        // calibration.
        videoModeRequested = true;
        SubMode subMode = new VideoMode();
        subMode.restore();
        ModeModel.send(subMode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModelEvent(EventMode event) {
        if (isFinishing()) {
            return;
        }
        boolean result = event.result;
        Log.i(TAG, "onModelEvent() result = " + result);
        if (!result) {
            // Failed reads are retried after 200 ms. Failures 1 to 10 each post a new read; the
            // 11th gives up, leaves modeRead false and resets the count for later attempts.
            if (modeRetryCount < 10) {
                modeRetryCount++;
                handler.postDelayed(modeReadTask, 200);
            } else {
                modeRead = false;
                modeRetryCount = 0;
            }
            return;
        }
        modeRead = true;
        modeRetryCount = 0;
        this.modeModel = event.modeModel;
        // Only a switch the user requested through SetVideoModelEvent starts calibration here;
        // ordinary reads just store the model.
        if (videoModeRequested && isVideoMode()) {
            Log.i(TAG, "设置视频模式成功;执行校准");
            startCalibration();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnectEvent(EventBleConnect event) {
        if (isFinishing()) {
            return;
        }
        Log.i(TAG, "onConnectEvent()");
        boolean connectSuc = event.isSuccess();
        // A lost connection is passed on as a BlueToothDisconnectEvent and the screen closes.
        if (!connectSuc) {
            BlueToothDisconnectEvent.sendBlueToothDisconnectEvent();
            this.finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSwitchEvent(EventSwitch event) {
        if (isFinishing()) {
            return;
        }
        if (!calibrating) {
            return;
        }
        boolean result = event.result;
        Log.i(TAG, "onEventSwitchEvent() event.result = " + result);
        // a successful switch read means the device has finished calibrating
        if (result) {
            Log.i(TAG, "校准成功;");
            FlagUtil.getInstance().setFirstFlag(false);
            setUiStatus(UIStatus.DEFAULT);
            // Calibration is finished, so any poll still queued is dropped.
            handler.removeCallbacks(switchReadTask);
            calibrating = false;
            ToastUtil.getInstance().toast(R.string.lightbelt_calibration_suc_label);
        } else {
            Log.i(TAG, "校准中;继续读取");
            handler.removeCallbacks(switchReadTask);
            handler.postDelayed(switchReadTask, 1000);
        }
    }

    /**
     * DEFAULT shows the button and back arrow and hides the progress ring and hint; CALIBRATING
     * does the reverse, which matches the back-press lock below.
     */
    private void setUiStatus(UIStatus uiStatus) {
        this.uiStatus = uiStatus;
        switch (uiStatus) {
            case DEFAULT:
                calibrationBtn.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                calibrationCycle.setVisibility(View.GONE);
                calibrationCycleHint.setVisibility(View.GONE);
                break;
            case CALIBRATING:
                calibrationBtn.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                calibrationCycle.setVisibility(View.VISIBLE);
                calibrationCycleHint.setVisibility(View.VISIBLE);
                break;
        }
    }

    private enum UIStatus {
        DEFAULT, CALIBRATING
    }

    @Override
    public void onBackPressed() {
        // The system back press is ignored while calibrating, just as the back arrow is hidden.
        if (!UIStatus.DEFAULT.equals(uiStatus)) {
            return;
        }
        super.onBackPressed();
    }
}
