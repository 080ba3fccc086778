/*
 * Drives one light's control screen over two channels, a Bluetooth op (bleOp) and a cloud command
 * op (iotOp), and uses Bluetooth whenever it reports that it can send. layout builds the effect,
 * timer, brightness and mode views once, attaches the two result listeners and starts both
 * connections. After that, EventBus subscribers turn user actions into controllers or commands,
 * and the listeners write device replies into the shared bleIotInfo and ext state before refreshUi
 * redraws. uiTypeBle and uiTypeIot record each channel's outcome, and checkUi uses them to decide
 * which views show and which status goes back to uiResult. A failing channel starts at most two
 * attempts on the other one, and destroy tears everything down once.
 */
package com.lanronia.dreamcolorlightv1.adjust.v2;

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
import com.lanronia.dreamcolorlightv1.R;
import com.lanronia.dreamcolorlightv1.adjust.Diy;
import com.lanronia.dreamcolorlightv1.ble.BulbStringColorController;
import com.lanronia.dreamcolorlightv1.ble.BulbStringColorControllerV2;
import com.lanronia.dreamcolorlightv1.ble.EventChangeGradual;
import com.lanronia.dreamcolorlightv1.ble.Gradual4BleWifiController;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.ModeController;
import com.lanronia.dreamcolorlightv1.ble.OtaPrepareController;
import com.lanronia.dreamcolorlightv1.ble.SubModeColor;
import com.lanronia.dreamcolorlightv1.ble.SubModeColorV2;
import com.lanronia.dreamcolorlightv1.ble.SubModeNewDiy;
import com.lanronia.dreamcolorlightv1.ble.SubModeScenes;
import com.lanronia.dreamcolorlightv1.iot.Cmd;
import com.lanronia.dreamcolorlightv1.iot.CmdBrightness;
import com.lanronia.dreamcolorlightv1.iot.CmdColorWc;
import com.lanronia.dreamcolorlightv1.iot.CmdPt;
import com.lanronia.dreamcolorlightv1.iot.CmdPtReal;
import com.lanronia.dreamcolorlightv1.iot.CmdStatus;
import com.lanronia.dreamcolorlightv1.iot.CmdStatusV1;
import com.lanronia.dreamcolorlightv1.iot.CmdTurn;
import com.lanronia.dreamcolorlightv1.iot.ResultPtV1;
import com.lanronia.dreamcolorlightv1.pact.Support;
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

public class UiV3 implements IUi {
    private static final String TAG = "UiV3";
    private final BleOpV3 bleOp;
    private final IotOpV3 iotOp;
    /**
     * Device state that bleIotInfo does not hold: brightness, timers A to D, wake-up and sleep
     * info, color status, name and code. The same instance is passed to bleOp in the constructor,
     * so the Bluetooth side and this class share it.
     */
    private final ExtV3 ext = new ExtV3();
    private final BleIotInfo bleIotInfo;
    private final IUiResult4BleIot uiResult;
    private BrightnessUI brightnessUi;
    private EffectUI effectUi;
    private AbsMode4UIV1 modeUi;
    private NewTimerUI newTimerUi;
    private Activity activity;
    private boolean layoutDone;
    private boolean destroyed;
    /**
     * Channel outcome flags. Each is set to -1 when startOpComm or a fallback starts a connection,
     * to 1 when that channel delivered its info (infoOver, or a parsed cloud status), and to 2
     * after a no-connect, an unparsable status or an offline write failure. checkUi branches on
     * these two values.
     */
    private int uiTypeBle = -1;
    private int uiTypeIot = -1;
    /**
     * Counts fallback attempts made by bleUnable2CheckIot, iotUnable2CheckBle and
     * bleUnable2CheckIot4OldColorMode. Each of them stops once it reaches 2. checkUi resets it to
     * 0 when a channel is ready or both have failed.
     */
    private int retryCount;
    /**
     * DIY groups currently shown in DIY mode. It is only replaced inside the main-thread runnable
     * posted by onEventDiyModeShowingChange, and checkDiyModeInfo attaches it to SubModeNewDiy.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * Set once the Bluetooth side has reported infoOver. bleUnable2CheckIot4OldColorMode requires
     * it before falling back to the cloud.
     */
    private boolean bleInfoOver;
    /**
     * DIY value waiting for its apply result. onEventDiyApplyInModeShowing sets it before sending,
     * and onEventDiyApplyResult saves it as the last DIY only when the result's diyCode matches;
     * afterwards it is cleared.
     */
    private DiyValue pendingDiyValue;
    /**
     * Raised by onEventSwitchMicPickUpType and consumed by the next checkUi, which then toggles
     * the mic mode instead of plainly setting the mode. Every checkUi branch clears it.
     */
    private boolean micPickUpPending;
    private boolean diyGuideShowing;
    /**
     * Ensures the DIY guide is shown at most once per instance. diyGuideShowing only tracks
     * whether dismissGuide still has to send a hide event.
     */
    private boolean hadDiyGuide = false;
    /**
     * Main-looper handler, used to move results computed on an EventBus background thread back
     * onto the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Codes remembered by applyDiyV2 on the cloud path. parseWritePt turns a scenes reply whose
     * scene code equals pendingDiyTemplateCode into a DIY mode with pendingDiyCode. Both are reset
     * to -1 after that parse and on every Bluetooth write result.
     */
    private int pendingDiyCode = -1;
    private int pendingDiyTemplateCode = -1;

    /**
     * Only builds the two ops. No listener, event registration or connection happens until layout,
     * so the ops are idle until then.
     */
    public UiV3(IUiResult4BleIot uiResult, BleIotInfo bleIotInfo) {
        this.uiResult = uiResult;
        this.bleIotInfo = bleIotInfo;
        bleOp = new BleOpV3(bleIotInfo, ext);
        iotOp = new IotOpV3();
    }

    @Override
    public void destroy() {
        // destroy may be called more than once; the flag makes the later calls no-ops and also
        // makes checkUi return early from then on.
        if (destroyed) return;
        destroyed = true;
        // Unregistering before the ops and views are destroyed keeps queued events from reaching
        // handlers that would use torn-down objects.
        registerEventBus(false);
        bleOp.destroy();
        iotOp.destroy();
        dismissLoading();
        // Dropping the activity reference here means any later showLoading or dialog call would
        // get a null activity. checkUi is already blocked by the destroyed flag.
        activity = null;
        if (null != newTimerUi) newTimerUi.destroy();
        if (null != brightnessUi) brightnessUi.destroy();
        if (null != modeUi) modeUi.onDestroy();
        if (null != effectUi) effectUi.destroy();
        dismissGuide();
    }

