/*
 * Runs the control screen for one IoT light, stacking a connection panel, header, effect entry,
 * timer, brightness and mode controls in a scroll container. The inherited uiType field is the
 * shared gate: commands are written through iotManager only while it is suc, and the connection
 * callbacks move it between ing, fail and suc and then call refreshUI. User actions arrive as
 * EventBus events and become command objects. Status replies from onlineV0, onReadResult and
 * onWriteResult update the shared info object and re-render. DIY apply results are matched against
 * pendingDiyValue, and diyGroups is rebuilt on a background thread, then swapped in on the main
 * thread.
 */
package com.lanronia.h608689.adjust;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.guide.GuideDialog;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.adjust.iot.AbsIotAdjustAcV1;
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
import com.lanronia.base2light.ac.timer.NewShowTimerAcV2;
import com.lanronia.base2light.ac.timer.NewSleepSetEvent;
import com.lanronia.base2light.ac.timer.NewTimerSetEvent;
import com.lanronia.base2light.ac.timer.NewWakeupSetEvent;
import com.lanronia.base2light.ac.timer.SleepFailEvent;
import com.lanronia.base2light.ac.timer.SleepSucEvent;
import com.lanronia.base2light.ac.timer.TimerFailEvent;
import com.lanronia.base2light.ac.timer.TimerSucEvent;
import com.lanronia.base2light.ac.timer.UpdateTimeEvent;
import com.lanronia.base2light.ac.timer.WakeupFailEvent;
import com.lanronia.base2light.ac.timer.WakeupSucEvent;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.v1.AbsMode3UIV1;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.h608689.Constant;
import com.lanronia.h608689.R;
import com.lanronia.h608689.adjust.mode.H608689ModeUI;
import com.lanronia.h608689.adjust.mode.Mode;
import com.lanronia.h608689.adjust.mode.SubModeColor;
import com.lanronia.h608689.adjust.mode.SubModeNewDiy;
import com.lanronia.h608689.adjust.mode.SubModeScenes;
import com.lanronia.h608689.iot.CmdBrightness;
import com.lanronia.h608689.iot.CmdColor;
import com.lanronia.h608689.iot.CmdColorTem;
import com.lanronia.h608689.iot.CmdDiy;
import com.lanronia.h608689.iot.CmdScenes;
import com.lanronia.h608689.iot.CmdSleep;
import com.lanronia.h608689.iot.CmdStatusV0;
import com.lanronia.h608689.iot.CmdTimer;
import com.lanronia.h608689.iot.CmdTurn;
import com.lanronia.h608689.iot.CmdWakeUp;
import com.lanronia.h608689.iot.IOnline;
import com.lanronia.h608689.iot.IotManager;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.EffectUI;
import com.lanronia.ui.component.HeaderUI;
import com.lanronia.ui.component.IotConnectUI;
import com.lanronia.ui.component.NewTimerUI;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The class implements IOnline, so offline, onIotConnecting, onIotDisconnect, onReadOvertime,
 * onReadResult, onWriteResult, onWriteOvertime and onlineV0 below are its connection callbacks.
 * Each one either changes uiType or folds a status reply into info.
 */
public class AdjustAc extends AbsIotAdjustAcV1<IotInfo> implements IOnline {
    private static final String TAG = "AdjustAc";

    private HeaderUI headerUI;
    private NewTimerUI timerUI;
    private BrightnessUI brightnessUI;
    private EffectUI effectUI;
    private IotConnectUI iotConnectUI;
    private AbsMode3UIV1 modeUI;
    /**
     * Created in onCreate after super.onCreate returns. onReleaseResources calls destroy on it
     * with no null check, so it relies on onCreate having run.
     */
    private IotManager iotManager;
    /**
     * Set only by onEventDiyApplyInModeShowing before a DIY command is written.
     * onEventDiyApplyResult reads it and always resets it to null, so at most one DIY apply is
     * tracked at a time.
     */
    private DiyValue pendingDiyValue;

    /**
     * True while a DIY guide shown by checkDiyGuide may still be on screen. showPendingDiyGuide
     * clears it.
     */
    private boolean pendingDiyGuide;
    /**
     * The field always keeps the same list object; its contents are cleared and refilled on the
     * main thread and read there in checkDiyModeInfo.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();

    /**
     * DIY 引导展示
     */
    private boolean hadDiyGuide = false;

    /**
     * Does nothing when no guide is pending. Otherwise it sends GuideDialog a hide event tagged
     * with TAG. Every disconnected state and suc_off call it, and so does onDestroy, so a second
     * call is harmless.
     */
    private void showPendingDiyGuide() {
        if (!pendingDiyGuide) {
            return;
        }
        pendingDiyGuide = false;
        GuideDialog.dispatchHideEvent(TAG);
    }

