/*
 * Drives the control screen for one light that can be reached over BLE or over an IoT channel,
 * preferring BLE whenever its link is usable. layout builds the timer, brightness and mode widgets
 * under a given view, attaches the two callback objects and opens both links. Each link keeps a
 * status (-1 connecting, 1 usable, 2 unusable) that the callbacks update, and every change runs
 * through checkUi, which shows or hides the widgets and reports a combined state to the host. User
 * actions arrive as EventBus events and become a BLE controller or an IoT command on whichever
 * link is up. Device state read back is stored in bleIotInfo and extV1 and re-posted as events.
 */
package com.lanronia.bulblightstringv1.adjust.v2;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.adjust.EventSleepUpdate;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.NewShowTimerAcV1;
import com.lanronia.base2light.ac.timer.NewSleepSetEvent;
import com.lanronia.base2light.ac.timer.NewTimerSetEventV1;
import com.lanronia.base2light.ac.timer.NewWakeupSetEvent;
import com.lanronia.base2light.ac.timer.SleepFailEvent;
import com.lanronia.base2light.ac.timer.SleepSucEvent;
import com.lanronia.base2light.ac.timer.Timer;
import com.lanronia.base2light.ac.timer.TimerResultEvent;
import com.lanronia.base2light.ac.timer.UpdateTimeEvent;
import com.lanronia.base2light.ac.timer.WakeupFailEvent;
import com.lanronia.base2light.ac.timer.WakeupSucEvent;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.comm.MultipleBleBytes;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.base2light.ble.controller.NewTimerV1Controller;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.SyncTimeController;
import com.lanronia.base2light.ble.controller.SyncTimeInfo;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.base2light.ble.v1.AbsMode3UIV1;
import com.lanronia.base2light.iot.ResultBrightness;
import com.lanronia.base2light.iot.ResultColor;
import com.lanronia.base2light.iot.ResultColorTem;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.IUiResult4BleIot;
import com.lanronia.base2light.pact.ble.IBleOpResult;
import com.lanronia.base2light.pact.iot.IIotOpResult;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.bulblightstringv1.R;
import com.lanronia.bulblightstringv1.adjust.IUi4ExtInfo;
import com.lanronia.bulblightstringv1.adjust.setting.EventBulbSettingResult;
import com.lanronia.bulblightstringv1.adjust.setting.EventChangeBulb;
import com.lanronia.bulblightstringv1.adjust.v1.ModeUiV1;
import com.lanronia.bulblightstringv1.ble.BulbNumController;
import com.lanronia.bulblightstringv1.ble.Mode;
import com.lanronia.bulblightstringv1.ble.ModeController;
import com.lanronia.bulblightstringv1.ble.MultiSceneModel;
import com.lanronia.bulblightstringv1.ble.MultipleScenesController;
import com.lanronia.bulblightstringv1.ble.ScenesConfig;
import com.lanronia.bulblightstringv1.ble.SubModeColor;
import com.lanronia.bulblightstringv1.ble.SubModeScenes;
import com.lanronia.bulblightstringv1.iot.CmdBrightness;
import com.lanronia.bulblightstringv1.iot.CmdBulb;
import com.lanronia.bulblightstringv1.iot.CmdPt;
import com.lanronia.bulblightstringv1.iot.CmdStatus;
import com.lanronia.bulblightstringv1.iot.CmdStatusV0;
import com.lanronia.bulblightstringv1.iot.CmdString;
import com.lanronia.bulblightstringv1.iot.CmdTurn;
import com.lanronia.bulblightstringv1.iot.ResultBulb;
import com.lanronia.bulblightstringv1.iot.ResultPt;
import com.lanronia.bulblightstringv1.iot.ResultString;
import com.lanronia.bulblightstringv1.pact.Support;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.NewTimerUI;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.StreamUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UiV1 implements IUi4ExtInfo {
    private static final String TAG = "UiV1";
    private AppCompatActivity activity;
    private IUiResult4BleIot uiResult;
    private BleIotInfo bleIotInfo;
    /**
     * Cached device state: brightness, bulb count, four timers, wake-up and sleep info. The same
     * instance is handed to BleOpV2 in the constructor, and the IoT callbacks and parseResultPt
     * write into it here.
     */
    private ExtV1 extV1 = new ExtV1();
    /**
     * Set by the first layout call so the widgets are built only once; later calls just
     * re-register, re-attach listeners and restart the links. uiLost also does nothing until this
     * is set.
     */
    private boolean layoutDone;
    private BleOpV2 bleOp;
    // 蓝牙 UI 状态：-1 连接中 ; 1 可用 ; 2 不可用
    private int bleUiType = -1;
    private IotOpV2 iotOp;
    // IOT UI 状态：-1 连接中 ; 1 可用 ; 2 不可用
    private int iotUiType = -1;
    private NewTimerUI newTimerUi;
    private BrightnessUI brightnessUi;
    private AbsMode3UIV1 modeUi;
    private boolean destroyed;
    /**
     * Fallback attempts shared by retryIotConnect and retryBleConnect, capped at 2. checkUi resets
     * it to 0 once a link is usable or both have failed, so each settled state allows two more
     * attempts.
     */
    private int retryConnectTimes;

    public UiV1(IUiResult4BleIot uiResult, BleIotInfo bleIotInfo) {
        this.uiResult = uiResult;
        this.bleIotInfo = bleIotInfo;
        // Listeners are not attached here; layout attaches them, after the widgets that checkUi
        // needs exist.
        this.bleOp = new BleOpV2(bleIotInfo, extV1);
        this.iotOp = new IotOpV2();
    }

    private final IBleOpResult bleOpResult = new IBleOpResult() {
        @Override
        public void onOffChange() {
            // Each branch of checkUi calls hideLoading, so the next refreshUi closes this dialog.
            showLoading();
        }

        @Override
        public void bleWrite(byte proCommandType, boolean result) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "bleWrite() proCommandType = " + proCommandType + " ; result = " + result);
            }
            // Success and failure are not told apart here; the UI is simply redrawn from the
            // shared state.
            refreshUi();
        }

        @Override
        public void infoOver() {
            // Marks BLE usable; checkUi then sets connectType to 1 and ignores IoT read replies
            // while this holds.
            bleUiType = 1;
            refreshUi();
        }

        @Override
        public void noConnect() {
            bleUiType = 2;
            // The fallback runs before the refresh, so iotUiType may already be -1. checkUi then
            // shows the connecting state instead of tearing both links down.
            retryIotConnect();
            refreshUi();
        }
    };
    private final IIotOpResult iotOpResult = new IIotOpResult() {
        @Override
        public void cmdOnline(String cmd, String onLine) {
            CmdStatusV0 cmdStatus = CmdStatusV0.parseState(cmd, onLine);
            // The IoT status is updated even while BLE is usable. The parsed values are applied
            // only when BLE is not usable, so data from BLE takes precedence. A reply that cannot
            // be parsed counts as IoT unusable.
            iotUiType = cmdStatus == null ? 2 : 1;
            if (bleUiType == 1) return;
            if (cmdStatus == null) {
                retryBleConnect();
            } else {
                bleIotInfo.open = cmdStatus.onOff;
                extV1.brightness = cmdStatus.brightness;
                extV1.bulbNum = cmdStatus.stringNum;
                bleIotInfo.versionSoft = cmdStatus.versionSoft;
                bleIotInfo.mode = cmdStatus.mode;
                extV1.firstTimer = cmdStatus.timer0;
                extV1.secondTimer = cmdStatus.timer1;
                extV1.thirdTimer = cmdStatus.timer2;
                extV1.fourthTimer = cmdStatus.timer3;
                extV1.wakeUpInfo = cmdStatus.wakeUp;
                extV1.sleepInfo = cmdStatus.sleep;
                // Re-publishes the freshly read timers, sleep and wake-up settings on EventBus,
                // with false as the first argument. parseResultPt posts the same events with true.
                TimerResultEvent.postSuccess(false,
                        NewTimerV1.fromTimer(extV1.firstTimer),
                        NewTimerV1.fromTimer(extV1.secondTimer),
                        NewTimerV1.fromTimer(extV1.thirdTimer),
                        NewTimerV1.fromTimer(extV1.fourthTimer));
                SleepSucEvent.post(false, extV1.sleepInfo);
                WakeupSucEvent.post(false, extV1.wakeUpInfo);
            }
            refreshUi();
        }

        @Override
        public void cmdRead(String cmd, String onLine) {
            // IoT read replies are ignored while BLE is usable. Unknown cmd strings fall through
            // and just trigger a refresh.
            if (bleUiType == 1) return;
            if ("brightness".equals(cmd)) {
                ResultBrightness resultBrightness = JsonUtil.fromJson(onLine, ResultBrightness.class);
                if (resultBrightness != null) {
                    extV1.brightness = resultBrightness.getBrightness();
                }
            } else if ("pt".equals(cmd)) {
                ResultPt resultPt = JsonUtil.fromJson(onLine, ResultPt.class);
                parseResultPt(resultPt);
            } else if ("bulb".equals(cmd)) {
                ResultBulb resultBulb = JsonUtil.fromJson(onLine, ResultBulb.class);
                if (resultBulb != null) {
                    // A "bulb" reply replaces the current mode with a colour sub-mode built from
                    // its value.
                    SubModeColor subMode = CmdStatusV0.parseBulbColorRgbSet(resultBulb.value);
                    AbsMode mode = new Mode();
                    mode.subMode = subMode;
                    bleIotInfo.mode = mode;
                }
            } else if ("string".equals(cmd)) {
                ResultString resultString = JsonUtil.fromJson(onLine, ResultString.class);
                // A count of 0 or less is ignored and the previous bulbNum is kept. A valid count
                // is stored and posted with the grid dimensions.
                if (resultString != null && resultString.stringNum > 0) {
                    extV1.bulbNum = resultString.stringNum;
                    int[] gridSize = Support.getGridSize(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
                    EventBulbSettingResult.post(true, gridSize[0], gridSize[1], extV1.bulbNum);
                }
            } else if ("color".equals(cmd)) {
                ResultColor resultColor = JsonUtil.fromJson(onLine, ResultColor.class);
                if (resultColor != null) {
                    int rgbInt = resultColor.toColor();
                    // A colour of 0 is skipped. Otherwise every bulb gets rgbInt; with bulbNum 3
                    // and gridSize[1] 4, all 12 bulbs are set.
                    if (rgbInt != 0) {
                        int[] gridSize = Support.getGridSize(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
                        SubModeColor subMode = SubModeColor.makeSubModeColor4SetAllBulb(extV1.bulbNum * gridSize[1], rgbInt);
                        AbsMode mode = new Mode();
                        mode.subMode = subMode;
                        bleIotInfo.mode = mode;
                    }
                }
            } else if ("colorTem".equals(cmd)) {
                ResultColorTem resultColorTem = JsonUtil.fromJson(onLine, ResultColorTem.class);
                if (resultColorTem != null) {
                    int[] plan = Constant.getPowerPlan(resultColorTem.getColorTemInKelvin());
                    // When the power plan's first entry is 1, its third entry is used as the
                    // colour; otherwise the colour from the reply is used.
                    int rgbInt = plan[0] == 1 ? plan[2] : resultColorTem.getColor().toColor();
                    if (rgbInt != 0) {
                        int[] gridSize = Support.getGridSize(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
                        SubModeColor subMode = SubModeColor.makeSubModeColor4SetAllBulb(extV1.bulbNum * gridSize[1], rgbInt);
                        AbsMode mode = new Mode();
                        mode.subMode = subMode;
                        bleIotInfo.mode = mode;
                    }
                }
            }
            refreshUi();
        }

        @Override
        public void cmdWriteSuc(AbsCmd cmd) {
            refreshUi();
        }

        @Override
        public void cmdWriteFail(boolean lostConnection, AbsCmd cmd) {
            // A failed "pt" write is turned into the matching timer, sleep or wake-up failure
            // event. Only writes built as CmdPt in this class use the "pt" name, so the cast holds
            // for them.
            if ("pt".equals(cmd.getCmd())) {
                CmdPt cmdPt = (CmdPt) cmd;
                String op = cmdPt.getOp();
                notifyFailEvent(op);
            }
            // Only a lost connection marks IoT unusable and starts the BLE fallback; other
            // failures leave the status unchanged.
            if (lostConnection) {
                iotUiType = 2;
                retryBleConnect();
            }
            refreshUi();
        }

        @Override
        public void noConnectIot() {
            iotUiType = 2;
            retryBleConnect();
            refreshUi();
        }
    };

    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout root, int belowViewId) {
        // Runs on every call; the isRegistered checks prevent a double registration.
        setEventBusRegistered(true);
        this.activity = activity;
        if (!layoutDone) {
            layoutDone = true;
            this.newTimerUi = new NewTimerUI(activity);
            View timerView = newTimerUi.getRootView();
            // Fixed ids chain the views: timer below belowViewId, brightness below 100, mode below
            // 101. The top margins scale with screen width; at 1080 px wide, 16/750 gives 23 px
            // and 5/375 gives 14 px.
            timerView.setId(100);
            addViewBelow(root, timerView, belowViewId, newTimerUi.getHeight(), newTimerUi.getWidth(), AppUtil.getScreenWidth() * 16 / 750, 0);
            this.brightnessUi = new BrightnessUI(activity, 100, 1, false);
            View brightnessView = brightnessUi.getRootView();
            brightnessView.setId(101);
            addViewBelow(root, brightnessView, timerView.getId(), brightnessUi.getHeight(), brightnessUi.getWidth(), AppUtil.getScreenWidth() * 5 / 375, 0);
            // makeArguments is handed to the mode UI as a callback, so it reads bulbNum each time
            // it is called, not only now.
            modeUi = new ModeUiV1(activity, bleIotInfo.sku, this::makeArguments);
            View modeView = modeUi.getFucView();
            modeView.setId(103);
            addViewBelow(root, modeView, brightnessView.getId(), modeUi.getWidth(), modeUi.getHeight(), AppUtil.getScreenWidth() * 5 / 375, 0);
        }
        // Listeners are attached before startOpComm so callbacks from the links opening reach this
        // object.
        bleOp.setOpResult(bleOpResult);
        iotOp.setOpResult(iotOpResult);
        startOpComm();
    }

    @Override
    public void destroy() {
        // Repeat calls do nothing. The order unregisters events first, so no handler runs on links
        // or widgets that are torn down afterwards.
        if (destroyed) return;
        destroyed = true;
        setEventBusRegistered(false);
        bleOp.destroy();
        iotOp.destroy();
        hideLoading();
        activity = null;
        if (newTimerUi != null) newTimerUi.destroy();
        if (brightnessUi != null) brightnessUi.destroy();
        if (modeUi != null) modeUi.onDestroy();
    }

    @Override
    public void onOffChange() {
        // Toggles to the opposite of the cached open flag, preferring BLE. With neither link
        // usable nothing is sent and no dialog is shown.
        if (bleOp.isOpCommEnable()) {
            showLoading();
            SwitchController switchController = new SwitchController(!bleIotInfo.open);
            bleOp.executeOp(switchController);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            CmdTurn cmd = new CmdTurn(!bleIotInfo.open);
            iotOp.writeCmd(cmd);
        }
    }

    @Override
    public void toUpdateAc(@NonNull AppCompatActivity activity) {
        // The update screen opens only when an update is possible and BLE is usable; the IoT link
        // alone is not enough.
        if (bleIotInfo.canUpdate()) {
            if (bleOp.isOpCommEnable()) {
                int icon = ThemeM.getSkuIconBySpec(bleIotInfo.sku, bleIotInfo.spec);
                OtaUpdateAcV1.launch(activity, bleIotInfo.sku, bleIotInfo.deviceName, bleIotInfo.versionSoft, icon, bleIotInfo.checkVersion);
            }
        }
    }

    // 根据当前连接情况启动 BLE 与 IOT 的连接
    private void startOpComm() {
        // Each link is restarted only if it is not already usable, and its status is set to -1
        // (connecting) first.
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startOpComm() opCommEnableBle = " + opCommEnableBle);
        }
        if (!opCommEnableBle) {
            bleUiType = -1;
            // Stays null when there is no host callback and is passed on as is.
            BluetoothDevice bluetoothDevice = null;
            if (uiResult != null) {
                bluetoothDevice = uiResult.getCurBluetoothDevice();
            }
            bleOp.beOpComm(bluetoothDevice);
        }
        boolean opCommEnableIot = iotOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startOpComm() opCommEnableIot = " + opCommEnableIot);
        }
        if (!opCommEnableIot) {
            iotUiType = -1;
            iotOp.beOpComm(bleIotInfo.sku, bleIotInfo.device, bleIotInfo.topic);
        }
        refreshUi();
    }

    private void refreshUi() {
        checkUi(true);
    }

    private void checkUi(boolean callbackResult) {
        if (destroyed) return;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkUi() uiTypeBle = " + bleUiType + " ; uiTypeIot = " + iotUiType);
        }
        // 蓝牙或 IOT 任一可用即展示控制 UI
        if (1 == bleUiType || 1 == iotUiType) {
            // Clearing the counter gives later failures two fresh fallback attempts.
            retryConnectTimes = 0;
            hideLoading();
            newTimerUi.show2();
            // Records which link serves commands: 1 for BLE (preferred when both are usable), 2
            // for IoT.
            bleIotInfo.connectType = 1 == bleUiType ? 1 : 2;
            if (bleIotInfo.open) {
                brightnessUi.show2();
                brightnessUi.updateProgress(true, extV1.brightness);
                modeUi.show();
                // Runs before setMode so a colour sub-mode carries the current bulb total when the
                // mode UI redraws.
                updateBulbStringNum();
                modeUi.setMode(bleIotInfo.mode);
            } else {
                brightnessUi.hide();
                modeUi.hide();
            }
            // callbackResult is false only from uiLost, so that path updates the widgets without
            // notifying the host. The last argument is 2 here, 3 when both links failed and 1
            // while connecting.
            if (uiResult != null && callbackResult) {
                uiResult.uiResult(getBleUiResult(), getIotUiResult(), 2);
            }
        } else if (2 == bleUiType && 2 == iotUiType) {
            retryConnectTimes = 0;
            hideLoading();
            newTimerUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            hideLoading();
            iotOp.destroy();
            bleOp.destroy();
            if (uiResult != null && callbackResult) {
                uiResult.uiResult(getBleUiResult(), getIotUiResult(), 3);
            }
        } else {
            hideLoading();
            newTimerUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            if (uiResult != null && callbackResult) {
                uiResult.uiResult(getBleUiResult(), getIotUiResult(), 1);
            }
        }
    }

    private void showLoading() {
        // The "UiV1" key lets hideLoading close this dialog without keeping a reference to it. The
        // delay is 60000 ms.
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60000l)
                .setEventKey("UiV1")
                .show();
    }

    private void retryIotConnect() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "bleUnable2CheckIot() uiTypeIot = " + iotUiType + " ; retryConnectDeviceTimes = " + retryConnectTimes);
        }
        // Acts only while IoT is not usable and fewer than 2 attempts were made. An open channel
        // is asked for the full status again; a closed one is reopened and marked connecting.
        if (iotUiType != 1 && retryConnectTimes < 2) {
            retryConnectTimes += 1;
            if (iotOp.isOpCommEnable()) {
                iotOp.readCmd(new CmdStatus());
            } else {
                iotUiType = -1;
                iotOp.beOpComm(bleIotInfo.sku, bleIotInfo.device, bleIotInfo.topic);
            }
        }
    }

    private int getBleUiResult() {
        return toUiType(bleUiType);
    }

    private int getIotUiResult() {
        return toUiType(iotUiType);
    }

    /**
     * Maps the internal codes to the host's codes: 2 stays 2, 1 becomes 3, and -1 or any other
     * value becomes 1.
     */
    private int toUiType(int oldUiType) {
        if (oldUiType == 2) return 2;
        if (oldUiType == 1) return 3;
        return 1;
    }

    private void hideLoading() {
        LoadingDialog.hideByKey("UiV1");
    }

    private void setEventBusRegistered(boolean register) {
        if (register) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    private void showToast(@StringRes int stringId) {
        ToastUtil.getInstance().toast(stringId);
    }

    private PercentRelativeLayout.LayoutParams newLayoutParams(int w, int h) {
        return new PercentRelativeLayout.LayoutParams(w, h);
    }

    /**
     * The BELOW rule anchors the view under belowViewId, which is how the widget stack is chained.
     */
    private void addViewBelow(PercentRelativeLayout layout, View view, int belowViewId, int w, int h, int topMargin, int bottomMargin) {
        PercentRelativeLayout.LayoutParams lp = newLayoutParams(w, h);
        lp.addRule(RelativeLayout.BELOW, belowViewId);
        lp.topMargin = topMargin;
        lp.bottomMargin = bottomMargin;
        layout.addView(view, lp);
    }

    private Bundle makeArguments(byte subModeType) {
        // Type 9 is the scenes type that isScenesMode checks; it gets a fixed scene colour count
        // of 12.
        if (subModeType == 9) {
            Bundle bundle = new Bundle();
            bundle.putInt("arguments_key_scenes_color_num", 12);
            return bundle;
        }
        // Type 11 is the colour-bulb type that isColorBulbMode checks. It gets the total bulb
        // count gridSize[1] * bulbNum, e.g. 4 * 3 = 12. Other types get null.
        if (subModeType == 11) {
            Bundle bundle = new Bundle();
            int[] gridSize = Support.getGridSize(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
            int bulbStringNum = gridSize[1] * extV1.bulbNum;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "makeArguments() bulbStringNum = " + bulbStringNum);
            }
            bundle.putInt("arguments_key_color_bulb_string_num", bulbStringNum);
            return bundle;
        }
        return null;
    }

    @Override
    public int getStringNum() {
        return extV1.bulbNum;
    }

    @Override
    public boolean isSupportProtocol(int type, int code) {
        // Returns true on the first matching protocol and false when none match.
        for (Protocol protocol : Support.type5Protocols) {
            if (protocol.matches(type, code)) return true;
        }
        return false;
    }

    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "uiLost() layoutSuc = " + layoutDone + " ; uiTypeIot = " + iotUiType + " ; uiTypeBle = " + bleUiType);
        }
        // Only acts after layout and while some link is usable. Both statuses are forced to 2, so
        // checkUi hides the widgets and destroys both ops without calling back to the host.
        if (!layoutDone) return;
        if (iotUiType != 1 && bleUiType != 1) return;
        bleUiType = 2;
        iotUiType = 2;
        checkUi(false);
    }

    private void notifyFailEvent(String op) {
        // Ops other than timer, sleep and wakeup post nothing.
        if ("timer".equals(op)) {
            TimerResultEvent.postFailure(true);
        } else if ("sleep".equals(op)) {
            SleepFailEvent.post(true);
        } else if ("wakeup".equals(op)) {
            WakeupFailEvent.post(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onModeV1Event()");
        }
        // Mode objects posted directly on EventBus are sent as they are.
        sendMode(mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent()");
        }
        // The sub-mode is wrapped in a new Mode and sent first. For scenes, analytics records a
        // total count and a per-scene count.
        ISubMode subMode = event.getSubMode();
        Mode mode = new Mode();
        mode.subMode = subMode;
        sendMode(mode);
        if (subMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) subMode).scene);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClickNewTimer(NewTimerUI.NewTimerClickEvent timerEvent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickNewTimer()");
        }
        String sku = bleIotInfo.sku;
        // Opens the timer screen with the cached values; the four slots are converted from Timer
        // to NewTimerV1.
        NewShowTimerAcV1.start(activity, sku,
                extV1.wakeUpInfo,
                extV1.sleepInfo,
                NewTimerV1.fromTimer(extV1.firstTimer),
                NewTimerV1.fromTimer(extV1.secondTimer),
                NewTimerV1.fromTimer(extV1.thirdTimer),
                NewTimerV1.fromTimer(extV1.fourthTimer));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent event) {
        WakeUpInfo info = event.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewWakeupSetEvent() info = " + info.toString());
        }
        // check() runs before the controller is built on both paths. IoT sends the same controller
        // bytes wrapped in a "wakeup" pt command, whose failure maps back through notifyFailEvent.
        // With no link, the user gets a toast and a failure posted with false.
        if (bleOp.isOpCommEnable()) {
            info.check();
            WakeUpController controller = new WakeUpController(
                    info.enable, info.endBri, info.wakeHour, info.wakeMin, info.repeat, info.wakeTime);
            bleOp.executeOp(controller);
        } else if (iotOp.isOpCommEnable()) {
            info.check();
            AbsController subController = new WakeUpController(
                    info.enable, info.endBri, info.wakeHour, info.wakeMin, info.repeat, info.wakeTime);
            CmdPt cmdPt = new CmdPt("wakeup", subController.getValue());
            iotOp.writeCmd(cmdPt);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            WakeupFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 event) {
        int group = event.getIndex();
        NewTimerV1 timer = event.getTimer();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewTimerSetEventV1() group = " + group);
        }
        // Same pattern as wake-up, with the group index from the event picking the timer slot.
        if (bleOp.isOpCommEnable()) {
            timer.check();
            NewTimerV1Controller controller = new NewTimerV1Controller(group, NewTimerV1.toTimer(timer));
            bleOp.executeOp(controller);
        } else if (iotOp.isOpCommEnable()) {
            timer.check();
            AbsController subController = new NewTimerV1Controller(group, NewTimerV1.toTimer(timer));
            CmdPt cmdPt = new CmdPt("timer", subController.getValue());
            iotOp.writeCmd(cmdPt);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            TimerResultEvent.postFailure(false);
        }
    }

    /**
     * Uses MAIN, not MAIN_ORDERED, so a post from the main thread is handled at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSleepSetEvent(NewSleepSetEvent event) {
        SleepInfo info = event.getSleepInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewSleepSetEvent() info = " + info.toString());
        }
        if (bleOp.isOpCommEnable()) {
            // On either link, turning sleep on is refused while the light is off. This check
            // applies only when the event asks for on.
            if (event.getOn() && !bleIotInfo.open) {
                showToast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
            } else {
                info.check();
                SleepController controller = new SleepController(info.enable, info.startBri, info.closeTime, info.closeTime);
                bleOp.executeOp(controller);
            }
        } else if (iotOp.isOpCommEnable()) {
            if (event.getOn() && !bleIotInfo.open) {
                showToast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
            } else {
                info.check();
                AbsController subController = new SleepController(info.enable, info.startBri, info.closeTime, info.closeTime);
                CmdPt cmdPt = new CmdPt("sleep", subController.getValue());
                iotOp.writeCmd(cmdPt);
            }
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            SleepFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleepUpdate(EventSleepUpdate update) {
        SleepInfo info = update.getSleepInfo();
        // The checked info is only cached here; syncDeviceTime then resyncs so the device's own
        // values are read back.
        info.check();
        extV1.sleepInfo = info;
        syncDeviceTime();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onUpdateTimeEvent()");
        }
        syncDeviceTime();
    }

    private void syncDeviceTime() {
        // On BLE, the current time is sent first, followed by the timer (built with 0xff), wake-up
        // and sleep controllers in one executeOp call, in that order. On IoT, a full status read
        // refreshes everything through the callbacks. With no link nothing happens.
        if (bleOp.isOpCommEnable()) {
            SyncTimeInfo info = SyncTimeInfo.now();
            AbsSingleController syncTimeController = new SyncTimeController(info.hour, info.minute, info.second, info.weekday);
            AbsSingleController timerSyncCommController = new NewTimerV1Controller(0xff);
            AbsSingleController wakeupSyncCommController = new WakeUpController();
            AbsSingleController sleepSyncCommController = new SleepController();
            bleOp.executeOp(syncTimeController, timerSyncCommController, wakeupSyncCommController, sleepSyncCommController);
        } else if (iotOp.isOpCommEnable()) {
            iotOp.readCmd(new CmdStatus());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent clickEvent) {
        int brightness = clickEvent.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onBrightnessEndEvent() brightness = " + brightness);
        }
        // The dialog is shown before sending; the next refresh hides it. With no link the value is
        // dropped.
        if (bleOp.isOpCommEnable()) {
            showLoading();
            BrightnessController controller = new BrightnessController(brightness);
            bleOp.executeOp(controller);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            CmdBrightness cmd = new CmdBrightness(brightness);
            iotOp.writeCmd(cmd);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeBulb(EventChangeBulb eventChangeBulb) {
        int stringNum = eventChangeBulb.bulbNum;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventChangeBulb() stringNum = " + stringNum);
        }
        if (bleOp.isOpCommEnable()) {
            BulbNumController controller = new BulbNumController(stringNum);
            bleOp.executeOp(controller);
        } else if (iotOp.isOpCommEnable()) {
            CmdString cmd = new CmdString(stringNum);
            iotOp.writeCmd(cmd);
        } else {
            // With no link, a failed result carrying the requested count is posted instead of a
            // command.
            int[] gridSize = Support.getGridSize(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
            EventBulbSettingResult.post(false, gridSize[0], gridSize[1], eventChangeBulb.bulbNum);
        }
    }

    private void parseResultPt(ResultPt resultPt) {
        // A null result, e.g. from unparseable JSON, is ignored.
        if (resultPt == null) return;
        String op = resultPt.getOpcode();
        byte[] opBytes = resultPt.getOpBytes();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseResultPt() opcode = " + op + " ; bytesHexString = " + BleUtil.bytesToHex(opBytes));
        }
        // Only the extracted payload is parsed below; the opcode string picks the parser.
        byte[] payload = BleUtil.extractPayload(opBytes);
        if ("wakeup".equals(op)) {
            extV1.wakeUpInfo = WakeUpInfo.parseBytes(payload);
            WakeupSucEvent.post(true, extV1.wakeUpInfo);
        } else if ("sleep".equals(op)) {
            extV1.sleepInfo = SleepInfo.parseBytes(payload);
            SleepSucEvent.post(true, extV1.sleepInfo);
        } else if ("timer".equals(op)) {
            // Keys 0 to 3 fill the four slots and other keys are ignored. Slots missing from the
            // map keep their previous values, yet all four are posted.
            SparseArray<Timer> timerMap = NewTimerV1.parseBytes(payload);
            int size = timerMap.size();
            for (int i = 0; i < size; i++) {
                int key = timerMap.keyAt(i);
                Timer valueAt = timerMap.valueAt(i);
                if (key == 0) {
                    extV1.firstTimer = valueAt;
                } else if (key == 1) {
                    extV1.secondTimer = valueAt;
                } else if (key == 2) {
                    extV1.thirdTimer = valueAt;
                } else if (key == 3) {
                    extV1.fourthTimer = valueAt;
                }
            }
            TimerResultEvent.postSuccess(true,
                    NewTimerV1.fromTimer(extV1.firstTimer),
                    NewTimerV1.fromTimer(extV1.secondTimer),
                    NewTimerV1.fromTimer(extV1.thirdTimer),
                    NewTimerV1.fromTimer(extV1.fourthTimer));
        } else if ("mode".equals(op)) {
            AbsMode mode = new Mode();
            mode.parse(payload);
            ISubMode subMode = mode.subMode;
            // For a colour sub-mode, rgbSet is replaced with the set carried by the result rather
            // than the one parsed from the payload.
            if (subMode instanceof SubModeColor) {
                ((SubModeColor) subMode).rgbSet = resultPt.getOpMode4SubModeColorEffectRgbSet();
            }
            bleIotInfo.mode = mode;
        }
    }

    private void updateBulbStringNum() {
        AbsMode mode = bleIotInfo.mode;
        // Does nothing without a mode or for non-colour sub-modes. The total is bulbNum *
        // gridSize[1], e.g. 3 * 4 = 12.
        if (mode == null) return;
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeColor) {
            int[] gridSize = Support.getGridSize(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
            ((SubModeColor) subMode).bulbStringNum = extV1.bulbNum * gridSize[1];
        }
    }

    private void sendMode(Mode mode) {
        // BLE sends one ModeController. IoT picks scenes (type 9), colour bulb (type 11), or a
        // plain "mode" pt. With no link nothing is sent and no dialog is shown.
        if (bleOp.isOpCommEnable()) {
            showLoading();
            ModeController modeController = new ModeController(mode);
            bleOp.executeOp(modeController);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            if (isScenesMode(mode)) writeIotSceneMode(mode);
            else if (isColorBulbMode(mode)) writeIotBulbMode(mode);
            else {
                ModeController modeController = new ModeController(mode);
                CmdPt pt = new CmdPt("mode", modeController.getValue());
                iotOp.writeCmd(pt);
            }
        }
    }

    private void writeIotBulbMode(Mode mode) {
        ModeController modeController = new ModeController(mode);
        byte[] value = modeController.getValue();
        // The colour-bulb mode goes out as a bulb command, not a pt command, so its failure posts
        // no timer, sleep or wake-up event.
        CmdBulb cmdBulb = new CmdBulb(value);
        iotOp.writeCmd(cmdBulb);
    }

    private void writeIotSceneMode(Mode mode) {
        CmdPt pt = null;
        AbsController controller = new ModeController(mode);
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeScenes) {
            int scene = ((SubModeScenes) subMode).scene;
            ScenesConfig.ScenesExt ext = ScenesConfig.getLocalExt(scene);
            // A scene without local extra data is sent as plain mode bytes.
            if (ext == null) {
                pt = new CmdPt("mode", controller.getValue());
            } else {
                MultiSceneModel multiSceneModel = new MultiSceneModel();
                // sceneId is the scene index plus one (scene 3 gives id 4), while subMode keeps
                // the index itself.
                multiSceneModel.sceneId = scene + 1;
                multiSceneModel.subMode = scene;
                multiSceneModel.speed = ext.speed;
                int[] color = ext.color;
                if (color != null && color.length > 0) {
                    // 填写颜色 rgb
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    // Packs each colour as three bytes R, G, B in list order; two colours give 6
                    // bytes.
                    for (int i : color) {
                        int[] colorRgb = UtilColor.toRgbInts(i);
                        byte[] bytes = new byte[]{(byte) colorRgb[0], (byte) colorRgb[1], (byte) colorRgb[2]};
                        os.write(bytes, 0, bytes.length);
                    }
                    multiSceneModel.data = os.toByteArray();
                    StreamUtil.closeStream(os);
                }
                // The mode bytes come first, followed by the multi-packet scene data, all sent as
                // a single "mode" pt command.
                List<byte[]> bytes = new ArrayList<>();
                bytes.add(controller.getValue());
                bytes.addAll(MultipleBleBytes.toBytes(new MultipleScenesController(multiSceneModel)));
                pt = new CmdPt("mode", bytes);
            }
        } else {
            pt = new CmdPt("mode", controller.getValue());
        }
        iotOp.writeCmd(pt);
    }

    private boolean isScenesMode(Mode mode) {
        // A null mode or sub-mode counts as not scenes; isColorBulbMode applies the same rule for
        // type 11.
        if (mode == null) return false;
        if (mode.subMode != null) {
            return mode.subMode.subModeCommandType() == 9;
        }
        return false;
    }

    private boolean isColorBulbMode(Mode mode) {
        if (mode == null) return false;
        if (mode.subMode != null) {
            return mode.subMode.subModeCommandType() == 11;
        }
        return false;
    }

    private void retryBleConnect() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "iotUnable2CheckBle() uiTypeBle = " + bleUiType + " ; retryConnectDeviceTimes = " + retryConnectTimes);
        }
        // Shares the counter with retryIotConnect, so BLE and IoT fallbacks together get at most
        // two attempts between resets. An attempt is counted even when BLE is already open and
        // nothing is restarted.
        if (bleUiType != 1 && retryConnectTimes < 2) {
            retryConnectTimes += 1;
            if (!bleOp.isOpCommEnable()) {
                bleUiType = -1;
                BluetoothDevice bluetoothDevice = null;
                if (uiResult != null) {
                    bluetoothDevice = uiResult.getCurBluetoothDevice();
                }
                bleOp.beOpComm(bluetoothDevice);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMultiSceneModel(MultiSceneModel multiSceneModel) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onMultiSceneModel()");
        }
        // BLE sends the scene data with executeMultiOp. IoT rebuilds a scenes mode from
        // multiSceneModel.subMode and puts its bytes first, the same layout writeIotSceneMode
        // uses. With no link nothing is sent.
        if (bleOp.isOpCommEnable()) {
            showLoading();
            MultipleScenesController controller = new MultipleScenesController(multiSceneModel);
            bleOp.executeMultiOp(controller);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            List<byte[]> bytes = new ArrayList<>();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.scene = multiSceneModel.subMode;
            AbsMode mode = new Mode();
            mode.subMode = subModeScenes;
            ModeController modeController = new ModeController(mode);
            bytes.add(modeController.getValue());
            bytes.addAll(MultipleBleBytes.toBytes(new MultipleScenesController(multiSceneModel)));
            CmdPt cmdPt = new CmdPt("mode", bytes);
            iotOp.writeCmd(cmdPt);
        }
    }
}
