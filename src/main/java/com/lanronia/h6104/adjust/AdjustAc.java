/*
 * Drives one light from a single screen over two channels: Bluetooth through readManager and the
 * IoT link through iotManager, both of which read and write the shared info object. User actions
 * arrive as EventBus events. Most handlers send over Bluetooth when bleUiType is suc and otherwise
 * fall back to an IoT command when wifiUiType is suc. IoT callbacks copy device status into info
 * only while Bluetooth is not connected, then call refreshUi. onUiTypeChanged picks the visible
 * panels for each connection state. The DIY fields link the mode panel, the DIY guide and the last
 * applied DIY value. The panels and iotManager exist only after initController has run.
 */
package com.lanronia.h6104.adjust;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.BleConnectDialog;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.WifiMacRequest;
import com.lanronia.base2home.guide.GuideDialog;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.ble_iot.AbsBleIotAdjustAcV1;
import com.lanronia.base2light.ac.adjust.ble_iot.AbsIotBleReadManager;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.EventDiyApply;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v1.EventDiyEffectOp;
import com.lanronia.base2light.ac.diy.v2.DiyValue;
import com.lanronia.base2light.ac.diy.v2.LastDiyConfig;
import com.lanronia.base2light.ac.diy.v3.AcDiyGroup;
import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ac.diy.v3.DiyGroupConfig;
import com.lanronia.base2light.ac.diy.v3.DiyModeShowingConfig;
import com.lanronia.base2light.ac.diy.v3.Event2AcDiyGroup;
import com.lanronia.base2light.ac.diy.v3.EventDiyApply4InModeShowing;
import com.lanronia.base2light.ac.diy.v3.EventDiyModeShowingChange;
import com.lanronia.base2light.ac.diy.v3.Util4Diy;
import com.lanronia.base2light.ac.effect.DiyEffectCodeSet;
import com.lanronia.base2light.ac.effect.EffectAc;
import com.lanronia.base2light.ac.effect.EventEffectSquareOpResult;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.AutoTimeController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.EventWifiMac;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.WifiMacController;
import com.lanronia.base2light.ble.mic.controller.EventSwitchMicPickUpType;
import com.lanronia.base2light.ble.mic.controller.MicSetRgbController;
import com.lanronia.base2light.ble.v1.AbsMode5UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.base2light.util.UtilSku;
import com.lanronia.ble.BleController;
import com.lanronia.h6104.R;
import com.lanronia.h6104.add.calibration.CalibrationEvent;
import com.lanronia.h6104.ble.BleReadManager;
import com.lanronia.h6104.ble.DirectionController;
import com.lanronia.h6104.ble.Mode;
import com.lanronia.h6104.ble.ModeController;
import com.lanronia.h6104.ble.MultipleDiyController;
import com.lanronia.h6104.ble.SubModeColor;
import com.lanronia.h6104.ble.SubModeNewDiy;
import com.lanronia.h6104.ble.SubModeScenes;
import com.lanronia.h6104.iot.CmdBrightness;
import com.lanronia.h6104.iot.CmdColor;
import com.lanronia.h6104.iot.CmdColorTem;
import com.lanronia.h6104.iot.CmdDirection;
import com.lanronia.h6104.iot.CmdStatusV0;
import com.lanronia.h6104.iot.CmdTimer;
import com.lanronia.h6104.iot.CmdTurn;
import com.lanronia.h6104.iot.IOnline;
import com.lanronia.h6104.iot.IotManager;
import com.lanronia.h6104.sku.Sku;
import com.lanronia.h6104.sku.Support;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.ConnectUIV1;
import com.lanronia.ui.component.EffectUI;
import com.lanronia.ui.component.HeaderUI;
import com.lanronia.ui.component.TimerUIV1;
import com.lanronia.ui.component.WifiCloseUI;
import com.lanronia.ui.component.WifiColorUI;
import com.lanronia.ui.dialog.TimeDialogV1;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 业务：
 * 1、支持BLE调节
 * 2、支持WIFI调节
 */
public class AdjustAc extends AbsBleIotAdjustAcV1<BleInfo> implements IOnline {
    /**
     * Besides logging, TAG serves as the event key of the time dialog and the DIY guide. The hide
     * events sent with it therefore close only dialogs that this screen opened.
     */
    private static final String TAG = "AdjustAc";

    /**
     * Panels are built in initController and shown or hidden per connection state in
     * onUiTypeChanged. They stay null until then, which is why onReleased null-checks each one.
     */
    private HeaderUI headerUi;
    private BrightnessUI brightnessUi;
    private TimerUIV1 timerUi;
    private EffectUI effectUi;
    private ConnectUIV1 connectUi;
    private AbsMode5UIV1 modeUi;
    private WifiCloseUI wifiCloseUi;
    private WifiColorUI wifiColorUi;

    /**
     * Created at the end of initController. resume is what retryConnect, bleFail, onResume and the
     * reconnect click call to bring the IoT link back.
     */
    private IotManager iotManager;
    /**
     * Created lazily by the first showBleConnectDialog call and reused afterwards. It is hidden
     * whenever a connecting, failed or Bluetooth state is shown.
     */
    private BleConnectDialog bleConnectDialog;
    /**
     * Set when a Bluetooth connection is started from the connect dialog. bleFail reads it to
     * decide whether the dialog should later be told the attempt failed.
     */
    private boolean connecting;
    /**
     * Set by bleFail during a dialog-started connection. The next Wi-Fi open or closed state
     * consumes it: it resets the dialog status and clears the flag.
     */
    private boolean bleFailed;
    /**
     * Set by onEventSwitchMicPickUpType. The ble_open branch of onUiTypeChanged reads it to switch
     * the pickup type instead of just setting the mode, and every onUiTypeChanged call clears it
     * at the end.
     */
    private boolean micPickUpSwitching;

    /**
     * Replaced in place on the UI thread by onEventDiyModeShowingChange. checkDiyModeInfo hands
     * this list instance to the DIY sub-mode through setGroups.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * Set before a DIY is sent from mode showing. onEventDiyApplyResult saves it only when the
     * result carries the same DIY code, then clears it after any result.
     */
    private DiyValue pendingDiyValue;
    // DIY引导只显示一次
    private boolean hadDiyGuide = false;
    // 引导已显示，待关闭
    private boolean diyGuidePending;