    @Override
    protected void initView() {
        // These ids are set on the views so that each addViewBelow call can anchor to the id of
        // the view placed before it.
        final int[] viewIds = initViewIds();
        String reconnect = ResUtil.getString(R.string.b2light_reconnect);
        String bindRetry = ResUtil.getString(R.string.ap_bind_retry);
        String netFailHint = ResUtil.getString(R.string.net_fail_check_retry_hint);
        String failHint = ResUtil.getString(R.string.connect_fail_4_reason);
        String descLabel = ResUtil.getString(R.string.b2light_device_off_des);
        iotConnectUI = new IotConnectUI(this, reconnect, bindRetry, netFailHint, failHint, descLabel);
        final View iotConnectView = iotConnectUI.getRootView();
        iotConnectView.setId(viewIds[5]);
        // The connection panel goes in first, with a zero margin. fitConnectUiToScroll later
        // stretches its height to the scroll container.
        addViewAt(iotConnectView, iotConnectUI.getHeight(), iotConnectUI.getWidth(), 0);

        headerUI = new HeaderUI(this, info.sku);
        headerUI.setIndexes(Constant.getIconResIds(info.sku));
        final View headerView = headerUI.getRootView();
        headerView.setId(viewIds[0]);
        // The margin scales with screen width; on a 1080-pixel-wide screen it is 1080 * 3 / 750 =
        // 4 pixels after integer division.
        addViewAt(headerView, headerUI.getHeight(), headerUI.getWidth(), AppUtil.getScreenWidth() * 3 / 750);

        effectUI = new EffectUI(this);
        final View effectView = effectUI.getRootView();
        effectView.setId(viewIds[5]);
        // The effect row sits under the header with a top margin of width * 16 / 750, which is 23
        // pixels on a 1080-pixel-wide screen.
        addViewBelow(effectView, headerView.getId(), effectUI.getHeight(), effectUI.getWidth(), 0, AppUtil.getScreenWidth() * 16 / 750);

        timerUI = new NewTimerUI(this);
        final View timerView = timerUI.getRootView();
        timerView.setId(viewIds[1]);
        // The margin of width * 5 / 375 is 14 pixels on a 1080-pixel-wide screen. The brightness
        // and mode rows below use the same spacing.
        addViewBelow(timerView, effectView.getId(), timerUI.getHeight(), timerUI.getWidth(), 0, AppUtil.getScreenWidth() * 5 / 375);

        brightnessUI = new BrightnessUI(this, 100, 1, false);
        final View brightnessView = brightnessUI.getRootView();
        brightnessView.setId(viewIds[2]);
        addViewBelow(brightnessView, timerView.getId(), brightnessUI.getHeight(), brightnessUI.getWidth(), 0, AppUtil.getScreenWidth() * 5 / 375);
        // This local variable shadows the field. The field is assigned only once the mode view has
        // been added, which happens at the end of the method.
        AbsMode3UIV1 modeUI = new H608689ModeUI(this, info.sku);
        View fucView = modeUI.getFucView();
        final View modeView = fucView;
        modeView.setId(viewIds[4]);
        addViewBelow(modeView, brightnessView.getId(), modeUI.getWidth(), modeUI.getHeight(), 0, AppUtil.getScreenWidth() * 5 / 375);
        this.modeUI = modeUI;
    }

    /**
     * Only the timer, effect and brightness rows are switched. Disabled rows are dimmed to alpha
     * 0.3, and the header, connection panel and mode UI are left as they are.
     */
    private void setControlsEnabled(boolean enabled) {
        if (enabled) {
            timerUI.setEnabledWithAlpha(true, 1f);
            effectUI.setEnabledWithAlpha(true, 1f);
            brightnessUI.setEnabledWithAlpha(true, 1f);
        } else {
            timerUI.setEnabledWithAlpha(false, 0.3f);
            effectUI.setEnabledWithAlpha(false, 0.3f);
            brightnessUI.setEnabledWithAlpha(false, 0.3f);
        }
    }

    @Override
    protected IotInfo createInfo(String sku, String device, String deviceName, String topic, String spec, String mac) {
        return new IotInfo(sku, device, deviceName, topic, spec, mac);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before iotManager is created. onNameChanged only refreshes the UI, so it does
        // not touch the manager.
        onNameChanged();
        // The activity is passed twice. Because it implements IOnline, the connection and
        // read/write callbacks in this class are the ones that receive IotManager's results.
        iotManager = new IotManager(info.sku, info.device, info.topic, this, this);
    }

