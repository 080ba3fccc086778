/*
 * Drives the control panel for a light string that can be reached over Bluetooth or over an IoT
 * cloud channel. It builds the effect, timer, brightness and mode views once, and most user
 * actions then go to whichever channel is usable, with Bluetooth checked first. Actions arrive as
 * EventBus events. Each handler builds a controller or command, passes it to bleOp or iotOp, and
 * usually shows a keyed loading dialog. Results come back through the bleOpResult and iotOpResult
 * callbacks, which update bleIotInfo, the shared extState and the uiTypeBle/uiTypeIot flags, then
 * call refreshUi so checkUi can decide which views to show and what to report to uiResult. layout
 * creates the views those steps rely on, and destroy releases the bus and both channels at most
 * once.
 */
package com.lanronia.dreamcolorlightv2.adjust.v1;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.util.Base64Utils;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.guide.GuideDialog;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.adjust.EventSleepUpdate;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.club.EventColorStrip;
import com.lanronia.base2light.ac.diy.DiyGraffitiV2;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.EventDiyApply;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ac.diy.EventDiyApplyV2;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v1.EventDiyEffectOp;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;
import com.lanronia.base2light.ac.diy.v2.DiyTemplate;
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
import com.lanronia.base2light.ac.update.OtaUpdateAcV2;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.ScenesRgb;
import com.lanronia.base2light.ble.ScenesRgbIC;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14DiyTemplate;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.MultiDiyGraffitiController;
import com.lanronia.base2light.ble.controller.MultipleDiyControllerV1;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.base2light.ble.controller.NewTimerV1Controller;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.SyncTimeController;
import com.lanronia.base2light.ble.controller.SyncTimeInfo;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.base2light.ble.mic.controller.EventSwitchMicPickUpType;
import com.lanronia.base2light.ble.mic.controller.MicSetRgbController;
import com.lanronia.base2light.ble.ota.OtaType;
import com.lanronia.base2light.ble.ota.v2.EventOtaPrepareOp;
import com.lanronia.base2light.ble.ota.v2.OtaFlagV2;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.ble.scenes.EditScenesAc;
import com.lanronia.base2light.ble.scenes.EventChangeScenes;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.iot.ResultBrightness;
import com.lanronia.base2light.iot.ResultColorWc;
import com.lanronia.base2light.light.EventServiceScenesFresh;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.EventSceneCheck4BleIotV1;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4BleIot;
import com.lanronia.base2light.pact.ble.IBleOpResult;
import com.lanronia.base2light.pact.iot.IIotOpResultV1;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.dreamcolorlightv2.R;
import com.lanronia.dreamcolorlightv2.adjust.Diy;
import com.lanronia.dreamcolorlightv2.ble.BulbStringColorController;
import com.lanronia.dreamcolorlightv2.ble.BulbStringColorControllerV2;
import com.lanronia.dreamcolorlightv2.ble.EventChangeGradual;
import com.lanronia.dreamcolorlightv2.ble.Gradual4BleWifiController;
import com.lanronia.dreamcolorlightv2.ble.Mode;
import com.lanronia.dreamcolorlightv2.ble.ModeController;
import com.lanronia.dreamcolorlightv2.ble.OtaPrepareController;
import com.lanronia.dreamcolorlightv2.ble.SubModeColor;
import com.lanronia.dreamcolorlightv2.ble.SubModeColorV2;
import com.lanronia.dreamcolorlightv2.ble.SubModeNewDiy;
import com.lanronia.dreamcolorlightv2.ble.SubModeScenes;
import com.lanronia.dreamcolorlightv2.iot.Cmd;
import com.lanronia.dreamcolorlightv2.iot.CmdBrightness;
import com.lanronia.dreamcolorlightv2.iot.CmdColorWc;
import com.lanronia.dreamcolorlightv2.iot.CmdPtReal;
import com.lanronia.dreamcolorlightv2.iot.CmdStatus;
import com.lanronia.dreamcolorlightv2.iot.CmdStatusV0;
import com.lanronia.dreamcolorlightv2.iot.CmdTurn;
import com.lanronia.dreamcolorlightv2.iot.ResultPt;
import com.lanronia.dreamcolorlightv2.pact.Support;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.EffectUI;
import com.lanronia.ui.component.NewTimerUI;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UiV2 implements IUi {
    private Activity activity;
    /**
     * Device state that is not kept in bleIotInfo: brightness, gradual flag, the four timers,
     * wake-up and sleep info, and wifi versions. The same instance is passed to BleOpV2, so the
     * Bluetooth side and this class read and write one shared object.
     */
    private ExtV1 extState = new ExtV1();
    /**
     * Receives the combined connection verdict from checkUi and supplies the current
     * BluetoothDevice when a Bluetooth session is (re)started. Every use is null-checked.
     */
    private IUiResult4BleIot uiResult;
    private BleIotInfo bleIotInfo;
    private BleOpV2 bleOp;
    private IotOpV1 iotOp;
    /**
     * Set on the first layout call so that later calls, for example after the activity is
     * recreated, reuse the views instead of adding them again.
     */
    private boolean layoutDone;
    /**
     * Per-channel state. It is set to -1 when a connection attempt starts, 1 once device info has
     * arrived (Bluetooth infoOver, or a parsed IoT status), and 2 when the channel failed. checkUi
     * combines the two values.
     */
    private int uiTypeBle = -1;
    private int uiTypeIot = -1;
    /**
     * Shared by iotUnableCheckIot and iotUnableCheckBle, so the two fallbacks together allow at
     * most two retries. checkUi resets it to 0 once the state is conclusive, either at least one
     * channel at 1 or both at 2.
     */
    private int retryCount;
    /**
     * Latches true in destroy. checkUi returns early once it is set, so late callbacks do not
     * touch views that have been released.
     */
    private boolean destroyed;
    private BrightnessUI brightnessUi;
    private EffectUI effectUi;
    private NewTimerUI timerUi;
    private AbsMode4UIV1 modeUi;
    /**
     * A one-shot flag set by the mic pick-up switch event. The next checkUi that shows the mode
     * view uses it to toggle the mic mode, and checkUi clears it at its end whatever branch ran.
     */
    private boolean micSwitching;
    /**
     * Only changed on the main thread, inside the runnable posted from
     * onEventDiyModeShowingChange. checkDiyModeInfo hands this same list to SubModeNewDiy.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * Bound to the main looper so work computed on the EventBus background thread can be moved
     * back to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The DIY value being applied from the mode-showing screen. onEventDiyApplyResult saves it as
     * the last used DIY only if the result's code matches its diyCode, and clears it after any
     * result.
     */
    private DiyValue pendingDiyValue;
    /**
     * Set only by the IoT branch of applyDiyV2. parseWritePt uses them to recognise a scenes echo
     * whose code equals the template code and turn it back into the DIY mode. They return to -1
     * after that check or after any Bluetooth write.
     */
    private int pendingDiyCode = -1;
    private int pendingDiyTemplateCode = -1;
    /**
     * True while a DIY guide dialog started here may still be visible. dismissGuide sends the hide
     * event only then. hadDiyGuide limits the guide to one show for the life of this object.
     */
    private boolean diyGuidePending;
    private boolean hadDiyGuide = false;

    /**
     * Only stores references and creates the two channel wrappers. No connection starts until
     * layout calls startOpComm.
     */
    public UiV2(IUiResult4BleIot uiResult, BleIotInfo bleIotInfo) {
        this.uiResult = uiResult;
        this.bleIotInfo = bleIotInfo;

        bleOp = new BleOpV2(bleIotInfo, extState);
        iotOp = new IotOpV1();
    }

    @Override
    public void toUpdateAc(@NonNull AppCompatActivity activity) {
        // Update needs both a pending firmware version and a live Bluetooth session. Over IoT
        // alone nothing is launched.
        if (bleIotInfo.canUpdate() && bleOp.isOpCommEnable()) {
          int skuIcon = ThemeM.getSkuIconBySpec(bleIotInfo.sku, bleIotInfo.spec);
            // The hardware version chooses between the two OTA activities. Both get the same sku,
            // name, soft version, icon and check version.
            if (OtaType.isBKOtaV1(bleIotInfo.versionHard)) {
                OtaUpdateAcV2.launch(activity, bleIotInfo.sku, bleIotInfo.deviceName, bleIotInfo.versionSoft, skuIcon, bleIotInfo.checkVersion);
            } else {
                OtaUpdateAcV1.launch(activity, bleIotInfo.sku, bleIotInfo.deviceName, bleIotInfo.versionSoft, skuIcon, bleIotInfo.checkVersion);
            }
        }
    }

    @Override
    public boolean isSupportProtocol(int pactType, int pactCode) {
        // Linear scan over Support.altProtocols. It returns on the first protocol that matches the
        // type/code pair, and an empty table gives false.
        for (Protocol protocol : Support.altProtocols) {
            if (protocol.matches(pactType, pactCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout layout, int bottomId) {
        // Bus registration and the mic-status push are repeated on every layout call.
        // registerEventBus checks isRegistered, so repeated calls do not register twice.
        registerEventBus(true);
        sendDeviceInfo();
        this.activity = activity;

        if (!layoutDone) {
            layoutDone = true;
          // Only ids[0], ids[1], ids[3] and ids[4] are used, as ids 100, 101, 103 and 104. Each
          // view needs an id so the next view's BELOW rule can point at it.
          int[] ids = {100, 101, 102, 103, 104, 105};
            //效果
          effectUi = new EffectUI(activity);
            View effectUiRootView = effectUi.getRootView();
            effectUiRootView.setId(ids[4]);
            // The effect view goes directly below bottomId, and the others stack under it in
            // order: timer, brightness, mode. The top margin scales with screen width. For a 1080
            // px wide screen, 1080 * 16 / 750 = 23 with integer division, and the later views get
            // 1080 * 5 / 375 = 14.
            addViewBelow(layout, effectUiRootView, bottomId, effectUi.getHeight(),
                    effectUi.getWidth(), AppUtil.getScreenWidth() * 16 / 750);
            //定时
            timerUi = new NewTimerUI(activity);
            View timerUiRootView = timerUi.getRootView();
            timerUiRootView.setId(ids[0]);
            addViewBelow(layout, timerUiRootView, effectUiRootView.getId(), timerUi.getHeight(),
                    timerUi.getWidth(), AppUtil.getScreenWidth() * 5 / 375);
            //亮度
            brightnessUi = new BrightnessUI(activity, 100, 1, false);
            View brightnessUIRootView = brightnessUi.getRootView();
            brightnessUIRootView.setId(ids[1]);
            addViewBelow(layout, brightnessUIRootView, timerUiRootView.getId(), brightnessUi.getHeight(),
                    brightnessUi.getWidth(), AppUtil.getScreenWidth() * 5 / 375);
            //模式
            modeUi = new ModeUiV2(activity, bleIotInfo.sku, bleIotInfo.device, bleIotInfo.goodsType);
            View modeUiFucView = modeUi.getFucView();
            modeUiFucView.setId(ids[3]);
            addViewBelow(layout, modeUiFucView, brightnessUIRootView.getId(),
                    modeUi.getWidth(), modeUi.getHeight(), AppUtil.getScreenWidth() * 5 / 375);
        }
        // The result callbacks are attached on every layout call, before startOpComm, so replies
        // to the connection attempts made there reach this object.
        bleOp.setOpResult(bleOpResult);
        iotOp.setOpResult(iotOpResult);

        // Starts whichever channel is not yet enabled and refreshes the views. Posting
        // EventDiyModeShowingChange afterwards triggers the background reload of the DIY groups
        // for this device.
        startOpComm();

        EventDiyModeShowingChange.post();
    }

    @Override
    public void onOffChange() {
        // The new state is the negation of bleIotInfo.open, so a stale open flag sends the wrong
        // command. With neither channel enabled the tap does nothing, and no loading dialog
        // appears.
        if (bleOp.isOpCommEnable()) {
            //蓝牙优先
            showLoading();
            SwitchController controller = new SwitchController(!bleIotInfo.open);
            bleOp.executeOp(controller);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            CmdTurn cmdTurn = new CmdTurn(!bleIotInfo.open);
            iotOp.writeCmd(cmdTurn);
        }
    }

    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "uiLost() layoutSuc = " + layoutDone
                    + " ; uiTypeIot = " + uiTypeIot + " ; uiTypeBle = " + uiTypeBle);
        }
        // Acts only if the layout exists and at least one channel was live. Both channels are
        // forced to 2, and checkUi(false) then hides the views and destroys both ops without
        // reporting to uiResult.
        if (layoutDone && (uiTypeIot == 1 || uiTypeBle == 1)) {
            uiTypeBle = 2;
            uiTypeIot = 2;
            checkUi(false);
        }
        dismissGuide();
    }

    @Override
    public void destroy() {
        // The guard makes a second destroy a no-op. It also keeps the destroyed flag, which
        // checkUi reads, true from then on.
        if (!destroyed) {
            destroyed = true;
            registerEventBus(false);
            bleOp.destroy();
            iotOp.destroy();
            hideLoading();
            // Cleared before the view destroys. Later showLoading or dialog calls get a null
            // activity.
            activity = null;
            if (timerUi != null) {
                timerUi.destroy();
            }
            if (brightnessUi != null) {
                brightnessUi.destroy();
            }
            if (modeUi != null) {
                modeUi.onDestroy();
            }
            if (effectUi != null) {
                effectUi.destroy();
            }
          dismissGuide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onBrightnessEndEvent() brightness = " + brightness);
        }
        // Bluetooth first, then IoT. The value from the brightness view is sent as-is, and nothing
        // is sent when both channels are down.
        if (bleOp.isOpCommEnable()) {
            showLoading();
            BrightnessController controller = new BrightnessController(brightness);
            bleOp.executeOp(controller);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            CmdBrightness cmdBrightness = new CmdBrightness(brightness);
            iotOp.writeCmd(cmdBrightness);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onChangeModeEvent()");
        }
        // When the event carries a non-zero colour and Bluetooth is up, this sends that colour
        // first and may replace the event's sub-mode, so the getSubMode call below must come after
        // it.
        applyChangeModeEvent(event);
        ISubMode subMode = event.getSubMode();
        // A DIY sub-mode is handled entirely by changeDiyMode, which applies the stored DIY value,
        // so the generic mode change below is skipped.
        boolean changeDiyMode = changeDiyMode(subMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
        }
        if (changeDiyMode) {
            return;
        }
        // Support may replace the requested sub-mode with a scenes variant that fits the device's
        // versions and available channels. A null return keeps the request unchanged.
        final ISubMode subModeNewV = Support.checkScenesModeEffect(subMode, bleIotInfo.sku, bleIotInfo.goodsType,
                bleIotInfo.pactType, bleIotInfo.pactCode, getScenesModeVersion(), bleOp.isOpCommEnable(),
                bleIotInfo.versionSoft, bleIotInfo.versionHard, iotOp.isOpCommEnable(), extState.wifiSoftVersion, extState.wifiHardVersion);
        if (subModeNewV != null) {
            subMode = subModeNewV;
        }
        Mode mode = new Mode();
        mode.subMode = subMode;
        changeMode(mode);
        // Analytics records a general scene-mode count and a per-scene count keyed by scene code.
        if (subMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
          AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) subMode).getSceneCode());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController controller) {
        // Only Bluetooth is used for mic colour updates. They are dropped while an update or
        // reboot flag is set, so frequent mic frames do not interfere with those operations.
        if (bleOp.isOpCommEnable()) {
            if (UtilFlag.INSTANCE.hasFlag("key_flag_updating"))
                return;
            if (UtilFlag.INSTANCE.hasFlag("key_flag_rebooting"))
                return;

            // With write2 the first three data bytes are read as R, G, B and sent as a
            // uniform-colour mode. Otherwise the mic controller itself is written.
            if (controller.write2) {
                Mode mode = new Mode();
                mode.subMode = SubModeColor.ofUniformColor(UtilColor.fromRgbBytes(controller.data[0], controller.data[1], controller.data[2]));
                bleOp.executeSingleOp(new ModeController(mode));
            } else {
                bleOp.executeSingleOp(controller);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(CategoryV1.SceneV1 scene) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onChangeScenes()");
        }
        int sceneType = scene.sceneType;
        // The log uses the first light effect's code, so lightEffects must not be empty. On an
        // empty list get(0) throws before anything is sent.
        int sceneCode = scene.lightEffects.get(0).sceneCode;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onChangeScenes() sceneType = " + sceneType + " ; scene.sceneCode = " + sceneCode);
        }

        if (bleOp.isOpCommEnable()) {
            showLoading();
            // Index 0 picks the first light effect. A false result means the scene type or version
            // is not supported, so the loading dialog is closed and a hint is shown instead.
            if (!applySceneBle(scene, 0)) {
                HintDialog1.create(activity, ResUtil.getString(R.string.b2light_scenes_ble_not_support), ResUtil.getString(R.string.hint_done_got_it)).show();
                hideLoading();
            }
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            if (!applySceneIot(scene, 0)) {
                HintDialog1.create(activity, ResUtil.getString(R.string.b2light_scenes_no_support_hint), ResUtil.getString(R.string.hint_done_got_it)).show();
                hideLoading();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onModeV1Event()");
        }
        changeMode(mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onUpdateTimeEvent()");
        }
        syncTime();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerClickEvent(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onNewTimerClickEvent()");
        }
        // Opens the timer screen with the current wake-up and sleep info and the four timer slots
        // from extState, each converted to the NewTimerV1 form that screen uses.
        NewShowTimerAcV1.start(activity, bleIotInfo.sku, extState.wakeUpInfo, extState.sleepInfo,
                NewTimerV1.fromTimer(extState.timerStart), NewTimerV1.fromTimer(extState.timerStop),
                NewTimerV1.fromTimer(extState.timerWeekly), NewTimerV1.fromTimer(extState.timerRepeat)
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 event) {
        int group = event.getIndex();
        NewTimerV1 newTimerV1 = event.getTimer();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onNewTimerSetEventV1() group = " + group);
        }
        if (bleOp.isOpCommEnable()) {
            // check() normalises the timer before it is converted. The IoT path wraps the same
            // Bluetooth controller bytes in a ptReal command, so both channels send identical
            // payloads.
            newTimerV1.check();
            NewTimerV1Controller timerController = new NewTimerV1Controller(group, NewTimerV1.toTimer(newTimerV1));
            bleOp.executeOp(timerController);
        } else if (iotOp.isOpCommEnable()) {
            newTimerV1.check();
            NewTimerV1Controller timerController = new NewTimerV1Controller(group, NewTimerV1.toTimer(newTimerV1));
            CmdPtReal cmdPtReal = new CmdPtReal(timerController);
            iotOp.writeCmd(cmdPtReal);
        } else {
            // With no channel the failure is both toasted and posted, so the timer screen can
            // leave its waiting state.
            toastRes(R.string.b2light_aal_light_connect_label_error);
            TimerResultEvent.postFailure(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType event) {
        // Only the flag is set here. checkUi reads it on the next refresh that shows the mode view
        // to toggle the phone mic mode.
        micSwitching = true;
        modeUi.switchMicPickUpMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent event) {
        WakeUpInfo info = event.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onNewWakeupSetEvent() info = " + info.toString());
        }
        if (bleOp.isOpCommEnable()) {
            info.check();
            // The controller is built from the checked info. Both channels share it, and the IoT
            // side wraps it in a ptReal command.
            WakeUpController wake = new WakeUpController(info.enable, info.endBri, info.wakeHour, info.wakeMin, info.repeat, info.wakeTime);
            bleOp.executeOp(wake);
        } else if (iotOp.isOpCommEnable()) {
            info.check();
            WakeUpController wake = new WakeUpController(info.enable, info.endBri, info.wakeHour, info.wakeMin, info.repeat, info.wakeTime);
            CmdPtReal cmdPtReal = new CmdPtReal(wake);
            iotOp.writeCmd(cmdPtReal);
        } else {
            toastRes(R.string.b2light_aal_light_connect_label_error);
            WakeupFailEvent.post(false);
        }
    }

    /**
     * MAIN rather than MAIN_ORDERED, so a post from the main thread runs this handler at once
     * instead of queuing it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSleepSetEvent(NewSleepSetEvent event) {
        SleepInfo info = event.getSleepInfo();
        if (LogInfra.openLog()) {
          LogInfra.Log.i("UiV2", "onNewSleepSetEvent() info = " + info.toString());
        }
        if (bleOp.isOpCommEnable()) {
            // Turning sleep on is refused while the light is off, with a toast and a failure
            // event. Turning it off is always sent.
            if (event.getOn() && !bleIotInfo.open) {
                toastRes(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
            } else {
              info.check();
                SleepController sleep = new SleepController(info.enable, info.startBri, info.closeTime, info.closeTime);
              bleOp.executeOp(sleep);
            }
        } else if (iotOp.isOpCommEnable()) {
            if (event.getOn() && !bleIotInfo.open) {
                toastRes(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
            } else {
              info.check();
                SleepController sleep = new SleepController(info.enable, info.startBri, info.closeTime, info.closeTime);
                CmdPtReal cmdPtReal = new CmdPtReal(sleep);
                iotOp.writeCmd(cmdPtReal);
            }
        } else {
            toastRes(R.string.b2light_aal_light_connect_label_error);
            SleepFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSleepTimeSub(EventSleepUpdate event) {
        if (LogInfra.openLog()) {
          LogInfra.Log.i("UiV2", "onSleepTimeSub()");
        }
        // Updates the cached sleep info only while a sleep timer is known and active. Otherwise
        // the update is ignored.
        if (extState.sleepInfo != null && extState.sleepInfo.isOn()) {
            SleepInfo info = event.getSleepInfo();
            info.check();
            extState.sleepInfo = info;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorStrip(EventColorStrip event) {
        if (!bleOp.isOpCommEnable() && !iotOp.isOpCommEnable()) {
            return;
        }
        int[] colors = event.colors.colorSet;
        int length = colors.length;
        // Exactly 15 colours are accepted, one per segment. Any other count is logged and dropped
        // before the loading dialog appears.
        if (length != 15) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("UiV2", "颜色数和灯段数不等：" + length);
            }
            return;
        }
        showLoading();

        AbsSingleController[] controllers;
        // Devices below the version threshold get the split colour-set controllers. Newer ones get
        // the SubModeColorV2 controllers.
        if (!Support.isBleVersionSupported(bleIotInfo.versionSoft, bleIotInfo.versionHard)) {
            controllers = SubModeColor.splitColorSet(event.colors);
        } else {
            controllers = SubModeColorV2.buildControllersFromColors(event.colors);
        }

        if (bleOp.isOpCommEnable()) {
            bleOp.executeOp(controllers);
        } else {
            // Over IoT the raw bytes of each controller are gathered into one ptReal command.
            if (controllers != null) {
                List<byte[]> list = new ArrayList<>();
                for (AbsSingleController controller : controllers) {
                    list.add(controller.getValue());
                }
                CmdPtReal real = new CmdPtReal(list);
                iotOp.writeCmd(real);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeGradual(EventChangeGradual event) {
        boolean open = event.enabled;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEventChangeGradual() open = " + open);
        }
        if (bleOp.isOpCommEnable()) {
            showLoading();
            // The same controller serves both channels. Over IoT its bytes go out inside a ptReal
            // command.
            Gradual4BleWifiController controller = new Gradual4BleWifiController(open);
            bleOp.executeOp(controller);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            Gradual4BleWifiController controller = new Gradual4BleWifiController(open);
            CmdPtReal ptReal = new CmdPtReal(controller);
            iotOp.writeCmd(ptReal);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventDiyApply event) {
        // applyDiyV0 is false only when neither channel is enabled, so the toast and failure event
        // here cover the disconnected case.
        boolean applied = applyDiyV0(event.getProtocol());
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEventDiyApply() applyDiyV0 = " + applied);
        }
        if (!applied) {
            toastRes(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyGraffiti(EventDiyApplyV2 event) {
        boolean applied = applyDiyGraffiti(event.getGraffiti());
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEventDiyApplyGraffiti() applyDiyV3 = " + applied);
        }
        if (!applied) {
            toastRes(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyTemplate(DiyTemplate template) {
        boolean applied = applyDiyV2(template);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEventDiyTemplate() applyDiyV2 = " + applied);
        }
        if (!applied) {
            toastRes(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    /**
     * Priority 100 runs this before lower-priority subscribers on the same thread, so the last-DIY
     * record is saved or the failure toasted before other screens react to the result.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        int diyCode = event.getCode();
        boolean result = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEventDiyApplyResult() result = " + result + " ; diyCode = " + diyCode);
        }
        // A result for a different diyCode does not save anything. pendingDiyValue is still
        // cleared below, so a late matching result is not recorded.
        if (pendingDiyValue != null && pendingDiyValue.diyCode == diyCode) {
            if (result) {
                String diyValueKey = pendingDiyValue.getDiyValueKey();
                LastDiyConfig lastDiyConfig = LastDiyConfig.read();
                // The stored entry pairs the value key and diyCode with a creation flag code taken
                // from the value's effect code.
                int createModelCode = DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode);
                lastDiyConfig.saveLastDiyValueKey(bleIotInfo.sku, diyValueKey, diyCode, createModelCode);
            } else {
                toastRes(R.string.b2light_diy_apply_fail);
            }
        }
        pendingDiyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol protocol = event.getProtocol();
        // The event is checked in order for a protocol, then a template, then a graffiti. Only the
        // first one present is applied. The DIY value is stored before sending so the result
        // handler can match it.
        if (protocol != null) {
            pendingDiyValue = event.getDiyValue();
            boolean applied = applyDiyV0(protocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV2", "onEventDiyApplyInModeShowing() applyDiyV0 = " + applied);
            }
            // The loading dialog is shown only when something was actually sent. A failure here
            // gives no toast or failure event.
            if (applied) {
                showLoading();
            }
            return;
        }
        DiyTemplate template = event.getTemplate();
        if (template != null) {
            pendingDiyValue = event.getDiyValue();
            boolean applied = applyDiyV2(template);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV2", "onEventDiyApplyInModeShowing() applyDiyV2 = " + applied);
            }
            if (applied) {
                showLoading();
            }
            return;
        }
        DiyGraffitiV2 graffitiV2 = event.getGraffitiV2();
        if (graffitiV2 != null) {
            pendingDiyValue = event.getDiyValue();
            boolean applied = applyDiyGraffiti(graffitiV2);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV2", "onEventDiyApplyInModeShowing() applyDiyV3 = " + applied);
            }
            if (applied) {
                showLoading();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEventDiyEffectOp() opType = " + opType);
        }
        // Re-attaches the DIY groups and value key to the current DIY sub-mode, if there is one,
        // after an effect was added or removed.
        checkDiyMode(bleIotInfo.mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventScenesEffect(EventScenesEffect event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w("UiV2", "onEventScenesEffect");
        }
        CategoryV1.SceneV1 scene = event.scene;
        int lightEffectIndex = event.index;
        // Code 1 reports that no channel is available. Otherwise state 6 means applied and 0 means
        // rejected, and from is 101 for Bluetooth or 102 for IoT.
        if (!bleOp.isOpCommEnable() && !iotOp.isOpCommEnable()) {
            EventEffectSquareOpResult.postCode(1);
            return;
        }

        boolean result;
        int from = 102;
        if (bleOp.isOpCommEnable()) {
            result = applySceneBle(scene, lightEffectIndex);
            from = 101;
        } else if (iotOp.isOpCommEnable()) {
            result = applySceneIot(scene, lightEffectIndex);
            from = 102;
        } else {
            result = false;
        }
        int state = result ? 6 : 0;
        EventEffectSquareOpResult.postCodeAndStatus(state, from);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect event) {
        if (!bleOp.isOpCommEnable() && !iotOp.isOpCommEnable()) {
            EventEffectSquareOpResult.postCode(1);
            return;
        }

        int length = event.colorSet.length;
        boolean singleColor = event.isSingleColor();
        // Only one colour (uniform) or 15 (one per segment) is accepted. Any other count reports
        // code 0.
        if (length != 1 && length != 15) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("UiV2", "颜色数量不支持：" + length);
            }
            EventEffectSquareOpResult.postCode(0);
            return;
        }

        Mode mode = new Mode();
        // The supported-scene check picks the V2 colour sub-mode and controllers. Otherwise the
        // original colour classes are used.
        boolean bulbV2 = Support.isSupportedScene(bleIotInfo.sku, bleIotInfo.goodsType,
                bleIotInfo.pactType, bleIotInfo.pactCode, bleIotInfo.versionSoft);
        if (singleColor) {
            mode.subMode = bulbV2 ? SubModeColorV2.ofUniformColor(event.colorSet[0]) :
                    SubModeColor.ofUniformColor(event.colorSet[0]);
            // A single colour over Bluetooth goes through changeMode. Over IoT it is sent as a
            // direct colour command instead of a mode packet.
            if (bleOp.isOpCommEnable()) {
                changeMode(mode);
            } else {
                CmdColorWc cmdColorWc = CmdColorWc.makeCmdColorWc4Color(event.colorSet[0]);
                iotOp.writeCmd(cmdColorWc);
            }
        } else {
            if (bleOp.isOpCommEnable()) {
                int[] colorSet = event.colorSet;
                boolean fade = event.isFade();
                AbsSingleController[] controllers = bulbV2 ?
                        SubModeColorV2.buildControllers(colorSet, fade)
                        : SubModeColor.splitColorsWithGradual(colorSet, fade);
                bleOp.executeOp(controllers);
            } else {
                CmdPtReal cmdPtReal = CmdPtReal.getPartColorCmdPt(event.colorSet, event.isFade());
                // A null ptReal means the colours could not be encoded for IoT. That reports code
                // 5 and skips the final code 6.
                if (cmdPtReal == null) {
                    EventEffectSquareOpResult.postCode(5);
                    return;
                }
                iotOp.writeCmd(cmdPtReal);
            }
        }
        EventEffectSquareOpResult.postCode(6);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEffectClickEvent()");
        }
        // The DIY support for this device's support flag provides the effect code sets that the
        // effects screen is allowed to show.
        DiySupportV1 support = Diy.getSupport(Support.getSupportFlag(bleIotInfo.goodsType, bleIotInfo.versionSoft, bleIotInfo.versionHard, bleIotInfo.pactCode, bleIotInfo.sku));
        EffectCodes effectCodes = support.effectCodes;
        DiyEffectCodeSet set = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        // The effects screen is told whether the device uses scenes-mode version 1.
        boolean isV1 = getScenesModeVersion() == 1;
        EffectAc.startWithScenesLib(activity, bleIotInfo.goodsType, bleIotInfo.sku, set, true, true, isV1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        int icNum = bleIotInfo.icNum;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEvent2AcDiyGroup icNum = " + icNum);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEvent2AcDiyGroup()");
        }
        AcDiyGroup.start(activity, bleIotInfo.sku, bleIotInfo.goodsType,
                getDiySupport(), icNum, true);
    }

    /**
     * Runs on a background thread because it reads config storage. The result list is built
     * locally and handed to the main thread, so diyGroups is never changed from this thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        boolean diyModeEmpty;
        DiyModeShowingConfig read = DiyModeShowingConfig.read();
        List<Integer> diyGroupIds = read.queryDeviceInDiyModeShowing(bleIotInfo.sku, bleIotInfo.goodsType);
        // A null or empty id list for this sku and goods type counts as no DIY groups shown in
        // mode.
        if (diyGroupIds == null || diyGroupIds.isEmpty()) {
            diyModeEmpty = true;
        } else {
            diyModeEmpty = false;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEventDiyModeShowingChange() isEmpty = " + diyModeEmpty);
        }
        if (diyModeEmpty) {
            newGroups.clear();
        } else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV2", "onEventDiyModeShowingChange() hadToken = " + hadToken);
            }
            // Without an account token the groups are also left empty, even when ids are
            // configured.
            if (!hadToken) {
                newGroups.clear();
            } else {
                DiySupportV1 diySupport = getDiySupport();
                List<DiyGroup> inDiyModeShowingGroups = DiyGroupConfig.read()
                        .getInDiyModeShowingGroups(bleIotInfo.icNum, diySupport, diyGroupIds);
                newGroups.clear();
                if (inDiyModeShowingGroups != null && !inDiyModeShowingGroups.isEmpty()) {
                    newGroups.addAll(inDiyModeShowingGroups);
                }
            }
        }
        // Swapping the contents and refreshing on the main looper keeps diyGroups and the views on
        // the UI thread. The size is logged before the runnable has run.
        handler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroups.clear();
                diyGroups.addAll(newGroups);
                refreshUi();
            }
        });
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    /**
     * Delivered on a background thread. It stores the new soft version and pushes the mic status
     * again, because that status depends on the version.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.isSuccess()) {
            bleIotInfo.versionSoft = event.getSoftVersion();
            sendDeviceInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventEditScenes(EffectEvent.EventEditScenes event) {
        final String sku = event.name;
        int categoryId = event.index;
        if (LogInfra.openLog()) {
            LogInfra.Log.w("UiV2", "onEventEditScenes:" + sku + "---categoryId:" + categoryId);
        }
        // The event's name field holds a sku. Edit requests for another device are ignored.
        if (!bleIotInfo.sku.equals(sku)) {
            return;
        }
      EditScenesAc.startMyScenes(activity, bleIotInfo.sku, bleIotInfo.goodsType, categoryId, true, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeScenes(EventChangeScenes event) {
        String sku = event.sceneName;
        String skuCur = bleIotInfo.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEventChangeScenes() sku = " + sku + " ; skuCur = " + skuCur);
        }
        // Scene changes for other skus, or an empty sku, are ignored. The check is posted only
        // while one channel is live, because it needs the device info.
        if (TextUtils.isEmpty(sku) || !sku.equals(skuCur)) {
            return;
        }
        if (uiTypeBle == 1 || uiTypeIot == 1) {
            EventSceneCheck4BleIotV1.post(bleIotInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventServiceSceneFresh(EventServiceScenesFresh event) {
        String sku = event.sku;
        String skuCur = bleIotInfo.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEventServiceSceneFresh() sku = " + sku
                    + " ; skuCur = " + skuCur + " ; uiTypeBle = " + uiTypeBle
                    + " ; uiTypeIot = " + uiTypeIot);
        }
        if (TextUtils.isEmpty(sku) || !sku.equals(skuCur)) {
            return;
        }
        if (uiTypeBle == 1 || uiTypeIot == 1) {
            EventSceneCheck4BleIotV1.post(bleIotInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventOtaPrepareOp(EventOtaPrepareOp event) {
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "onEventOtaPrepareOp() opCommEnable = " + opCommEnable);
        }
        // Without Bluetooth the OTA preparation is reported as failed at once. OTA prepare is
        // never sent over IoT.
        if (opCommEnable) {
          OtaPrepareController otaPrepareController = new OtaPrepareController();
          bleOp.executeOp(otaPrepareController);
        } else {
          OtaFlagV2.INSTANCE.dispatchOtaPrepare(false);
        }
    }

    /**
     * All callbacks and handlers use this reporting variant. Only uiLost calls checkUi(false).
     */
    private void refreshUi() {
        checkUi(true);
    }

    /**
     * A successful IoT ptReal write is checked first as a V1 part-colour command and then as a V2
     * one. On a match the resulting sub-mode becomes the current mode, extState.gradual takes its
     * commandType or sequence, and true tells the caller to skip further parsing.
     */
    private boolean checkPtReal4SetPartColor(CmdPtReal cmd) {
        SubModeColor subModeColor = cmd.isPtReal4SetPartColor();
        if (subModeColor != null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV2", "checkPtReal4SetPartColor() 采用ptReal进行颜色设置; subModeColor");
            }
            Mode mode = new Mode();
            mode.subMode = subModeColor;
            extState.gradual = subModeColor.commandType;
            bleIotInfo.mode = mode;
            return true;
        } else {
            SubModeColorV2 subModeColorV2 = cmd.isPtReal4SetPartColorV1();
            if (subModeColorV2 != null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("UiV2", "checkPtReal4SetPartColor() 采用ptReal进行颜色设置; subModeColorV2");
                }
                Mode mode = new Mode();
                mode.subMode = subModeColorV2;
                extState.gradual = subModeColorV2.sequence;
                bleIotInfo.mode = mode;
                return true;
            }
        }
        return false;
    }

    /**
     * Used after a successful IoT ptReal write. It decodes the echoed Bluetooth command and
     * applies its effect to the local state, branching on the op command byte.
     */
    private void parseWritePt(CmdPtReal pt) {
        Byte type = pt.getOpCommandByte();
        if (type == null) {
            return;
        }
        byte[] command = pt.getOpCommandBytes();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "parseWritePt() opCommandBytes = " + BleUtil.bytesToHex(command));
        }
        // Only a full 20-byte Bluetooth packet is parsed. Shorter or missing commands are logged
        // and ignored.
        if (command == null || command.length != 20) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("UiV2", "parseWritePt() ble协议不完整");
            }
            return;
        }
        byte[] data = BleUtil.extractPayload(command);
        if (5 == type) {
            // The first payload byte selects the sub-mode type and the rest is its data. For
            // example, a 17-byte payload gives a type byte plus 16 data bytes.
            byte subModeType = data[0];
            byte[] subModeData = new byte[data.length - 1];

            System.arraycopy(data, 1, subModeData, 0, subModeData.length);
            ISubMode subMode = Mode.createSubMode(subModeType, subModeData);
            if (subMode != null) {
                Mode mode = new Mode();
                mode.subMode = subMode;
                bleIotInfo.mode = mode;
                // A DIY sub-mode echo confirms the DIY apply with its own code.
                // onEventDiyApplyResult then saves or rejects pendingDiyValue.
                if (subMode instanceof SubModeNewDiy) {
                    EventDiyApplyResult.postResult(true, ((SubModeNewDiy) subMode).getDiyCode());
                } else if (subMode instanceof SubModeScenes) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("UiV2", "parseResultPt() diyCode = " + pendingDiyCode + " ; diyTemplateCode = " + pendingDiyTemplateCode);
                    }
                    // A DIY template sent over IoT comes back as a scenes mode. When its scene
                    // code equals the pending template code, the mode is rewritten as the pending
                    // DIY and success is posted for that DIY code.
                    if (pendingDiyCode != -1 && pendingDiyTemplateCode != -1) {
                        int sceneCode = ((SubModeScenes) subMode).getSceneCode();
                        if (sceneCode == pendingDiyTemplateCode) {
                            mode.subMode = new SubModeNewDiy(pendingDiyCode);
                            EventDiyApplyResult.postResult(true, pendingDiyCode);
                        }
                    }
                }
                // Cleared after any parsed mode echo, matching or not, so a pending template is
                // only checked against the next mode write.
                pendingDiyCode = -1;
                pendingDiyTemplateCode = -1;
            }
        } else if (18 == type) {
            // The type-18 branch parses wake-up info from the echoed command, stores it and
            // notifies the timer screen.
            WakeUpInfo wakeUpInfo = WakeUpController.parseWakeUpInfo(command);
            if (wakeUpInfo != null) {
                extState.wakeUpInfo = wakeUpInfo;
                WakeupSucEvent.post(true, wakeUpInfo);
            }
        } else if (17 == type) {
            // The type-17 branch does the same for sleep info.
            SleepInfo sleepInfo = SleepController.parseSleepInfo(command);
            if (sleepInfo != null) {
                extState.sleepInfo = sleepInfo;
                SleepSucEvent.post(true, sleepInfo);
            }
        } else if (35 == type) {
            int group = NewTimerV1Controller.parseIndex(command);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV2", "parseWritePt() group = " + group);
            }
            // Group 255 as an unsigned byte carries the full timer list. Items are mapped by
            // position to start, stop, weekly and repeat, and anything after the fourth is
            // ignored.
            if (group == BleUtil.unsignedByte((byte) 0xFF)) {
                List<Timer> list = NewTimerV1Controller.parseTimers(command);
                if (list != null && !list.isEmpty()) {
                    int i = 0;
                    for (Timer timer : list) {
                        if (i == 0) {
                            extState.timerStart = timer;
                        } else if (i == 1) {
                            extState.timerStop = timer;
                        } else if (i == 2) {
                            extState.timerWeekly = timer;
                        } else if (i == 3) {
                            extState.timerRepeat = timer;
                        }
                        i++;
                    }
                }
            } else {
                // Any other group updates a single slot 0 to 3. An unknown group or an unparsable
                // timer leaves extState unchanged, but success is still posted with all four
                // slots.
                Timer timer = NewTimerV1Controller.parseTimer(command);
                if (timer != null) {
                    if (group == 0) {
                        extState.timerStart = timer;
                    } else if (group == 1) {
                        extState.timerStop = timer;
                    } else if (group == 2) {
                        extState.timerWeekly = timer;
                    } else if (group == 3) {
                        extState.timerRepeat = timer;
                    }
                }
            }
            TimerResultEvent.postSuccess(true, NewTimerV1.fromTimer(extState.timerStart),
                    NewTimerV1.fromTimer(extState.timerStop), NewTimerV1.fromTimer(extState.timerWeekly),
                    NewTimerV1.fromTimer(extState.timerRepeat));
        } else if (-93 == type) {
            // The -93 branch stores the gradual flag parsed from the command. syncColorValue later
            // copies it into the colour sub-mode.
            extState.gradual = Gradual4BleWifiController.parseValue(command);
        }
    }

    private void startOpComm() {
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "startOpComm() opCommEnableBle = " + opCommEnable);
        }
        // Each channel is restarted only if it is not already enabled. Its ui type goes back to -1
        // so checkUi treats it as pending until a callback reports.
        if (!opCommEnable) {
            uiTypeBle = -1;
            BluetoothDevice curBluetoothDevice = null;
            if (uiResult != null) {
                curBluetoothDevice = uiResult.getCurBluetoothDevice();
            }
            // May pass a null device when uiResult is absent. BleOpV2 gets whatever the host
            // reports.
            bleOp.beOpComm(curBluetoothDevice);
        }
        boolean opCommEnableIot = iotOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "startOpComm() opCommEnableIot = " + opCommEnableIot);
        }
        if (!opCommEnableIot) {
            uiTypeIot = -1;
            iotOp.beOpComm(bleIotInfo.sku, bleIotInfo.device, bleIotInfo.topic);
        }
        refreshUi();
    }

    private void checkUi(boolean sendResult) {
        if (destroyed) {
            return;
        }
      if (LogInfra.openLog()) {
        LogInfra.Log.i("UiV2", "checkUi() uiTypeBle = " + uiTypeBle + " ; uiTypeIot = " + uiTypeIot);
      }
        // Either channel at 1 shows the panel. connectType becomes 1 for Bluetooth or 2 for IoT
        // only, and uiResult gets 2. Both at 2 is reported as 3, and any other mix, such as one
        // still at -1, as 1.
        if (1 == uiTypeBle || 1 == uiTypeIot) {
            retryCount = 0;
            hideLoading();
            timerUi.show2();
            effectUi.show();
            bleIotInfo.connectType = 1 == uiTypeBle ? 1 : 2;
            if (bleIotInfo.open) {
                brightnessUi.show2();
                // The brightness view receives the current brightness and a flag from
                // checkSceneSupport. The rest of this block only runs while the light is on.
                brightnessUi.updateProgress(checkSceneSupport(), extState.brightness);
                //检测是否是工厂模板
                checkDiyTemplate();
                //检测diy模式
                checkDiyMode(bleIotInfo.mode);
                checkDiyGuide();
                //切换七彩颜色模式
                changeColorMode(bleIotInfo.mode);
                syncColorValue(bleIotInfo.mode);
                checkScenesMode();
                modeUi.show();
                // After a mic switch request the phone mic mode is toggled and the mode view
                // switches pick-up type instead of only redrawing the mode.
                if (micSwitching) {
                    AbsMicFragmentV4.toggleMicModeByPhone(bleIotInfo.sku, bleIotInfo.device);
                    modeUi.switchMicPickUpType(bleIotInfo.mode);
                } else {
                    modeUi.setMode(bleIotInfo.mode);
                }
            } else {
                dismissGuide();
                brightnessUi.hide();
                modeUi.hide();
            }
            if (uiResult != null && sendResult) {
                uiResult.uiResult(getBleUiResult(), getIotUiResult(), 2);
            }
        } else if (2 == uiTypeBle && 2 == uiTypeIot) {
            retryCount = 0;
            hideLoading();
            timerUi.hide();
            effectUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            hideLoading();
            // Both channels are down, so both ops are released. A later layout call restarts them
            // through startOpComm.
            iotOp.destroy();
            bleOp.destroy();
            dismissGuide();
            if (uiResult != null && sendResult) {
                uiResult.uiResult(getBleUiResult(), getIotUiResult(), 3);
            }
        } else {
            hideLoading();
            effectUi.hide();
            timerUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            dismissGuide();
            if (uiResult != null && sendResult) {
                uiResult.uiResult(getBleUiResult(), getIotUiResult(), 1);
            }
        }
        micSwitching = false;
    }

    /**
     * Maps a channel state to the value uiResult expects. State 2 stays 2, state 1 becomes 3, and
     * -1 or anything else becomes 1.
     */
    private int toUiResultType(int uiType) {
        if (uiType == 2) {
            return 2;
        } else if (uiType == 1) {
            return 3;
        } else {
            return 1;
        }
    }

    private int getBleUiResult() {
        return toUiResultType(uiTypeBle);
    }

    private int getIotUiResult() {
        return toUiResultType(uiTypeIot);
    }

    /**
     * Derived from goods type, soft version and pact code. Several methods read it, so its result
     * follows versionSoft changes from the IoT status or the version event.
     */
    private int getScenesModeVersion() {
        return Support.getSupportFlagByVersion(bleIotInfo.goodsType, bleIotInfo.versionSoft, bleIotInfo.pactCode);
    }

    /**
     * Called when Bluetooth failed. While IoT is not live and fewer than two retries have been
     * used, it either asks an enabled IoT channel for status again or restarts the IoT session.
     */
    private void iotUnableCheckIot() {
        if (LogInfra.openLog()) {
          LogInfra.Log.i("UiV2", "bleUnable2CheckIot() uiTypeIot = " + uiTypeIot + " ; retryConnectDeviceTimes = " + retryCount);
        }
        if (uiTypeIot != 1 && retryCount < 2) {
            retryCount++;
            if (iotOp.isOpCommEnable()) {
                iotOp.readCmd(new CmdStatus());
            } else {
                uiTypeIot = -1;
                iotOp.beOpComm(bleIotInfo.sku, bleIotInfo.device, bleIotInfo.topic);
            }
        }
    }

    /**
     * The mirror of iotUnableCheckIot for IoT failures. It restarts Bluetooth only if it is not
     * already enabled, but still spends a retry when it is.
     */
    private void iotUnableCheckBle() {
        if (LogInfra.openLog()) {
          LogInfra.Log.i("UiV2", "iotUnable2CheckBle() uiTypeBle = " + uiTypeBle + " ; retryConnectDeviceTimes = " + retryCount);
        }
        if (uiTypeBle != 1 && retryCount < 2) {
            retryCount++;
            if (!bleOp.isOpCommEnable()) {
                uiTypeBle = -1;
                BluetoothDevice curBluetoothDevice = null;
                if (uiResult != null) {
                    curBluetoothDevice = uiResult.getCurBluetoothDevice();
                }
                bleOp.beOpComm(curBluetoothDevice);
            }
        }
    }

    /**
     * Pushes the sku, device, soft version and goods type to Support so the mic status matches the
     * current firmware.
     */
    private void sendDeviceInfo() {
        BleIotInfo bleIotInfo = this.bleIotInfo;
        String versionSoft = bleIotInfo.versionSoft;
        Support.updateMicStatus(bleIotInfo.sku, bleIotInfo.device, versionSoft, bleIotInfo.goodsType);
    }

    private void applyChangeModeEvent(ChangeModeEvent event) {
        if (!bleOp.isOpCommEnable()) {
            return;
        }
        // Zero means the event carries no colour. A non-zero colour is saved locally as a uniform
        // colour and sent right away over Bluetooth. When the event is already a colour change,
        // its sub-mode is replaced so the later change uses the same colour.
        int color = event.getColor();
        if (color != 0) {
            AbsMode mode = new Mode();
            mode.subMode = SubModeColor.ofUniformColor(color);
            ((SubModeColor) mode.subMode).saveLocal();
            if (event.getSubMode() instanceof SubModeColor) {
                event.setSubMode(mode.subMode);
            }
            ModeController controller = new ModeController(mode);
            bleOp.executeSingleOp(controller);
        }
    }

    private void checkDiyModeInfo(SubModeNewDiy subMode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "checkDiyModeInfo()");
        }
        if (subMode == null) {
            return;
        }
        // The DIY sub-mode gets the live group list and a value key encoded from the support flag,
        // sku and diyCode. changeDiyMode later uses that key to find the stored DIY value.
        subMode.setDiyGroups(diyGroups);
        int diyCode = subMode.getDiyCode();
        String diyValueKey = Diy.encodeEffect(
                Support.getSupportFlag(bleIotInfo.goodsType, bleIotInfo.versionSoft, bleIotInfo.versionHard, bleIotInfo.pactCode, bleIotInfo.sku),
                bleIotInfo.sku,
                diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "checkDiyMode() lastDiyApplyKey = " + diyValueKey);
        }
        subMode.setDiyValueKey(diyValueKey);
    }

    private void checkDiyMode(AbsMode mode) {
        if (mode == null) {
            return;
        }
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            SubModeNewDiy diy = (SubModeNewDiy) subMode;
            checkDiyModeInfo(diy);
        }
    }

    private void checkDiyTemplate() {
        AbsMode s = bleIotInfo.mode;
        if (s == null) {
            return;
        }
        ISubMode subMode = s.subMode;
        if (subMode instanceof SubModeScenes) {
            int scenesCode = ((SubModeScenes) subMode).getSceneCode();
            // A scenes code in the effect range is a DIY template running on the device. It is
            // replaced in place with SubModeNewDiy, using the last DIY code applied for that
            // template on this sku.
            boolean template = ScenesOp.isInEffectRange(scenesCode);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV2", "checkDiyTemplate() scenes4DiyTemplate " + template + " ; scenesCode = " + scenesCode);
            }
            if (template) {
                int diyCode = DiyOpM.instance.getLastDiyCode(bleIotInfo.sku, scenesCode);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("UiV2", "checkDiyTemplate() diyCode = " + diyCode);
                }
                subMode = new SubModeNewDiy(diyCode);
                s.subMode = subMode;
            }
        }
    }

    private boolean changeDiyMode(ISubMode subMode) {
        boolean result = false;
        if (subMode instanceof SubModeNewDiy) {
            // Looks up the stored DIY value by key. With a token the configured group ids are
            // passed in, and without one they stay null. The value is applied through Util4Diy,
            // and the method reports true for any DIY sub-mode even if no value is found.
            boolean hadToken = AccountConfig.read().isHadToken();
            SubModeNewDiy diy = (SubModeNewDiy) subMode;
            String diyValueKey = diy.getDiyValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV2", "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }
            List<Integer> diyGroupIds = null;
            if (hadToken) {
                DiyModeShowingConfig showingConfig = DiyModeShowingConfig.read();
                diyGroupIds = showingConfig.queryDeviceInDiyModeShowing(bleIotInfo.sku, bleIotInfo.goodsType);
            }
            DiyGroupConfig read = DiyGroupConfig.read();
            DiyValue lastDiyValue = read.getLastDiyValue(hadToken, getDiySupport(), diyValueKey, diyGroupIds, bleIotInfo.icNum);
            Util4Diy.applyDiy(lastDiyValue);
            result = true;
        }
        return result;
    }

    private boolean isColorSubMode(AbsMode mode) {
        boolean result = false;
        if (mode != null) {
            ISubMode subMode = mode.subMode;
            if (subMode != null) {
                // The two sub-mode command types this check treats as colour modes. A null mode or
                // sub-mode counts as not colour.
                if (subMode.subModeCommandType() == 0x0B || subMode.subModeCommandType() == 0x15) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * True only for a change from a non-colour mode, including none, into a colour mode. IoT
     * changeMode uses it to send the longer packet from buildPtRealForMode.
     */
    private boolean isOtherModeToColorMode(AbsMode oldMode, Mode newMode) {
        boolean oldModeIsColor = isColorSubMode(oldMode);
        if (oldModeIsColor) {
            return false;
        }
        return isColorSubMode(newMode);
    }

    /**
     * Sends the DIY protocol over Bluetooth as a multi-packet op, or over IoT as one ptReal. It
     * returns false only when neither channel is enabled.
     */
    private boolean applyDiyV0(@NonNull DiyProtocol protocol) {
        if (bleOp.isOpCommEnable()) {
            MultipleDiyControllerV1 controller = new MultipleDiyControllerV1(protocol);
            bleOp.executeMultiOpV1(controller);
            return true;
        } else if (iotOp.isOpCommEnable()) {
            CmdPtReal diyCmdPtReal = CmdPtReal.getDiyCmdPtV1(protocol);
            iotOp.writeCmd(diyCmdPtReal);
            return true;
        }
        return false;
    }

    private boolean applyDiyV2(@NonNull DiyTemplate template) {
        if (bleOp.isOpCommEnable()) {
          int diyCode = template.diyCode;
          int templateCode = template.templateCode;
            String effectStr = template.effectStr;
            if (LogInfra.openLog()) {
              LogInfra.Log.i("UiV2", "applyDiyV2() diyCode = " + diyCode + " ; templateCode = " + templateCode + " ; effectStr = " + effectStr);
            }
          // The template code, DIY code and effect string are turned into one multi-packet
          // controller that both channels use.
          AbsMultipleControllerV14DiyTemplate diyTemplate4ble = ScenesOp.parseDiyTemplate(templateCode, diyCode, effectStr);

            bleOp.executeMultiOpV1(diyTemplate4ble);
            return true;
        } else if (iotOp.isOpCommEnable()) {
          int diyCode = template.diyCode;
          int templateCode = template.templateCode;
            String effectStr = template.effectStr;
            if (LogInfra.openLog()) {
              LogInfra.Log.i("UiV2", "applyDiyV2() diyCode = " + diyCode + " ; templateCode = " + templateCode + " ; effectStr = " + effectStr);
            }
          AbsMultipleControllerV14DiyTemplate template4DiyIot = ScenesOp.parseDiyTemplate(templateCode, diyCode, effectStr);
            CmdPtReal diyTemplateCmd = CmdPtReal.getDiyTemplateCmdPt(template4DiyIot);
            // Only the IoT path records the pending codes, because parseWritePt maps the scenes
            // echo from the IoT write back to this DIY.
            pendingDiyCode = diyCode;
            pendingDiyTemplateCode = templateCode;
            iotOp.writeCmd(diyTemplateCmd);
            return true;
        }
        return false;
    }

    private boolean applyDiyGraffiti(@NonNull DiyGraffitiV2 graffitiV2) {
        if (bleOp.isOpCommEnable()) {
            MultiDiyGraffitiController controller = new MultiDiyGraffitiController(graffitiV2.getDiyCode(), graffitiV2.toBytes());
            bleOp.executeMultiOpV1(controller);
            return true;
        } else if (iotOp.isOpCommEnable()) {
            CmdPtReal cmd = CmdPtReal.getDiyCmdPt4DiyGraffiti(graffitiV2);
            int packageSize = cmd.commandSize();
            if (LogInfra.openLog()) {
              LogInfra.Log.i("UiV2", "onEventDiyApplyGraffiti() commandPacketNum = " + packageSize);
            }
            // A graffiti that needs more than 19 packets is refused over IoT with a toast and a
            // failure event. It still returns true, so the caller does not add a second failure.
            if (packageSize > 19) {
                toastRes(R.string.b2light_ble_disconnect_hint);
                EventDiyApplyResult.postFailure();
                return true;
            }
        iotOp.writeCmd(cmd);
            return true;
        }
        return false;
    }

    private void checkScenesMode() {
        // Only a ModeUiV1 view receives the scenes-mode version. Other mode views are left as they
        // are.
        if (modeUi instanceof ModeUiV1) {
            int sceneVersion = getScenesModeVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV2", "checkScenesMode() scenesModeVersion = " + sceneVersion);
            }
            ((ModeUiV1) modeUi).setScenesModeVersion(sceneVersion);
        }
    }

    private void changeColorMode(AbsMode mode) {
        // Any level above 0 turns a plain colour sub-mode into the V2 form. Over Bluetooth the
        // part colours are then read so the V2 segments can be filled.
        int csv = Support.getScenesSupportLevel(bleIotInfo.sku, bleIotInfo.goodsType,
                bleIotInfo.pactType, bleIotInfo.pactCode, bleIotInfo.versionSoft, bleIotInfo.versionHard);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "changeColorMode() subModeColorVersion = " + csv);
        }
        if (mode != null) {
            ISubMode subMode = mode.subMode;
            if (csv > 0 && subMode instanceof SubModeColor) {
                SubModeColor subModeColor = (SubModeColor) subMode;
                SubModeColorV2 subModeColorV2 = SubModeColorV2.fromSubModeColor(subModeColor);
                mode.subMode = subModeColorV2;
                if (bleOp.isOpCommEnable()) {
                    bleOp.readPartColor();
                }
            }
        }
        if (modeUi instanceof ModeUiV2) {
            ((ModeUiV2) modeUi).changeColorMode(csv);
        }
    }

    private void syncColorValue(AbsMode mode) {
        if (mode != null) {
            ISubMode subMode = mode.subMode;
            if (subMode instanceof SubModeColor) {
                ((SubModeColor) subMode).commandType = extState.gradual;
            } else if (subMode instanceof SubModeColorV2) {
                ((SubModeColorV2) subMode).sequence = extState.gradual;
            }
        }
    }

    /**
     * Non-scenes modes always count as supported. For scenes-mode version 1, when the first scene
     * flag is set, the second flag decides. Otherwise the goods type's valid-mode check decides.
     */
    private boolean checkSceneSupport() {
        AbsMode s = bleIotInfo.mode;
        if (s != null) {
            ISubMode subMode = s.subMode;
            if (subMode instanceof SubModeScenes) {
                int scenesCode = ((SubModeScenes) subMode).getSceneCode();
                int sceneVersion = getScenesModeVersion();
                if (sceneVersion == 1) {
                    boolean[] support = ScenesRgb.getSceneFlags(scenesCode);
                    if (support[0]) {
                        return support[1];
                    }
                }
                return Support.isValidMode(bleIotInfo.goodsType, scenesCode);
            }
        }
        return true;
    }

    /**
     * Builds the IoT packet for a switch into colour mode: the mode command, one bulb-string
     * colour packet per group with the group index starting at 1, and a final gradual packet.
     */
    private CmdPtReal buildPtRealForMode(Mode mode) {
        List<byte[]> list = new ArrayList<>();
        ModeController modeController = new ModeController(mode);
        byte[] value = modeController.getValue();
        list.add(value);

        int bulbStringMaxNum = Support.getBulbStringMaxNum(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
        int csv = Support.getScenesSupportLevel(bleIotInfo.sku, bleIotInfo.goodsType,
                bleIotInfo.pactType, bleIotInfo.pactCode, bleIotInfo.versionSoft, bleIotInfo.versionHard);
        // The group count is rounded up. At level 2 each group covers 3 bulbs, so 10 bulbs give 10
        // / 3 + 1 = 4 packets. Otherwise each covers 4 bulbs, so 10 bulbs give 10 / 4 + 1 = 3.
        if (csv == 2) {
            int maxNum = bulbStringMaxNum % 3 == 0 ? bulbStringMaxNum / 3 : bulbStringMaxNum / 3 + 1;
            for (int i = 0; i < maxNum; i++) {
                byte[] bytes = new BulbStringColorControllerV2(i + 1).getValue();
                list.add(bytes);
            }
        } else {
            int maxNum = bulbStringMaxNum % 4 == 0 ? bulbStringMaxNum / 4 : bulbStringMaxNum / 4 + 1;
            for (int i = 0; i < maxNum; i++) {
                byte[] bytes = new BulbStringColorController(i + 1).getValue();
                list.add(bytes);
            }
        }
        Gradual4BleWifiController gradual4BleWifiController = new Gradual4BleWifiController();
        list.add(gradual4BleWifiController.getValue());

        return new CmdPtReal(list);
    }

    private void changeMode(Mode mode) {
      if (bleOp.isOpCommEnable()) {
        showLoading();
            // Over Bluetooth, a scenes multi-packet controller is used when Support builds one for
            // this mode and version. Otherwise the single mode packet is sent.
            AbsMultipleControllerV14Scenes multiController = Support.createScenesController(bleIotInfo.sku, mode, getScenesModeVersion());
            if (multiController != null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("UiV2", "changeMode() AbsMultipleControllerV14Scenes");
                }
                bleOp.executeMultiOpV1(multiController);
            } else {
                ModeController modeController = new ModeController(mode);
                bleOp.executeOp(modeController);
            }
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            // Compares the current mode in bleIotInfo with the requested one. The current mode
            // must not be updated before this call, or the check is lost.
            boolean otherMode2ColorMode = isOtherModeToColorMode(bleIotInfo.mode, mode);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV2", "changeMode() otherMode2ColorMode = " + otherMode2ColorMode);
            }
            if (otherMode2ColorMode) {
              CmdPtReal cmd = buildPtRealForMode(mode);
                iotOp.writeCmd(cmd);
            } else {
                AbsMultipleControllerV14Scenes multiController = Support.createScenesController(bleIotInfo.sku, mode, getScenesModeVersion());
                if (multiController != null) {
                  CmdPtReal cmd = CmdPtReal.getNewScenesCmdPtReal(multiController);
                    showLoading();
                    iotOp.writeCmd(cmd);
                } else {
                  // Result {1, colour} means every zone or segment is on with one colour. {0, 0}
                  // means a partial or non-colour mode.
                  int[] subColorModeSelectAll = getSubColorSelection(mode);
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("UiV2", "changeMode() subColorModeSelectAll = " + Arrays.toString(subColorModeSelectAll));
                    }
                    AbsCmd cmd;
                    // Colour 0 with all zones on is sent as a full mode packet, not as a colour
                    // command. A preset colour from UtilColor goes out as a colour-temperature
                    // command. Other colours, for example 0xFF0000, use the plain colour command.
                    if (subColorModeSelectAll[0] == 1 && subColorModeSelectAll[1] == 0) {
                        ModeController modeController = new ModeController(mode);
                        cmd = new CmdPtReal(modeController);
                    } else if (subColorModeSelectAll[0] == 1) {
                      int color = subColorModeSelectAll[1];
                        boolean isColorTem = UtilColor.isPresetColor(color);
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i("UiV2", "changeMode() colorTem = " + isColorTem);
                        }
                        cmd = isColorTem ?
                                CmdColorWc.makeCmdColorWc4ColorTem(color)
                                : CmdColorWc.makeCmdColorWc4Color(color);
                    } else {
                      ModeController modeController = new ModeController(mode);
                        cmd = new CmdPtReal(modeController);
                    }
                    iotOp.writeCmd(cmd);
                }
            }
        }
    }

    private int[] getSubColorSelection(AbsMode mode) {
      int[] subColorModeSelection = {0, 0};
        if (mode != null) {
          ISubMode subMode = mode.subMode;
            if (subMode instanceof SubModeColor) {
                SubModeColor color = (SubModeColor) subMode;
                if (color.isAllZonesEnabled()) {
                  int selectedColor = color.color;
                    subColorModeSelection[0] = 1;
                    subColorModeSelection[1] = selectedColor;
                }
            } else if (subMode instanceof SubModeColorV2) {
                SubModeColorV2 colorV2 = (SubModeColorV2) subMode;
                if (colorV2.isAllSegmentsOn()) {
                  int selectedColor = colorV2.getDisplayColor();
                    subColorModeSelection[0] = 1;
                    subColorModeSelection[1] = selectedColor;
                }
            }
        }
        return subColorModeSelection;
    }

    private boolean applySceneBle(CategoryV1.SceneV1 scene, int index) {
        // The support check comes first and covers every scene type. Type 0 sends just the scene
        // code, type 1 parses RGB parameters, type 2 parses RGBIC parameters, and any other type
        // returns false.
        int cmdVersion = scene.lightEffects.get(index).getCmdVersion(bleIotInfo.sku);
        int type = scene.sceneType;
        int code = scene.lightEffects.get(index).sceneCode;
        if (!Support.isSceneVersionSupported(type, cmdVersion, bleIotInfo.sku, bleIotInfo.goodsType,
                bleIotInfo.pactType, bleIotInfo.pactCode, bleIotInfo.versionSoft, bleIotInfo.versionHard)) {
            return false;
        }
        String scenesParam = scene.lightEffects.get(index).getScenesParam(bleIotInfo.sku);
        if (type == 0) {
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(code);
            Mode mode = new Mode();
            mode.subMode = subModeScenes;
            ModeController controller = new ModeController(mode);
            bleOp.executeOp(controller);
            // Success may show a hint about the scene on the activity. It is called after the
            // command is queued on every successful path.
            ScenesOp.checkScenesHint(activity, scene, index);
            return true;
        } else if (type == 1) {
            AbsMultipleControllerV14Scenes multipleControllerV1 = ScenesOp.parseRgbScenes(code, scenesParam);
            if (multipleControllerV1 != null) {
                bleOp.executeMultiOpV1(multipleControllerV1);
                ScenesOp.checkScenesHint(activity, scene, index);
                return true;
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("UiV2", "onChangeScenes() rgb指令解析出错!");
                }
                return false;
            }
        } else if (type == 2) {
          // For RGBIC the Base64 parameter is decoded. A first result value of 0 rejects the
          // scene, and the version parsed from the data must equal the light effect's command
          // version.
          int[] parseProtocol = ScenesRgbIC.parseProtocol(Base64Utils.decode(scenesParam));
            if (parseProtocol[0] == 0) {
                return false;
            }
            int parseVersion = parseProtocol[1];
            if (parseVersion != cmdVersion) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("UiV2", "版本不一致  parseVersion:" + parseVersion + "----cmdVersion:" + cmdVersion);
                }
                return false;
            }
            AbsMultipleControllerV14Scenes multipleControllerV1 = ScenesOp.parseRgbicScenes(code, scenesParam);
            if (multipleControllerV1 != null) {
                bleOp.executeMultiOpV1(multipleControllerV1);
                ScenesOp.checkScenesHint(activity, scene, index);
                return true;
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("UiV2", "onChangeScenes() rgbic指令解析出错!");
                }
                return false;
            }
        }
        return false;
    }

    /**
     * The IoT counterpart of applySceneBle. Each command is wrapped in ptReal, and the support
     * check runs only for RGBIC scenes, after the version comparison.
     */
    private boolean applySceneIot(CategoryV1.SceneV1 scene, int index) {
        int cmdVersion = scene.lightEffects.get(index).getCmdVersion(bleIotInfo.sku);
        int type = scene.sceneType;
        int code = scene.lightEffects.get(index).sceneCode;
        String scenesParam = scene.lightEffects.get(index).getScenesParam(bleIotInfo.sku);
        if (type == 0) {
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(code);
            Mode mode = new Mode();
            mode.subMode = subModeScenes;
            ModeController controller = new ModeController(mode);
            CmdPtReal cmdPtReal = new CmdPtReal(controller);
            iotOp.writeCmd(cmdPtReal);
            ScenesOp.checkScenesHint(activity, scene, index);
            return true;
        } else if (type == 1) {
            AbsMultipleControllerV14Scenes multipleControllerV1 = ScenesOp.parseRgbScenes(code, scenesParam);
            if (multipleControllerV1 != null) {
                CmdPtReal cmdPtReal = CmdPtReal.getNewScenesCmdPtReal(multipleControllerV1);
                iotOp.writeCmd(cmdPtReal);
                ScenesOp.checkScenesHint(activity, scene, index);
                return true;
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("UiV2", "scenesEffect4Iot() rgb指令解析出错!");
                }
                return false;
            }
        } else if (type == 2) {
          int[] parseProtocol = ScenesRgbIC.parseProtocol(Base64Utils.decode(scenesParam));
            if (parseProtocol[0] == 0) {
                return false;
            }
            int parseVersion = parseProtocol[1];
            if (parseVersion != cmdVersion) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("UiV2", "版本不一致  parseVersion:" + parseVersion + "----cmdVersion:" + cmdVersion);
                }
                return false;
            }
            if (!Support.isSceneVersionSupported(type, cmdVersion, bleIotInfo.sku, bleIotInfo.goodsType,
                            bleIotInfo.pactType, bleIotInfo.pactCode, bleIotInfo.versionSoft, bleIotInfo.versionHard
            )) {
                return false;
            }
          AbsMultipleControllerV14Scenes multipleControllerV1 = ScenesOp.parseRgbicScenes(code, scenesParam);
            if (multipleControllerV1 != null) {
              CmdPtReal cmdPtReal = CmdPtReal.getNewScenesCmdPtReal(multipleControllerV1);
                iotOp.writeCmd(cmdPtReal);
                ScenesOp.checkScenesHint(activity, scene, index);
                return true;
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("UiV2", "scenesEffect4Iot() rgbic指令解析出错!");
                }
                return false;
            }
        }
        return false;
    }

    private void showLoading() {
        // Each dialog is tagged with the key "UiV2", so hideLoading closes the ones shown here.
        // The 60000 ms value is the delay setting passed to the dialog.
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60000L).setEventKey("UiV2").show();
    }

    private void hideLoading() {
        LoadingDialog.hideByKey("UiV2");
    }

    private DiySupportV1 getDiySupport() {
        return Diy.getSupport(Support.getSupportFlag(bleIotInfo.goodsType, bleIotInfo.versionSoft, bleIotInfo.versionHard, bleIotInfo.pactCode, bleIotInfo.sku));
    }

    private void toastRes(@StringRes int resId) {
        ToastUtil.getInstance().toast(resId);
    }

    private PercentRelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }

    /**
     * Adds the view below topViewId with the given top margin and no bottom margin. The view is
     * added to the root in call order.
     */
    private void addViewBelow(PercentRelativeLayout rootLayout, View view, int topViewId,
                              int height, int width, int topMargin) {
      PercentRelativeLayout.LayoutParams params = createLayoutParams(height, width);
        params.addRule(RelativeLayout.BELOW, topViewId);
        params.topMargin = topMargin;
        params.bottomMargin = 0;
        rootLayout.addView(view, params);
    }

    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV2", "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        // The guide is started at most once per object, and only after modeUi exists. The mode
        // count lets Util4Diy decide which guide to show.
        if (hadDiyGuide) {
            return;
        }
        if (modeUi != null) {
            hadDiyGuide = true;
            diyGuidePending = true;
            Util4Diy.showDiyGuideByMode(activity, "UiV2", modeUi.getModeNum());
        }
    }

    private void dismissGuide() {
        if (diyGuidePending) {
            diyGuidePending = false;
            GuideDialog.dispatchHideEvent("UiV2");
        }
    }

    private final IBleOpResult bleOpResult = new IBleOpResult() {
        @Override
        public void bleWrite(byte commandType, boolean result) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV2", "bleWrite() proCommandType = " + commandType + " ; result = " + result);
            }
            refreshUi();
            pendingDiyCode = -1;
            pendingDiyTemplateCode = -1;
            int state = result ? 2 : 3;
            EventEffectSquareOpResult.postCode(state);
        }

        @Override
        public void infoOver() {
            // Bluetooth device info has been read, so Bluetooth becomes the live channel and the
            // panel shows.
            uiTypeBle = 1;
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void noConnect() {
            // Marks Bluetooth as failed and tries IoT before refreshing. If IoT is already 2,
            // checkUi then hides everything and releases both ops.
            uiTypeBle = 2;
            iotUnableCheckIot();
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        @Override
        public void onOffChange() {
            showLoading();
        }
    };
    private final IIotOpResultV1 iotOpResult = new IIotOpResultV1() {
        @Override
        public void cmdOnline(String sku, String topic) {
            CmdStatusV0 cmdStatus = CmdStatusV0.parse(sku, topic);
            // The IoT state is recorded even while Bluetooth is live, but the status is ignored
            // then. Bluetooth's state wins and no refresh happens from here.
            uiTypeIot = cmdStatus == null ? 2 : 1;
            if (uiTypeBle == 1) {
                return;
            }
            if (cmdStatus == null) {
                iotUnableCheckBle();
            } else {
                // A parsed status replaces on/off, brightness, soft version, mode, timers, wake-up
                // and sleep info. The timer, sleep and wake-up events are then posted so open
                // screens update.
                bleIotInfo.open = cmdStatus.on;
                extState.brightness = cmdStatus.brightness;
                bleIotInfo.versionSoft = cmdStatus.device;

                bleIotInfo.mode = cmdStatus.mode;
                if (isColorSubMode(bleIotInfo.mode)) {
                    ISubMode subMode = bleIotInfo.mode.subMode;
                    if (subMode instanceof SubModeColor) {
                        // The gradual flag is kept in extState because syncColorValue writes it
                        // back into the mode on each refresh.
                        extState.gradual = ((SubModeColor) subMode).commandType;
                    }
                    if (subMode instanceof SubModeColorV2) {
                        extState.gradual = ((SubModeColorV2) subMode).sequence;
                    }
                }
                extState.timerStart = cmdStatus.timer0;
                extState.timerStop = cmdStatus.timer1;
                extState.timerWeekly = cmdStatus.timer2;
                extState.timerRepeat = cmdStatus.timer3;
                extState.wakeUpInfo = cmdStatus.wakeUpInfo;
                extState.sleepInfo = cmdStatus.sleepInfo;
                TimerResultEvent.postSuccess(false, NewTimerV1.fromTimer(extState.timerStart),
                        NewTimerV1.fromTimer(extState.timerStop),
                        NewTimerV1.fromTimer(extState.timerWeekly),
                        NewTimerV1.fromTimer(extState.timerRepeat));
                SleepSucEvent.post(false, extState.sleepInfo);
                WakeupSucEvent.post(false, extState.wakeUpInfo);
                EventEffectSquareOpResult.postCode(2);
            }
            refreshUi();
        }

        @Override
        public void cmdRead(String cmd, String json) {
            // Reads are ignored while Bluetooth is live. A colorwc read sets a single-colour mode,
            // and a brightness read updates only extState.
            if (uiTypeBle == 1) {
                return;
            }
            if ("brightness".equals(cmd)) {
                ResultBrightness brightness = JsonUtil.fromJson(json, ResultBrightness.class);
                if (brightness != null) {
                    extState.brightness = brightness.getBrightness();
                }
            } else if ("colorwc".equals(cmd)) {
                ResultColorWc resultColorWc = JsonUtil.fromJson(json, ResultColorWc.class);
                if (resultColorWc != null) {
                    SubModeColor subModeColor = SubModeColor.ofSingleColor(resultColorWc.getColor());
                    Mode mode = new Mode();
                    mode.subMode = subModeColor;
                    bleIotInfo.mode = mode;
                }
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void cmdWriteFail(boolean offline, AbsCmd cmd) {
            // A failed ptReal write posts the matching failure event for its command type. An
            // offline failure also marks IoT as down and falls back to Bluetooth.
            if ("ptReal".equals(cmd.getCmd())) {
                CmdPtReal pt = (CmdPtReal) cmd;
                iotOpPtFail(pt);
            }
            if (offline) {
                uiTypeIot = 2;
                iotUnableCheckBle();
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        @Override
        public void cmdWriteSuc(AbsCmd cmd) {
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void cmdWriteSuc4Pt(AbsCmd cmd, String topic) {
            if (cmd instanceof CmdPtReal) {
                CmdPtReal cmdPt = (CmdPtReal) cmd;
                // Called first because it may already set the mode from a part-colour write. Its
                // result only matters when the command is not a colour-strip write.
                boolean ptReal4SetPartColor = checkPtReal4SetPartColor(cmdPt);
                boolean setColorStrip = cmdPt.isSetColorStrip();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("UiV2", "cmdWriteSuc4Pt() isPtReal4SetPartColor = " + ptReal4SetPartColor);
                }
                // A colour-strip write sets the mode from the written colours, as V2 with
                // brightness or V1 without.
                if (setColorStrip) {
                    if (cmdPt.isSetColorStripWithBrightness()) {
                        SubModeColorV2 subModeColorV2 = cmdPt.setPartColor4ColorStripWithBrightness();
                        Mode mode = new Mode();
                        mode.subMode = subModeColorV2;
                        bleIotInfo.mode = mode;
                    } else {
                        SubModeColor subModeColor = cmdPt.setPartColor4ColorStrip();
                        Mode mode = new Mode();
                        mode.subMode = subModeColor;
                        bleIotInfo.mode = mode;
                    }
                } else {
                    if (!ptReal4SetPartColor) {
                      boolean otherMode2ColorModePt = cmdPt.isOtherMode2ColorModePtWithBrightness();
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i("UiV2", "cmdWriteSuc4Pt() otherMode2ColorModePt = " + otherMode2ColorModePt);
                        }
                        // For a switch into colour mode, the echoed ptReal JSON is read from the
                        // topic and turned into a colour mode at the device's support level. Other
                        // writes go through parseWritePt.
                        if (otherMode2ColorModePt) {
                          String ptJson = Iot.extractSubJson(topic, Cmd.keyFor("ptReal"));
                          ResultPt resultPt = JsonUtil.fromJson(ptJson, ResultPt.class);
                            if (resultPt != null) {
                              List<byte[]> bytesList = resultPt.getPtBytes();
                              int version = Support.getScenesSupportLevel(bleIotInfo.sku, bleIotInfo.goodsType,
                                      bleIotInfo.pactType, bleIotInfo.pactCode, bleIotInfo.versionSoft, bleIotInfo.versionHard);
                              AbsMode mode = CmdStatusV0.parseRealColorMode(version, bytesList);
                                if (mode != null) {
                                    bleIotInfo.mode = mode;
                                    ISubMode subMode = bleIotInfo.mode.subMode;
                                    if (subMode instanceof SubModeColor) {
                                        extState.gradual = ((SubModeColor) subMode).commandType;
                                    } else if (subMode instanceof SubModeColorV2) {
                                        extState.gradual = ((SubModeColorV2) subMode).sequence;
                                    }
                                }
                            }
                        } else {
                            parseWritePt(cmdPt);
                        }
                    }
                }
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void noConnectIot() {
            uiTypeIot = 2;
            iotUnableCheckBle();
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }
    };

    /**
     * Both directions check isRegistered first, so repeated layout calls or a destroy after failed
     * registration do not throw.
     */
    private void registerEventBus(boolean register) {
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

    private void syncTime() {
        if (bleOp.isOpCommEnable()) {
            SyncTimeInfo now = SyncTimeInfo.now();
            // Over Bluetooth the phone's current time is written, then all timers (group 255),
            // wake-up and sleep settings are read back in one batch. Over IoT a full status read
            // gives the same refresh.
            AbsSingleController[] controllers = {
                    new SyncTimeController(
                            now.hour, now.minute, now.second, now.weekday
                    ),
                    new NewTimerV1Controller(255),
                    new WakeUpController(), new SleepController()
            };
            bleOp.executeOp(controllers);
        } else if (iotOp.isOpCommEnable()) {
            iotOp.readCmd(new CmdStatus());
        }
    }

    /**
     * Mirrors parseWritePt for failures. A 20-byte mode packet carrying a DIY reports that DIY
     * code as failed, and the wake-up, sleep and timer types post their failure events.
     */
    private void iotOpPtFail(CmdPtReal pt) {
        Byte type = pt.getOpCommandByte();
        if (LogInfra.openLog()) {
          LogInfra.Log.i("UiV2", "iotOpPtFail() opCommandByte = " + type);
        }
        if (type == null) {
            return;
        }
        if (5 == type) {
            byte[] command = pt.getOpCommandBytes();
            if (command != null && command.length == 20) {
                byte[] data = BleUtil.extractPayload(command);
                Mode mode = new Mode();
                mode.parse(data);
                if (mode.subMode instanceof SubModeNewDiy) {
                    SubModeNewDiy modeNewDiy = (SubModeNewDiy) mode.subMode;
                    EventDiyApplyResult.postResult(false, modeNewDiy.getDiyCode());
                }
            }
        } else if (18 == type) {
            WakeupFailEvent.post(true);
        } else if (17 == type) {
            SleepFailEvent.post(true);
        } else if (35 == type) {
            TimerResultEvent.postFailure(true);
        }
    }
}
