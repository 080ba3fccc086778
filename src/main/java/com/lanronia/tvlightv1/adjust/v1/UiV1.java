/*
 * Builds and drives the control screen for a Bluetooth light: the first call to layout stacks
 * effect, timer, brightness and mode panels below a header view, opens the device channel through
 * BleOpV1, and turns EventBus events from those panels and other screens into controller commands
 * sent through that channel. BleOpV1 shares the ExtV1 object with this class, so device values it
 * stores there (brightness, timers, wake and sleep info) are what checkUi and the timer screen
 * read. Its IBleOpResult callbacks set uiType, and checkUi shows or hides panels from that value
 * and reports a result code to the IUiResult4Ble callback. The expected order is constructor, then
 * layout (registers the bus, builds views once, attaches the result listener, starts the channel),
 * then destroy, which unregisters and tears everything down.
 */
package com.lanronia.tvlightv1.adjust.v1;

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
import com.lanronia.base2light.ac.effect.EventEffectSquareOpResult;
import com.lanronia.base2light.ac.timer.NewShowTimerAcV1;
import com.lanronia.base2light.ac.timer.NewSleepSetEvent;
import com.lanronia.base2light.ac.timer.NewTimerSetEventV1;
import com.lanronia.base2light.ac.timer.NewWakeupSetEvent;
import com.lanronia.base2light.ac.timer.SleepFailEvent;
import com.lanronia.base2light.ac.timer.TimerResultEvent;
import com.lanronia.base2light.ac.timer.UpdateTimeEvent;
import com.lanronia.base2light.ac.timer.WakeupFailEvent;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.base2light.ble.controller.NewTimerV1Controller;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.SyncTimeController;
import com.lanronia.base2light.ble.controller.SyncTimeInfo;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.base2light.ble.mic.controller.EventSwitchMicPickUpType;
import com.lanronia.base2light.ble.mic.controller.MicSetRgbController;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4Ble;
import com.lanronia.base2light.pact.ble.IBleOpResult;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.tvlightv1.R;
import com.lanronia.tvlightv1.adjust.Diy;
import com.lanronia.tvlightv1.ble.EventChangeLimit;
import com.lanronia.tvlightv1.ble.LimitController;
import com.lanronia.tvlightv1.ble.Mode;
import com.lanronia.tvlightv1.ble.ModeController;
import com.lanronia.tvlightv1.ble.SubModeColor;
import com.lanronia.tvlightv1.ble.SubModeNewDiy;
import com.lanronia.tvlightv1.ble.SubModeScenes;
import com.lanronia.tvlightv1.pact.Support;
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
 * uiType is the screen state read by checkUi: -1 while connecting or before any device info, 1
 * after device info has been read, and 2 after the connection is lost. The panel fields stay null
 * until the first layout call, so checkUi and the handlers that touch panels assume layout has
 * run.
 */
