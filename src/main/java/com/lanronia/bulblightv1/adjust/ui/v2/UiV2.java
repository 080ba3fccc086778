/*
 * Drives the control screen for one networked light. It stacks a timer panel, a brightness slider
 * and a mode picker into a host layout, and opens a connection through IotOpV2. It turns user
 * events from the EventBus into device commands, and turns device replies into cached state in
 * ExtV2. Every reply or failure ends in updateUi, which picks one of three screens from curUiType
 * and reports that state to the IUiResult4Iot callback. layout must run before any refresh,
 * because updateUi uses the view objects it creates without null checks. destroy ends the session
 * by unregistering from the bus and closing the connection.
 */
package com.lanronia.bulblightv1.adjust.ui.v2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ac.adjust.EventSleepUpdate;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.NewShowTimerAcV1;
import com.lanronia.base2light.ac.timer.NewSleepSetEvent;
import com.lanronia.base2light.ac.timer.NewTimerSetEventV1;
import com.lanronia.base2light.ac.timer.NewWakeupSetEvent;
import com.lanronia.base2light.ac.timer.SleepFailEvent;
import com.lanronia.base2light.ac.timer.SleepSucEvent;
import com.lanronia.base2light.ac.timer.TimerResultEvent;
import com.lanronia.base2light.ac.timer.UpdateTimeEvent;
import com.lanronia.base2light.ac.timer.WakeupFailEvent;
import com.lanronia.base2light.ac.timer.WakeupSucEvent;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.base2light.ble.v1.AbsMode0UIV1;
import com.lanronia.base2light.iot.ResultBrightness;
import com.lanronia.base2light.iot.ResultNewTimerV1;
import com.lanronia.base2light.iot.ResultSleep;
import com.lanronia.base2light.iot.ResultWakeUp;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4Iot;
import com.lanronia.base2light.pact.IotInfo;
import com.lanronia.base2light.pact.iot.IIotOpResult;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.bulblightv1.R;
import com.lanronia.bulblightv1.adjust.Mode;
import com.lanronia.bulblightv1.adjust.ui.v1.UiV1;
import com.lanronia.bulblightv1.iot.CmdBrightness;
import com.lanronia.bulblightv1.iot.CmdSleep;
import com.lanronia.bulblightv1.iot.CmdStatus;
import com.lanronia.bulblightv1.iot.CmdStatusV1;
import com.lanronia.bulblightv1.iot.CmdTimer;
import com.lanronia.bulblightv1.iot.CmdTurn;
import com.lanronia.bulblightv1.iot.CmdWakeUp;
import com.lanronia.bulblightv1.pact.Support;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.NewTimerUI;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UiV2 implements IUi {
    /**
     * Besides logging, TAG is the key under which showLoading tags the dialog and dismissLoading
     * hides it, so the two pair up through this value.
     */
    private static final String TAG = UiV1.class.getSimpleName();
    private IotInfo iotInfo;
    private IUiResult4Iot uiResult;
    private Activity activity;
    private BrightnessUI brightnessUi;
    /**
     * Holds the last known device state (brightness, mode, four timers, wake-up and sleep). It is
     * filled from status and read replies and used when redrawing or opening the timer screen.
     */
    private ExtV2 extState = new ExtV2();
    private int curUiType = -1; //-1:加载中。1:正常。2:无法连接设备
    /**
     * layoutDone makes view creation happen once even if layout is called again. destroyed makes
     * destroy idempotent.
     */
    private boolean layoutDone, destroyed;
    private AbsMode0UIV1 modeUi;
    private NewTimerUI timerUi;


    public UiV2(IUiResult4Iot uiResult, IotInfo iotInfo) {
        this.uiResult = uiResult;
        this.iotInfo = iotInfo;
    }

    /**
     * Owns the device connection. Its result callback is attached in layout before communication
     * starts, so replies reach opResult.
     */
    private IotOpV2 iotOp = new IotOpV2();

    @Override
    public boolean isSupportProtocol(int type, int code) {
        // Only goods type 10 is handled here; for any other type no protocol is accepted, whatever
        // the list holds.
        if (10 != iotInfo.goodsType) {
            return false;
        }
        for (Protocol m : Support.altProtocols) {
            if (m.matches(type, code)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout container, int globalId) {
        // Registration is guarded, so calling layout again does not register twice, which EventBus
        // would reject with an exception.
        setEventBusRegistered(true);
        this.activity = activity;
        // Views are built once, but the bus registration, the callback hookup and startOpComm
        // below run on every layout call.
        if (!layoutDone) {
            layoutDone = true;
            // Each panel is placed below the previous one by id, forming a chain: globalId, then
            // timer, then brightness, then mode.
            int[] ids = new int[]{100, 101,
                    102, 103, 104};

            timerUi = new NewTimerUI(activity);
            View timerView = timerUi.getRootView();
            timerView.setId(ids[0]);
            // The margin scales with screen width using integer division; on a 1080 px wide screen
            // 1080*16/750 gives 23 px.
            addBelowView(container, timerView, globalId, timerUi.getHeight(), timerUi.getWidth(), (AppUtil.getScreenWidth() * 16) / 750, 0);

            brightnessUi = new BrightnessUI(activity, 100, 1, false);
            View brightnessView = brightnessUi.getRootView();
            brightnessView.setId(ids[1]);
            addBelowView(container, brightnessView, timerView.getId(), brightnessUi.getHeight(), brightnessUi.getWidth(),
                    (AppUtil.getScreenWidth() * 5) / 375, 0);

            modeUi = new ModeUiV2(activity, iotInfo.sku);
            View modelUiView = modeUi.getFucView();
            modelUiView.setId(ids[3]);
            addBelowView(container, modelUiView,
                    brightnessView.getId(), modeUi.getWidth(), modeUi.getHeight(),
                    (AppUtil.getScreenWidth() * 5) / 375, 0);
        }

        iotOp.setOpResult(opResult);
        startOpComm();
    }

    /**
     * Receives connection and command outcomes from iotOp. Each branch updates curUiType or
     * extState, and each one redraws through refreshUi.
     */
    private IIotOpResult opResult = new IIotOpResult() {
        @Override
        public void cmdOnline(String softVersion, String data) {
            // An empty version string leaves curUiType and the cached state untouched; only a
            // redraw happens.
            if (!TextUtils.isEmpty(softVersion)) {
                iotInfo.versionSoft = softVersion;
                CmdStatusV1 status = CmdStatusV1.parseStatus(data, iotInfo.goodsType);
                if (status != null) {
                    iotInfo.open = status.on;
                    extState.modeType = status.brightness;
                    extState.currentMode = status.mode;
                    extState.timerFirst = status.timer1;
                    extState.timerSecond = status.timer2;
                    extState.timerThird = status.timer3;
                    extState.timerFourth = status.timer4;
                    extState.wakeUpInfo = status.wakeUp;
                    extState.sleepInfo = status.sleep;
                    // The false flag marks these posts as coming from the initial status, as
                    // opposed to the true used for later reads, so listeners can tell the two
                    // apart.
                    TimerResultEvent.postSuccess(false, extState.timerFirst, extState.timerSecond, extState.timerThird, extState.timerFourth);
                    SleepSucEvent.post(false, extState.sleepInfo);
                    WakeupSucEvent.post(false, extState.wakeUpInfo);
                }
                // A reported version with unparseable status is treated as unable to connect (2);
                // parsed status gives the normal screen (1).
                curUiType = status == null ? 2 : 1;
            }
            refreshUi();
        }

        @Override
        public void noConnectIot() {
            curUiType = 2;
            refreshUi();
        }

        @Override
        public void cmdWriteFail(boolean offline, AbsCmd absCmd) {
            // A failure that is not offline keeps the current screen type; only the matching
            // failure event is posted.
            if (offline)
                curUiType = 2;
            String type = absCmd.getCmd();
            if ("timer".equals(type)) {
                TimerResultEvent.postFailure(true);
            } else if ("sleep".equals(type)) {
                SleepFailEvent.post(true);
            } else if ("wakeup".equals(type)) {
                WakeupFailEvent.post(true);
            }
            refreshUi();
        }

        @Override
        public void cmdWriteSuc(AbsCmd absCmd) {
            refreshUi();
        }

        @Override
        public void cmdRead(String type, String data) {
            if ("brightness".equals(type)) {
                ResultBrightness result = JsonUtil.fromJson(data, ResultBrightness.class);
                if (result != null) {
                    extState.modeType = result.getBrightness();
                }
            } else if ("timer".equals(type)) {
                ResultNewTimerV1 result = JsonUtil.fromJson(data, ResultNewTimerV1.class);
                if (result != null) {
                    List<NewTimerV1> timers = result.getTime();
                    if (timers != null && !timers.isEmpty()) {
                        int size = timers.size();
                        // Only as many slots as the list holds are overwritten. With two timers,
                        // first and second are replaced while third and fourth keep their earlier
                        // values, and all four are still posted. An empty or null list posts
                        // nothing.
                        if (size > 3) {
                            extState.timerFirst = timers.get(0);
                            extState.timerSecond = timers.get(1);
                            extState.timerThird = timers.get(2);
                            extState.timerFourth = timers.get(3);
                        } else if (size > 2) {
                            extState.timerFirst = timers.get(0);
                            extState.timerSecond = timers.get(1);
                            extState.timerThird = timers.get(2);
                        } else if (size > 1) {
                            extState.timerFirst = timers.get(0);
                            extState.timerSecond = timers.get(1);
                        } else {
                            extState.timerFirst = timers.get(0);
                        }
                        TimerResultEvent.postSuccess(true, extState.timerFirst, extState.timerSecond, extState.timerThird, extState.timerFourth);
                    }
                }
            } else if ("sleep".equals(type)) {
                ResultSleep result = JsonUtil.fromJson(data, ResultSleep.class);
                if (result != null && result.getSleep() != null) {
                    SleepInfo sleep = result.getSleep();
                    // check() is applied before caching, so extState and listeners see the same
                    // checked object.
                    sleep.check();
                    extState.sleepInfo = sleep;
                    SleepSucEvent.post(true, sleep);
                }
            } else if ("wakeup".equals(type)) {
                ResultWakeUp result = JsonUtil.fromJson(data, ResultWakeUp.class);
                if (result != null && result.getWakeup() != null) {
                    WakeUpInfo wakeup = result.getWakeup();
                    wakeup.check();
                    extState.wakeUpInfo = wakeup;
                    WakeupSucEvent.post(true, wakeup);
                }
            } else if ("mode".equals(type)) {
                Mode newMode = CmdStatusV1.parseStateMode(data, iotInfo.goodsType);
                if (newMode != null)
                    extState.currentMode = newMode;
            }
            refreshUi();
        }
    };

    /**
     * MAIN_ORDERED queues delivery on the main thread even when posting from it, so the handler
     * never runs inside the poster's call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode modeEvent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onModeV1Event()");
        }
        applyMode(modeEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 event) {
        int group = event.getIndex();
        NewTimerV1 timer = event.getTimer();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewTimerSetEventV1() group = " + group);
        }
        // When there is no connection, the timer screen still gets a failure (flag false, unlike
        // the true used for write failures) so it can stop waiting.
        if (iotOp.isOpCommEnable()) {
            timer.check();
            CmdTimer cmd = new CmdTimer(group, timer);
            iotOp.writeCmd(cmd);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            TimerResultEvent.postFailure(false);
        }
    }

    /**
     * Unlike the other handlers this uses MAIN, so a post from the main thread is delivered at
     * once, inside the post call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSleepSetEvent(NewSleepSetEvent event) {
        SleepInfo sleep = event.getSleepInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewSleepSetEvent() info = " + sleep.toString());
        }
        if (iotOp.isOpCommEnable()) {
            // Switching sleep off is always sent. Switching it on is refused while the light is
            // off, with a toast and a failure event.
            if (!event.getOn() || iotInfo.open) {
                sleep.check();
                CmdSleep cmd = new CmdSleep(sleep);
                iotOp.writeCmd(cmd);
            } else {
                showToast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
            }
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            SleepFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleepUpdate(EventSleepUpdate event) {
        SleepInfo sleepInfo = event.getSleepInfo();
        // The checked info is cached right away, and then a full status read is requested.
        sleepInfo.check();
        extState.sleepInfo = sleepInfo;
        readStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onUpdateTimeEvent()");
        }
        readStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent event) {
        WakeUpInfo info = event.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewWakeupSetEvent() info = " + info.toString());
        }
        if (iotOp.isOpCommEnable()) {
            info.check();
            CmdWakeUp cmd = new CmdWakeUp(info);
            iotOp.writeCmd(cmd);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            WakeupFailEvent.post(false);
        }
    }

    /**
     * The loading dialog is shown whenever a connection exists. A command is written only for a
     * sub-mode whose command type is 1 and that is a SubModeScenesV2; the command bytes come from
     * its buildCmd.
     */
    private void applyMode(Mode mode) {
        ISubMode sub = mode.subMode;
        if (iotOp.isOpCommEnable()) {
            showLoading();
            if (hasSceneCommand(mode)) {
                if (sub instanceof SubModeScenesV2) {
                    SubModeScenesV2 sceneMode = (SubModeScenesV2) sub;
                    iotOp.writeCmd(sceneMode.buildCmd());
                }
            }
        }
    }

    /**
     * Inserts the view into the percent layout directly below the view with id locId. The sixth
     * argument becomes the top margin and the seventh the bottom margin.
     */
    private void addBelowView(PercentRelativeLayout rl, View view, int locId, int viewHeightPercentage, int viewWidthPercentage, int leftMargin, int topMargin) {
        PercentRelativeLayout.LayoutParams frontLayoutParams = createLayoutParams(viewHeightPercentage, viewWidthPercentage);
        frontLayoutParams.addRule(RelativeLayout.BELOW, locId);
        frontLayoutParams.topMargin = leftMargin;
        frontLayoutParams.bottomMargin = topMargin;
        rl.addView(view, frontLayoutParams);
    }

    private PercentRelativeLayout.LayoutParams createLayoutParams(int viewHeightPercentage, int viewWidthPercentage) {
        return new PercentRelativeLayout.LayoutParams(viewHeightPercentage, viewWidthPercentage);
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey(TAG);
    }

    /**
     * A null mode or null sub-mode counts as having no scene command.
     */
    private boolean hasSceneCommand(Mode mode) {
        boolean b = false;
        if (mode != null) {
            ISubMode subMode = mode.subMode;
            if (subMode != null) {
                if (subMode.subModeCommandType() == 1) {
                    b = true;
                }
            }
        }
        return b;
    }

    @Override
    public void toUpdateAc(@NonNull AppCompatActivity activity) {

    }

    /**
     * Any sub-mode other than a scene is treated as adjustable, so only scenes can disable
     * brightness adjustment in updateUi.
     */
    private boolean isSceneSupported() {
        ISubMode subMode = extState.currentMode.subMode;
        if (subMode instanceof SubModeScenesV2){
            return ((SubModeScenesV2) subMode).isSceneAdjustable();
        }
        return true;
    }


    /**
     * Without a connection the read is skipped silently; the UI then keeps its cached state.
     */
    private void readStatus() {
        if (iotOp.isOpCommEnable()) {
            iotOp.readCmd(new CmdStatus());
        }
    }

    @Override
    public void destroy() {
        // Unregistering first stops new bus events from reaching this object while its views and
        // connection are being torn down.
        if (!destroyed) {
            destroyed = true;
            setEventBusRegistered(false);
            if (timerUi != null) {
                timerUi.destroy();
            }
            if (brightnessUi != null) {
                brightnessUi.destroy();
            }
            if (modeUi != null) {
                modeUi.onDestroy();
            }
            this.activity = null;
            iotOp.destroy();
        }
    }

    /**
     * All routine redraws report their state to the callback; only uiLost redraws without
     * reporting.
     */
    private void refreshUi() {
        updateUi(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClickNewTimer(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickNewTimer()");
        }
        // Passes copies of the cached references for all six timer-related values, so the timer
        // screen opens with what the last status or read delivered.
        NewShowTimerAcV1.start(activity, iotInfo.sku, extState.wakeUpInfo, extState.sleepInfo, extState.timerFirst, extState.timerSecond, extState.timerThird, extState.timerFourth);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent()");
        }
        ISubMode subMode = event.getSubMode();
        Mode mode = new Mode();
        mode.subMode = subMode;
        applyMode(mode);
        // Usage is recorded for any scene choice, even when applyMode sent nothing because there
        // is no connection. For example, scene id 3 records "scene_3" next to the overall "times"
        // counter.
        if (subMode instanceof SubModeScenesV2){
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode","times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode","scene_"+((SubModeScenesV2) subMode).getSceneId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onBrightnessEndEvent() brightness = " + brightness);
        }
        // Without a connection a brightness change is dropped without a toast, unlike the timer,
        // sleep and wake-up handlers.
        if (iotOp.isOpCommEnable()) {
            showLoading();
            CmdBrightness cmdBrightness = new CmdBrightness(brightness);
            iotOp.writeCmd(cmdBrightness);
        }
    }

    @Override
    public void onOffChange() {
        if (iotOp.isOpCommEnable()) {
            showLoading();
            // The command asks for the opposite of the cached power state; iotInfo.open itself
            // changes here only when a later status arrives through cmdOnline.
            CmdTurn cmdTurn = new CmdTurn(!iotInfo.open);
            iotOp.writeCmd(cmdTurn);
        }
    }

    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "uiLost() layoutSuc = " + layoutDone + " ; curUiType = " + curUiType);
        }
        // Only a screen that is currently normal is downgraded to the error state, and the
        // callback is not told. Loading and error states are left as they are.
        if (layoutDone) {
            if (curUiType == 1) {
                curUiType = 2;
                updateUi(false);
            }
        }
    }

    private void showLoading() {
        // The dialog is keyed by TAG, so dismissLoading in updateUi closes it once any reply,
        // failure or error state arrives.
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60000L).setEventKey(TAG).show();
    }

    private void showToast(@StringRes int resId) {
        ToastUtil.getInstance().toast(resId);
    }

    private void setEventBusRegistered(boolean enable) {
        if (enable) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    private void setUiEnabled(boolean enabled) {
        if (enabled) {
            // Enabled panels are fully opaque, and disabled ones are dimmed to 30% alpha.
            timerUi.setEnabledWithAlpha(true, 1);
            brightnessUi.setEnabledWithAlpha(true, 1);
        } else {
            timerUi.setEnabledWithAlpha(false, 0.3f);
            brightnessUi.setEnabledWithAlpha(false, 0.3f);
        }
    }

    private void startOpComm() {
        boolean opCommEnable = iotOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startOpComm() opCommEnable = " + opCommEnable);
        }
        // A live connection is reused and curUiType is kept. Otherwise the screen goes back to
        // loading (-1) until cmdOnline or noConnectIot updates it.
        if (!opCommEnable) {
            curUiType = -1;
            iotOp.beOpComm(iotInfo.sku, iotInfo.device, iotInfo.topic);
        }
        refreshUi();
    }

    private void updateUi(boolean recordUiResult) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkUi() curUiType = " + curUiType);
        }
        // Error state: the panels stay visible but disabled, the mode picker is hidden, and the
        // callback receives 3.
        if (curUiType == 2) {
            timerUi.show2();
            brightnessUi.show2();
            modeUi.hide();
            setUiEnabled(false);
            dismissLoading();
            IUiResult4Iot mUiResult = this.uiResult;
            if (mUiResult != null && recordUiResult) {
                mUiResult.uiResult(3);
            }
        } else if (curUiType == 1) {
            setUiEnabled(true);
            dismissLoading();
            timerUi.show2();
            if (iotInfo.open) {
                brightnessUi.show2();
                brightnessUi.updateProgress(isSceneSupported(), extState.modeType);

                modeUi.show();
                modeUi.setMode(extState.currentMode);
            } else {
                brightnessUi.hide();
                modeUi.hide();
            }
            IUiResult4Iot mUiResult = this.uiResult;
            if (mUiResult != null && recordUiResult) {
                mUiResult.uiResult(2);
            }
        } else {
            timerUi.show2();
            brightnessUi.show2();
            modeUi.hide();
            setUiEnabled(false);
            IUiResult4Iot mUiResult = this.uiResult;
            if (mUiResult != null && recordUiResult) {
                mUiResult.uiResult(1);
            }
        }
    }


}
