/*
 * Runs the control screen for one Bluetooth light. It lays out the effect, timer, brightness and
 * mode panels once, opens a command channel through BleOpV1, and turns EventBus events from those
 * panels and other screens into controller commands. Channel results come back through the
 * IBleOpResult callback, which sets uiType and calls refreshUi; checkUi then shows or hides the
 * panels and reports a state code to IUiResult4Ble. bleInfo and ext are handed to BleOpV1 at
 * construction and read here for mode, on/off, brightness, timer, wake-up and sleep values. layout
 * must run first, because it registers the bus, builds the panels and starts the channel; destroy
 * undoes these steps and ignores repeat calls.
 */
package com.lanronia.bulblightv2.adjust.v1;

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
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.base2light.ble.controller.NewTimerV1Controller;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.SyncTimeController;
import com.lanronia.base2light.ble.controller.SyncTimeInfo;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4Ble;
import com.lanronia.base2light.pact.ble.IBleOpResult;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.bulblightv2.R;
import com.lanronia.bulblightv2.adjust.Diy;
import com.lanronia.bulblightv2.ble.MicController;
import com.lanronia.bulblightv2.ble.Mode;
import com.lanronia.bulblightv2.ble.ModeController;
import com.lanronia.bulblightv2.ble.SubModeColor;
import com.lanronia.bulblightv2.ble.SubModeNewDiy;
import com.lanronia.bulblightv2.ble.SubModeScenes;
import com.lanronia.bulblightv2.pact.Support;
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

public class UiV1 implements IUi {
    /**
     * Set once by destroy; destroy and checkUi both return early once it is true.
     */
    private boolean destroyed;
    /**
     * May be null; every use below is null-checked, and startOpComm then opens the channel with a
     * null device.
     */
    private IUiResult4Ble uiResult;
    private BleInfo bleInfo;
    /**
     * Built in the constructor with the same bleInfo and ext this class reads, so device state
     * written through the channel is visible here.
     */
    private BleOpV1 bleOp;
    /**
     * Set on every layout call and cleared in destroy; loading dialogs, the guide and the screens
     * launched from click events all use it.
     */
    private Activity activity;
    private AbsMode4UIV1 mode4Ui;
    private NewTimerUI newTimerUi;
    private EffectUI effectUi;
    private BrightnessUI brightnessUi;
    private ExtV1 ext = new ExtV1();
    /**
     * Makes sure the panels are created and added to the parent only once; later layout calls only
     * re-register the bus, replace activity, rebind opResult and restart the channel.
     */
    private boolean layoutDone;
    /**
     * startOpComm also sets -1 while the channel is being opened; checkUi treats any value other
     * than 1 and 2 as this pending state.
     */
    private int uiType = -1;//1已连接，2未连接
    /**
     * Refilled on the main thread with the groups that onEventDiyModeShowingChange reads on the
     * EventBus background thread. It is read there when the DIY submode is prepared in
     * checkDiyModeInfo.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * Bound to the main looper so groups loaded on the EventBus background thread are swapped into
     * diyGroups on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Creates only the channel; no views exist and no events are received until layout runs.
     */
    public UiV1(IUiResult4Ble uiResult, BleInfo bleInfo) {
        this.uiResult = uiResult;
        this.bleInfo = bleInfo;
        bleOp = new BleOpV1(bleInfo, ext);
    }

    @Override
    public void destroy() {
        // Guards against a second call, which would destroy bleOp and the panels twice.
        if (destroyed) {
            return;
        }
        destroyed = true;
        hideLoading();
        // Unregistering here stops new bus events from reaching handlers that use activity, which
        // is cleared just below.
        registerBus(false);
        bleOp.destroy();
        activity = null;
        // The panels stay null if layout never ran, hence the null checks.
        if (newTimerUi != null) {
            newTimerUi.destroy();
        }
        if (brightnessUi != null) {
            brightnessUi.destroy();
        }
        if (mode4Ui != null) {
            mode4Ui.onDestroy();
        }
        if (effectUi != null) {
            effectUi.destroy();
        }
        dismissDiyGuide();
    }