    @Override
    protected void onNameChanged() {
        refreshUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting this event on every resume makes onEventDiyModeShowingChange rebuild diyGroups
        // on a background thread, so DIY groups changed on other screens are picked up.
        EventDiyModeShowingChange.post();
        // The connection is restarted only from the ing or fail state; a connected screen is left
        // alone. Resetting to ing before refreshUI shows the connecting panel while
        // resumeConnection runs.
        if (uiType == UIType.ing || UIType.fail.equals(uiType)) {
            uiType = UIType.ing;
            refreshUI();
            // 重连
            iotManager.resumeConnection();
        }
    }

    @Override
    protected void onUIStateChanged(RealUIType type) {
        if (RealUIType.net_fail.equals(type)) {
            headerUI.updateHeaderWithVersion(2, 1, info.deviceName, info.versionSoft, false);
            modeUI.hide();
            iotConnectUI.updateUi(2);
            setControlsEnabled(false);
            fitConnectUiToScroll();
            showPendingDiyGuide();
        } else if (RealUIType.fail.equals(type)) {
            headerUI.updateHeaderWithVersion(2, 1, info.deviceName, info.versionSoft, false);
            iotConnectUI.updateUi(3);
            modeUI.hide();
            setControlsEnabled(false);
            fitConnectUiToScroll();
            showPendingDiyGuide();
        } else if (RealUIType.ing.equals(type)) {
            headerUI.updateHeaderWithVersion(2, 1, info.deviceName, info.versionSoft, false);
            iotConnectUI.updateUi(1);
            modeUI.hide();
            setControlsEnabled(false);
            fitConnectUiToScroll();
            showPendingDiyGuide();
        } else if (RealUIType.suc_off.equals(type)) {
            headerUI.updateHeaderWithVersion(2, 2, info.deviceName, info.versionSoft, false);
            iotConnectUI.updateUi(4);
            setControlsEnabled(true);
            timerUI.show2();
            brightnessUI.hide();
            effectUI.show2();
            modeUI.hide();
            showPendingDiyGuide();
        } else if (RealUIType.suc_on.equals(type)) {
            headerUI.updateHeaderWithVersion(2, 3, info.deviceName, info.versionSoft, false);
            setControlsEnabled(true);
            iotConnectUI.hide();
            timerUI.show2();
            brightnessUI.show2();
            brightnessUI.updateProgress(true, info.brightness);
            effectUI.show2();
            checkDiyMode(info.mode);
            // Shows the DIY guide at most once per activity instance, the first time the on state
            // is rendered.
            checkDiyGuide();
            modeUI.show();
            modeUI.setMode(info.mode);
        }
    }

    @Override
    protected void reconnect() {
        if (UIType.fail.equals(uiType)) {
            uiType = UIType.ing;
            refreshUI();
            iotManager.resumeConnection();
        }
    }

    @Override
    protected void onReleaseResources() {
        // iotManager is destroyed without a null check. Each UI component is null-checked, and
        // modeUI is released through onDestroy rather than destroy.
        iotManager.destroy();
        if (headerUI != null) {
            headerUI.destroy();
        }
        if (timerUI != null) {
            timerUI.destroy();
        }
        if (brightnessUI != null) {
            brightnessUI.destroy();
        }
        if (modeUI != null) {
            modeUI.onDestroy();
        }

        if (iotConnectUI != null) {
            iotConnectUI.destroy();
        }
        if (effectUI != null) {
            effectUI.destroy();
        }
    }

    @Override
    protected void onDestroy() {
        // Any guide still marked pending is hidden before the base class tears the activity down.
        showPendingDiyGuide();
        super.onDestroy();
    }

