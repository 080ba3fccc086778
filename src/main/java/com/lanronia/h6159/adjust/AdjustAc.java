/*
 * Runs the control screen for one light that can be reached either over Bluetooth (readManager and
 * its controllers) or over the cloud link (iotManager and its Cmd objects). State reported by
 * either channel is written into the shared info object: mode, brightness, timer and power.
 * onUiTypeChanged then shows or hides the header, timer, brightness, effect, mode, connect and
 * Wi-Fi panels for the current RealUIType. User actions arrive as EventBus events, and most
 * handlers check bleUiType before wifiUiType, so a connected Bluetooth link is preferred; most
 * cloud writes also require isWifiOpModeSupported. Applying a DIY effect is tracked through
 * pendingDiyValue and pendingDiyCode until a result event, a pt read or a failed pt write clears
 * them.
 */
package com.lanronia.h6159.adjust;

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
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.comm.MultipleBleBytes;
import com.lanronia.base2light.ble.controller.AbsController;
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
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.EventSceneCheck4BleIotV1;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.ble.BleController;
import com.lanronia.h6159.R;
import com.lanronia.h6159.ble.Ble;
import com.lanronia.h6159.ble.BleReadManager;
import com.lanronia.h6159.ble.Mode;
import com.lanronia.h6159.ble.ModeController;
import com.lanronia.h6159.ble.SubModeColor;
import com.lanronia.h6159.ble.SubModeMusic;
import com.lanronia.h6159.ble.SubModeMusicV1;
import com.lanronia.h6159.ble.SubModeNewDiy;
import com.lanronia.h6159.ble.SubModeScenes;
import com.lanronia.h6159.iot.CmdBrightness;
import com.lanronia.h6159.iot.CmdColor;
import com.lanronia.h6159.iot.CmdColorTem;
import com.lanronia.h6159.iot.CmdPt;
import com.lanronia.h6159.iot.CmdStatusV0;
import com.lanronia.h6159.iot.CmdTimer;
import com.lanronia.h6159.iot.CmdTimerV1;
import com.lanronia.h6159.iot.CmdTurn;
import com.lanronia.h6159.iot.IOnline;
import com.lanronia.h6159.iot.IotManager;
import com.lanronia.h6159.sku.Sku;
import com.lanronia.h6159.sku.Support;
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
 * The activity hands itself to IotManager in initController, and the cloud callbacks below
 * (onlineV0, onReadResult, onWriteResult, offline and the connect or disconnect hooks) are how
 * that manager reports back.
 */
public class AdjustAc extends AbsBleIotAdjustAcV1<BleInfo> implements IOnline {
    private IotManager iotManager;
    private HeaderUI headerUi;
    private ConnectUIV1 connectUi;
    private WifiCloseUI wifiCloseUi;
    private TimerUIV1 timerUi;
    private BrightnessUI brightnessUi;
    private EffectUI effectUi;
    private AbsMode4UIV1 modeUi;
    private WifiColorUI wifiColorUi;

    /**
     * Created the first time showBleConnectDialog runs and reused after that; most UI states hide
     * it, and wifi_open and wifi_close reset its status instead.
     */
    private BleConnectDialog bleConnectDialog;
    /**
     * Set to true when the connect dialog starts a Bluetooth connection; bleFail reads it to
     * decide whether the dialog needs its status reset later.
     */
    private boolean bleConnectRequested;
    /**
     * Set by bleFail after a dialog-started connection fails. The wifi_open and wifi_close
     * branches clear it and call setStatus(false, false) on the dialog once.
     */
    private boolean pendingDialogDismiss;
    /**
     * Set by onEventSwitchMicPickUpType. Every onUiTypeChanged call that gets past its finished
     * check clears it, and only the ble_open branch acts on it first.
     */
    private boolean micPickUpMode;

    //记录当前待应用的diy配置
    private DiyValue pendingDiyValue;
    //-1表示没有
    private int pendingDiyCode = -1;

    //当前用来展示的diy组
    private List<DiyGroup> diyGroups = new ArrayList<>();

    //表示是否已经展示过新diy提示了
    private boolean hadDiyGuide = false;
    //表示当前有没有引导在显示
    private boolean diyGuideShowing;

    /**
     * Builds the Bluetooth reader from the shared info object, with this activity as its callback.
     */
    @Override
    protected AbsIotBleReadManager<BleInfo> createReadManager() {
        return new BleReadManager(info, this);
    }

    @Override
    protected void retryConnect() {
        // Acts only from the fail state. Moving to ing before resume means a second retry during
        // the attempt is ignored, because the state is no longer fail.
        if (UIType.fail.equals(wifiUiType)) {
            wifiUiType = UIType.ing;
            refreshUi();
            iotManager.resume();
        }
    }

    @Override
    protected void updateContentHeight(final int totalHeight) {
        // After the base class resizes the content, the connect and wifi-close panels are refitted
        // to the new scroll height.
        super.updateContentHeight(totalHeight);
        adjustContainerHeight();
    }

    /**
     * Hides the connect dialog and the timer dialog keyed "AdjustAc", stops the Bluetooth reader
     * and the cloud manager, and then destroys each panel that exists.
     */
    @Override
    protected void onReleased() {
        if (bleConnectDialog != null) {
            bleConnectDialog.hide();
        }
        readManager.onDestroy();
        iotManager.release();
        TimeDialogV1.sendHideEvent("AdjustAc");

        if (headerUi != null) {
            headerUi.destroy();
        }
        if (timerUi != null) {
            timerUi.destroy();
        }
        if (brightnessUi != null) {
            brightnessUi.destroy();
        }
        if (effectUi != null) {
            effectUi.destroy();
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
    }

    @Override
    protected void openSetting(final int flag) {
        // The effect range depends on both the Bluetooth and the Wi-Fi firmware versions, and its
        // first two entries go to SettingAc as two separate bounds.
        int[] range = Sku.getEffectRange(info.versionSoft, info.getWifiSoftVersion());
        SettingAc.launch(this, info.getSku(), info.getDevice(), info.deviceName, flag, info.bleAddress, range[0], range[1], info.getWifiMac(), info.versionHard);
    }

    @Override
    protected void onUpdateConfirm() {
        // A firmware update starts only when a version-check result is held and Bluetooth is
        // connected; otherwise the call returns without any message. The header click with type 2
        // also lands here.
        if (versionCheck == null || !UIType.suc.equals(bleUiType)) {
            return;
        }
        OtaUpdateAcV1.launch(this, info.getSku(), info.deviceName, info.versionSoft, Sku.getListIcon(info.getSku()), versionCheck);
    }

    @Override
    protected void refreshName() {
        // The device name is drawn by the header inside the UI refresh, so renaming only needs a
        // full refresh.
        refreshUi();
    }


    /**
     * Two if-chains run in turn. The first handles ing, fail and ble_open, and clears
     * micPickUpMode for every other type. The second handles ble_close, wifi_open and wifi_close.
     * Because each call has one type, at most one branch of each chain does work.
     */
    @Override
    protected void onUiTypeChanged(@NonNull final RealUIType type) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        // Both ing and fail hide every control panel and show only the connect panel, passing
        // status 1 or 2. The timer dialog, connect dialog and DIY guide are hidden as well, so
        // none of them stays above the connect panel.
        if (type == RealUIType.ing) {
            headerUi.updateHeaderWithVersion(-1, 1, info.deviceName, info.versionSoft, false);
            timerUi.hide();
            brightnessUi.hide();
            effectUi.hide();
            modeUi.hide();

            wifiCloseUi.hide();
            wifiColorUi.hide();
            connectUi.show2();
            connectUi.updateStatus(1);
            adjustContainerHeight();
            TimeDialogV1.sendHideEvent("AdjustAc");
            if (bleConnectDialog != null) {
                bleConnectDialog.hide();
            }
            dismissDiyGuide();
        } else if (type == RealUIType.fail) {
            headerUi.updateHeaderWithVersion(-1, 1, info.deviceName, info.versionSoft, false);
            timerUi.hide();
            brightnessUi.hide();
            effectUi.hide();
            modeUi.hide();

            wifiCloseUi.hide();
            wifiColorUi.hide();
            connectUi.show2();
            connectUi.updateStatus(2);
            adjustContainerHeight();
            TimeDialogV1.sendHideEvent("AdjustAc");
            if (bleConnectDialog != null) {
                bleConnectDialog.hide();
            }
            dismissDiyGuide();
        } else if (type == RealUIType.ble_open) {
            headerUi.updateHeaderWithVersion(1, 3, info.deviceName, info.versionSoft, hasVersionUpdate());
            timerUi.show2();
            TimerInfo timerInfo = info.timerInfo;
            timerUi.updateTimer(timerInfo.isOpen(), timerInfo.openHour, timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin);
            brightnessUi.show2();
            brightnessUi.updateProgress(isScenesSupported(), info.brightness);
            effectUi.show2();

            //diy模式需先检测diy信息
            {
                // checkDiyMode attaches diyGroups and the last-applied DIY key to a SubModeNewDiy
                // inside info.mode. It has to run before modeUi.setMode below shows that mode.
                checkDiyMode(info.mode);
            }

            {
                checkDiyGuide();
                // updateMusicUi may replace info.mode.subMode with the other music variant, so it
                // also runs before setMode reads info.mode.
                this.updateMusicUi();
                updateScenesUi();
            }

            modeUi.show();
            // A pending mic pick-up request toggles the phone-mic mode and switches the mode
            // panel's pick-up type in place of setMode. The flag is cleared a few lines down, so
            // only the first ble_open after the request takes this path.
            if (micPickUpMode) {
                AbsMicFragmentV4.toggleMicModeByPhone(info.getSku(), info.getDevice());
                modeUi.switchMicPickUpType(info.mode);
            } else {
                modeUi.setMode(info.mode);
            }


            wifiCloseUi.hide();
            wifiColorUi.hide();
            connectUi.hide();
            micPickUpMode = false;
            if (bleConnectDialog != null) {
                bleConnectDialog.hide();
            }
        } else {
            // Any type other than ble_open drops a pending mic pick-up request.
            micPickUpMode = false;
        }

        // Device is off over Bluetooth: the timer and effect panels stay usable, brightness and
        // mode are hidden, and the connect panel shows status 3.
        if (type == RealUIType.ble_close) {
            headerUi.updateHeaderWithVersion(1, 2, info.deviceName, info.versionSoft, hasVersionUpdate());
            timerUi.show2();
            TimerInfo timerInfo = info.timerInfo;
            timerUi.updateTimer(timerInfo.isOpen(), timerInfo.openHour, timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin);
            brightnessUi.hide();
            effectUi.show2();
            modeUi.hide();

            wifiCloseUi.hide();
            wifiColorUi.hide();
            connectUi.show2();
            connectUi.updateStatus(3);
            if (bleConnectDialog != null) {
                bleConnectDialog.hide();
            }
            dismissDiyGuide();
        } else if (type == RealUIType.wifi_open) {
            headerUi.updateHeaderWithVersion(2, 3, info.deviceName, info.versionSoft, false);
            // Firmware that does not support cloud operation falls back to a reduced screen with
            // brightness and a simple colour or colour-temperature panel. The full mode and effect
            // panels are shown only when this is true.
            boolean supportWifiOpMode = isWifiOpModeSupported();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "updateUi() supportWifiOpMode = " + supportWifiOpMode);
            }

