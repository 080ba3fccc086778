/*
 * Activity for one of two settings screens in a device-adding flow. settingType 1001 asks where
 * the camera sits (on or under) and leads to 1002; 1002 asks the light direction (clockwise or
 * anticlockwise) and leads to CalibrationAc. Back goes from 1002 to 1001 to CalibrationPreAc. The
 * current value comes from addInfo when known, or else is read from the device over BLE when it is
 * connected, or otherwise over IoT once a topic and connection exist. Done writes the choice by
 * the same route, and pendingCmd, awaitingResult and a 10 s what=102 timeout allow one IoT resend
 * before failure is shown.
 */
package com.lanronia.pact_tvlightv2.add;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.ble.BleController;
import com.lanronia.pact_tvlightv2.R;
import com.lanronia.pact_tvlightv2.R2;
import com.lanronia.pact_tvlightv2.ble.Ble;
import com.lanronia.pact_tvlightv2.ble.CameraPosController;
import com.lanronia.pact_tvlightv2.ble.EventCameraPos;
import com.lanronia.pact_tvlightv2.ble.EventLightDirection;
import com.lanronia.pact_tvlightv2.ble.LightDirectionController;
import com.lanronia.pact_tvlightv2.iot.Cmd;
import com.lanronia.pact_tvlightv2.iot.CmdCameraPos;
import com.lanronia.pact_tvlightv2.iot.CmdDirection;
import com.lanronia.pact_tvlightv2.iot.ResultCamera;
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
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.hint1)
    TextView hint1;
    @BindView(R2.id.pos1)
    ImageView pos1;
    @BindView(R2.id.check1)
    TextView check1;
    @BindView(R2.id.bg1)
    TextView bg1;
    @BindView(R2.id.pos2)
    ImageView pos2;
    @BindView(R2.id.check2)
    TextView check2;
    @BindView(R2.id.bg2)
    TextView bg2;
    @BindView(R2.id.hint3)
    TextView hint3;
    @BindView(R2.id.skip)
    TextView skip;
    @BindView(R2.id.done)
    TextView done;
    /**
     * 1001 or 1002, from the intent, defaulting to 1001; it picks texts, images, the controller
     * and the next screen.
     */
    private int settingType;
    private SupManager supManager;
    /**
     * Passed on to the next screens; the value 100, also the intent default, turns off reads in
     * requestCameraState.
     */
    private int wifiSettingType;
    private AddInfo addInfo;
    /**
     * Set on the first tap; after that, device reads still update addInfo but no longer change
     * what is shown.
     */
    private boolean userSelected;
    /**
     * True from Done until the first timeout and marks that one IoT resend is still allowed.
     */
    private boolean awaitingResult;
    /**
     * An IoT write not yet confirmed. While it is non-null, a "camera" message is treated as a
     * write confirmation instead of a plain read.
     */
    private AbsCmd pendingCmd;
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 102:
                    onSettingTimeout();
                    break;
            }
        }
    };

    /**
     * Positions are 0 or 1, with -1 in addInfo meaning unknown, which triggers a device read
     * instead.
     */
    private void applyInitialSelection() {
        if (1001 == settingType) {
            if (addInfo.cameraPos != -1) {
                showSelection(addInfo.cameraPos);
            } else {
                requestCameraState();
            }
        } else {
            if (addInfo.lightDirection != -1) {
                showSelection(addInfo.lightDirection);
            } else {
                requestCameraState();
            }
        }
    }

    /**
     * Each of the first two branches only prepares the link; onDeviceTopicResponse and
     * onIotConnectEvent call this again, and the third branch then sends.
     */
    private void sendPendingCmd() {
        if (pendingCmd == null) {
            return;
        }
        if (TextUtils.isEmpty(addInfo.topic)) {
            requestDeviceTopic();
        } else if (!Iot.INSTANCE.isConnected()) {
            Iot.INSTANCE.reconnect();
        } else {
            Iot.INSTANCE.sendWriteCmd(addInfo.topic, transactions.createTransaction(), pendingCmd);
        }
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey(TAG);
    }

    @Override
    protected int getLayout() {
        return R.layout.tvlv2_ac_camera_settings;
    }

    @OnClick(R2.id.back)
    public void onClickBack() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        goBack();
    }

    /**
     * Done starts disabled and becomes usable only when showSelection marks a choice, so
     * onClickDone never runs with nothing selected.
     */
    private void bindTypeUi() {
        skip.setVisibility(View.GONE);
        if (1001 == settingType) {
            title.setText(R.string.tvlv2_camera_pos_title);
            hint1.setText(R.string.tvlv2_camera_pos_hint1);
            pos1.setImageResource(R.mipmap.new_calibration_pics_camera_on);
            pos2.setImageResource(R.mipmap.new_calibration_pics_camera_under);
            hint3.setVisibility(View.GONE);
            check1.setText(R.string.tvlv2_camera_pos_on);
            check2.setText(R.string.tvlv2_camera_pos_under);
        } else {
            title.setText(R.string.tvlv2_camera_direcation);
            hint1.setText(R.string.tvlv2_camera_direction_hint1);
            pos1.setImageResource(R.mipmap.new_calibration_pics_light_clockwise);
            pos2.setImageResource(R.mipmap.new_calibration_pics_light_counterclockwise);
            hint3.setVisibility(View.VISIBLE);
            check1.setText(R.string.b2light_diy_clockwise);
            check2.setText(R.string.b2light_diy_anticlockwise);
        }
        setDoneEnabled(false);
    }

    /**
     * These bundle keys must match the ones read in onCreate.
     */
    public static void startSettings(Context context, @NonNull AddInfo addInfo, int wifiSettingType, int type) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_key_addInfo", addInfo);
        bundle.putInt("intent_key_setting_type", type);
        bundle.putInt("intent_ac_key_wifi_setting_type", wifiSettingType);
        JumpUtil.jump(context, CameraSettingsAc.class, bundle);
    }

    /**
     * Timeouts are removed before leaving, so a late what=102 cannot toast a failure after the
     * write has succeeded.
     */
    private void goNext() {
        timeoutHandler.removeCallbacksAndMessages(null);
        if (1001 == settingType) {
            startSettings(this, addInfo, wifiSettingType, 1002);
        } else {
            CalibrationAc.start(this, addInfo, wifiSettingType);
        }
        finish();
    }

    /**
     * The previous screen is started again because goNext finished it and it is not on the back
     * stack.
     */
    private void goBack() {
        if (1002 == settingType) {
            startSettings(this, addInfo, wifiSettingType, 1001);
        } else {
            CalibrationPreAc.start(this, addInfo, wifiSettingType);
        }
        finish();
    }

    /**
     * First timeout with a command pending: clear awaitingResult, schedule another 10 s and
     * resend. Second timeout: awaitingResult is now false, so the else branch drops the command
     * and shows failure.
     */
    private void onSettingTimeout() {
        if (awaitingResult && pendingCmd != null) {
            awaitingResult = false;
            timeoutHandler.removeMessages(102);
            timeoutHandler.sendEmptyMessageDelayed(102, 10_000);
            sendPendingCmd();
        } else {
            awaitingResult = false;
            pendingCmd = null;
            dismissLoading();
            toast(R.string.app_scense_setting_fail);
        }
    }

    /**
     * BLE replies come back as EventCameraPos or EventLightDirection. The IoT read always asks for
     * "camera", which carries both values, whatever the screen type.
     */
    private void requestCameraState() {
        if (100 == wifiSettingType) {
            return;
        }
        if (userSelected) {
            return;
        }
        AbsSingleController controller = 1001 == settingType ? new CameraPosController() : new LightDirectionController();
        if (BleController.getInstance().isConnected()) {
            Ble.sharedInstance.startControllers(controller);
        } else {
            if (TextUtils.isEmpty(addInfo.topic)) {
                requestDeviceTopic();
            } else if (!Iot.INSTANCE.isConnected()) {
                Iot.INSTANCE.reconnect();
            } else {
                Iot.INSTANCE.sendRead(addInfo.topic, transactions.createTransaction(), "camera", 0);
            }
        }
    }

    /**
     * There is no in-flight guard; each call makes a new transaction, and replies are matched in
     * onDeviceTopicResponse.
     */
    private void requestDeviceTopic() {
        DeviceTopicRequest request = new DeviceTopicRequest(this.transactions.createTransaction(), addInfo.sku, addInfo.device);
        Cache.get(IDeviceNet.class).readDeviceTopic(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Position 0 marks the first option and 1 the second; any other value marks neither but still
     * enables Done.
     */
    private void showSelection(int position) {
        bg1.setSelected(position == 0);
        check1.setSelected(position == 0);
        bg2.setSelected(position == 1);
        check2.setSelected(position == 1);
        // Icons are 18/375 of screen width; a 1080-wide screen gives 1080*18/375 = 51 px after
        // integer division.
        int size = AppUtil.getScreenWidth() * 18 / 375;
        Drawable left1 = ResUtil.getDrawable(R.mipmap.new_calibration_icon_unchoose);
        Drawable left2 = ResUtil.getDrawable(R.mipmap.new_calibration_icon_choose);
        // setCompoundDrawables draws with the drawable's existing bounds, so they must be set
        // first.
        left1.setBounds(0, 0, size, size);
        left2.setBounds(0, 0, size, size);
        check1.setCompoundDrawables(position == 0 ? left2 : left1, null, null, null);
        check2.setCompoundDrawables(position == 1 ? left2 : left1, null, null, null);
        setDoneEnabled(true);
    }

    private void setDoneEnabled(boolean enabled) {
        done.setEnabled(enabled);
        done.setAlpha(enabled ? 1 : 0.3f);
    }

    /**
     * Shown under the TAG key so that dismissLoading can hide this dialog from any result path.
     */
    private void showLoading() {
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 60000).setEventKey(TAG).show();
    }

    @OnClick(R2.id.bg1)
    public void onSelect1() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        userSelected = true;
        showSelection(0);
    }

    @OnClick(R2.id.bg2)
    public void onSelect2() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        userSelected = true;
        showSelection(1);
    }

    @OnClick(R2.id.skip)
    public void onClickSkip() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        goNext();
    }

    @OnClick(R2.id.done)
    public void onClickDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Done is enabled only after a selection, so 1 here means bg2 was marked.
        int select = bg1.isSelected() ? 0 : 1;
        LogInfra.Log.w(TAG, "type:" + settingType + "---select:" + select);
        if (1001 == settingType) {
            // If the device already reports the chosen value, nothing is written and the flow
            // moves on.
            if (addInfo.cameraPos != -1 && addInfo.cameraPos == select) {
                goNext();
            } else {
                showLoading();
                // The BLE path schedules no timeout here; its outcome arrives only through
                // EventCameraPos.
                if (BleController.getInstance().isConnected()) {
                    CameraPosController bleCmd = new CameraPosController(select);
                    Ble.sharedInstance.startControllers(bleCmd);
                } else {
                    CmdCameraPos cmd = new CmdCameraPos(select);
                    awaitingResult = true;
                    pendingCmd = cmd;
                    sendPendingCmd();
                    // The timeout is armed even when sendPendingCmd only fetched a topic or
                    // reconnected, so a stalled setup still ends in a resend or a failure.
                    timeoutHandler.removeMessages(102);
                    timeoutHandler.sendEmptyMessageDelayed(102, 10_000);
                }
            }
        } else {
            if (addInfo.lightDirection != -1 && addInfo.lightDirection == select) {
                goNext();
            } else {
                showLoading();
                if (BleController.getInstance().isConnected()) {
                    LightDirectionController bleCmd = new LightDirectionController(select);
                    Ble.sharedInstance.startControllers(bleCmd);
                } else {
                    CmdDirection cmd = new CmdDirection(select);
                    awaitingResult = true;
                    pendingCmd = cmd;
                    sendPendingCmd();
                    timeoutHandler.removeMessages(102);
                    timeoutHandler.sendEmptyMessageDelayed(102, 10_000);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing addInfo extra would fail on the next lines, since addInfo.sku is read at once.
        wifiSettingType = intent.getIntExtra("intent_ac_key_wifi_setting_type", 100);
        addInfo = intent.getParcelableExtra("intent_ac_key_addInfo");
        settingType = intent.getIntExtra("intent_key_setting_type", 1001);
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{addInfo.sku});
        supManager.show();
        bindTypeUi();
        // Texts must be bound before applyInitialSelection, because showSelection sets the check
        // drawables and Done state over them.
        applyInitialSelection();
    }

    @Override
    protected void onDestroy() {
        if (supManager != null) {
            supManager.onDestroy();
        }
        // Removing queued messages stops onSettingTimeout from running on a destroyed screen.
        timeoutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceTopicResponse(DeviceTopicResponse response) {
        if (isActivityDestroyed() || isFinishing()) {
            return;
        }
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        String topic = response.getTopic();
        LogInfra.Log.i(TAG, "onDeviceTopicResponse() topic = " + topic);
        addInfo.topic = topic;
        // With the topic now known, both a waiting read and a waiting write are retried; each one
        // returns early if it has nothing to do.
        requestCameraState();
        sendPendingCmd();
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventCameraPos(EventCameraPos event) {
        // The event goes back to Ble.sharedInstance before the lifecycle check, so it is forwarded
        // even while this screen is closing.
        Ble.sharedInstance.sendEvent(event);
        if (isActivityDestroyed() || isFinishing()) {
            return;
        }
        if (LogInfra.openLog())
            LogInfra.Log.w(TAG, "onEventCameraPos：" + event.getPosition());
        if (event.isWrite()) {
            dismissLoading();
        }
        // A failed read is dropped silently; only a failed write shows the failure toast.
        if (!event.isResult()) {
            if (event.isWrite())
                toast(R.string.app_scense_setting_fail);
            return;
        }

        // A confirmed write stores the position so that returning to this screen can skip the
        // write when the choice is unchanged.
        if (event.isWrite()) {
            addInfo.cameraPos = event.getPosition();
            goNext();
        } else {
            if (userSelected) {
                return;
            }
            showSelection(event.getPosition());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventLightDirection(EventLightDirection event) {
        Ble.sharedInstance.sendEvent(event);
        if (isActivityDestroyed() || isFinishing()) {
            return;
        }
        if (LogInfra.openLog())
            LogInfra.Log.w(TAG, "onEventLightDirection：" + event.getDirection());
        if (event.isWrite()) {
            dismissLoading();
        }
        if (!event.isResult()) {
            if (event.isWrite())
                toast(R.string.app_scense_setting_fail);
            return;
        }

        if (event.isWrite()) {
            // Unlike the camera path, timeouts are cleared here as well as in goNext.
            timeoutHandler.removeCallbacksAndMessages(null);
            addInfo.lightDirection = event.getDirection();
            goNext();
        } else {
            if (userSelected) {
                return;
            }
            showSelection(event.getDirection());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotConnectEvent(IotConnectEvent event) {
        // Only a connected notice matters here; disconnects leave the timeout to decide the
        // outcome.
        if (ConnectType.connected.equals(event.getConnectType())) {
            requestCameraState();
            sendPendingCmd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV2(IotMsgEventV2 event) {
        IotMsgV2 msg = event.msg;
        if (!msg.isSameDevice(addInfo.sku, addInfo.device)) {
            return;
        }
        String cmd = msg.getCmd();
        boolean read = msg.isRead();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onIotMsgEventV2() cmd = " + cmd + " ; read = " + read);
        }
        // Handled whether it is a read reply or a write echo, since both carry the camera and
        // direction values.
        if ("camera".equals(cmd)) {
            String key = Cmd.keyFor(cmd);
            ResultCamera result = JsonUtil.fromJson(Iot.extractSubJson(event.json, key), ResultCamera.class);
            if (result == null) {
                return;
            }

            // Only the value for this screen is compared. For example, with 1002 and bg2 marked,
            // select is 1, and a reported direction of 1 confirms the write; a mismatch leaves
            // loading and the timeout running.
            if (pendingCmd != null) {
                int select = bg1.isSelected() ? 0 : 1;
                if (1002 == settingType && result.getCameraDirection() == select) {
                    pendingCmd = null;
                    dismissLoading();
                    addInfo.lightDirection = result.getCameraDirection();
                    addInfo.cameraPos = result.getCameraPos();
                    goNext();
                } else if (1001 == settingType && result.getCameraPos() == select) {
                    pendingCmd = null;
                    dismissLoading();
                    addInfo.lightDirection = result.getCameraDirection();
                    addInfo.cameraPos = result.getCameraPos();
                    goNext();
                }
            } else {
                // With no write waiting, the reply only refreshes addInfo, and the display follows
                // unless the user has already tapped.
                this.addInfo.lightDirection = result.getCameraDirection();
                this.addInfo.cameraPos = result.getCameraPos();
                if (!userSelected) {
                    if (1002 == settingType) {
                        showSelection(addInfo.lightDirection);
                    } else {
                        showSelection(addInfo.cameraPos);
                    }
                }
            }
        }
    }
}
