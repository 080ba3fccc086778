/*
 * Drives a light's control panel. It stacks effect, timer, brightness and mode views under a given
 * anchor, listens on the default EventBus for user actions, and turns each action into a
 * controller run through a BleOpV2 that owns the device session. Connection and write results come
 * back through bleOpResult, which sets uiType and calls refreshUi. That makes checkUi the one
 * place that decides which views are visible and which status is reported to the IUiResult4Ble
 * callback. The views exist only after layout, and destroy releases them once. DIY groups are
 * rebuilt off the main thread and swapped into the shared list on the main thread through handler.
 */
package com.lanronia.hollowlamp.adjust;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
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
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.DiyGraffitiV2;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.EventDiyApply;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v1.EventDiyEffectOp;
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
import com.lanronia.base2light.ac.effect.EventEffectSquareOpResult;
import com.lanronia.base2light.ac.timer.NewShowTimerAcV1;
import com.lanronia.base2light.ac.timer.NewSleepSetEvent;
import com.lanronia.base2light.ac.timer.NewTimerSetEventV1;
import com.lanronia.base2light.ac.timer.NewWakeupSetEvent;
import com.lanronia.base2light.ac.timer.SleepFailEvent;
import com.lanronia.base2light.ac.timer.SleepSucEvent;
import com.lanronia.base2light.ac.timer.WakeupFailEvent;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14DiyTemplate;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.MultiDiyGraffitiController;
import com.lanronia.base2light.ble.controller.MultipleDiyControllerV1;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.base2light.ble.controller.NewTimerV1Controller;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.base2light.ble.mic.controller.EventSwitchMicPickUpType;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4Ble;
import com.lanronia.base2light.pact.ble.IBleOpResult;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.hollowlamp.R;
import com.lanronia.hollowlamp.adjust.ui.ModeUiV2;
import com.lanronia.hollowlamp.ble.Mode;
import com.lanronia.hollowlamp.ble.ModeController;
import com.lanronia.hollowlamp.ble.SubModeColor;
import com.lanronia.hollowlamp.ble.SubModeNewDiy;
import com.lanronia.hollowlamp.ble.SubModeScenes;
import com.lanronia.hollowlamp.pact.Support;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.EffectUI;
import com.lanronia.ui.component.NewTimerUI;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host calls layout, onOffChange, toUpdateAc, uiLost and destroy directly. Every other public
 * method is an EventBus subscriber and only receives events while registered, which is between
 * layout and destroy.
 */
