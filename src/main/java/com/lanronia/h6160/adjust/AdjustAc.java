/*
 * Runs the control screen for one light that can be reached over Bluetooth or over a cloud IoT
 * link, and picks the link for each user action. initController builds the header, connect,
 * Wi-Fi-off, effect, timer, brightness, mode and Wi-Fi-colour panels and starts IotManager;
 * onUiTypeChanged then shows or hides those panels according to the combined connection state.
 * User actions arrive as EventBus events and become Bluetooth controllers when bleUiType is suc,
 * or otherwise IoT commands when wifiUiType is suc, many of them only when isWifiOpMode accepts
 * the Wi-Fi firmware. Replies from either link update the shared info model and then refresh the
 * UI, and Bluetooth takes precedence: IoT status replies are ignored while Bluetooth is connected.
 */
package com.lanronia.h6160.adjust;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.BleConnectDialog;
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
import com.lanronia.base2light.ac.effect.EffectEvent;
import com.lanronia.base2light.ac.effect.EventEffectSquareOpResult;
import com.lanronia.base2light.ac.effect.EventScenesEffect;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.comm.MultipleBleBytes;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.AutoTimeController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.mic.controller.EventSwitchMicPickUpType;
import com.lanronia.base2light.ble.mic.controller.MicSetRgbController;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.ble.scenes.EditScenesAc;
import com.lanronia.base2light.ble.scenes.EventChangeScenes;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.EventServiceScenesFresh;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.EventSceneCheck4BleIotV1;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.ble.BleController;
import com.lanronia.h6160.R;
import com.lanronia.h6160.adjust.v1.SubModeColorV1;
import com.lanronia.h6160.ble.Ble;
import com.lanronia.h6160.ble.Mode;
import com.lanronia.h6160.ble.ModeController;
import com.lanronia.h6160.ble.SubModeColor;
import com.lanronia.h6160.ble.SubModeMusic;
import com.lanronia.h6160.ble.SubModeMusicV1Rgb;
import com.lanronia.h6160.ble.SubModeNewDiy;
import com.lanronia.h6160.ble.SubModeScenes;
import com.lanronia.h6160.ble.v1.EventChangeGradual;
import com.lanronia.h6160.ble.v1.Gradual4BleWifiController;
import com.lanronia.h6160.iot.CmdBrightness;
import com.lanronia.h6160.iot.CmdColor;
import com.lanronia.h6160.iot.CmdColorTem;
import com.lanronia.h6160.iot.CmdPt;
import com.lanronia.h6160.iot.CmdStatusV0;
import com.lanronia.h6160.iot.CmdTimer;
import com.lanronia.h6160.iot.CmdTimerV1;
import com.lanronia.h6160.iot.CmdTurn;
import com.lanronia.h6160.iot.IOnline;
import com.lanronia.h6160.iot.IotManager;
import com.lanronia.h6160.sku.Sku;
import com.lanronia.h6160.sku.Support;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.ConnectUIV1;
import com.lanronia.ui.component.EffectUI;
import com.lanronia.ui.component.HeaderUI;
import com.lanronia.ui.component.TimerUIV1;
import com.lanronia.ui.component.WifiCloseUI;
import com.lanronia.ui.component.WifiColorUI;
import com.lanronia.ui.dialog.HintDialog1;
import com.lanronia.ui.dialog.TimeDialogV1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements IOnline so that IotManager, created in initController with this activity passed as
 * both of its listener arguments, reports connection changes, status replies and write results
 * back to this class.
 */
public class AdjustAc extends AbsBleIotAdjustAcV1<BleInfo> implements IOnline {
    private static final String TAG = "AdjustAc";
    private ConnectUIV1 connectUi;
    private WifiColorUI wifiColorUi;
    private WifiCloseUI wifiCloseUi;
    /**
     * Created lazily by connectBleWithDialog on the first Bluetooth connect request and reused
     * afterwards; the state handlers and onReleased only hide it.
     */
    private BleConnectDialog bleConnectDialog;
    /**
     * Set to true by connectBleWithDialog and reconnectBle when a user-started Bluetooth connect
     * begins; bleFail reads it to decide whether to set reconnectPending.
     */
    private boolean connecting;
    /**
     * Set by bleFail during a user-started connect. The next wifi_open or wifi_close refresh
     * clears it and puts the connect dialog back to status (false, false).
     */
    private boolean reconnectPending;
    /**
     * Set by onEventSwitchMicPickUpType so that the next ble_open refresh toggles the mic pick-up
     * type instead of calling setMode. Every refresh other than ing and fail clears it, so it
     * takes effect at most once.
     */
    private boolean micPickUpSwitching;
    /**
     * DIY value sent from the mode-showing list. It is kept until an EventDiyApplyResult arrives
     * so that a matching success can be saved as the last applied DIY; any result clears it.
     */
    private DiyValue pendingDiyValue;
    /**
     * 标志符，需要弹出diy引导
     */
    private boolean diyGuideShowing;
    private IotManager iotManager;
    /**
     * Effect code of a DIY protocol sent over IoT, or -1 when no result is awaited. A pt status
     * reply in onReadResult or a failed CmdPt write in onWriteResult turns it into an
     * EventDiyApplyResult; a Bluetooth write acknowledgement with command byte 5 also resets it.
     */
    private int pendingDiyCode = -1;
    /**
     * 处于模式展示状态的diy组
     */
    private List<DiyGroup> diyGroupsInModeShowing = new ArrayList<>();
    /**
     * Makes checkDiyGuide raise the DIY guide at most once for each instance of this screen.
     */
    private boolean hadDiyGuide = false;
    private TimerUIV1 timerUi;
    private BrightnessUI brightnessUi;
    private EffectUI effectUi;
    private HeaderUI headerUi;
    private AbsMode4UIV1 modeUi;

    /**
     * All Bluetooth reads and writes go through this BleReadManager, which gets the shared info
     * model and this activity as its callback.
     */
    @Override
    protected AbsIotBleReadManager<BleInfo> createReadManager() {
        return new BleReadManager(info, this);
    }

    /**
     * Restarts IoT only after a failed attempt; a link that is already connecting or connected is
     * left alone. The state is switched to ing and the UI refreshed before resume, so the panels
     * show the connecting state at once.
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
     * Re-fits the full-height connect and Wi-Fi-off panels every time the base class reports a new
     * content height.
     */
    @Override
    protected void updateContentHeight(int contentHeight) {
        super.updateContentHeight(contentHeight);
        fitUiToScrollHeight();
    }

    /**
     * Releases the IoT link and destroys each panel. The null checks let this run even when a
     * panel was never created. The hide event closes any timer dialog that was opened with TAG as
     * its event key.
     */
    @Override
    protected void onReleased() {
        if (bleConnectDialog != null) {
            bleConnectDialog.hide();
        }
        iotManager.release();
        TimeDialogV1.sendHideEvent(TAG);
        if (headerUi != null) {
            headerUi.destroy();
        }
        if (timerUi != null) {
            timerUi.destroy();
        }
        if (brightnessUi != null) {
            brightnessUi.destroy();
        }
        if (modeUi != null) {
            modeUi.onDestroy();
        }
        if (connectUi != null) {
            connectUi.destroy();
        }
        if (wifiColorUi != null) {
            wifiColorUi.destroy();
        }
        if (wifiCloseUi != null) {
            wifiCloseUi.destroy();
        }
        if (effectUi != null) {
            effectUi.onDestroy();
        }
    }

    @Override
    protected void openSetting(int supportUpdateVersion) {
        // Sku.getPackRange derives a two-element range from the light's firmware version and the
        // Wi-Fi firmware version; its two ends go to the settings screen together with the device
        // identity, Wi-Fi MAC and hardware version.
        int[] range = Sku.getPackRange(info.versionSoft, info.getWifiSoftVersion());
        SettingAc.launch(this, info.getSku(), info.getDevice(), info.deviceName, supportUpdateVersion
                , info.bleAddress, range[0], range[1], info.getWifiMac(), info.versionHard);
    }