    @Override
    protected void applySetting(int settingClickType) {
        SettingAc.start(this, info.sku, info.device, info.deviceName, settingClickType, info.mac, info.versionHard);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickHeader(HeaderUI.EventHeaderClick event) {
        int clickType = event.type;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventClickHeader() clickType = " + clickType);
        }
        // Type 1 is the power switch. The command asks for the opposite of info.isOn, and info.isOn
        // changes only when the "turn" result arrives.
        if (clickType == 1) {
            // Clicks made while not connected are dropped silently. Loading is shown before the
            // write, and the analytics count is recorded without waiting for the write result.
            if (UIType.suc.equals(uiType)) {
                // 执行开关命令
                LogInfra.Log.i(TAG, "onOnOffEvent()");
                showLoading();
                CmdTurn cmdTurn = new CmdTurn(!info.isOn);
                iotManager.writeCmd(cmdTurn);
                AnalyticsRecorder.getInstance().recordTimes("use_count", "detail_onOff", info.sku);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewTimerClickEvent(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewTimerClickEvent()");
        }
        // Passes the timer, wake-up and sleep values currently held in info. That screen's edits
        // come back as NewTimerSetEvent, NewSleepSetEvent and NewWakeupSetEvent.
        NewShowTimerAcV2.start(this, info.sku, info.timer1, info.timer2, info.wakeUpInfo, info.sleepInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickIotConnect(IotConnectUI.EventClickIotConnect event) {
        int clickType = event.clickType;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventClickIotConnect()");
        }
        // Click type 2 restarts the connection from any state, unlike reconnect, which requires
        // fail. Type 1 shows a hint dialog, and other types do nothing.
        if (clickType == 2) {
            uiType = UIType.ing;
            refreshUI();
            iotManager.resumeConnection();
        } else if (clickType == 1) {
            String title = ResUtil.getString(R.string.b2light_wifi_disconnect_dialog_title);
            String hintStr = ResUtil.getString(R.string.ap_detail_dialog_hint);
            String btnStr = ResUtil.getString(R.string.hint_done_got_it);
            DefScrollHintDialog.create(this, title, hintStr, btnStr, true).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickBrightness(BrightnessUI.EventBrightnessClickEvent event) {
        // The slider value is sent unchanged. info.brightness changes only when a "brightness"
        // write succeeds and updateFromStatus stores the echoed value.
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventClickBrightness() brightness = " + brightness);
        }
        if (UIType.suc.equals(uiType)) {
            showLoading();
            CmdBrightness brightnessCmd = new CmdBrightness();
            brightnessCmd.val = brightness;
            iotManager.writeCmd(brightnessCmd);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEffectClickEvent()");
        }
        // The effect screen receives the effect code set and mix code set from this device's DIY
        // support.
        EffectCodes effectCodes = getDiySupport().effectCodes;
        DiyEffectCodeSet source = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.start(this, 0, info.sku, source, false, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeEvent(Mode subModeEvent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onModeEvent");
        }
        // Mode events that arrive while not connected are dropped without feedback.
        if (!UIType.suc.equals(uiType)) {
            return;
        }
        applyModeToDevice(subModeEvent.subMode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect effectEvent) {
        // Posts one result code for the effect square: 0 when the effect is not single-color or
        // the colors are rejected, 1 when the device is not connected, and 6 when a color command
        // was written. For example, a single-color effect with one entry in colorSet while
        // connected gives 6, and the same effect with two colors gives 0 because applyColors
        // accepts exactly one.
        boolean isSingleColor = effectEvent.isSingleColor();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventColorEffect() singleColor = " + isSingleColor);
        }
        if (!isSingleColor) {
            EventEffectSquareOpResult.postCode(0);
            return;
        }
        int number = 6;
        if (UIType.suc.equals(uiType)) {
            boolean result = applyColors(effectEvent.colorSet);
            if (!result) {
                number = 0;
            }
        } else {
            number = 1;
        }

        EventEffectSquareOpResult.postCode(number);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyEffectOp() opType = " + opType);
        }
        // Whatever the op type, this only re-syncs the DIY info on the current mode, so a new-DIY
        // submode picks up the current groups and value key.
        checkDiyMode(info.mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDiyApply(EventDiyApply event) {
        DiyProtocol protocol = event.getProtocol();
        // pendingDiyValue is not set on this path, so the later EventDiyApplyResult only clears
        // it. When the command is not written, a failure result is posted right away.
        boolean applyDiyV0 = applyDiyProtocol(protocol);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply() applyDiyV0 = " + applyDiyV0);
        }
        if (!applyDiyV0) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup()");
        }
        // Opens the DIY group screen with this device's sku and DIY support.
        AcDiyGroup.start(this, info.sku, 0, getDiySupport(), 0, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent");
        }
        if (!UIType.suc.equals(uiType)) {
            return;
        }
        ISubMode subModeEvent = event.getSubMode();
        // A new-DIY selection is handled entirely by changeDiyMode, which returns early. Every
        // other submode goes to applyModeToDevice, and scene selections are then counted twice,
        // once in total and once by scene effect.
        boolean changed = changeDiyMode(subModeEvent);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent() changeDiyMode = " + changed);
        }
        if (changed) {
            return;
        }
        applyModeToDevice(event.getSubMode());
        if (subModeEvent instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) subModeEvent).getEffect());
        }

    }

