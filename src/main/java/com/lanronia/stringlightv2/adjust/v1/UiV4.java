/*
 * Runs the control screen for one Bluetooth string light. It adds effect, timer, brightness and
 * mode panels to a host layout, opens a BLE command session through a BleOpV1 operator, and shows
 * or hides those panels according to the connection state in uiType. The expected order is layout
 * first: it registers this object on EventBus, builds the panels once, attaches the opResult
 * callback and starts the session. Operator callbacks then set uiType and call checkUi, which
 * reports 1, 2 or 3 to the IUiResult4Ble callback. User actions arrive as EventBus events, and
 * most handlers check isOpCommEnable before handing controllers to the operator. The shared state
 * is bleInfo, the timerConfig that is also given to the operator, and diyGroups, which is rebuilt
 * off the main thread and applied on it.
 */
package com.lanronia.stringlightv2.adjust.v1;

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

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.guide.GuideDialog;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.adjust.EventSleepUpdate;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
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
import com.lanronia.base2light.ac.timer.NewShowTimerAcV1;
import com.lanronia.base2light.ac.timer.NewSleepSetEvent;
import com.lanronia.base2light.ac.timer.NewTimerSetEventV1;
import com.lanronia.base2light.ac.timer.NewWakeupSetEvent;
import com.lanronia.base2light.ac.timer.SleepFailEvent;
import com.lanronia.base2light.ac.timer.TimerResultEvent;
import com.lanronia.base2light.ac.timer.UpdateTimeEvent;
import com.lanronia.base2light.ac.timer.WakeupFailEvent;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ac.update.OtaUpdateAcV2;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.ISubMode;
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
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.ble.scenes.EditScenesAc;
import com.lanronia.base2light.ble.scenes.EventChangeScenes;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.EventServiceScenesFresh;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.EventSceneCheck4Ble;
import com.lanronia.base2light.pact.EventSceneCheck4BleV1;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4Ble;
import com.lanronia.base2light.pact.ble.IBleOpResult;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.stringlightv2.R;
import com.lanronia.stringlightv2.adjust.Diy;
import com.lanronia.stringlightv2.adjust.ui.ModeUiV3;
import com.lanronia.stringlightv2.ble.Ble;
import com.lanronia.stringlightv2.ble.Mode;
import com.lanronia.stringlightv2.ble.ModeController;
import com.lanronia.stringlightv2.ble.OtaPrepareController;
import com.lanronia.stringlightv2.ble.SubModeColor;
import com.lanronia.stringlightv2.ble.SubModeNewDiy;
import com.lanronia.stringlightv2.ble.SubModeScenes;
import com.lanronia.stringlightv2.pact.Support;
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
 * Implements IUi for one device. bleInfo is shared with the caller and changed here, for example
 * versionSoft in onEventSoftVersion, and the loading dialog and guide are keyed by TAG.
 */
public class UiV4 implements IUi {
    /**
     * Set on every layout call and cleared in destroy. It is the context used to start screens,
     * dialogs and the loading indicator.
     */
    private Activity activity;
    /**
     * Built in the constructor with the same timerConfig instance this class reads brightness and
     * timer state from. Every BLE write goes through it.
     */
    private BleOpV1 bleOperator;
    private BleInfo bleInfo;
    private NewTimerUI newTimerUi;
    private BrightnessUI brightnessUi;
    private EffectUI effectUi;
    private AbsMode4UIV1 modeUi;
    /**
     * Holds the brightness, wake-up, sleep and four timer groups that the panels and the timer
     * screen read. onEventSleepUpdate writes sleepInfo into it.
     */
    private final ExtV1 timerConfig = new ExtV1();
    /**
     * Connection state read by checkUi: -1 means unknown or connecting and is set when a session
     * starts, 1 is set by infoOver, and 2 is set by noConnect or uiLost.
     */
    private int uiType = -1;
    /**
     * Becomes true on the first layout call so the panels are created and added to the parent only
     * once, even if layout runs again.
     */
    private boolean layoutSuccess;
    private IUiResult4Ble uiResultCallback;
    /**
     * The list instance handed to every DIY sub mode through setDiyGroups. Its contents are
     * replaced only on the main thread in onEventDiyModeShowingChange.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * Bound to the main looper so work from background EventBus handlers can touch views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Makes destroy run its teardown only on the first call.
     */
    private boolean destroyed;
    /**
     * Set by onEventSwitchMicPickUpType and cleared at the end of every checkUi, so only the next
     * UI refresh can act on it.
     */
    private boolean micPickUpPending;

    /**
     * Takes the result callback and device info. The operator is created here, but it gets no
     * result listener until layout calls setOpResult.
     */
    public UiV4(IUiResult4Ble uiResultCallback, BleInfo bleInfo) {
        this.uiResultCallback = uiResultCallback;
        this.bleInfo = bleInfo;
        bleOperator = new BleOpV1(bleInfo, timerConfig);
    }