public class UiV3 implements IUi {
    /**
     * Also serves as the event key for the loading and guide dialogs, so hideLoading and
     * dismissDiyGuide only act on dialogs created with this key.
     */
    public final static String TAG = "UiV1";
    /**
     * Set on the first layout, so later layout calls reuse the created views instead of adding
     * copies to the parent. uiLost also checks it before touching views.
     */
    private boolean layoutDone;
    /**
     * Makes destroy run once and turns checkUi into a no-op afterwards, so late callbacks from
     * bleOp cannot touch released views.
     */
    private boolean destroyed;
    private Activity activity;
    /**
     * Device state shared with bleOp, which receives it in the constructor. Brightness, wake-up,
     * sleep and the four timer slots are read from it here.
     */
    private ExtV1 ext = new ExtV1();
    private BleInfo bleInfo;
    private BleOpV2 bleOp;
    private IUiResult4Ble uiCallback;
    /**
     * -1 while connecting (startOpComm), 1 once device info is read (infoOver), 2 after the
     * connection is lost (noConnect, uiLost). checkUi treats any value other than 1 and 2 as
     * connecting.
     */
    private int uiType = -1;
    /**
     * This list object is handed to SubModeNewDiy in checkDiyModeInfo. It is therefore only
     * cleared and refilled in place on the main thread, never reassigned.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();

    /**
     * Carries results from the background subscriber back to the main thread, where views and
     * diyGroups are used.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Results from bleOp. Each one updates state and redraws, and posts 2 (success) or 3 (failure
     * or no connection) to EventEffectSquareOpResult.
     */
    private final IBleOpResult bleOpResult = new IBleOpResult() {
        @Override
        public void bleWrite(byte type, boolean isSuc) {
            // A write finished either way, so the loading dialog from showLoading is dismissed and
            // views are redrawn from bleInfo. Success or failure only changes the posted code.
            hideLoading();
            refreshUi();
            EventEffectSquareOpResult.postCode(isSuc ? 2 : 3);
        }

        @Override
        public void infoOver() {
            // Device info is complete, so the connected state is entered; this also dismisses any
            // loading shown while connecting.
            uiType = 1;
            hideLoading();
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void noConnect() {
            // Loading is not hidden here because the uiType 2 branch of checkUi hides it itself.
            uiType = 2;
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        @Override
        public void onOffChange() {
            // Loading stays up until the next bleWrite or infoOver hides it, or until its 60
            // second timeout.
            showLoading();
        }
    };

    /**
     * Shows the DIY guide at most once per instance: hadDiyGuide is never reset. guidePending
     * records that a guide may be on screen, so dismissDiyGuide knows to send the hide event.
     */
    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        if(hadDiyGuide){
            return;
        }
        // Both flags are set only when modeUi exists, so a call before layout leaves the guide
        // eligible for a later refresh.
        AbsMode4UIV1 modeUIV1 = modeUi;
        if (modeUIV1 != null) {
            hadDiyGuide = true;
            guidePending = true;
            Util4Diy.showDiyGuideByMode(activity, TAG, modeUIV1.getModeNum());
        }
    }

    /**
     * Only a SubModeNewDiy sub-mode receives DIY data. A null mode or any other sub-mode is left
     * untouched.
     */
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

    private void checkDiyModeInfo(SubModeNewDiy diy) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo()");
        }
        if(diy == null){
            return;
        }
        // The sub-mode gets the shared diyGroups object itself, so later in-place refills from
        // onEventDiyModeShowingChange are seen through it.
        diy.setDiyGroups(diyGroups);
        int diyCode = diy.getDiyCode();
        // The value key is built from the device sku and the sub-mode's own diy code, then stored
        // back on the sub-mode.
        String key = Diy.formatEffectB(bleInfo.sku, diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyMode() lastDiyApplyKey = " + key);
        }
        diy.setValueKey(key);
    }

    private PercentRelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }

    /**
     * Reports the new status to the host. uiLost uses checkUi(false) instead when it must update
     * views without notifying.
     */
    private void refreshUi() {
        checkUi(true);
    }

    /**
     * Maps uiType to view visibility and to uiResult codes: 3 when disconnected, 2 when connected,
     * 1 otherwise. Example: noConnect sets uiType 2, so all views hide, bleOp is destroyed and
     * uiResult(3) is sent.
     */
    private void checkUi(boolean notify) {
        if (destroyed) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkUi() curUiType = " + uiType);
        }
        if (uiType == 2) {
            effectUi.hide();
            newTimerUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            hideLoading();
            // The disconnected state also destroys bleOp. A later layout reaches startOpComm,
            // which calls beOpComm again when op comm is not enabled.
            bleOp.destroy();
            dismissDiyGuide();
            if (uiCallback != null && notify) {
                uiCallback.uiResult(3);
            }
        } else if (uiType == 1) {
            hideLoading();
            // When connected, the effect and timer entries always show, while brightness and mode
            // show only when the light is on.
            boolean isOn = bleInfo.open;
            effectUi.show2();
            newTimerUi.show2();
            if (isOn) {
                brightnessUi.show2();
                brightnessUi.updateProgress(true, ext.brightness);
                // DIY groups and the value key are attached to the current sub-mode before
                // modeUi.setMode, so the mode view receives a sub-mode that already carries them.
                checkDiyMode(bleInfo.mode);
                checkDiyGuide();
                modeUi.show();
                modeUi.setMode(bleInfo.mode);
                // Set by onEventSwitchMicPickUpType. One refresh with the flag on toggles mic mode
                // on the phone side and switches the pick-up type in the mode view.
                if (micPickUpSwitching) {
                    AbsMicFragmentV4.toggleMicModeByPhone(bleInfo.sku, bleInfo.device);
                    modeUi.switchMicPickUpType(bleInfo.mode);
                } else {
                    modeUi.setMode(bleInfo.mode);
                }
            } else {
                dismissDiyGuide();
                brightnessUi.hide();
                modeUi.hide();
            }
            if (uiCallback != null && notify) {
                uiCallback.uiResult(2);
            }
        } else {
            newTimerUi.hide();
            effectUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            dismissDiyGuide();
            if (uiCallback != null && notify) {
                uiCallback.uiResult(1);
            }
        }
        // Cleared in every branch, so a pending mic switch is used up by the next refresh even
        // when the light is off or disconnected.
        micPickUpSwitching = false;
    }

    /**
     * Supplies effect codes to the effect page and DIY support data to the group page and group
     * lookup.
     */
    private DiySupportV1 getDiySupport() {
        return Diy.getSupportA();
    }

    /**
     * Runs once. Unregistering first stops further events before activity is released. The views
     * are null-checked because destroy may come before any layout, while bleOp always exists from
     * the constructor.
     */
    @Override
    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            hideLoading();
            registerEventBus(false);
            bleOp.destroy();
            activity = null;
            if (brightnessUi != null) {
                brightnessUi.destroy();
            }
            if (modeUi != null) {
                modeUi.onDestroy();
            }
            if (effectUi != null) {
                effectUi.onDestroy();
            }
            dismissDiyGuide();
        }
    }

    /**
     * True as soon as any entry of Support.supportedProtocols matches the Bluetooth type and
     * version, and false when none do, including an empty list.
     */
    @Override
    public boolean isSupportProtocol(int blueType, int version) {
        for (Protocol protocol : Support.supportedProtocols) {
            if (protocol.matches(blueType, version)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers the bus and stores the activity on every call, but builds views only once. Each
     * view is placed BELOW the previous one: effect under aboveId, timer under effect, brightness
     * under timer, mode under brightness. Top margins scale with screen width using integer
     * division: on a 1080 px screen 1080*16/750 gives 23 px and 1080*5/375 gives 14 px.
     */
    @Override
    public void layout(@NonNull AppCompatActivity appCompatActivity, @NonNull PercentRelativeLayout percentRelativeLayout, int aboveId) {
        registerEventBus(true);
        activity = appCompatActivity;
        if (!layoutDone) {
            layoutDone = true;
            // Each view takes a fixed id from here, and the next view's BELOW rule refers to that
            // id, so the ids must stay distinct within the parent.
            int[] ids = new int[]{
                    100, 101, 102, 103, 104, 105
            };

            // effect
            effectUi = new EffectUI(appCompatActivity);
            View effectView = effectUi.getRootView();
            effectView.setId(ids[4]);
            addViewBelow(percentRelativeLayout, effectView, aboveId, effectUi.getHeight(), effectUi.getWidth(), AppUtil.getScreenWidth() * 16 / 750, 0);

            // new timer
            newTimerUi = new NewTimerUI(appCompatActivity);
            View newTimerView = newTimerUi.getRootView();
            newTimerView.setId(ids[0]);
            addViewBelow(percentRelativeLayout, newTimerView, effectView.getId(), newTimerUi.getHeight(), newTimerUi.getWidth(), AppUtil.getScreenWidth() * 5 / 375, 0);

            // brightness
            brightnessUi = new BrightnessUI(appCompatActivity, 100, 1, false);
            View brightnessView = brightnessUi.getRootView();
            brightnessView.setId(ids[1]);
            addViewBelow(percentRelativeLayout, brightnessView, newTimerView.getId(), brightnessUi.getHeight(), brightnessUi.getWidth(), AppUtil.getScreenWidth() * 5 / 375, 0);

            // mode
            modeUi = new ModeUiV2(appCompatActivity, bleInfo.sku, bleInfo.device,bleInfo.goodsType);
            View fucView = modeUi.getFucView();
            fucView.setId(ids[3]);
            addViewBelow(percentRelativeLayout, fucView, brightnessView.getId(), modeUi.getWidth(), modeUi.getHeight(), AppUtil.getScreenWidth() * 5 / 375, 0);
        }
        // op
        bleOp.setOpResult(bleOpResult);
        this.startOpComm();
        // Posted after registration so this instance receives it and loads its DIY groups in
        // onEventDiyModeShowingChange.
        EventDiyModeShowingChange.post();
    }

    /**
     * Ignored while op comm is disabled. Otherwise loading is shown until bleWrite hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onBrightnessEndEvent() brightness = " + brightness);
        }
        if (bleOp.isOpCommEnable()) {
            showLoading();
            BrightnessController controller = new BrightnessController(brightness);
            bleOp.executeOp(controller);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent()");
        }
        // The sub-mode is wrapped in a fresh Mode. Scene analytics are recorded even when
        // applyMode sends nothing because op comm is disabled.
        ISubMode subMode = event.getSubMode();
        Mode mode = new Mode();
        mode.subMode = subMode;
        applyMode(mode);
        if(subMode instanceof SubModeScenes){
            AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode","times");
            AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode","scene_"+((SubModeScenes) subMode).getSceneCode());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClickNewTimer(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickNewTimer()");
        }
        // Opens the timer page with the current wake-up and sleep settings and the four timer
        // slots from ext, each converted to NewTimerV1.
        NewShowTimerAcV1.start(activity, bleInfo.sku, ext.wakeUpInfo, ext.sleepInfo, NewTimerV1.fromTimer(ext.timerSlot1),
                NewTimerV1.fromTimer(ext.timerSlot2), NewTimerV1.fromTimer(ext.timerSlot3), NewTimerV1.fromTimer(ext.timerSlot4));
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEffectClickEvent()");
        }
        // The effect page receives both the plain and the mix code sets from the DIY support data.
        EffectCodes effectCodes = getDiySupport().effectCodes;
        DiyEffectCodeSet diyEffectCodeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.start(activity, bleInfo.goodsType, bleInfo.sku, diyEffectCodeSet, true, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        // icNum is fixed at 0 here, as it is in onEventDiyModeShowingChange.
        int icNum = 0;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup icNum = " + icNum);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup()");
        }
        DiySupportV1 supportV1 = getDiySupport();
        AcDiyGroup.start(activity, bleInfo.sku, bleInfo.goodsType,supportV1, icNum, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect colorEffect) {
        // Posted codes: 1 when op comm is disabled, 6 when the color was sent, 0 when applyColors
        // rejects the set (null, empty or more than one color).
        int result;
        if (bleOp.isOpCommEnable()) {
            result = applyColors(colorEffect.colorSet) ? 6 : 0;
        } else {
            result = 1;
        }
        EventEffectSquareOpResult.postCode(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventDiyApply event) {
        DiyProtocol protocol = event.getProtocol();
        // Only the case where nothing could be sent is handled here, with a toast and a failure
        // result.
        boolean applyDiyV0 = applyDiyProtocol(protocol);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply() applyDiyV0 = " + applyDiyV0);
        }
        if (!applyDiyV0) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    /**
     * Tries the protocol, then the template, then graffiti, and the first non-null one wins.
     * pendingDiyValue is stored before sending so onEventDiyApplyResult can match the result by
     * diy code. If all three are null, nothing happens.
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
            return;
        }

        DiyTemplate diyTemplate = event.getTemplate();
        if (diyTemplate != null) {
            pendingDiyValue = event.getDiyValue();
            boolean applyDiyV2 = applyDiyTemplate(diyTemplate);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV2 = " + applyDiyV2);
            }
            if (applyDiyV2) {
                showLoading();
            }
            return;
        }

        DiyGraffitiV2 diyGraffitiV2 = event.getGraffitiV2();
        if (diyGraffitiV2 != null) {
            pendingDiyValue = event.getDiyValue();
            boolean applyDiyV3 = applyGraffiti(diyGraffitiV2);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV3 = " + applyDiyV3);
            }
            if (applyDiyV3) {
                showLoading();
            }
        }
    }

    /**
     * Priority 100 delivers this before lower-priority subscribers of the same event. The save
     * happens only when the result's code matches the pending value: pending 5 with a successful
     * result 5 is saved, while a result 7 is ignored. Any result clears the pending value.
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
                // The flag code is looked up from the pending value's effect code and saved
                // together with the value key and diy code under the sku.
                LastDiyConfig.read().saveLastDiyValueKey(bleInfo.sku, diyValueKey, diyCode, DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode));
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        pendingDiyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyEffectOp() opType = " + opType);
        }
        // Re-attaches DIY groups and the value key to the current sub-mode after a DIY effect
        // operation.
        checkDiyMode(bleInfo.mode);
    }

    /**
     * BACKGROUND keeps the config reads off the main thread. newGroups is built locally: empty
     * when there are no showing codes or no account token, otherwise the groups DiyGroupConfig
     * returns for those codes.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        List<Integer> diyCodes = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(bleInfo.sku, bleInfo.goodsType);
        boolean isEmpty = diyCodes == null || diyCodes.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        }
        if (isEmpty) {
            // A null or empty list of showing codes leaves no DIY groups; diyGroups is cleared in
            // place below, never replaced.
            newGroups.clear();
        } else {
            boolean isHadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() hadToken = " + isHadToken);
            }
            if (!isHadToken) {
                newGroups.clear();
            }else {
                int icNum = 0;
                DiySupportV1 supportV1 = getDiySupport();
                List<DiyGroup> inDiyModeShowingGroups = DiyGroupConfig.read().getInDiyModeShowingGroups(icNum, supportV1, diyCodes);
                newGroups.clear();
                if(inDiyModeShowingGroups != null && !inDiyModeShowingGroups.isEmpty()){
                    newGroups.addAll(inDiyModeShowingGroups);
                }
            }
        }
        // The swap and the redraw run on the main thread, where checkUi and the DIY sub-mode read
        // diyGroups.
        handler.post(new CaughtRunnable() {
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

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType event) {
        // The flag is used up by the next checkUi, which applies the matching mic pick-up switch
        // to the current mode.
        micPickUpSwitching = true;
        modeUi.switchMicPickUpMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onModeV1Event()");
        }
        applyMode(mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSleepSetEvent(NewSleepSetEvent event) {
        SleepInfo sleepInfo = event.getSleepInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewSleepSetEvent() info = " + sleepInfo.toString());
        }
        if (bleOp.isOpCommEnable()) {
            if (event.getOn() && !bleInfo.open) {
                showToast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
            } else {
                sleepInfo.check();
                SleepController controller = new SleepController(sleepInfo.enable, sleepInfo
                        .startBri, sleepInfo.closeTime, sleepInfo.closeTime);
                bleOp.executeOp(controller);
            }
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            SleepFailEvent.post(false);
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 event) {
        int group = event.getIndex();
        NewTimerV1 newTimerV1 = event.getTimer();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewTimerSetEventV1() group = " + group);
        }
        if (bleOp.isOpCommEnable()) {
            // check() runs before conversion. While op comm is disabled the request is dropped
            // without a failure event, unlike wake-up and sleep.
            newTimerV1.check();
            NewTimerV1Controller controller = new NewTimerV1Controller(group, NewTimerV1.toTimer(newTimerV1));
            bleOp.executeOp(controller);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent event) {
        WakeUpInfo info = event.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewWakeupSetEvent() info = " + info.toString());
        }
        if (bleOp.isOpCommEnable()) {
            info.check();
            WakeUpController controller = new WakeUpController(info.enable, info.endBri, info.wakeHour, info.wakeMin, info.repeat, info.wakeTime);
            bleOp.executeOp(controller);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            WakeupFailEvent.post(false);
        }

    }

    /**
     * Sends the opposite of the last known power state, for example open true sends false, and
     * keeps loading shown until the result arrives.
     */
    @Override
    public void onOffChange() {
        if (bleOp.isOpCommEnable()) {
            showLoading();
            SwitchController controller = new SwitchController(!bleInfo.open);
            bleOp.executeOp(controller);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepSucEvent(SleepSucEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onSleepSucEvent()" + event.getSleepInfo().toString());
        }
        // On failure the views are redrawn from the current device state.
        if (!event.isSuccess()) {
            refreshUi();
        }

    }

    @Override
    public void toUpdateAc(@NonNull AppCompatActivity activity) {
        // Opens the update page only when a newer version exists and the device is connected,
        // using a default icon chosen by sku and spec.
        if (bleInfo.hasNewVersion() && bleOp.isOpCommEnable()) {
            int defRes = ThemeM.getSkuIconBySpec(bleInfo.sku, bleInfo.spec);
            if (LogInfra.openLog()) {
                LogInfra.Log.d(TAG, "defSkuRes = " + defRes);
            }
            OtaUpdateAcV2.start(activity, bleInfo.sku, bleInfo.deviceName, bleInfo.versionSoft, defRes, bleInfo.checkVersion);
        }
    }

    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "uiLost() layoutSuc = " + layoutDone + " ; curUiType = " + uiType);
        }
        if (layoutDone && uiType == 1) {
            uiType = 2;
            checkUi(false);
        }
        dismissDiyGuide();
    }

    /**
     * bleOp is created here with the shared ext, so it exists before layout and for destroy even
     * if layout never runs.
     */
    public UiV3(IUiResult4Ble callback, BleInfo bleInfo) {
        uiCallback = callback;
        this.bleInfo = bleInfo;
        bleOp = new BleOpV2(bleInfo, ext);
    }

    /**
     * Returns true only when a controller was handed to bleOp and false while op comm is disabled.
     * Loading is left to the caller.
     */
    private boolean applyDiyProtocol(@NonNull DiyProtocol protocol) {
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (opCommEnable) {
            MultipleDiyControllerV1 controller = new MultipleDiyControllerV1(protocol);
            bleOp.executeMultiOpV1(controller);
            return true;
        }
        return false;
    }

    private boolean applyGraffiti(@NonNull DiyGraffitiV2 graffiti) {
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (opCommEnable) {
            MultiDiyGraffitiController controller = new MultiDiyGraffitiController(graffiti.getDiyCode(), graffiti.toBytes());
            bleOp.executeMultiOpV1(controller);
            return true;
        }
        return false;
    }

    private boolean applyDiyTemplate(@NonNull DiyTemplate diyTemplate) {
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (opCommEnable) {
            int diyCode = diyTemplate.diyCode;
            int templateCode = diyTemplate.templateCode;
            String effectStr = diyTemplate.effectStr;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyTemplate() diyCode = " + diyCode + " ; templateCode = " + templateCode + " ; effectStr = " + effectStr);
            }
            // ScenesOp turns the template code, diy code and effect string into a multi-packet
            // controller.
            AbsMultipleControllerV14DiyTemplate controller = ScenesOp.parseDiyTemplate(templateCode, diyCode, effectStr);
            bleOp.executeMultiOpV1(controller);
            return true;
        }
        return false;
    }

    /**
     * Does nothing while op comm is disabled. Otherwise loading is shown until the write result
     * hides it.
     */
    private void applyMode(Mode mode) {
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (opCommEnable) {
            showLoading();
            ModeController controller = new ModeController(mode);
            bleOp.executeOp(controller);
        }
    }

    /**
     * Accepts exactly one color: a one-element array becomes a color sub-mode, while null, empty
     * or two or more colors return false. The op comm check is left to the caller.
     */
    private boolean applyColors(int[] colors) {
        if (colors == null || colors.length == 0) {
            return false;
        }
        int count = colors.length;
        boolean support = count == 1;
        if (!support) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "颜色数量不支持:" + count);
            }
            return false;
        }
        Mode mode = new Mode();
        ISubMode subColor = SubModeColor.ofColor(colors[0]);
        mode.subMode = subColor;
        ModeController controller = new ModeController(mode);
        bleOp.executeOp(controller);
        return true;
    }

    /**
     * Sends the hide event only when checkDiyGuide set guidePending. Resetting the flag makes
     * repeated calls no-ops.
     */
    private void dismissDiyGuide() {
        if (guidePending) {
            guidePending = false;
            GuideDialog.dispatchHideEvent(TAG);
        }
    }

    private void hideLoading() {
        LoadingDialog.hideDialog(TAG);
    }

    /**
     * isRegistered prevents a double registration on repeated layout calls, which EventBus would
     * reject with an exception.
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

    /**
     * The dialog times out after 60 * 1000 ms, which is 60 seconds, and is keyed by TAG so
     * hideLoading can find it.
     */
    private void showLoading() {
        LoadingDialog.createDialog(activity, R.style.DialogDim, 60 * 1000L).setEventKey(TAG).show();
    }

    /**
     * If op comm is not yet enabled, this enters the connecting state and starts a session on the
     * host's current device, or null when there is no callback. The refresh then hides views and
     * reports uiResult(1). If op comm is already enabled, it only redraws the current state.
     */
    private void startOpComm() {
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startOpComm() opCommEnableBle = " + opCommEnableBle);
        }
        if (!opCommEnableBle) {
            uiType = -1;
            BluetoothDevice bluetoothDevice = uiCallback != null ? uiCallback.getCurBluetoothDevice() : null;
            bleOp.beOpComm(bluetoothDevice);
        }
        refreshUi();
    }

    /**
     * The BELOW rule anchors child under the view whose id is above. Margins are in pixels.
     */
    private void addViewBelow(PercentRelativeLayout parent, final View child, int above, int height, int width, int top, int bottom) {
        PercentRelativeLayout.LayoutParams layoutParams = createLayoutParams(height, width);
        layoutParams.addRule(RelativeLayout.BELOW, above);
        layoutParams.topMargin = top;
        layoutParams.bottomMargin = bottom;
        parent.addView(child, layoutParams);
    }

    private EffectUI effectUi;
    private BrightnessUI brightnessUi;
    private NewTimerUI newTimerUi;
    /**
     * Declared as AbsMode4UIV1 but created in layout as ModeUiV2; checkDiyGuide reads its mode
     * number.
     */
    private AbsMode4UIV1 modeUi;
    private boolean guidePending;
    /**
     * Set by the in-mode-showing apply handler and cleared by every EventDiyApplyResult.
     */
    private DiyValue pendingDiyValue;
    private boolean micPickUpSwitching;
    private void showToast(@StringRes int res) {
        ToastUtil.getInstance().toast(res);
    }

    /**
     * Never reset, so the DIY guide is offered only once for the lifetime of this instance.
     */
    private boolean hadDiyGuide = false;
}