    /**
     * With priority 100, this handler runs before lower-priority subscribers to the same event on
     * the main thread. It returns early once the activity is finishing.
     */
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
        // The result counts only when its code matches the pending DIY code. For example, if 5 is
        // pending and a result arrives for 7, nothing is saved or shown, yet the pending value is
        // still cleared below.
        DiyValue pendingDiyValue = this.pendingDiyValue;
        if (pendingDiyValue != null) {
            final boolean match = pendingDiyValue.diyCode == diyCode;
            if (match) {
                if (result) {
                    String diyValueKey = pendingDiyValue.getDiyValueKey();
                    // On success, the key of the applied DIY value and its flag code are saved as
                    // this sku's last DIY, so a later switch to new-DIY mode can restore it.
                    LastDiyConfig.read().saveLastDiyValueKey(info.sku, diyValueKey, diyCode, DiyM.instance.getFlagCodeByEffect(this.pendingDiyValue.effectCode));
                } else {
                    showToast(R.string.b2light_diy_apply_fail);
                }
            }
        }
        this.pendingDiyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange emptyEvent) {
        List<DiyGroup> newGroups = new ArrayList<>();
        List<Integer> diyCodes = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(info.sku, 0);
        boolean isEmpty = diyCodes == null || diyCodes.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        }
        if (isEmpty) {
            newGroups.clear();
        } else {
            final boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() hadToken = " + hadToken);
            }
            if (!hadToken) {
                newGroups.clear();
            } else {
                DiySupportV1 diySupport = getDiySupport();
                List<DiyGroup> groups = DiyGroupConfig.read().getInDiyModeShowingGroups(0, diySupport, diyCodes);
                newGroups.clear();
                if (groups != null && !groups.isEmpty()) {
                    newGroups.addAll(groups);
                }
            }
        }
        // Only the main thread touches diyGroups, so its contents are replaced there before the
        // refresh. The size log below can print before this runnable has run.
        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroups.clear();
                diyGroups.addAll(newGroups);
                refreshUI();
            }
        });
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing()");
        }
        // A null protocol is ignored. pendingDiyValue is set before the write is attempted, and
        // loading is shown only when the command was written.
        DiyProtocol protocol = event.getProtocol();
        if (protocol != null) {
            pendingDiyValue = event.getDiyValue();
            boolean applyDiyV0 = applyDiyProtocol(protocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyDiyV0);
            }
            if (applyDiyV0) {
                showLoading();
            }
        }
    }

    private void fitConnectUiToScroll() {
        // The work is posted so that the scroll container's height is read after the pending
        // layout pass; read straight away it could still be 0. The connection panel then gets
        // exactly that height.
        scrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int sc = scrollContainer.getHeight();
                final View rootView = iotConnectUI.getRootView();
                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                layoutParams.height = sc;
                rootView.setLayoutParams(layoutParams);
            }
        });
    }

    private boolean changeDiyMode(ISubMode selectMode) {
        // Returns true for any SubModeNewDiy so the caller skips applyModeToDevice. Without a
        // token, diyCodes stays null and the last DIY value is looked up from the key alone.
        // Util4Diy.applyDiy receives whatever that lookup returns.
        boolean diyMode = selectMode instanceof SubModeNewDiy;
        if (diyMode) {
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) selectMode).getDiyValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }
            List<Integer> diyCodes = null;
            if (hadToken) {
                diyCodes = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(info.sku, 0);
            }
            DiyValue diyValue = DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport(), diyValueKey, diyCodes, 0);
            Util4Diy.applyDiy(diyValue);
        }
        return diyMode;
    }

    private boolean applyColors(int[] rgbColors) {
        // Accepts exactly one color. A null or empty array returns false at once, and two or more
        // colors log an error and return false. For a single packed color, UtilColor.toRgbInts
        // splits it into the three channel values written into the command.
        int colorLen;
        if (rgbColors == null || (colorLen = rgbColors.length) == 0) {
            return false;
        }

        boolean valid4 = rgbColors.length == 1;
        if (!valid4) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "颜色数量不支持:" + colorLen);
            }
            return false;
        }

        CmdColor cmd = new CmdColor();
        int rgb = rgbColors[0];
        int[] ints = UtilColor.toRgbInts(rgb);
        cmd.r = ints[0];
        cmd.g = ints[1];
        cmd.b = ints[2];
        iotManager.writeCmd(cmd);
        return true;
    }

    private boolean applyDiyProtocol(@NonNull DiyProtocol protocol) {
        // Returns whether the command was written. That happens only while connected; otherwise
        // nothing is sent and the caller decides how to report the failure.
        boolean applyDiyV0 = false;
        if (UIType.suc.equals(uiType)) {
            applyDiyV0 = true;
            CmdDiy cmdDiyV0 = new CmdDiy(protocol);
            iotManager.writeCmd(cmdDiyV0);
        }
        return applyDiyV0;
    }

    private void checkDiyGuide() {
        // hadDiyGuide lives only in this instance and is never reset, so a new activity instance
        // shows the guide again on its first on state.
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        if (hadDiyGuide) {
            return;
        }
        hadDiyGuide = true;
        pendingDiyGuide = true;
        Util4Diy.showDiyModeChange3Guide(this, TAG);
    }

    private void checkDiyMode(AbsMode mode) {
        // A null mode is ignored. Only the new-DIY submode needs groups and a value key; other
        // submodes pass through unchanged.
        if (mode == null) {
            return;
        }
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) subMode);
        }
    }

    private void checkDiyModeInfo(SubModeNewDiy subMode) {
        // The submode is given the shared diyGroups list, and its value key is rebuilt from the
        // sku and its current diyCode. The key is then used for the last-DIY lookup.
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo()");
        }
        if (subMode == null) {
            return;
        }
        subMode.setDiyGroups(diyGroups);
        int diyCode = subMode.getDiyCode();
        final String currentDiy = Diy.encodeEffect(info.sku, diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo() diyCode = " + diyCode + " ; lastDiyApplyKey = " + currentDiy);
        }
        subMode.setDiyValueKey(currentDiy);
    }


    @Override
    public void offline() {
        LogInfra.Log.i(TAG, "offline()");
        uiType = UIType.fail;
        refreshUI();
        EventEffectSquareOpResult.postCode(3);
    }

    @Override
    public void onIotConnecting() {
        LogInfra.Log.i(TAG, "onIotConnecting()");
        uiType = UIType.ing;
        refreshUI();
    }

    @Override
    public void onIotDisconnect() {
        LogInfra.Log.i(TAG, "onIotDisconnect()");
        uiType = UIType.fail;
        refreshUI();
        EventEffectSquareOpResult.postCode(3);
    }

    @Override
    public void onReadOvertime(String s) {
        LogInfra.Log.i(TAG, "onReadOvertime()");
        uiType = UIType.fail;
        refreshUI();
    }

    @Override
    public void onReadResult(String s, String result) {
        LogInfra.Log.i(TAG, "onReadResult");
        if (!TextUtils.isEmpty(result)) {
            CmdStatusV0 cmdStatusV0 = JsonUtil.fromJson(result, CmdStatusV0.class);
            if (cmdStatusV0 != null) {
                updateFromStatus(false, cmdStatusV0);
            }
        }
        EventEffectSquareOpResult.postCode(2);
    }

    @Override
    public void onWriteResult(boolean success, AbsCmd cmd) {
        LogInfra.Log.i(TAG, "onWriteResult() writeSuc = " + success);
        if (success) {
            doWriteSuc(cmd);
        } else {
            doWriteFail(cmd);
        }
    }

    @Override
    public void onWriteOvertime(String cmdStr, AbsCmd cmd) {
        // A write timeout is handled exactly like a failed write.
        LogInfra.Log.i(TAG, "onWriteOvertime() cmd = " + cmdStr);
        doWriteFail(cmd);
    }

    private void doWriteFail(AbsCmd cmd) {
        // A single failed write moves the whole screen to fail, which disables the controls until
        // a reconnect. Sleep, wake-up and timer commands also post their own failure event with
        // true; other commands only refresh and post code 3.
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "doWriteFail() cmd = " + cmd.getCmd());
        }
        uiType = UIType.fail;
        final String cmdTag = cmd.getCmd();
        if ("sleep".equals(cmdTag)) {
            SleepFailEvent.post(true);
        } else if ("wakeup".equals(cmdTag)) {
            WakeupFailEvent.post(true);
        } else if ("timer".equals(cmdTag)) {
            TimerFailEvent.post(true);
        }
        refreshUI();
        EventEffectSquareOpResult.postCode(3);
    }

    private void doWriteSuc(AbsCmd absCmd) {
        // The written command is cast to CmdStatusV0 so its echoed fields can be read back.
        // fromUser is true here, so success events are flagged as user actions and analytics are
        // recorded.
        final String cmd = absCmd.getCmd();
        CmdStatusV0 cmdPlug = (CmdStatusV0) absCmd;
        LogInfra.Log.i(TAG, "doWriteSuc() cmd = " + cmd);
        updateFromStatus(true, cmdPlug);
        EventEffectSquareOpResult.postCode(2);
    }

    private DiySupportV1 getDiySupport() {
        // The DIY support returned here backs the effect codes, the DIY group screen and the
        // last-DIY lookups.
        return Diy.getSupport();
    }

    @Override
    public void onlineV0(CmdStatusV0 status) {
        uiType = UIType.suc;
        String softVersion = status.getSoftVersion();
        if (!TextUtils.isEmpty(softVersion)) {
            info.versionSoft = softVersion;
        }
        info.isOn = status.isOn();

        SleepInfo sleep = status.getSleep();
        if (sleep != null) {
            sleep.check();
            info.sleepInfo = sleep;
            SleepSucEvent.post(false, sleep);
        }
        WakeUpInfo wakeup = status.getWakeup();
        if (wakeup != null) {
            wakeup.check();
            info.wakeUpInfo = wakeup;
            WakeupSucEvent.post(false, wakeup);
        }
        List<TimerInfo> time = status.getTime();
        // The first timer goes to timer1 and a second, if present, to timer2. With a one-entry
        // list, timer2 keeps its earlier value, and an empty list leaves both unchanged.
        if (time != null && !time.isEmpty()) {
            info.timer1 = time.get(0);
            if (time.size() > 1) {
                info.timer2 = time.get(1);
            }
            TimerSucEvent.post(false, info.timer1, info.timer2);
        }
        info.brightness = status.getBrightness();

        Mode mode = new Mode();
        if (status.isColorMode()) {
            mode.initColorMode(status.getColor());
        } else {
            // The mode id is cast to byte, so values above 127 wrap to negative; for example, 200
            // becomes -56 before parsing.
            mode.parseJsonObject((byte) status.getMode(), status.getModeValue());
        }
        info.mode = mode;

        refreshUI();
        EventEffectSquareOpResult.postCode(2);
    }

    private void updateFromStatus(boolean fromUser, CmdStatusV0 status) {
        // The command tag echoed in the status decides which single part of info is updated.
        // Unknown tags change nothing but still refresh. The fromUser flag is passed to the
        // success events and decides whether mode analytics are recorded.
        String data = status.getCmd();
        if ("timer".equals(data)) {
            List<TimerInfo> list = status.getTime();
            if (list != null && !list.isEmpty()) {
                // Timer entries are stored the same way as in onlineV0: an empty list changes
                // nothing, and a one-entry list leaves timer2 as it was.
                info.timer1 = list.get(0);
                if (list.size() > 1) {
                    info.timer2 = list.get(1);
                }
                TimerSucEvent.post(fromUser, info.timer1, info.timer2);
            }
        } else if ("wakeup".equals(data)) {
            WakeUpInfo wakeUpInfo = status.getWakeup();
            if (wakeUpInfo != null) {
                wakeUpInfo.check();
                info.wakeUpInfo = wakeUpInfo;
                WakeupSucEvent.post(fromUser, wakeUpInfo);
            }
        } else if ("sleep".equals(data)) {
            SleepInfo sleepInfo = status.getSleep();
            if (sleepInfo != null) {
                sleepInfo.check();
                info.sleepInfo = sleepInfo;
                SleepSucEvent.post(fromUser, sleepInfo);
            }
        } else if ("brightness".equals(data)) {
            info.brightness = status.getBrightness();
        } else if ("color".equals(data) || "colorTem".equals(data)) {
            // Both "color" and "colorTem" replies rebuild a color mode from the status color,
            // replacing whatever mode info held.
            Mode mode = new Mode();
            mode.initColorMode(status.getColor());
            info.mode = mode;
            if (fromUser) {
                ISubMode subMode = mode.subMode;
                if (subMode != null) {
                    String name = subMode.getAnalyticModeName();
                    name = ParamFixedValue.modeClickParam(name);
                    AnalyticsRecorder.getInstance().recordTimes("use_count", info.sku, name);
                }
            }
        } else if ("mode".equals(data)) {
            Mode mode = new Mode();
            mode.parseJsonObject((byte) status.getMode(), status.getModeValue());
            info.mode = mode;
            // Only a user-triggered write of a new-DIY mode posts a DIY success result. That
            // result is what onEventDiyApplyResult matches against pendingDiyValue.
            if (status.isNewDiyMode() && fromUser) {
                EventDiyApplyResult.postResult(true, status.getCode());
            }
            if (fromUser) {
                ISubMode subMode = mode.subMode;
                if (subMode != null) {
                    String name = subMode.getAnalyticModeName();
                    name = ParamFixedValue.modeClickParam(name);
                    AnalyticsRecorder.getInstance().recordTimes("use_count", info.sku, name);
                }
            }
        } else if ("turn".equals(data)) {
            // A "turn" reply is the only place outside onlineV0 where isOn changes.
            info.isOn = status.isOn();
        }
        refreshUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        LogInfra.Log.i(TAG, "onUpdateTimeEvent");
        // A time-update event asks the device for fresh status only while connected.
        if (UIType.suc.equals(uiType)) {
            iotManager.checkOnline();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewTimerSetEvent(NewTimerSetEvent event) {
        // This local variable named info shadows the activity's info field for the rest of the
        // method, so info here is the edited timer.
        final TimerInfo info = event.getInfo();
        final int index = event.getIndex();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "group = " + index + " ; info.str = " + info.getDisplayTimeStr() + " ; open = " + info.isOpen());
        }
        sendTimerCmd(index, info);
    }

    private void sendTimerCmd(int i, TimerInfo timerInfo) {
        // The timer is validated with check() and sent alone in a one-element list at index i.
        // When not connected, a failure event with false is posted and a toast is shown.
        if (UIType.suc.equals(uiType)) {
            timerInfo.check();
            List<TimerInfo> list = new ArrayList<>();
            list.add(timerInfo);
            CmdTimer cmd = new CmdTimer(i, list);
            iotManager.writeCmd(cmd);
        } else {
            TimerFailEvent.post(false);
            showToast(R.string.b2light_aal_light_connect_label_error);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepSetEvent(NewSleepSetEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onSleepSetEvent:" + event.getSleepInfo().toString());
        }
        sendSleepCmd(event);
    }

    private void sendSleepCmd(NewSleepSetEvent event) {
        if (UIType.suc.equals(uiType)) {
            // Turning sleep on while the light is off is refused before any write: the event has
            // getOn() true and info.isOn false, so a failure event and a toast follow. Turning
            // sleep off is always sent while connected.
            if (event.getOn() && !info.isOn) {
                SleepFailEvent.post(false);
                showToast(R.string.b2light_please_open_the_light);
                return;
            }
            SleepInfo sleepInfo = event.getSleepInfo();
            sleepInfo.check();
            CmdSleep cmd = new CmdSleep(sleepInfo);
            iotManager.writeCmd(cmd);
        } else {
            SleepFailEvent.post(false);
            showToast(R.string.b2light_aal_light_connect_label_error);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWakeSetEvent(NewWakeupSetEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onWakeSetEvent:" + event.getWakeUpInfo().toString());
        }
        sendWakeUpCmd(event.getWakeUpInfo());
    }

    private void sendWakeUpCmd(WakeUpInfo wakeUpInfo) {
        // Wake-up settings are validated with check() before being written. When not connected,
        // the same failure-event-and-toast pattern as the timer path is used.
        if (UIType.suc.equals(uiType)) {
            wakeUpInfo.check();
            CmdWakeUp cmd = new CmdWakeUp(wakeUpInfo);
            iotManager.writeCmd(cmd);
        } else {
            WakeupFailEvent.post(false);
            showToast(R.string.b2light_aal_light_connect_label_error);
        }
    }


    public void applyModeToDevice(ISubMode subModeEvent) {
        // Only color and scene submodes produce a command. Any other submode, including
        // SubModeNewDiy, sends nothing and shows no loading.
        if (subModeEvent instanceof SubModeColor) {
            SubModeColor subColor = (SubModeColor) subModeEvent;
            CmdColor color = new CmdColor();
            if (subColor.isCtOpen()) {
                // 发送color 及 colorTem
                int[] ints = UtilColor.toRgbInts(subColor.getCtRgb());
                color.r = ints[0];
                color.g = ints[1];
                color.b = ints[2];
                int colorTemKelvin = CmdColorTem.getColorTemKelvin(subColor.getCtRgb());
                CmdColorTem colorTem = new CmdColorTem(colorTemKelvin, color);
                iotManager.writeCmd(colorTem);
            } else {
                // 只发送color
                int rgb = subColor.getRgb();
                int[] ints = UtilColor.toRgbInts(rgb);
                color.r = ints[0];
                color.g = ints[1];
                color.b = ints[2];
                iotManager.writeCmd(color);
            }
            showLoading();
        } else if (subModeEvent instanceof SubModeScenes) {
            SubModeScenes subMode = (SubModeScenes) subModeEvent;
            CmdScenes cmd = new CmdScenes(subMode.getEffect());
            iotManager.writeCmd(cmd);
            showLoading();
        }
    }

    private int[] initViewIds() {
        // The ids are fixed small integers whose indexes map to roles as the inline notes show.
        // Indexes 3 and 6 carry no label.
        int[] ret = new int[]{
                1, // 0-header
                2, // 1-timer
                3, // 2-brightness
                4,
                5, // 4-mode
                6, // 5-state
                7
        };
        return ret;
    }
}