            timerUi.show2();
            TimerInfo timerInfo = info.timerInfo;
            timerUi.updateTimer(timerInfo.isOpen(), timerInfo.openHour, timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin);
            brightnessUi.show2();
            if (supportWifiOpMode) {
                brightnessUi.updateProgress(isScenesSupported(), info.brightness);
                effectUi.show2();

                //diy模式需先检测diy信息
                {
                    checkDiyMode(info.mode);
                }

                {
                    // Same preparation order as ble_open, except that here the DIY guide is
                    // checked after setMode rather than before it, and there is no mic pick-up
                    // handling.
                    this.updateMusicUi();
                    updateScenesUi();
                }

                modeUi.show();
                modeUi.setMode(info.mode);

                {
                    checkDiyGuide();
                }

                wifiCloseUi.hide();
                wifiColorUi.hide();
            } else {
                // In the reduced screen the scene-support check is skipped, so updateProgress
                // always receives true.
                brightnessUi.updateProgress(true, info.brightness);
                effectUi.hide();
                modeUi.hide();
                dismissDiyGuide();

                wifiCloseUi.hide();
                wifiColorUi.show2();
                wifiColorUi.setColorOrTemp(info.getWifiColor());
                // The colour-temperature control appears only when the Bluetooth firmware passes
                // Sku.isVersionAtLeast10022.
                wifiColorUi.setColorTempVisible(Sku.isVersionAtLeast10022(info.versionSoft));
            }
            connectUi.hide();
            // A dialog-started Bluetooth connection failed earlier (see bleFail). Now that the
            // cloud link answers, the dialog gets setStatus(false, false) once and the flag is
            // cleared.
            if (bleConnectDialog != null && pendingDialogDismiss) {
                pendingDialogDismiss = false;
                bleConnectDialog.setStatus(false, false);
            }
        } else if (type == RealUIType.wifi_close) {
            // Device is off over the cloud. With operation support the effect and connect panels
            // are shown (status 3); without it only the wifi-close panel is shown.
            headerUi.updateHeaderWithVersion(2, 2, info.deviceName, info.versionSoft, false);
            boolean supportWifiOpMode = isWifiOpModeSupported();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "updateUi() supportWifiOpMode = " + supportWifiOpMode);
            }

            timerUi.show2();
            TimerInfo timerInfo = info.timerInfo;
            timerUi.updateTimer(timerInfo.isOpen(), timerInfo.openHour, timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin);
            brightnessUi.hide();
            if (supportWifiOpMode) {
                effectUi.show2();
                modeUi.hide();

                wifiCloseUi.hide();
                wifiColorUi.hide();
                connectUi.show2();
                connectUi.updateStatus(3);
            } else {
                effectUi.hide();
                modeUi.hide();

                wifiCloseUi.show2();
                wifiColorUi.hide();
                connectUi.hide();
            }
            dismissDiyGuide();
            if (bleConnectDialog != null && pendingDialogDismiss) {
                pendingDialogDismiss = false;
                bleConnectDialog.setStatus(false, false);
            }
        }
    }

    @Override
    protected boolean isSupportServiceScenes() {
        return true;
    }

    @Override
    protected int getServiceVersion() {
        return 1;
    }

    @Override
    protected BleInfo createBleIotInfo(String sku, String device, String topic, String bleAddress, String versionSoft, String versionWifi, String wifiSoftVersion, String wifiMac, String versionHard) {
        // BleInfo takes its arguments in a different order from this method: versionSoft comes
        // before bleAddress, and wifiMac comes before wifiSoftVersion.
        return new BleInfo(sku, device, topic, versionSoft, bleAddress, wifiMac, wifiSoftVersion, versionHard);
    }

    @Override
    protected void initController() {
        // Each panel that others are placed below gets an id from this array. The chain is header,
        // then effect, then timer, then brightness, with the mode and wifi-colour panels both
        // under brightness.
        final int[] ids = new int[]{
                1,  //0 顶部
                2,  //1 定时
                3,
                4,
                5,
                6,
                7,
                8,
                9,
        };
        refreshSupport();

        headerUi = new HeaderUI(this, info.getSku());
        headerUi.setIndexes(Sku.getTitleIcons(info.getSku()));
        View headContainer = headerUi.getRootView();
        headContainer.setId(ids[0]);
        // Margins scale with screen width against a 750- or 375-unit design width using integer
        // division. For example, on a 1080-px screen 3 * 1080 / 750 = 4 px (from 4.32) and 5 *
        // 1080 / 375 = 14 px (from 14.4).
        addViewWithTopMargin(headContainer, headerUi.getHeight(), headerUi.getWidth(), 3 * AppUtil.getScreenWidth() / 750);

        connectUi = new ConnectUIV1(this, R.string.b2light_ble_wifi_fail_des, R.string.b2light_reconnect, R.string.b2light_device_off_des, true);
        View connectContainer = connectUi.getRootView();
        addViewWithTopMargin(connectContainer, connectUi.getHeight(), connectUi.getWidth(), 0);

        wifiCloseUi = new WifiCloseUI(this);
        View wifiCloseV = wifiCloseUi.getRootView();
        // The wifi-close panel sits directly under the header, in the same place where the effect
        // and timer panels sit when they are visible.
        addViewBelow(wifiCloseV, headContainer.getId(), wifiCloseUi.getHeight(), wifiCloseUi.getWidth());

        effectUi = new EffectUI(this);
        View effectC = effectUi.getRootView();
        effectC.setId(ids[6]);
        addViewBelowWithMargins(effectC, headContainer.getId(), effectUi.getHeight(), effectUi.getWidth(), 0, 16 * AppUtil.getScreenWidth() / 750);

        timerUi = new TimerUIV1(this);
        View timer = timerUi.getRootView();
        timer.setId(ids[1]);
        addViewBelowWithMargins(timer, effectC.getId(), timerUi.getHeight(), timerUi.getWidth(), 0, 5 * AppUtil.getScreenWidth() / 375);

        brightnessUi = new BrightnessUI(this, 254, 20, true);
        View brightnessC = brightnessUi.getRootView();
        brightnessC.setId(ids[2]);
        addViewBelowWithMargins(brightnessC, timer.getId(), brightnessUi.getHeight(), brightnessUi.getWidth(), 0, 5 * AppUtil.getScreenWidth() / 375);

        modeUi = new ModeUiV1(this, info.getSku(), info.getDevice(), 0);
        View modeC = modeUi.getFucView();
        modeC.setId(ids[4]);
        addViewBelowWithMargins(modeC, brightnessC.getId(), modeUi.getWidth(), modeUi.getHeight(), 0, 5 * AppUtil.getScreenWidth() / 375);

        wifiColorUi = new WifiColorUI(this, info.getSku());
        View wifiColorC = wifiColorUi.getRootView();
        wifiColorC.setId(ids[5]);
        addViewBelowWithMargins(wifiColorC, brightnessC.getId(), wifiColorUi.getHeight(), wifiColorUi.getWidth(), 0, 11 * AppUtil.getScreenWidth() / 375);
        refreshName();
        // The cloud manager is created only after every panel exists, and it is resumed right
        // away.
        iotManager = new IotManager(info.getSku(), info.getDevice(), info.getTopic(), this, this);
        iotManager.resume();
    }


    @Override
    public void bleFail() {
        super.bleFail();
        // When Bluetooth fails, a failed cloud state is reset to ing and the cloud link is either
        // re-checked (if already connected) or resumed, so control can fall back to it.
        if (UIType.fail.equals(wifiUiType)) {
            wifiUiType = UIType.ing;
        }
        if (iotManager.isConnected()) {
            iotManager.checkOnline();
        } else {
            iotManager.resume();
        }
        // Only a connection started from the dialog marks the dialog for a status reset on the
        // next wifi_open or wifi_close render.
        if (bleConnectRequested) {
            pendingDialogDismiss = true;
        }
    }

    @Override
    public void offline() {
        LogInfra.Log.i("AdjustAc", "offline()");
        // Marks the cloud link as failed and posts code 3 to effect-square listeners, the same
        // code used for failed writes.
        wifiUiType = UIType.fail;
        refreshUi();
        EventEffectSquareOpResult.postCode(3);
    }

    @Override
    public void onBleWrite(final byte type, boolean success) {
        // Each Bluetooth write ends the loading dialog that showLoadingDialog opened, whether it
        // succeeded or not.
        dismissLoadingDialog();
        refreshUi();
        if (type == 10) {
            TimeDialogV1.sendHideEvent("AdjustAc");
        }

        // A write with type byte 5 clears pendingDiyCode, so a later cloud pt read cannot report a
        // DIY result for it.
        if (type == 5) {
            pendingDiyCode = -1;
        }

        EventEffectSquareOpResult.postCode(success ? 2 : 3);
    }

    /**
     * Read timeouts are ignored; only write timeouts below mark the cloud link as failed.
     */
    @Override
    public void onReadOvertime(final String cmd) {
    }

    @Override
    public void onWriteOvertime(final String cmd, final AbsCmd absCmd) {
        // A cloud write timeout is treated as losing the cloud link: the state moves to fail and
        // code 3 is posted.
        LogInfra.Log.i("AdjustAc", "onWriteOvertime() cmd = " + cmd);
        wifiUiType = UIType.fail;
        refreshUi();
        EventEffectSquareOpResult.postCode(3);
    }

    @Override
    public void switchChangeOff() {
        super.switchChangeOff();
        // After the switch turns off, Bluetooth re-sends an AutoTimeController(0), while the cloud
        // path only re-checks whether the device is online.
        this.resetControllers();
    }

    @Override
    protected int getSubModeVersion(ISubMode subMode) {
        // A scene sub-mode reports its scene code as its version, so two different scenes are
        // never treated as the same version.
        if (subMode instanceof SubModeScenes) {
            return ((SubModeScenes) subMode).getScene();
        }
        return super.getSubModeVersion(subMode);
    }

    @Override
    public void onlineV0(final CmdStatusV0 cmdStatus) {
        LogInfra.Log.i("AdjustAc", "onlineV0");
        // The cloud link is marked as working in every case, but the reported fields are applied
        // only when Bluetooth is not connected, because Bluetooth state takes priority. A null
        // mode in the status leaves info.mode unchanged.
        wifiUiType = UIType.suc;
        if (UIType.suc.equals(bleUiType)) {
            LogInfra.Log.i("AdjustAc", "已连接上蓝牙ble，不解析处理wifi返回的状态");
        } else {
            info.open = cmdStatus.on;
            info.brightness = cmdStatus.brightness;
            info.versionSoft = cmdStatus.softVersion;
            info.setWifiSoftVersion(cmdStatus.wifiSoftVersion);
            info.timerInfo = cmdStatus.info1;
            if (cmdStatus.mode != null) {
                info.mode = cmdStatus.mode;
            }
            refreshUi();
        }
    }

    @Override
    public void onReadResult(final String cmdName, final String cmdJson) {
        // Cloud reads are dropped completely while Bluetooth is connected, so the two channels
        // never overwrite each other's state.
        if (UIType.suc.equals(bleUiType)) {
            LogInfra.Log.i("AdjustAc", "已连接上蓝牙ble，不解析处理onReadResult返回的状态");
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onReadResult() cmd = " + cmdName + " ; cmdJson = " + cmdJson);
        }
        // Dispatches on the command name. Each parser returns -1 or null when the JSON cannot be
        // read, and in that case the stored field is kept. Any name, even one that is not listed,
        // still ends in a refresh and code 2.
        if ("brightness".equals(cmdName)) {
            final int brightnessCur = CmdStatusV0.parseBrightness(cmdJson);
            if (brightnessCur != -1) {
                info.brightness = brightnessCur;
            }
        } else if ("timer".equals(cmdName)) {
            final TimerInfo timerInfo = CmdStatusV0.parseTimerJson(cmdJson);
            if (timerInfo != null) {
                info.timerInfo = timerInfo;
            }
            TimeDialogV1.sendHideEvent("AdjustAc");
        } else if ("color".equals(cmdName)) {
            final AbsMode colorMode = CmdStatusV0.parserColorJson(cmdJson);
            if (colorMode != null) {
                info.mode = colorMode;
            }
        } else if ("colorTem".equals(cmdName)) {
            final AbsMode colorMode = CmdStatusV0.parserColorTemJson(cmdJson);
            if (colorMode != null) {
                info.mode = colorMode;
            }
        } else if ("turn".equals(cmdName)) {
            final CmdTurn cmdTurn = CmdStatusV0.parseCmdTurn(cmdJson);
            if (cmdTurn != null) {
                info.open = cmdTurn.isOn();
            }
        } else if ("pt".equals(cmdName)) {
            final AbsMode colorMode = CmdStatusV0.parseCmdPt(cmdJson);
            if (colorMode != null) {
                info.mode = colorMode;
                ISubMode diyMode = colorMode.subMode;
                // Example: applyDiyProtocol left pendingDiyCode at 12. If the device now reports a
                // DIY sub-mode, postResult(true, 12) is sent; if it reports a scene, nothing is
                // posted. In both cases the code is then reset to -1.
                final int pendingDiyCode4Post = pendingDiyCode;
                if (pendingDiyCode4Post != -1 && diyMode instanceof SubModeNewDiy) {
                    EventDiyApplyResult.postResult(true, pendingDiyCode4Post);
                }
            }
            //在pt读取返回清空当前标记位
            pendingDiyCode = -1;
        }
        refreshUi();
        EventEffectSquareOpResult.postCode(2);
    }

    @Override
    public void onWriteResult(final boolean writeSuc, final AbsCmd cmd) {
        // On success the stored state is taken from the command that was just written, not read
        // back from the device. A pt command that fails to parse leaves info.mode unchanged.
        if (writeSuc) {
            if (cmd instanceof CmdTimer) {
                CmdTimer cmdTimer = (CmdTimer) cmd;
                final TimerInfo timerInfo = cmdTimer.getTimerInfo();
                if (timerInfo != null) {
                    info.timerInfo = timerInfo;
                }
                TimeDialogV1.sendHideEvent("AdjustAc");
            } else if (cmd instanceof CmdBrightness) {
                CmdBrightness cmdBrightness = (CmdBrightness) cmd;
                info.brightness = cmdBrightness.getBrightness();
            } else if (cmd instanceof CmdColor) {
                CmdColor cmdColor = (CmdColor) cmd;
                final AbsMode colorMode = cmdColor.toColorMode();
                info.mode = colorMode;
            } else if (cmd instanceof CmdColorTem) {
                CmdColorTem cmdColorTem = (CmdColorTem) cmd;
                final AbsMode colorTemMode = cmdColorTem.toColorMode();
                info.mode = colorTemMode;
            } else if (cmd instanceof CmdPt) {
                CmdPt cmdPt = (CmdPt) cmd;
                Mode mode = cmdPt.parseCmdPtMode();
                if (mode != null) {
                    info.mode = mode;
                }
            }
        } else {
            // On failure, a result is posted only when a DIY code is pending and the failed pt
            // decodes to a DIY sub-mode. The pending code is cleared for any failed pt, DIY or
            // not.
            if (pendingDiyCode != -1 && cmd instanceof CmdPt) {
                CmdPt cmdPt = (CmdPt) cmd;
                AbsMode mode = cmdPt.parseCmdPtMode();
                if (mode != null && mode.subMode instanceof SubModeNewDiy) {
                    final int pendingDiyCode4Post = pendingDiyCode;
                    EventDiyApplyResult.postResult(false, pendingDiyCode4Post);
                }
                pendingDiyCode = -1;
            }
        }
        refreshUi();
        // Every cloud write, successful or not, posts code 2 or 3 to effect-square listeners,
        // matching onBleWrite.
        EventEffectSquareOpResult.postCode(writeSuc ? 2 : 3);
    }

    @Override
    public void onIotConnecting() {
        LogInfra.Log.i("AdjustAc", "onIotConnecting()");
        wifiUiType = UIType.ing;
        refreshUi();
    }

    @Override
    public void onIotDisconnect() {
        LogInfra.Log.i("AdjustAc", "onIotDisconnect()");
        // Unlike offline, a disconnect only moves the state to fail and posts no effect-square
        // code.
        wifiUiType = UIType.fail;
        refreshUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(Category.Scene scene) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onChangeScenes()");
        }
        // Handles scene types 0 (a scene code alone) and 1 (an RGB effect parsed from
        // sceneEffectStr); other types are ignored. Over the cloud, nothing is sent when firmware
        // lacks operation support.
        boolean supportWifiOpMode = isWifiOpModeSupported();
        int sceneType = scene.sceneType;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onChangeScenes() sceneType = " + sceneType
                    + " ; scene.sceneCode = " + scene.sceneCode
                    + " ; supportWifiOpMode = " + supportWifiOpMode);
        }
        if (sceneType == 0) {
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setScene(scene.sceneCode);
            Mode mode = new Mode();
            mode.subMode = subModeScenes;
            final ModeController modeController = new ModeController(mode);

            // Bluetooth is tried first; the cloud path is used only when Bluetooth is not
            // connected and the cloud link is.
            if (UIType.suc.equals(bleUiType)) {
                this.runSingleControllers(modeController);
            } else if (UIType.suc.equals(wifiUiType)) {
                if (supportWifiOpMode) {
                    CmdPt cmdPt = new CmdPt("mode", modeController.getValue());
                    showLoadingDialog();
                    iotManager.writeCmd(cmdPt);
                }
            }
        } else if (sceneType == 1) {
            AbsMultipleControllerV14Scenes abs = ScenesOp.parseRgbScenes(scene.sceneCode, scene.sceneEffectStr);
            if (abs != null) {
                if (UIType.suc.equals(bleUiType)) {
                    this.runMultipleControllerV1(abs);
                } else if (UIType.suc.equals(wifiUiType)) {
                    if (supportWifiOpMode) {
                        List<byte[]> multipleBytes = MultipleBleBytes.toBytesV1(abs);
                        Mode mode = new Mode();
                        SubModeScenes subModeScenes = new SubModeScenes();
                        subModeScenes.setScene(abs.getSceneId());
                        mode.subMode = subModeScenes;
                        final ModeController modeController = new ModeController(mode);
                        // The scene-select mode packet goes after the effect packets in the same
                        // CmdPt, the same order used in setMode.
                        multipleBytes.add(modeController.getValue());
                        CmdPt cmdPt = new CmdPt("mode", multipleBytes);
                        showLoadingDialog();
                        iotManager.writeCmd(cmdPt);
                    }
                }
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("AdjustAc", "onChangeScenes() rgb指令解析出错!");
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickWifiCloseEvent(WifiCloseUI.WifiCloseClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onClickWifiCloseEvent()");
        }
        // Tapping the wifi-close panel opens the Bluetooth connect dialog, which also starts a
        // connection.
        this.showBleConnectDialog();
    }

    @Override
    protected void onDestroy() {
        // The guide is dismissed before the base class tears the activity down, so its hide event
        // is still dispatched.
        dismissDiyGuide();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume asks onEventDiyModeShowingChange to reload the DIY groups in the background.
        EventDiyModeShowingChange.post();
        // The cloud link is retried on resume only from the fail state and only when a network is
        // available.
        if (UIType.fail.equals(wifiUiType) && NetUtil.isNetworkAvailable(this)) {
            wifiUiType = UIType.ing;
            refreshUi();
            iotManager.resume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEffectClickEvent()");
        }
        // The DIY support set, and therefore the effect and mix code sets given to the effect
        // library, depends on whether the firmware counts as new in getDiySupport.
        DiySupportV1 diySupport = this.getDiySupport();
        EffectCodes effectCodes = diySupport.effectCodes;
        DiyEffectCodeSet diyEffectCodeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.startWithScenesLib(this, 0, info.getSku(), diyEffectCodeSet, true, true, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event2DIY) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEvent2AcDiyGroup()");
        }
        AcDiyGroup.start(this, info.getSku(), 0, getDiySupport(), 0, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBrightnessClickEvent(BrightnessUI.EventBrightnessClickEvent event) {
        // Over Bluetooth the brightness controller runs directly; over the cloud a CmdBrightness
        // is written and info.brightness is updated later in onWriteResult.
        final int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventBrightnessClickEvent() brightness = " + brightness);
        }
        if (UIType.suc.equals(bleUiType)) {
            this.runSingleControllers(new BrightnessController(brightness));
        } else if (UIType.suc.equals(wifiUiType)) {
            iotManager.writeCmd(new CmdBrightness(brightness));
            showLoadingDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeScenes(EventChangeScenes event) {
        // The event's sceneName is compared with the current sku, and the scene list is re-queried
        // only when they match and at least one channel is connected.
        final String sku = event.sceneName;
        final String skuCur = info.getSku();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventChangeScenes() sku = " + sku + " ; skuCur = " + skuCur);
        }
        //切换场景，重新查询场景列表
        if (!TextUtils.isEmpty(sku) && sku.equals(skuCur)) {
            if (UIType.suc.equals(bleUiType) || UIType.suc.equals(wifiUiType))
                EventSceneCheck4BleIotV1.post(new BleIotInfo(info.getSku()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectV1(ConnectUIV1.EventClickConnectV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventClickConnectV1()");
        }
        // For type 1, each channel that is in fail is restarted on its own; a channel in ing or
        // suc is left alone, and the UI is refreshed either way.
        if (event.type == 1) {
            //重连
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
    public void onEventColorEffect(EffectData.ColorEffect colorEffect) {
        // Posts 1 when neither channel is connected, 6 when a write was queued, and 0 when
        // applyColorEffect rejected the colours, for example when more than one was given.
        if (!UIType.suc.equals(bleUiType) && !UIType.suc.equals(wifiUiType)) {
            EventEffectSquareOpResult.postCode(1);
        } else {
            //写颜色逻辑
            boolean writeSuc = applyColorEffect(colorEffect.colorSet);
            EventEffectSquareOpResult.postCode(writeSuc ? 6 : 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDiyApply(EventDiyApply event) {
        DiyProtocol protocol = event.getProtocol();
        // applyDiyProtocol fails when no channel is connected, or when only the cloud is connected
        // and its firmware lacks operation support. The user then gets a toast and a failure
        // result is posted.
        boolean result = applyDiyProtocol(protocol);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyApply() applyDiyV0 = " + result);
        }
        if (!result) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol protocol = event.getProtocol();
        if (protocol != null) {
            // The DiyValue is stored before applying so that onEventDiyApplyResult can match its
            // diyCode later. If applying fails, it stays set until the next result event clears
            // it.
            pendingDiyValue = event.getDiyValue();
            //1 执行指令
            boolean result = applyDiyProtocol(protocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "onEventDiyApplyInModeShowing() applyDiyV0 = " + result);
            }
            if (result) {
                showLoadingDialog();
            }
        }
    }

    /**
     * With priority 100, EventBus delivers this result to this subscriber before lower-priority
     * subscribers on the same thread mode.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        int diyCode = event.getCode();
        boolean result = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyApplyResult() result = " + result + ' ' + "; diyCode = " + diyCode);
        }
        //处理自己触发应用的diy
        {
            // Example: pending diyCode 12 with event code 12 saves the key on success or shows a
            // toast on failure. Event code 15 does neither. In both cases pendingDiyValue is
            // cleared afterwards.
            boolean isPendingEvent = pendingDiyValue != null && pendingDiyValue.diyCode == diyCode;
            //如果是自己触发的事件
            if (isPendingEvent) {
                if (result) {
                    //直接存储记录
                    String diyValueKey = pendingDiyValue.getDiyValueKey();
                    // The saved record keeps the sku, the value key, the diy code and the flag
                    // code that DiyM maps from the effect code, so the last DIY can be reapplied
                    // later.
                    LastDiyConfig.read().saveLastDiyValueKey(info.getSku(), diyValueKey, diyCode, DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode));
                } else {
                    showToast(R.string.b2light_diy_apply_fail);
                }
            }
            pendingDiyValue = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        // Any create, edit or delete of a DIY effect re-runs checkDiyMode on the current mode,
        // which refreshes its groups and key if it is a DIY mode.
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyEffectOp() opType = " + opType);
        }
        //有任何变化，如创建，修改，删除，都有机会更新ui
        checkDiyMode(info.mode);
    }

    /**
     * 查询已有的diy组
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        // Runs on a background thread and builds the new list locally. The list is empty when no
        // DIY codes are set to show for this sku, or when the user has no token; otherwise it
        // holds the matching groups from DiyGroupConfig.
        List<DiyGroup> newGroups = new ArrayList<>();
        boolean isDiyModeShowingEmpty;
        final List<Integer> diyModeShowingDiyCodes = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(info.getSku(), 0);
        isDiyModeShowingEmpty = diyModeShowingDiyCodes == null || diyModeShowingDiyCodes.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyModeShowingChange() isEmpty = " + isDiyModeShowingEmpty);
        }
        //如果都是空的
        if (isDiyModeShowingEmpty) {
            //清空
            newGroups.clear();
        } else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "onEventDiyModeShowingChange() hadToken = " + hadToken);
            }
            if (!hadToken) {
                newGroups.clear();
            } else {
                DiySupportV1 diySupport = getDiySupport();
                List<DiyGroup> groups = DiyGroupConfig.read().getInDiyModeShowingGroups(0, diySupport, diyModeShowingDiyCodes);
                newGroups.clear();
                if (groups != null && !groups.isEmpty()) {
                    newGroups.addAll(groups);
                }
            }
        }
        //在主线程刷新UI
        this.runOnUiThread(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroups.clear();
                diyGroups.addAll(newGroups);
                refreshUi();
            }
        });

        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventEditScenes(EffectEvent.EventEditScenes event) {
        final String sku = event.name;
        final int categoryId = event.index;
        if (LogInfra.openLog()) {
            LogInfra.Log.w("AdjustAc", "onEventEditScenes:" + sku + "---categoryId:" + categoryId);
        }
        // The scene editor opens only when the event's name matches the current sku.
        if (info.getSku().equals(sku)) {
            EditScenesAc.startMyScenes(this, info.getSku(), 0, categoryId, true, true);
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeaderClick(HeaderUI.EventHeaderClick event) {
        final int clickType = event.type;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventHeaderClick() clickType = " + clickType);
        }
        // Type 2 starts the firmware update check. Type 1 sends the inverse of info.open, over
        // Bluetooth if connected, otherwise over the cloud with a loading dialog.
        if (clickType == 2) {
            //更新固件
            onUpdateConfirm();
        } else if (clickType == 1) {
            //开关
            //需要考虑蓝牙开关和wifi状态开关的不同
            if (UIType.suc.equals(bleUiType)) {
                //ble
                this.runSingleControllers(new SwitchController(!info.open));
            } else if (UIType.suc.equals(wifiUiType)) {
                //wifi
                sendCmd(new CmdTurn(!info.open));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventScenesEffect(EventScenesEffect event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w("AdjustAc", "onEventScenesEffect");
        }
        CategoryV1.SceneV1 scene = event.scene;
        int index = event.index;
        boolean writeSuc;
        int status;
        // Posts 5 when neither channel is connected. Otherwise it applies the scene at event.index
        // and posts 6 or 0 with status 101 for Bluetooth or 102 for the cloud.
        if (!UIType.suc.equals(bleUiType) && !UIType.suc.equals(wifiUiType)) {
            EventEffectSquareOpResult.postCode(5);
        } else {
            if (UIType.suc.equals(bleUiType)) {
                //写场景逻辑
                writeSuc = applySceneV0(scene, index);
                status = 101;
            } else {
                writeSuc = applySceneV1(scene, index);
                status = 102;
            }
            EventEffectSquareOpResult.postCodeAndStatus(writeSuc ? 6 : 0, status);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventServiceSceneFresh(EventServiceScenesFresh event) {
        final String sku = event.sku;
        final String skuCur = info.getSku();
        //切换场景，重新查询场景列表
        if (!TextUtils.isEmpty(sku) && sku.equals(skuCur)) {
            // Same re-query rule as onEventChangeScenes, but keyed on the event's sku field.
            if (UIType.suc.equals(bleUiType) || UIType.suc.equals(wifiUiType))
                EventSceneCheck4BleIotV1.post(new BleIotInfo(info.getSku()));
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion event) {
        // Runs on a background thread. It updates the firmware version and the mic support status
        // for it, but does not refresh the UI here.
        if (event.isSuccess()) {
            info.versionSoft = event.getSoftVersion();
            refreshSupport();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType event) {
        // The flag is acted on in the next ble_open render, which switches the pick-up type there.
        micPickUpMode = true;
        modeUi.switchMicPickUpMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWifiColorClickEvent(WifiColorUI.EventWifiColorClickEvent event) {
        final int clickType = event.type;
        final int value = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventWifiColorClickEvent() clickType = " + clickType);
        }
        // Type 2 writes a colour and type 1 writes a colour temperature, both only over the cloud,
        // since this panel appears only in the reduced Wi-Fi screen. Type 3 opens the Bluetooth
        // dialog instead.
        if (clickType == 2) {
            CmdColor cmdColor = new CmdColor(value);
            showLoadingDialog();
            iotManager.writeCmd(cmdColor);
        } else if (clickType == 1) {
            CmdColorTem cmdColorTem = new CmdColorTem(value);
            showLoadingDialog();
            iotManager.writeCmd(cmdColorTem);
        } else if (clickType == 3) {
            showBleConnectDialog();
        }
    }

    /**
     * 蓝牙已连接时，将麦克风颜色指令写到设备
     *
     * @param data
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController data) {
        // Ignored unless Bluetooth is connected and neither the "key_flag_updating" nor the
        // "key_flag_rebooting" flag is set.
        if (UIType.suc.equals(bleUiType)) {
            if (UtilFlag.instance.hasFlag("key_flag_updating")) return;
            if (UtilFlag.instance.hasFlag("key_flag_rebooting")) return;
            //直接蓝牙发送指令
            if (data.write2) {
                AbsMode absMode = new Mode();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AdjustAc", "onMicSetRgbController rgb:" + BleUtil.bytesToHex(data.data));
                }

                // With write2, the first three bytes of data.data are combined into one RGB colour
                // and sent as a plain colour mode, so data must hold at least three bytes. Without
                // it, the controller is queued unchanged.
                final int colorCur = UtilColor.fromRgbBytes(data.data[0], data.data[1], data.data[2]);
                absMode.subMode = SubModeColor.ofColor(colorCur);
                AbsSingleController modeController = new ModeController(absMode);
                readManager.addSingleController(modeController);
            } else {
                readManager.addSingleController(data);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMode(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onSubMode()");
        }
        // A Mode posted on the bus goes straight through setMode, with no DIY or scene-support
        // checks.
        this.setMode(mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent changeModeEvent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onChangeModeEvent()");
        }
        ISubMode subMode = changeModeEvent.getSubMode();

        // A DIY sub-mode always goes to changeDiyMode, which applies the last DIY value and stops
        // here, so DIY modes never reach setMode from this handler.
        boolean changeDiyMode = this.changeDiyMode(subMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
        }
        if (changeDiyMode) {
            return;
        }

        //需要对于场景是否支持进行判断
        ISubMode subModeNew = Support.checkScenesMode(subMode, info.getSku(), 1);
        if (subModeNew != null) {
            subMode = subModeNew;
        }

        Mode mode = new Mode();
        mode.subMode = subMode;
        this.setMode(mode);

        if (subMode instanceof SubModeScenes) {
            // Scene use is counted twice: once in total and once per scene, for example "scene_5"
            // for scene code 5.
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) subMode).getScene());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(CategoryV1.SceneV1 scene) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onChangeScenes()");
        }
        // Always applies the first light effect of the scene. On failure a hint is shown and the
        // loading dialog closed; on success over Bluetooth, onBleWrite closes it.
        if (UIType.suc.equals(bleUiType)) {
            showLoadingDialog();

            boolean writeSuc = applySceneV0(scene, 0);

            if (!writeSuc) {
                HintDialog1.create(this, ResUtil.getString(R.string.b2light_scenes_ble_not_support), ResUtil.getString(R.string.hint_done_got_it)).show();
                dismissLoadingDialog();
            }
        } else if (UIType.suc.equals(wifiUiType)) {
            showLoadingDialog();
            boolean writeSuc = applySceneV1(scene, 0);
            if (!writeSuc) {
                HintDialog1.create(this, ResUtil.getString(R.string.b2light_scenes_no_support_hint), ResUtil.getString(R.string.hint_done_got_it)).show();
                dismissLoadingDialog();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onTimerV1ClickEvent(TimerUIV1.EventTimerV1Click event) {
        final int type = event.code;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onTimerV2ClickEvent() type = " + type);
        }
        boolean supportWifiOpMode = isWifiOpModeSupported();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onTimerV1ClickEvent() supportWifiOpMode = " + supportWifiOpMode);
        }
        TimerInfo timerInfo = info.timerInfo;
        // Over Bluetooth, type 1 flips the timer's enabled state and keeps the current times and
        // repeat. Type 2 opens the time editor, but only while the timer is enabled.
        if (UIType.suc.equals(bleUiType)) {
            if (type == 1) {
                //定时器
                final AutoTimeController singleController = new AutoTimeController(0, !timerInfo.isOpen(), timerInfo.openHour, timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin, timerInfo.repeat);
                this.runSingleControllers(singleController);
            } else if (type == 2) {
                if (timerInfo.isOpen()) {
                    TimeDialogV1.create(this, timerInfo.openHour, timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin, false,
                            (openHour, openMin, closeHour, closeMin) -> setAutoTime(openHour, openMin, closeHour, closeMin))
                            .setEventKey("AdjustAc").show();
                }
            }
        } else if (UIType.suc.equals(wifiUiType)) {
            if (type == 1) {
                showLoadingDialog();
                // The cloud path changes a copy, so info.timerInfo changes only after
                // onWriteResult confirms a CmdTimer. Operation-capable firmware gets CmdTimerV1,
                // older firmware gets CmdTimer.
                TimerInfo timerInfoTemp = timerInfo.copy();
                timerInfoTemp.setOpen(!timerInfoTemp.isOpen());
                AbsCmd cmd = supportWifiOpMode ? new CmdTimerV1(timerInfoTemp) : new CmdTimer(timerInfoTemp);
                iotManager.writeCmd(cmd);
            } else if (type == 2) {
                if (timerInfo.isOpen()) {
                    TimeDialogV1.create(this, timerInfo.openHour, timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin, false,
                            (openHour, openMin, closeHour, closeMin) -> {
                                setTimerInfo(timerInfo, supportWifiOpMode, openHour, openMin, closeHour, closeMin);
                            })
                            .setEventKey("AdjustAc").show();
                }
            }
        }
    }

    /**
     * Used as the dialog's retry callback; it always reports true once the connection has been
     * started.
     */
    private boolean connectBleFromDialog() {
        bleConnectRequested = true;
        readManager.connectBle();
        return true;
    }

    private void showBleConnectDialog() {
        // With Bluetooth off the user only gets a toast. Otherwise, opening the dialog itself sets
        // its status to (true, false) and starts a connection.
        if (BleController.getInstance().isBluetoothEnabled()) {
            if (bleConnectDialog == null) {
                bleConnectDialog = BleConnectDialog.create(this, () -> connectBleFromDialog());
            }
            bleConnectDialog.show();
            bleConnectDialog.setStatus(true, false);
            bleConnectRequested = true;
            readManager.connectBle();
        } else {
            showToast(R.string.bluetooth_unable_des);
        }
    }

    private void adjustContainerHeight() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        // Posted to the scroll container so its height is read after layout. The connect panel
        // fills the whole height, and the wifi-close panel loses 208/375 of the screen width: a
        // 1080-px screen with 1800-px height gives 1800 - 599 = 1201.
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int height = scrollContainer.getHeight();
                View connectView = connectUi.getRootView();
                ViewGroup.LayoutParams connectLp = connectView.getLayoutParams();
                connectLp.height = height;
                connectView.setLayoutParams(connectLp);
                View wifiCloseView = wifiCloseUi.getRootView();
                ViewGroup.LayoutParams wifiCloseLp = wifiCloseView.getLayoutParams();
                wifiCloseLp.height = height - AppUtil.getScreenWidth() * 208 / 375;
                wifiCloseView.setLayoutParams(wifiCloseLp);
            }
        });
    }

    /**
     * Bluetooth only: the edited times are sent with the timer enabled and a repeat byte of 0.
     */
    private void setAutoTime(final int openHour, final int openMin, final int closeHour, final int closeMin) {
        runSingleControllers(new AutoTimeController(0, true, openHour, openMin, closeHour, closeMin, (byte) 0));
    }

    private void setTimerInfo(TimerInfo timerInfo, boolean supportWifiOpMode, int openHour, int openMin, int closeHour, int closeMin) {
        // Starts from a copy, so the enabled flag and repeat are kept and info.timerInfo stays
        // unchanged until the write result arrives.
        TimerInfo timerInfoTemp = timerInfo.copy();
        timerInfoTemp.openHour = openHour;
        timerInfoTemp.openMin = openMin;
        timerInfoTemp.closeHour = closeHour;
        timerInfoTemp.closeMin = closeMin;
        showLoadingDialog();
        AbsCmd cmd = supportWifiOpMode ? new CmdTimerV1(timerInfoTemp) : new CmdTimer(timerInfoTemp);
        iotManager.writeCmd(cmd);
    }

    private void sendCmd(final AbsCmd cmd) {
        // Cloud-only write with a loading dialog; Bluetooth paths call runSingleControllers
        // instead.
        showLoadingDialog();
        iotManager.writeCmd(cmd);
    }

    private void resetControllers() {
        // Over Bluetooth an AutoTimeController(0) is sent; over the cloud only an online check
        // runs; with neither connected nothing happens.
        if (UIType.suc.equals(bleUiType)) {
            final AbsSingleController[] singleControllers = new AbsSingleController[]{
                    new AutoTimeController(0),
            };
            this.readManager.sendControllers(singleControllers);
        } else {
            if (UIType.suc.equals(wifiUiType)) {
                iotManager.checkOnline();
            }
        }
    }

    private void setMode(Mode mode) {
        if (UIType.suc.equals(bleUiType)) {
            // Sku may build a multi-packet scene controller for this mode and firmware. When it
            // returns null, a plain ModeController is sent instead.
            AbsMultipleControllerV14Scenes abs = Sku.createScenesController(info.getSku(), info.versionSoft, mode);
            if (abs != null) {
                this.runMultipleControllerV1(abs);
            } else {
                this.runSingleControllers(new ModeController(mode));
            }
        } else if (UIType.suc.equals(wifiUiType)) {
            boolean supportWifiOpMode = isWifiOpModeSupported();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "setMode() supportWifiOpMode = " + supportWifiOpMode);
            }
            // Without cloud operation support, nothing is written for a mode change over the
            // cloud.
            if (supportWifiOpMode) {
                AbsMultipleControllerV14Scenes abs = Sku.createScenesController(info.getSku(), info.versionSoft, mode);
                if (abs != null) {
                    List<byte[]> multipleBytes = MultipleBleBytes.toBytesV1(abs);
                    Mode scenesMode = new Mode();
                    SubModeScenes subModeScenes = new SubModeScenes();
                    subModeScenes.setScene(abs.getSceneId());
                    scenesMode.subMode = subModeScenes;
                    // The scene-select packet is appended after the effect packets, the same order
                    // used in onChangeScenes.
                    multipleBytes.add(new ModeController(scenesMode).getValue());
                    CmdPt cmdPt = new CmdPt("mode", multipleBytes);
                    showLoadingDialog();
                    iotManager.writeCmd(cmdPt);
                } else {
                    ISubMode subMode = mode.subMode;
                    if (subMode instanceof SubModeColor) {
                        SubModeColor subModeColor = (SubModeColor) subMode;
                        // A multi colour sub-mode is sent as a colour temperature from its second
                        // colour; otherwise its single colour goes out as CmdColor.
                        boolean ctOpen = subModeColor.isMulti();
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i("AdjustAc", "setMode() ctOpen = " + ctOpen);
                        }
                        AbsCmd cmd = ctOpen ? new CmdColorTem(subModeColor.getSecondColor()) : new CmdColor(subModeColor.getColor());
                        showLoadingDialog();
                        iotManager.writeCmd(cmd);
                    } else {
                        AbsController modeController = new ModeController(mode);
                        CmdPt cmdPt = new CmdPt("mode", modeController.getValue());
                        showLoadingDialog();
                        iotManager.writeCmd(cmdPt);
                    }
                }
            }
        }
    }

    private void dismissDiyGuide() {
        // Only a guide this screen opened is hidden, and the flag makes repeated calls send a
        // single hide event.
        if (diyGuideShowing) {
            diyGuideShowing = false;
            GuideDialog.dispatchHideEvent("AdjustAc");
        }
    }

    private boolean isWifiOpModeSupported() {
        // Cloud operation support is decided by the Wi-Fi firmware version, unlike DIY and scene
        // support, which use the Bluetooth version.
        final boolean support = Sku.isSoftVersionSupported(info.getSku(), info.getWifiSoftVersion());
        return support;
    }

    private void refreshSupport() {
        final String versionSoft = info.versionSoft;
        // Called at init and after each firmware-version event, so mic support tracks the current
        // Bluetooth firmware.
        Support.updateMicStatus(info.getSku(), info.getDevice(), versionSoft);
    }

    /**
     * 按音乐模式版本切换音乐子模式
     */
    private void switchMusicVersion(int musicMode) {
        AbsMode mode = info.mode;
        if (mode != null) {
            final ISubMode subMode = mode.subMode;
            // Level 1 turns SubModeMusic into a new SubModeMusicV1, and level 0 turns it back. The
            // replacement is a fresh default instance, with nothing copied from the old one; any
            // other level or sub-mode is left as is.
            if (musicMode == 1 && subMode instanceof SubModeMusic) {
                SubModeMusicV1 musicV1 = new SubModeMusicV1();
                mode.subMode = musicV1;
            } else if (musicMode == 0) {
                if (subMode instanceof SubModeMusicV1) {
                    SubModeMusic musicV1 = new SubModeMusic();
                    mode.subMode = musicV1;
                }
            }
        }
    }

    //当前是场景模式时，判断该场景是否支持
    private boolean isScenesSupported() {
        // Non-scene modes count as supported. A scene is checked with Support.isRgbSupported,
        // using whether the firmware's scene version flag is 1.
        boolean scenesSupported = true;
        AbsMode mode = info.mode;
        if (mode != null) {
            final ISubMode subMode = mode.subMode;
            if (subMode instanceof SubModeScenes) {
                int scene = ((SubModeScenes) subMode).getScene();
                int scenesVersionFlag = Sku.getScenesVersionFlag(info.versionSoft);
                final boolean rgbSupported = Support.isRgbSupported(info.getSku(), scene, scenesVersionFlag == 1);
                scenesSupported = rgbSupported;
            }
        }
        return scenesSupported;
    }

    private boolean applyColorEffect(int[] colors) {
        boolean writeSuc = false;
        // Null or empty input returns false, and so does more than one colour. Exactly one colour
        // is sent, and true means the write was queued, not confirmed.
        if (colors != null && colors.length != 0) {
            int colorLen = colors.length;
            boolean singleColor = colors.length == 1;
            if (!singleColor) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("AdjustAc", "颜色数量不支持:" + colorLen);
                }
                return false;

            } else {
                if (UIType.suc.equals(bleUiType)) {
                    Mode mode = new Mode();
                    SubModeColor subModeColor = SubModeColor.ofColor(colors[0]);
                    mode.subMode = subModeColor;
                    final ModeController modeController = new ModeController(mode);
                    //直接蓝牙发送指令
                    this.runSingleControllers(modeController);
                } else {
                    CmdColor cmdColor = new CmdColor(colors[0]);
                    showLoadingDialog();
                    iotManager.writeCmd(cmdColor);
                }
                writeSuc = true;
            }
        }
        return writeSuc;
    }

    /**
     * 控制设备应用diy指令
     *
     * @param protocol
     * @return
     */
    private boolean applyDiyProtocol(@NonNull DiyProtocol protocol) {
        boolean result = false;

        boolean supportWifiOpMode = isWifiOpModeSupported();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "applyDiyV0() supportWifiOpMode = " + supportWifiOpMode);
        }
        // Over Bluetooth the protocol is sent as a multi-packet DIY controller. Over the cloud,
        // pendingDiyCode is set from the protocol's effect code before the write, so pt results
        // can be matched back to this apply.
        if (UIType.suc.equals(bleUiType)) {
            final MultipleDiyController multipleDiyController = new MultipleDiyController(protocol);
            readManager.sendMultipleController(multipleDiyController);
            result = true;
        } else if (UIType.suc.equals(wifiUiType)) {
            if (supportWifiOpMode) {
                CmdPt cmdPt = CmdPt.getDiyPtotocol(protocol);
                pendingDiyCode = protocol.getEffectCode();
                iotManager.writeCmd(cmdPt);
                result = true;
            }
        }
        return result;
    }

    private boolean applySceneV0(final CategoryV1.SceneV1 scene, final int position) {
        boolean writeSuc = false;
        // The position indexes scene.lightEffects, so it must lie within that list.
        // Support.isDefaultMode then decides from scene type and minimum command version whether
        // the firmware can run it at all.
        int minVersionSoft = scene.lightEffects.get(position).getCmdVersion(info.getSku());
        int sceneType = scene.sceneType;
        int sceneCode = scene.lightEffects.get(position).sceneCode;
        boolean isDefaultMode = Support.isDefaultMode(sceneType, minVersionSoft, info.getSku(), info.versionSoft);
        //不支持的场景，无法操作
        if (!isDefaultMode) {
            writeSuc = false;
        } else {
            String scenesParam = scene.lightEffects.get(position).getScenesParam(info.getSku());
            if (sceneType == 0) {
                SubModeScenes subModeScenes = new SubModeScenes();
                subModeScenes.setScene(sceneCode);
                Mode mode = new Mode();
                mode.subMode = subModeScenes;
                final ModeController modeController = new ModeController(mode);
                //直接蓝牙发送指令
                Ble.bleInstance.startControllers(modeController);
                writeSuc = true;
                ScenesOp.checkScenesHint3(this, scene, position);
            } else if (sceneType == 1) {
                final AbsMultipleControllerV14Scenes abs = ScenesOp.parseRgbScenes(sceneCode, scenesParam);
                if (abs != null) {
                    this.readManager.sendMultipleControllerV1(abs);
                    writeSuc = true;
                    ScenesOp.checkScenesHint3(this, scene, position);
                } else {
                    writeSuc = false;
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e("AdjustAc", "onChangeScenes() rgb指令解析出错!");
                    }
                }
            } else if (sceneType == 2) {
                // Type 2 uses the RGBIC parser and type 1 the RGB parser. Any other type leaves
                // the result false without sending.
                final AbsMultipleControllerV14Scenes abs = ScenesOp.parseRgbicScenes(sceneCode, scenesParam);
                if (abs != null) {
                    this.readManager.sendMultipleControllerV1(abs);
                    writeSuc = true;
                    ScenesOp.checkScenesHint3(this, scene, position);
                } else {
                    writeSuc = false;
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e("AdjustAc", "onChangeScenes() rgbic指令解析出错!");
                    }
                }
            }
        }
        return writeSuc;
    }

    /**
     * Cloud counterpart of applySceneV0. Types 1 and 2 need both a parsed controller and a
     * non-null pt from getNewScenesCmdPt, and this method never opens a loading dialog itself.
     */
    private boolean applySceneV1(final CategoryV1.SceneV1 scene, final int position) {
        boolean writeSuc = false;
        int minVersionSoft = scene.lightEffects.get(position).getCmdVersion(info.getSku());
        int sceneType = scene.sceneType;
        int sceneCode = scene.lightEffects.get(position).sceneCode;
        boolean isDefaultMode = Support.isDefaultMode(sceneType, minVersionSoft, info.getSku(), info.versionSoft);
        //不支持的场景，无法操作
        if (!isDefaultMode) {
            writeSuc = false;
        } else {
            String scenesParam = scene.lightEffects.get(position).getScenesParam(info.getSku());
            if (sceneType == 0) {
                SubModeScenes subModeScenes = new SubModeScenes();
                subModeScenes.setScene(sceneCode);
                Mode mode = new Mode();
                mode.subMode = subModeScenes;
                final ModeController modeController = new ModeController(mode);
                CmdPt cmdPt = new CmdPt("mode", modeController.getValue());
                iotManager.writeCmd(cmdPt);
                writeSuc = true;
                ScenesOp.checkScenesHint3(this, scene, position);
            } else if (sceneType == 1) {
                final AbsMultipleControllerV14Scenes abs = ScenesOp.parseRgbScenes(sceneCode, scenesParam);
                if (abs != null) {
                    //解析为指令
                    final CmdPt newScenesCmdPt = CmdPt.getNewScenesCmdPt(abs);
                    if (newScenesCmdPt != null) {
                        writeSuc = true;
                        //发送iot指令
                        iotManager.writeCmd(newScenesCmdPt);
                        ScenesOp.checkScenesHint3(this, scene, position);
                    }
                }
                if (!writeSuc) {
                    writeSuc = false;
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e("AdjustAc", "scenesEffect4Iot() rgb指令解析出错!");
                    }
                }
            } else if (sceneType == 2) {
                final AbsMultipleControllerV14Scenes abs = ScenesOp.parseRgbicScenes(sceneCode, scenesParam);
                if (abs != null) {
                    //解析为指令
                    final CmdPt newScenesCmdPt = CmdPt.getNewScenesCmdPt(abs);
                    if (newScenesCmdPt != null) {
                        writeSuc = true;
                        //发送iot指令
                        iotManager.writeCmd(newScenesCmdPt);
                        ScenesOp.checkScenesHint3(this, scene, position);
                    }
                }
                if (!writeSuc) {
                    writeSuc = false;
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e("AdjustAc", "scenesEffect4Iot() rgbic指令解析出错!");
                    }
                }
            }
        }
        return writeSuc;
    }

    //切换到diy模式时，应用上次的diy
    private boolean changeDiyMode(ISubMode subMode) {
        // Returns true for every SubModeNewDiy, whatever getLastDiyValue finds. The DIY key read
        // here was stored on the sub-mode by checkDiyModeInfo.
        boolean changeDiyMode = false;
        if (subMode instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            final String diyValueKey = ((SubModeNewDiy) subMode).getDiyValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }
            // The list of DIY codes set to show is queried only for a user with a token; without
            // one, null is passed to getLastDiyValue.
            final List<Integer> deviceInDiyModeShowing = hadToken ?
                    DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(info.getSku(), 0)
                    : null;
            DiyValue diyValue4Apply = DiyGroupConfig.read().getLastDiyValue(
                    hadToken,
                    getDiySupport(),
                    diyValueKey,
                    deviceInDiyModeShowing, 0
            );
            Util4Diy.applyDiy(diyValue4Apply);
            changeDiyMode = true;
        }
        return changeDiyMode;
    }

    private void updateMusicUi() {
        if (modeUi instanceof ModeUiV1) {
            // One firmware-derived level drives both the mode panel's music options and the
            // conversion of the current music sub-mode, so the two stay consistent.
            int newMusicVersion = Sku.getVersionLevel(info.getSku(), info.versionSoft);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "updateUi() newMusicVersion = " + newMusicVersion);
            }
            ((ModeUiV1) modeUi).setSupportNewMusicMode(newMusicVersion);
            this.switchMusicVersion(newMusicVersion);
        }
    }

    private void updateScenesUi() {
        if (modeUi instanceof ModeUiV1) {
            // The scene version flag depends only on the Bluetooth firmware version.
            int scenesModeVersion = Sku.getScenesVersionFlag(info.versionSoft);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdjustAc", "checkScenesMode() scenesModeVersion = " + scenesModeVersion);
            }
            ((ModeUiV1) modeUi).setScenesModeVersion(scenesModeVersion);
        }
    }

    /**
     * 当前为diy模式时，检测diy模式的相关数据
     *
     * @param mode
     */
    private void checkDiyMode(final AbsMode mode) {
        // Null or non-DIY modes return at once; only a SubModeNewDiy gets its groups and key
        // refreshed.
        if (mode == null) {
            return;
        }
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            SubModeNewDiy diy = (SubModeNewDiy) subMode;
            checkDiyModeInfo(diy);
        } else {
            return;
        }

    }

    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        // The guide is shown at most once per activity instance. diyGuideShowing lets
        // dismissDiyGuide know that a hide event is needed.
        if (hadDiyGuide) {
            return;
        }
        hadDiyGuide = true;
        diyGuideShowing = true;
        Util4Diy.showDiyModeChange4Guide(this, "AdjustAc");
    }

    private DiySupportV1 getDiySupport() {
        // New firmware uses the main DIY support set and older firmware the alternate one. The
        // same test chooses the mix flag in checkDiyModeInfo.
        DiySupportV1 diyRes = Sku.isSoftVersionNew(info.versionSoft) ? Diy.getMainSupport() : Diy.getAltSupport();
        return diyRes;
    }

    /**
     * 检测diy模式的相关数据到diyValueKey上
     *
     * @param subMode
     */
    private void checkDiyModeInfo(SubModeNewDiy subMode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "checkDiyModeInfo()");
        }
        if (subMode == null) {
            return;
        }
        //设置组的相关信息
        subMode.setGroups(this.diyGroups);
        //获得当前的diyCode
        final int diyCode = subMode.getDiyCode();
        // Mix support is 1 for new firmware and 0 otherwise. It goes with the sku and diyCode into
        // Diy.getEffectCode to build the key for the last-applied value.
        final boolean softVersionNew = Sku.isSoftVersionNew(info.versionSoft);
        //mixFlag的计算
        final boolean supportMix = softVersionNew;
        //更新生效的diyValue
        final String lastDiyApplyKey = Diy.getEffectCode(supportMix ? 1 : 0, info.getSku(), diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "checkDiyModeInfo() diyCode = " + diyCode + " ; supportMix = " + supportMix + " ; lastDiyApplyKey = " + lastDiyApplyKey);
        }
        // changeDiyMode reads this key back when the user switches to DIY.
        subMode.setDiyValueKey(lastDiyApplyKey);
    }

}
