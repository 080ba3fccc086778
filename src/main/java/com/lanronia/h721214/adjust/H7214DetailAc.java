/*
 * Detail screen for one device. It builds a header and an alarm-message list inside the content
 * area inherited from AbsDetailAc. Header taps arrive through HeaderViewClick and become device
 * commands or new screens. Device state comes back through the onDetailLoaded, onSettingLoaded and
 * applyUiType hooks, which redraw the header. A main-thread handler asks the device for its status
 * once a minute until the screen finishes or is destroyed.
 */
package com.lanronia.h721214.adjust;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.h721214.R;
import com.lanronia.h721214.communication.CmdCommon;
import com.lanronia.h721214.communication.CmdPlay;
import com.lanronia.h721214.communication.ResultNightLight;
import com.lanronia.h721214.communication.ResultStatus;
import com.lanronia.h721214.lullaby.LullabyAc;
import com.lanronia.h721214.net.DetailResponse;
import com.lanronia.h721214.net.DeviceSettingResponse;
import com.lanronia.h721214.setting.TemperatureUnitType;
import com.lanronia.h721214.sku.DeviceSetting;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class H7214DetailAc extends AbsDetailAc implements H7212HeaderView.HeaderViewClick {
    /**
     * Message code used only for the recurring status query.
     */
    private static final int MSG_SENSOR = 101;

    /**
     * Last value reported by the detail response. It is kept so that later header refreshes can
     * pass it to showState. It is 0 until onDetailLoaded runs.
     */
    private int moveState;
    private H7214HeaderView headerView;

    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            // The normal dispatch runs first, and the polling step is added on top for MSG_SENSOR
            // only.
            super.dispatchMessage(msg);
            if (msg.what == MSG_SENSOR) {
                pollSensor();
            }
        }
    };

    private void pollSensor() {
        // Stops the cycle once the screen is finishing or destroyed, because no new message is
        // scheduled after that.
        if (!isActivityDestroyed() && !isFinishing()) {
            iotManager.queryStatus();
            scheduleSensorUpdate();
        }
    }

    // Re-queries the sensor once a minute
    private void scheduleSensorUpdate() {
        LogInfra.Log.w(TAG,"updateSensor");
        // Removing any pending message first keeps at most one query queued, even when this is
        // called from both onCreate and pollSensor.
        handler.removeMessages(MSG_SENSOR);
        handler.sendEmptyMessageDelayed(MSG_SENSOR, 60 * 1000);
    }


    private void updateHeaderState() {
        DeviceSetting setting = deviceInfo.deviceSetting;
        // Without a device setting, the header falls back to Fahrenheit with both warning switches
        // on.
        TemperatureUnitType unitType =setting==null ?  TemperatureUnitType.Fahrenheit : setting.getTemperatureUnit();
        boolean isTempWarincation = setting==null ?  true : setting.isTemWarnSwitch();
        boolean isHumWarincation = setting==null ?  true : setting.isHumWarnSwitch();
        // The header is drawn only when both the status and the setting exist. Otherwise it keeps
        // its previous values.
        if (deviceInfo != null && deviceInfo.resultStatus != null && deviceInfo.getSetting()!=null) {
            // The second argument is the inverse of isSensorConnect, so true is passed when the
            // sensor is not connected.
            headerView.showTemperature(deviceInfo.resultStatus.isOpen(), !deviceInfo.resultStatus.isSensorConnect(), deviceInfo.resultStatus.getTemperature(), unitType, isTempWarincation, deviceInfo.getSetting().getMaxTem(), deviceInfo.getSetting().getMinTem());
            headerView.showHumidity(deviceInfo.resultStatus.isOpen(), !deviceInfo.resultStatus.isSensorConnect(), deviceInfo.resultStatus.getHumidity(), isHumWarincation, deviceInfo.getSetting().getMaxHum(), deviceInfo.getSetting().getMinHum());
            headerView.showState(deviceInfo.resultStatus.isOpen(),deviceInfo.deviceSetting!=null && deviceInfo.deviceSetting.isMoveDetectSwitch(),moveState);
        }
    }

    private void initViews() {
        // Fixed ids 1 and 2 let the relative layout rules refer to these two views: the record
        // view is placed below view 1, and the background is aligned to view 2.
        int[] viewIds = new int[]{1, 2};
        headerView = new H7214HeaderView(this, this);
        headerView.setName(deviceInfo.getName());
        uiComponents.add(headerView);
        View view = headerView.getRootView();
        view.setId(viewIds[0]);
        addViewToContent(view, headerView);
        recordView = new NewRecordView(this, deviceInfo.getDeviceId(), deviceInfo.getModel(), deviceInfo.getName());
        uiComponents.add(recordView);
        View recordView = this.recordView.getRootView();
        recordView.setId(viewIds[1]);
        // The gap below the header is 7/750 of the screen width, using integer division. On a
        // 1080-pixel-wide screen: 1080 * 7 / 750 = 10 pixels.
        addViewBelow(recordView, view.getId(), this.recordView, AppUtil.getScreenWidth() * 7 / 750);
        this.recordView.setMessages(alarmMsgs);
        // Stretches the scroll background down to the bottom of the record view. This cast holds
        // only while scrollBg sits in a PercentRelativeLayout.
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) scrollBg.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, recordView.getId());
        scrollBg.setLayoutParams(layoutParams);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built before loading starts, so the load callbacks always find headerView and
        // recordView in place.
        initViews();
        loadData();
        scheduleSensorUpdate();
    }

    @Override
    protected void onDetailLoaded(DetailResponse detailResponse) {
        super.onDetailLoaded(detailResponse);
        // Stored before drawing, so later calls to updateHeaderState and onSettingLoaded reuse
        // this value.
        moveState = detailResponse.getMoveState();
        boolean isOpen = deviceInfo.resultStatus!=null && deviceInfo.resultStatus.isOpen();
        headerView.showState(isOpen,deviceInfo.deviceSetting!=null && deviceInfo.deviceSetting.isMoveDetectSwitch(),detailResponse.getMoveState());
    }


    @Override
    protected void onSettingLoaded(DeviceSettingResponse settingResponse) {
        super.onSettingLoaded(settingResponse);
        updateHeaderState();
        boolean isOpen = deviceInfo.resultStatus!=null && deviceInfo.resultStatus.isOpen();
        // Repeats the state draw with the move switch read from the fresh response, and still runs
        // when updateHeaderState drew nothing.
        headerView.showState(isOpen,settingResponse.getSettings().isMoveDetectSwitch(),moveState);
    }



    @Override
    public void onClickLightDetail() {
        ResultStatus resultStatus = this.deviceInfo.resultStatus;
        if (resultStatus == null) {
            return;
        }
        // The dialog starts from the current light values. Its listener reads
        // deviceInfo.resultStatus again on each event, so it acts on the status at the time of the
        // tap rather than at the time the dialog opened.
        NightLightDialog.create(this, resultStatus.lightOpen == 1, resultStatus.brightness, new NightLightDialog.OnNightLightListener() {
            @Override
            public void onBrightnessChange(int brightness) {
                // When the device is off, no command is sent. Instead the stored light values are
                // posted through EventNLUpdate with true, and a toast is shown.
                if (!deviceInfo.resultStatus.isOpen()) {
                    showToast(R.string.h721214_device_already_close);
                    EventNLUpdate.post(deviceInfo.getDeviceId(), deviceInfo.getModel(), new ResultNightLight(deviceInfo.resultStatus.lightOpen, deviceInfo.resultStatus.brightness), true);
                    return;
                }
                sendCmd(new CmdCommon("brightness", brightness));
            }

            @Override
            public void onClickOpen() {
                if (!deviceInfo.resultStatus.isOpen()) {
                    showToast(R.string.h721214_device_already_close);
                    EventNLUpdate.post(deviceInfo.getDeviceId(), deviceInfo.getModel(), new ResultNightLight(deviceInfo.resultStatus.lightOpen, deviceInfo.resultStatus.brightness), true);
                    return;
                }
                // Sends the opposite of the current light state: 0 when it is on, 1 when it is
                // off.
                sendCmd(new CmdCommon("nightLight", deviceInfo.resultStatus.isLightOpen() ? 0 : 1));
            }
        }).show();
    }

    @Override
    public void onClickLightOpen() {
        ResultStatus resultStatus = this.deviceInfo.resultStatus;
        if (resultStatus == null) {
            return;
        }
        // Same toggle as in the dialog, but without the device power check. For example, with
        // isLightOpen true the command sends nightLight = 0.
        sendCmd(new CmdCommon("nightLight", resultStatus.isLightOpen() ? 0 : 1));
    }

    @Override
    public void onClickListen() {
        // Listening begins only through the permission request in the base class.
        requestRecordPermission();
    }

    @Override
    public void onClickOpen() {
        if (this.deviceInfo.resultStatus == null) {
            return;
        }
        AnalyticsRecorder.getInstance().recordTimes("use_count", "detail_onOff", deviceInfo.getDeviceId());
        // Toggles power from the last known status. The value is 0 if the status says the device
        // is open and 1 otherwise.
        sendCmd(new CmdCommon("turn", deviceInfo.resultStatus.isOpen() ? 0 : 1));
    }

    @Override
    public void onClickSongDetail() {
        if (this.deviceInfo.resultStatus == null) {
            return;
        }
        // The song screen opens only while the UI is in the suc state. Taps in any other state are
        // ignored.
        if (AbsDetailAc.UIType.suc.equals(uiType)) {
            LullabyAc.launch(this, deviceInfo.getDeviceId(), deviceInfo.getModel(), deviceInfo.resultStatus.getLulSongVersion(), deviceInfo.resultStatus.getLullaby());
        }
    }

    @Override
    public void onClickSongOpen() {
        ResultStatus resultStatus = this.deviceInfo.resultStatus;
        if (resultStatus == null) {
            return;
        }
        // Sends 0 to stop playback if the last status reports playing, and 1 to start it
        // otherwise.
        sendCmd(new CmdPlay(resultStatus.getLullaby().isPlay() ? 0 : 1));
    }

    @Override
    protected void onDestroy() {
        // Drops the pending status query before teardown, so the polling cycle ends even if a
        // message is still queued.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onHeaderRetry() {
        retryIfFailed();
    }

    @Override
    protected void applyUiType(AbsDetailAc.UIType uiType) {
        LogInfra.Log.w(TAG,"UIType:" + uiType);
        // Each state sets the support panel, the failure view and the header together. A null
        // status falls back to off, or to 0 for battery, so suc also works before the first status
        // arrives.
        switch (uiType) {
            case suc:
                if (this.supManager != null) {
                    this.supManager.dismiss();
                }
                this.netFailFreshViewV1.hide();
                this.headerView.setMusicState(this.deviceInfo.resultStatus!=null && this.deviceInfo.resultStatus.getLullaby().isPlay());
                this.headerView.setBatteryLevel(this.deviceInfo.resultStatus==null ? 0: this.deviceInfo.resultStatus.getBattery());
                this.headerView.setLightState(this.deviceInfo.resultStatus!=null && this.deviceInfo.resultStatus.isLightOpen());
                // The power switch uses the open or close header status. This also clears any
                // overlay left over from the connecting or fail states.
                this.headerView.setStatus((this.deviceInfo.resultStatus!=null && this.deviceInfo.resultStatus.isOpen()) ? H7212HeaderView.UIStatus.open : H7212HeaderView.UIStatus.close);
                this.headerView.setConnected(this.deviceInfo.resultStatus!=null && this.deviceInfo.resultStatus.isSensorConnect());
                updateHeaderState();
                break;
            case fail:
                if (this.supManager != null) {
                    this.supManager.show();
                }
                this.netFailFreshViewV1.hide();
                // fail shows the support panel and the header's failure overlay but hides the
                // full-screen failure view. net_fail does the opposite for those two views.
                this.headerView.setStatus(H7212HeaderView.UIStatus.fail);
                break;
            case net_fail:
                if (this.supManager != null) {
                    this.supManager.dismiss();
                }
                this.netFailFreshViewV1.showFailure();
                this.headerView.setMusicState(false);
                this.headerView.setLightState(false);
                this.headerView.setStatus(H7212HeaderView.UIStatus.fail);
                break;
            case ing:
                if (this.supManager != null) {
                    this.supManager.dismiss();
                }
                this.netFailFreshViewV1.hide();
                this.headerView.setMusicState(false);
                this.headerView.setLightState(false);
                this.headerView.setStatus(H7212HeaderView.UIStatus.connecting);
                this.headerView.setConnected(false);
                break;
        }
        // The alarm list is refreshed whichever state was applied.
        this.recordView.setMessages(alarmMsgs);
    }

    @Override
    protected void onNameChanged(String name) {
        super.onNameChanged(name);
        // The base class handles the name change first, and then the header label is updated. An
        // empty name leaves the label unchanged.
        headerView.setName(name);
    }

}