    @Override
    public boolean isSupportProtocol(int type, int subType) {
        // Returns true at the first protocol in Support.protocols that matches; false if none
        // match or the list is empty.
        for (Protocol protocol : Support.protocols) {
            if (protocol.matches(type, subType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout parent, int below) {
        // registerBus checks isRegistered first, so calling layout again does not register twice.
        registerBus(true);
        this.activity = activity;
        if (!layoutDone) {
            layoutDone = true;
            // Only ids[0], ids[1], ids[3] and ids[4] are used; each panel needs an id so the next
            // one can be placed BELOW it. The stack runs effect (below the given view), timer,
            // brightness, mode. For a 1080 px wide screen the effect margin is 1080*16/750 = 23 px
            // after integer division, and the other margins are 1080*5/375 = 14 px.
            int[] ids = new int[]{100, 101, 102, 103, 104, 105, 106};

            effectUi = new EffectUI(activity);
            View effectUiRoot = effectUi.getRootView();
            effectUiRoot.setId(ids[4]);
            addViewBelow(parent, effectUiRoot, below, effectUi.getWidth(), effectUi.getHeight(),
                    AppUtil.getScreenWidth() * 16 / 750, 0);

            newTimerUi = new NewTimerUI(activity);
            View newTimerUiRoot = newTimerUi.getRootView();
            newTimerUiRoot.setId(ids[0]);
            addViewBelow(parent, newTimerUiRoot, effectUiRoot.getId(), newTimerUi.getWidth(), newTimerUi.getHeight(),
                    AppUtil.getScreenWidth() * 5 / 375, 0);

            brightnessUi = new BrightnessUI(activity, 254, 20, true);
            View brightnessUiRoot = brightnessUi.getRootView();
            brightnessUiRoot.setId(ids[1]);
            addViewBelow(parent, brightnessUiRoot, newTimerUiRoot.getId(), brightnessUi.getWidth(), brightnessUi.getHeight(),
                    AppUtil.getScreenWidth() * 5 / 375, 0);

            mode4Ui = new ModeUiV1(activity, bleInfo.sku, bleInfo.goodsType);
            View modeUiV1Root = mode4Ui.getFucView();
            modeUiV1Root.setId(ids[3]);
            addViewBelow(parent, modeUiV1Root, brightnessUiRoot.getId(), mode4Ui.getWidth(), mode4Ui.getHeight(),
                    AppUtil.getScreenWidth() * 5 / 375, 0);
        }
        // Rebound on each layout so channel callbacks always reach this instance's refresh logic.
        bleOp.setOpResult(opResult);

        startOpComm();

        // Posted after registerBus, so this instance's own background handler receives it, loads
        // the DIY groups and then refreshes the UI.
        EventDiyModeShowingChange.post();
    }

    /**
     * rule is the view id that the child is placed below; margins are in pixels.
     */
    private void addViewBelow(PercentRelativeLayout parent, View child, int rule, int width, int height,
                              int topMargin, int bottomMargin) {
        PercentRelativeLayout.LayoutParams params = createLayoutParams(width, height);
        params.addRule(RelativeLayout.BELOW, rule);
        params.topMargin = topMargin;
        params.bottomMargin = bottomMargin;
        parent.addView(child, params);
    }

    /**
     * Each callback except onOffChange updates the panels through refreshUi; infoOver and a
     * successful write post code 2 to the effect square, while noConnect and a failed write post
     * code 3.
     */
    private final IBleOpResult opResult = new IBleOpResult() {
        @Override
        public void infoOver() {
            // Moves to the connected state, so checkUi shows the panels that match bleInfo.open.
            uiType = 1;
            hideLoading();
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void noConnect() {
            uiType = 2;
            hideLoading();
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        @Override
        public void onOffChange() {
            // Only shows the loading dialog; a later bleWrite, infoOver or noConnect callback
            // hides it.
            showLoading();
        }

        @Override
        public void bleWrite(byte cmd, boolean result) {
            hideLoading();
            refreshUi();
            EventEffectSquareOpResult.postCode(result ? 2 : 3);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onModeV1Event()");
        }
        changeMode(mode);
    }

    /**
     * Does nothing, with no toast, when the channel is not enabled; the loading dialog is shown
     * only when a command is sent.
     */
    private void changeMode(Mode mode) {
        if (bleOp.isOpCommEnable()) {
            showLoading();
            ModeController controller = new ModeController(mode);
            bleOp.executeOp(controller);
        }
    }

    @Override
    public void onOffChange() {
        if (bleOp.isOpCommEnable()) {
            showLoading();
            // Sends the opposite of the current bleInfo.open, so the toggle depends on that flag
            // being current.
            SwitchController con = new SwitchController(!bleInfo.open);
            bleOp.executeOp(con);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicController(MicController con) {
        if (bleOp.isOpCommEnable()) {
            // Mic commands are dropped while either flag is set; they go through executeSingleOp
            // and show no loading dialog.
            if (UtilFlag.instance.hasFlag("key_flag_updating")) {
                return;
            }
            if (UtilFlag.instance.hasFlag("key_flag_rebooting")) {
                return;
            }
            bleOp.executeSingleOp(con);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 event) {
        int group = event.getIndex();
        NewTimerV1 newTimer = event.getTimer();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onNewTimerSetEventV1() group = " + group);
        }

        // When disconnected, a toast plus a failure event lets the timer screen stop waiting for a
        // result.
        if (bleOp.isOpCommEnable()) {
            // Validates the timer before it is converted and sent as the given group index.
            newTimer.check();
            NewTimerV1Controller controller = new NewTimerV1Controller(group, NewTimerV1.toTimer(newTimer));
            bleOp.executeOp(controller);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            TimerResultEvent.postFailure(false);
        }
    }

    /**
     * Uses MAIN rather than MAIN_ORDERED, so a post made on the main thread is handled at once
     * instead of being queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSleepSetEvent(NewSleepSetEvent event) {
        SleepInfo info = event.getSleepInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onNewSleepSetEvent() info = " + info.toString());
        }
        if (bleOp.isOpCommEnable()) {
            // Only turning sleep on needs the light to be open; a disable request is still sent
            // while the light is off.
            if (event.getOn() && !bleInfo.open) {
                showToast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
                return;
            }
            info.check();
            SleepController con = new SleepController(info.enable, info.startBri, info.closeTime, info.closeTime);
            bleOp.executeOp(con);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            SleepFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent event) {
        WakeUpInfo info = event.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onNewWakeupSetEvent() info = " + info.toString());
        }
        // Same pattern as the sleep handler, but with no check on whether the light is open.
        if (bleOp.isOpCommEnable()) {
            info.check();
            WakeUpController con = new WakeUpController(info.enable, info.endBri, info.wakeHour, info.wakeMin,
                    info.repeat, info.wakeTime);
            bleOp.executeOp(con);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            WakeupFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect colorSet) {
        // Posts code 6 when the color was sent, 0 when the color set was rejected, and 1 when not
        // connected.
        if (bleOp.isOpCommEnable()) {
            boolean success = applyColors(colorSet.colorSet);
            int code = success ? 6 : 0;
            EventEffectSquareOpResult.postCode(code);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    /**
     * Returns false for null or empty input and for more than one color; a single color is sent as
     * a color submode. For {red}, the result is true and one ModeController runs; for {red, blue},
     * nothing is sent and the result is false.
     */
    private boolean applyColors(int[] colors) {
        if (colors == null || colors.length == 0) {
            return false;
        }
        int len = colors.length;

        // only a single color is supported
        if (len != 1) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("UiV1", "颜色数量不支持:" + len);
            }
            return false;
        }
        AbsMode mode = new Mode();
        mode.subMode = SubModeColor.fromColor(colors[0]);
        ModeController con = new ModeController(mode);
        bleOp.executeOp(con);
        return true;
    }

    /**
     * True means the command was queued, not that the device accepted it; the device result
     * arrives later as EventDiyApplyResult.
     */
    private boolean applyDiyProtocol(@NonNull DiyProtocol protocol) {
        boolean suc = false;
        if (bleOp.isOpCommEnable()) {
            MultipleDiyController controller = new MultipleDiyController(protocol);
            bleOp.executeMultiOp(controller);
            suc = true;
        }
        return suc;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventDiyApply apply) {
        boolean applied = applyDiyProtocol(apply.getProtocol());
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyApply() applyDiyV0 = " + applied);
        }
        // A false return here only means the channel was not enabled, so the failure event is
        // posted locally.
        if (!applied) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    /**
     * Set by onEventDiyApplyInModeShowing and cleared by every EventDiyApplyResult, matched or
     * not.
     */
    private DiyValue pendingDiyValue;

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol protocol = event.getProtocol();
        // A null protocol is ignored with no loading dialog and no feedback.
        if (protocol != null) {
            // Stored before sending so the result handler can match it by diyCode; if sending
            // fails it stays set until the next result event.
            pendingDiyValue = event.getDiyValue();
            boolean applied = applyDiyProtocol(protocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "onEventDiyApplyInModeShowing() applyDiyV0 = " + applied);
            }
            if (applied) {
                showLoading();
            }
        }
    }

    /**
     * Priority 100 places this handler ahead of default-priority subscribers that receive on the
     * same thread.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult result) {
        int diy = result.getCode();
        boolean suc = result.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyApplyResult() result = " + suc + " ; diyCode = " + diy);
        }
        // Only a result whose code matches the pending value is acted on. With pending code 5 and
        // result code 7, nothing is saved, no toast appears, and the pending value is still
        // cleared.
        if (pendingDiyValue != null && pendingDiyValue.diyCode == diy) {
            if (suc) {
                String diyValueKey = pendingDiyValue.getDiyValueKey();
                // Remembers the applied value per sku, keyed with its diy code and the flag code
                // derived from its effect code.
                LastDiyConfig.read().saveLastDiyValueKey(bleInfo.sku, diyValueKey, diy, DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode));
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        pendingDiyValue = null;
    }

    /**
     * For SubModeNewDiy no mode command is sent; the last DIY value is looked up and applied
     * through Util4Diy instead. The device list em is queried only when an account token exists
     * and is null otherwise; returns false for every other submode.
     */
    private boolean changeDiyMode(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            boolean login = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) subMode).getDiyValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + login);
            }
            List<Integer> em = null;
            if (login) {
                DiyModeShowingConfig config = DiyModeShowingConfig.read();
                em = config.queryDeviceInDiyModeShowing(bleInfo.sku, bleInfo.goodsType);
            }
            DiyValue diyValue = DiyGroupConfig.read().getLastDiyValue(login, getDiySupport(), diyValueKey, em, bleInfo.goodsType);
            Util4Diy.applyDiy(diyValue);
            return true;
        }
        return false;
    }

    /**
     * Null modes and submodes that are not SubModeNewDiy are ignored.
     */
    private void checkDiyMode(AbsMode absMode) {
        if (absMode == null) {
            return;
        }
        ISubMode subMode = absMode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) subMode);
        }
    }

    /**
     * Fills the submode held in bleInfo.mode with the current groups and a key built from sku and
     * diy code, so the mode panel has them when setMode runs.
     */
    private void checkDiyModeInfo(SubModeNewDiy subMode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "checkDiyModeInfo()");
        }
        if (subMode == null) {
            return;
        }
        subMode.setGroups(diyGroups);
        int code = subMode.getDiyCode();
        String lastDiyApplyKey = Diy.encodeEffect(bleInfo.sku, code);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "checkDiyMode() lastDiyApplyKey = " + lastDiyApplyKey);
        }
        subMode.setDiyValueKey(lastDiyApplyKey);
    }

    /**
     * Always notifies uiResult, unlike the uiLost path.
     */
    private void refreshUi() {
        checkUi(true);
    }

    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "uiLost() layoutSuc = " + layoutDone + " ; curUiType = " + uiType);
        }
        // Only a connected screen is moved to disconnected; the pending (-1) state is left alone,
        // and notify is false, so uiResult is not told.
        if (layoutDone && uiType == 1) {
            uiType = 2;
            checkUi(false);
        }
        dismissDiyGuide();
    }

    /**
     * Needs every panel to exist, which holds only after layout; uiLost checks layoutDone, and the
     * other callers run after layout has set opResult or registered the bus.
     */
    private void checkUi(boolean notify) {
        if (destroyed) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "checkUi() curUiType = " + uiType);
        }
        if (uiType == 2) {
            effectUi.hide();
            brightnessUi.hide();
            mode4Ui.hide();
            newTimerUi.hide();
            // Tears the channel down on disconnect; startOpComm on the next layout opens a new one
            // when isOpCommEnable is false.
            bleOp.destroy();
            hideLoading();
            dismissDiyGuide();
            if (uiResult != null && notify) {
                // Codes reported to uiResult: 3 disconnected, 2 connected, 1 pending.
                uiResult.uiResult(3);
            }
        } else if (uiType == 1) {
            hideLoading();
            boolean open = bleInfo.open;
            newTimerUi.show2();
            effectUi.show2();
            LogInfra.Log.i("UiV1", "checkUi() open = " + open);
            // With the light off only the timer and effect panels stay visible.
            if (open) {
                brightnessUi.show2();
                brightnessUi.updateProgress(true, ext.brightness);

                // Runs before mode4Ui.setMode so a DIY submode already carries its groups and key
                // when it is shown; the guide check needs mode4Ui, which exists after layout.
                checkDiyMode(bleInfo.mode);
                checkDiyGuide();

                mode4Ui.show();
                mode4Ui.setMode(bleInfo.mode);
            } else {
                dismissDiyGuide();
                brightnessUi.hide();
                mode4Ui.hide();
            }
            if (uiResult != null && notify) {
                uiResult.uiResult(2);
            }
        } else {
            effectUi.hide();
            newTimerUi.hide();
            brightnessUi.hide();
            mode4Ui.hide();
            dismissDiyGuide();
            if (uiResult != null && notify) {
                uiResult.uiResult(1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onUpdateTimeEvent()");
        }
        // Re-reads device time, timers, wake-up and sleep settings when the app reports a time
        // update.
        syncDeviceInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onBrightnessEndEvent() brightness = " + brightness);
        }
        // Brightness changes are dropped silently while disconnected.
        if (bleOp.isOpCommEnable()) {
            showLoading();
            BrightnessController con = new BrightnessController(brightness);
            bleOp.executeOp(con);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClickNewTimer(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onClickNewTimer()");
        }
        // Opens the timer screen with the four stored timers from ext, each converted to
        // NewTimerV1.
        NewShowTimerAcV1.start(activity, bleInfo.sku, ext.wakeUpInfo, ext.sleepInfo,
                NewTimerV1.fromTimer(ext.timer0), NewTimerV1.fromTimer(ext.timer1),
                NewTimerV1.fromTimer(ext.timer2), NewTimerV1.fromTimer(ext.timer3));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleepUpdate(EventSleepUpdate updateEvent) {
        SleepInfo info = updateEvent.getSleepInfo();
        // Stores the checked sleep info locally, then queries the device again.
        info.check();
        ext.sleepInfo = info;
        syncDeviceInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onChangeModeEvent()");
        }
        ISubMode changeSubMode = event.getSubMode();
        // DIY submodes take the changeDiyMode path and return; any other submode is wrapped in a
        // new Mode and sent.
        boolean changeDiy = changeDiyMode(changeSubMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onChangeModeEvent() changeDiyMode = " + changeDiy);
        }
        if (changeDiy) {
            return;
        }

        Mode changeMode = new Mode();
        changeMode.subMode = changeSubMode;

        changeMode(changeMode);

        // Scene usage is recorded even when changeMode sent nothing because the channel was down.
        if (changeSubMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) changeSubMode).getSceneCode());
        }
    }

    /**
     * Runs on the EventBus background thread so the config reads stay off the main thread. The
     * result is built in a local list: empty if this device has no entry, or if no account token
     * exists; otherwise the groups from DiyGroupConfig.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange changeEvent) {
        List<DiyGroup> newGroups = new ArrayList<>();
        DiyModeShowingConfig config = DiyModeShowingConfig.read();
        List<Integer> em = config.queryDeviceInDiyModeShowing(bleInfo.sku, bleInfo.goodsType);
        boolean isEmpty = em == null || em.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        }
        if (isEmpty) {
            newGroups.clear();
        } else {
            boolean login = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "onEventDiyModeShowingChange() hadToken = " + login);
            }
            if (!login) {
                newGroups.clear();
            } else {
                DiySupportV1 diySupport = getDiySupport();
                List<DiyGroup> diyGroupList = DiyGroupConfig.read().getInDiyModeShowingGroups(0, diySupport, em);
                newGroups.clear();
                if (diyGroupList != null && !diyGroupList.isEmpty()) {
                    newGroups.addAll(diyGroupList);
                }
            }
        }
        // Posted even when the list is empty, so stale groups are cleared; diyGroups is only
        // changed on the main thread.
        handler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroups.clear();
                diyGroups.addAll(newGroups);
                // Refreshes so the mode panel picks up the new groups through checkDiyMode.
                refreshUi();
            }
        });
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyEffectOp() opType = " + opType);
        }
        // Reapplies groups and key to the current DIY submode without redrawing the panels.
        checkDiyMode(bleInfo.mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEffectClickEvent()");
        }
        EffectCodes effectCodes = getDiySupport().effectCodes;
        // Passes this device's plain and mix effect code sets to the effect screen.
        DiyEffectCodeSet set = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.start(activity, bleInfo.goodsType, bleInfo.sku, set, true, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEvent2AcDiyGroup icNum = " + 0);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEvent2AcDiyGroup()");
        }
        // The DIY group screen is opened with 0 as its count argument, the same value the log
        // above prints.
        AcDiyGroup.start(activity, bleInfo.sku, bleInfo.goodsType, getDiySupport(), 0, true);
    }

    /**
     * If the channel is not enabled, uiType is reset to -1 before it is opened, so the refresh
     * below shows the pending state. On first layout this hides the panels and reports 1; a later
     * infoOver moves the screen to 1 and reports 2.
     */
    private void startOpComm() {
        boolean opCommEnableBle = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "startOpComm() opCommEnableBle = " + opCommEnableBle);
        }
        if (!opCommEnableBle) {
            uiType = -1;

            BluetoothDevice bleDevice = null;
            if (uiResult != null) {
                bleDevice = uiResult.getCurBluetoothDevice();
            }
            bleOp.beOpComm(bleDevice);
        }
        refreshUi();
    }

    private PercentRelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }

    private void showLoading() {
        // Tagged with the key "UiV1" so hideLoading closes only dialogs opened by this class.
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60000L).setEventKey("UiV1").show();
    }

    private void hideLoading() {
        LoadingDialog.hideByKey("UiV1");
    }

    private void dismissDiyGuide() {
        // guideShowing keeps a hide event from being sent when no guide was shown.
        if (guideShowing) {
            guideShowing = false;
            GuideDialog.dispatchHideEvent("UiV1");
        }
    }

    private boolean guideShowing;
    /**
     * Never reset, so the DIY guide appears at most once per instance.
     */
    private boolean hadDiyGuide = false;

    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        if (hadDiyGuide) {
            return;
        }
        // The guide is shown only once mode4Ui exists; without it hadDiyGuide stays false, so a
        // later refresh tries again.
        AbsMode4UIV1 mode = mode4Ui;
        if (mode != null) {
            hadDiyGuide = true;
            guideShowing = true;
            Util4Diy.showDiyGuideByMode(activity, "UiV1", mode.getModeNum());
        }
    }

    /**
     * EventBus throws when an object is registered twice, so both directions check isRegistered
     * first.
     */
    private void registerBus(boolean register) {
        if (register) {
            if (!EventBus.getDefault().isRegistered(UiV1.this)) {
                EventBus.getDefault().register(UiV1.this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(UiV1.this)) {
                EventBus.getDefault().unregister(UiV1.this);
            }
        }
    }

    private DiySupportV1 getDiySupport() {
        return Diy.getInstance();
    }

    private void showToast(@StringRes int id) {
        ToastUtil.getInstance().toast(id);
    }

    private void syncDeviceInfo() {
        // Sends the phone's current time and weekday first, then queries the timers, wake-up and
        // sleep settings; nothing is sent while disconnected.
        if (bleOp.isOpCommEnable()) {
            SyncTimeInfo timeInfo = SyncTimeInfo.now();
            AbsSingleController[] controls = new AbsSingleController[]{
                    new SyncTimeController(timeInfo.hour, timeInfo.minute, timeInfo.second, timeInfo.weekday),
                    new NewTimerV1Controller(0XFF),
                    new WakeUpController(),
                    new SleepController()
            };
            bleOp.executeOp(controls);
        }
    }

    @Override
    public void toUpdateAc(@NonNull AppCompatActivity activity) {
        // Opens the OTA screen only when a newer firmware version exists and the channel is
        // enabled; otherwise the call does nothing.
        if (bleInfo.hasNewVersion() && bleOp.isOpCommEnable()) {
            OtaUpdateAcV1.launch(activity, bleInfo.sku, bleInfo.deviceName, bleInfo.versionSoft,
                    R.mipmap.new_add_list_type_device_defualt_none, bleInfo.checkVersion);
        }
    }
}
