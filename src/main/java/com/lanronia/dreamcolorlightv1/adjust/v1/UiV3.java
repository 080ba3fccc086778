/*
 * Drives the control page of one Bluetooth light: it lays out an effect, timer, brightness and
 * mode panel, opens a link through BleOpV3, and turns UI and EventBus events into controllers that
 * BleOpV3 sends. BleOpV3 is built with the same BleInfo and ExtV3 that this class reads device
 * state, timers and sleep values from. Link progress arrives in the opResult callbacks, which set
 * uiTypeBle and call refreshUi; checkUi then shows or hides the panels and reports a state code to
 * the IUiResult4Ble. layout must run before any refresh, because it builds the panels, registers
 * for events and starts the link; destroy undoes this once. Each send is guarded by
 * bleOp.isOpCommEnable, and an unusable link leads to silence, or to a failure event and a toast.
 */
package com.lanronia.dreamcolorlightv1.adjust.v1;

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
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.adjust.EventSleepUpdate;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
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
import com.lanronia.base2light.ac.timer.NewTimerSetEvent;
import com.lanronia.base2light.ac.timer.NewTimerSetEventV1;
import com.lanronia.base2light.ac.timer.NewWakeupSetEvent;
import com.lanronia.base2light.ac.timer.SleepFailEvent;
import com.lanronia.base2light.ac.timer.TimerFailEvent;
import com.lanronia.base2light.ac.timer.TimerResultEvent;
import com.lanronia.base2light.ac.timer.UpdateTimeEvent;
import com.lanronia.base2light.ac.timer.WakeupFailEvent;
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
import com.lanronia.base2light.ble.controller.AutoTimeController;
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
import com.lanronia.base2light.light.EventServiceScenesFresh;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.EventSceneCheck4BleV1;
import com.lanronia.base2light.pact.IUiResult4Ble;
import com.lanronia.base2light.pact.ble.IBleOpResult;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.dreamcolorlightv1.R;
import com.lanronia.dreamcolorlightv1.adjust.Diy;
import com.lanronia.dreamcolorlightv1.ble.EventChangeGradual;
import com.lanronia.dreamcolorlightv1.ble.EventChangeLimit;
import com.lanronia.dreamcolorlightv1.ble.Gradual4BleWifiController;
import com.lanronia.dreamcolorlightv1.ble.LimitController;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.ModeController;
import com.lanronia.dreamcolorlightv1.ble.OtaPrepareController;
import com.lanronia.dreamcolorlightv1.ble.SubModeColor;
import com.lanronia.dreamcolorlightv1.ble.SubModeColorV2;
import com.lanronia.dreamcolorlightv1.ble.SubModeNewDiy;
import com.lanronia.dreamcolorlightv1.ble.SubModeScenes;
import com.lanronia.dreamcolorlightv1.pact.Support;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.EffectUI;
import com.lanronia.ui.component.NewTimerUI;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Call order is: construct, then layout (which may repeat), then the interface calls and events as
 * they come, then destroy once.
 */
public class UiV3 implements IUi4ExtInfo {
    private static final String TAG = "UiV3";
    
    /**
     * Receives the state codes from checkUi and supplies the device for startOpComm; every use
     * first checks it for null.
     */
    private IUiResult4Ble uiResult;
    private BleInfo bleInfo;
    /**
     * Created once in the constructor. checkUi and destroy call its destroy, and startOpComm asks
     * it to connect again whenever isOpCommEnable reports false.
     */
    private BleOpV3 bleOp;
    /**
     * Assigned on every layout call and set to null in destroy; the dialogs and screens opened
     * from the handlers use it as their context.
     */
    private Activity activity;
    
    /**
     * The constructor passes this same instance to BleOpV3. This class reads the timers, wake and
     * sleep info, sleepTime, wakeUpTime and the enabled flag from it, and writes sleepInfo in
     * onSleepTimeSub.
     */
    private ExtV3 extInfo = new ExtV3();
    
    private BrightnessUI brightnessUi;
    private NewTimerUI timerUi;
    /**
     * Created in layout as a ModeUiV3; changeColorMode reaches ModeUiV3-only methods through an
     * instanceof check.
     */
    private AbsMode4UIV1 modeUi;
    // 1: device info read over; 2: not connected; otherwise still connecting
    private int uiTypeBle = -1;
    private EffectUI effectUi;
    /**
     * Only the first layout call builds the panels; later calls reuse them and only re-attach
     * callbacks and restart the link.
     */
    private boolean layoutDone;
    /**
     * Set by destroy, so destroy runs only once and checkUi ignores any refresh that arrives
     * afterwards, such as a posted group update.
     */
    private boolean destroyed;
    
    /**
     * DIY value waiting for its apply result. Only onEventDiyApplyInModeShowing sets it, and every
     * EventDiyApplyResult clears it, whatever its code.
     */
    private DiyValue pendingDiyValue;
    
    /**
     * Main-looper handler that the background group loader uses to pass its result to the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    
    /**
     * Groups for the DIY mode view. Refilled on the main thread, then handed to
     * SubModeNewDiy.setGroups there.
     */
    private List<DiyGroup> curDiyGroups = new ArrayList<>();
    
    /**
     * Set by onEventSwitchMicPickUpType and read by the next checkUi. That checkUi clears it at
     * its end in every state, so a switch requested while the light is off or not connected is
     * dropped.
     */
    private boolean micPickUpSwitching;
    
    /**
     * Only stores the references and builds BleOpV3; no view or link work happens before layout.
     */
    public UiV3(IUiResult4Ble uiResult, BleInfo bleInfo) {
        this.uiResult = uiResult;
        this.bleInfo = bleInfo;
        bleOp = new BleOpV3(bleInfo, extInfo);
    }
    
