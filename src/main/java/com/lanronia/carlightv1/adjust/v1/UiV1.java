/*
 * Connects a BLE light's control panel on a device page to its Bluetooth operations. layout builds
 * an effect, a brightness and a mode view once, chained one below another. It then hands BleOpV1
 * the result callbacks and starts communication. Those callbacks move uiType between -1 (waiting),
 * 1 (ready) and 2 (lost). checkUi maps that state to which views show and which code goes back to
 * IUiResult4Ble. EventBus subscribers turn user actions (mode, brightness, scenes, colours, DIY)
 * into controller operations, and views are refreshed from bleInfo and the ExtV1 state shared with
 * BleOpV1.
 */
package com.lanronia.carlightv1.adjust.v1;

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
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.ble.scenes.EditScenesAc;
import com.lanronia.base2light.ble.scenes.EventChangeScenes;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.EventServiceScenesFresh;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.EventSceneCheck4Ble;
import com.lanronia.base2light.pact.EventSceneCheck4BleV1;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4Ble;
import com.lanronia.base2light.pact.ble.IBleOpResult;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.carlightv1.R;
import com.lanronia.carlightv1.adjust.Diy;
import com.lanronia.carlightv1.ble.Mode;
import com.lanronia.carlightv1.ble.ModeController;
import com.lanronia.carlightv1.ble.SubModeColor;
import com.lanronia.carlightv1.ble.SubModeNewDiy;
import com.lanronia.carlightv1.ble.SubModeScenes;
import com.lanronia.carlightv1.pact.Support;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.EffectUI;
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
 * Implements the device panel on top of BleOpV1; every UI change goes through checkUi, and every
 * device write goes through bleOp after a check that communication is enabled.
 */
public class UiV1 implements IUi {
    /**
     * Set by the first layout call so that the views are built only once, and checked by uiLost so
     * it acts only after views exist.
     */
    private boolean layoutSuc;

    private Activity activity;
    private IUiResult4Ble uiResult;
    private BleInfo bleInfo;
    /**
     * Shared with BleOpV1, which receives it in the constructor; checkUi reads its brightness when
     * it draws the brightness view.
     */
    private ExtV1 extState = new ExtV1();
    private BleOpV1 bleOp;
    private EffectUI effectUi;
    private BrightnessUI brightnessUi;
    private AbsMode4UIV1 modeUi;

    /**
     * Holds the DIY value sent by onEventDiyApplyInModeShowing until onEventDiyApplyResult matches
     * its diyCode; it is cleared on every result.
     */
    private DiyValue willUseDiyValue;
    /**
     * True once the DIY guide has been requested, so dismissGuide sends the hide event only when a
     * guide may be showing.
     */
    private boolean isShowGuide;

    /**
     * No views are made here; they need an activity, which only layout supplies.
     */
    public UiV1(IUiResult4Ble uiResult, BleInfo bleInfo) {
        this.uiResult = uiResult;
        this.bleInfo = bleInfo;
        bleOp = new BleOpV1(bleInfo, extState);
    }