    /**
     * The dialog is registered under TAG, so dismissLoading and any operator callback can close it
     * through LoadingDialog.hideByKey without holding a reference to it.
     */
    private void showLoading() {
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60000L).setEventKey(TAG).show();
    }

    /**
     * Receives results from the operator. Each write result closes the loading dialog, redraws the
     * panels, and posts 2 for success or 3 for failure to the effect square. infoOver marks the
     * device usable (uiType 1), and noConnect marks it unusable (uiType 2) before redrawing.
     */
    private final IBleOpResult opResult = new IBleOpResult() {
        @Override
        public void bleWrite(byte cmd, boolean success) {
            dismissLoading();
            updateUi();
            EventEffectSquareOpResult.postCode(success ? 2 : 3);
        }

        @Override
        public void onOffChange() {
            showLoading();
        }

        @Override
        public void infoOver() {
            // uiType must be set before updateUi, because checkUi picks its branch from it.
            uiType = 1;
            dismissLoading();
            updateUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void noConnect() {
            uiType = 2;
            dismissLoading();
            updateUi();
            EventEffectSquareOpResult.postCode(3);
        }
    };

    /**
     * Shows the DIY guide for the current mode at most once per instance. hadDiyGuide is set only
     * when modeUi exists, so a call made before the panels are built leaves the guide for a later
     * call. guideDialogPending records that a hide event is owed.
     */
    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        if (hadDiyGuide) {
            return;
        }
        AbsMode4UIV1 modeUi = this.modeUi;
        if (modeUi != null) {
            hadDiyGuide = true;
            guideDialogPending = true;
            Util4Diy.showDiyGuideByMode(activity, TAG, modeUi.getModeNum());
        }
    }

    /**
     * True between showing the guide and sending its hide event. dismissGuide uses it so that hide
     * is dispatched only once for each guide shown.
     */
    private boolean guideDialogPending;
    private boolean hadDiyGuide = false;

    /**
     * Calls after the first one in a row do nothing, so checkUi, uiLost and destroy can all call
     * it freely.
     */
    private void dismissGuide() {
        if (guideDialogPending) {
            guideDialogPending = false;
            GuideDialog.dispatchHideEvent(TAG);
        }
    }

    /**
     * Always asks checkUi to report the outcome to uiResultCallback. uiLost is the only caller
     * that redraws without reporting.
     */
    private void updateUi() {
        checkUi(true);
    }

    /**
     * Only a SubModeNewDiy gets its groups and value key filled in. Other sub modes and a null
     * mode are ignored.
     */
    private void checkDiyMode(AbsMode modeV1) {
        if (modeV1 == null) return;
        ISubMode subMode = modeV1.subMode;
        if (subMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) subMode);
        }
    }

    /***
     * 改变UI样式
     */
    private void checkUi(boolean isShowResult) {
        // Redraws the panels from uiType and bleInfo.open, then, if isShowResult is true, reports
        // 3 for not supported, 2 for connected, or 1 for unknown. All four panels must exist, so
        // this may run only after layout has built them.
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkUi() curUiType = " + uiType);
        }
        // In the unusable state every panel is hidden and the operator session is torn down. A
        // later layout call goes through startOpComm again, which reopens it when isOpCommEnable
        // is false.
        if (uiType == 2) {//不支持
            effectUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            newTimerUi.hide();
            dismissLoading();
            bleOperator.destroy();
            dismissGuide();
            if (null != uiResultCallback && isShowResult) {
                uiResultCallback.uiResult(3);
            }
        } else if (uiType == 1) {//支持
            dismissLoading();
            // The timer and effect panels show whenever the device is connected. Brightness and
            // mode also need the light to be on.
            boolean isOnOff = bleInfo.open;

            newTimerUi.show2();
            effectUi.show2();
            if (isOnOff) {
                brightnessUi.show2();
                // The brightness bar is told whether the current scene passes
                // Support.checkSceneParam, along with the cached brightness from timerConfig.
                brightnessUi.updateProgress(isScenesSupported(), timerConfig.brightness);

                // The DIY sub mode gets its groups and value key before setMode, so the mode panel
                // draws it with current data. The guide is then offered once.
                checkDiyMode(bleInfo.mode);
                checkDiyGuide();
                modeUi.show();
                // A pending microphone switch toggles the phone-side mic mode and redraws the mode
                // panel in mic style. Without one, the panel just shows the device's current mode.
                if (micPickUpPending) {
                    AbsMicFragmentV4.toggleMicModeByPhone(bleInfo.sku, bleInfo.device);
                    modeUi.switchMicPickUpType(bleInfo.mode);
                } else {
                    modeUi.setMode(bleInfo.mode);
                }
            } else {
                // With the light off, the guide is closed along with the brightness and mode
                // panels, since there is nothing to set.
                dismissGuide();
                brightnessUi.hide();
                modeUi.hide();
            }
            if (null != uiResultCallback && isShowResult) {
                uiResultCallback.uiResult(2);
            }
        } else {//未知
            // With an unknown state, for example while a session is being opened, every panel is
            // hidden and result 1 is reported.
            effectUi.hide();
            newTimerUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            dismissGuide();
            if (null != uiResultCallback && isShowResult) {
                uiResultCallback.uiResult(1);
            }
        }
        // Cleared in every branch, so a mic switch requested while disconnected or off is dropped
        // rather than applied later.
        micPickUpPending = false;
    }

    /**
     * Older scene check used when Support.getSupportStatus is below 1. It returns a replacement
     * SubModeScenes using scenesEffectSet()[0] when the scene code is not in supportEffects(). It
     * returns null when the code is supported or the mode is not a scene, which tells the caller
     * to keep the original.
     */
    private ISubMode checkScenesMode(ISubMode modeV0) {
        if (modeV0 instanceof SubModeScenes) {
            int effect = ((SubModeScenes) modeV0).getSceneCode();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "checkScenesMode() effect = " + effect);
            }
            IScenes iScenes = Support.getScenes(1);
            boolean support = iScenes.supportEffects().contains(effect);
            if (!support) {
                ISubMode modeScenes = new SubModeScenes();
                ((SubModeScenes) modeScenes).setSceneCode(iScenes.scenesEffectSet()[0]);
                return modeScenes;
            }
        }
        return null;
    }

    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout layout, int aboveId) {
        // Registering again on a repeat layout call is harmless because registerEventBus checks
        // isRegistered first. The mic status is refreshed before the panels read it.
        registerEventBus(true);
        updateDeviceInfo();
        this.activity = activity;
        if (!layoutSuccess) {
            layoutSuccess = true;
            // Ids start at 100 so each panel can be referenced by the BELOW rule of the one after
            // it.
            int index = 100;
            int[] ids = new int[6];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = index + i;
            }
            effectUi = new EffectUI(activity);
            View effect = effectUi.getRootView();
            effect.setId(ids[4]);
            // The stack runs effect, then timer, brightness and mode, each placed below the one
            // before. The first top margin is screen width × 16 / 750 and the rest are × 5 / 375,
            // in integer math. On a 1080-pixel screen that is 23 and 14 pixels.
            addBelow(layout, effect, aboveId, effectUi.getWidth(), effectUi.getHeight(), AppUtil.getScreenWidth() * 16 / 750);

            newTimerUi = new NewTimerUI(activity);
            View timer = newTimerUi.getRootView();
            timer.setId(ids[0]);
            addBelow(layout, timer, effect.getId(), newTimerUi.getWidth(), newTimerUi.getHeight(), AppUtil.getScreenWidth() * 5 / 375);

            brightnessUi = new BrightnessUI(activity, 100, 1, false);
            View brightness = brightnessUi.getRootView();
            brightness.setId(ids[1]);
            addBelow(layout, brightness, timer.getId(), brightnessUi.getWidth(), brightnessUi.getHeight(), AppUtil.getScreenWidth() * 5 / 375);

            modeUi = new ModeUiV3(activity, bleInfo.sku, bleInfo.device, bleInfo.goodsType);
            View mode = modeUi.getFucView();
            mode.setId(ids[3]);
            addBelow(layout, mode, brightness.getId(), modeUi.getWidth(), modeUi.getHeight(), AppUtil.getScreenWidth() * 5 / 375);
        }

        // Attached only after the panels exist, because every callback ends in checkUi, which
        // dereferences them.
        bleOperator.setOpResult(opResult);

        startOpComm();
        // Triggers onEventDiyModeShowingChange, which this object now receives since it was
        // registered above, so diyGroups is filled for this device.
        EventDiyModeShowingChange.post();
    }

    /**
     * If no session is open, it resets to the unknown state and starts one with the device the
     * caller last scanned, or null if there is no callback. In both cases the UI is redrawn, so
     * panels are hidden until the operator reports back.
     */
    private void startOpComm() {
        boolean open = bleOperator.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startOpComm() opCommEnableBle = " + open);
        }
        if (!open) {
            uiType = -1;
            BluetoothDevice scanDevice = null;
            if (uiResultCallback != null) {
                scanDevice = uiResultCallback.getCurBluetoothDevice();
            }
            bleOperator.beOpComm(scanDevice);
        }
        updateUi();
    }

    private DiySupportV1 getDiySupport() {
        return Diy.getSupport();
    }

    /**
     * Returns true unless the current sub mode is a scene whose code fails
     * Support.checkSceneParam. A null mode also gives true.
     */
    private boolean isScenesSupported() {
        ISubMode mode = null;
        if (null != bleInfo.mode) {
            mode = bleInfo.mode.subMode;
        }
        boolean supported = true;
        if (mode instanceof SubModeScenes) {
            int sceneCode = ((SubModeScenes) mode).getSceneCode();
            supported = Support.checkSceneParam(bleInfo.sku, sceneCode, true);
        }
        return supported;
    }

    private void showToast(@StringRes int stringId) {
        ToastUtil.getInstance().toast(stringId);
    }

    /**
     * Gives the DIY sub mode the shared diyGroups list and a value key built by Diy.encodeEffect
     * from the sku and the sub mode's DIY code. onEventDiyApplyResult later stores this kind of
     * key as the last applied value.
     */
    private void checkDiyModeInfo(SubModeNewDiy diySubMode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo()");
        }
        if (diySubMode == null) return;
        diySubMode.setDiyGroups(diyGroups);
        int diyCode = diySubMode.getDiyCode();
        String saveValueKey = Diy.encodeEffect(bleInfo.sku, diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyMode() lastDiyApplyKey = " + saveValueKey);
        }
        diySubMode.setDiyValueKey(saveValueKey);
    }

    private PercentRelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }

    /**
     * Places view directly below targetId with the given top margin and no bottom margin, which
     * creates the vertical stack built in layout.
     */
    private void addBelow(PercentRelativeLayout parent, View view, int targetId, int width, int height, int topMargin) {
        RelativeLayout.LayoutParams params = createLayoutParams(width, height);
        params.addRule(RelativeLayout.BELOW, targetId);
        params.topMargin = topMargin;
        params.bottomMargin = 0;
        parent.addView(view, params);
    }


    /**
     * Returns false without sending anything when there is no session. True only means the
     * multi-packet DIY controller was handed to the operator, not that the device accepted it.
     */
    private boolean applyDiyProtocol(@NonNull DiyProtocol diyProtocol) {
        boolean success = false;
        if (bleOperator.isOpCommEnable()) {
            MultipleDiyControllerV1 op = new MultipleDiyControllerV1(diyProtocol);
            bleOperator.executeMultiOpV1(op);
            success = true;
        }
        return success;
    }

    /**
     * Does nothing without a session. Otherwise it sends the phone's current time and then a
     * timer, a wake-up and a sleep controller, as one batch in that order.
     */
    private void syncTime() {
        boolean success = bleOperator.isOpCommEnable();
        if (success) {
            SyncTimeInfo info = SyncTimeInfo.now();
            AbsSingleController syncTime = new SyncTimeController(info.hour, info.minute, info.second, info.weekday);
            NewTimerV1Controller timer = new NewTimerV1Controller(255);
            WakeUpController wakeUp = new WakeUpController();
            SleepController sleep = new SleepController();
            AbsSingleController[] ops = new AbsSingleController[]{syncTime, timer, wakeUp, sleep};
            bleOperator.executeOp(ops);
        }
    }

    private DiyValue pendingDiyValue;//等待回调的DIY数据。

    /**
     * Priority 100 makes EventBus deliver this before lower-priority main-thread subscribers of
     * the same event. A success for the pending DIY code saves its value key, code and flag code
     * as the device's last DIY. A failure shows a toast. The pending value is cleared after any
     * result, even one for a different code.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        int diyCode = event.getCode();
        boolean result = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyResult() result = " + result + " ; diyCode = " + diyCode);
        }
        if (pendingDiyValue != null && pendingDiyValue.diyCode == diyCode) {
            if (result) {
                String diyValueKey = pendingDiyValue.getDiyValueKey();
                LastDiyConfig.read().saveLastDiyValueKey(bleInfo.sku, diyValueKey, diyCode, DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode));
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        pendingDiyValue = null;
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey(TAG);
    }

    /**
     * Unregisters from EventBus first, so no event can reach panels while they are being torn
     * down. The null checks cover destroy being called before layout created the panels.
     */
    @Override
    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            registerEventBus(false);
            bleOperator.destroy();
            activity = null;
            if (null != newTimerUi) {
                newTimerUi.destroy();
            }
            if (null != brightnessUi) {
                brightnessUi.destroy();
            }
            if (null != modeUi) {
                modeUi.onDestroy();
            }
            if (null != effectUi) {
                effectUi.destroy();
            }
            dismissLoading();
            dismissGuide();
        }
    }

    /**
     * Runs only with a session and a non-zero color. It sends that color as a solid-color mode and
     * saves it locally. If the event already carried a color sub mode, that sub mode is replaced
     * with the new one, so onChangeModeEvent continues with the same object.
     */
    private void applyColorMode(ChangeModeEvent event) {
        if (!bleOperator.isOpCommEnable()) {
            return;
        }
        int color = event.getColor();
        if (color != 0) {
            Mode mode = new Mode();
            ISubMode subColor = SubModeColor.ofColor(color);
            mode.subMode = subColor;
            subColor.saveLocal();

            ISubMode colorMode = event.getSubMode();
            if (colorMode instanceof SubModeColor) {
                event.setSubMode(subColor);
            }
            ModeController op = new ModeController(mode);
            bleOperator.executeOp(op);
        }
    }

    /**
     * Passes sku, device, soft version and goods type to Support.updateMicStatus. It is called on
     * layout and again whenever a new soft version is read.
     */
    private void updateDeviceInfo() {
        String sku = bleInfo.sku;
        String softVersion = bleInfo.versionSoft;
        Support.updateMicStatus(sku, bleInfo.device, softVersion, bleInfo.goodsType);
    }

    /**
     * Accepts exactly one color. For example, a set of three colors is logged and returns false,
     * which onEventColorEffect reports as 0. A single color is sent as a solid-color mode and
     * returns true, reported as 6.
     */
    private boolean changeColors(int[] colors) {
        if (colors == null || colors.length == 0) return false;
        if (colors.length != 1) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "颜色数量不支持:" + colors.length);
            }
            return false;
        }

        Mode mode = new Mode();
        ISubMode subColor = SubModeColor.ofColor(colors[0]);
        mode.subMode = subColor;
        ModeController op = new ModeController(mode);
        bleOperator.executeOp(op);
        return true;
    }

    /**
     * For a DIY sub mode it picks the DIY value to apply and returns true so the caller skips the
     * normal mode path. Signed-in users are limited to the DIY codes set to show in DIY mode for
     * this device; without a token diyCodes stays null. Other sub modes return false.
     */
    private boolean changeDiyMode(ISubMode modeV1) {
        if (modeV1 instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) modeV1).getDiyValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }
            List<Integer> diyCodes = null;
            if (hadToken) {
                DiyModeShowingConfig config = DiyModeShowingConfig.read();
                diyCodes = config.queryDeviceInDiyModeShowing(bleInfo.sku, bleInfo.goodsType);
            }
            DiyValue diyValue = DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport(), diyValueKey, diyCodes, bleInfo.icNum);
            Util4Diy.applyDiy(diyValue);
            return true;
        }
        return false;
    }

    /**
     * Without a session nothing happens and no loading is shown. Otherwise Support chooses from
     * the sku, mode and a support level derived from soft version and goods type. A multi-packet
     * scenes controller is used when one is returned, and a single ModeController otherwise.
     */
    private void changeMode(Mode modeV1) {
        if (bleOperator.isOpCommEnable()) {
            showLoading();
            int supportLevel = Support.getSupportLevel(bleInfo.versionSoft, bleInfo.goodsType);
            AbsMultipleControllerV14Scenes control = Support.getScenesController(bleInfo.sku, modeV1, supportLevel);
            if (control != null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "changeMode() AbsMultipleControllerV14Scenes");
                }
                bleOperator.executeMultiOpV1(control);
            } else {
                ModeController op = new ModeController(modeV1);
                bleOperator.executeOp(op);
            }
        }
    }

    /**
     * The isRegistered checks are needed because EventBus throws when an already registered
     * subscriber is registered again.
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
     * 应用场景的第position个灯效，不支持或解析失败时返回false
     */
    private boolean applyScene(CategoryV1.SceneV1 scene, int position) {
        // All four reads index lightEffects with position, so position must be within that list.
        // onChangeScenes always passes 0.
        int cmdVersion = scene.lightEffects.get(position).getCmdVersion(bleInfo.sku);
        int sceneType = scene.sceneType;
        int sceneCode = scene.lightEffects.get(position).sceneCode;
        String scenesParam = scene.lightEffects.get(position).getScenesParam(bleInfo.sku);
        // The scene is rejected before any write when Support.isParamZero fails for this scene
        // type, command version and device versions.
        if (!Support.isParamZero(sceneType, cmdVersion, bleInfo.goodsType, bleInfo.sku, bleInfo.versionSoft, bleInfo.versionHard)) {
            return false;
        }
        // Type 0 is a built-in scene code sent as a ModeController through Ble.instance. Types 1
        // and 2 parse scenesParam into RGB or RGBIC multi-packet controllers. A parse failure or
        // any other type returns false.
        if (sceneType == 0) {
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(sceneCode);
            AbsMode mode = new Mode();
            mode.subMode = subModeScenes;
            ModeController controller = new ModeController(mode);
            Ble.instance.startControllers(controller);
            ScenesOp.checkScenesHint(activity, scene, position);
            return true;
        }
        if (sceneType == 1) {
            AbsMultipleControllerV14Scenes controller = ScenesOp.parseRgbScenes(sceneCode, scenesParam);
            if (controller != null) {
                bleOperator.executeMultiOpV1(controller);
                ScenesOp.checkScenesHint(activity, scene, position);
                return true;
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "onChangeScenes() rgb指令解析出错!");
            }
            return false;
        }
        if (sceneType == 2) {
            AbsMultipleControllerV14Scenes controller = ScenesOp.parseRgbicScenes(sceneCode, scenesParam);
            if (controller != null) {
                bleOperator.executeMultiOpV1(controller);
                ScenesOp.checkScenesHint(activity, scene, position);
                return true;
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "onChangeScenes() rgbic指令解析出错!");
            }
        }
        return false;
    }

    @Override
    public boolean isSupportProtocol(int pactType, int pactCode) {
        // The protocol is supported if any entry in Support.type10Protocols matches.
        for (Protocol protocol : Support.type10Protocols) {
            if (protocol.matches(pactType, pactCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The new brightness is sent only with a session. The loading dialog stays until the
     * operator's bleWrite callback closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onBrightnessEndEvent() brightness = " + brightness);
        }
        if (bleOperator.isOpCommEnable()) {
            showLoading();
            BrightnessController controller = new BrightnessController(brightness);
            bleOperator.executeOp(controller);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent()");
        }
        applyColorMode(event);
        ISubMode subMode = event.getSubMode();
        ISubMode checkedMode;
        if (Support.getSupportStatus(bleInfo.versionSoft, bleInfo.goodsType, bleInfo.sku) >= 1) {
            checkedMode = Support.checkScenesModeEffect(subMode, bleInfo.sku, 1);
        } else {
            checkedMode = checkScenesMode(subMode);
        }
        boolean changeDiyMode = changeDiyMode(subMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
        }
        if (changeDiyMode) {
            return;
        }
        if (checkedMode != null) {
            subMode = checkedMode;
        }
        Mode mode = new Mode();
        mode.subMode = subMode;
        changeMode(mode);
        if (subMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) subMode).getSceneCode());
        }
    }

    /**
     * Applies the scene's first light effect. On failure a hint dialog is shown and the loading
     * dialog closed. On success the loading stays until the write callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(CategoryV1.SceneV1 scene) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeScenes()");
        }
        if (bleOperator.isOpCommEnable()) {
            showLoading();
            if (!applyScene(scene, 0)) {
                HintDialog1.create(activity, ResUtil.getString(R.string.b2light_scenes_ble_not_support),
                        ResUtil.getString(R.string.hint_done_got_it)).show();
                dismissLoading();
            }
        }
    }

    /**
     * Opens the timer screen with the cached wake-up and sleep settings and the four timer groups,
     * each converted to NewTimerV1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClickNewTimer(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickNewTimer()");
        }
        NewShowTimerAcV1.start(activity, bleInfo.sku, timerConfig.wakeUpInfo, timerConfig.sleepInfo,
                NewTimerV1.fromTimer(timerConfig.timerGroup0), NewTimerV1.fromTimer(timerConfig.timerGroup1),
                NewTimerV1.fromTimer(timerConfig.timerGroup2), NewTimerV1.fromTimer(timerConfig.timerGroup3));
    }

    /**
     * Opens the effect library with the DIY effect codes and mixed codes from Diy's support. The
     * last flag is true when the support status is at least 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEffectClickEvent()");
        }
        EffectCodes effectCodes = Diy.getSupport().effectCodes;
        DiyEffectCodeSet set = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        String sku = bleInfo.sku;
        EffectAc.startWithScenesLib(activity, bleInfo.goodsType, sku, set, true, false,
                Support.getSupportStatus(bleInfo.versionSoft, bleInfo.goodsType, sku) >= 1);
    }

    /**
     * Opens the DIY group screen for this sku and goods type, using the same DIY support as the
     * rest of the class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup icNum = " + 0);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup()");
        }
        AcDiyGroup.start(activity, bleInfo.sku, bleInfo.goodsType, getDiySupport(), 0, true);
    }

    /**
     * Acts only when the event names this device's sku and the device is connected (uiType 1). It
     * then asks for a scene check, using the V1 event when the support status is at least 1. An
     * empty or null name is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeScenes(EventChangeScenes event) {
        String sku = event.sceneName;
        String skuCur = bleInfo.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventChangeScenes() sku = " + sku + " ; skuCur = " + skuCur);
        }
        if (!TextUtils.isEmpty(sku) && sku.equals(skuCur) && uiType == 1) {
            if (Support.getSupportStatus(bleInfo.versionSoft, bleInfo.goodsType, bleInfo.sku) >= 1) {
                EventSceneCheck4BleV1.post(bleInfo);
            } else {
                EventSceneCheck4Ble.post(bleInfo);
            }
        }
    }

    /**
     * Posts 1 without a session. Otherwise it posts 6 when changeColors sent the color and 0 when
     * it refused the color set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect effect) {
        if (bleOperator.isOpCommEnable()) {
            EventEffectSquareOpResult.postCode(changeColors(effect.colorSet) ? 6 : 0);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    /**
     * When nothing could be sent, a failure is posted so that whoever is waiting on
     * EventDiyApplyResult is not left waiting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventDiyApply event) {
        boolean applyDiyV0 = applyDiyProtocol(event.getProtocol());
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply() applyDiyV0 = " + applyDiyV0);
        }
        if (!applyDiyV0) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    /**
     * A null protocol is ignored. The DIY value is recorded as pending before sending, so
     * onEventDiyApplyResult can match the device's reply by DIY code. The loading dialog appears
     * only if the protocol was handed to the operator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol diyProtocol = event.getProtocol();
        if (diyProtocol != null) {
            pendingDiyValue = event.getDiyValue();
            boolean applyDiyV0 = applyDiyProtocol(diyProtocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyDiyV0);
            }
            if (applyDiyV0) {
                showLoading();
            }
        }
    }

    /**
     * The op type is only logged. The current DIY sub mode is refreshed so it picks up groups or
     * keys changed by the effect operation.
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
     * Runs on an EventBus background thread. The new group list is empty unless this device has
     * DIY codes set to show and the user is signed in. In that case it holds the matching groups
     * from DiyGroupConfig, or stays empty if the lookup gives null or nothing.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        DiyModeShowingConfig config = DiyModeShowingConfig.read();
        List<Integer> diyCodes = config.queryDeviceInDiyModeShowing(bleInfo.sku, bleInfo.goodsType);
        boolean isEmpty = diyCodes == null || diyCodes.isEmpty();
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
                List<DiyGroup> inDiyModeShowingGroups = DiyGroupConfig.read().getInDiyModeShowingGroups(0, diySupport, diyCodes);
                newGroups.clear();
                if (inDiyModeShowingGroups != null && !inDiyModeShowingGroups.isEmpty()) {
                    newGroups.addAll(inDiyModeShowingGroups);
                }
            }
        }
        // This handler runs on a background thread, but the view refresh must run on the main
        // thread, so it is posted to the main-looper handler, which first refills the diyGroups
        // list with the groups read above.
        handler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroups.clear();
                diyGroups.addAll(newGroups);
                updateUi();
            }
        });
        // This logs the size gathered here. diyGroups itself changes only when the posted runnable
        // runs.
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    /**
     * The event's name is compared with this device's sku, and events for other devices are
     * ignored. A match opens the scene editor at the event's category index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventEditScenes(EffectEvent.EventEditScenes event) {
        String sku = event.name;
        int categoryId = event.index;
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onEventEditScenes:" + sku + "---categoryId:" + categoryId);
        }
        if (!bleInfo.sku.equals(sku)) {
            return;
        }
        EditScenesAc.startMyScenes(activity, bleInfo.sku, bleInfo.goodsType, categoryId, true, true);
    }

    /**
     * With a session the device gets an OTA prepare command. Without one the prepared flag is
     * cleared, so the OTA flow sees the prepare step as not done.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventOtaPrepareOp(EventOtaPrepareOp event) {
        boolean opCommEnable = bleOperator.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventOtaPrepareOp() opCommEnable = " + opCommEnable);
        }
        if (opCommEnable) {
            OtaPrepareController controller = new OtaPrepareController();
            bleOperator.executeOp(controller);
        } else {
            OtaFlagV2.instance.setPrepared(false);
        }
    }

    /**
     * Posts 1 without a session. Otherwise it posts 6 or 0 for the scene result, together with
     * status 101.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventScenesEffect(EventScenesEffect event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onEventScenesEffect");
        }
        CategoryV1.SceneV1 scene = event.scene;
        int position = event.index;
        if (bleOperator.isOpCommEnable()) {
            EventEffectSquareOpResult.postCodeAndStatus(applyScene(scene, position) ? 6 : 0, 101);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    /**
     * Same check as onEventChangeScenes, but it matches on event.sku and fires when the service
     * refreshes its scenes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventServiceSceneFresh(EventServiceScenesFresh event) {
        String sku = event.sku;
        String skuCur = bleInfo.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG,
                    "onEventServiceSceneFresh() sku = " + sku + " ; skuCur = " + skuCur + " ; curUiType = " + uiType);
        }
        if (!TextUtils.isEmpty(sku) && sku.equals(skuCur) && uiType == 1) {
            if (Support.getSupportStatus(bleInfo.versionSoft, bleInfo.goodsType, bleInfo.sku) >= 1) {
                EventSceneCheck4BleV1.post(bleInfo);
            } else {
                EventSceneCheck4Ble.post(bleInfo);
            }
        }
    }

    /**
     * The sleep info is normalized and cached before syncTime. syncTime sends nothing without a
     * session, but the cache is still updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleepUpdate(EventSleepUpdate event) {
        SleepInfo info = event.getSleepInfo();
        info.check();
        timerConfig.sleepInfo = info;
        syncTime();
    }

    /**
     * Delivered on a background thread. A successful read overwrites versionSoft in the shared
     * bleInfo, then recomputes mic status with the new version.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.isSuccess()) {
            bleInfo.versionSoft = event.getSoftVersion();
            updateDeviceInfo();
        }
    }

    /**
     * The flag must be set before the switch, so that the next checkUi in the on state toggles mic
     * mode and redraws the mode panel for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType event) {
        micPickUpPending = true;
        modeUi.switchMicPickUpMode();
    }

    /**
     * Mic colors are dropped while the update or reboot flags are set. With write2 the first three
     * data bytes are turned into one color and sent as a solid-color mode, so data needs at least
     * three bytes. Otherwise the mic controller itself is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController controller) {
        if (bleOperator.isOpCommEnable()) {
            if (UtilFlag.instance.getFlag("key_flag_updating")) {
                return;
            }
            if (UtilFlag.instance.getFlag("key_flag_rebooting")) {
                return;
            }
            if (controller.write2) {
                AbsMode mode = new Mode();
                byte[] rgb = controller.data;
                mode.subMode = SubModeColor.ofColor(UtilColor.fromRgbBytes(rgb[0], rgb[1], rgb[2]));
                ModeController modeController = new ModeController(mode);
                bleOperator.executeOp(modeController);
            } else {
                bleOperator.executeOp(controller);
            }
        }
    }

    /**
     * Sends a Mode posted directly on the bus through the same path as mode changes from the
     * panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onModeV1Event()");
        }
        changeMode(mode);
    }

    /**
     * Turning sleep on while the light is off is refused with a toast and a failure event, and so
     * is any request without a session. Otherwise the normalized closeTime fills both time
     * arguments of the controller.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSleepSetEvent(NewSleepSetEvent event) {
        SleepInfo info = event.getSleepInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewSleepSetEvent() info = " + info.toString());
        }
        if (bleOperator.isOpCommEnable()) {
            if (event.getOn() && !bleInfo.open) {
                showToast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
            } else {
                info.check();
                int closeTime = info.closeTime;
                SleepController controller = new SleepController(info.enable, info.startBri, closeTime, closeTime);
                bleOperator.executeOp(controller);
            }
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            SleepFailEvent.post(false);
        }
    }

    /**
     * The timer is normalized before conversion and sent for its group index. Without a session
     * the timer screen gets a failure event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 event) {
        int group = event.getIndex();
        NewTimerV1 timer = event.getTimer();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewTimerSetEventV1() group = " + group);
        }
        if (bleOperator.isOpCommEnable()) {
            timer.check();
            NewTimerV1Controller controller = new NewTimerV1Controller(group, NewTimerV1.toTimer(timer));
            bleOperator.executeOp(controller);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            TimerResultEvent.postFailure(false);
        }
    }

    /**
     * The wake-up info is normalized, then sent as enable, end brightness, hour, minute, repeat
     * and wake time. Without a session a failure event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent event) {
        WakeUpInfo info = event.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewWakeupSetEvent() info = " + info.toString());
        }
        if (bleOperator.isOpCommEnable()) {
            info.check();
            WakeUpController controller = new WakeUpController(info.enable, info.endBri, info.wakeHour, info.wakeMin,
                    info.repeat, info.wakeTime);
            bleOperator.executeOp(controller);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            WakeupFailEvent.post(false);
        }
    }

    /**
     * Sends the opposite of the cached on state. bleInfo.open is not changed here, so the new
     * state comes from the operator's later callbacks.
     */
    @Override
    public void onOffChange() {
        if (bleOperator.isOpCommEnable()) {
            showLoading();
            SwitchController controller = new SwitchController(!bleInfo.open);
            bleOperator.executeOp(controller);
        }
    }

    /**
     * Re-sends the current time and the timer, wake-up and sleep controllers on request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onUpdateTimeEvent()");
        }
        syncTime();
    }

    /**
     * Opens an update screen only when a newer version exists and a session is open. The hardware
     * version chooses between the two OTA screens.
     */
    @Override
    public void toUpdateAc(@NonNull AppCompatActivity activity) {
        if (bleInfo.hasNewVersion() && bleOperator.isOpCommEnable()) {
            int skuResId = ThemeM.getSkuIconBySpec(bleInfo.sku, bleInfo.spec);
            if (OtaType.isBKOtaV1(bleInfo.versionHard)) {
                OtaUpdateAcV2.launch(activity, bleInfo.sku, bleInfo.bleName, bleInfo.versionSoft, skuResId, bleInfo.checkVersion);
            } else {
                OtaUpdateAcV1.launch(activity, bleInfo.sku, bleInfo.bleName, bleInfo.versionSoft, skuResId, bleInfo.checkVersion);
            }
        }
    }

    /**
     * Only a connected UI is moved to the unusable state, and checkUi(false) redraws without
     * reporting a result. The guide is closed in every case.
     */
    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "uiLost() layoutSuc = " + layoutSuccess + " ; curUiType = " + uiType);
        }
        if (layoutSuccess && uiType == 1) {
            uiType = 2;
            checkUi(false);
        }
        dismissGuide();
    }

    /**
     * Handles the older scene object. Type 0 is sent as a ModeController through the operator.
     * Type 1 is parsed into an RGB multi-packet controller, and a parse failure closes the loading
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(Category.Scene scene) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeScenes()");
        }
        if (bleOperator.isOpCommEnable()) {
            showLoading();
            int sceneType = scene.sceneType;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG,
                        "onChangeScenes() sceneType = " + sceneType + " ; scene.sceneCode = " + scene.sceneCode);
            }
            if (sceneType == 0) {
                SubModeScenes subModeScenes = new SubModeScenes();
                subModeScenes.setSceneCode(scene.sceneCode);
                AbsMode mode = new Mode();
                mode.subMode = subModeScenes;
                ModeController controller = new ModeController(mode);
                bleOperator.executeOp(controller);
                return;
            }
            if (sceneType == 1) {
                AbsMultipleControllerV14Scenes controller = ScenesOp.parseRgbScenes(scene.sceneCode, scene.sceneEffectStr);
                if (controller != null) {
                    bleOperator.executeMultiOpV1(controller);
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(TAG, "onChangeScenes() rgb指令解析出错!");
                    }
                    dismissLoading();
                }
            }
        }
    }

    /**
     * Used as the log tag and as the key that links the loading dialog and the DIY guide to this
     * instance.
     */
    private static final String TAG = "UiV2";

}