public class UiV1 implements IUi {
    private static final String TAG = "UiV1";
    /**
     * Guards panel creation so that repeated layout calls add the views to the root only once.
     */
    private boolean layoutDone;
    private BleInfo bleInfo;
    private BleOpV1 bleOp;
    /**
     * The same instance is handed to BleOpV1 in the constructor, so values read from the device
     * land here without being copied.
     */
    private ExtV1 ext = new ExtV1();
    private NewTimerUI timerUi;
    private BrightnessUI brightnessUi;
    private EffectUI effectUi;
    private AbsMode4UIV1 modeUi;
    private Activity activity;
    /**
     * Set by the mic pick-up event and consumed by the next checkUi, which always clears it at its
     * end, so the switch is applied at most once.
     */
    private boolean micPickUpMode;
    /**
     * Makes destroy run only once and stops checkUi from touching panels after teardown.
     */
    private boolean destroyed;
    private int uiType = -1;
    private IUiResult4Ble uiResultCallback;
    /**
     * Filled only on the main looper, by the runnable that onEventDiyModeShowingChange posts;
     * checkDiyModeInfo hands this list to the DIY sub-mode.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * Remembered between sending a DIY in mode showing and its EventDiyApplyResult; every result
     * event clears it, matched or not.
     */
    private DiyValue diyValue;
    /**
     * Bound to the main looper so results computed on the background bus thread can be applied
     * where the UI lives.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Callback from BleOpV1. Each callback except onOffChange ends by dismissing the loading
     * dialog, refreshing the panels and posting an effect-square result code: 2 for success, 3 for
     * failure or no connection.
     */
    private final IBleOpResult bleOpResult = new IBleOpResult() {
        @Override
        public void infoOver() {
            // Device info has been fully read, so the panels can show the real state.
            uiType = 1;
            dismissLoading();
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void noConnect() {
            // Moving to state 2 makes checkUi hide everything and destroy the BLE operation.
            uiType = 2;
            dismissLoading();
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        @Override
        public void bleWrite(byte opType, boolean success) {
            dismissLoading();
            refreshUi();
            EventEffectSquareOpResult.postCode(success ? 2 : 3);
        }

        @Override
        public void onOffChange() {
            // Loading stays visible until the next write or state callback dismisses it.
            showLoading();
        }
    };
    private boolean guideShown;
    private boolean hadDiyGuide = false;

    public UiV1(IUiResult4Ble uiResultCallback, BleInfo bleInfo) {
        this.uiResultCallback = uiResultCallback;
        this.bleInfo = bleInfo;
        // BleOpV1 gets the same ext, which is how read-back device values reach this class.
        this.bleOp = new BleOpV1(bleInfo, ext);
    }

    @Override
    public void destroy() {
        // Teardown order matters: the bus is unregistered before the panels are destroyed, so no
        // queued event can reach a destroyed panel. The channel is closed before the activity
        // reference is dropped.
        if (destroyed) return;
        destroyed = true;
        dismissLoading();
        registerEventBus(false);
        bleOp.destroy();
        activity = null;
        if (timerUi != null) timerUi.destroy();
        if (brightnessUi != null) brightnessUi.destroy();
        if (modeUi != null) modeUi.onDestroy();
        if (effectUi != null) effectUi.destroy();
        dismissGuide();
    }

    @Override
    public boolean isSupportProtocol(int blueType, int version) {
        // Supported when any listed protocol matches blueType and version.
        for (Protocol p : Support.protocols) {
            if (p.matches(blueType, version)) return true;
        }
        return false;
    }

    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout rootView, int headId) {
        registerEventBus(true);
        checkSupport();
        this.activity = activity;
        if (!layoutDone) {
            layoutDone = true;
            // Each panel gets an id so the next one can be placed BELOW it, giving the chain
            // header, effect, timer, brightness, mode. Indices 0, 1, 3 and 4 are used.
            int[] ids = {100, 101, 102, 103, 104, 105};

            effectUi = new EffectUI(activity);
            View effectView = effectUi.getRootView();
            effectView.setId(ids[4]);
            // The top margin scales with screen width using integer division; on a 1080 px wide
            // screen, 16 * 1080 / 750 = 23040... more precisely 17280 / 750 = 23.04, which
            // truncates to 23 px.
            addLayoutView(rootView, effectView, headId, effectUi.getHeight(), effectUi.getWidth(), 16 *
                    AppUtil.getScreenWidth() / 750, 0);


            timerUi = new NewTimerUI(activity);
            View time = timerUi.getRootView();
            time.setId(ids[0]);
            // With a 1080 px width, 5 * 1080 / 375 = 5400 / 375 = 14.4, which truncates to a 14 px
            // gap; the same gap is used for the brightness and mode panels.
            addLayoutView(rootView, time, effectView.getId(), timerUi.getHeight(), timerUi.getWidth(), 5 * AppUtil.getScreenWidth() /
                    375, 0);


            // The brightness panel is built with the values 254 and 20 and the flag true, used
            // here as given.
            brightnessUi = new BrightnessUI(activity, 254, 20, true);
            View brightness = brightnessUi.getRootView();
            brightness.setId(ids[1]);
            addLayoutView(rootView, brightness, time.getId(), brightnessUi.getHeight(), brightnessUi.getWidth(), 5 * AppUtil.getScreenWidth() /
                    375, 0);

            modeUi = new ModeUiV1(activity, bleInfo.sku, bleInfo.deviceName, bleInfo.goodsType);
            View modeView = modeUi.getFucView();
            modeView.setId(ids[3]);
            addLayoutView(rootView, modeView, brightness.getId(), modeUi.getWidth(), modeUi.getHeight(), 5 * AppUtil.getScreenWidth() / 375, 0);
        }
        bleOp.setOpResult(bleOpResult);
        startOpComm();
        EventDiyModeShowingChange.post();
    }

    /**
     * Adds a view under the view whose id is aboveId, with the given size and margins. Each call
     * creates fresh layout params.
     */
    private void addLayoutView(PercentRelativeLayout rootView, View view, int aboveId, int width, int height, int topMargin, int bottomMargin) {
        PercentRelativeLayout.LayoutParams params = newLayoutParams(width, height);
        params.addRule(RelativeLayout.BELOW, aboveId);
        params.topMargin = topMargin;
        params.bottomMargin = bottomMargin;
        rootView.addView(view, params);

    }

    /**
     * When the channel is already open, this only refreshes. Otherwise uiType is reset to -1, so
     * the refresh hides all panels and reports 1, and the channel is opened to the callback's
     * current device, or to null when no callback was given.
     */
    private void startOpComm() {
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startOpComm() opCommEnableBle = " + opCommEnableBle);
        }
        if (!opCommEnableBle) {
            uiType = -1;
            BluetoothDevice device = uiResultCallback != null ? uiResultCallback.getCurBluetoothDevice() : null;
            bleOp.beOpComm(device);
        }
        refreshUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onBrightnessEndEvent() brightness = " + brightness);
        }
        if (!bleOp.isOpCommEnable()) return;
        showLoading();
        BrightnessController controller = new BrightnessController(brightness);
        bleOp.executeOp(controller);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent()");
        }
        handleChangeMode(event);
        ISubMode subMode = event.getSubMode();
        boolean changeDiyMode = changeDiyMode(subMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
        }
        if (changeDiyMode) return;
        Mode mode = new Mode();
        mode.subMode = subMode;
        applyMode(mode);
        if (subMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            int sceneCode = ((SubModeScenes) subMode).getSceneCode();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + sceneCode);
        }
    }

    /**
     * A colour of 0 means the event carries no colour. The colour is saved locally, and when the
     * event's own sub-mode is a colour it is replaced, so the applyMode that follows sends the
     * same new colour.
     */
    private void handleChangeMode(ChangeModeEvent event) {
        if (!bleOp.isOpCommEnable()) return;
        int color = event.getColor();
        if (color != 0) {
            Mode mode = new Mode();
            SubModeColor subModeColor = SubModeColor.ofColor(color);
            mode.subMode = subModeColor;
            subModeColor.saveLocal();
            if (event.getSubMode() instanceof SubModeColor) {
                event.setSubMode(subModeColor);
            }
            ModeController controller = new ModeController(mode);
            bleOp.executeOp(controller);
        }
    }

    /**
     * Returns true only for SubModeNewDiy, which tells the caller to skip applyMode. The stored
     * DIY value is looked up by key. The in-mode-showing IC list is queried only when the account
     * has a token; otherwise null is passed.
     */
    private boolean changeDiyMode(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) subMode).getValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }
            List<Integer> inDiyModeShowingIcList = null;
            if (hadToken) {
                DiyModeShowingConfig diyModeShowingConfig = DiyModeShowingConfig.read();
                inDiyModeShowingIcList = diyModeShowingConfig.queryDeviceInDiyModeShowing(bleInfo.sku, bleInfo.goodsType);
            }
            DiyGroupConfig config = DiyGroupConfig.read();
            Util4Diy.applyDiy(config.getLastDiyValue(hadToken, getDiySupport(), diyValueKey, inDiyModeShowingIcList, bleInfo.icNum));
            return true;
        }
        return false;
    }

    /**
     * Returns false when the channel is closed so callers can report failure. A DIY protocol is
     * sent as a multi-packet operation rather than a single write.
     */
    private boolean applyDiyV1(@NonNull DiyProtocol protocol) {
        if (bleOp.isOpCommEnable()) {
            MultipleDiyController diyController = new MultipleDiyController(protocol);
            bleOp.executeMultiOp(diyController);
            return true;
        }
        return false;
    }

    /**
     * Silently ignored while disconnected. When sent, loading shows until the write callback.
     */
    private void applyMode(Mode mode) {
        if (bleOp.isOpCommEnable()) {
            showLoading();
            ModeController diyController = new ModeController(mode);
            bleOp.executeOp(diyController);
        }
    }

    /**
     * The isRegistered checks keep repeated layout calls and destroy from double-registering or
     * unregistering, which EventBus would reject with an exception.
     */
    private void registerEventBus(boolean register) {
        if (register) {
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        } else {
            if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onOffChange() {
        if (bleOp.isOpCommEnable()) {
            showLoading();
            SwitchController controller = new SwitchController(!bleInfo.open);
            bleOp.executeOp(controller);
        }
    }

    private void showLoading() {
        // The dialog is tagged with TAG so dismissLoading hides only this screen's dialog; 60 *
        // 1000L = 60 000 ms is passed as the dialog's delay.
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60 * 1000L).setEventKey(TAG).show();
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey(TAG);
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
        dismissGuide();
    }

    private void refreshUi() {
        checkUi(true);
    }

    /**
     * Three branches on uiType. In state 2 all panels are hidden, the BLE operation is destroyed
     * and the callback gets 3. In state 1 the timer and effect panels always show, while
     * brightness and mode show only when the light is on, and the callback gets 2. In any other
     * state everything is hidden and the callback gets 1. The callback is told only when hadNotify
     * is true.
     */
    private void checkUi(boolean hadNotify) {
        if (destroyed) return;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkUi() curUiType = " + uiType);
        }
        if (uiType == 2) {
            effectUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            timerUi.hide();
            dismissLoading();
            bleOp.destroy();
            dismissGuide();
            if (uiResultCallback != null && hadNotify) uiResultCallback.uiResult(3);
        } else if (uiType == 1) {
            dismissLoading();
            boolean on = bleInfo.open;
            timerUi.show2();
            effectUi.show2();
            if (on) {
                brightnessUi.show2();
                brightnessUi.updateProgress(true, ext.brightness);
                // DIY groups and the value key are attached to the current sub-mode before the
                // mode panel is shown and set, so the panel sees them.
                checkDiyMode(bleInfo.mode);
                checkDiyGuide();
                modeUi.show();
                // A pending mic pick-up switch replaces the normal setMode for this one refresh.
                if (micPickUpMode) {
                    AbsMicFragmentV4.toggleMicModeByPhone(bleInfo.sku, bleInfo.deviceName);
                    modeUi.switchMicPickUpType(bleInfo.mode);
                } else {
                    modeUi.setMode(bleInfo.mode);
                }
            } else {
                dismissGuide();
                brightnessUi.hide();
                modeUi.hide();
            }
            if (uiResultCallback != null && hadNotify) uiResultCallback.uiResult(2);
        } else {
            effectUi.hide();
            timerUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            dismissGuide();
            if (uiResultCallback != null && hadNotify)
                uiResultCallback.uiResult(1);
        }
        micPickUpMode = false;
    }

    /**
     * Does nothing for a null mode or a sub-mode that is not a new-style DIY.
     */
    private void checkDiyMode(AbsMode absMode) {
        if (absMode == null) return;
        ISubMode subMode = absMode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) subMode);
        }
    }

    /**
     * 更新 diy 相关的信息
     */
    private void checkDiyModeInfo(SubModeNewDiy subModeNewDiy) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo()");
        }
        if (subModeNewDiy == null) return;
        // Attaches the current DIY groups; this runs again on every refresh while the light is on.
        subModeNewDiy.setGroups(diyGroups);
        int diyCode = subModeNewDiy.getDiyCode();
        // The value key is looked up by SKU and DIY code, so the sub-mode points at the last
        // effect applied for that code.
        String lastDiyApplyKey = Diy.getEffectCode(bleInfo.sku, diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyMode() lastDiyApplyKey = " + lastDiyApplyKey);
        }
        subModeNewDiy.setValueKey(lastDiyApplyKey);

    }

    /**
     * Mic support depends on the firmware version, so it is re-evaluated on every layout and after
     * each successful version read.
     */
    private void checkSupport() {
        String version = bleInfo.versionSoft;
        Support.updateMicStatus(bleInfo.sku, bleInfo.device, version);
    }

    private void dismissGuide() {
        // guideShown ensures the hide event is dispatched only if a guide was actually shown.
        if (!guideShown) return;
        guideShown = false;
        GuideDialog.dispatchHideEvent(TAG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect colorEffect) {
        if (bleOp.isOpCommEnable()) {
            boolean rt = applyColors(colorEffect.colorSet);
            EventEffectSquareOpResult.postCode(rt ? 6 : 0);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    /**
     * Only single-colour sets are sent, as a solid colour mode: {c} becomes one ModeController
     * write. A null or empty set, or one with two or more colours, returns false; only sets of two
     * or more are logged.
     */
    private boolean applyColors(int[] colorSet) {
        if (colorSet == null || colorSet.length == 0) return false;
        int length = colorSet.length;
        if (colorSet.length == 1) {
            AbsMode mode = new Mode();
            mode.subMode = SubModeColor.ofColor(colorSet[0]);
            ModeController diyController = new ModeController(mode);
            bleOp.executeOp(diyController);
            return true;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.e(TAG, "颜色数量不支持:" + length);
        }
        return false;
    }

    @Override
    public void toUpdateAc(@NonNull AppCompatActivity activity) {
        if (!bleInfo.hasNewVersion()) return;
        if (!bleOp.isOpCommEnable()) return;
        int skuBySpec = ThemeM.getSkuIconBySpec(bleInfo.sku, bleInfo.spec);
        OtaUpdateAcV1.launch(activity, bleInfo.sku, bleInfo.versionHard, bleInfo.versionSoft, skuBySpec, bleInfo.checkVersion);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClickNewTimer(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickNewTimer()");
        }
        NewShowTimerAcV1.start(activity, bleInfo.sku, ext.wakeUpInfo, ext.sleepInfo, NewTimerV1.fromTimer(ext.timer0), NewTimerV1.fromTimer(ext.timer1), NewTimerV1.fromTimer(ext.timer2), NewTimerV1.fromTimer(ext.timer3));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent event) {
        WakeUpInfo wakeUpInfo = event.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewWakeupSetEvent() info = " + wakeUpInfo.toString());
        }
        if (bleOp.isOpCommEnable()) {
            wakeUpInfo.check();
            WakeUpController wakeUpController = new WakeUpController(wakeUpInfo.enable, wakeUpInfo.endBri, wakeUpInfo.wakeHour, wakeUpInfo.wakeMin, wakeUpInfo.repeat, wakeUpInfo.wakeTime);
            bleOp.executeOp(wakeUpController);
        } else {
            toastError(R.string.b2light_aal_light_connect_label_error);
            WakeupFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSleepSetEvent(NewSleepSetEvent sleepSetEvent) {
        SleepInfo sleepInfo = sleepSetEvent.getSleepInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewSleepSetEvent() info = " + sleepInfo.toString());
        }
        if (bleOp.isOpCommEnable()) {
            boolean on = sleepSetEvent.getOn();
            if (on && !bleInfo.open) {
                toastError(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
                return;
            }
            sleepInfo.check();
            SleepController sleepController = new SleepController(sleepInfo.enable, sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
            bleOp.executeOp(sleepController);
        } else {
            toastError(R.string.b2light_aal_light_connect_label_error);
            SleepFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (!event.isSuccess()) return;
        bleInfo.versionSoft = event.getSoftVersion();
        checkSupport();
    }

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

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeLimit(EventChangeLimit event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventChangeLimit");
        }
        if (bleOp.isOpCommEnable()) {
            LimitController limitController = new LimitController(event.enabled);
            bleOp.executeOp(limitController);
        } else {
            toastError(R.string.b2light_aal_light_connect_label_error);
        }
    }

    private DiySupportV1 getDiySupport() {
        return Diy.getSupport();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEffectClickEvent()");
        }
        EffectCodes effectCodes = getDiySupport().effectCodes;
        DiyEffectCodeSet codeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.start(activity, bleInfo.goodsType, bleInfo.sku, codeSet, true, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventDiyApply event) {
        boolean applyDiyV0 = applyDiyV1(event.getProtocol());
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply() applyDiyV0 = " + applyDiyV0);
        }
        if (!applyDiyV0) {
            toastError(R.string.b2light_aal_light_connect_label_error);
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
            this.diyValue = event.getDiyValue();
            boolean applyDiyV0 = applyDiyV1(protocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyDiyV0);
            }
            if (applyDiyV0) {
                showLoading();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        int diyCode = event.getCode();
        boolean result = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyResult() result = " + result + " ; diyCode = " + diyCode);
        }
        if (diyValue != null && diyValue.diyCode == diyCode) {
            if (result) {
                String key = diyValue.getDiyValueKey();
                LastDiyConfig.read().saveLastDiyValueKey(bleInfo.sku, key, diyCode, DiyM.instance.getFlagCodeByEffect(diyValue.effectCode));
            } else {
                toastError(R.string.b2light_diy_apply_fail);
            }
        }
        diyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyEffectOp() opType = " + opType);
        }
        checkDiyMode(bleInfo.mode);
    }

    /**
     * Runs on a background thread; diyGroups is refilled on the main looper. The group list is
     * empty when the device has no in-mode-showing entries or the account has no token.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        // Built off the main thread and handed over as a new list, so diyGroups itself is only
        // touched on the main looper.
        List<DiyGroup> newGroups = new ArrayList<>();
        DiyModeShowingConfig diyModeShowingConfig = DiyModeShowingConfig.read();
        List<Integer> list = diyModeShowingConfig.queryDeviceInDiyModeShowing(bleInfo.sku, bleInfo.goodsType);
        boolean empty = list == null || list.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() isEmpty = " + empty);
        }
        if (empty) {
            newGroups.clear();
        } else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() hadToken = " + hadToken);
            }
            if (!hadToken) {
                newGroups.clear();
            } else {
                DiySupportV1 diySupportV1 = getDiySupport();
                DiyGroupConfig config = DiyGroupConfig.read();
                // Groups are resolved for IC number 0 from the DIY support and the device's
                // in-mode-showing list.
                List<DiyGroup> groups = config.getInDiyModeShowingGroups(0, diySupportV1, list);
                newGroups.clear();
                if (groups != null && !groups.isEmpty()) {
                    newGroups.addAll(groups);
                }
            }
        }
        // Swaps in the new groups and refreshes, which also re-runs checkDiyModeInfo and notifies
        // the result callback.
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

    /**
     * 麦克风取色方式切换了，先记住，在 checkUI 时处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType event) {
        micPickUpMode = true;
        // The panel switches right away; the matching mode is applied on the next checkUi through
        // micPickUpMode.
        modeUi.switchMicPickUpMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onModeV1Event()");
        }
        applyMode(mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 event) {
        int index = event.getIndex();
        NewTimerV1 newTimerV1 = event.getTimer();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewTimerSetEventV1() group = " + index);
        }
        if (bleOp.isOpCommEnable()) {
            newTimerV1.check();
            NewTimerV1Controller controller = new NewTimerV1Controller(index, NewTimerV1.toTimer(newTimerV1));
            bleOp.executeOp(controller);
        } else {
            toastError(R.string.b2light_aal_light_connect_label_error);
            TimerResultEvent.postFailure(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController micSetRgbController) {
        if (!bleOp.isOpCommEnable()) return;
        if (UtilFlag.instance.getFlag("key_flag_updating")) {
            return;
        }
        if (UtilFlag.instance.getFlag("key_flag_rebooting")) {
            return;
        }
        if (micSetRgbController.write2) {
            AbsMode mode = new Mode();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onMicSetRgbController rgb:" + BleUtil.bytesToHex(micSetRgbController.data));
            }
            SubModeColor subModeColor = SubModeColor.ofColor(UtilColor.fromRgbBytes(micSetRgbController.data[0], micSetRgbController.data[1], micSetRgbController.data[2]));
            mode.subMode = subModeColor;
            ModeController controller = new ModeController(mode);
            bleOp.executeOp(controller);
        } else {
            bleOp.executeOp(micSetRgbController);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onUpdateTimeEvent()");
        }
        syncTime();
    }

    /**
     * Sends the current hour, minute, second and weekday, followed by timer, wake and sleep
     * controllers, as one batch with the time first. Nothing is sent while disconnected.
     */
    private void syncTime() {
        if (bleOp.isOpCommEnable()) {
            SyncTimeInfo info = SyncTimeInfo.now();
            SyncTimeController syncTimeController = new SyncTimeController(info.hour, info.minute, info.second, info.weekday);
            NewTimerV1Controller newTimerV1Controller = new NewTimerV1Controller(255);
            WakeUpController wakeUpController = new WakeUpController();
            SleepController sleepController = new SleepController();
            AbsSingleController[] controllers = {syncTimeController, newTimerV1Controller, wakeUpController, sleepController};
            bleOp.executeOp(controllers);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleepUpdate(EventSleepUpdate event) {
        SleepInfo info = event.getSleepInfo();
        info.check();
        ext.sleepInfo = info;
        syncTime();
    }

    private void toastError(@StringRes int error) {
        ToastUtil.getInstance().toast(error);
    }

    private PercentRelativeLayout.LayoutParams newLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }

    private void checkDiyGuide() {
        checkDiyGuide(modeUi);
    }

    /**
     * Shows the DIY guide at most once per instance, the first time the mode panel is shown with
     * the light on. guideShown lets dismissGuide hide it later.
     */
    private void checkDiyGuide(AbsMode4UIV1 modeUi) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        if (hadDiyGuide) return;
        if (modeUi == null) return;
        hadDiyGuide = true;
        guideShown = true;
        Util4Diy.showDiyGuideByMode(activity, TAG, modeUi.getModeNum());
    }
}
