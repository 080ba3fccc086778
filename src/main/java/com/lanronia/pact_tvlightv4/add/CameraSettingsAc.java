/*
 * Screen where the user picks one of two camera positions, 0 or 1, before calibration. On start it
 * shows a position stored in addInfo or asks the device for one. It uses BLE when connected;
 * otherwise it uses IoT, first fetching the topic or reconnecting if needed. Done writes the
 * chosen position the same way, and a matching device reply stores it in addInfo and opens
 * CalibrationAc. Back returns to CalibrationPreAc. IoT writes are parked in pendingCmd and resent
 * from the topic and connect events, and a 10-second timer allows one resend before a failure
 * toast.
 */
package com.lanronia.pact_tvlightv4.add;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DeviceTopicRequest;
import com.lanronia.base2home.device.net.DeviceTopicResponse;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.ConnectType;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.IotConnectEvent;
import com.lanronia.base2home.iot.protype.v2.IotMsgEventV2;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.ble.BleController;
import com.lanronia.pact_tvlightv4.R;
import com.lanronia.pact_tvlightv4.R2;
import com.lanronia.pact_tvlightv4.ble.Ble;
import com.lanronia.pact_tvlightv4.ble.CameraPosController;
import com.lanronia.pact_tvlightv4.ble.EventCameraPos;
import com.lanronia.pact_tvlightv4.iot.Cmd;
import com.lanronia.pact_tvlightv4.iot.CmdCameraPos;
import com.lanronia.pact_tvlightv4.iot.ResultCamera;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraSettingsAc extends AbsNetActivity {
    @BindView(R2.id.bg1)
    TextView bg1;
    @BindView(R2.id.check1)
    TextView check1;
    @BindView(R2.id.bg2)
    TextView bg2;
    @BindView(R2.id.check2)
    TextView check2;
    @BindView(R2.id.skip)
    TextView skip;
    @BindView(R2.id.done)
    TextView done;

    /**
     * Carries the device identity, the topic and cameraPos, which is -1 when unknown, into the
     * next screens.
     */
    private AddInfoV1 addInfo;
    /**
     * Passed on to the next screens unchanged; the value 100, also the default, stops
     * requestCameraPos from reading the position.
     */
    private int wifiSettingType;
    private SupManager supManager;

    /**
     * Set once the user taps a position; from then on, device reads no longer overwrite the shown
     * choice.
     */
    private boolean userSelected;
    /**
     * True until the first timeout of the current IoT write, which spends it on one resend.
     */
    private boolean waitingCameraResult;
    /**
     * The IoT write awaiting confirmation; when non-null, a camera reply is treated as the answer
     * to a write rather than to a read.
     */
    private AbsCmd pendingCmd;

    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 102 is the only message used, the camera-command timeout.
                case 102:
                    onCmdTimeout();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The extras keys must match those read in onCreate.
     */
    public static void launch(Context context, @NonNull AddInfoV1 addInfoV1, int wifiType) {
        Bundle extras = new Bundle();
        extras.putParcelable("intent_ac_key_addInfo", addInfoV1);
        extras.putInt("intent_ac_key_wifi_setting_type", wifiType);
        JumpUtil.jump(context, CameraSettingsAc.class, extras);
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tvlv4_ac_camera_settings;
    }

    @Override
    public void onBackPressed() {
        goToCalibrationPre();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        wifiSettingType = intent.getIntExtra("intent_ac_key_wifi_setting_type", 100);
        addInfo = intent.getParcelableExtra("intent_ac_key_addInfo");
        // launch always puts addInfo in the extras; it is used here without a null check.
        supManager = new SupManager(this, UiConfig.createDefault(), addInfo.sku);
        supManager.show();
        // Done stays disabled and skip stays hidden until a position is shown, whether from
        // addInfo, a device read or a tap.
        disableDone();
        restoreCameraPos();
    }

    @Override
    protected void onDestroy() {
        if (supManager != null) {
            supManager.onDestroy();
        }
        // Clears the timer so onCmdTimeout cannot run after the activity is gone.
        timeoutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void restoreCameraPos() {
        // -1 means no position is known yet.
        if (addInfo.cameraPos != -1) {
            showCameraPos(addInfo.cameraPos);
        } else {
            requestCameraPos();
        }
    }

    /**
     * Each branch that cannot send yet starts what is missing instead. The topic response and the
     * connected event call this method again, so the write goes out once both the topic and the
     * connection are in place.
     */
    private void sendPendingCmd() {
        if (pendingCmd == null) {
            return;
        }
        if (TextUtils.isEmpty(addInfo.topic)) {
            requestDeviceTopic();
        } else {
            if (!Iot.INSTANCE.isConnected()) {
                Iot.INSTANCE.reconnect();
            } else {
                Iot.INSTANCE.sendWriteCmd(addInfo.topic, this.transactions.createTransaction(), pendingCmd);
            }
        }
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey(tag);
    }

    private void disableDone() {
        skip.setVisibility(View.GONE);
        setDoneEnabled(false);
    }

    private void goToCalibration() {
        // Stops the command timer before leaving, so no failure toast fires after a write has been
        // confirmed.
        timeoutHandler.removeCallbacksAndMessages(null);
        CalibrationAc.start(this, addInfo, wifiSettingType);
        finish();
    }

    private void goToCalibrationPre() {
        CalibrationPreAc.start(this, addInfo, wifiSettingType);
        finish();
    }


    /**
     * First expiry: waitingCameraResult is true, so it is cleared, the timer is rearmed and the
     * command is resent. Second expiry: it is false, so the write is dropped with a toast, about
     * 20 seconds after Done.
     */
    private void onCmdTimeout() {
        if (waitingCameraResult && pendingCmd != null) {
            waitingCameraResult = false;
            timeoutHandler.removeMessages(102);
            timeoutHandler.sendEmptyMessageDelayed(102, 10000);
            sendPendingCmd();
        } else {
            waitingCameraResult = false;
            pendingCmd = null;
            dismissLoading();
            showToast(R.string.app_scense_setting_fail);
        }
    }

    private void requestCameraPos() {
        // No read is attempted for setting type 100, which leaves the choice to the user.
        if (100 == wifiSettingType) {
            return;
        }
        if (userSelected) return;
        CameraPosController cameraPosController = new CameraPosController();
        // Over BLE the reply arrives as EventCameraPos. Over IoT it arrives as a camera message in
        // onIotMsgEventV2, after the topic or connection is fetched and the events call back here.
        if (BleController.getInstance().isConnected()) {
            Ble.instance.sendController(cameraPosController);
        } else {
            if (TextUtils.isEmpty(addInfo.topic)) {
                requestDeviceTopic();
            } else {
                if (!Iot.INSTANCE.isConnected()) {
                    Iot.INSTANCE.reconnect();
                } else {
                    Iot.INSTANCE.sendRead(addInfo.topic, transactions.createTransaction(), "camera", 0);
                }
            }
        }
    }

    private void requestDeviceTopic() {
        // Each call starts a new lookup; onDeviceTopicResponse matches the reply by transaction.
        DeviceTopicRequest request = new DeviceTopicRequest(transactions.createTransaction(), addInfo.sku, addInfo.device);
        Cache.get(IDeviceNet.class).readDeviceTopic(request).enqueue(new Network.IHCallBack<>(request));
    }


    private void showCameraPos(int pos) {
        // The selected state of bg1 is what onClickDone and onIotMsgEventV2 read back as the
        // chosen position.
        bg1.setSelected(0 == pos);
        check1.setSelected(0 == pos);
        bg2.setSelected(1 == pos);
        check2.setSelected(1 == pos);
        // Icon size scales with screen width on a 375-wide basis: on a 1080-pixel-wide screen,
        // 1080 * 18 / 375 = 51 pixels after integer division.
        int dp18 = AppUtil.getScreenWidth() * 18 / 375;
        Drawable drawable0 = ResUtil.getDrawable(R.mipmap.new_calibration_icon_unchoose);
        Drawable drawable1 = ResUtil.getDrawable(R.mipmap.new_calibration_icon_choose);
        drawable0.setBounds(0, 0, dp18, dp18);
        drawable1.setBounds(0, 0, dp18, dp18);
        check1.setCompoundDrawables(pos == 0 ? drawable1 : drawable0, null, null, null);
        check2.setCompoundDrawables(pos == 1 ? drawable1 : drawable0, null, null, null);
        skip.setVisibility(View.VISIBLE);
        setDoneEnabled(true);
    }

    private void setDoneEnabled(boolean enabled) {
        done.setEnabled(enabled);
        done.setAlpha(enabled ? 1f : 0.3f);
    }

    private void showLoading() {
        // The dialog is keyed by tag so dismissLoading can close it by that key.
        LoadingDialog dialog = LoadingDialog.createWithStyleAndDelay(CameraSettingsAc.this,
                R.style.DialogDim,
                60 * 1000);
        dialog.setEventKey(tag).show();
    }

    @OnClick(R2.id.back)
    public void onClickBack() {
        // ClickUtil drops taps that follow too closely, here and in each click handler.
        if (ClickUtil.instance.isRapidClick()) return;
        goToCalibrationPre();
    }

    @OnClick(R2.id.bg1)
    public void onSelect1() {
        if (ClickUtil.instance.isRapidClick()) return;
        userSelected = true;
        showCameraPos(0);
    }

    @OnClick(R2.id.bg2)
    public void onSelect2() {
        if (ClickUtil.instance.isRapidClick()) return;
        userSelected = true;
        showCameraPos(1);
    }

    @OnClick(R2.id.skip)
    public void onClickSkip() {
        if (ClickUtil.instance.isRapidClick()) return;
        goToCalibration();
    }

    @OnClick(R2.id.done)
    public void onClickDone() {
        if (ClickUtil.instance.isRapidClick()) return;
        // Any state other than bg1 selected counts as position 1; Done is only enabled after
        // showCameraPos has selected one of the two.
        int pos = bg1.isSelected() ? 0 : 1;
        // If the device is already known to have this position, nothing is written.
        if (addInfo.cameraPos != -1 && addInfo.cameraPos == pos) {
            goToCalibration();
            return;
        }
        showLoading();
        // Over BLE the result comes back as EventCameraPos and no timer is armed. Over IoT the
        // command is parked with a 10-second timer.
        if (BleController.getInstance().isConnected()) {
            CameraPosController controller = new CameraPosController(pos);
            Ble.instance.sendController(controller);
        } else {
            CmdCameraPos absCmd = new CmdCameraPos(pos);
            waitingCameraResult = true;
            pendingCmd = absCmd;
            sendPendingCmd();
            timeoutHandler.removeMessages(102);
            timeoutHandler.sendEmptyMessageDelayed(102, 10000);
        }
    }

    //region Outer Event
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventCameraPos(EventCameraPos event) {
        // Forwarded to Ble.instance before the lifecycle check, so it is forwarded even while the
        // screen is finishing.
        Ble.instance.sendEvent(event);
        if (isActivityDestroyed() || isFinishing()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.w(tag, "onEventCameraPos：" + event.getPosition());
        }
        // Loading is only shown for writes, so only writes dismiss it and show a toast on failure;
        // a failed read is ignored.
        if (event.isWrite()) {
            dismissLoading();
        }
        if (!event.isSuccess()) {
            if (event.isWrite()) {
                showToast(R.string.app_scense_setting_fail);
            }
            return;
        }
        if (event.isWrite()) {
            addInfo.cameraPos = event.getPosition();
            goToCalibration();
        } else {
            // A read result never overrides the user's own tap.
            if (userSelected) return;
            showCameraPos(event.getPosition());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotConnectEvent(IotConnectEvent event) {
        // On connect, both the position read and any parked write are retried.
        if (ConnectType.connected.equals(event.getConnectType())) {
            requestCameraPos();
            sendPendingCmd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV2(IotMsgEventV2 event) {
        IotMsgV2 msg = event.msg;
        if (!msg.isSameDevice(addInfo.sku, addInfo.device)) return;

        String cmd = msg.getCmd();
        boolean isRead = msg.isRead();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onIotMsgEventV2() cmd = " + cmd + " ; read = " + isRead);
        }
        if ("camera".equals(cmd)) {
            String opKey = Cmd.getOpKey(cmd);
            String dataJson = Iot.extractSubJson(event.json, opKey);
            ResultCamera resultCamera = JsonUtil.fromJson(dataJson, ResultCamera.class);
            if (resultCamera == null) return;
            // With a write pending, only a reply matching the selected position confirms it; any
            // other position is ignored and the timer keeps running. Without a pending write, the
            // reply is a read result, which is stored and shown unless the user has chosen.
            if (pendingCmd != null) {
                int settingPos = bg1.isSelected() ? 0 : 1;
                if (resultCamera.getCameraPos() == settingPos) {
                    pendingCmd = null;
                    dismissLoading();
                    addInfo.cameraPos = resultCamera.getCameraPos();
                    goToCalibration();
                }
            } else {
                addInfo.cameraPos = resultCamera.getCameraPos();
                if (!userSelected) showCameraPos(addInfo.cameraPos);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceTopicResponse(DeviceTopicResponse response) {
        // Checked first so a reply that arrives while the screen is finishing sends no commands.
        if (isActivityDestroyed() || isFinishing()) return;
        if (!this.transactions.isMyTransaction(response)) return;
        String topic = response.getTopic();
        LogInfra.Log.i(tag, "onDeviceTopicResponse() topic = " + topic);
        // Storing the topic lets both calls below get past their empty-topic check.
        addInfo.topic = topic;
        requestCameraPos();
        sendPendingCmd();
    }
    //endregion
}