    /**
     * Only moves a ready panel (uiType 1) to the lost state; checkUi(false) then hides the views
     * and tears down bleOp without reporting back to uiResult.
     */
    @Override
    public void uiLost() {
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "uiLost() layoutSuc = " + layoutSuc + " ; curUiType = " + uiType);
        if (layoutSuc && uiType == 1) {
            uiType = 2;
            checkUi(false);
        }
        dismissGuide();
    }

    private int uiType = -1;//1-有ui    2-无UI
    private boolean hasDestroy;

    /**
     * hasDestroy makes repeated calls harmless, and it also makes checkUi return early, so late
     * BLE callbacks leave the views alone. Unregistering from EventBus stops further subscriber
     * deliveries before activity is set to null.
     */
    @Override
    public void destroy() {
        if (hasDestroy) return;
        hasDestroy = true;
        dismissLoading();
        registerEventBus(false);
        bleOp.destroy();
        activity = null;
        if (brightnessUi != null) brightnessUi.destroy();
        if (modeUi != null) modeUi.onDestroy();
        if (effectUi != null) effectUi.destroy();
        dismissGuide();
    }

    /**
     * Returns true at the first entry of Support.protocols that matches the type and code, and
     * false when none match, including when the list is empty.
     */
    @Override
    public boolean isSupportProtocol(int type, int code) {
        for (Protocol p : Support.protocols) {
            if (p.matches(type, code)) return true;
        }
        return false;
    }

    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout parent, int lastUiId) {
        // registerEventBus checks isRegistered first, so calling layout again does not register
        // twice.
        registerEventBus(true);
        this.activity = activity;
        if (!layoutSuc) {
            layoutSuc = true;
            // Only entries 4, 0 and 2 are used: the effect view gets id 104, the brightness view
            // 100 and the mode view 102, so each later view can be placed BELOW the one before it.
            int[] offIds = new int[]{100, 101, 102, 103, 104, 105};
            effectUi = new EffectUI(activity);
            View effectView = effectUi.getRootView();
            effectView.setId(offIds[4]);
            // The margin is computed in int arithmetic; on a 1080 px wide screen, 16 * 1080 / 750
            // = 23 px.
            addViewBelow(parent, effectView, lastUiId, effectUi.getWidth(), effectUi.getHeight(), 16 * AppUtil.getScreenWidth() / 750);

            brightnessUi = new BrightnessUI(activity, 254, 20, true);
            View brightnessView = brightnessUi.getRootView();
            brightnessView.setId(offIds[0]);
            // 5 * width / 375 gives 14 px on a 1080 px screen (5400 / 375 = 14.4, truncated).
            addViewBelow(parent, brightnessView, effectView.getId(), brightnessUi.getWidth(), brightnessUi.getHeight(), 5 * AppUtil.getScreenWidth() / 375);


            modeUi = new ModeUiV1(activity, bleInfo.sku, bleInfo.goodsType);
            View modeView = modeUi.getFucView();
            modeView.setId(offIds[2]);
            addViewBelow(parent, modeView, brightnessView.getId(), modeUi.getWidth(), modeUi.getHeight(), 5 * AppUtil.getScreenWidth() / 375);
        }
        // Done on every layout, not just the first, so the BLE callbacks always reach this
        // instance's bleOpResult.
        bleOp.setOpResult(bleOpResult);
        startOpComm();
        // Triggers onEventDiyModeShowingChange, which loads the DIY groups in the background and
        // then refreshes the UI.
        EventDiyModeShowingChange.post();
    }

    /**
     * If communication is not yet enabled, uiType is reset to -1 and BleOpV1 starts with the
     * current device, which is null when no uiResult is set. The refresh that follows then hides
     * every view and reports code 1.
     */
    private void startOpComm() {
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "startOpComm() opCommEnableBle = " + opCommEnable);
        if (!opCommEnable) {
            uiType = -1;
            IUiResult4Ble uiResult = this.uiResult;
            BluetoothDevice bluetoothDevice = uiResult == null ? null : uiResult.getCurBluetoothDevice();
            bleOp.beOpComm(bluetoothDevice);
        }
        refreshUi();
    }

    /**
     * Callbacks from BleOpV1 that move uiType and post result codes to the effect square: 2 after
     * info is loaded or a write succeeds, 3 after a failed write or no connection.
     */
    private final IBleOpResult bleOpResult = new IBleOpResult() {
        @Override
        public void infoOver() {
            // Device info is loaded, so the panel becomes ready before the refresh.
            uiType = 1;
            dismissLoading();
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void onOffChange() {
            // Only shows the loading dialog; the next bleWrite or infoOver callback dismisses it.
            showLoading();
        }

        @Override
        public void bleWrite(byte marker, boolean isWriteSuccess) {
            dismissLoading();
            refreshUi();
            EventEffectSquareOpResult.postCode(isWriteSuccess ? 2 : 3);
        }

        @Override
        public void noConnect() {
            // Moving to state 2 makes checkUi hide every view, destroy bleOp and report code 3.
            uiType = 2;
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }
    };

    /**
     * Always reports back to uiResult, unlike the checkUi(false) path used by uiLost.
     */
    private void refreshUi() {
        checkUi();
    }


    /**
     * lastId must already belong to a view in father for the BELOW rule to position targetView;
     * layout sets each id before chaining the next view.
     */
    private void addViewBelow(PercentRelativeLayout father, View targetView, int lastId, int width, int height, int marginTop) {
        RelativeLayout.LayoutParams layoutParams = newLayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.BELOW, lastId);
        layoutParams.topMargin = marginTop;
        layoutParams.bottomMargin = 0;
        father.addView(targetView, layoutParams);
    }


    private void dismissLoading() {
        LoadingDialog.hideByKey("UiV1");
    }

    private void showLoading() {
        // Both this and dismissLoading use the key "UiV1", so any dismiss closes the dialog from
        // any earlier show; 60000 ms is passed as the delay argument.
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60000L).setEventKey("UiV1").show();
    }

    private void checkUi() {
        checkUi(true);
    }

    /**
     * Dereferences all three views, which exist once layout has run; every shown path to here
     * starts after layout. State 2 reports 3, state 1 reports 2 and any other state reports 1, but
     * only when isCallbackUi is true.
     */
    private void checkUi(boolean isCallbackUi) {
        if (hasDestroy) return;
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "checkUi() curUiType = " + uiType);
        if (uiType == 2) {
            effectUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            dismissLoading();
            bleOp.destroy();
            dismissGuide();
            if (uiResult != null && isCallbackUi) uiResult.uiResult(3);
        } else if (uiType == 1) {
            dismissLoading();
            boolean onOff = bleInfo.open;
            // The effect view shows whenever the panel is ready, even while the light is off;
            // brightness and mode need bleInfo.open.
            effectUi.show2();
            if (onOff) {
                brightnessUi.show2();
                // The first argument is false only when the current mode is a scene that Support
                // does not report as available for this sku.
                brightnessUi.updateProgress(
                        checkScenesSupport(),
                        extState.brightness
                );
                // The DIY config and scene version are set on the mode objects before
                // modeUi.setMode receives them, so the mode view draws with current groups, key
                // and version.
                checkDiyMode(bleInfo.mode);
                checkDiyGuide();
                checkScenesMode();
                modeUi.show();
                modeUi.setMode(bleInfo.mode);
            } else {
                dismissGuide();
                brightnessUi.hide();
                modeUi.hide();
            }
            if (uiResult != null && isCallbackUi) uiResult.uiResult(2);
        } else {
            effectUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            dismissGuide();
            if (uiResult != null && isCallbackUi) uiResult.uiResult(1);
        }
    }

    private PercentRelativeLayout.LayoutParams newLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }

    private void showToast(@StringRes int resId) {
        ToastUtil.getInstance().toast(resId);
    }

    private DiySupportV1 getDiySupport() {
        return Diy.getSupport();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onModeV1Event()");
        }
        changeMode(mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onBrightnessEndEvent() brightness = " + brightness);
        }
        if (!bleOp.isOpCommEnable()) return;
        showLoading();
        BrightnessController brightnessController = new BrightnessController(brightness);
        bleOp.executeOp(brightnessController);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent changeModeEvent) {
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "onChangeModeEvent()");
        ISubMode mode = changeModeEvent.getSubMode();
        ISubMode newScenesMode;
        // Scene versions of index 1 or more remap through Support.checkScenesModeEffect, older
        // ones through fallbackScenesMode; a null result keeps the requested mode.
        if (Support.toVersionIndex(bleInfo.pactCode) >= 1) {
            newScenesMode = Support.checkScenesModeEffect(mode, bleInfo.sku, 1);
        } else {
            newScenesMode = fallbackScenesMode(mode);
        }
        mode = newScenesMode != null ? newScenesMode : mode;
        boolean changeDiyMode = changeDiyMode(mode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
        }
        if (changeDiyMode) return;
        Mode mode1 = new Mode();
        mode1.subMode = mode;
        changeMode(mode1);
        if (mode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) mode).getSceneCode());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(Category.Scene event) {
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "onChangeScenes()");
        if (!bleOp.isOpCommEnable()) return;
        showLoading();
        int sceneType = event.sceneType;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onChangeScenes() sceneType = " + sceneType + " ; scene.sceneCode = " + event.sceneCode);
        }
        if (sceneType == 0) {
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(event.sceneCode);
            Mode mode = new Mode();
            mode.subMode = subModeScenes;
            ModeController modeController = new ModeController(mode);
            bleOp.executeOp(modeController);
        } else if (sceneType == 1) {
            AbsMultipleControllerV14Scenes scenes = ScenesOp.parseRgbScenes(event.sceneCode, event.sceneEffectStr);
            if (scenes != null) bleOp.executeMultiOpV1(scenes);
            else {
                if (LogInfra.openLog())
                    LogInfra.Log.e("UiV1", "onChangeScenes() rgb指令解析出错!");
                dismissLoading();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent effectClickEvent) {
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "onEffectClickEvent()");
        EffectCodes effectCodes = Diy.getSupport().effectCodes;
        DiyEffectCodeSet diyEffectCodeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.startWithScenesLib(activity, bleInfo.goodsType, bleInfo.sku, diyEffectCodeSet, true, false, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "onEventDiyApplyInModeShowing()");
        DiyProtocol protocol = event.getProtocol();
        if (protocol != null) {
            willUseDiyValue = event.getDiyValue();
            boolean applyDiyV0 = executeDiyProtocol(protocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyDiyV0);
            }
            if (applyDiyV0) showLoading();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "onEventDiyEffectOp() opType = " + opType);

        checkDiyMode(bleInfo.mode);
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        int diyApplyCode = event.getCode();
        boolean success = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyApplyResult() result = " + success + " ; diyCode = " + diyApplyCode);
        }
        DiyValue diyValue = willUseDiyValue;
        if (diyValue != null && diyValue.diyCode == diyApplyCode) {
            if (success) {
                String diyApplyKey = willUseDiyValue.getDiyValueKey();
                LastDiyConfig.read().saveLastDiyValueKey(bleInfo.sku, diyApplyKey, diyApplyCode, DiyM.instance.getFlagCodeByEffect(willUseDiyValue.effectCode));
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        willUseDiyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventEditScenes(EffectEvent.EventEditScenes eventEditScenes) {
        String name = eventEditScenes.name;
        int categoryId = eventEditScenes.index;
        if (LogInfra.openLog()) {
            LogInfra.Log.w("UiV1", "onEventEditScenes:" + name + "---categoryId:" + categoryId);
        }
        if (!bleInfo.sku.equals(name)) return;
        EditScenesAc.startMyScenes(activity, bleInfo.sku, bleInfo.goodsType, categoryId, true, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(CategoryV1.SceneV1 event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onChangeScenes()");
        }
        if (!bleOp.isOpCommEnable()) return;
        showLoading();
        if (!applyScene(event, 0)) {
            HintDialog1.create(activity, ResUtil.getString(R.string.b2light_scenes_ble_not_support),
                    ResUtil.getString(R.string.hint_done_got_it)).show();
            dismissLoading();
        }
    }

    /**
     * Returns null for anything that is not a scene, so changeMode falls back to ModeController. A
     * scene found in ScenesM is parsed from its stored data; otherwise a controller is built from
     * the sku and scene code alone.
     */
    private AbsMultipleControllerV14Scenes getScenesController(Mode changeMode) {
        ISubMode curSubMode = changeMode.subMode;
        boolean isScenesEffect = curSubMode instanceof SubModeScenes;
        if (!isScenesEffect) return null;
        // only version index 1 goes through the scenes controller, others use ModeController
        if (Support.toVersionIndex(bleInfo.pactCode) != 1) return null;
        int sceneCode = ((SubModeScenes) curSubMode).getSceneCode();
        Category.Scene scene = ScenesM.instance.getScene(bleInfo.sku, sceneCode);
        if (scene != null) {
            return ScenesOp.parseScene(scene, 1);
        } else {
            return ScenesOp.createController(bleInfo.sku, sceneCode, 1);
        }
    }

    private void changeMode(Mode mode) {
        // Sends nothing while communication is off; the caller's analytics still run in that case.
        if (!bleOp.isOpCommEnable()) return;
        showLoading();
        AbsMultipleControllerV14Scenes controller = getScenesController(mode);
        if (controller != null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "changeMode() AbsMultipleControllerV14Scenes");
            }
            bleOp.executeMultiOpV1(controller);
        } else {
            ModeController modeController = new ModeController(mode);
            bleOp.executeOp(modeController);
        }
    }

    /**
     * Without an account token the showing list stays null. getLastDiyValue then picks the value
     * from the key, the support set and that list.
     */
    private boolean changeDiyMode(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) subMode).getDiyValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }
            List<Integer> deviceInDiyModeShowing = null;
            if (hadToken) {
                deviceInDiyModeShowing = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(bleInfo.sku, bleInfo.goodsType);
            }
            DiyValue lastDiyValue = DiyGroupConfig.read().getLastDiyValue(
                    hadToken, getDiySupport(),
                    diyValueKey, deviceInDiyModeShowing, bleInfo.goodsType);
            Util4Diy.applyDiy(lastDiyValue);
            // Any SubModeNewDiy counts as handled once applyDiy has been called.
            return true;
        }
        return false;
    }

    private void checkDiyMode(AbsMode mode) {
        // A null mode, such as before device info arrives, is skipped.
        if (mode == null) return;
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            //检查配置
            checkDiyModeInfo((SubModeNewDiy) subMode);
        }
    }


    private boolean hadDiyGuide;

    /**
     * Runs at most once per instance; hadDiyGuide is set before the dialog is requested, so later
     * refreshes never show it again. The guide is keyed "UiV1", the same key dismissGuide hides.
     */
    private void checkDiyGuide() {
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        if (hadDiyGuide) return;
        AbsMode4UIV1 absMode4UIV1 = modeUi;
        if (absMode4UIV1 == null) return;
        hadDiyGuide = true;
        isShowGuide = true;
        Util4Diy.showDiyGuideByMode(activity, "UiV1",
                absMode4UIV1.getModeNum());
    }

    /**
     * Only the runnable posted by onEventDiyModeShowingChange changes this list, and it does so on
     * the main thread; checkDiyModeInfo passes it to each DIY mode.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();


    /**
     * Gives the DIY mode the current groups and the key last applied for this sku and diyCode,
     * which is what the mode view shows as selected.
     */
    private void checkDiyModeInfo(SubModeNewDiy mode) {
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "checkDiyModeInfo()");
        if (mode == null) return;
        mode.setGroups(diyGroups);
        int diyCode = mode.getDiyCode();
        String lastDiyApplyKey = Diy.getDiyEffectCode(bleInfo.sku, diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "checkDiyMode() lastDiyApplyKey = " + lastDiyApplyKey);
        }
        mode.setDiyValueKey(lastDiyApplyKey);
    }


    /**
     * Accepts exactly one colour. For example, {0xFF0000} becomes a SubModeColor mode sent through
     * ModeController, while two colours are logged and rejected. Callers check that communication
     * is enabled first; no loading dialog is shown here.
     */
    private boolean changeColors(final int[] colors) {
        if (colors == null || colors.length == 0) return false;
        int colorNum = colors.length;
        boolean isSingleColor = colors.length == 1;
        if (!isSingleColor) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("UiV1", "颜色数量不支持:" + colorNum);
            }
            return false;
        }
        AbsMode changeMode = new Mode();
        changeMode.subMode = SubModeColor.ofColor(colors[0]);
        ModeController modeController = new ModeController(changeMode);
        bleOp.executeOp(modeController);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup enable) {
        int icNum = 0;
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "onEvent2AcDiyGroup icNum = " + icNum);
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "onEvent2AcDiyGroup()");
        AcDiyGroup.start(activity, bleInfo.sku, bleInfo.goodsType, getDiySupport(), icNum, true);
    }

    private void checkScenesMode() {
        // Only ModeUiV1 takes a scene version; it gets the version index from the device's
        // protocol code.
        if (modeUi instanceof ModeUiV1) {
            int scenesModeVersion = Support.toVersionIndex(bleInfo.pactCode);
            if (LogInfra.openLog())
                LogInfra.Log.i("UiV1", "checkScenesMode() scenesModeVersion = " + scenesModeVersion);
            ((ModeUiV1) modeUi).setScenesModeVersion(scenesModeVersion);
        }
    }

    /**
     * Used when the version index is below 1. A scene code missing from that version's
     * supportEffects is replaced by the first code of scenesEffectSet. The result is null for
     * non-scene modes and for supported codes, and the caller then keeps the original mode.
     */
    private ISubMode fallbackScenesMode(ISubMode subMode) {
        if (subMode instanceof SubModeScenes) {
            int effect = ((SubModeScenes) subMode).getSceneCode();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "checkScenesMode() effect = " + effect);
            }
            int newScenesVersion = Support.toVersionIndex(bleInfo.pactCode);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "checkScenesMode() newScenesVersion = " + newScenesVersion);
            }
            IScenes iScenes11 = Support.getScenes(newScenesVersion);
            List<Integer> newSupports = iScenes11.supportEffects();
            boolean applyDiyOfNewScenes = newSupports.contains(effect);
            if (!applyDiyOfNewScenes) {
                // unsupported effect: fall back to the first scene effect
                SubModeScenes subModeScenes = new SubModeScenes();
                subModeScenes.setSceneCode(iScenes11.scenesEffectSet()[0]);
                return subModeScenes;
            }
        }
        return null;
    }

    /**
     * True unless the current mode is a scene, so brightness is only restricted by scene support;
     * the last argument tells Support whether the version index is exactly 1.
     */
    private boolean checkScenesSupport() {
        if (bleInfo.mode == null) return true;
        ISubMode curSubMode = bleInfo.mode.subMode;
        if (!(curSubMode instanceof SubModeScenes)) return true;
        int sceneCode = ((SubModeScenes) curSubMode).getSceneCode();
        int scenesVersion = Support.toVersionIndex(bleInfo.pactCode);
        return Support.hasSceneEffect(bleInfo.sku, sceneCode, scenesVersion == 1);
    }

    @Override
    public void onOffChange() {
        if (!bleOp.isOpCommEnable()) return;
        showLoading();
        SwitchController switchController = new SwitchController(!bleInfo.open);
        bleOp.executeOp(switchController);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect colorEffect) {
        if (bleOp.isOpCommEnable()) {
            boolean changeColorSuccess = changeColors(colorEffect.colorSet);
            EventEffectSquareOpResult.postCode(changeColorSuccess ? 6 : 0);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    /**
     * Clears the flag first so repeated calls, from uiLost, destroy and checkUi, dispatch the hide
     * event only once.
     */
    private void dismissGuide() {
        if (isShowGuide) {
            isShowGuide = false;
            GuideDialog.dispatchHideEvent("UiV1");
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        DiyModeShowingConfig diyModeShowingConfig = DiyModeShowingConfig.read();
        List<Integer> deviceInDiyModeShowing = diyModeShowingConfig.queryDeviceInDiyModeShowing(bleInfo.sku, bleInfo.goodsType);
        boolean isEmpty = deviceInDiyModeShowing == null || deviceInDiyModeShowing.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        }
        if (isEmpty) newGroups.clear();
        else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "onEventDiyModeShowingChange() hadToken = " + hadToken);
            }
            if (!hadToken) {
                newGroups.clear();
            } else {
                int groupType = 0;
                DiySupportV1 diySupport = getDiySupport();
                List<DiyGroup> allGroups = DiyGroupConfig.read().getInDiyModeShowingGroups(groupType, diySupport, deviceInDiyModeShowing);
                newGroups.clear();
                if (allGroups != null && !allGroups.isEmpty()) {
                    newGroups.addAll(allGroups);
                }
            }
        }
        // The finished list is copied into diyGroups on the main thread, so the mode view and the
        // refresh only ever see diyGroups from that thread; newGroups is not changed after this
        // point.
        handler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroups.clear();
                diyGroups.addAll(newGroups);
                refreshUi();
            }
        });
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    /**
     * Bound to the main looper so background results can be handed back to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventDiyApply event) {
        DiyProtocol protocol = event.getProtocol();
        boolean applyDiyV0 = executeDiyProtocol(protocol);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyApply() applyDiyV0 = " + applyDiyV0);
        }
        if (!applyDiyV0) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    /**
     * Returns false without writing while communication is off; callers use that value to choose
     * between loading and failure handling.
     */
    private boolean executeDiyProtocol(@NonNull DiyProtocol protocol) {
        if (bleOp.isOpCommEnable()) {
            MultipleDiyController controller = new MultipleDiyController(protocol);
            bleOp.executeMultiOp(controller);
            return true;
        }
        return false;
    }

    private void registerEventBus(boolean isRegister) {
        // EventBus throws if an object registers twice, so both directions check isRegistered
        // first.
        if (isRegister) {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } else {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventServiceSceneFresh(EventServiceScenesFresh event) {
        String sku = event.sku;
        String skuCur = bleInfo.sku;
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "onEventServiceSceneFresh() sku = " + sku + " ; skuCur = " + skuCur + " ; curUiType = " + uiType);
        if (TextUtils.isEmpty(sku) || !sku.equals(skuCur) || uiType != 1) return;
        int scenesModeVersion = Support.toVersionIndex(bleInfo.pactCode);
        if (scenesModeVersion >= 1) {
            EventSceneCheck4BleV1.post(bleInfo);
        } else {
            EventSceneCheck4Ble.post(bleInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeScenes(EventChangeScenes event) {
        String sku = event.sceneName;
        String skuCur = bleInfo.sku;
        if (LogInfra.openLog())
            LogInfra.Log.i("UiV1", "onEventChangeScenes() sku = " + sku + " ; skuCur = " + skuCur);
        if (TextUtils.isEmpty(sku) || !sku.equals(skuCur) || uiType != 1) return;
        EventSceneCheck4Ble.post(bleInfo);
    }

    @Override
    public void toUpdateAc(@NonNull AppCompatActivity activity) {
        if (!bleInfo.canUpdate() || !bleOp.isOpCommEnable()) return;
        int skuIconBySpec = ThemeM.getSkuIconBySpec(bleInfo.sku, bleInfo.spec);
        OtaUpdateAcV1.launch(activity, bleInfo.sku, bleInfo.deviceName, bleInfo.versionSoft, skuIconBySpec, bleInfo.checkVersion);
    }

    private boolean applyScene(CategoryV1.SceneV1 sceneV1, int index) {
        // index must be a valid position in lightEffects, or List.get throws. The scene is refused
        // when Support.isStatusOff rejects its type and command version for this device's sku,
        // goods type and versions. Types 0, 1 and 2 then use a scene code, an RGB parse or an
        // RGBIC parse.
        int version = sceneV1.lightEffects.get(index).getCmdVersion(bleInfo.sku);
        int sceneType = sceneV1.sceneType;
        int sceneCode = sceneV1.lightEffects.get(index).sceneCode;
        boolean match = Support.isStatusOff(sceneType, version, bleInfo.sku, bleInfo.goodsType, bleInfo.versionSoft, bleInfo.versionHard);
        if (!match)
            return false;
        String scenesParam = sceneV1.lightEffects.get(index).getScenesParam(bleInfo.sku);
        if (sceneType == 0) {
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(sceneCode);
            Mode mode = new Mode();
            mode.subMode = subModeScenes;
            ModeController modeController = new ModeController(mode);
            bleOp.executeOp(modeController);
            // The scene hint is checked only after the command has been handed to bleOp, and only
            // on paths that return true.
            ScenesOp.checkScenesHint3(activity, sceneV1, index);
            return true;
        } else if (sceneType == 1) {
            AbsMultipleControllerV14Scenes scenes = ScenesOp.parseRgbScenes(sceneCode, scenesParam);
            if (scenes != null) {
                bleOp.executeMultiOpV1(scenes);
                ScenesOp.checkScenesHint3(activity, sceneV1, index);
                return true;
            }
            if (LogInfra.openLog())
                LogInfra.Log.e("UiV1", "onChangeScenes() rgb指令解析出错!");
            return false;
        } else if (sceneType == 2) {
            AbsMultipleControllerV14Scenes scenes = ScenesOp.parseRgbicScenes(sceneCode, scenesParam);
            if (scenes != null) {
                bleOp.executeMultiOpV1(scenes);
                ScenesOp.checkScenesHint3(activity, sceneV1, index);
                return true;
            }
            if (LogInfra.openLog())
                LogInfra.Log.e("UiV1", "onChangeScenes() rgbic指令解析出错!");
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventScenesEffect(EventScenesEffect event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w("UiV1", "onEventScenesEffect");
        }
        CategoryV1.SceneV1 scenes = event.scene;
        int index = event.index;
        if (!bleOp.isOpCommEnable()) {
            //判断不在线的场景
            EventEffectSquareOpResult.postCode(1);
            return;
        }
        int applySuccess = applyScene(scenes, index) ?
                6 :
                0;
        EventEffectSquareOpResult.postCodeAndStatus(applySuccess, 101);
    }
}