    @Override
    public boolean isSupportProtocol(int blueType, int version) {
        // Returns true on the first protocol in Support.extendedProtocolsIot that matches the
        // Bluetooth type and version; if none matches, or the list is empty, the answer is false.
        for (Protocol protocol : Support.extendedProtocolsIot) {
            if (protocol.matches(blueType, version)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout container, int aboveId) {
        // registerEventBus checks isRegistered, so calling layout again does not register twice.
        registerEventBus(true);
        // Refreshes mic support from the current soft version. onEventSoftVersion repeats this
        // once the real version is read.
        checkMicMode();
        this.activity = activity;
        if (!layoutDone) {
            layoutDone = true;
            int viewId = 100;
            // Produces the ids 100 to 105. The effect view takes viewIds[4]=104, the timer 100,
            // brightness 101 and mode 103, and each view is placed below the previous one by id,
            // so these ids must stay distinct inside the container.
            int[] viewIds = {viewId++, viewId++, viewId++, viewId++, viewId++, viewId++};
            effectUi = new EffectUI(activity);
            View viewE = effectUi.getRootView();
            viewE.setId(viewIds[4]);
            // Margins scale with screen width. With a 1080-pixel width, 16*1080/750 = 23 (integer
            // division of 17280) for the effect view, and 5*1080/375 = 14 for each later view.
            addViewBelow(container, viewE, aboveId, effectUi.getWidth(), effectUi.getHeight(), 16 * AppUtil.getScreenWidth() / 750);

            newTimerUi = new NewTimerUI(activity);
            View viewNT = newTimerUi.getRootView();
            viewNT.setId(viewIds[0]);
            addViewBelow(container, viewNT, viewE.getId(), newTimerUi.getWidth(), newTimerUi.getHeight(), 5 * AppUtil.getScreenWidth() / 375);

            // Brightness view with the arguments 100, 1 and false; its clicks come back as
            // EventBrightnessClickEvent to onBrightnessEndEvent.
            brightnessUi = new BrightnessUI(activity, 100, 1, false);
            View viewB = brightnessUi.getRootView();
            viewB.setId(viewIds[1]);
            addViewBelow(container, viewB, viewNT.getId(), brightnessUi.getWidth(), brightnessUi.getHeight(), 5 * AppUtil.getScreenWidth() / 375);
            // ModeUiV3 is the concrete mode view. changeColorMode relies on this instanceof type
            // to pass the color support level to it.
            modeUi = new ModeUiV3(activity, bleIotInfo.sku, bleIotInfo.device, bleIotInfo.goodsType);
            View viewM = modeUi.getFucView();
            viewM.setId(viewIds[3]);
            addViewBelow(container, viewM, viewB.getId(), modeUi.getWidth(), modeUi.getHeight(), 5 * AppUtil.getScreenWidth() / 375);
        }
        // Listeners are attached on every layout call, before startOpComm, so replies from a
        // connection started there are never missed.
        bleOp.setOpResult(bleOpResult);
        iotOp.setOpResult(iotOpResult);
        startOpComm();
        // Triggers onEventDiyModeShowingChange on a background thread to rebuild diyGroups for
        // this device.
        EventDiyModeShowingChange.post();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onBrightnessEndEvent() brightness = " + brightness);
        if (bleOp.isOpCommEnable()) {
            showLoading();
            BrightnessController controller = new BrightnessController(brightness);
            bleOp.executeOp(controller);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            CmdBrightness appCmd = new CmdBrightness(brightness);
            iotOp.writeCmd(appCmd);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onChangeModeEvent()");
        ISubMode subMode = event.getSubMode();
        // DIY sub-modes are applied through Util4Diy and never reach changeMode, so the steps
        // below only handle non-DIY modes.
        boolean changeDiyMode = changeDiyMode(subMode);
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
        if (changeDiyMode) {
            return;
        }
        String sku = bleIotInfo.sku;
        int type = bleIotInfo.goodsType;
        int diyCodeL = bleIotInfo.pactType;
        int diyCodeM = bleIotInfo.pactCode;
        boolean bleOpEnable = bleOp.isOpCommEnable();
        String skuDevice = bleIotInfo.versionSoft;
        String skuBle = bleIotInfo.versionHard;
        boolean iotOpEnable = iotOp.isOpCommEnable();
        // Support may swap the chosen sub-mode for another based on the device's sku, type, pact
        // values, versions, which channels are enabled and ext.name/ext.code. A null return keeps
        // the original choice.
        ISubMode subModeTemp = Support.checkScenesModeEffect(subMode, sku, type, diyCodeL, diyCodeM, 1, bleOpEnable, skuDevice, skuBle, iotOpEnable, ext.name, ext.code);
        if (null != subModeTemp) {
            subMode = subModeTemp;
        }
        Mode mode = new Mode();
        mode.subMode = subMode;
        changeMode(mode);

        // Scene usage is counted twice: once as a total and once keyed by "scene_" plus the scene
        // code, for example scene_5.
        if (subMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode",
                    "scene_" + ((SubModeScenes) subMode).getSceneCode());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(CategoryV1.SceneV1 scene) {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onChangeScenes()");
        int sceneType = scene.sceneType;
        int sceneCode = scene.lightEffects.get(0).sceneCode;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onChangeScenes() sceneType = " + sceneType + " ; scene.sceneCode = " + sceneCode);
        if (bleOp.isOpCommEnable()) {
            showLoading();
            boolean apply = applyScenesBle(scene, 0);
            if (!apply) {
                HintDialog1.create(activity, ResUtil.getString(R.string.b2light_scenes_ble_not_support),
                        ResUtil.getString(R.string.hint_done_got_it)).show();
                dismissLoading();
            }
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            boolean apply = applyScenesIot(scene, 0);
            if (!apply) {
                HintDialog1.create(activity, ResUtil.getString(R.string.b2light_scenes_no_support_hint), ResUtil.getString(R.string.hint_done_got_it)).show();
                dismissLoading();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEffectClickEvent()");
        DiySupportV1 diySupport = Diy.supportFor(2);
        EffectCodes effectCodes = diySupport.effectCodes;
        DiyEffectCodeSet diyEffectCodeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.startWithScenesLib(activity, bleIotInfo.goodsType, bleIotInfo.sku, diyEffectCodeSet, true, true, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event2AcDiyGroup) {
        int icNum = bleIotInfo.icNum;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup icNum = " + icNum);
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup()");
        DiySupportV1 diySupport = getDiySupport();
        AcDiyGroup.start(activity, bleIotInfo.sku, bleIotInfo.goodsType, diySupport, icNum, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeGradual(EventChangeGradual event) {
        boolean open = event.enabled;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventChangeGradual() open = " + open);
        if (bleOp.isOpCommEnable()) {
            showLoading();
            Gradual4BleWifiController gradual4BleWifiController = new Gradual4BleWifiController(open);
            bleOp.executeOp(gradual4BleWifiController);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            Gradual4BleWifiController gradual4BleWifiController = new Gradual4BleWifiController(open);
            CmdPtReal appCommand = new CmdPtReal(gradual4BleWifiController);
            iotOp.writeCmd(appCommand);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeScenes(EventChangeScenes event) {
        String sku = event.sceneName;
        String skuCur = bleIotInfo.sku;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventChangeScenes() sku = " + sku + " ; skuCur = " + skuCur);
        if (TextUtils.isEmpty(sku)) return;
        if (!sku.equals(skuCur)) return;
        if (uiTypeBle != 1 && uiTypeIot != 1) return;
        EventSceneCheck4BleIotV1.post(bleIotInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect colorEffect) {
        boolean bleOp = this.bleOp.isOpCommEnable();
        boolean iotOp = this.iotOp.isOpCommEnable();
        if (!bleOp && !iotOp) {
            EventEffectSquareOpResult.postCode(1);
            return;
        }
        int length = colorEffect.colorSet.length;
        boolean singleColor = colorEffect.isSingleColor();
        // Only 1 or 15 colors are accepted. For example, a 3-color effect posts code 0 and sends
        // nothing.
        if (length != 1 && length != 15) {
            if (LogInfra.openLog())
                LogInfra.Log.e(TAG, "颜色数量不支持：" + length);
            EventEffectSquareOpResult.postCode(0);
            return;
        }
        Mode mode = new Mode();
        // A single color becomes a V2 single-color mode. Over Bluetooth it goes through
        // changeMode, which also shows loading. Over the cloud it is sent as a colorwc command
        // instead.
        if (singleColor) {
            mode.subMode = SubModeColorV2.ofSingleColorV2(colorEffect.colorSet[0]);
            if (bleOp) {
                changeMode(mode);
            } else {
                CmdColorWc appCommand = CmdColorWc.makeCmdColorWc4Color(colorEffect.colorSet[0]);
                this.iotOp.writeCmd(appCommand);
            }
        } else {
            if (bleOp) {
                // Several colors become gradual controllers sent as one batch over Bluetooth. For
                // the cloud, a null part-color ptReal command posts code 5 and stops before the
                // final code 6.
                AbsSingleController[] controllers = SubModeColorV2.buildGradualControllers(colorEffect.colorSet, colorEffect.isFade());
                this.bleOp.executeOp(controllers);
            } else {
                CmdPtReal appCommand = CmdPtReal.getPartColorCmdPt(colorEffect.colorSet, colorEffect.isFade());
                if (appCommand == null) {
                    EventEffectSquareOpResult.postCode(5);
                    return;
                }
                this.iotOp.writeCmd(appCommand);
            }
        }
        EventEffectSquareOpResult.postCode(6);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorStrip(EventColorStrip eventColorStrip) {
        boolean bleOpEnable = bleOp.isOpCommEnable();
        if (!bleOpEnable && !iotOp.isOpCommEnable()) return;
        int length = eventColorStrip.colors.colorSet.length;
        if (length != 15) {
            if (LogInfra.openLog())
                LogInfra.Log.e(TAG, "颜色数和灯段数不等：" + length);
            return;
        }
        showLoading();
        // The color version stays -1 when neither channel is in state 1. Only a level of exactly 0
        // selects the older SubModeColor controllers; -1 and any positive level use the V2
        // builder.
        int subModeColorVersion = -1;
        if (1 == uiTypeBle) {
            subModeColorVersion = Support.bleSupportLevel(bleIotInfo.sku, bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode, bleIotInfo.versionSoft, bleIotInfo.versionHard);
        } else if (1 == uiTypeIot) {
            subModeColorVersion = Support.bleAndIotSupportLevel(bleIotInfo.sku, bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode, bleIotInfo.versionSoft, bleIotInfo.versionHard, ext.name);
        }
        AbsSingleController[] controllers;
        if (subModeColorVersion == 0) {
            controllers = SubModeColor.buildControllers(eventColorStrip.colors);
        } else {
            controllers = SubModeColorV2.buildControllersV2(eventColorStrip.colors);
        }
        if (bleOpEnable) {
            bleOp.executeOp(controllers);
        } else {
            // For the cloud path each controller's bytes are collected in order into one ptReal
            // command. A null controller array sends nothing there, while the Bluetooth branch
            // passes the array to bleOp unchecked.
            if (null != controllers) {
                List<byte[]> commands = new ArrayList<>();
                for (AbsSingleController controller : controllers) {
                    commands.add(controller.getValue());
                }
                CmdPtReal appCommand = new CmdPtReal(commands);
                iotOp.writeCmd(appCommand);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventDiyApply event) {
        boolean applyDiyV0 = applyDiyV1(event.getProtocol());
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventDiyApply() applyDiyV0 = " + applyDiyV0);
        if (!applyDiyV0) {
            toastRes(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyGraffiti(EventDiyApplyV2 event) {
        boolean applyDiyV3 = applyDiyV3(event.getGraffiti());
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventDiyApplyGraffiti() applyDiyV3 = " + applyDiyV3);
        if (!applyDiyV3) {
            toastRes(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing()");
        DiyProtocol protocol = event.getProtocol();
        if (null != protocol) {
            pendingDiyValue = event.getDiyValue();
            boolean applyDiyV0 = applyDiyV1(protocol);
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyDiyV0);
            if (applyDiyV0) {
                showLoading();
            }
        } else {
            DiyTemplate template = event.getTemplate();
            if (null != template) {
                pendingDiyValue = event.getDiyValue();
                boolean applyDiyV2 = applyDiyV2(template);
                if (LogInfra.openLog())
                    LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV2 = " + applyDiyV2);
                if (applyDiyV2) {
                    showLoading();
                }
            } else {
                DiyGraffitiV2 graffitiV2 = event.getGraffitiV2();
                if (null != graffitiV2) {
                    pendingDiyValue = event.getDiyValue();
                    boolean applyDiyV3 = applyDiyV3(graffitiV2);
                    if (LogInfra.openLog())
                        LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV3 = " + applyDiyV3);
                    if (applyDiyV3) {
                        showLoading();
                    }
                }
            }
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        int diyCode = event.getCode();
        boolean result = event.isSuccess();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventDiyApplyResult() result = " + result + " ; diyCode = " + diyCode);
        if (null != pendingDiyValue && pendingDiyValue.diyCode == diyCode) {
            if (result) {
                String lastDiyKey = pendingDiyValue.getDiyValueKey();
                int flagCode = DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode);
                LastDiyConfig.read().saveLastDiyValueKey(bleIotInfo.sku, lastDiyKey, diyCode, flagCode);
            } else {
                toastRes(R.string.b2light_diy_apply_fail);
            }
        }
        pendingDiyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventDiyEffectOp() opType = " + opType);
        checkDiyModeSubMode(bleIotInfo.mode);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        DiyModeShowingConfig diyModeShowingConfig = DiyModeShowingConfig.read();
        List<Integer> effects = diyModeShowingConfig.queryDeviceInDiyModeShowing(bleIotInfo.sku, bleIotInfo.goodsType);
        boolean isEmpty = effects == null || effects.isEmpty();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        if (isEmpty) {
            newGroups.clear();
        } else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() hadToken = " + hadToken);
            if (!hadToken) {
                newGroups.clear();
            } else {
                DiyGroupConfig diyGroupConfig = DiyGroupConfig.read();
                DiySupportV1 diySupportV1 = getDiySupport();
                List<DiyGroup> groups = diyGroupConfig.getInDiyModeShowingGroups(bleIotInfo.icNum, diySupportV1, effects);
                newGroups.clear();
                if (null != groups && !groups.isEmpty()) {
                    newGroups.addAll(groups);
                }
            }
        }
        handler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroups.clear();
                diyGroups.addAll(newGroups);
                refreshUi();
            }
        });
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyTemplate(DiyTemplate template) {
        boolean applyDiyV2 = applyDiyV2(template);
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventDiyTemplate() applyDiyV2 = " + applyDiyV2);
        if (!applyDiyV2) {
            toastRes(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventEditScenes(EffectEvent.EventEditScenes event) {
        String name = event.name;
        int categoryId = event.index;
        if (LogInfra.openLog())
            LogInfra.Log.w(TAG, "onEventEditScenes:" + name + "---categoryId:" + categoryId);
        if (!bleIotInfo.sku.equals(name)) return;
        EditScenesAc.startMyScenes(activity, bleIotInfo.sku, bleIotInfo.goodsType, categoryId, true, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventOtaPrepareOp(EventOtaPrepareOp event) {
        boolean opEnable = bleOp.isOpCommEnable();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventOtaPrepareOp() opCommEnable = " + opEnable);
        if (opEnable) {
            OtaPrepareController controller = new OtaPrepareController();
            bleOp.executeOp(controller);
        } else {
            OtaFlagV2.INSTANCE.dispatchOtaPrepare(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventScenesEffect(EventScenesEffect eventScenesEffect) {
        if (LogInfra.openLog())
            LogInfra.Log.w(TAG, "onEventScenesEffect");
        CategoryV1.SceneV1 scene = eventScenesEffect.scene;
        int index = eventScenesEffect.index;
        if (!bleOp.isOpCommEnable() && !iotOp.isOpCommEnable()) {
            EventEffectSquareOpResult.postCode(1);
            return;
        }
        boolean apply = false;
        int code = 102;
        if (bleOp.isOpCommEnable()) {
            code = 101;
            apply = applyScenesBle(scene, index);
        } else if (iotOp.isOpCommEnable()) {
            apply = applyScenesIot(scene, index);
        }
        EventEffectSquareOpResult.postCodeAndStatus(apply ? 6 : 0, code);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventServiceSceneFresh(EventServiceScenesFresh event) {
        String sku = event.sku;
        String skuCur = bleIotInfo.sku;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventServiceSceneFresh() sku = " + sku + " ; skuCur = " + skuCur + " ; uiTypeBle = " + uiTypeBle + " ; uiTypeIot = " + uiTypeIot);
        if (TextUtils.isEmpty(sku)) return;
        if (!sku.equals(skuCur)) return;
        if (uiTypeBle != 1 && uiTypeIot != 1) return;
        EventSceneCheck4BleIotV1.post(bleIotInfo);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion event) {
        boolean uiResult = event.isSuccess();
        if (uiResult) {
            bleIotInfo.versionSoft = event.getSoftVersion();
            checkMicMode();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType event) {
        micPickUpPending = true;
        modeUi.switchMicPickUpMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController controller) {
        if (bleOp.isOpCommEnable()) {
            if (UtilFlag.instance.isFlagSet("key_flag_updating")) return;
            if (UtilFlag.instance.isFlagSet("key_flag_rebooting")) return;
            if (controller.write2) {
                Mode mode = new Mode();
                if (LogInfra.openLog())
                    LogInfra.Log.i(TAG, "onMicSetRgbController rgb:" + BleUtil.bytesToHex(controller.data));
                mode.subMode = SubModeColor.ofSingleColor(UtilColor.fromRgbBytes(controller.data[0], controller.data[1], controller.data[2]));
                ModeController modeController = new ModeController(mode);
                bleOp.executeSingleOp(modeController);
            } else {
                bleOp.executeSingleOp(controller);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode) {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onModeV1Event()");
        changeMode(mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSleepSetEvent(NewSleepSetEvent event) {
        SleepInfo sleepInfo = event.getSleepInfo();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onNewSleepSetEvent() info = " + sleepInfo.toString());
        if (bleOp.isOpCommEnable()) {
            if (event.getOn() && !bleIotInfo.open) {
                //未打开灯
                toastRes(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
            } else {
                sleepInfo.check();
                //在开灯或者灯已开
                SleepController controller = new SleepController(sleepInfo.enable, sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
                bleOp.executeOp(controller);
            }
        } else if (iotOp.isOpCommEnable()) {
            if (event.getOn() && !bleIotInfo.open) {
                //未打开灯
                toastRes(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
            } else {
                sleepInfo.check();
                SleepController controller = new SleepController(sleepInfo.enable, sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
                CmdPtReal appCommand = new CmdPtReal(controller);
                iotOp.writeCmd(appCommand);
            }
        } else {
            toastRes(R.string.b2light_aal_light_connect_label_error);
            SleepFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerClickEvent(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onNewTimerClickEvent()");
        //跳转定时器
        NewShowTimerAcV1.start(activity, bleIotInfo.sku, ext.wakeUpInfo, ext.sleepInfo, NewTimerV1.fromTimer(ext.timerA), NewTimerV1.fromTimer(ext.timerB)
                , NewTimerV1.fromTimer(ext.timerC), NewTimerV1.fromTimer(ext.timerD));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 event) {
        int group = event.getIndex();
        NewTimerV1 timerV1 = event.getTimer();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onNewTimerSetEventV1() group = " + group);
        if (bleOp.isOpCommEnable()) {
            timerV1.check();
            NewTimerV1Controller controller = new NewTimerV1Controller(group, NewTimerV1.toTimer(timerV1));
            bleOp.executeOp(controller);
        } else if (iotOp.isOpCommEnable()) {
            timerV1.check();
            NewTimerV1Controller controller = new NewTimerV1Controller(group, NewTimerV1.toTimer(timerV1));
            CmdPtReal appCommand = new CmdPtReal(controller);
            iotOp.writeCmd(appCommand);
        } else {
            toastRes(R.string.b2light_aal_light_connect_label_error);
            TimerResultEvent.postFailure(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent event) {
        WakeUpInfo wakeUpInfo = event.getWakeUpInfo();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onNewWakeupSetEvent() info = " + wakeUpInfo.toString());
        if (bleOp.isOpCommEnable()) {
            wakeUpInfo.check();
            WakeUpController controller = new WakeUpController(wakeUpInfo.enable, wakeUpInfo.endBri, wakeUpInfo.wakeHour, wakeUpInfo.wakeMin, wakeUpInfo.repeat, wakeUpInfo.wakeTime);
            bleOp.executeOp(controller);
        } else if (iotOp.isOpCommEnable()) {
            wakeUpInfo.check();
            WakeUpController controller = new WakeUpController(wakeUpInfo.enable, wakeUpInfo.endBri, wakeUpInfo.wakeHour, wakeUpInfo.wakeMin, wakeUpInfo.repeat, wakeUpInfo.wakeTime);
            CmdPtReal appCommand = new CmdPtReal(controller);
            iotOp.writeCmd(appCommand);
        } else {
            toastRes(R.string.b2light_aal_light_connect_label_error);
            WakeupFailEvent.post(false);
        }
    }

    @Override
    public void onOffChange() {
        if (bleOp.isOpCommEnable()) {
            showLoading();
            SwitchController switchController = new SwitchController(!bleIotInfo.open);
            bleOp.executeOp(switchController);
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            CmdTurn appCommand = new CmdTurn(!bleIotInfo.open);
            iotOp.writeCmd(appCommand);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSleepTimeSub(EventSleepUpdate event) {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onSleepTimeSub()");
        SleepInfo sleepInfo = ext.sleepInfo;
        if (null != sleepInfo && sleepInfo.isOn()) {
            SleepInfo info = event.getSleepInfo();
            info.check();
            ext.sleepInfo = info;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onUpdateTimeEvent()");
        syncTime();
    }

    @Override
    public void toUpdateAc(@NonNull AppCompatActivity activity) {
        if (bleIotInfo.canUpdate()) {
            if (bleOp.isOpCommEnable()) {
                int resId = ThemeM.getSkuIconBySpec(bleIotInfo.sku, bleIotInfo.spec);
                boolean bkOta = OtaType.isBKOtaV1(bleIotInfo.versionHard);
                if (LogInfra.openLog())
                    LogInfra.Log.i(TAG, "toUpdateAc() bkOta = " + bkOta);
                if (bkOta) {
                    OtaUpdateAcV2.launch(activity, bleIotInfo.sku, bleIotInfo.deviceName, bleIotInfo.versionSoft, resId, bleIotInfo.checkVersion);
                } else {
                    OtaUpdateAcV1.launch(activity, bleIotInfo.sku, bleIotInfo.deviceName, bleIotInfo.versionSoft, resId, bleIotInfo.checkVersion);
                }
            }
        }
    }

    @Override
    public void uiLost() {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "uiLost() layoutSuc = " + layoutDone + " ; uiTypeIot = " + uiTypeIot + " ; uiTypeBle = " + uiTypeBle);
        if (layoutDone) {
            if (uiTypeIot == 1 || uiTypeBle == 1) {
                uiTypeBle = 2;
                uiTypeIot = 2;
                checkUi(false);
            }
        }
        dismissGuide();
    }

    /**
     * Bluetooth result listener. Each callback updates uiTypeBle or the pending codes, redraws,
     * and posts a square result code.
     */
    private final IBleOpResult bleOpResult = new IBleOpResult() {
        @Override
        public void bleWrite(byte subCommandByte, boolean suc) {
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "bleWrite() proCommandType = " + subCommandByte + " ; result = " + suc);
            refreshUi();
            // Any Bluetooth write result ends a cloud DIY template wait, so a later cloud scene
            // reply is not mistaken for that template.
            pendingDiyCode = -1;
            pendingDiyTemplateCode = -1;
            EventEffectSquareOpResult.postCode(suc ? 2 : 3);
        }

        @Override
        public void infoOver() {
            // Bluetooth is ready: state 1 makes checkUi show the controls, and bleInfoOver allows
            // the old-color-mode fallback.
            uiTypeBle = 1;
            bleInfoOver = true;
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void noConnect() {
            // The state is set to 2 before bleUnable2CheckIot, because that method only works
            // while the cloud side has not reached 1.
            uiTypeBle = 2;
            bleUnable2CheckIot();
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        @Override
        public void onOffChange() {
            showLoading();
        }
    };

    /**
     * Cloud result listener. While Bluetooth is in state 1, status and read replies are not
     * applied, so Bluetooth data is not overwritten.
     */
    private final IIotOpResultV1 iotOpResult = new IIotOpResultV1() {
        @Override
        public void cmdOnline(String readJson, String writeJson) {
            // uiTypeIot is set from the parse result before the Bluetooth check, so the cloud
            // state is tracked even when its data is ignored.
            CmdStatusV1 cmdStatus = CmdStatusV1.parseStatus(readJson, writeJson);
            uiTypeIot = null == cmdStatus ? 2 : 1;
            //蓝牙已经初始化完毕，iot不做更新
            if (uiTypeBle == 1) {
                return;
            }
            if (null == cmdStatus) {
                iotUnable2CheckBle();
            } else {
                bleIotInfo.open = cmdStatus.powerOn;
                ext.brightness = cmdStatus.brightness;
                bleIotInfo.versionSoft = cmdStatus.deviceId;
                bleIotInfo.mode = cmdStatus.mode;
                // For a ptReal-type mode, the V2 color status is copied into ext.status so
                // saveSubModeColorValue can put it back after mode changes.
                if (isPtMode(bleIotInfo.mode)) {
                    ISubMode subMode = bleIotInfo.mode.subMode;
                    if (subMode instanceof SubModeColorV2) {
                        ext.status = ((SubModeColorV2) subMode).mode;
                    }
                }

                ext.timerA = cmdStatus.timerGroup0;
                ext.timerB = cmdStatus.timerGroup1;
                ext.timerC = cmdStatus.timerGroup2;
                ext.timerD = cmdStatus.timerGroup3;

                ext.wakeUpInfo = cmdStatus.wakeUpInfo;
                ext.sleepInfo = cmdStatus.sleepInfo;

                // Results are posted with false as the first argument, while parseWritePt posts
                // the same events with true.
                TimerResultEvent.postSuccess(false, NewTimerV1.fromTimer(ext.timerA), NewTimerV1.fromTimer(ext.timerB),
                        NewTimerV1.fromTimer(ext.timerC), NewTimerV1.fromTimer(ext.timerD));
                SleepSucEvent.post(false, ext.sleepInfo);
                WakeupSucEvent.post(false, ext.wakeUpInfo);

                EventEffectSquareOpResult.postCode(2);
            }
            refreshUi();
        }

        @Override
        public void cmdRead(String cmd, String data) {
            //蓝牙已经初始化完毕，iot不做更新
            if (uiTypeBle == 1) {
                return;
            }
            if ("brightness".equals(cmd)) {
                ResultBrightness iotBrightness = JsonUtil.fromJson(data, ResultBrightness.class);
                if (iotBrightness != null) {
                    ext.brightness = iotBrightness.getBrightness();
                }
            } else if ("colorwc".equals(cmd)) {
                ResultColorWc iotColor = JsonUtil.fromJson(data, ResultColorWc.class);
                if (null != iotColor) {
                    SubModeColorV2 subMode = SubModeColorV2.ofSingleColorV2(iotColor.getColor());
                    AbsMode mode = new Mode();
                    mode.subMode = subMode;
                    bleIotInfo.mode = mode;
                }
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void cmdWriteFail(boolean offline, AbsCmd appCmd) {
            if ("ptReal".equals(appCmd.getCmd())) {
                iotOpPtFail((CmdPtReal) appCmd);
            }
            if (offline) {
                uiTypeIot = 2;
                iotUnable2CheckBle();
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        @Override
        public void cmdWriteSuc(AbsCmd appCmd) {
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void cmdWriteSuc4Pt(AbsCmd appCmd, String writeDataJson) {
            if (appCmd instanceof CmdPtReal) {
                CmdPtReal cmdPtReal = (CmdPtReal) appCmd;
                SubModeColorV2 colorV2 = cmdPtReal.isPtReal4SetPartColor();
                boolean setColorStrip = cmdPtReal.isSetColorStrip();
                if (null != colorV2) {
                    if (LogInfra.openLog())
                        LogInfra.Log.i(TAG, "cmdWriteSuc4Pt() 采用ptReal进行颜色设置");
                    AbsMode mode = new Mode();
                    mode.subMode = colorV2;
                    ext.status = colorV2.mode;
                    bleIotInfo.mode = mode;
                } else if (setColorStrip) {
                    boolean colorStripWithBrightness = cmdPtReal.isSetColorStripWithBrightness();
                    if (colorStripWithBrightness) {
                        SubModeColorV2 subMode = cmdPtReal.setPartColor4ColorStripWithBrightness();
                        AbsMode mode = new Mode();
                        mode.subMode = subMode;
                        bleIotInfo.mode = mode;
                    } else {
                        SubModeColor subModeColor = cmdPtReal.setPartColor4ColorStrip();
                        AbsMode mode = new Mode();
                        mode.subMode = subModeColor;
                        bleIotInfo.mode = mode;
                    }
                } else if (cmdPtReal.isOtherMode2ColorModePtWithBrightness()) {
                    // The written JSON is re-read and decoded at the current cloud support level.
                    // A null parse leaves the mode and status unchanged.
                    String subData = Iot.extractSubJson(writeDataJson, Cmd.getCmdKey("ptReal"));
                    ResultPtV1 resultPtV1 = JsonUtil.fromJson(subData, ResultPtV1.class);
                    if (null != resultPtV1) {
                        List<byte[]> ptBytes = resultPtV1.getPtBytes();
                        int iotLevel = Support.iotSupportLevel(bleIotInfo.sku, bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode, bleIotInfo.versionSoft, bleIotInfo.versionHard);
                        AbsMode mode = CmdStatusV1.parseRealColorMode(iotLevel, ptBytes);
                        if (null != mode) {
                            bleIotInfo.mode = mode;
                            ISubMode subMode = mode.subMode;
                            if (subMode instanceof SubModeColor) {
                                ext.status = ((SubModeColor) subMode).mode;
                            } else if (subMode instanceof SubModeColorV2) {
                                ext.status = ((SubModeColorV2) subMode).mode;
                            }
                        }
                    }
                } else {
                    parseWritePt(cmdPtReal);
                }
                refreshUi();
                EventEffectSquareOpResult.postCode(2);
            }
        }

        @Override
        public void noConnectIot() {
            uiTypeIot = 2;
            iotUnable2CheckBle();
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }
    };

    /**
     * Reads the shared sku, device, soft version and goods type, so it has to run again after
     * versionSoft changes.
     */
    private void checkMicMode() {
        if (LogInfra.openLog())
            LogInfra.Log.i("MicFragment", "checkMicMode sku device：" + bleIotInfo.sku + bleIotInfo.device);
        Support.updateMicSupport(bleIotInfo.sku, bleIotInfo.device, bleIotInfo.versionSoft, bleIotInfo.goodsType);
    }

    /**
     * Redraw that also reports the status to uiResult; only uiLost passes false.
     */
    private void refreshUi() {
        checkUi(true);
    }

    /**
     * Three outcomes. If any channel is 1, the controls show, with brightness, DIY and mode views
     * only while the light is on, and status 2 is reported. If both are 2, every view hides, both
     * ops are destroyed and status 3 is reported. Otherwise (some channel still -1) the views hide
     * and status 1 is reported.
     */
    private void checkUi(boolean uiResultNotify) {
        if (destroyed) return;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "checkUi() uiTypeBle = " + uiTypeBle + " ; uiTypeIot = " + uiTypeIot);
        if (1 == uiTypeBle || 1 == uiTypeIot) {
            retryCount = 0;
            dismissLoading();
            newTimerUi.show2();
            effectUi.show2();
            // Bluetooth wins when both channels are ready: connectType is 1 for Bluetooth and 2
            // for the cloud.
            bleIotInfo.connectType = 1 == uiTypeBle ? 1 : 2;
            if (bleIotInfo.open) {
                brightnessUi.show2();
                // The order below matters. checkDiyTemplate may turn a scene mode into a DIY mode,
                // checkDiyModeSubMode then fills in that DIY mode's groups and key,
                // changeColorMode converts color sub-modes to the supported version, and
                // saveSubModeColorValue restores the status before the mode view is given the
                // mode.
                brightnessUi.updateProgress(isScenesSupported(), ext.brightness);
                //检查模式类型
                checkDiyTemplate();
                //检查DIY模型内容
                checkDiyModeSubMode(bleIotInfo.mode);
                //检查DIY使用引导
                checkDiyGuide();
                changeColorMode(bleIotInfo.mode);
                saveSubModeColorValue(bleIotInfo.mode);
                modeUi.show();
                if (micPickUpPending) {
                    AbsMicFragmentV4.toggleMicModeByPhone(bleIotInfo.sku, bleIotInfo.device);
                    modeUi.switchMicPickUpType(bleIotInfo.mode);
                } else
                    modeUi.setMode(bleIotInfo.mode);
            } else {
                dismissGuide();
                brightnessUi.hide();
                modeUi.hide();
            }
            if (uiResult != null && uiResultNotify) {
                uiResult.uiResult(getBleUiType(), getIotUiType(), 2);
            }
            micPickUpPending = false;
        } else if (2 == uiTypeBle && 2 == uiTypeIot) {
            retryCount = 0;
            dismissLoading();
            newTimerUi.hide();
            effectUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            dismissLoading();
            // Both channels failed, so both ops are destroyed. A new attempt needs layout, which
            // calls startOpComm, to start them again.
            iotOp.destroy();
            bleOp.destroy();
            dismissGuide();
            if (uiResult != null && uiResultNotify) {
                uiResult.uiResult(getBleUiType(), getIotUiType(), 3);
            }
            micPickUpPending = false;
        } else {
            dismissLoading();
            effectUi.hide();
            newTimerUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            dismissGuide();
            if (uiResult != null && uiResultNotify) {
                uiResult.uiResult(getBleUiType(), getIotUiType(), 1);
            }
            micPickUpPending = false;
        }
    }

    private int getBleUiType() {
        return getUiTypeResult(uiTypeBle);
    }

    private int getIotUiType() {
        return getUiTypeResult(uiTypeIot);
    }

    /**
     * Maps a channel flag to the value reported to uiResult: 2 stays 2, 1 becomes 3, and anything
     * else, including -1, becomes 1. For example, Bluetooth 1 and cloud -1 report (3, 1).
     */
    private int getUiTypeResult(int uiTypeBle) {
        int resultUiStatus = 1;
        if (2 == uiTypeBle) {
            resultUiStatus = 2;
        } else if (1 == uiTypeBle) {
            resultUiStatus = 3;
        }
        return resultUiStatus;
    }

    /**
     * Sends the hide event keyed by TAG only if this class opened the guide and has not hidden it
     * yet.
     */
    private void dismissGuide() {
        if (diyGuideShowing) {
            diyGuideShowing = false;
            GuideDialog.dispatchHideEvent(TAG);
        }
    }

    /**
     * Anchors view under aboveId with a fixed top margin and no bottom margin. aboveId must
     * already be in the container for the rule to place it.
     */
    private void addViewBelow(PercentRelativeLayout container, View view, int aboveId, int viewWidth, int viewHeight, int topMargin) {
        RelativeLayout.LayoutParams layoutParams = createLayoutParams(viewWidth, viewHeight);
        layoutParams.addRule(RelativeLayout.BELOW, aboveId);
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = 0;
        container.addView(view, layoutParams);
    }

    private PercentRelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey(TAG);
    }

    /**
     * Safe to call repeatedly in either direction because registration state is checked first.
     */
    private void registerEventBus(boolean register) {
        if (register) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Returns whether a channel could take the DIY protocol: Bluetooth sends it as a multi-packet
     * controller, the cloud as a ptReal command. false means neither channel is ready.
     */
    private boolean applyDiyV1(@NonNull DiyProtocol protocol) {
        if (bleOp.isOpCommEnable()) {
            MultipleDiyControllerV1 controller = new MultipleDiyControllerV1(protocol);
            bleOp.executeMultiOpV1(controller);
            return true;
        } else if (iotOp.isOpCommEnable()) {
            CmdPtReal appCommandList = CmdPtReal.getDiyCmdPtV1(protocol);
            iotOp.writeCmd(appCommandList);
            return true;
        }
        return false;
    }

    /**
     * Parses the template into a scene controller for both channels. Only the cloud path records
     * pendingDiyCode and pendingDiyTemplateCode, which parseWritePt uses to recognise the reply as
     * this DIY.
     */
    private boolean applyDiyV2(@NonNull DiyTemplate diyTemplate) {
        if (bleOp.isOpCommEnable()) {
            int diyCode = diyTemplate.diyCode;
            int templateCode = diyTemplate.templateCode;
            String str = diyTemplate.effectStr;
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "applyDiyV2() diyCode = " + diyCode + " ; templateCode = " + templateCode + " ; effectStr = " + str);
            AbsMultipleControllerV14DiyTemplate controller = ScenesOp.parseDiyTemplate2(templateCode, diyCode, str);
            bleOp.executeMultiOpV1(controller);
            return true;
        } else if (iotOp.isOpCommEnable()) {
            int diyCode = diyTemplate.diyCode;
            int templateCode = diyTemplate.templateCode;
            String str = diyTemplate.effectStr;
            //通过iot设置场景Diy
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "onEventDiyTemplate() diyCode = " + diyCode + " ; templateCode = " + templateCode + " ; effectStr = " + str);
            AbsMultipleControllerV14DiyTemplate diyTemplateController = ScenesOp.parseDiyTemplate2(templateCode, diyCode, str);
            CmdPtReal appCommand = CmdPtReal.getDiyTemplateCmdPt(diyTemplateController);
            pendingDiyCode = diyCode;
            pendingDiyTemplateCode = templateCode;
            iotOp.writeCmd(appCommand);
            return true;
        }
        return false;
    }

    /**
     * Bluetooth sends the graffiti bytes under their DIY code. For the cloud, the packet count is
     * checked first.
     */
    private boolean applyDiyV3(@NonNull DiyGraffitiV2 graffitiV2) {
        if (bleOp.isOpCommEnable()) {
            MultiDiyGraffitiController controller = new MultiDiyGraffitiController(graffitiV2.getDiyCode(), graffitiV2.toBytes());
            bleOp.executeMultiOpV1(controller);
            return true;
        } else if (iotOp.isOpCommEnable()) {
            CmdPt appCommand = CmdPt.getDiyCmdPt4DiyGraffiti(graffitiV2);
            int size = appCommand.getValue().size();
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "onEventDiyApplyGraffiti() commandPacketNum = " + size);
            // More than 19 packets, for example 20, are refused with a toast and a failure result.
            // true is still returned so the caller does not post a second failure.
            if (size > 19) {
                //数据包数量超出限制
                toastRes(R.string.b2light_ble_disconnect_hint);
                EventDiyApplyResult.postFailure();
                return true;
            }
            iotOp.writeCmd(appCommand);
            return true;
        }
        return false;
    }

    /**
     * Cloud fallback after a Bluetooth failure, tried only while the cloud is not in state 1 and
     * fewer than 2 attempts were made. An enabled cloud op re-reads status; otherwise a new cloud
     * connection starts with the state back at -1.
     */
    private void bleUnable2CheckIot() {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "bleUnable2CheckIot() uiTypeIot = " + uiTypeIot + " ; retryConnectDeviceTimes = " + retryCount);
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
     * Bluetooth fallback after a cloud failure, with the same limit of 2 attempts. It does nothing
     * if Bluetooth can already send; otherwise it connects to the host's current Bluetooth device,
     * or passes null if there is no uiResult.
     */
    private void iotUnable2CheckBle() {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "iotUnable2CheckBle() uiTypeBle = " + uiTypeBle + " ; retryConnectDeviceTimes = " + retryCount);
        if (uiTypeBle != 1 && retryCount < 2) {
            retryCount++;
            if (!bleOp.isOpCommEnable()) {
                uiTypeBle = -1;
                BluetoothDevice device = null;
                if (null != uiResult) {
                    device = uiResult.getCurBluetoothDevice();
                }
                bleOp.beOpComm(device);
            }
        }
    }

    /**
     * Called when the device only supports the older color mode. It is allowed only after
     * Bluetooth had delivered its info and is now in state 2, and it shares the same attempt
     * limit.
     */
    private void bleUnable2CheckIot4OldColorMode() {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "bleUnable2CheckIot4OldColorMode() uiTypeBle = " + uiTypeBle + " ; retryConnectDeviceTimes = " + retryCount);
        if (bleInfoOver && 2 == uiTypeBle && retryCount < 2) {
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
     * Over Bluetooth it sends the phone's time together with a timer controller for index 255, the
     * same value parseWritePt treats as all four groups, and the no-argument wake-up and sleep
     * controllers, all in one batch. Over the cloud it reads the full status instead.
     */
    private void syncTime() {
        if (bleOp.isOpCommEnable()) {
            SyncTimeInfo timeInfo = SyncTimeInfo.now();
            AbsSingleController[] controllers = new AbsSingleController[]{
                    new SyncTimeController(timeInfo.hour, timeInfo.minute, timeInfo.second, timeInfo.weekday),
                    new NewTimerV1Controller(255),
                    new WakeUpController(),
                    new SleepController()
            };
            bleOp.executeOp(controllers);
        } else if (iotOp.isOpCommEnable()) {
            iotOp.readCmd(new CmdStatus());
        }
    }

    /**
     * A mode counts as ptReal type when its sub-mode command type is 21. A null mode or sub-mode
     * gives false.
     */
    private boolean isPtMode(AbsMode mode) {
        if (null != mode) {
            ISubMode subMode = mode.subMode;
            if (null != subMode) {
                return subMode.subModeCommandType() == 21 ||
                        subMode.subModeCommandType() == 21;
            }
        }
        return false;
    }

    /**
     * Returns whether the scene effect at index was sent over Bluetooth. The support check comes
     * first. Scene type 0 switches to a built-in scene code, type 1 parses RGB parameters, and
     * type 2 parses RGBIC parameters after checking their version. Any other type, or a parse
     * failure, returns false.
     */
    private boolean applyScenesBle(CategoryV1.SceneV1 scene, int index) {
        int cmdVersion = scene.lightEffects.get(index).getCmdVersion(bleIotInfo.sku);
        int sceneType = scene.sceneType;
        int sceneCode = scene.lightEffects.get(index).sceneCode;
        if (!Support.isSceneEffectSupportedV2(0, sceneType, cmdVersion, bleIotInfo.sku, bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode, bleIotInfo.versionSoft, bleIotInfo.versionHard, ext.name)) {
            return false;
        }
        String scenesParam = scene.lightEffects.get(index).getScenesParam(bleIotInfo.sku);
        if (sceneType == 0) {
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(sceneCode);
            AbsMode mode = new Mode();
            mode.subMode = subModeScenes;
            ModeController controller = new ModeController(mode);
            bleOp.executeOp(controller);
            ScenesOp.checkScenesHint3(activity, scene, index);
            return true;
        }
        if (sceneType == 1) {
            AbsMultipleControllerV14Scenes scenesController = ScenesOp.parseRgbScenes(sceneCode, scenesParam);
            if (null != scenesController) {
                bleOp.executeMultiOpV1(scenesController);
                ScenesOp.checkScenesHint3(activity, scene, index);
                return true;
            }
            if (LogInfra.openLog())
                LogInfra.Log.e(TAG, "onChangeScenes() rgb指令解析出错!");
            return false;
        }
        if (sceneType == 2) {
            // The Base64 parameters are parsed for a version. A first element of 0 rejects them,
            // and the second element must equal the effect's command version. For example, a
            // parsed version 2 against a command version 3 returns false.
            int[] versionResult = ScenesRgbIC.parseProtocol(Base64Utils.decode(scenesParam));
            if (versionResult[0] == 0) {
                return false;
            }
            int parseVersion = versionResult[1];
            if (parseVersion != cmdVersion) {
                if (LogInfra.openLog())
                    LogInfra.Log.e(TAG, "版本不一致  parseVersion:" + parseVersion + "----cmdVersion:" + cmdVersion);
                return false;
            }
            AbsMultipleControllerV14Scenes scenesController = ScenesOp.parseRgbicScenes(sceneCode, scenesParam);
            if (null != scenesController) {
                bleOp.executeMultiOpV1(scenesController);
                ScenesOp.checkScenesHint3(activity, scene, index);
                return true;
            }
            if (LogInfra.openLog())
                LogInfra.Log.e(TAG, "onChangeScenes() rgbic指令解析出错!");
        }
        return false;
    }

    /**
     * Cloud counterpart of applyScenesBle with the same type handling. Each controller is wrapped
     * in a ptReal command, and a null wrapper also counts as failure.
     */
    private boolean applyScenesIot(CategoryV1.SceneV1 scene, int index) {
        int cmdVersion = scene.lightEffects.get(index).getCmdVersion(bleIotInfo.sku);
        int sceneType = scene.sceneType;
        int sceneCode = scene.lightEffects.get(index).sceneCode;
        if (!Support.isSceneEffectSupportedV2(1, sceneType, cmdVersion, bleIotInfo.sku, bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode, bleIotInfo.versionSoft, bleIotInfo.versionHard, ext.name)) {
            return false;
        }
        String scenesParam = scene.lightEffects.get(index).getScenesParam(bleIotInfo.sku);
        if (sceneType == 0) {
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(sceneCode);
            AbsMode mode = new Mode();
            mode.subMode = subModeScenes;
            ModeController controller = new ModeController(mode);
            CmdPtReal appCommand = new CmdPtReal(controller);
            iotOp.writeCmd(appCommand);
            ScenesOp.checkScenesHint3(activity, scene, index);
            return true;
        }
        if (sceneType == 1) {
            AbsMultipleControllerV14Scenes scenesController = ScenesOp.parseRgbScenes(sceneCode, scenesParam);
            if (null != scenesController) {
                CmdPtReal appCommand = CmdPtReal.getNewScenesCmdPtReal(scenesController);
                if (null != appCommand) {
                    iotOp.writeCmd(appCommand);
                    ScenesOp.checkScenesHint3(activity, scene, index);
                    return true;
                }
            }
            if (LogInfra.openLog())
                LogInfra.Log.e(TAG, "scenesEffect4Iot() rgb指令解析出错!");
            return false;
        }
        if (sceneType == 2) {
            int[] versionResult = ScenesRgbIC.parseProtocol(Base64Utils.decode(scenesParam));
            if (versionResult[0] == 0) {
                return false;
            }
            int parseVersion = versionResult[1];
            if (parseVersion != cmdVersion) {
                if (LogInfra.openLog())
                    LogInfra.Log.e(TAG, "版本不一致  parseVersion:" + parseVersion + "----cmdVersion:" + cmdVersion);
                return false;
            }
            AbsMultipleControllerV14Scenes scenesController = ScenesOp.parseRgbicScenes(sceneCode, scenesParam);
            if (null != scenesController) {
                CmdPtReal appCommand = CmdPtReal.getNewScenesCmdPtReal(scenesController);
                if (null != appCommand) {
                    iotOp.writeCmd(appCommand);
                    ScenesOp.checkScenesHint3(activity, scene, index);
                    return true;
                }
            }
            if (LogInfra.openLog())
                LogInfra.Log.e(TAG, "scenesEffect4Iot() rgbic指令解析出错!");
        }
        return false;
    }

    /**
     * Returns {0, 0} unless the mode is a V2 color mode with every segment enabled. In that case
     * it returns {1, display color}. changeMode uses the pair to pick a cloud command.
     */
    private int[] getColorModeFlags(AbsMode mode) {
        int[] subColorModeSelectAll = {0, 0};
        if (null != mode) {
            ISubMode subMode = mode.subMode;
            if (subMode instanceof SubModeColorV2) {
                SubModeColorV2 subModeColorV2 = (SubModeColorV2) subMode;
                if (subModeColorV2.isAllEnabled()) {
                    int colorValue = subModeColorV2.getDisplayColor();
                    subColorModeSelectAll[0] = 1;
                    subColorModeSelectAll[1] = colorValue;
                }
            }
        }
        return subColorModeSelectAll;
    }

    /**
     * For a DIY sub-mode it looks up the last DIY value for its key, limited to the showing groups
     * when there is an account token, applies it, and returns true. Any other sub-mode returns
     * false and is left to changeMode.
     */
    private boolean changeDiyMode(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            boolean isToken = AccountConfig.read().isHadToken();
            String deviceEffectKey = ((SubModeNewDiy) subMode).getValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "changeDiyMode() diyValueKey = " + deviceEffectKey + " ; hadToken = " + isToken);
            }
            List<Integer> inDiyModeShowingGroup = null;
            if (isToken) {
                DiyModeShowingConfig read = DiyModeShowingConfig.read();
                inDiyModeShowingGroup = read.queryDeviceInDiyModeShowing(bleIotInfo.sku, bleIotInfo.goodsType);
            }
            Util4Diy.applyDiy(DiyGroupConfig.read().getLastDiyValue(isToken, getDiySupport(), deviceEffectKey, inDiyModeShowingGroup, bleIotInfo.icNum));
            return true;
        }
        return false;
    }

    /**
     * Aligns the current color sub-mode with the support level of the ready channel. A positive
     * level upgrades SubModeColor to V2 and re-reads part colors over Bluetooth. Level 0
     * downgrades V2 to SubModeColor and may start the cloud fallback. Level -1, when no channel is
     * 1, converts nothing, but the mode view still receives the level.
     */
    private void changeColorMode(AbsMode mode) {
        int subModeColorVersion = -1;
        if (1 == uiTypeBle) {
            subModeColorVersion = Support.bleSupportLevel(bleIotInfo.sku, bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode, bleIotInfo.versionSoft, bleIotInfo.versionHard);
        } else if (1 == uiTypeIot) {
            subModeColorVersion = Support.bleAndIotSupportLevel(bleIotInfo.sku, bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode, bleIotInfo.versionSoft, bleIotInfo.versionHard, ext.name);
        }
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "changeColorMode() subModeColorVersion = " + subModeColorVersion);
        if (null != mode) {
            ISubMode subMode = mode.subMode;
            if (subModeColorVersion > 0 && subMode instanceof SubModeColor) {
                //直接设置为v2
                mode.subMode = SubModeColorV2.fromColor((SubModeColor) subMode);
                if (bleOp.isOpCommEnable()) {
                    //重新获取更新
                    bleOp.readPartColor();
                }
            } else if (subModeColorVersion == 0 && subMode instanceof SubModeColorV2) {
                mode.subMode = SubModeColor.fromV2((SubModeColorV2) subMode);
                bleUnable2CheckIot4OldColorMode();
            }
        }
        if (modeUi instanceof ModeUiV3) {
            ((ModeUiV3) modeUi).changeColorMode(subModeColorVersion);
        }
    }

    /**
     * Sends a mode change on the first ready channel. A scene controller from Support takes
     * priority, and a plain mode controller is used otherwise.
     */
    private void changeMode(Mode mode) {
        if (bleOp.isOpCommEnable()) {
            showLoading();
            AbsMultipleControllerV14Scenes scenesController = Support.createSceneController(bleIotInfo.sku, mode, 1);
            if (null != scenesController) {
                if (LogInfra.openLog())
                    LogInfra.Log.i(TAG, "changeMode() AbsMultipleControllerV14Scenes");
                bleOp.executeMultiOpV1(scenesController);
            } else {
                ModeController controller = new ModeController(mode);
                bleOp.executeOp(controller);
            }
        } else if (iotOp.isOpCommEnable()) {
            showLoading();
            boolean curIsPtMode = isPtMode(bleIotInfo.mode);
            boolean newIsPtMode = isPtMode(mode);
            // Entering a ptReal-type mode from another mode resets the light segments. The cloud
            // command bundles the mode bytes, one segment controller per group, and a default
            // gradual controller.
            if (!curIsPtMode && newIsPtMode) {
                //切换到ptReal模式时需重置灯段状态
                List<byte[]> commands = new ArrayList<>();
                ModeController bleStaticModeController = new ModeController(mode);
                commands.add(bleStaticModeController.getValue());
                int fixedLevel = Support.getFixedLevel15(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
                int iotSupportLevel = Support.iotSupportLevel(bleIotInfo.sku, bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode, bleIotInfo.versionSoft, bleIotInfo.versionHard);
                if (iotSupportLevel == 2) {
                    // The number of segment controllers rounds up. At support level 2 each covers
                    // 3 segments, so 15 fixed segments give 5 controllers numbered 1 to 5.
                    // Otherwise each covers 4, so 15 gives 4 controllers numbered 1 to 4.
                    int num = fixedLevel / 3 + (fixedLevel % 3 == 0 ? 0 : 1);
                    for (int i = 0; i < num; i++) {
                        BulbStringColorControllerV2 bulbStringColorController = new BulbStringColorControllerV2(i + 1);
                        commands.add(bulbStringColorController.getValue());
                    }
                } else {
                    int num = fixedLevel / 4 + (fixedLevel % 4 == 0 ? 0 : 1);
                    for (int i = 0; i < num; i++) {
                        BulbStringColorController bulbStringColorController = new BulbStringColorController(i + 1);
                        commands.add(bulbStringColorController.getValue());
                    }
                }
                Gradual4BleWifiController gradual4BleWifiController = new Gradual4BleWifiController();
                commands.add(gradual4BleWifiController.getValue());
                CmdPtReal appCommand = new CmdPtReal(commands);
                iotOp.writeCmd(appCommand);
            } else {
                AbsMultipleControllerV14Scenes scenesController = Support.createSceneController(bleIotInfo.sku, mode, 1);
                if (null != scenesController) {
                    CmdPtReal appCommand = CmdPtReal.getNewScenesCmdPtReal(scenesController);
                    if (null != appCommand) {
                        showLoading();
                        iotOp.writeCmd(appCommand);
                    }
                } else {
                    int[] subColorModeSelectAll = getColorModeFlags(mode);
                    if (LogInfra.openLog())
                        LogInfra.Log.i(TAG, "changeMode() subColorModeSelectAll = " + Arrays.toString(subColorModeSelectAll));
                    AbsCmd appCommand;
                    // An all-enabled V2 color with display value 0 is sent as a ptReal mode
                    // command. Any other all-enabled color goes through colorwc, as a color
                    // temperature when it is a preset color. Everything else falls back to a
                    // ptReal mode command.
                    if (subColorModeSelectAll[0] == 1 && subColorModeSelectAll[1] == 0) {
                        ModeController controller = new ModeController(mode);
                        appCommand = new CmdPtReal(controller);
                    } else if (subColorModeSelectAll[0] == 1) {
                        int colorValue = subColorModeSelectAll[1];
                        boolean colorTem = UtilColor.isPresetColor(colorValue);
                        if (LogInfra.openLog())
                            LogInfra.Log.i(TAG, "changeMode() colorTem = " + colorTem);
                        appCommand = colorTem ? CmdColorWc.makeCmdColorWc4ColorTem(colorValue)
                                : CmdColorWc.makeCmdColorWc4Color(colorValue);
                    } else {
                        ModeController controller = new ModeController(mode);
                        appCommand = new CmdPtReal(controller);
                    }
                    iotOp.writeCmd(appCommand);
                }
            }
        }
    }

    /**
     * Attaches the current diyGroups and sets the value key derived from the cloud support level,
     * the sku and the mode's diyCode. A null sub-mode is ignored.
     */
    private void checkDiyModeInfo(SubModeNewDiy subModeNewDiy) {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "checkDiyModeInfo()");
        if (null == subModeNewDiy) return;
        subModeNewDiy.setGroups(diyGroups);
        int diyCode = subModeNewDiy.getDiyCode();
        int icNum = Support.computeSupportLevelIot(bleIotInfo.sku, bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode, bleIotInfo.versionSoft, bleIotInfo.versionHard);
        String lastDiyApplyKey = Diy.resolveValueKey(icNum, bleIotInfo.sku, diyCode);
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "checkDiyMode() lastDiyApplyKey = " + lastDiyApplyKey);
        subModeNewDiy.setValueKey(lastDiyApplyKey);
    }

    /**
     * Shown at most once per instance, and only after modeUi exists. The guide starts from the
     * mode view's current mode number.
     */
    private void checkDiyGuide() {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        if (hadDiyGuide) return;
        if (null != modeUi) {
            hadDiyGuide = true;
            diyGuideShowing = true;
            Util4Diy.showDiyGuideByMode(activity, TAG, modeUi.getModeNum());
        }
    }

    /**
     * A scene mode whose code is in the DIY template range is treated as DIY: it is replaced in
     * place with SubModeNewDiy using the last DIY code stored for that sku and scene.
     */
    private void checkDiyTemplate() {
        AbsMode mode = bleIotInfo.mode;
        if (null == mode) return;
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeScenes) {
            int scenesCode = ((SubModeScenes) subMode).getSceneCode();
            boolean scenes4DiyTemplate = ScenesOp.isInEffectRange(scenesCode);
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "checkDiyTemplate() scenes4DiyTemplate " + scenes4DiyTemplate + " ; scenesCode = " + scenesCode);
            if (scenes4DiyTemplate) {
                int diyCode = DiyOpM.instance.getLastDiyCode(bleIotInfo.sku, scenesCode);
                if (LogInfra.openLog())
                    LogInfra.Log.i(TAG, "checkDiyTemplate() diyCode = " + diyCode);
                mode.subMode = new SubModeNewDiy(diyCode);
            }
        }
    }

    /**
     * Tells the brightness view whether brightness applies. Non-scene modes and a null mode give
     * true. For scenes, when the first flag of the scene's flags is set, the second flag is the
     * answer; otherwise Support decides by goods type, scene code and sku.
     */
    private boolean isScenesSupported() {
        AbsMode mode = bleIotInfo.mode;
        if (null != mode) {
            ISubMode subMode = mode.subMode;
            if (subMode instanceof SubModeScenes) {
                int sceneCode = ((SubModeScenes) subMode).getSceneCode();
                boolean[] flags = ScenesRgb.getSceneFlags(sceneCode);
                if (flags[0]) {
                    return flags[1];
                } else {
                    return Support.isSupportedTypeAndSku(bleIotInfo.goodsType, sceneCode, bleIotInfo.sku);
                }
            }
        }
        return true;
    }

    /**
     * Only DIY sub-modes need their groups and value key refreshed.
     */
    private void checkDiyModeSubMode(AbsMode mode) {
        if (null == mode) return;
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) subMode);
        }
    }

    /**
     * Writes ext.status back into a V2 color sub-mode, so status learned from earlier replies
     * survives a mode that was rebuilt from colors.
     */
    private void saveSubModeColorValue(AbsMode mode) {
        if (null != mode) {
            ISubMode subMode = mode.subMode;
            if (subMode instanceof SubModeColorV2) {
                ((SubModeColorV2) subMode).mode = ext.status;
            }
        }
    }

    /**
     * Support level computed from the device data picks the DIY support set used for groups and
     * the DIY screen.
     */
    private DiySupportV1 getDiySupport() {
        int icNum = Support.computeSupportLevelIot(bleIotInfo.sku, bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode, bleIotInfo.versionSoft, bleIotInfo.versionHard);
        return Diy.supportFor(icNum);
    }

    /**
     * Dialog keyed by TAG, so dismissLoading, which hides by the same key, can close it from any
     * result path. It needs a live activity.
     */
    private void showLoading() {
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60000L).setEventKey(TAG).show();
    }

    /**
     * Starts only the channels that are not already able to send, and resets their flag to -1 so
     * checkUi treats them as pending. The final refresh reports the interim status to uiResult.
     */
    private void startOpComm() {
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "startOpComm() opCommEnableBle = " + opCommEnableBle);
        if (!opCommEnableBle) {
            uiTypeBle = -1;
            BluetoothDevice device = null;
            if (null != uiResult) {
                device = uiResult.getCurBluetoothDevice();
            }
            bleOp.beOpComm(device);
        }
        boolean opCommEnableIot = iotOp.isOpCommEnable();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "startOpComm() opCommEnableIot = " + opCommEnableIot);
        if (!opCommEnableIot) {
            uiTypeIot = -1;
            iotOp.beOpComm(bleIotInfo.sku, bleIotInfo.device, bleIotInfo.topic);
        }
        refreshUi();
    }

    /**
     * Maps a failed ptReal command to its result event by sub-command byte. For 0x05, a full
     * 20-byte frame is parsed as a mode, and a DIY mode posts a failure for its diyCode. Bytes
     * 0x12, 0x11 and 0x23 post the wake-up, sleep and timer failures. A null byte is ignored.
     */
    private void iotOpPtFail(CmdPtReal cmd) {
        Byte subCommandByte = cmd.getOpCommandByte();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "iotOpPtFail() opCommandByte = " + subCommandByte);
        if (subCommandByte == null) return;
        if (0x05 == subCommandByte) {
            byte[] commandBytes = cmd.getOpCommandBytes();
            if (null != commandBytes && commandBytes.length == 20) {
                byte[] payload = BleUtil.extractPayload(commandBytes);
                AbsMode mode = new Mode();
                mode.parse(payload);
                ISubMode subMode = mode.subMode;
                if (subMode instanceof SubModeNewDiy) {
                    EventDiyApplyResult.postResult(false, ((SubModeNewDiy) subMode).getDiyCode());
                }
            }
        } else if (0x12 == subCommandByte) {
            WakeupFailEvent.post(true);
        } else if (0x11 == subCommandByte) {
            SleepFailEvent.post(true);
        } else if (0x23 == subCommandByte) {
            TimerResultEvent.postFailure(true);
        }
    }

    private void toastRes(@StringRes int stringId) {
        ToastUtil.getInstance().toast(stringId);
    }

    /**
     * Updates local state from a successful ptReal write, chosen by sub-command byte. Only full
     * 20-byte frames are parsed; anything shorter or longer is only logged.
     */
    private void parseWritePt(CmdPtReal realTime) {
        Byte subCommandByte = realTime.getOpCommandByte();
        if (subCommandByte == null) return;
        byte[] commandBytes = realTime.getOpCommandBytes();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "parseWritePt() opCommandBytes = " + BleUtil.bytesToHex(commandBytes));
        if (null != commandBytes && commandBytes.length == 20) {
            byte[] payload = BleUtil.extractPayload(commandBytes);
            if (0x05 == subCommandByte) {
                //解析模式
                byte subModeCode = payload[0];
                // The first payload byte selects the sub-mode, and the remaining bytes are its
                // content. For a 17-byte payload, 16 content bytes are copied from offset 1.
                byte[] subModeContent = new byte[payload.length - 1];
                System.arraycopy(payload, 1, subModeContent, 0, subModeContent.length);
                ISubMode subMode = Mode.createSubMode(subModeCode, subModeContent);
                if (null != subMode) {
                    Mode mode = new Mode();
                    mode.subMode = subMode;
                    bleIotInfo.mode = mode;
                    if (subMode instanceof SubModeNewDiy) {
                        EventDiyApplyResult.postResult(true, ((SubModeNewDiy) subMode).getDiyCode());
                    } else if (subMode instanceof SubModeScenes) {
                        if (LogInfra.openLog())
                            LogInfra.Log.i(TAG, "parseResultPt() diyCode = " + pendingDiyCode + " ; diyTemplateCode = " + pendingDiyTemplateCode);
                        // A scene reply matching the pending template code is stored as DIY mode
                        // with the pending DIY code and reported as a success for it. Both codes
                        // are then cleared whenever a sub-mode was parsed, matched or not.
                        if (pendingDiyCode != -1 && pendingDiyTemplateCode != -1) {
                            int sceneCode = ((SubModeScenes) subMode).getSceneCode();
                            if (sceneCode == pendingDiyTemplateCode) {
                                //需要切换成Diy模式
                                int newPendingDiyCode = pendingDiyCode;
                                mode.subMode = new SubModeNewDiy(newPendingDiyCode);
                                EventDiyApplyResult.postResult(true, newPendingDiyCode);
                            }
                        }
                    }
                    pendingDiyCode = -1;
                    pendingDiyTemplateCode = -1;
                }
            } else if (0x12 == subCommandByte) {
                WakeUpInfo wakeUpInfo = WakeUpController.parseWakeUpInfo(commandBytes);
                if (null != wakeUpInfo) {
                    ext.wakeUpInfo = wakeUpInfo;
                    WakeupSucEvent.post(true, ext.wakeUpInfo);
                }
            } else if (0x11 == subCommandByte) {
                SleepInfo sleepInfo = SleepController.parseSleepInfo(commandBytes);
                if (null != sleepInfo) {
                    ext.sleepInfo = sleepInfo;
                    SleepSucEvent.post(true, ext.sleepInfo);
                }
            } else if (0x23 == subCommandByte) {
                int group = NewTimerV1Controller.parseIndex(commandBytes);
                if (LogInfra.openLog())
                    LogInfra.Log.i(TAG, "parseWritePt() group = " + group);
                // Group 255 means the frame holds several timers, which are stored in order as A,
                // B, C and D; anything past the fourth is ignored. Any other group replaces just
                // that timer, and groups above 3 change nothing.
                if (group == BleUtil.unsignedByte((byte) 0xFF)) {
                    List<Timer> timers = NewTimerV1Controller.parseTimers(commandBytes);
                    if (null != timers && !timers.isEmpty()) {
                        int groupIndex = 0;
                        for (Timer timer : timers) {
                            if (groupIndex == 0) ext.timerA = timer;
                            else if (groupIndex == 1) ext.timerB = timer;
                            else if (groupIndex == 2) ext.timerC = timer;
                            else if (groupIndex == 3) ext.timerD = timer;
                            groupIndex++;
                        }
                    }
                } else {
                    Timer timer = NewTimerV1Controller.parseTimer(commandBytes);
                    if (null != timer) {
                        if (group == 0) ext.timerA = timer;
                        else if (group == 1) ext.timerB = timer;
                        else if (group == 2) ext.timerC = timer;
                        else if (group == 3) ext.timerD = timer;
                    }
                }
                TimerResultEvent.postSuccess(true, NewTimerV1.fromTimer(ext.timerA), NewTimerV1.fromTimer(ext.timerB),
                        NewTimerV1.fromTimer(ext.timerC), NewTimerV1.fromTimer(ext.timerD));
            } else if (-93 == subCommandByte) {
                int status = Gradual4BleWifiController.parseGradualResult(commandBytes);
                ext.status = status;
            }
        } else {
            if (LogInfra.openLog())
                LogInfra.Log.e(TAG, "parseWritePt() ble协议不完整");
        }

    }
}