    // A scene that belongs to a DIY template is shown as DIY mode
    private void checkDiyTemplate() {
        AbsMode mode = bleInfo.mode;
        if (mode == null) {
            return;
        }
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeScenes) {
            int sceneCode = ((SubModeScenes) subMode).getSceneCode();
            boolean scenes4DiyTemplate = ScenesOp.isInEffectRange(sceneCode);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "checkDiyTemplate() scenes4DiyTemplate " + scenes4DiyTemplate + " ; scenesCode = " + sceneCode);
            }
            if (scenes4DiyTemplate) {
                // The DIY code is the last one recorded for this sku and scene code. The
                // replacement goes into bleInfo.mode itself, so checkDiyMode and modeUi.setMode
                // later in checkUi see a SubModeNewDiy.
                int diyCode = DiyOpM.instance.getLastDiyCode(bleInfo.sku, sceneCode);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "checkDiyTemplate() diyCode = " + diyCode);
                }
                SubModeNewDiy model = new SubModeNewDiy(diyCode);
                mode.subMode = model;
            }
        }
    }
    
    /**
     * Shows the DIY guide for the current mode number at most once per instance. While modeUi is
     * still null it returns without setting anything, so a later call can still show the guide.
     */
    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        if (hadDiyGuide) {
            return;
        }
        if (modeUi != null) {
            // Both flags are set before the guide is requested: hadDiyGuide blocks repeats, and
            // guideShowing lets dismissGuide send the hide event.
            hadDiyGuide = true;
            guideShowing = true;
            Util4Diy.showDiyGuideByMode(activity, TAG, modeUi.getModeNum());
        }
    }
    
    /**
     * Kept per instance, so a new UiV3 for the same device shows the guide again.
     */
    private boolean hadDiyGuide = false;
    
    /**
     * Copies extInfo.sleepTime into the mode field of a SubModeColorV2 sub-mode; a null mode or
     * any other sub-mode is left as is. checkUi calls this before changeColorMode, so a sub-mode
     * that changeColorMode converts from SubModeColor in the same pass does not get the value in
     * that pass.
     */
    private void syncColorV2Brightness(AbsMode mode) {
        if (mode != null) {
            ISubMode subMode = mode.subMode;
            if (subMode instanceof SubModeColorV2) {
                ((SubModeColorV2) subMode).mode = extInfo.sleepTime;
            }
        }
    }
    
    /**
     * Supplies the first argument to brightnessUi.updateProgress. For a scene sub-mode,
     * ScenesRgb.getSceneFlags decides: when its first flag is set, the second flag is returned;
     * otherwise Support.isSupportedTypeAndSku gives the answer for this goods type, scene code and
     * sku. A null mode or any non-scene sub-mode yields true.
     */
    private boolean isSceneLightOn() {
        AbsMode p = bleInfo.mode;
        if (p != null) {
            ISubMode subMode = p.subMode;
            if (subMode instanceof SubModeScenes) {
                int sceneCode = ((SubModeScenes) subMode).getSceneCode();
                boolean[] sceneFlags = ScenesRgb.getSceneFlags(sceneCode);
                if (sceneFlags[0]) {
                    return sceneFlags[1];
                } else {
                    return Support.isSupportedTypeAndSku(bleInfo.goodsType, sceneCode, bleInfo.sku);
                }
            }
        }
        
        return true;
    }
    
    /**
     * Used by the link callbacks and the group loader. It always reports the state to uiResult,
     * unlike the uiLost path.
     */
    private void refreshUi() {
        checkUi(true);
    }
    
    /**
     * Maps uiTypeBle to panel visibility: 2 hides everything and drops the link, 1 shows the
     * device panels, and any other value hides them while connecting. The four panels are used
     * without null checks, so layout must have run first. When isBleCheck is true, the three cases
     * are reported to uiResult as 3, 2 and 1.
     */
    private void checkUi(boolean isBleCheck) {
        if (destroyed) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkUi() curUiType = " + uiTypeBle);
        }
        if (uiTypeBle == 2) {
            timerUi.hide();
            effectUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            
            // The not-connected state tears down the link. A later layout call reconnects through
            // startOpComm.
            bleOp.destroy();
            dismissLoading();
            dismissGuide();
            if (uiResult != null && isBleCheck) {
                uiResult.uiResult(3);
            }
        } else if (uiTypeBle == 1) {
            dismissLoading();
            
            boolean on = bleInfo.open;
            timerUi.show2();
            effectUi.show2();
            
            // With the light off, only the timer and effect panels stay visible; brightness and
            // mode are hidden and the guide is closed.
            if (on) {
                brightnessUi.show2();
                brightnessUi.updateProgress(isSceneLightOn(), extInfo.wakeUpTime);
                // Order matters here. checkDiyTemplate may turn a scene into a SubModeNewDiy,
                // checkDiyMode then gives that sub-mode its groups and value key, and
                // changeColorMode may swap a SubModeColor for a SubModeColorV2. All of this
                // happens before modeUi receives bleInfo.mode.
                checkDiyTemplate();
                checkDiyMode(bleInfo.mode);
                checkDiyGuide();
                syncColorV2Brightness(bleInfo.mode);
                changeColorMode(bleInfo.mode);
                modeUi.show();
                // A pending mic pick-up switch replaces the normal setMode call for this one
                // refresh.
                if (micPickUpSwitching) {
                    AbsMicFragmentV4.toggleMicModeByPhone(bleInfo.sku, bleInfo.device);
                    modeUi.switchMicPickUpType(bleInfo.mode);
                } else {
                    modeUi.setMode(bleInfo.mode);
                }
                
            } else {
                dismissGuide();
                brightnessUi.hide();
                modeUi.hide();
            }
            
            if (uiResult != null && isBleCheck) {
                uiResult.uiResult(2);
            }
        } else {
            timerUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            effectUi.hide();
            
            dismissGuide();
            if (uiResult != null && isBleCheck) {
                uiResult.uiResult(1);
            }
        }
        micPickUpSwitching = false;
    }
    
    /**
     * Keyed by TAG, so dismissLoading closes it by hiding that same key. 60 * 1000L passes 60,000
     * ms as the delay argument.
     */
    private void showLoading() {
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60 * 1000L).setEventKey(TAG).show();
    }
    
    /**
     * When the link is not usable, the state is reset to -1 before BleOpV3 is asked to connect to
     * the device from uiResult, which may be null. refreshUi runs in both cases, so the panels
     * match either the new connecting state or the state already held.
     */
    private void startOpComm() {
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startOpComm() opCommEnableBle = " + opCommEnableBle);
        }
        if (!opCommEnableBle) {
            uiTypeBle = -1;
            BluetoothDevice curBluetoothDevice = uiResult != null ? uiResult.getCurBluetoothDevice() : null;
            bleOp.beOpComm(curBluetoothDevice);
        }
        refreshUi();
    }
    
    /**
     * Link callbacks, attached by layout. Among them, only infoOver and noConnect change
     * uiTypeBle.
     */
    private final IBleOpResult opResult = new IBleOpResult() {
        // Only opens the loading dialog. dismissLoading closes it, and bleWrite, infoOver and
        // checkUi all call that.
        @Override
        public void onOffChange() {
            showLoading();
        }
        
        // Device info is complete: the state becomes 1, and the effect square gets code 2 before
        // the refresh shows the panels.
        @Override
        public void infoOver() {
            uiTypeBle = 1;
            dismissLoading();
            EventEffectSquareOpResult.postCode(2);
            refreshUi();
        }
        
        // After any write, successful or not, the loading dialog closes and the panels refresh.
        // The effect square gets code 2 on success and 3 on failure.
        @Override
        public void bleWrite(byte proType, boolean success) {
            dismissLoading();
            EventEffectSquareOpResult.postCode(success ? 2 : 3);
            refreshUi();
        }
        
        // State 2 makes the refresh hide all panels and destroy the link, and checkUi closes the
        // loading dialog in that branch.
        @Override
        public void noConnect() {
            uiTypeBle = 2;
            EventEffectSquareOpResult.postCode(3);
            refreshUi();
        }
    };
    
    private void showToast(@StringRes int res) {
        ToastUtil.getInstance().toast(res);
    }
    
    private PercentRelativeLayout.LayoutParams createLayoutParams(int w, int h) {
        return new PercentRelativeLayout.LayoutParams(w, h);
    }
    
    /**
     * Adds view to bg below the view whose id is anchor, with the given top margin and no bottom
     * margin. layout chains the panels by passing the previous panel's id as anchor.
     */
    private void placeView(PercentRelativeLayout bg, View view, int anchor, int w, int h, int topMargin) {
        PercentRelativeLayout.LayoutParams params = createLayoutParams(w, h);
        params.addRule(RelativeLayout.BELOW, anchor);
        params.topMargin = topMargin;
        params.bottomMargin = 0;
        bg.addView(view, params);
    }
    
    /**
     * Returns false without sending when the link is not usable, which leaves the caller to choose
     * between a failure toast and silence. Otherwise the protocol goes out as one multi-part V1
     * operation.
     */
    private boolean applyDiyV0(@NonNull DiyProtocol protocol) {
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (opCommEnable) {
            MultipleDiyControllerV1 controller = new MultipleDiyControllerV1(protocol);
            bleOp.executeMultiOpV1(controller);
            return true;
        }
        return false;
    }
    
    /**
     * Uses the same guard as applyDiyV0. ScenesOp.parseDiyTemplate2 builds the controller from the
     * template code, DIY code and effect string, and the controller is sent as a multi-part V1
     * operation.
     */
    private boolean applyDiyTemplate(@NonNull DiyTemplate template) {
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (opCommEnable) {
            int diyCode = template.diyCode;
            int templateCode = template.templateCode;
            String effectStr = template.effectStr;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyTemplate() diyCode = " + diyCode + " ; templateCode = " + templateCode + " ; effectStr = " + effectStr);
            }
            AbsMultipleControllerV14DiyTemplate diyTemplateController = ScenesOp.parseDiyTemplate2(templateCode, diyCode, effectStr);
            bleOp.executeMultiOpV1(diyTemplateController);
            return true;
        }
        return false;
    }
    
    /**
     * Uses the same guard. The graffiti is serialised with toBytes and sent under its DIY code as
     * a multi-part V1 operation.
     */
    private boolean applyDiyGraffiti(@NonNull DiyGraffitiV2 graffiti) {
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (opCommEnable) {
            MultiDiyGraffitiController controller = new MultiDiyGraffitiController(graffiti.getDiyCode(), graffiti.toBytes());
            bleOp.executeMultiOpV1(controller);
            return true;
        }
        return false;
    }
    
    /**
     * Sends the hide event only while a guide is marked as showing, so checkUi, uiLost and destroy
     * together send at most one hide event per shown guide.
     */
    private void dismissGuide() {
        if (guideShowing) {
            guideShowing = false;
            GuideDialog.dispatchHideEvent(TAG);
        }
    }
    
    private void dismissLoading() {
        LoadingDialog.hideByKey(TAG);
    }
    
    /**
     * Re-evaluates mic support from sku, device, soft version and goods type. It runs in layout
     * and again, on a background thread, each time a new soft version arrives.
     */
    private void checkMicMode() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "checkMicMode sku device\uff1a" + bleInfo.sku + bleInfo.device);
        }
        Support.updateMicSupport(bleInfo.sku, bleInfo.device, bleInfo.versionSoft, bleInfo.goodsType);
    }
    
    /**
     * Every DIY path in this class gets its support object here, so all of them pass the same
     * argument 2 to Diy.supportFor.
     */
    private DiySupportV1 getDiySupport() {
        return Diy.supportFor(2);
    }
    
    /**
     * Sends the phone's current clock from SyncTimeInfo.now() in one executeOp call, together with
     * a NewTimerV1Controller(255), a WakeUpController and a SleepController. Nothing happens when
     * the link is not usable.
     */
    private void syncTime() {
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (opCommEnableBle) {
            SyncTimeInfo info = SyncTimeInfo.now();
            AbsSingleController[] controllers = {
                    new SyncTimeController(info.hour, info.minute, info.second, info.weekday),
                    new NewTimerV1Controller(255),
                    new WakeUpController(),
                    new SleepController(),
            };
            bleOp.executeOp(controllers);
        }
    }
    
    /**
     * True from the moment checkDiyGuide shows the guide until dismissGuide sends its hide event.
     */
    private boolean guideShowing;
    
    /**
     * Returns true as soon as any protocol in extendedProtocolsV1, or failing that in
     * extendedProtocolsV2, matches the Bluetooth type and version. With no match in either list,
     * the result is false.
     */
    @Override
    public boolean isSupportProtocol(int blueType, int version) {
        for (Protocol protocol : Support.extendedProtocolsV1) {
            if (protocol.matches(blueType, version)) {
                return true;
            }
        }
        for (Protocol protocol : Support.extendedProtocolsV2) {
            if (protocol.matches(blueType, version)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Can be called more than once. Event registration and checkMicMode repeat on every call, the
     * panels are built only on the first, and every call re-attaches the link callbacks and
     * restarts the link if needed. On screen the panels run top to bottom as effect, timer,
     * brightness, mode.
     */
    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout bg, int anchor) {
        // Registration happens before the post at the end of this method, so that
        // EventDiyModeShowingChange reaches this object's own background handler.
        registerEventBus(true);
        checkMicMode();
        this.activity = activity;
        if (!layoutDone) {
            layoutDone = true;
            // The effect panel gets id 104, timer 100, brightness 101 and mode 103. Each later
            // panel is anchored below the previous one through these ids.
            int[] ids = {100, 101, 102, 103, 104, 105, 106};
            {
                effectUi = new EffectUI(activity);
                View root = effectUi.getRootView();
                root.setId(ids[4]);
                // The top margin scales with screen width; on a 1080 px wide screen, 1080 * 16 /
                // 750 = 23, because integer division drops the .04.
                placeView(bg, root, anchor, effectUi.getHeight(), effectUi.getWidth(), AppUtil.getScreenWidth() * 16 / 750);
            }
            {
                timerUi = new NewTimerUI(activity);
                View root = timerUi.getRootView();
                root.setId(ids[0]);
                // On a 1080 px wide screen, 1080 * 5 / 375 = 14; the brightness and mode panels
                // use the same margin.
                placeView(bg, root, effectUi.getRootView().getId(), timerUi.getHeight(), timerUi.getWidth(), AppUtil.getScreenWidth() * 5 / 375);
            }
            {
                brightnessUi = new BrightnessUI(activity, 100, 1, false);
                View root = brightnessUi.getRootView();
                root.setId(ids[1]);
                placeView(bg, root, timerUi.getRootView().getId(), brightnessUi.getHeight(), brightnessUi.getWidth(), AppUtil.getScreenWidth() * 5 / 375);
            }
            {
                modeUi = new ModeUiV3(activity, bleInfo.sku, bleInfo.device, bleInfo.goodsType);
                View root = modeUi.getFucView();
                root.setId(ids[3]);
                placeView(bg, root, brightnessUi.getRootView().getId(), modeUi.getWidth(), modeUi.getHeight(), AppUtil.getScreenWidth() * 5 / 375);
            }
        }
        // Callbacks are attached before startOpComm, so results of the connect attempt reach
        // opResult.
        bleOp.setOpResult(opResult);
        startOpComm();
        // Starts a background reload of the DIY groups for this device. The reload ends with
        // curDiyGroups refilled and a refresh on the main thread.
        EventDiyModeShowingChange.post();
    }
    
    /**
     * Registration is checked first, so register and unregister can each be called repeatedly
     * without EventBus refusing a second registration.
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
    
    @Override
    public boolean limitOpen() {
        return extInfo.enabled;
    }
    
    /**
     * The state falls to 2 only when the panels exist and the device was fully read.
     * checkUi(false) then hides everything and drops the link without reporting to uiResult. The
     * guide is closed in every case.
     */
    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "uiLost() layoutSuc = " + layoutDone + " ; curUiType = " + uiTypeBle);
        }
        if (layoutDone && uiTypeBle == 1) {
            uiTypeBle = 2;
            checkUi(false);
        }
        dismissGuide();
    }
    
    /**
     * Sends the opposite of the on/off state held in bleInfo and opens the loading dialog; without
     * a usable link nothing is sent.
     */
    @Override
    public void onOffChange() {
        boolean open = bleInfo.open;
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (opCommEnableBle) {
            showLoading();
            SwitchController switchController = new SwitchController(!open);
            bleOp.executeOp(switchController);
        }
    }
    
    /**
     * Runs only once. Each panel is null-checked because layout may never have run, and the
     * destroyed flag also makes checkUi ignore later refreshes.
     */
    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        dismissLoading();
        registerEventBus(false);
        
        bleOp.destroy();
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
    
    /**
     * Opens the scene editor only for events whose name equals this device's sku.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventEditScenes(EffectEvent.EventEditScenes event) {
        String sku = event.name;
        int id = event.index;
        
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onEventEditScenes:" + sku + "---categoryId:" + id);
        }
        if (!bleInfo.sku.equals(sku)) {
            return;
        }
        EditScenesAc.startMyScenes(activity, bleInfo.sku, bleInfo.goodsType, id, true, false);
    }
    
    /**
     * Mode objects posted on EventBus are sent through changeMode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onModeV1Event()");
        }
        changeMode(mode);
    }
    
    /**
     * Opens the timer screen with the wake and sleep info and the four timers held in extInfo,
     * each converted to NewTimerV1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClickNewTimer(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickNewTimer()");
        }
        NewShowTimerAcV1.start(activity, bleInfo.sku, extInfo.wakeUpInfo, extInfo.sleepInfo,
                NewTimerV1.fromTimer(extInfo.wakeUpTimer),
                NewTimerV1.fromTimer(extInfo.sleepTimer),
                NewTimerV1.fromTimer(extInfo.delayTimer),
                NewTimerV1.fromTimer(extInfo.loopTimer));
    }
    
    /**
     * Opens the effect screen with this device's DIY effect code set and mixed code set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        EffectCodes effectCodes = getDiySupport().effectCodes;
        DiyEffectCodeSet codeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.startWithScenesLib(activity, bleInfo.goodsType, bleInfo.sku, codeSet, true, false, true);
    }
    
    /**
     * Nothing is sent while the link is unusable, or while the updating or rebooting flag is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController controller) {
        if (bleOp.isOpCommEnable()) {
            if (UtilFlag.instance.hasFlag("key_flag_updating")) {
                return;
            }
            if (UtilFlag.instance.hasFlag("key_flag_rebooting")) {
                return;
            }
            // With write2, the first three bytes of data become a single RGB colour that is sent
            // as a colour mode, so data must hold at least three bytes. Otherwise the controller
            // itself is sent.
            if (controller.write2) {
                AbsMode mode = new Mode();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onMicSetRgbController rgb:" + BleUtil.bytesToHex(controller.data));
                }
                mode.subMode = SubModeColor.ofSingleColor(UtilColor.fromRgbBytes(controller.data[0], controller.data[1], controller.data[2]));
                ModeController modeController = new ModeController(mode);
                bleOp.executeSingleOp(modeController);
            } else {
                bleOp.executeSingleOp(controller);
            }
        }
    }
    
    /**
     * Opens the loading dialog, then asks Support for a scene controller for this sku. A non-null
     * controller goes out as a multi-part V1 operation; a null one falls back to a plain
     * ModeController.
     */
    private void changeMode(Mode mode) {
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (opCommEnableBle) {
            showLoading();
            
            AbsMultipleControllerV14Scenes controller = Support.createSceneController(bleInfo.sku, mode, 1);
            if (controller != null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "changeMode() AbsMultipleControllerV1");
                }
                bleOp.executeMultiOpV1(controller);
            } else {
                ModeController modeController = new ModeController(mode);
                bleOp.executeOp(modeController);
            }
        }
    }
    
    /**
     * DIY sub modes are not sent here. The last DIY value for this key goes to Util4Diy.applyDiy.
     * Returns true when it took over.
     */
    private boolean changeDiyMode(ISubMode subMode) {
        boolean canInfoOverToUi = subMode instanceof SubModeNewDiy;
        if (canInfoOverToUi) {
            boolean hadToken = AccountConfig.read().isHadToken();
            SubModeNewDiy model = (SubModeNewDiy) subMode;
            String diyValueKey = model.getValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }
            
            List<Integer> diyCodes = null;
            // Without a token, diyCodes stays null, and getLastDiyValue receives null instead of
            // the showing list.
            if (hadToken) {
                DiyModeShowingConfig config = DiyModeShowingConfig.read();
                diyCodes = config.queryDeviceInDiyModeShowing(bleInfo.sku, bleInfo.goodsType);
            }
            
            int icCount = bleInfo.icNum;
            // checkDiyModeInfo placed the value key on the sub-mode earlier. Util4Diy.applyDiy
            // receives whatever getLastDiyValue returns.
            DiyValue lastDiyValue = DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport(), diyValueKey, diyCodes, icCount);
            Util4Diy.applyDiy(lastDiyValue);
        }
        return canInfoOverToUi;
    }
    
    /**
     * The IoT support level decides the colour sub-mode. Above 0, a SubModeColor in mode is
     * replaced by its SubModeColorV2 form, and readPartColor is called if the link is usable. The
     * level is passed to ModeUiV3 even when mode is null.
     */
    private void changeColorMode(AbsMode mode) {
        int subModeColorVersion = Support.iotSupportLevel(bleInfo.sku, bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode, bleInfo.versionSoft, bleInfo.versionHard);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "changeColorMode() subModeColorVersion = " + subModeColorVersion);
        }
        
        if (mode != null) {
            ISubMode subModeOld = mode.subMode;
            if (subModeColorVersion > 0 && subModeOld instanceof SubModeColor) {
                mode.subMode = SubModeColorV2.fromColor((SubModeColor) subModeOld);
                boolean opCommEnable = bleOp.isOpCommEnable();
                if (opCommEnable) {
                    bleOp.readPartColor();
                }
            }
        }
        
        if (modeUi instanceof ModeUiV3) {
            ModeUiV3 ui = (ModeUiV3) modeUi;
            ui.changeColorMode(subModeColorVersion);
        }
    }
    
    /**
     * DIY sub-modes stop at changeDiyMode. For any other sub-mode, Support.checkScenesModeEffect
     * gets the link state, sku, protocol and versions, and a non-null result replaces the sub-mode
     * before changeMode sends it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent()");
        }
        
        ISubMode subMode = event.getSubMode();
        boolean handledAsDiy = changeDiyMode(subMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent() changeDiyMode = " + handledAsDiy);
        }
        if (handledAsDiy) {
            return;
        }
        
        String sku = bleInfo.sku;
        int type = bleInfo.goodsType;
        int pactType = bleInfo.pactType;
        int pactCode = bleInfo.pactCode;
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        ISubMode effectSubMode = Support.checkScenesModeEffect(subMode, sku, type, pactType, pactCode, 1, opCommEnableBle, bleInfo.versionSoft, bleInfo.versionHard, false, "", "");
        if (null != effectSubMode) {
            subMode = effectSubMode;
        }
        
        Mode mode = new Mode();
        mode.subMode = subMode;
        changeMode(mode);
        // Scene use is counted twice, once overall and once under the scene's own code; scene code
        // 12, for example, is recorded as scene_12.
        if (subMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) subMode).getSceneCode());
        }
    }
    
    /**
     * Sends the brightness from the slider's end event with the loading dialog open, and only
     * while the link is usable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onBrightnessEndEvent() brightness = " + brightness);
        }
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (opCommEnableBle) {
            showLoading();
            BrightnessController brightnessController = new BrightnessController(brightness);
            bleOp.executeOp(brightnessController);
        }
    }
    
    /**
     * Applies the scene's first light effect, so lightEffects must not be empty. If applyScene
     * sends nothing, a not-supported hint appears and the loading dialog opened above is closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(CategoryV1.SceneV1 scene) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeScenes()");
        }
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (opCommEnableBle) {
            showLoading();
            int sceneType = scene.sceneType;
            int sceneCode = scene.lightEffects.get(0).sceneCode;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onChangeScenes() sceneType = " + sceneType + " ; scene.sceneCode = " + sceneCode);
            }
            boolean applyScene = applyScene(scene, 0);
            if (!applyScene) {
                HintDialog1.create(activity, ResUtil.getString(R.string.b2light_scenes_ble_not_support), ResUtil.getString(R.string.hint_done_got_it)).show();
                dismissLoading();
            }
        }
    }
    
    /**
     * Returns true only when a command was queued. The effect at idx must first pass
     * Support.isSceneEffectSupported for its type and command version. Type 0 sends the scene code
     * in a ModeController, type 1 parses the RGB parameter string, and type 2 parses the RGBIC
     * one. Other types, failed parses and unsupported effects all return false.
     */
    private boolean applyScene(CategoryV1.SceneV1 scene, int idx) {
        int cmdVersion = scene.lightEffects.get(idx).getCmdVersion(bleInfo.sku);
        int sceneType = scene.sceneType;
        int sceneCode = scene.lightEffects.get(idx).sceneCode;
        boolean sceneEffectSupported = Support.isSceneEffectSupported(sceneType, cmdVersion, bleInfo.sku, bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode, bleInfo.versionSoft, bleInfo.versionHard);
        if (sceneEffectSupported) {
            String scenesParam = scene.lightEffects.get(idx).getScenesParam(bleInfo.sku);
            if (sceneType == 0) {
                SubModeScenes sceneModel = new SubModeScenes();
                sceneModel.setSceneCode(sceneCode);
                Mode mode = new Mode();
                mode.subMode = sceneModel;
                ModeController controller = new ModeController(mode);
                bleOp.executeOp(controller);
                // checkScenesHint3 runs with the scene and index after each successful queue.
                ScenesOp.checkScenesHint3(activity, scene, idx);
                return true;
            } else if (sceneType == 1) {
                AbsMultipleControllerV14Scenes controller = ScenesOp.parseRgbScenes(sceneCode, scenesParam);
                if (controller != null) {
                    bleOp.executeMultiOpV1(controller);
                    ScenesOp.checkScenesHint3(activity, scene, idx);
                    return true;
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(TAG, "onChangeScenes() rgb\u6307\u4ee4\u89e3\u6790\u51fa\u9519!");
                    }
                }
            } else if (sceneType == 2) {
                // The parameter is Base64 decoded and parsed before any controller is built. A
                // zero first value rejects it, and the second value must equal cmdVersion; a
                // parsed version of 2 against command version 1, for example, returns false.
                int[] informations = ScenesRgbIC.parseProtocol(Base64Utils.decode(scenesParam));
                if (informations[0] == 0) {
                    return false;
                }
                int parseVersion = informations[1];
                if (parseVersion != cmdVersion) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(TAG, "\u7248\u672c\u4e0d\u4e00\u81f4  parseVersion:" + parseVersion + "----cmdVersion:" + cmdVersion);
                    }
                    return false;
                }
                AbsMultipleControllerV14Scenes controller = ScenesOp.parseRgbicScenes(sceneCode, scenesParam);
                if (controller != null) {
                    bleOp.executeMultiOpV1(controller);
                    ScenesOp.checkScenesHint3(activity, scene, idx);
                    return true;
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(TAG, "onChangeScenes() rgbic\u6307\u4ee4\u89e3\u6790\u51fa\u9519!");
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Asks for a scene check only when the event's sceneName equals this sku and the device info
     * has been read (state 1).
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeScenes(EventChangeScenes event) {
        String skuE = event.sceneName;
        String skuCur = bleInfo.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventChangeScenes() sku = " + skuE + " ; skuCur = " + skuCur);
        }
        if (!TextUtils.isEmpty(skuE) && skuE.equals(skuCur) && uiTypeBle == 1) {
            EventSceneCheck4BleV1.post(bleInfo);
        }
    }
    
    /**
     * Runs on a background thread. Only for successful reads does it write the new soft version
     * into the shared bleInfo and re-check mic support.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.isSuccess()) {
            bleInfo.versionSoft = event.getSoftVersion();
            checkMicMode();
        }
    }
    
    /**
     * Needs an available update and a usable link. Hardware versions that OtaType.isBKOtaV1
     * accepts go to OtaUpdateAcV2, and all others go to OtaUpdateAcV1 with the same arguments.
     */
    @Override
    public void toUpdateAc(@NonNull AppCompatActivity activity) {
        if (bleInfo.canUpdate()) {
            boolean opCommEnable = bleOp.isOpCommEnable();
            if (opCommEnable) {
                int resId = ThemeM.getSkuIconBySpec(bleInfo.sku, bleInfo.spec);
                if (OtaType.isBKOtaV1(bleInfo.versionHard)) {
                    OtaUpdateAcV2.launch(activity, bleInfo.sku, bleInfo.deviceName, bleInfo.versionSoft, resId, bleInfo.checkVersion);
                } else {
                    OtaUpdateAcV1.launch(activity, bleInfo.sku, bleInfo.deviceName, bleInfo.versionSoft, resId, bleInfo.checkVersion);
                }
            }
        }
    }
    
    /**
     * info.check() runs before the fields are read into the AutoTimeController for this group
     * index. Without a link, TimerFailEvent.post(false) and a connection toast report the failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEvent(NewTimerSetEvent event) {
        TimerInfo info = event.getInfo();
        int group = event.getIndex();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "group = " + group + " ; info.str = " + info.getDisplayTimeStr() + " ; open = " + info.isOpen());
        }
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (opCommEnableBle) {
            info.check();
            AutoTimeController controller = new AutoTimeController(group, info.isOpen(), info.openHour, info.openMin, info.closeHour,
                    info.closeMin, info.repeat);
            bleOp.executeOp(controller);
        } else {
            TimerFailEvent.post(false);
            showToast(R.string.b2light_aal_light_connect_label_error);
        }
    }
    
    /**
     * The timer is checked, converted back with NewTimerV1.toTimer and sent for its group. Without
     * a link, a toast and a failure result are given.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 event) {
        int group = event.getIndex();
        NewTimerV1 v1 = event.getTimer();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewTimerSetEventV1() group = " + group);
        }
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (opCommEnableBle) {
            v1.check();
            NewTimerV1Controller controller = new NewTimerV1Controller(group, NewTimerV1.toTimer(v1));
            bleOp.executeOp(controller);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            TimerResultEvent.postFailure(false);
        }
    }
    
    /**
     * After check(), the enable flag, end brightness, wake hour and minute, repeat and wakeTime go
     * into one WakeUpController. Without a link, WakeupFailEvent and a toast report the failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWakeSetEvent(NewWakeupSetEvent event) {
        WakeUpInfo info = event.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onWakeSetEvent:" + info.toString());
        }
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (opCommEnableBle) {
            info.check();
            WakeUpController controller = new WakeUpController(info.enable, info.endBri, info.wakeHour, info.wakeMin, info.repeat, info.wakeTime);
            bleOp.executeOp(controller);
        } else {
            WakeupFailEvent.post(false);
            showToast(R.string.b2light_aal_light_connect_label_error);
        }
    }
    
    /**
     * Turning sleep on while bleInfo shows the light off is refused with a fail event and a toast
     * before anything is sent. Turning sleep off is not blocked by this check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSleepSetEvent(NewSleepSetEvent event) {
        SleepInfo info = event.getSleepInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onSleepSetEvent:" + info.toString());
        }
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (opCommEnableBle) {
            boolean open = event.getOn();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onSleepSetEvent() open = " + open);
            }
            if (open && !bleInfo.open) {
                SleepFailEvent.post(false);
                showToast(R.string.b2light_please_open_the_light);
                return;
            }
            info.check();
            SleepController controller = new SleepController(info.enable, info.startBri, info.closeTime, info.closeTime);
            bleOp.executeOp(controller);
        } else {
            SleepFailEvent.post(false);
            showToast(R.string.b2light_aal_light_connect_label_error);
        }
    }
    
    /**
     * Changes local state only. A newer sleep info replaces extInfo.sleepInfo when one is already
     * held and on; nothing is sent to the device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSleepTimeSub(EventSleepUpdate event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onSleepTimeSub()");
        }
        SleepInfo sleepInfo = extInfo.sleepInfo;
        if (sleepInfo != null && sleepInfo.isOn()) {
            SleepInfo info = event.getSleepInfo();
            info.check();
            extInfo.sleepInfo = info;
        }
    }
    
    /**
     * Each UpdateTimeEvent sends the clock again through syncTime.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onUpdateTimeEvent()");
        }
        syncTime();
    }
    
    /**
     * A protocol-based DIY is sent directly. Without a link, a toast is shown and
     * EventDiyApplyResult.postFailure reports the failure; pendingDiyValue is not set on this
     * path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventDiyApply event) {
        boolean applyDiyV0 = applyDiyV0(event.getProtocol());
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply() applyDiyV0 = " + applyDiyV0);
        }
        if (!applyDiyV0) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }
    
    /**
     * Handles only the first non-null of protocol, template and graffiti. pendingDiyValue is
     * stored before sending so onEventDiyApplyResult can match the result by DIY code, and the
     * loading dialog opens only when the send was queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol protocol = event.getProtocol();
        if (protocol != null) {
            pendingDiyValue = event.getDiyValue();
            boolean applyDiyV0 = applyDiyV0(protocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyDiyV0);
            }
            if (applyDiyV0) {
                showLoading();
            }
            return;
        }
        DiyTemplate template = event.getTemplate();
        if (template != null) {
            pendingDiyValue = event.getDiyValue();
            boolean applyDiyV2 = applyDiyTemplate(template);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV2 = " + applyDiyV2);
            }
            if (applyDiyV2) {
                showLoading();
            }
            return;
        }
        DiyGraffitiV2 graffitiV2 = event.getGraffitiV2();
        if (graffitiV2 != null) {
            pendingDiyValue = event.getDiyValue();
            boolean applyDiyV3 = applyDiyGraffiti(graffitiV2);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV3 = " + applyDiyV3);
            }
            if (applyDiyV3) {
                showLoading();
            }
        }
    }
    
    /**
     * DiyTemplate objects posted on EventBus are sent as templates; without a link, a toast and a
     * failure result are posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyTemplate(DiyTemplate template) {
        boolean applyDiyV2 = applyDiyTemplate(template);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyTemplate() applyDiyV2 = " + applyDiyV2);
        }
        if (!applyDiyV2) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }
    
    /**
     * Graffiti DIY data gets the same handling: send, or toast plus failure result when there is
     * no link.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyGraffiti(EventDiyApplyV2 event) {
        boolean applyDiyV3 = applyDiyGraffiti(event.getGraffiti());
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyGraffiti() applyDiyV3 = " + applyDiyV3);
        }
        if (!applyDiyV3) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }
    
    /**
     * Priority 100 means that, among MAIN-mode subscribers, this handler sees the result first. A
     * success for the pending DIY code saves its value key for this sku with the support flag from
     * its effect code; a failure shows a toast. The pending value is cleared either way: pending
     * code 7 with result code 8, for example, saves nothing and still drops the pending value.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        int diyCode = event.getCode();
        boolean result = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyResult() result = " + result + " ; diyCode = " + diyCode);
        }
        DiyValue value = pendingDiyValue;
        if (value != null && value.diyCode == diyCode) {
            if (result) {
                String diyValueKey = value.getDiyValueKey();
                LastDiyConfig config = LastDiyConfig.read();
                String sku = bleInfo.sku;
                int diySupportLevel = DiyM.instance.getFlagCodeByEffect(value.effectCode);
                config.saveLastDiyValueKey(sku, diyValueKey, diyCode, diySupportLevel);
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        pendingDiyValue = null;
    }
    
    /**
     * Any DIY effect operation, whatever its state, re-applies the groups and value key to the
     * current DIY sub-mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyEffectOp() opType = " + opType);
        }
        checkDiyMode(bleInfo.mode);
    }
    
    /**
     * Colour square handler. No link posts 1, and a colour count other than 1 or 15 posts 0. After
     * a send has been queued, code 6 is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect event) {
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (!opCommEnableBle) {
            EventEffectSquareOpResult.postCode(1);
            return;
        }
        
        boolean singleColor = event.isSingleColor();
        int[] colors = event.colorSet;
        int length = colors.length;
        if (length != 1 && length != 15) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "\u989c\u8272\u6570\u91cf\u4e0d\u652f\u6301\uff1a" + length);
            }
            EventEffectSquareOpResult.postCode(0);
            return;
        }
        Mode mode = new Mode();
        // isSingleColor, not the length, picks the branch, so 15 colours flagged as single send
        // only colors[0]. Otherwise the gradual controllers are built from all colours and the
        // fade flag, and a null result posts 0.
        if (singleColor) {
            mode.subMode = SubModeColorV2.ofSingleColorV2(colors[0]);
            changeMode(mode);
        } else {
            AbsSingleController[] controllers = SubModeColorV2.buildGradualControllers(colors, event.isFade());
            if (controllers == null) {
                EventEffectSquareOpResult.postCode(0);
                return;
            }
            bleOp.executeOp(controllers);
        }
        EventEffectSquareOpResult.postCode(6);
    }
    
    /**
     * Background thread. The groups are read here; curDiyGroups is refilled and the refresh runs on
     * the main handler.
     * An empty showing list or no token leaves no groups.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        // The list is local and built off the main thread; curDiyGroups is touched only inside the
        // posted runnable.
        List<DiyGroup> newGroups = new ArrayList<>();
        DiyModeShowingConfig config = DiyModeShowingConfig.read();
        List<Integer> inDiyModeShowings = config.queryDeviceInDiyModeShowing(bleInfo.sku, bleInfo.goodsType);
        boolean isEmpty = inDiyModeShowings == null || inDiyModeShowings.isEmpty();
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
                DiyGroupConfig groupConfig = DiyGroupConfig.read();
                // Groups are selected by IC count, DIY support and the showing codes; a null or
                // empty result leaves newGroups empty.
                List<DiyGroup> inDiyModeShowingGroups = groupConfig.getInDiyModeShowingGroups(bleInfo.icNum, diySupport, inDiyModeShowings);
                
                newGroups.clear();
                if (inDiyModeShowingGroups != null && !inDiyModeShowingGroups.isEmpty()) {
                    newGroups.addAll(inDiyModeShowingGroups);
                }
            }
        }
        // On the main looper, the runnable refills curDiyGroups in place and refreshes, and
        // through that refresh checkDiyMode hands the list to the current DIY sub-mode.
        handler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                curDiyGroups.clear();
                curDiyGroups.addAll(newGroups);
                refreshUi();
            }
        });
        
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }
    
    /**
     * Gives the DIY sub-mode the current group list, plus a value key from Diy.resolveValueKey for
     * this sku and the sub-mode's DIY code; changeDiyMode reads that key back later.
     */
    private void checkDiyModeInfo(SubModeNewDiy model) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo()");
        }
        if (model == null) {
            return;
        }
        model.setGroups(curDiyGroups);
        
        int diyCode = model.getDiyCode();
        String diyApplyKey = Diy.resolveValueKey(2, bleInfo.sku, diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyMode() lastDiyApplyKey = " + diyApplyKey);
        }
        model.setValueKey(diyApplyKey);
    }
    
    /**
     * Null modes and non-DIY sub-modes are left alone.
     */
    private void checkDiyMode(AbsMode mode) {
        if (mode == null) {
            return;
        }
        ISubMode diyModel = mode.subMode;
        if (diyModel instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) diyModel);
        }
    }
    
    /**
     * Needs exactly 15 colours; any other count is logged and dropped without a result event.
     * Devices whose versions pass isIotVersionsAtLeast get V2 colour controllers, and the rest get
     * the older ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorStrip(EventColorStrip event) {
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (!opCommEnableBle) {
            return;
        }
        
        int[] colors = event.colors.colorSet;
        int length = colors.length;
        if (length != 15) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "\u989c\u8272\u6570\u548c\u706f\u6bb5\u6570\u4e0d\u7b49\uff1a" + length);
            }
            return;
        }
        showLoading();
        AbsSingleController[] controllers;
        boolean atLeast = Support.isIotVersionsAtLeast(bleInfo.versionSoft, bleInfo.versionHard);
        if (atLeast) {
            controllers = SubModeColorV2.buildControllersV2(event.colors);
        } else {
            controllers = SubModeColor.buildControllers(event.colors);
        }
        // The link is checked a second time, just before the controllers go out.
        if (bleOp.isOpCommEnable()) {
            bleOp.executeOp(controllers);
        }
    }
    
    /**
     * Only sets the flag and switches modeUi's pick-up mode; the phone-side toggle follows in the
     * next checkUi, and only if the light is on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType type) {
        micPickUpSwitching = true;
        modeUi.switchMicPickUpMode();
    }
    
    /**
     * Delivered in MAIN mode; sends the limit setting on or off without a loading dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChangeLimit(EventChangeLimit event) {
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (opCommEnableBle) {
            boolean enabled = event.enabled;
            LimitController controller = new LimitController(enabled);
            bleOp.executeOp(controller);
        }
    }
    
    /**
     * Sends the gradual setting on or off with the loading dialog open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeGradual(EventChangeGradual event) {
        boolean open = event.enabled;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventChangeGradual() open = " + open);
        }
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (opCommEnableBle) {
            showLoading();
            Gradual4BleWifiController gradualController = new Gradual4BleWifiController(open);
            bleOp.executeOp(gradualController);
        }
    }
    
    /**
     * Applies the chosen effect index. A queued command posts code 6 with status 101, a refused
     * one posts 0 with 101, and no link posts 1 alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventScenesEffect(EventScenesEffect event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onEventScenesEffect");
        }
        CategoryV1.SceneV1 scene = event.scene;
        int idx = event.index;
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (opCommEnableBle) {
            int code = applyScene(scene, idx) ? 6 : 0;
            EventEffectSquareOpResult.postCodeAndStatus(code, 101);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }
    
    /**
     * Opens the DIY group screen with this device's sku, goods type, DIY support and IC count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup eventAc) {
        int icNum = bleInfo.icNum;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup icNum = " + icNum);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup()");
        }
        AcDiyGroup.start(activity, bleInfo.sku, bleInfo.goodsType, getDiySupport(), icNum, true);
    }
    
    /**
     * Uses the same sku and state-1 filter as onEventChangeScenes before posting a scene check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventServiceSceneFresh(EventServiceScenesFresh event) {
        String skuE = event.sku;
        String skuCur = bleInfo.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventServiceSceneFresh() sku = " + skuE + " ; skuCur = " + skuCur + " ; uiTypeBle = " + uiTypeBle);
        }
        if (!TextUtils.isEmpty(skuE) && skuE.equals(skuCur) && uiTypeBle == 1) {
            EventSceneCheck4BleV1.post(bleInfo);
        }
    }
    
    /**
     * Without a link, OtaFlagV2 dispatches false for the prepare at once; otherwise an
     * OtaPrepareController is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventOtaPrepareOp(EventOtaPrepareOp event) {
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventOtaPrepareOp() opCommEnable = " + opCommEnable);
        }
        if (opCommEnable) {
            OtaPrepareController controller = new OtaPrepareController();
            bleOp.executeOp(controller);
        } else {
            OtaFlagV2.INSTANCE.dispatchOtaPrepare(false);
        }
    }
}