    /**
     * DIY protocols go out only over Bluetooth, as one multi-packet controller. A false result
     * means Bluetooth is not in the suc state. onEventDiyApply answers false with a toast and a
     * failure event, and the mode-showing path skips its loading dialog.
     */
    private boolean applyDiyProtocol(final @NonNull DiyProtocol protocol) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply");
        }
        boolean ret = true;

        if (UIType.suc.equals(bleUiType)) {
            MultipleDiyController multipleDiyController = new MultipleDiyController(protocol);
            readManager.sendMultipleController(multipleDiyController);
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * A null mode or sub-mode counts as adjustable, so the slider is disabled only for a known
     * sub-mode whose command type is 4. Only the Bluetooth-open state uses this check; the
     * Wi-Fi-open state always passes true.
     */
    private boolean isBrightnessAdjustable() {
        return info.mode == null || info.mode.subMode == null || info.mode.subMode.subModeCommandType() != 4;
    }

    /**
     * Posting to the scroll container defers the reads until it has been laid out, so getHeight
     * returns the real height. The connect panel fills the whole scroll height. The Wi-Fi close
     * panel is shorter by 208 * screenWidth / 375 in integer math. Example: width 1080 gives
     * 224640 / 375 = 599, so a 1600 px container gives a 1001 px panel.
     */
    private void resizeUiViews() {
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int scrollHeight = scrollContainer.getHeight();
                View connectView = connectUi.getRootView();
                ViewGroup.LayoutParams params = connectView.getLayoutParams();
                params.height = scrollHeight;
                connectView.setLayoutParams(params);
                View closeView = wifiCloseUi.getRootView();
                ViewGroup.LayoutParams closeParams = closeView.getLayoutParams();
                closeParams.height = scrollHeight - 208 * AppUtil.getScreenWidth() / 375;
                closeView.setLayoutParams(closeParams);
            }
        });
    }

    /**
     * Returns true for any SubModeNewDiy, even after handing the last stored DIY value to
     * Util4Diy.applyDiy. The caller then skips sending a ModeController. Without a login token,
     * the group id list stays null.
     */
    private boolean applyDiyMode(final ISubMode subMode) {
        final boolean ret = subMode instanceof SubModeNewDiy;
        if (! ret) {
            return false;
        }
        SubModeNewDiy diyModeNew = (SubModeNewDiy) subMode;
        // The token decides whether the lookup below is limited to the group ids that mode showing
        // lists for this sku at index 0.
        boolean hadToken = AccountConfig.read().isHadToken();
        String diyValueKey = diyModeNew.getDiyValueKey();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
        }
        List<Integer> diyGidList = null;
        if (hadToken) {
            final String sku = info.getSku();
            DiyModeShowingConfig diyModeShowingConf = DiyModeShowingConfig.read();
            diyGidList = diyModeShowingConf.queryDeviceInDiyModeShowing(sku, 0);
        }
        // The support set comes from the same software-version check used everywhere else, so the
        // lookup matches the DIY codes the device understands.
        DiyValue diyValue = DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport(), diyValueKey, diyGidList, 0);
        // This path applies the DIY through Util4Diy and returns before applyMode shows a loading
        // dialog.
        Util4Diy.applyDiy(diyValue);
        return true;
    }

    /**
     * Accepts exactly one color. Null, empty or multi-color arrays return false, which
     * onEventColorEffect reports as code 0. Example: one red color gives true; red plus blue is
     * logged and gives false. The else branch writes over IoT whenever Bluetooth is not suc,
     * because the caller has already checked that one channel is up.
     */
    private boolean applyColors(final int[] colors) {
        if (colors == null || colors.length == 0) {
            return false;
        }
        final int count = colors.length;
        boolean single = count == 1;
        if (! single) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "颜色数量不支持:" + count);
            }
            return false;
        }

        if (UIType.suc.equals(bleUiType)) {
            AbsMode mode = new Mode();
            mode.subMode = SubModeColor.ofColor(colors[0]);
            ModeController modeController = new ModeController(mode);
            readManager.sendControllers(modeController);
        } else {
            CmdColor cmdColor = new CmdColor(colors[0]);
            iotManager.writeCmd(cmdColor);
        }
        return true;
    }

    /**
     * Called every time the Bluetooth-open state is rendered, but the guide is shown at most once
     * per instance. diyGuidePending records that a later dismissDiyGuide must hide it.
     */
    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        if (hadDiyGuide) {
            return;
        }
        hadDiyGuide = true;
        diyGuidePending = true;
        Util4Diy.showDiyMoveGuide(this, TAG);
    }

    /**
     * Only a SubModeNewDiy gets DIY details attached; a null mode or any other sub-mode is left as
     * is. Runs on each Bluetooth-open render and after every DIY effect operation.
     */
    private void checkDiyMode(final AbsMode mode) {
        if (mode == null) {
            return;
        }
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) subMode);
        }
    }

    /**
     * Attaches the current DIY groups and stores a value key built from the grid variant, the sku
     * and the DIY code. The variant is 1 when the software-version check passes and 0 otherwise.
     * applyDiyMode later reads this key to find the last stored DIY value. Example: check passes
     * and code 5 gives buildEffectString(1, sku, 5).
     */
    private void checkDiyModeInfo(final SubModeNewDiy subModeNewDiy) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo()");
        }
        if (subModeNewDiy == null) {
            return;
        }

        subModeNewDiy.setGroups(diyGroups);
        final int code = subModeNewDiy.getDiyCode();
        final boolean diyGridV1 = Sku.isSoftVersionAtLeast10135(info.versionSoft);
        String diyValueKey = Diy.buildEffectString(diyGridV1 ? 1 : 0, info.getSku(), code);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo() diyCode = " + code + " ; lastDiyApplyKey = " + diyValueKey);
        }
        subModeNewDiy.setDiyValueKey(diyValueKey);
    }

    /**
     * Recomputes mic support from sku, device and current software version. Runs once during
     * initController and again whenever a new software version is reported.
     */
    private void updateSupport() {
        String softVersion = info.versionSoft;
        String sku = info.getSku();
        String device = info.getDevice();
        Support.updateMicSupport(sku, device, softVersion);
    }

    /**
     * Version check selects between the default and the alternate DIY support. Effect codes, the
     * DIY group screen, the last-value lookup and mode-showing groups all go through here, so they
     * always agree.
     */
    private DiySupportV1 getDiySupport() {
        String softVersion = info.versionSoft;
        boolean isDiyV1 = Sku.isSoftVersionAtLeast10135(softVersion);
        return isDiyV1 ? Diy.getDefaultSupport() : Diy.getAlternateSupport();
    }

    /**
     * Clearing the flag before dispatch makes repeated calls harmless: only the first sends a hide
     * event.
     */
    private void dismissDiyGuide() {
        if (diyGuidePending) {
            diyGuidePending = false;
            GuideDialog.dispatchHideEvent(TAG);
        }
    }

    /**
     * Bluetooth path for editing the timer. The second argument turns the timer on; in the toggle
     * path it is the flipped open flag. The last argument, which the toggle path fills from
     * timerInfo.repeat, is fixed at 0 here.
     */
    private void setAutoTime(int openHour, int openMin, int closeHour, int closeMin) {
        AutoTimeController autoTimeController = new AutoTimeController(0, true, openHour, openMin, closeHour, closeMin, (byte) 0);
        runSingleControllers(autoTimeController);
    }

    /**
     * The parameter named info shadows the activity field, so here it is the TimerInfo passed in.
     * Edits go to a copy(), and info.timerInfo is replaced only in onWriteResult when the CmdTimer
     * write succeeds.
     */
    private void updateTimer(TimerInfo info, int openHour, int openMin, int closeHour, int closeMin) {
        TimerInfo timerInfo = info.copy();
        timerInfo.openHour = openHour;
        timerInfo.openMin = openMin;
        timerInfo.closeHour = closeHour;
        timerInfo.closeMin = closeMin;
        showLoadingDialog();
        CmdTimer cmdTimer = new CmdTimer(timerInfo);
        iotManager.writeCmd(cmdTimer);
    }

    /**
     * Retry callback of the connect dialog. It always returns true and marks the attempt so
     * bleFail can flag it.
     */
    private boolean startBleConnect() {
        connecting = true;
        readManager.connectBle();
        return true;
    }

    /**
     * Supplied to the mode panel as a function. Only sub-mode command 0x4 gets extras: a bundle
     * whose snow flag is true unless the software version is below 10135. Every other command gets
     * null.
     */
    private Bundle buildModeExtras(byte subModeCmd) {
        Bundle ret = null;
        if (subModeCmd == (byte) 0x4) {
            ret = new Bundle();
            ret.putBoolean("arguments_key_support_snow", ! Sku.isVersionBelow10135(info.versionSoft));
        }
        return ret;
    }

    /**
     * Runs after the base class handles a switch-off, and only when the timer is available.
     * Bluetooth sends a single AutoTimeController(0). Wi-Fi sends no timer command and only asks
     * the IoT side to check online status.
     */
    private void sendAutoTimeOff() {
        if (isTimerAvailable()) {
            if (UIType.suc.equals(bleUiType)) {
                AbsSingleController timeController = new AutoTimeController(0);
                AbsSingleController[] controllers = new AbsSingleController[]{timeController};
                readManager.sendControllers(controllers);
            } else if (UIType.suc.equals(wifiUiType)) {
                iotManager.checkOnline();
            }
        }
    }

    /**
     * Acts only over Bluetooth; with just Wi-Fi connected the mode change is dropped. When
     * changeDiyMode is true and the sub-mode is a DIY, applyDiyMode takes over and no
     * ModeController is sent. The loading dialog shown here is dismissed in onBleWrite.
     */
    private void applyMode(Mode mode, boolean changeDiyMode) {
        if (UIType.suc.equals(bleUiType)) {
            if (changeDiyMode) {
                boolean ret = applyDiyMode(mode.subMode);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onChangeModeEvent() changeDiyMode = " + ret);
                }
                if (ret) {
                    return;
                }
            }

            showLoadingDialog();
            ModeController modeController = new ModeController(mode);
            runSingleControllers(modeController);
        }
    }

    /**
     * The timer panel needs a parsed version code of at least 10135; isTimerAvailable adds the
     * non-null timer check.
     */
    private boolean isTimerSupported() {
        return UtilSku.parseVersionCode(info.versionSoft) >= 10135;
    }

    /**
     * With Bluetooth off, only a toast is shown. Otherwise the dialog is reused or created, set to
     * its connecting status, and a connection starts at once. The dialog's own retry goes through
     * startBleConnect.
     */
    private void showBleConnectDialog() {
        boolean bluetoothEnabled = BleController.getInstance().isBluetoothEnabled();
        if (bluetoothEnabled) {
            if (bleConnectDialog == null) {
                bleConnectDialog = BleConnectDialog.create(this, () -> startBleConnect());
            }
            bleConnectDialog.show();

            bleConnectDialog.setStatus(true, false);
            connecting = true;
            readManager.connectBle();
        } else {
            showToast(R.string.bluetooth_unable_des);
        }
    }

    /**
     * Runs after the settings screen is opened, only for skus and Wi-Fi hardware that pass the
     * new-feature check. It asks for the direction state over whichever channel is open. The IoT
     * answer arrives in the direction branch of onReadResult. Connecting or failed states send
     * nothing.
     */
    private void sendDirectionIfNeeded() {
        boolean isSupport = Sku.isSupportNewFeature(info.getSku(), info.getWifiHardVersion());
        if (isSupport) {
            RealUIType realUIType = getRealUiType();
            if (RealUIType.ble_open.equals(realUIType) ||
                    RealUIType.ble_close.equals(realUIType)) {
                DirectionController directionController = new DirectionController(true);
                readManager.sendControllers(directionController);
            } else if (RealUIType.wifi_open.equals(realUIType) ||
                    RealUIType.wifi_close.equals(realUIType)) {
                iotManager.sendCmd("direction");
            }
        }
    }

    /**
     * Shows the loading dialog before the IoT write; the header power toggle uses it.
     */
    private void sendCmd(AbsCmd cmd) {
        showLoadingDialog();
        iotManager.writeCmd(cmd);
    }

    /**
     * The read manager gets the same info object and this activity, so Bluetooth reads update the
     * state the panels render.
     */
    @Override
    protected AbsIotBleReadManager<BleInfo> createReadManager() {
        return new BleReadManager(info, this);
    }

    @Override
    protected BleInfo createBleIotInfo(String sku, String device, String topic, String leddeviceName, String bleAddress, String bleName, String version, String wifiMac, String wifiHardVersion) {
        return new BleInfo(sku, device, topic, bleAddress, leddeviceName, wifiMac, version, wifiHardVersion);
    }

    /**
     * Only a failed IoT link is retried, by moving it back to ing before resuming; Bluetooth is
     * left alone.
     */
    @Override
    protected void retryConnect() {
        if (UIType.fail.equals(wifiUiType)) {
            wifiUiType = UIType.ing;
            refreshUi();
            iotManager.resume();
        }
    }

    /**
     * The panels sized from the scroll height are recomputed whenever the base class changes the
     * content height.
     */
    @Override
    protected void updateContentHeight(int height) {
        super.updateContentHeight(height);
        resizeUiViews();
    }

    /**
     * Hides the dialogs this screen owns, releases the IoT link, then destroys each panel that
     * initController managed to create.
     */
    @Override
    protected void onReleased() {
        if (bleConnectDialog != null) {
            bleConnectDialog.hide();
        }
        iotManager.release();
        TimeDialogV1.sendHideEvent(TAG);

        if (null != headerUi) headerUi.destroy();
        if (null != timerUi) timerUi.destroy();
        if (null != brightnessUi) brightnessUi.destroy();
        if (null != modeUi) modeUi.onDestroy();
        if (null != connectUi) connectUi.destroy();
        if (null != wifiColorUi) wifiColorUi.destroy();
        if (null != wifiCloseUi) wifiCloseUi.destroy();
        if (null != effectUi) effectUi.destroy();
    }

    /**
     * Once settings is launched, sendDirectionIfNeeded requests the current direction so a
     * direction result is posted for the settings screen.
     */
    @Override
    protected void openSetting(int scheduleCount) {
        String sku = info.getSku();
        String device = info.getDevice();
        String deviceName = info.getDeviceName();
        SettingAc.launch(this, sku, device, deviceName, scheduleCount, info.bleAddress, 0x1F, 0x1F, info.getWifiMac(), info.getTopic(), info.getBleName(), info.getVersionSoft(), info.getWifiHardVersion(), info.endIndex);
        sendDirectionIfNeeded();
    }

    /**
     * OTA starts only when a version check exists and Bluetooth is connected; otherwise the click
     * does nothing.
     */
    @Override
    protected void onUpdateConfirm() {
        if (null == versionCheck) return;
        if (!UIType.suc.equals(bleUiType)) return;
        String sku = info.getSku();
        String deviceName = info.deviceName;
        String version = info.versionSoft;
        int icon = R.mipmap.add_list_type_device_6101;
        OtaUpdateAcV1.launch(this, sku, deviceName, version, icon, versionCheck);
    }

    /**
     * Renaming needs a full refresh because the header is rebuilt from info.deviceName in
     * onUiTypeChanged.
     */
    @Override
    protected void refreshName() {
        refreshUi();
    }

    /**
     * Each branch fully sets the visibility of every panel, so a state change never leaves panels
     * from the previous state showing. The mode panel and the Wi-Fi color panel share one anchor
     * and never show in the same state.
     */
    @Override
    protected void onUiTypeChanged(RealUIType realUIType) {
        // Connecting and failed states show only the header and the connect panel, with status 1
        // or 2. They also close any timer dialog, connect dialog or DIY guide.
        if (realUIType == RealUIType.ing) {
            //连接中
            headerUi.updateHeaderWithVersion(-1, 1, info.deviceName, info.versionSoft, false);
            timerUi.hide();
            brightnessUi.hide();
            effectUi.hide();
            modeUi.hide();
            wifiCloseUi.hide();
            wifiColorUi.hide();
            connectUi.show2();
            connectUi.updateStatus(1);
            // The connect panel's height follows the scroll height, so it is resized each time it
            // appears.
            resizeUiViews();

            TimeDialogV1.sendHideEvent(TAG);
            if (null != bleConnectDialog) bleConnectDialog.hide();
            dismissDiyGuide();

        } else if (realUIType == RealUIType.fail) {
            //连接失败
            headerUi.updateHeaderWithVersion(-1, 1, info.deviceName, info.versionSoft, false);
            timerUi.hide();
            brightnessUi.hide();
            effectUi.hide();
            modeUi.hide();
            wifiCloseUi.hide();
            wifiColorUi.hide();
            connectUi.show2();
            connectUi.updateStatus(2);
            resizeUiViews();

            TimeDialogV1.sendHideEvent(TAG);
            if (null != bleConnectDialog) bleConnectDialog.hide();
            dismissDiyGuide();

        } else if (realUIType == RealUIType.ble_open) {
            //连蓝牙控制 开
            headerUi.updateHeaderWithVersion(1, 3, info.deviceName, info.versionSoft, hasVersionUpdate());
            if (isTimerAvailable()) {
                timerUi.show2();
                TimerInfo timerInfo = info.timerInfo;
                timerUi.updateTimer(timerInfo.isOpen(), timerInfo.openHour, timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin);
            } else {
                timerUi.hide();
            }
            brightnessUi.show2();
            brightnessUi.updateProgress(isBrightnessAdjustable(), info.startIndex);
            effectUi.show2();
            checkDiyMode(info.mode);
            checkDiyGuide();
            modeUi.show();
            // After a mic pickup switch request, the mode panel switches pickup type instead of
            // receiving a plain setMode.
            if (micPickUpSwitching) {
                AbsMicFragmentV4.toggleMicModeByPhone(info.getSku(), info.getDevice());
                modeUi.switchMicPickUpType(info.mode);
            } else {
                modeUi.setMode(info.mode);
            }

            wifiCloseUi.hide();
            wifiColorUi.hide();
            connectUi.hide();

            if (null != bleConnectDialog) bleConnectDialog.hide();

        } else if (realUIType == RealUIType.ble_close) {
            //连蓝牙控制 关
            headerUi.updateHeaderWithVersion(1, 2, info.deviceName, info.versionSoft, hasVersionUpdate());
            if (isTimerAvailable()) {
                timerUi.show2();
                TimerInfo timerInfo = info.timerInfo;
                timerUi.updateTimer(timerInfo.isOpen(), timerInfo.openHour, timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin);
            } else {
                timerUi.hide();
            }
            brightnessUi.hide();
            modeUi.hide();
            effectUi.show2();
            wifiCloseUi.hide();
            wifiColorUi.hide();

            connectUi.show2();
            connectUi.updateStatus(3);

            if (null != bleConnectDialog) bleConnectDialog.hide();
            dismissDiyGuide();

        } else if (realUIType == RealUIType.wifi_open) {
            //连WIFI控制开
            headerUi.updateHeaderWithVersion(2, 3, info.deviceName, info.versionSoft, false);
            if (isTimerAvailable()) {
                timerUi.show2();
                TimerInfo timerInfo = info.timerInfo;
                timerUi.updateTimer(timerInfo.isOpen(), timerInfo.openHour, timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin);
            } else {
                timerUi.hide();
            }
            // Devices passing the isVersion10131 check get only the close panel over Wi-Fi. Others
            // get brightness, always adjustable here, and the color panel set to the current
            // color.
            if (Sku.isVersion10131(info.versionSoft)) {
                brightnessUi.hide();
                wifiColorUi.hide();
                wifiCloseUi.show2();

            } else {
                brightnessUi.show2();
                brightnessUi.updateProgress(true, info.startIndex);
                wifiColorUi.show2();
                wifiColorUi.setColorOrTemp(info.getCurrentColor());
                wifiCloseUi.hide();
            }
            effectUi.hide();
            modeUi.hide();
            connectUi.hide();

            // A Bluetooth attempt from the dialog failed while Wi-Fi is up, so the dialog's status
            // is reset and the flag consumed.
            if (null != bleConnectDialog && bleFailed) {
                bleFailed = false;
                bleConnectDialog.setStatus(false, false);
            }
            dismissDiyGuide();

        } else if (realUIType == RealUIType.wifi_close) {
            //连WIFI控制关
            headerUi.updateHeaderWithVersion(2, 2, info.deviceName, info.versionSoft, false);
            if (isTimerAvailable()) {
                timerUi.show2();
                TimerInfo timerInfo = info.timerInfo;
                timerUi.updateTimer(timerInfo.isOpen(), timerInfo.openHour, timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin);
            } else {
                timerUi.hide();
            }
            brightnessUi.hide();
            effectUi.hide();
            modeUi.hide();
            wifiCloseUi.show2();
            wifiColorUi.hide();
            connectUi.hide();

            if (null != bleConnectDialog && bleFailed) {
                bleFailed = false;
                bleConnectDialog.setStatus(false, false);
            }
            dismissDiyGuide();
        }
        // Cleared after every render, so a pickup switch request affects only the next state
        // shown.
        micPickUpSwitching = false;
    }

    /**
     * After a Bluetooth failure, a failed Wi-Fi link goes back to connecting. The IoT side then
     * either rechecks online status or reconnects, depending on whether it is still connected.
     */
    @Override
    public void bleFail() {
        super.bleFail();
        if (UIType.fail.equals(wifiUiType)) {
            wifiUiType = UIType.ing;
        }
        if (iotManager.isConnected()) {
            iotManager.checkOnline();
        } else {
            iotManager.resume();
        }
        // bleFailed is marked only when the connect dialog started this attempt.
        if (connecting) {
            bleFailed = true;
        }
    }

    /**
     * Mic support is updated before the mode panel is built. Every other panel stacks under the
     * header: effects, then timer, then brightness, then the mode and Wi-Fi color panels, both
     * anchored to brightness. Margins scale with screen width. Example: width 1080 gives a header
     * top margin of 3240 / 750 = 4 px.
     */
    @Override
    protected void initController() {
        // Each view that a later panel is anchored to gets an id from this array, since
        // addViewBelow places views relative to that id.
        int[] viewIds = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9};
        updateSupport();

        headerUi = new HeaderUI(this, info.getSku());
        headerUi.setIndexes(Sku.getSkuIcons(info.getSku()));
        View headerView = headerUi.getRootView();
        headerView.setId(viewIds[0]);
        addViewWithTopMargin(headerView, headerUi.getWidth(), headerUi.getHeight(), AppUtil.getScreenWidth() * 3 / 750);
        connectUi = new ConnectUIV1(this, R.string.b2light_ble_wifi_fail_des, R.string.b2light_reconnect, R.string.b2light_device_off_des, true);
        addViewWithTopMargin(connectUi.getRootView(), connectUi.getWidth(), connectUi.getHeight(), 0);
        wifiCloseUi = new WifiCloseUI(this);
        addViewBelow(wifiCloseUi.getRootView(), headerView.getId(), wifiCloseUi.getWidth(), wifiCloseUi.getHeight());

        effectUi = new EffectUI(this);
        View effectRootView = effectUi.getRootView();
        effectRootView.setId(viewIds[6]);
        addViewBelowWithMargins(effectRootView, headerView.getId(), effectUi.getWidth(), effectUi.getHeight(), 0, AppUtil.getScreenWidth() * 16 / 750);
        timerUi = new TimerUIV1(this);
        View timerRootView = timerUi.getRootView();
        timerRootView.setId(viewIds[1]);
        addViewBelowWithMargins(timerRootView, effectRootView.getId(), timerUi.getWidth(), timerUi.getHeight(), 0, AppUtil.getScreenWidth() * 5 / 375);
        brightnessUi = new BrightnessUI(this, 0xFE, 20, true);
        View brightnessView = brightnessUi.getRootView();
        brightnessView.setId(viewIds[2]);
        addViewBelowWithMargins(brightnessView, timerRootView.getId(), brightnessUi.getWidth(), brightnessUi.getHeight(), 0, AppUtil.getScreenWidth() * 5 / 375);
        modeUi = new ModeUi(this, info.getSku(), info.getDevice(), this::buildModeExtras);
        View modeView = modeUi.getFucView();
        modeView.setId(viewIds[4]);
        addViewBelowWithMargins(modeView, brightnessView.getId(), modeUi.getWidth(), modeUi.getHeight(), 0, AppUtil.getScreenWidth() * 5 / 375);
        wifiColorUi = new WifiColorUI(this, false, info.getSku());
        View wifiColorView = wifiColorUi.getRootView();
        wifiColorView.setId(viewIds[5]);
        addViewBelowWithMargins(wifiColorView, brightnessView.getId(), wifiColorUi.getWidth(), wifiColorUi.getHeight(), 0, AppUtil.getScreenWidth() * 11 / 375);

        // The first render happens before the IoT manager exists; the connection-dependent state
        // is filled in later through the IoT callbacks.
        refreshUi();

        // The manager gets this activity for both of its callback arguments; resume starts the
        // link whose progress arrives in the IOnline callbacks below.
        iotManager = new IotManager(info.getSku(), info.getDevice(), info.getTopic(), this, this);
        iotManager.resume();
    }

    /**
     * Both conditions are needed before onUiTypeChanged reads hours and minutes from
     * info.timerInfo.
     */
    protected boolean isTimerAvailable() {
        return isTimerSupported() && info.timerInfo != null;
    }

    //region IOT回调
    @Override
    public void offline() {
        LogInfra.Log.i(TAG, "offline()");
        wifiUiType = UIType.fail;
        refreshUi();
    }

    /**
     * Dismisses the loading dialog started by a Bluetooth write. After command byte 10 the timer
     * dialog is hidden; after 19 the direction result is posted with the write outcome. Effect
     * square code 2 means success and 3 failure, the same mapping onWriteResult uses.
     */
    @Override
    public void onBleWrite(byte cmd, boolean success) {
        dismissLoadingDialog();
        refreshUi();
        if (cmd == 10) {
            TimeDialogV1.sendHideEvent(TAG);
        } else if (19 == cmd) {
            DirectionResultEvent.sendDirectionResult(success, info.endIndex);
        }
        EventEffectSquareOpResult.postCode(success ? 2 : 3);
    }

    @Override
    public void onErrorResponse(ErrorResponse response) {
        // WifiMacRequest failures are dropped here, so a failed MAC upload from onWifiMacEvent
        // raises no error handling in the base class.
        if (response.request instanceof WifiMacRequest) {
            return;
        }
        super.onErrorResponse(response);
    }

    @Override
    public void onIotConnecting() {
        LogInfra.Log.i(TAG, "onIotConnecting()");
        wifiUiType = UIType.ing;
        refreshUi();
    }

    @Override
    public void onIotDisconnect() {
        LogInfra.Log.i(TAG, "onIotDisconnect()");
        wifiUiType = UIType.fail;
        refreshUi();
    }

    /**
     * The Wi-Fi state becomes suc even when Bluetooth is connected, but then the reported status
     * is ignored because Bluetooth data wins. Otherwise power, brightness, versions and timer are
     * overwritten, and the mode changes only when the status carries one.
     */
    @Override
    public void onlineV0(CmdStatusV0 status) {
        LogInfra.Log.i(TAG, "onlineV0");
        wifiUiType = UIType.suc;
        if (UIType.suc.equals(bleUiType)) {
            LogInfra.Log.i(TAG, "已连接上蓝牙ble，不解析处理wifi返回的状态");
            return;
        }
        info.open = status.on;
        info.startIndex = status.brightness;
        info.versionSoft = status.softVersion;
        info.setWifiSoftVersion(status.wifiSoftVersion);
        info.timerInfo = status.info1;
        if (status.mode != null) {
            info.mode = status.mode;
        }
        refreshUi();
    }

    /**
     * Ignored entirely while Bluetooth is connected. Otherwise each command name updates one
     * field, and a parse result of -1 or null leaves that field unchanged. Every handled read,
     * including an unknown command name, ends with a refresh and effect code 2.
     */
    @Override
    public void onReadResult(String cmd, String data) {
        if (UIType.suc.equals(bleUiType)) {
            LogInfra.Log.i(TAG, "已连接上蓝牙ble，不解析处理onReadResult返回的状态");
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onReadResult() cmd = " + cmd + " ; cmdJson = " + data);
        }
        if ("brightness".equals(cmd)) {
            int value = CmdStatusV0.parseBrightness(data);
            if (value != -1) {
                info.startIndex = value;
            }
        } else if ("timer".equals(cmd)) {
            TimerInfo timerInfo = CmdStatusV0.parseTimerJson(data);
            if (null != timerInfo) {
                info.timerInfo = timerInfo;
            }
            // The timer dialog is closed even when the timer JSON fails to parse.
            TimeDialogV1.sendHideEvent(TAG);
        } else if ("color".equals(cmd)) {
            AbsMode mode = CmdStatusV0.parserColorJson(data);
            if (null != mode) {
                info.mode = mode;
            }
        } else if ("colorTem".equals(cmd)) {
            AbsMode mode = CmdStatusV0.parserColorTemJson(data);
            if (null != mode) {
                info.mode = mode;
            }
        } else if ("turn".equals(cmd)) {
            CmdTurn cmdTurn = CmdStatusV0.parseCmdTurn(data);
            if (null != cmdTurn) {
                info.open = cmdTurn.isOn();
            }
        } else if ("direction".equals(cmd)) {
            CmdDirection direction = JsonUtil.fromJson(data, CmdDirection.class);
            if (direction != null) {
                // Stores the direction value and posts it as a successful result, which also
                // answers the request sent by sendDirectionIfNeeded.
                info.endIndex = direction.getChange();
                DirectionResultEvent.sendDirectionResult(true, info.endIndex);
            }
        }
        refreshUi();
        EventEffectSquareOpResult.postCode(2);
    }

    /**
     * Only successful writes change info: timer, brightness, color and color temperature take the
     * written values. Other commands, and every failed write, only refresh and post code 3 on
     * failure.
     */
    @Override
    public void onWriteResult(boolean success, AbsCmd cmd) {
        if (success) {
            if (cmd instanceof CmdTimer) {
                TimerInfo timerInfo = ((CmdTimer) cmd).getTimerInfo();
                if (null != timerInfo) {
                    info.timerInfo = timerInfo;
                }
                TimeDialogV1.sendHideEvent(TAG);
            } else if (cmd instanceof CmdBrightness) {
                int brightness = ((CmdBrightness) cmd).getBrightness();
                info.startIndex = brightness;
            } else if (cmd instanceof CmdColor) {
                CmdColor cmdColor = (CmdColor) cmd;
                AbsMode absMode = cmdColor.toColorMode();
                info.mode = absMode;
            } else if (cmd instanceof CmdColorTem) {
                CmdColorTem cmdColorTem = (CmdColorTem) cmd;
                AbsMode absMode = cmdColorTem.toColorMode();
                info.mode = absMode;
            }
        }
        refreshUi();
        EventEffectSquareOpResult.postCode(success ? 2 : 3);
    }

    /**
     * Any IoT write timeout marks the Wi-Fi link failed. A timed-out direction request also posts
     * a failed direction result so its UI can revert.
     */
    @Override
    public void onWriteOvertime(String cmd, AbsCmd command) {
        LogInfra.Log.i(TAG, "onWriteOvertime() cmd = " + cmd);
        if ("direction".equals(cmd)) {
            DirectionResultEvent.sendDirectionResult(false, info.endIndex);
        }

        wifiUiType = UIType.fail;
        refreshUi();
        EventEffectSquareOpResult.postCode(3);
    }

    @Override
    public void onReadOvertime(String cmd) {
    }
    //endregion

    //region 事件响应

    /**
     * 接收场景点击
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent()");
        }
        ISubMode subMode = event.getSubMode();
        Mode mode = new Mode();
        mode.subMode = subMode;
        applyMode(mode, true);

        if (subMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) subMode).getScene());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMode(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onSubMode()");
        }
        applyMode(mode, false);
    }

    /**
     * 点击连接
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventClickConnectV1()");
        }
        final int type = event.type;
        if (type == 1) {
            boolean reconnect = UIType.fail.equals(bleUiType);
            if (reconnect) {
                bleUiType = UIType.ing;
                readManager.connectBle();
            }
            boolean reconnectWifi = UIType.fail.equals(wifiUiType);
            if (reconnectWifi) {
                wifiUiType = UIType.ing;
                iotManager.resume();
            }
            refreshUi();
        }
    }

    /**
     * 点击云关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickWifiCloseEvent(WifiCloseUI.WifiCloseClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickWifiCloseEvent()");
        }
        showBleConnectDialog();
    }

    /**
     * 转向切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDirectionChangeEvent(DirectionEvent event) {
        if (!UIType.suc.equals(bleUiType) && !UIType.suc.equals(wifiUiType)) {
            DirectionResultEvent.sendDirectionResult(false, info.endIndex);
            showToast(R.string.b2light_aal_light_connect_label_error);
            return;
        }
        int isChange = event.getIsChange();
        if (UIType.suc.equals(bleUiType)) {
            DirectionController directionController = new DirectionController(isChange);
            readManager.sendControllers(directionController);
        } else if (UIType.suc.equals(wifiUiType)) {
            CmdDirection cmdDirection = new CmdDirection(isChange);
            iotManager.writeCmd(cmdDirection);
        }
    }

    /**
     * Wifi连接UI的页签点击
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWifiColorClickEvent(WifiColorUI.EventWifiColorClickEvent event) {
        final int clickType = event.type;
        final int value = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventWifiColorClickEvent() clickType = " + clickType);
        }
        if (clickType == 2) {
            CmdColor cmdColor = new CmdColor(value);
            showLoadingDialog();
            iotManager.writeCmd(cmdColor);
        } else if (clickType == 1) {
            CmdColorTem cmdBase = new CmdColorTem(value);
            showLoadingDialog();
            iotManager.writeCmd(cmdBase);
        } else if (clickType == 3) {
            showBleConnectDialog();
        }
    }

    /**
     * 亮度调节
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBrightnessClickEvent(BrightnessUI.EventBrightnessClickEvent event) {
        final int value = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventBrightnessClickEvent() brightness = " + value);
        }
        if (UIType.suc.equals(bleUiType)) {
            BrightnessController brightnessController = new BrightnessController(value);
            runSingleControllers(brightnessController);
        } else if (UIType.suc.equals(wifiUiType)) {
            final CmdBrightness cmdBase = new CmdBrightness(value);
            iotManager.writeCmd(cmdBase);
            showLoadingDialog();
        }
    }

    /**
     * 定时
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onTimerV1ClickEvent(TimerUIV1.EventTimerV1Click event) {
        final int type = event.code;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onTimerV2ClickEvent() type = " + type);
        }
        TimerInfo timerInfo = info.timerInfo;
        if (UIType.suc.equals(bleUiType)) {
            if (type == 1) {
                AutoTimeController autoTimeController = new AutoTimeController(0, !timerInfo.isOpen(), timerInfo.openHour, timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin, timerInfo.repeat);
                runSingleControllers(autoTimeController);
            } else if (type == 2) {
                if (timerInfo.isOpen()) {
                    int openHour = timerInfo.openHour;
                    int openMin = timerInfo.openMin;
                    int closeHour = timerInfo.closeHour;
                    int closeMin = timerInfo.closeMin;
                    TimeDialogV1.create(this, openHour, openMin, closeHour, closeMin, false, (newOpenHour, newOpenMin, newCloseHour, newCloseMin) -> {
                                setAutoTime(newOpenHour, newOpenMin, newCloseHour, newCloseMin);
                            })
                            .setEventKey(TAG)
                            .show();
                }
            }
        } else if (UIType.suc.equals(wifiUiType)) {
            if (type == 1) {
                showLoadingDialog();
                TimerInfo origTimerInfo = timerInfo;
                TimerInfo newTimerInfo = origTimerInfo.copy();
                newTimerInfo.setOpen(!newTimerInfo.isOpen());
                CmdTimer cmdTimer = new CmdTimer(newTimerInfo);
                iotManager.writeCmd(cmdTimer);
            } else if (type == 2) {
                if (timerInfo.isOpen()) {
                    int openHour = timerInfo.openHour;
                    int openMin = timerInfo.openMin;
                    int closeHour = timerInfo.closeHour;
                    int closeMin = timerInfo.closeMin;
                    TimeDialogV1.create(this, openHour, openMin, closeHour, closeMin, false, (newOpenHour, newOpenMin, newCloseHour, newCloseMin) -> {
                                // The callback captures the TimerInfo that existed when the editor
                                // opened; updateTimer copies it before applying the new times.
                                updateTimer(timerInfo, newOpenHour, newOpenMin, newCloseHour, newCloseMin);
                            })
                            .setEventKey(TAG)
                            .show();
                }
            }
        }
    }

    /**
     * 效果
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEffectClickEvent()");
        }
        DiySupportV1 support = getDiySupport();
        EffectCodes codes = support.effectCodes;
        DiyEffectCodeSet diyEffectCodeSet = new DiyEffectCodeSet(codes.getCodeSet(), codes.getMixCodeSet());
        EffectAc.start(this, 0, info.getSku(), diyEffectCodeSet, true, true);
    }

    /**
     * 颜色效果
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect effect) {
        if (!UIType.suc.equals(bleUiType) && !UIType.suc.equals(wifiUiType)) {
            EventEffectSquareOpResult.postCode(1);
        } else {
            EventEffectSquareOpResult.postCode(applyColors(effect.colorSet) ? 6 : 0);
        }
    }

    /**
     * 进入DIY组页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup()");
        }
        AcDiyGroup.start(this, info.getSku(), 0, getDiySupport(), 0, true);
    }

    /**
     * 收到DiyApply事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDiyApply(EventDiyApply diyApply) {
        final DiyProtocol protocol = diyApply.getProtocol();
        boolean applyDiyV0 = applyDiyProtocol(protocol);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply() applyDiyV0 = " + applyDiyV0);
        }
        if (! applyDiyV0) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    /**
     * 模式展示中生效某个Diy
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing applyInModeShowing) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol protocol = applyInModeShowing.getProtocol();
        if (protocol != null) {
            pendingDiyValue = applyInModeShowing.getDiyValue();
        } else {
            return;
        }

        boolean applyDiyV0 = applyDiyProtocol(protocol);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyDiyV0);
        }
        if (applyDiyV0) {
            showLoadingDialog();
        }
    }

    /**
     * DIY生效结果，成功时记录最后生效的DIY
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult diyApplyResultEvent) {
        if (isFinishedOrDestroyed()) {
            return;
        }

        final int code = diyApplyResultEvent.getCode();
        final boolean result = diyApplyResultEvent.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyResult() result = " + result + " ; diyCode = " + code);
        }
        final DiyValue diyValue = pendingDiyValue;
        if (diyValue != null && diyValue.diyCode == code) {
            if (result) {
                String diyValueKey = diyValue.getDiyValueKey();
                LastDiyConfig.read().saveLastDiyValueKey(info.getSku(), diyValueKey, code, DiyM.instance.getFlagCodeByEffect(diyValue.effectCode));
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        pendingDiyValue = null;
    }

    /**
     * 收到DIY Effect 操作事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp op) {
        final int opType = op.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyEffectOp() opType = " + opType);
        }
        checkDiyMode(info.mode);
    }

    /**
     * DIY组的 mode showing 信息变化事件
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange showingChange) {
        List<DiyGroup> newGroups = new ArrayList<>();
        final String sku = info.getSku();
        DiyModeShowingConfig diyModeShowingConfig = DiyModeShowingConfig.read();
        List<Integer> diyGIds = diyModeShowingConfig.queryDeviceInDiyModeShowing(sku, 0);
        boolean isEmpty = diyGIds == null || diyGIds.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        }

        if (isEmpty) {
            newGroups.clear();

        } else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() hadToken = " + hadToken);
            }
            if (! hadToken) {
                newGroups.clear();

            } else {
                DiySupportV1 diySupport = getDiySupport();
                List<DiyGroup> groups = DiyGroupConfig.read().getInDiyModeShowingGroups(0, diySupport, diyGIds);
                newGroups.clear();
                if (groups != null && ! groups.isEmpty()) {
                    newGroups.addAll(groups);
                }
            }
        }

        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroups.clear();
                diyGroups.addAll(newGroups);
                refreshUi();
            }
        });
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    /**
     * Header的页签点击
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeaderClick(HeaderUI.EventHeaderClick event) {
        final int clickType = event.type;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventHeaderClick() clickType = " + clickType);
        }
        if (clickType == 2) {
            onUpdateConfirm();
        } else if (clickType == 1) {
            if (UIType.suc.equals(bleUiType)) {
                SwitchController switchController = new SwitchController(!info.open);
                runSingleControllers(switchController);
            } else if (UIType.suc.equals(wifiUiType)) {
                CmdTurn cmdTurn = new CmdTurn(!info.open);
                sendCmd(cmdTurn);
            }
        }
    }

    /**
     * 软件版本
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.hasData()) {
            info.versionSoft = event.getSoftVersion();
            updateSupport();
        }
    }

    /**
     * 声控切换类型
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType switchMicPickUpType) {
        micPickUpSwitching = true;
        modeUi.switchMicPickUpMode();
    }

    //region 分发Mic返回的Rgb
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController controller) {
        if (UIType.suc.equals(bleUiType)) {
            if (UtilFlag.instance.isOn("key_flag_updating")) {
                return;
            }
            if (UtilFlag.instance.isOn("key_flag_rebooting")) {
                return;
            }
            if (controller.write2) {
                AbsMode mode = new Mode();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onMicSetRgbController rgb:" + BleUtil.bytesToHex(controller.data));
                }
                int rgb = UtilColor.fromRgbBytes(controller.data[0], controller.data[1], controller.data[2]);
                mode.subMode = SubModeColor.ofColor(rgb);
                ModeController modeController = new ModeController(mode);
                readManager.addSingleController(modeController);
            } else {
                readManager.addSingleController(controller);
            }
        }
    }
    //endregion

    //region 读取完成及MAC
    @Override
    public void onReadOver() {
        if (UtilSku.parseVersionCode(info.versionSoft) >= 10140) {
            if (TextUtils.isEmpty(info.getWifiMac())) {
                WifiMacController controller = new WifiMacController();
                readManager.sendControllers(controller);
            }
            DirectionResultEvent.sendDirectionResult(true, info.endIndex);

        }
        super.onReadOver();
    }

    /**
     * 获取MAC地址
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiMacEvent(EventWifiMac mac) {
        LogInfra.Log.w(TAG, "onWifiMacEvent:" + mac.hasData());
        if (mac.hasData() && UtilSku.parseVersionCode(info.versionSoft) >= 10140 && TextUtils.isEmpty(info.getWifiMac())) {
            info.setWifiMac(mac.getMacAddress());
            WifiMacRequest request = new WifiMacRequest(transactions.createTransaction(), info.getSku(), info.getDevice(), info.getWifiMac());
            Cache.get(IDeviceNet.class).updateWifiMac(request).enqueue(new Network.IHCallBack<>(request));
        }
    }

    /**
     * APP校对后的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalibrationEvent(CalibrationEvent event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ModeController modeController = new ModeController();
        readManager.sendControllers(modeController);
        LogInfra.Log.i(TAG, "重新读取模式");
    }
    //endregion

    //region 其他
    @Override
    protected void onResume() {
        super.onResume();

        EventDiyModeShowingChange.post();
        if (UIType.fail.equals(wifiUiType) && NetUtil.isNetworkAvailable(this)) {
            wifiUiType = UIType.ing;
            refreshUi();
            iotManager.resume();
        }
    }

    @Override
    protected void onDestroy() {
        dismissDiyGuide();

        super.onDestroy();
    }

    @Override
    public void switchChangeOff() {
        super.switchChangeOff();
        sendAutoTimeOff();
    }
    //endregion
}