    @Override
    protected void onUpdateConfirm() {
        // The OTA screen opens only when a version check result exists and Bluetooth is connected.
        // Over IoT alone, or before the check has run, an update tap in the header does nothing.
        if (null == versionCheck || !UIType.suc.equals(bleUiType)) {
            return;
        }
        OtaUpdateAcV1.launch(this, info.getSku(), info.deviceName, info.versionSoft
                , Sku.getIconRes(info.getSku()), versionCheck);
    }

    @Override
    protected void refreshName() {
        // A rename is handled by a full refreshUi rather than by updating the header on its own.
        refreshUi();
    }

    /**
     * Maps the combined connection state to panel visibility. ing and fail hide every control and
     * show only the connect panel, in state 1 or 2. ble_open shows the full controls filled from
     * info. ble_close shows the timer and effects plus the connect panel in state 3. wifi_open and
     * wifi_close depend on isWifiOpMode: newer Wi-Fi firmware gets the same mode panel as
     * Bluetooth, and older firmware falls back to the simpler WifiColorUI and WifiCloseUI panels.
     */
    @Override
    protected void onUiTypeChanged(RealUIType realUIType) {
        if (realUIType == RealUIType.ing) {
            headerUi.updateHeaderWithVersion(-1, 1, info.deviceName, info.versionSoft, false);
            timerUi.hide();
            brightnessUi.hide();
            effectUi.hide();
            modeUi.hide();
            wifiCloseUi.hide();
            wifiColorUi.hide();
            connectUi.show2();
            connectUi.showState(1);
            fitUiToScrollHeight();
            // Closes the timer dialog keyed to TAG and the Bluetooth connect dialog, since neither
            // can send anything while no link is up.
            TimeDialogV1.sendHideEvent(TAG);
            if (bleConnectDialog != null) {
                bleConnectDialog.hide();
            }
            // showDiyGuide dismisses the DIY guide if checkDiyGuide raised it earlier, because the
            // mode panel the guide points at is hidden in this state.
            showDiyGuide();
        } else if (realUIType == RealUIType.fail) {// 连接失败，请重试
            headerUi.updateHeaderWithVersion(-1, 1, info.deviceName, info.versionSoft, false);
            timerUi.hide();
            brightnessUi.hide();
            effectUi.hide();
            modeUi.hide();
            wifiCloseUi.hide();
            wifiColorUi.hide();
            connectUi.show2();
            connectUi.showState(2);
            fitUiToScrollHeight();
            TimeDialogV1.sendHideEvent(TAG);
            if (bleConnectDialog != null) {
                bleConnectDialog.hide();
            }
            showDiyGuide();
        } else if (realUIType == RealUIType.ble_open) {// 仅有ble,ble 开灯
            headerUi.updateHeaderWithVersion(1, 3, info.deviceName, info.versionSoft, hasVersionUpdate());
            timerUi.show2();
            TimerInfo timer = info.timerInfo;
            timerUi.updateTimer(timer.isOpen(), timer.openHour
                    , timer.openMin, timer.closeHour, timer.closeMin);
            brightnessUi.show2();
            // The slider is disabled when the current scene fails Support.isSceneSupported; see
            // isBrightnessEnabled.
            boolean brightnessEnable = isBrightnessEnabled();
            brightnessUi.updateProgress(brightnessEnable, info.brightness);
            effectUi.show2();
            // Dream-colour firmware works with SubModeColorV1. An old SubModeColor in info.mode is
            // converted first; if no conversion happened, the current colour temperature is copied
            // onto an existing V1 colour sub-mode instead.
            boolean aboveBleDream = Sku.isDreamColorSupported(info.getSku(), info.versionSoft);
            if(aboveBleDream){
                boolean changeOldColor = changeOldColorMode(info.mode);
                if(LogInfra.openLog()){
                    LogInfra.Log.i(TAG, "updateUi() changeOldColorMode = "+changeOldColor);
                }
                if(!changeOldColor){
                    applyColorToSubMode(info.mode);
                }
            }
            // These run before setMode because checkMusicSubMode may swap the music sub-mode held
            // in info.mode, and checkDiyMode fills in the groups and value key of the DIY sub-mode
            // that the panel is about to show.
            checkDiyMode(info.mode);
            checkDiyGuide();
            checkScenesMode();
            checkMusicSubMode();
            if(modeUi instanceof ModeUi){
                ((ModeUi) modeUi).setDreamColorSupport(aboveBleDream);
            }
            modeUi.show();
            // After a mic pick-up switch request, the phone-mic toggle is applied and the panel
            // switches the pick-up type instead of re-rendering the mode. The flag is cleared a
            // few lines below, so this path runs only once per request.
            if (micPickUpSwitching) {
                AbsMicFragmentV4.toggleMicModeByPhone(info.getSku(), info.getDevice());
                modeUi.switchMicPickUpType(info.mode);
            } else {
                modeUi.setMode(info.mode);
            }
            wifiCloseUi.hide();
            wifiColorUi.hide();
            micPickUpSwitching = false;
            connectUi.hide();
            if (bleConnectDialog != null) {
                bleConnectDialog.hide();
            }
        } else {
            micPickUpSwitching = false;
            if (realUIType == RealUIType.ble_close) {
                headerUi.updateHeaderWithVersion(1, 2, info.deviceName, info.versionSoft, hasVersionUpdate());
                timerUi.show2();
                TimerInfo timer = info.timerInfo;
                timerUi.updateTimer(timer.isOpen(), timer.openHour
                        , timer.openMin, timer.closeHour, timer.closeMin);
                brightnessUi.hide();
                effectUi.show2();
                modeUi.hide();
                wifiCloseUi.hide();
                wifiColorUi.hide();
                connectUi.show2();
                connectUi.showState(3);
                if (bleConnectDialog != null) {
                    bleConnectDialog.hide();
                }
                showDiyGuide();
            } else if (realUIType == RealUIType.wifi_open) {// 开灯, wifi链接，(wifi or wifi_ble 开灯)
                headerUi.updateHeaderWithVersion(2, 3, info.deviceName, info.versionSoft, false);
                // Without isWifiOpMode, applyMode sends nothing over IoT, so only the plain colour
                // and colour-temperature panel is offered in that case.
                boolean supportWifiOpMode = isWifiOpMode();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "updateUi() supportWifiOpMode = " + supportWifiOpMode);
                }
                timerUi.show2();
                TimerInfo timer = info.timerInfo;
                timerUi.updateTimer(timer.isOpen(), timer.openHour
                        , timer.openMin, timer.closeHour, timer.closeMin);
                brightnessUi.show2();
                if (supportWifiOpMode) {
                    boolean brightnessEnable = isBrightnessEnabled();
                    brightnessUi.updateProgress(brightnessEnable, info.brightness);
                    effectUi.show2();
                    checkDiyMode(info.mode);
                    checkDiyGuide();
                    checkScenesMode();
                    checkMusicSubMode();
                    if(modeUi instanceof ModeUi){
                        ((ModeUi) modeUi).setDreamColorSupport(false);
                    }
                    modeUi.show();
                    modeUi.setMode(info.mode);
                    wifiCloseUi.hide();
                    wifiColorUi.hide();
                } else {
                    // The fallback view skips isBrightnessEnabled and always enables the slider.
                    // Colour temperature is offered only when Sku.isHardSupported accepts the
                    // firmware version.
                    brightnessUi.updateProgress(true, info.brightness);
                    effectUi.hide();
                    modeUi.hide();
                    wifiCloseUi.hide();
                    wifiColorUi.show2();
                    wifiColorUi.setColorOrTemp(info.getColor());
                    wifiColorUi.setColorTempVisible(Sku.isHardSupported(info.versionSoft));
                    showDiyGuide();
                }
                connectUi.hide();
                // A Bluetooth attempt started from the connect dialog failed while IoT is up, so
                // the dialog is reset once to status (false, false) and can be used again.
                if (null != bleConnectDialog && reconnectPending) {
                    reconnectPending = false;
                    bleConnectDialog.setStatus(false, false);
                }
            } else if (realUIType == RealUIType.wifi_close) {// 关灯,  wifi or ble_wifi 关灯
                headerUi.updateHeaderWithVersion(2, 2, info.deviceName, info.versionSoft, false);
                boolean supportWifiOpMode = isWifiOpMode();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "updateUi() supportWifiOpMode = " + supportWifiOpMode);
                }

                timerUi.show2();
                TimerInfo timer = info.timerInfo;
                timerUi.updateTimer(timer.isOpen(), timer.openHour
                        , timer.openMin, timer.closeHour, timer.closeMin);
                brightnessUi.hide();

                // Newer Wi-Fi firmware shows the standard off-state connect panel in state 3.
                // Older firmware shows WifiCloseUI, whose click starts a Bluetooth connect through
                // onClickWifiCloseEvent.
                if (supportWifiOpMode) {
                    effectUi.show2();
                    modeUi.hide();
                    wifiCloseUi.hide();
                    wifiColorUi.hide();
                    connectUi.show2();
                    connectUi.showState(3);
                } else {
                    effectUi.hide();
                    modeUi.hide();
                    wifiCloseUi.show2();
                    wifiColorUi.hide();
                    connectUi.hide();
                }
                showDiyGuide();
                if (null != bleConnectDialog && reconnectPending) {
                    reconnectPending = false;
                    bleConnectDialog.setStatus(false, false);
                }
            }
        }
    }

    @Override
    protected BleInfo createBleIotInfo(String sku, String device, String topic
            , String bleAddress, String deviceName, String versionSoft, String versionHw
            , String wifiMac, String wifiSoftVersion) {
        // Builds the shared info model that every handler in this class reads and updates.
        return new BleInfo(sku, device, topic, deviceName, bleAddress, wifiMac, versionHw, wifiSoftVersion);
    }

    /**
     * 调整UI高度，去除scrollView的高度
     */
    private void fitUiToScrollHeight() {
        // Posted so that it runs after layout, when scrollContainer has a measured height; reading
        // the height before the first layout pass can return 0.
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int height = scrollContainer.getHeight();
                View rootView = connectUi.getRootView();
                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                // The connect panel takes the full visible height of the scroll container.
                layoutParams.height = height;
                rootView.setLayoutParams(layoutParams);

                rootView = wifiCloseUi.getRootView();
                layoutParams = rootView.getLayoutParams();
                // WifiCloseUI leaves screenWidth*208/375 pixels above it. For example, a width of
                // 1080 and a height of 2000 give 1080*208/375 = 599 after integer division, so the
                // panel is 1401 pixels tall.
                layoutParams.height = height - AppUtil.getScreenWidth() * 208 / 375;
                rootView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * After a Bluetooth failure IoT becomes the fallback. A failed IoT state is reset to
     * connecting; a live IoT link is asked for fresh status with checkOnline, and otherwise the
     * link is resumed.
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
        // A failure during a user-started connect is remembered, so that the next Wi-Fi refresh
        // can reset the connect dialog.
        if (connecting) {
            reconnectPending = true;
        }
    }

    @Override
    protected void initController() {
        // Runs first so that mic support reflects the stored firmware version before the mode
        // panel is built.
        updateSupportInfo();
        // The views need ids because each later panel is placed below an earlier one by its id;
        // the values used come from slots of this array.
        int[] ids = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        headerUi = new HeaderUI(this, info.getSku());
        headerUi.setIndexes(Sku.getTitleIcons(info.getSku()));
        View rootView = headerUi.getRootView();
        rootView.setId(ids[0]);
        // The top margin is screenWidth*3/750, for example 1080*3/750 = 4.32, truncated to 4
        // pixels.
        addViewWithTopMargin(rootView, headerUi.getWidth(), headerUi.getHeight(), AppUtil.getScreenWidth() * 3 / 750);

        // ble 链接与等待
        connectUi = new ConnectUIV1(this, R.string.b2light_ble_wifi_fail_des
                , R.string.b2light_reconnect, R.string.b2light_device_off_des, true);
        rootView = connectUi.getRootView();
        // The connect panel gets no id and no margin; fitUiToScrollHeight later sets its height to
        // the full scroll height.
        addViewWithTopMargin(rootView, connectUi.getWidth(), connectUi.getHeight(), 0);

        // wifi 关灯
        wifiCloseUi = new WifiCloseUI(this);
        rootView = wifiCloseUi.getRootView();
        // Placed directly below the header; fitUiToScrollHeight later sizes its height.
        addViewBelow(rootView, headerUi.getRootView().getId(), wifiCloseUi.getWidth(), wifiCloseUi.getHeight());
        // 效果
        effectUi = new EffectUI(this);
        rootView = effectUi.getRootView();
        rootView.setId(ids[6]);
        // The effects panel sits below the header, and the timer, brightness and mode panels are
        // stacked below it in that order, so the build order must follow that chain.
        addViewBelowWithMargins(rootView, headerUi.getRootView().getId(), effectUi.getWidth(), effectUi.getHeight(), 0, AppUtil.getScreenWidth() * 16 / 750);
        // 定时器
        timerUi = new TimerUIV1(this);
        rootView = timerUi.getRootView();
        rootView.setId(ids[1]);
        addViewBelowWithMargins(rootView, effectUi.getRootView().getId(), timerUi.getWidth(), timerUi.getHeight(), 0, AppUtil.getScreenWidth() * 5 / 375);
        // 亮度
        brightnessUi = new BrightnessUI(this, 254, 20, true);
        rootView = brightnessUi.getRootView();
        rootView.setId(ids[2]);
        addViewBelowWithMargins(rootView, timerUi.getRootView().getId(), brightnessUi.getWidth(), brightnessUi.getHeight(), 0, AppUtil.getScreenWidth() * 5 / 375);
        // 模式
        modeUi = new ModeUi(this, info.getSku(), info.getDevice());
        rootView = modeUi.getFucView();
        rootView.setId(ids[4]);
        // The mode panel and WifiColorUI are both placed below brightness, in the same slot;
        // onUiTypeChanged shows at most one of them at a time.
        addViewBelowWithMargins(rootView, brightnessUi.getRootView().getId(), modeUi.getWidth(), modeUi.getHeight(), 0, AppUtil.getScreenWidth() * 5 / 375);
        // wifi 色温颜色
        wifiColorUi = new WifiColorUI(this, info.getSku());
        rootView = wifiColorUi.getRootView();
        rootView.setId(ids[5]);
        addViewBelowWithMargins(rootView, brightnessUi.getRootView().getId(), wifiColorUi.getWidth(), wifiColorUi.getHeight(), 0, AppUtil.getScreenWidth() * 11 / 375);

        // Draws the first frame with whatever connection states the base class holds at this
        // point.
        refreshName();

        // IotManager is created last and resumed at once, so any callback it makes finds every
        // panel already built.
        iotManager = new IotManager(info.getSku(), info.getDevice(), info.getTopic(), this, this);
        iotManager.resume();
    }

    @Override
    public void offline() {
        LogInfra.Log.i(TAG, "offline()");
        wifiUiType = UIType.fail;
        refreshUi();

        EventEffectSquareOpResult.postCode(3);
    }

    @Override
    public void onBleWrite(byte command, boolean isSuccess) {
        dismissLoadingDialog();
        refreshUi();
        if (command == 10) {
            TimeDialogV1.sendHideEvent(TAG);
        }else if(command == 5){
            pendingDiyCode = -1;
        }
        EventEffectSquareOpResult.postCode(isSuccess ? 2 : 3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent()");
        }
        ISubMode subMode = event.getSubMode();
        boolean changeDiy = changeDiyMode(subMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent() changeDiyMode = " + changeDiy);
        }
        if (changeDiy) {
            return;
        }
        ISubMode newSubMode = null;
        if(Sku.isH6160Sku(info.getSku())){
            newSubMode = Support.checkSceneModeEffect(subMode,info.getSku(), 1);
        }else{
            newSubMode = checkScenesModeEffect(subMode);
        }
        if (newSubMode != null) {
            subMode = newSubMode;
        }
        Mode mode = new Mode();
        mode.subMode = subMode;
        applyMode(mode);

        // Scene use is counted once as a total and once under a per-scene key, for example scene
        // 12 records both times and scene_12. This is recorded after applyMode whether or not
        // anything was sent.
        if (subMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) subMode).getScene());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(Category.Scene scene) {
        if(LogInfra.openLog()){
            LogInfra.Log.i(TAG, "onChangeScenes()");
        }
        int sceneType = scene.sceneType;
        boolean supportWifiOpMode = isWifiOpMode();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeScenes() sceneType = " + sceneType + " ; scene.sceneCode = " + scene.sceneCode+" ; supportWifiOpMode = "+supportWifiOpMode);
        }
        if (sceneType == 0) {
            SubModeScenes subMode = new SubModeScenes();
            subMode.setScene(scene.sceneCode);
            Mode mode = new Mode();
            mode.subMode = subMode;
            ModeController controller = new ModeController(mode);
            if (UIType.suc.equals(bleUiType)) {
                runSingleControllers(controller);
            } else if (UIType.suc.equals(wifiUiType) && supportWifiOpMode) {
                CmdPt cmd = new CmdPt("mode", controller.getValue());
                showLoadingDialog();
                iotManager.writeCmd(cmd);
            }
        } else if (sceneType == 1) {
            AbsMultipleControllerV14Scenes multipleV1 = ScenesOp.parseRgbScenes(scene.sceneCode, scene.sceneEffectStr);
            if (null != multipleV1) {
                if (UIType.suc.equals(bleUiType)) {
                    runMultipleControllerV1(multipleV1);
                } else if (UIType.suc.equals(wifiUiType) && supportWifiOpMode){
                    // Over IoT, the scene's data packets and a final mode packet that selects the
                    // scene id go out together as one pt command, built the same way as in
                    // applyMode.
                    List<byte[]> controlValues = MultipleBleBytes.toBytesV1(multipleV1);
                    Mode mode = new Mode();
                    SubModeScenes subMode = new SubModeScenes();
                    subMode.setScene(multipleV1.getSceneId());
                    mode.subMode = subMode;
                    ModeController controller = new ModeController(mode);
                    controlValues.add(controller.getValue());
                    CmdPt cmd = new CmdPt("mode", controlValues);
                    showLoadingDialog();
                    iotManager.writeCmd(cmd);
                }
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "onChangeScenes() rgb指令解析出错!");
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickWifiCloseEvent(WifiCloseUI.WifiCloseClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickWifiCloseEvent()");
        }
        // WifiCloseUI's click starts a Bluetooth connect with the progress dialog.
        connectBleWithDialog();
    }

    @Override
    protected void onDestroy() {
        showDiyGuide();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEffectClickEvent()");
        }
        EffectCodes effectCodes = getDiySupport().effectCodes;
        DiyEffectCodeSet diyEffectCodeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(),effectCodes.getMixCodeSet());
        boolean supportSceneLib = Sku.isH6160Sku(info.getSku());
        EffectAc.startWithScenesLib(this, 0, info.getSku(), diyEffectCodeSet,true,true,supportSceneLib);
    }

    /**
     * Sends a DIY protocol over the connected link, trying Bluetooth first. Over IoT it also needs
     * isWifiOpMode, and it records the effect code in pendingDiyCode so that the later pt status
     * reply or a write failure can report the DIY result. Returns false when neither path is
     * available, and both callers turn that into failure handling.
     */
    private boolean applyDiyProtocol(@NonNull DiyProtocol protocol) {
        boolean supportWifiOpMode = isWifiOpMode();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "applyDiyV0() supportWifiOpMode = " + supportWifiOpMode);
        }
        if (UIType.suc.equals(bleUiType)) {
            MultipleDiyController controller = new MultipleDiyController(protocol);
            readManager.sendMultipleController(controller);
            return true;
        } else if (UIType.suc.equals(wifiUiType) && supportWifiOpMode) {
            CmdPt cmd = CmdPt.getDiyPtotocol(protocol);
            pendingDiyCode = protocol.getEffectCode();
            iotManager.writeCmd(cmd);
            return true;
        }
        return false;
    }

    /**
     * Picks one of four DIY support sets: the SKU compared by literal string versus any other SKU,
     * crossed with whether Sku.isSoftSupported accepts the firmware. For example, that SKU on
     * supported firmware gets the mix set, and another SKU on older firmware gets the basic set.
     */
    private DiySupportV1 getDiySupport(){
        boolean supportNewDiy = Sku.isSoftSupported(info.versionSoft);
        DiySupportV1 diySupport = null;
        if("H6160".equals(info.getSku())){
            if(supportNewDiy){
                diySupport = Diy.getMixDiySupport();
            }else{
                diySupport = Diy.getCompactDiySupport();
            }
        }else{
            if(supportNewDiy){
                diySupport = Diy.getDefaultDiySupport();
            }else{
                diySupport = Diy.getBasicDiySupport();
            }
        }
        return diySupport;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event2AcDiyGroup) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup()");
        }
        // Opens the DIY group screen with the same support set used for effects and mode showing,
        // so the screen lists the same DIY codes.
        AcDiyGroup.start(this, info.getSku(), 0, getDiySupport(), 0, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBrightnessClickEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventBrightnessClickEvent() brightness = " + brightness);
        }
        if (UIType.suc.equals(bleUiType)) {
            // ble 改变亮度
            runSingleControllers(new BrightnessController(brightness));
        } else if (UIType.suc.equals(wifiUiType)) {
            // wifi 改变亮度
            CmdBrightness cmd = new CmdBrightness(brightness);
            iotManager.writeCmd(cmd);
            showLoadingDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeGradual(EventChangeGradual event) {
        boolean check = event.enabled;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventChangeGradual() open = " + check);
        }
        if (UIType.suc.equals(bleUiType)) {
            runSingleControllers(new Gradual4BleWifiController(check));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeScenes(EventChangeScenes event) {
        String skuNew = event.sceneName;
        String skuCur = info.getSku();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventChangeScenes() sku = " + skuNew + " ; skuCur = " + skuCur);
        }
        if (TextUtils.isEmpty(skuNew) || !skuNew.equals(skuCur)) {
            return;
        }
        if (UIType.suc.equals(bleUiType) || UIType.suc.equals(wifiUiType)) {
            EventSceneCheck4BleIotV1.post(new BleIotInfo(info.getSku()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventClickConnectV1()");
        }
        if (event.type == 1) {
            if (UIType.fail.equals(bleUiType)) {
                bleUiType = UIType.ing;
                readManager.connectBle();
            }
            if (UIType.fail.equals(wifiUiType)) {
                wifiUiType = UIType.ing;
                iotManager.resume();
            }
            refreshUi();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect event) {
        if (UIType.suc.equals(bleUiType) || UIType.suc.equals(wifiUiType)) {

            int colorLen = event.colorSet.length;
            boolean singleColor = colorLen == 1;
            boolean supportDreamColor = Sku.isDreamColorSupported(info.getSku(), info.versionSoft);
            boolean multipleColor = supportDreamColor && colorLen == 15;
            if (singleColor || multipleColor) {// 支持单色、支持梦幻
                if (!singleColor) {// 梦幻支持
                    if (UIType.suc.equals(bleUiType)) {
                        AbsSingleController[] controllers = SubModeColorV1.buildControllers(event.colorSet, event.isFade());
                        readManager.sendControllers(controllers);
                    } else if (UIType.suc.equals(wifiUiType)) {
                        EventEffectSquareOpResult.postCode(5);
                        return;
                    }
                } else {
                    if (UIType.suc.equals(bleUiType)) {
                        Mode mode = new Mode();
                        mode.subMode = SubModeColor.of(event.colorSet[0]);
                        ModeController controller = new ModeController(mode);
                        readManager.sendControllers(controller);
                    } else if (UIType.suc.equals(wifiUiType)) {
                        CmdColor cmd = new CmdColor(event.colorSet[0]);
                        showLoadingDialog();
                        iotManager.writeCmd(cmd);
                    }
                }
                EventEffectSquareOpResult.postCode(6);
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "颜色数量不支持:" + colorLen);
                }
                EventEffectSquareOpResult.postCode(0);
            }
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDiyApply(EventDiyApply event) {
        DiyProtocol protocol = event.getProtocol();
        boolean applySuccess = applyDiyProtocol(protocol);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply() applyDiyV0 = " + applySuccess);
        }
        if (!applySuccess) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol protocol = event.getProtocol();
        if (protocol != null) {
            pendingDiyValue = event.getDiyValue();
            boolean applySuccess = applyDiyProtocol(protocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV0 = " + applySuccess);
            }
            if (applySuccess) {
                showLoadingDialog();
            }
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        int diyCode = event.getCode();
        boolean result = event.isSuccess();

        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyResult() result = " + result + " ; diyCode = " + diyCode);
        }
        if (pendingDiyValue != null && pendingDiyValue.diyCode == diyCode) {// 检查应用diy是否保存
            if (result) {
                String lastDiyApplyKey = pendingDiyValue.getDiyValueKey();
                LastDiyConfig.read().saveLastDiyValueKey(info.getSku(), lastDiyApplyKey, diyCode, DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode));
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        pendingDiyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp diyOp) {
        int opType = diyOp.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyEffectOp() opType = " + opType);
        }
        checkDiyMode(info.mode);
    }

    /**
     * Runs on a background thread because it reads DIY configs. The list is cleared and refilled
     * in place on the main thread, never replaced, because checkDiyModeInfo hands this same
     * instance to the DIY sub-mode. The UI refresh is posted back to the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        // Groups are collected in a local list first. When no codes are configured, or no account
        // token exists, the list stays empty, and the shown groups are then cleared.
        List<DiyGroup> newGroups = new ArrayList<>();
        List<Integer> diyCodes = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(info.getSku(), 0);
        boolean isEmpty = null == diyCodes || diyCodes.isEmpty();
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
            if (!hadToken) {
                newGroups.clear();
            } else {
                DiySupportV1 diySupport = getDiySupport();
                // Only groups whose codes appear in diyCodes and that fit the current DIY support
                // set are returned.
                List<DiyGroup> groups = DiyGroupConfig.read().getInDiyModeShowingGroups(0, diySupport, diyCodes);
                newGroups.clear();
                if (null != groups && !groups.isEmpty()) {
                    newGroups.addAll(groups);
                }
            }
        }
        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroupsInModeShowing.clear();
                diyGroupsInModeShowing.addAll(newGroups);
                refreshUi();
            }
        });

        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    /**
     * 场景编辑
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventEditScenes(EffectEvent.EventEditScenes event) {
        // The event carries a SKU in name. Events for other SKUs are ignored; otherwise the scene
        // editor opens on the category index given by the event.
        String name = event.name;
        int categoryId = event.index;
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onEventEditScenes:" + name + "---categoryId:" + categoryId);
        }
        if (!info.getSku().equals(name)) {
            return;
        }
        EditScenesAc.startMyScenes(this, info.getSku(), 0, categoryId, true, true);
    }

    /**
     * header item click
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeaderClick(HeaderUI.EventHeaderClick event) {
        // A power toggle sends the inverse of info.open over the connected link. info.open itself
        // is not changed here; it follows the device's report.
        int clickType = event.type;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventHeaderClick() clickType = " + clickType);
        }
        if (clickType == 2) {// 更新
            onUpdateConfirm();
        } else if (clickType == 1) {// 开关灯
            if (UIType.suc.equals(bleUiType)) {
                // ble 开关控制
                runSingleControllers(new SwitchController(!info.open));
            } else if (UIType.suc.equals(wifiUiType)) {
                // wifi 开关控制
                CmdTurn cmd = new CmdTurn(!info.open);
                sendCmd(cmd);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventScenesEffect(EventScenesEffect event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onEventScenesEffect");
        }
        CategoryV1.SceneV1 scene = event.scene;
        int position = event.index;
        if (UIType.suc.equals(bleUiType) || UIType.suc.equals(wifiUiType)) {
            boolean sendSuccess = false;
            int sceneStatus = 102;
            boolean supportWifiOpMode = isWifiOpMode();
            if (UIType.suc.equals(bleUiType)) {
                sendSuccess = applySceneBle(scene, position);
                sceneStatus = 101;
            } else {
                if(supportWifiOpMode){
                    sendSuccess = applySceneWifi(scene, position);
                }
            }
            EventEffectSquareOpResult.postCodeAndStatus(sendSuccess ? 6 : 0, sceneStatus);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventServiceSceneFresh(EventServiceScenesFresh event) {
        String skuNew = event.sku;
        String skuCur = info.getSku();
        if (!TextUtils.isEmpty(skuNew) && skuNew.equals(skuCur)) {
            if (UIType.suc.equals(bleUiType) || UIType.suc.equals(wifiUiType)) {
                EventSceneCheck4BleIotV1.post(new BleIotInfo(info.getSku()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.isSuccess()) {
            info.versionSoft = event.getSoftVersion();
            updateSupportInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType event) {
        micPickUpSwitching = true;
        modeUi.switchMicPickUpMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWifiColorClickEvent(WifiColorUI.EventWifiColorClickEvent event) {
        int clickType = event.type;
        int value = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventWifiColorClickEvent() clickType = " + clickType);
        }
        if (clickType == 1) {// 色温
            CmdColorTem cmd = new CmdColorTem(value);
            showLoadingDialog();
            iotManager.writeCmd(cmd);
        } else if (clickType == 2) {// 颜色
            CmdColor cmd = new CmdColor(value);
            showLoadingDialog();
            iotManager.writeCmd(cmd);
        } else if (clickType == 3) {// 点击连接蓝牙
            connectBleWithDialog();
        }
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

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController controller) {
        if (!UIType.suc.equals(bleUiType)) {
            return;
        }
        if (UtilFlag.instance.getFlag("key_flag_updating")) {
            return;
        }
        if (UtilFlag.instance.getFlag("key_flag_rebooting")) {
            return;
        }
        if (controller.write2) {
            Mode mode = new Mode();
            byte[] rgb = controller.data;
            mode.subMode = SubModeColor.of(UtilColor.fromRgbBytes(rgb[0], rgb[1], rgb[2]));
            ModeController modeController = new ModeController(mode);
            readManager.addSingleController(modeController);
        } else {
            readManager.addSingleController(controller);
        }
    }

    /**
     * 模式改变，蓝牙、wifi指令发送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMode(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onSubMode()");
        }
        applyMode(mode);
    }

    @Override
    public void onReadOvertime(String command) {

    }

    @Override
    public void onReadResult(String command, String strResult) {
        if (UIType.suc.equals(bleUiType)) {
            LogInfra.Log.i(TAG, "已连接上蓝牙ble，不解析处理onReadResult返回的状态");
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onReadResult() cmd = " + command + " ; cmdJson = " + strResult);
        }
        if ("brightness".equals(command)) {
            int temp = CmdStatusV0.parseBrightness(strResult);
            if (temp != -1) {
                info.brightness = temp;
            }
        } else if ("timer".equals(command)) {
            TimerInfo timerInfo = CmdStatusV0.parseTimerJson(strResult);
            if (null != timerInfo) {
                info.timerInfo = timerInfo;
            }
            TimeDialogV1.sendHideEvent(TAG);
        } else if ("color".equals(command)) {
            AbsMode modeColor = CmdStatusV0.parserColorJson(strResult);
            if (null != modeColor) {
                info.mode = modeColor;
            }
        } else if ("colorTem".equals(command)) {
            AbsMode modeColorTem = CmdStatusV0.parserColorTemJson(strResult);
            if (null != modeColorTem) {
                info.mode = modeColorTem;
            }
        } else if ("turn".equals(command)) {
            CmdTurn cmdTurn = CmdStatusV0.parseCmdTurn(strResult);
            if (null != cmdTurn) {
                info.open = cmdTurn.isOn();
            }
        } else if ("pt".equals(command)) {
            AbsMode newMode = CmdStatusV0.parseCmdPt(strResult);
            if (null != newMode) {
                info.mode = newMode;
                ISubMode subMode = newMode.subMode;
                // A pt reply whose new mode is a DIY sub-mode reports the pending IoT DIY as
                // applied.
                if (pendingDiyCode != -1 && subMode instanceof SubModeNewDiy) {
                    EventDiyApplyResult.postResult(true, pendingDiyCode);
                }
            }
            // Cleared even when the reply fails to parse or is not a DIY sub-mode, so the wait for
            // this pt reply ends here.
            pendingDiyCode = -1;
        }
        refreshUi();

        EventEffectSquareOpResult.postCode(2);
    }

    @Override
    protected void onResume() {
        super.onResume();

        EventDiyModeShowingChange.post();

        if (UIType.fail.equals(wifiUiType)) {
            if (NetUtil.isNetworkAvailable(this)) {
                wifiUiType = UIType.ing;
                refreshUi();
                iotManager.resume();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onTimerV1ClickEvent(TimerUIV1.EventTimerV1Click event) {
        int clickType = event.code;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onTimerV2ClickEvent() type = " + clickType);
        }
        boolean supportWifiOpMode = isWifiOpMode();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onTimerV1ClickEvent() supportWifiOpMode = "+supportWifiOpMode);
        }
        TimerInfo timerInfo = info.timerInfo;
        if (UIType.suc.equals(bleUiType)) {
            if (clickType == 1) {
                // ble 定时器开关
                AutoTimeController controller = new AutoTimeController(0, !timerInfo.isOpen(), timerInfo.openHour
                        , timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin, timerInfo.repeat);
                runSingleControllers(controller);
            } else if (clickType == 2) {
                if (timerInfo.isOpen()) {
                    // ble 定时醒走时间
                    TimeDialogV1.create(this, timerInfo.openHour
                            , timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin,false, this::sendAutoTimeSchedule)
                            .setEventKey(TAG)
                            .show();
                }
            }
        } else if (UIType.suc.equals(wifiUiType)) {
            if (clickType == 1) {
                // wifi 定时器开关
                showLoadingDialog();
                TimerInfo newTimer = timerInfo.copy();
                newTimer.setOpen(!newTimer.isOpen());
                AbsCmd cmd;
                if(supportWifiOpMode){
                    cmd = new CmdTimerV1(newTimer);
                }else{
                    cmd = new CmdTimer(newTimer);
                }
                iotManager.writeCmd(cmd);
            } else if (clickType == 2) {
                if (timerInfo.isOpen()) {
                    // wifi 定时器醒走时间
                    TimeDialogV1.create(this, timerInfo.openHour
                            , timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin,false, (openHour, openMin, closeHour, closeMin) -> sendTimerUpdate(timerInfo,supportWifiOpMode, openHour, openMin, closeHour, closeMin))
                            .setEventKey(TAG)
                            .show();
                }
            }
        }
    }

    @Override
    public void onWriteOvertime(String command, AbsCmd cmd) {
        LogInfra.Log.i(TAG, "onWriteOvertime() cmd = " + command);
        wifiUiType = UIType.fail;
        refreshUi();

        EventEffectSquareOpResult.postCode(3);
    }

    @Override
    public void onWriteResult(boolean result, AbsCmd cmd) {
        if (result) {
            if (cmd instanceof CmdTimer) {
                CmdTimer cmdTimer = (CmdTimer) cmd;
                TimerInfo timerInfo = cmdTimer.getTimerInfo();
                if (null != timerInfo) {
                    info.timerInfo = timerInfo;
                }
                TimeDialogV1.sendHideEvent(TAG);
            } else if (cmd instanceof CmdBrightness) {
                CmdBrightness cmdBrightness = (CmdBrightness) cmd;
                info.brightness = cmdBrightness.getBrightness();
            } else if (cmd instanceof CmdColor) {
                CmdColor cmdColor = (CmdColor) cmd;
                info.mode = cmdColor.toColorMode();
            } else if (cmd instanceof CmdColorTem) {
                CmdColorTem cmdColorTem = (CmdColorTem) cmd;
                info.mode = cmdColorTem.toColorMode();
            } else if (cmd instanceof CmdPt) {
                boolean supportWifiOpMode = isWifiOpMode();
                if(supportWifiOpMode){
                    Mode mode = ((CmdPt) cmd).parseCmdPtMode();
                    if (null != mode) {
                        info.mode = mode;
                    }
                }
            }
        } else {
            // With isWifiOpMode and a pending IoT DIY, a failed CmdPt whose parsed mode is a DIY
            // sub-mode reports DIY failure. The pending code is cleared for any failed CmdPt under
            // these conditions.
            if (isWifiOpMode() && pendingDiyCode != -1 && cmd instanceof CmdPt) {
                Mode mode = ((CmdPt) cmd).parseCmdPtMode();
                if (null != mode) {
                    ISubMode subMode = mode.subMode;
                    if (subMode instanceof SubModeNewDiy) {
                        EventDiyApplyResult.postResult(false, pendingDiyCode);
                    }
                }
                pendingDiyCode = -1;
            }
        }
        refreshUi();

        EventEffectSquareOpResult.postCode(result ? 2 : 3);
    }

    @Override
    public void onlineV0(CmdStatusV0 cmd) {
        LogInfra.Log.i(TAG, "onlineV0");

        wifiUiType = UIType.suc;

        if (UIType.suc.equals(bleUiType)) {
            LogInfra.Log.i(TAG, "已连接上蓝牙ble，不解析处理wifi返回的状态");
            return;
        }

        // With no Bluetooth link, the full status is copied into info, including both firmware
        // versions and the timer; the mode is replaced only when the reply carries one.
        info.open = cmd.on;
        info.brightness = cmd.brightness;
        info.versionSoft = cmd.softVersion;
        info.setWifiSoftVersion(cmd.wifiSoftVersion);
        info.timerInfo = cmd.info1;
        if (null != cmd.mode) {
            info.mode = cmd.mode;
        }
        refreshUi();
    }

    @Override
    public void switchChangeOff() {
        super.switchChangeOff();
        // After the base class handles the switch-off, the current state is read back again.
        queryStatus();
    }

    /**
     * Queries over Bluetooth with AutoTimeController(0), or over IoT with checkOnline, whose reply
     * arrives through onlineV0. With neither link up it does nothing.
     */
    private void queryStatus() {
        if (UIType.suc.equals(bleUiType)) {
            AbsSingleController[] controllers = {new AutoTimeController(0)};
            readManager.sendControllers(controllers);
        } else if (UIType.suc.equals(wifiUiType)) {
            iotManager.checkOnline();
        }
    }

    @Override
    protected int getSubModeVersion(ISubMode subMode) {
        if (subMode instanceof SubModeScenes) {
            return ((SubModeScenes) subMode).getScene();
        }
        return super.getSubModeVersion(subMode);
    }

    /**
     * Returns true only for DIY sub-modes, after applying the last DIY value stored for the
     * sub-mode's value key. Mode-showing codes are read only when an account token exists;
     * otherwise null is passed to the lookup.
     */
    private boolean changeDiyMode(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) subMode).getValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "changeDiyMode() diyValueKey = " + diyValueKey+" ; hadToken = "+hadToken);
            }
            List<Integer> diyCodes = hadToken ? DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(info.getSku(), 0) : null;
            DiyValue diyValue = DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport(), diyValueKey, diyCodes, 0);
            Util4Diy.applyDiy(diyValue);
        } else {
            return false;
        }
        return true;
    }

    private void checkDiyMode(AbsMode absMode) {
        // A null mode, or any sub-mode that is not DIY, is left untouched.
        if (null == absMode) {
            return;
        }
        ISubMode subMode = absMode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) subMode);
        }
    }

    /**
     * Gives the DIY sub-mode the live diyGroupsInModeShowing list itself, not a copy, and a value
     * key encoded from the firmware version, the SKU and the DIY code, so that later lookups use
     * the same key.
     */
    private void checkDiyModeInfo(SubModeNewDiy diyMode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo()");
        }
        if (null == diyMode) {
            return;
        }
        diyMode.setGroups(diyGroupsInModeShowing);
        int diyCode = diyMode.getCode();
        String lastDiyApplyKey = Diy.encodeDiyCode(info.versionSoft,info.getSku(), diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo() diyCode = " + diyCode+" ; lastDiyApplyKey = "+lastDiyApplyKey);
        }
        diyMode.setValueKey(lastDiyApplyKey);
    }

    /**
     * hadDiyGuide is set before the guide is requested, so it is asked for only once;
     * diyGuideShowing lets showDiyGuide dismiss it later.
     */
    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        if (hadDiyGuide) {
            return;
        }

        hadDiyGuide = true;
        diyGuideShowing = true;
        Util4Diy.showDiyModeChange4Guide(this, TAG);

    }

    private void checkScenesMode() {
        // Passes the scenes mode version for this SKU and firmware to the mode panel; other panel
        // types are skipped.
        if (modeUi instanceof ModeUi) {
            int scenesModeVersion = Sku.getScenesMode(info.getSku(), info.versionSoft);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "checkScenesMode() scenesModeVersion = " + scenesModeVersion);
            }
            ((ModeUi) modeUi).setScenesModeVersion(scenesModeVersion);
        }
    }

    /**
     * Returns a replacement scene, or null to keep the given sub-mode. Only scenes mode version 0
     * is checked: there, a scene outside supportEffects is replaced by the first entry of
     * scenesEffectSet. Any other version, and any sub-mode that is not a scene, returns null.
     */
    private ISubMode checkScenesModeEffect(ISubMode subMode) {
        if (subMode instanceof SubModeScenes) {
            int scenes = ((SubModeScenes) subMode).getScene();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "checkScenesModeEffect() effect = " + scenes);
            }
            int scenesModeVersion = Sku.getScenesMode(info.getSku(), info.versionSoft);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "checkScenesModeEffect() newVersion = " + scenesModeVersion);
            }
            if(scenesModeVersion != 0){
                return null;
            }
            IScenes iScenes = Sku.getScenes(scenesModeVersion);
            if (!iScenes.supportEffects().contains(scenes)) {
                int[] effects = iScenes.scenesEffectSet();
                SubModeScenes newMode = new SubModeScenes();
                newMode.setScene(effects[0]);
                return newMode;
            }
        }
        return null;
    }

    private void checkMusicSubMode() {
        // Applies only to the one SKU compared by literal string: the mode panel and info.mode are
        // switched between the two music sub-modes according to the firmware check.
        if (modeUi instanceof ModeUi) {
            if("H6160".equals(info.getSku())){
                boolean above104 = Sku.isH6160Above104(info.getSku(), info.versionSoft);
                ((ModeUi) modeUi).setMusicModeVersion(above104);
                setMusicRgbSubMode(above104);
            }
        }
    }

    /**
     * Swaps the music sub-mode class in place on info.mode so that it matches the firmware. A
     * fresh sub-mode is created, so settings held by the old one are not carried over.
     */
    private void setMusicRgbSubMode(boolean open) {
        AbsMode mode = info.mode;
        if (null == mode) {
            return;
        }
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeMusic && open) {
            mode.subMode = new SubModeMusicV1Rgb();
        } else if (subMode instanceof SubModeMusicV1Rgb && !open) {
            mode.subMode = new SubModeMusic();
        }
    }

    private void updateSupportInfo(){
        // Re-evaluates mic support from the current firmware version; it is called at startup and
        // whenever Bluetooth reports a new version.
        String soft = info.versionSoft;
        Support.updateMicSupport(info.getSku(),info.getDevice(),soft);
    }

    private void applyColorToSubMode(AbsMode mode) {
        // Copies info.colorTemp into the V1 colour sub-mode's gradualType; any other sub-mode is
        // left unchanged.
        if(null != mode){
            ISubMode subMode = mode.subMode;
            if(subMode instanceof SubModeColorV1){
                int colorTemp = info.colorTemp;
                ((SubModeColorV1) subMode).gradualType = colorTemp;
            }
        }
    }

    /**
     * Only scene sub-modes can disable the slider. The flag passed on is scenesModeVersion > 1, so
     * version 2 passes true and versions 0 and 1 pass false.
     */
    private boolean isBrightnessEnabled() {
        AbsMode mode = info.mode;
        if (mode != null) {
            ISubMode subMode = mode.subMode;
            if (subMode instanceof SubModeScenes) {
                int scenesModeVersion = Sku.getScenesMode(info.getSku(), info.versionSoft);
                int effect = ((SubModeScenes) subMode).getScene();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "brightnessEnable() scenesModeVersion = " + scenesModeVersion + "\t effect" + effect);
                }
                return Support.isSceneSupported(info.getSku(), effect, scenesModeVersion > 1);
            }
        }
        return true;
    }

    private void sendCmd(AbsCmd cmd) {
        // The loading dialog is shown before the command is written.
        showLoadingDialog();
        iotManager.writeCmd(cmd);
    }

    private void connectBleWithDialog() {
        // Opens or reuses the progress dialog and starts a Bluetooth connect; the dialog's retry
        // button calls reconnectBle. When Bluetooth is off, only a toast is shown.
        if (BleController.getInstance().isBluetoothEnabled()) {
            if (null == bleConnectDialog) {
                bleConnectDialog = BleConnectDialog.create(this, () -> reconnectBle());
            }
            bleConnectDialog.show();
            bleConnectDialog.setStatus(true, false);
            connecting = true;
            readManager.connectBle();
        } else { // 蓝牙未打开
            showToast(R.string.bluetooth_unable_des);
        }
    }

    /**
     * Retry callback of the connect dialog: it re-arms connecting so that a new failure sets
     * reconnectPending again. It always returns true.
     */
    private boolean reconnectBle() {
        connecting = true;
        readManager.connectBle();
        return true;
    }

    private void sendTimerUpdate(TimerInfo oldTimerInfo, boolean supportWifiOpMode,int openHour, int openMin, int closeHour, int closeMin) {
        // Works on a copy, so info.timerInfo changes only when onWriteResult confirms a CmdTimer
        // write.
        TimerInfo newTimerInfo = oldTimerInfo.copy();
        newTimerInfo.openHour = openHour;
        newTimerInfo.openMin = openMin;
        newTimerInfo.closeHour = closeHour;
        newTimerInfo.closeMin = closeMin;
        showLoadingDialog();
        AbsCmd cmd;
        if(supportWifiOpMode){
            cmd = new CmdTimerV1(newTimerInfo);
        }else{
            cmd = new CmdTimer(newTimerInfo);
        }
        iotManager.writeCmd(cmd);
    }

    private void sendAutoTimeSchedule(int openHour, int openMin, int closeHour, int closeMin) {
        // Times edited over Bluetooth are always sent with the timer switched on and a repeat byte
        // of 0.
        AutoTimeController controller = new AutoTimeController(0, true, openHour
                , openMin, closeHour, closeMin, (byte) 0);
        runSingleControllers(controller);
    }

    private void applyMode(Mode mode) {
        // Sku.getController may turn the mode into a multi-packet scene controller; otherwise a
        // single ModeController is used. Over IoT the mode is sent only with isWifiOpMode, and a
        // multi-packet mode becomes one pt command whose last packet selects the scene id.
        if (UIType.suc.equals(bleUiType)) {
            showLoadingDialog();
            AbsMultipleControllerV14Scenes multipleController = Sku.getController(info.getSku(),info.versionSoft,mode);
            if (null != multipleController) {
                runMultipleControllerV1(multipleController);
            } else {// bleIot
                ModeController modeController = new ModeController(mode);
                runSingleControllers(modeController);
            }
        } else if (UIType.suc.equals(wifiUiType)) {// wifi
            boolean supportWifiOpMode = isWifiOpMode();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "setMode() supportWifiOpMode = " + supportWifiOpMode);
            }
            if(supportWifiOpMode){
                AbsMultipleControllerV14Scenes multipleController = Sku.getController(info.getSku(),info.versionSoft,mode);
                if (null != multipleController) {
                    List<byte[]> controlValues = MultipleBleBytes.toBytesV1(multipleController);
                    Mode newMode = new Mode();
                    SubModeScenes subMode = new SubModeScenes();
                    subMode.setScene(multipleController.getSceneId());
                    newMode.subMode = subMode;
                    ModeController modeController = new ModeController(newMode);
                    controlValues.add(modeController.getValue());
                    CmdPt cmd = new CmdPt("mode", controlValues);
                    showLoadingDialog();
                    iotManager.writeCmd(cmd);
                } else {
                    ModeController modeController = new ModeController(mode);
                    CmdPt cmd = new CmdPt("mode", modeController.getValue());
                    showLoadingDialog();
                    iotManager.writeCmd(cmd);
                }
            }
        }
    }

    private boolean isWifiOpMode(){
        // Decided by the Wi-Fi module's firmware version, not by the light's firmware version.
        return Sku.isH6160Above103(info.getSku(), info.getWifiSoftVersion());
    }

    /**
     * Sends the light effect at index over Bluetooth, but only when its command version passes
     * Support.isDefaultEffect. Category 0 goes out through Ble.instance directly, while categories
     * 1 and 2 parse RGB or RGBIC parameters and go through readManager. Each successful send is
     * followed by checkScenesHint.
     */
    private boolean applySceneBle(CategoryV1.SceneV1 sceneItem, int index) {
        int scenesVersion = sceneItem.lightEffects.get(index).getCmdVersion(info.getSku());
        int category = sceneItem.sceneType;
        int effect = sceneItem.lightEffects.get(index).sceneCode;
        if (!Support.isDefaultEffect(scenesVersion)) {
            return false;
        }
        String scenesParam = sceneItem.lightEffects.get(index).getScenesParam(info.getSku());
        if (category == 0) {
            SubModeScenes subMode = new SubModeScenes();
            subMode.setScene(effect);
            Mode mode = new Mode();
            mode.subMode = subMode;
            ModeController controller = new ModeController(mode);
            Ble.instance.sendController(controller);
            ScenesOp.checkScenesHint(AdjustAc.this, sceneItem, index);
            return true;
        } else if (category == 1) {
            AbsMultipleControllerV14Scenes multipleController = ScenesOp.parseRgbScenes(effect, scenesParam);
            if (null != multipleController) {
                readManager.sendMultipleControllerV1(multipleController);
                ScenesOp.checkScenesHint(AdjustAc.this, sceneItem, index);
                return true;
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "onChangeScenes() rgb指令解析出错!");
                }
                return false;
            }
        } else if (category == 2) {
            AbsMultipleControllerV14Scenes multipleController = ScenesOp.parseRgbicScenes(effect, scenesParam);
            if (null != multipleController) {
                readManager.sendMultipleControllerV1(multipleController);
                ScenesOp.checkScenesHint(AdjustAc.this, sceneItem, index);
                return true;
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "onChangeScenes() rgbic指令解析出错!");
                }
            }
        }
        return false;
    }

    /**
     * The IoT counterpart of applySceneBle. It handles only categories 0 and 1, so an RGBIC scene
     * (category 2) returns false here. A parsed RGB controller that CmdPt.getNewScenesCmdPt cannot
     * convert also returns false.
     */
    private boolean applySceneWifi(CategoryV1.SceneV1 sceneItem, int index) {
        int scenesVersion = sceneItem.lightEffects.get(index).getCmdVersion(info.getSku());
        int category = sceneItem.sceneType;
        int effect = sceneItem.lightEffects.get(index).sceneCode;
        if (!Support.isDefaultEffect(scenesVersion)) {
            return false;
        }
        String scenesParam = sceneItem.lightEffects.get(index).getScenesParam(info.getSku());
        if (category == 0) {
            SubModeScenes subMode = new SubModeScenes();
            subMode.setScene(effect);
            Mode mode = new Mode();
            mode.subMode = subMode;
            ModeController controller = new ModeController(mode);
            CmdPt cmd = new CmdPt("mode", controller.getValue());
            iotManager.writeCmd(cmd);
            ScenesOp.checkScenesHint(AdjustAc.this, sceneItem, index);
            return true;
        } else if (category == 1) {
            AbsMultipleControllerV14Scenes multipleController = ScenesOp.parseRgbScenes(effect, scenesParam);
            if (null != multipleController) {
                CmdPt cmdPt = CmdPt.getNewScenesCmdPt(multipleController);
                if (null != cmdPt) {
                    iotManager.writeCmd(cmdPt);
                    ScenesOp.checkScenesHint(AdjustAc.this, sceneItem, index);
                    return true;
                }
            }

            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "scenesEffect4Iot() rgb指令解析出错!");
            }
            return false;
        }
        return false;
    }

    @Override
    protected int getServiceVersion() {
        if(Sku.isH6160Sku(info.getSku())){
            return 1;
        }
        return 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(CategoryV1.SceneV1 scene) {
        if(LogInfra.openLog()){
            LogInfra.Log.i(TAG, "onChangeScenes()");
        }
        if (UIType.suc.equals(bleUiType)) {
            showLoadingDialog();
            boolean sendSuccess = applySceneBle(scene, 0);
            if (!sendSuccess) {
                HintDialog1 hintDialog = HintDialog1.create(this, ResUtil.getString(R.string.b2light_scenes_ble_not_support),ResUtil.getString(R.string.hint_done_got_it));
                hintDialog.show();
                dismissLoadingDialog();
            }
        } else if (UIType.suc.equals(wifiUiType)) {
            showLoadingDialog();
            boolean supportScenes = applySceneWifi(scene,0);
            if(!supportScenes){
                HintDialog1 hintDialog = HintDialog1.create(this, ResUtil.getString(R.string.b2light_scenes_no_support_hint),ResUtil.getString(R.string.hint_done_got_it));
                hintDialog.show();
                dismissLoadingDialog();
            }
        }
    }

    @Override
    protected boolean isSupportServiceScenes() {
        return true;
    }

    private void showDiyGuide() {
        // Only acts when checkDiyGuide raised the guide, and clears the flag so that later calls
        // do nothing.
        if (diyGuideShowing) {
            diyGuideShowing = false;
            GuideDialog.dispatchHideEvent(TAG);
        }
    }

    /**
     * Replaces info.mode with a new Mode holding the colour converted to V1 with info.colorTemp.
     * Returns true only when a conversion took place, which tells the caller to skip
     * applyColorToSubMode.
     */
    private boolean changeOldColorMode(AbsMode absMode) {
        if (absMode != null) {
            ISubMode subMode = absMode.subMode;
            if (subMode instanceof SubModeColor) {
                int colorTem = info.colorTemp;
                SubModeColorV1 colorV1 = ((SubModeColor) subMode).toV1Mode(colorTem);
                AbsMode absMode1 = new Mode();
                absMode1.subMode = colorV1;
                info.mode = absMode1;
                return true;
            }
        }
        return false;
    }
}
