/*
 * Drives the control screen of one light over an IoT channel. It builds the effect, timer,
 * brightness and mode panels once, opens communication through an IotOpV1, and turns user actions
 * that arrive on the EventBus into commands written through that channel. Replies come back
 * through the anonymous IIotOpResult, which copies parsed device state into the shared ExtV1
 * status and iotInfo, posts timer, sleep and wake-up events, and calls refreshUi. checkUi then
 * picks each panel's visibility, its alpha and the result code for the host callback from uiType.
 * checkUi dereferences the panels that layout creates, so layout must run first, and destroy
 * unregisters from the bus and releases the panels.
 */
package com.lanronia.bulblightv1.adjust.ui.v1;

import android.app.Activity;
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
import com.lanronia.base2home.iot.AbsCmd;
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
import com.lanronia.base2light.ac.timer.SleepSucEvent;
import com.lanronia.base2light.ac.timer.TimerResultEvent;
import com.lanronia.base2light.ac.timer.UpdateTimeEvent;
import com.lanronia.base2light.ac.timer.WakeupFailEvent;
import com.lanronia.base2light.ac.timer.WakeupSucEvent;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.base2light.ble.v1.AbsMode3UIV1;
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
import com.lanronia.bulblightv1.adjust.Diy;
import com.lanronia.bulblightv1.adjust.Mode;
import com.lanronia.bulblightv1.iot.CmdBrightness;
import com.lanronia.bulblightv1.iot.CmdColor;
import com.lanronia.bulblightv1.iot.CmdModeDiy;
import com.lanronia.bulblightv1.iot.CmdSleep;
import com.lanronia.bulblightv1.iot.CmdStatus;
import com.lanronia.bulblightv1.iot.CmdStatusV1;
import com.lanronia.bulblightv1.iot.CmdTimer;
import com.lanronia.bulblightv1.iot.CmdTurn;
import com.lanronia.bulblightv1.iot.CmdWakeUp;
import com.lanronia.bulblightv1.pact.Support;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.EffectUI;
import com.lanronia.ui.component.NewTimerUI;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UiV1 implements IUi {
    /**
     * Also used as the key for the loading dialog and the DIY guide dialog, so each show call is
     * matched with its hide call through this key.
     */
    private final static String logTag = UiV1.class.getSimpleName();
    /**
     * Receives the result code from checkUi whenever notifyResult is true. It is null-checked
     * before every call.
     */
    private IUiResult4Iot uiResultCallback;
    /**
     * Shared device info. cmdOnline writes versionSoft and open into it, and sku, goodsType,
     * device and topic are read from it when sending commands and opening screens.
     */
    private IotInfo iotInfo;
    private Activity activity;
    /**
     * Last known device state. cmdOnline and cmdRead fill it, checkUi reads it, and it is handed
     * to the timer screen.
     */
    private ExtV1 status = new ExtV1();
    private NewTimerUI timerUi;
    private BrightnessUI brightnessUi;
    private EffectUI effectUi;
    private AbsMode3UIV1 modeUi;
    /**
     * Set by the first layout call so that later calls reuse the panels instead of adding new
     * views. uiLost also checks it before touching the panels.
     */
    private boolean layoutDone;
    /**
     * Set to -1 by startOpComm while the channel is being opened. It becomes 1 when an online
     * message brings a status that parses, and 2 on a disconnecting write failure, on
     * noConnectIot, on an online message whose status does not parse, or through uiLost.
     */
    private int uiType = -1;
    private final IotOpV1 iotOp = new IotOpV1();
    /**
     * Only written on the main thread, inside the handler runnable of onEventDiyModeShowingChange.
     * checkDiyModeInfo hands it to SubModeDiy.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * Makes destroy run its teardown only once.
     */
    private boolean destroyed;
    /**
     * Moves the result of the background subscriber onEventDiyModeShowingChange back onto the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * DIY value sent from the mode-showing path, waiting for its EventDiyApplyResult. It is
     * matched by diyCode and cleared after any result.
     */
    private DiyValue pendingDiyValue;
    /**
     * Every callback ends with refreshUi and a code for EventEffectSquareOpResult. The code is 2
     * after online messages, reads and successful writes, and 3 after write failures and no
     * connection.
     */
    private final IIotOpResult iotOpResult = new IIotOpResult() {
        @Override
        public void cmdOnline(String onlineMsg, String jsonData) {
            // An empty online message leaves version, state and uiType untouched. The UI is still
            // refreshed with whatever uiType already holds.
            if (!TextUtils.isEmpty(onlineMsg)) {
                iotInfo.versionSoft = onlineMsg;
                CmdStatusV1 cmdStatus = CmdStatusV1.parseStatus(jsonData, iotInfo.goodsType);
                if (cmdStatus != null) {
                    iotInfo.open = cmdStatus.on;
                    // The brightness is kept in status.goodsType. checkUi passes that field to
                    // brightnessUi.updateProgress.
                    status.goodsType = cmdStatus.brightness;
                    status.mode = cmdStatus.mode;
                    status.timer1 = cmdStatus.timer1;
                    status.timer2 = cmdStatus.timer2;
                    status.timer3 = cmdStatus.timer3;
                    status.timer4 = cmdStatus.timer4;
                    status.wakeUpInfo = cmdStatus.wakeUp;
                    status.sleepInfo = cmdStatus.sleep;
                    // Pushes the freshly parsed timers, sleep and wake-up values to listeners such
                    // as the timer screen. The first argument is false here, while the matching
                    // posts in cmdRead pass true.
                    TimerResultEvent.postSuccess(false, status.timer1, status.timer2, status.timer3, status.timer4);
                    SleepSucEvent.post(false, status.sleepInfo);
                    WakeupSucEvent.post(false, status.wakeUpInfo);
                }

                // A status that parses marks the device usable (1). A null parse result sends the
                // UI to the same state as a lost connection (2).
                uiType = cmdStatus == null ? 2 : 1;
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void cmdRead(String cmd, String jsonData) {
            // Dispatches on the command name. An unknown name changes nothing but still refreshes
            // the UI and posts code 2.
            if ("brightness".equals(cmd)) {
                ResultBrightness resultBrightness = JsonUtil.fromJson(jsonData, ResultBrightness.class);
                if (resultBrightness != null) {
                    status.goodsType = resultBrightness.getBrightness();
                }
            } else if ("timer".equals(cmd)) {
                ResultNewTimerV1 resultTimer = JsonUtil.fromJson(jsonData, ResultNewTimerV1.class);
                if (resultTimer != null) {
                    List<NewTimerV1> time = resultTimer.getTime();
                    // An empty or missing list keeps the earlier timers and posts no timer event.
                    if (time != null && !time.isEmpty()) {
                        int size = time.size();
                        // Copies the first entries onto timer1 to timer4 in order. Slots past the
                        // list size keep their earlier values. For example, a list of 2 replaces
                        // timer1 and timer2 and leaves timer3 and timer4 as they were, and entries
                        // after the fourth are ignored.
                        if (size > 3) {
                            status.timer1 = time.get(0);
                            status.timer2 = time.get(1);
                            status.timer3 = time.get(2);
                            status.timer4 = time.get(3);
                        } else if (size > 2) {
                            status.timer1 = time.get(0);
                            status.timer2 = time.get(1);
                            status.timer3 = time.get(2);
                        } else if (size > 1) {
                            status.timer1 = time.get(0);
                            status.timer2 = time.get(1);
                        } else {
                            status.timer1 = time.get(0);
                        }
                        TimerResultEvent.postSuccess(true, status.timer1, status.timer2, status.timer3, status.timer4);
                    }
                }
            } else if ("sleep".equals(cmd)) {
                ResultSleep resultSleep = JsonUtil.fromJson(jsonData, ResultSleep.class);
                if (resultSleep != null && resultSleep.getSleep() != null) {
                    SleepInfo sleep = resultSleep.getSleep();
                    // check is run on the value before it is cached and posted, as the sleep set
                    // and update handlers also do.
                    sleep.check();
                    status.sleepInfo = sleep;
                    SleepSucEvent.post(true, sleep);
                }
            } else if ("wakeup".equals(cmd)) {
                ResultWakeUp resultWakeUp = JsonUtil.fromJson(jsonData, ResultWakeUp.class);
                if (resultWakeUp != null && resultWakeUp.getWakeup() != null) {
                    WakeUpInfo wakeUp = resultWakeUp.getWakeup();
                    wakeUp.check();
                    status.wakeUpInfo = wakeUp;
                    WakeupSucEvent.post(true, wakeUp);
                }
            } else if ("color".equals(cmd) || "colorTem".equals(cmd)) {
                // Color and color-temperature replies are both parsed as a state mode, while a
                // mode reply is parsed as a config mode. A null result keeps the previous mode.
                Mode mode = CmdStatusV1.parseStateMode(jsonData, iotInfo.goodsType);
                if (mode != null) {
                    status.mode = mode;
                }
            } else if ("mode".equals(cmd)) {
                Mode mode = CmdStatusV1.parseConfigMode(jsonData, iotInfo.goodsType);
                if (mode != null) {
                    status.mode = mode;
                }
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void cmdWriteFail(boolean disconnect, AbsCmd cmd) {
            // Only a failure that comes with a disconnect changes uiType. Other failures keep the
            // current UI state and only report the failed command.
            if (disconnect) {
                uiType = 2;
            }
            // cmd is dereferenced here, so the caller must always pass the command that failed.
            String cmdName = cmd.getCmd();
            // Failure events for timer, sleep and wake-up are posted with true. The offline checks
            // in the set handlers post them with false. Other command names only get the refresh
            // and code 3.
            if ("timer".equals(cmdName)) {
                TimerResultEvent.postFailure(true);
            } else if ("sleep".equals(cmdName)) {
                SleepFailEvent.post(true);
            } else if ("wakeup".equals(cmdName)) {
                WakeupFailEvent.post(true);
            }
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        @Override
        public void cmdWriteSuc(AbsCmd cmd) {
            // No status is read back here. The refresh uses the cached status as it is.
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void noConnectIot() {
            // Puts the UI in the same state as a disconnect and reports code 3 to the effect
            // square.
            uiType = 2;
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }
    };
    /**
     * True from checkDiyGuide until dismissDiyGuide dispatches the hide event, so the hide event
     * goes out once per showing.
     */
    private boolean guideShowing;

    /**
     * Never reset, so the DIY guide is shown at most once for each UiV1 instance.
     */
    private boolean hadDiyGuide = false;

    public UiV1(IUiResult4Iot uiResultCallback, IotInfo iotInfo) {
        // No views are created here. Building them is left to layout.
        this.uiResultCallback = uiResultCallback;
        this.iotInfo = iotInfo;
    }

    private PercentRelativeLayout.LayoutParams newLayoutParams(int w, int h) {
        return new PercentRelativeLayout.LayoutParams(w, h);
    }

    /**
     * The isRegistered checks let layout and destroy be called repeatedly. EventBus throws when
     * the same subscriber is registered twice.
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
    public void toUpdateAc(@NonNull AppCompatActivity activity) {

    }

    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout base, int belowId) {
        // Each call registers with the bus, rebinds the activity, reattaches the op result,
        // restarts communication if needed and asks for the DIY groups again. Only the first call
        // builds the panels.
        registerEventBus(true);
        this.activity = activity;
        if (!layoutDone) {
            layoutDone = true;

            int timerId = 100;
            int brightnessId = 101;
            int ctrlId = 102;
            int modeBanner = 103;
            int effectId = 104;
            int saleId = 105;
            int[] ids = {timerId, brightnessId, ctrlId, modeBanner, effectId, saleId};

            effectUi = new EffectUI(activity);
            View effectView = effectUi.getRootView();
            effectView.setId(effectId);
            // Panels are chained top to bottom with RelativeLayout.BELOW: effect below belowId,
            // then timer, brightness and mode. Top margins scale with screen width. On a 1080 px
            // screen, 1080 * 16 / 750 gives 23 px here, and 1080 * 5 / 375 gives 14 px for the
            // others, since integer division drops the fraction.
            addUiView(base, effectView, belowId, effectUi.getHeight(), effectUi.getWidth(), AppUtil.getScreenWidth() * 16 / 750, 0);

            timerUi = new NewTimerUI(activity);
            View timerView = timerUi.getRootView();
            timerView.setId(timerId);
            addUiView(base, timerView, effectView.getId(), timerUi.getHeight(), timerUi.getWidth(), AppUtil.getScreenWidth() * 5 / 375, 0);

            brightnessUi = new BrightnessUI(activity, 100, 1, false);
            View brightnessView = brightnessUi.getRootView();
            brightnessView.setId(brightnessId);
            addUiView(base, brightnessView, timerView.getId(), brightnessUi.getHeight(), brightnessUi.getWidth(), AppUtil.getScreenWidth() * 5 / 375, 0);

            modeUi = new ModeUiV1(activity, iotInfo.sku, iotInfo.goodsType);
            View modeView = modeUi.getFucView();
            modeView.setId(modeBanner);
            addUiView(base, modeView, brightnessView.getId(), modeUi.getWidth(), modeUi.getHeight(), AppUtil.getScreenWidth() * 5 / 375, 0);


        }
        // Re-set on every layout so replies from iotOp reach this instance's callbacks before
        // communication starts.
        iotOp.setOpResult(this.iotOpResult);
        startOpComm();
        // Triggers onEventDiyModeShowingChange, which loads the DIY groups in the background and
        // then refreshes the UI on the main thread.
        EventDiyModeShowingChange.post();
    }

    private void addUiView(PercentRelativeLayout base, View ui, int belowId, int w, int h, int marginTop, int marginBottom) {
        // The given rule, margins and size are applied to base as a child of the percent layout.
        PercentRelativeLayout.LayoutParams lp = newLayoutParams(w, h);
        lp.addRule(RelativeLayout.BELOW, belowId);
        lp.topMargin = marginTop;
        lp.bottomMargin = marginBottom;
        base.addView(ui, lp);
    }

    @Override
    public boolean isSupportProtocol(int version, int subVersion) {
        // Only goods type 9 is accepted. After that, any protocol in Support.protocols that
        // matches both version numbers is enough.
        if (9 != iotInfo.goodsType) {
            return false;
        }
        for (Protocol protocol : Support.protocols) {
            if (protocol.matches(version, subVersion)) {
                return true;
            }
        }
        return false;
    }

    private void startOpComm() {
        // If the channel is already open, uiType keeps its last value. Otherwise uiType is reset
        // to -1 and the channel is opened with the device's sku, device and topic, so the refresh
        // shows the waiting state until a reply arrives.
        boolean opCommEnable = iotOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "startOpComm() opCommEnable = " + opCommEnable);
        }
        if (!opCommEnable) {
            uiType = -1;
            iotOp.beOpComm(iotInfo.sku, iotInfo.device, iotInfo.topic);
        }
        refreshUi();
    }

    private void refreshUi() {
        checkUi(true);
    }

    /**
     * notifyResult is false only from uiLost, so the host is not told about a state change it
     * caused. uiType 2 greys out the panels and reports 3. uiType 1 enables them and reports 2.
     * Any other value, such as -1, greys them and reports 1 but does not hide the loading dialog.
     */
    private void checkUi(boolean notifyResult) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "checkUi() curUiType = " + uiType);
        }

        if (uiType == 2) {
            timerUi.show2();
            brightnessUi.show2();
            effectUi.show2();
            modeUi.hide();
            setUiAlpha(false);
            hideLoading();
            if (uiResultCallback != null && notifyResult) {
                uiResultCallback.uiResult(3);
            }
            dismissDiyGuide(); //直接关闭提示框
        } else if (uiType == 1) {
            hideLoading();
            timerUi.show2();
            effectUi.show2();
            setUiAlpha(true);
            // The brightness and mode panels appear only while the light is on. checkDiyMode runs
            // before modeUi.setMode so that a DIY sub mode already has its groups and value key
            // when the mode panel shows it.
            if (iotInfo.open) {
                brightnessUi.show2();
                brightnessUi.updateProgress(true, status.goodsType);
                checkDiyMode(status.mode);
                checkDiyGuide();
                modeUi.show();
                modeUi.setMode(status.mode);
            } else {//关闭提示框
                dismissDiyGuide();
                brightnessUi.hide();
                modeUi.hide();
            }

            if (uiResultCallback != null && notifyResult) {
                uiResultCallback.uiResult(2);
            }
        } else {
            timerUi.show2();
            brightnessUi.show2();
            effectUi.show2();
            modeUi.hide();
            setUiAlpha(false);
            dismissDiyGuide(); //直接关闭提示框
            if (uiResultCallback != null && notifyResult) {
                uiResultCallback.uiResult(1);
            }
        }
    }

    private void setUiAlpha(boolean enabled) {
        // Disabled panels are drawn at 0.3 alpha and enabled ones at 1.0. The mode panel is not
        // included here because checkUi shows or hides it instead.
        float alpha = !enabled ? 0.3f : 1.0f;
        timerUi.setEnabledWithAlpha(enabled, alpha);
        brightnessUi.setEnabledWithAlpha(enabled, alpha);
        effectUi.setEnabledWithAlpha(enabled, alpha);
    }

    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "uiLost() layoutSuc = " + layoutDone + " ; curUiType = " + uiType);
        }
        // Only a laid-out UI that was usable (1) drops to the disconnected state. Any other state
        // is left as it is, but the guide is dismissed in every case.
        if (layoutDone && uiType == 1) {
            uiType = 2;
            checkUi(false);
        }
        dismissDiyGuide();
    }

    @Override
    public void destroy() {
        // Loading is hidden and the bus unregistered first, so no later event reaches panels that
        // are being released. The activity reference is dropped and the IoT op is destroyed last.
        if (!destroyed) {
            hideLoading();
            destroyed = true;
            registerEventBus(false);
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
            activity = null;
            iotOp.destroy();

            dismissDiyGuide();

        }
    }

    @Override
    public void onOffChange() {
        // Sends the opposite of iotInfo.open. This class writes iotInfo.open only in cmdOnline, so
        // the flag stays as it was after a successful write until a new online status arrives.
        // Nothing is sent and no toast is shown while the channel is closed.
        if (iotOp.isOpCommEnable()) {
            showLoading();
            CmdTurn cmdTurn = new CmdTurn(!iotInfo.open);
            iotOp.writeCmd(cmdTurn);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent changeModeEvent) {

        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onChangeModeEvent()");
        }
        ISubMode subModeCall = changeModeEvent.getSubMode();
        boolean changeDiyMode = changeDiyMode(subModeCall);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
        }
        // DIY selections are fully handled by changeDiyMode, so no Mode is built for them.
        if (changeDiyMode) {
            return;
        }
        Mode mode = new Mode();
        mode.subMode = subModeCall;
        applyMode(mode);
        // Scene usage is recorded after applyMode, whether or not a command could be written.
        if (subModeCall instanceof SubModeScenesV1) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenesV1) subModeCall).getSceneId());
        }
    }

    private boolean changeDiyMode(ISubMode subMode) {
        // Any SubModeDiy is consumed here and returns true. The last applied DIY value is looked
        // up by the key that checkDiyModeInfo stored on the sub mode, and it is passed to
        // Util4Diy.applyDiy.
        if (subMode instanceof SubModeDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            //查找上次应用的diy任务码
            String diyValueKey = ((SubModeDiy) subMode).getDiyValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }
            DiyValue defaultValue;
            List<Integer> diyCodes = null;
            // Without an account token, diyCodes stays null, so the lookup runs without a list of
            // codes shown in DIY mode.
            if (hadToken) {
                diyCodes = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(iotInfo.sku, iotInfo.goodsType);
            }

            defaultValue = DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport(), diyValueKey, diyCodes, 0);//控制灯 ic== 0

            Util4Diy.applyDiy(defaultValue);
            return true;
        } else {
            return false;
        }
    }


    private void applyMode(Mode mode) {
        // A command is written only when the channel is open and the sub mode's command type
        // matches its class: type 1 with SubModeScenesV1 builds a scene command, and type 2 with
        // SubModeColor builds a color command.
        ISubMode subModeCall = mode.subMode;
        if (iotOp.isOpCommEnable()) {
            showLoading();
            if (isScenesMode(mode) && subModeCall instanceof SubModeScenesV1) {
                SubModeScenesV1 subModeScenes = (SubModeScenesV1) subModeCall;
                iotOp.writeCmd(subModeScenes.buildCmd());
            } else if (isColorMode(mode) && subModeCall instanceof SubModeColor) {
                SubModeColor subModeColor = (SubModeColor) subModeCall;
                iotOp.writeCmd(subModeColor.getColorCmd());
            }
        }
    }

    private boolean isColorMode(Mode mode) {
        // A null mode or a null sub mode is treated as not a color mode.
        if (mode != null) {
            if (mode.subMode != null) {
                return mode.subMode.subModeCommandType() == 2;
            }
        }
        return false;
    }

    private boolean isScenesMode(Mode mode) {
        if (mode != null) {
            if (mode.subMode != null) {
                return mode.subMode.subModeCommandType() == 1;
            }
        }
        return false;
    }

    private void readStatus() {
        // Skipped silently while the channel is closed. The reply is delivered to iotOpResult.
        if (iotOp.isOpCommEnable()) {
            CmdStatus cmdStatus = new CmdStatus();
            iotOp.readCmd(cmdStatus);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        int brightness = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onBrightnessEndEvent() brightness = " + brightness);
        }
        // The slider value is sent as given. The brightness shown is only updated when a status or
        // brightness reply comes back.
        if (iotOp.isOpCommEnable()) {
            showLoading();
            CmdBrightness cmdBrightness = new CmdBrightness(brightness);
            iotOp.writeCmd(cmdBrightness);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClickNewTimer(NewTimerUI.NewTimerClickEvent timerClickEvent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onClickNewTimer()");
        }
        // Opens the timer screen with the cached values, including while offline, so it may show
        // the values from before the disconnect.
        NewShowTimerAcV1.start(activity, iotInfo.sku, status.wakeUpInfo, status.sleepInfo, status.timer1, status.timer2, status.timer3, status.timer4);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 event) {
        // The event's index selects which of the device's timer groups CmdTimer writes.
        int group = event.getIndex();
        NewTimerV1 info = event.getTimer();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onNewTimerSetEventV1() group = " + group);
        }
        if (iotOp.isOpCommEnable()) {
            info.check();
            CmdTimer cmdTimer = new CmdTimer(group, info);
            iotOp.writeCmd(cmdTimer);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            TimerResultEvent.postFailure(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSleepSetEvent(NewSleepSetEvent event) {
        SleepInfo info = event.getSleepInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onNewSleepSetEvent() info = " + info.toString());
        }
        if (iotOp.isOpCommEnable()) {
            // Turning sleep on while the light is off is rejected locally with a toast and a
            // failure event. Turning it off is always sent while the channel is open.
            if (event.getOn() && !iotInfo.open) {
                showToast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
            } else {
                info.check();
                CmdSleep cmdSleep = new CmdSleep(info);
                iotOp.writeCmd(cmdSleep);
            }
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            SleepFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleepUpdate(EventSleepUpdate eventSleepUpdate) {
        SleepInfo sleepInfo = eventSleepUpdate.getSleepInfo();
        // getSleepInfo must not return null here. The value is cached first, then a full status
        // read is requested so the rest of the state follows.
        sleepInfo.check();
        status.sleepInfo = sleepInfo;
        readStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent event) {
        // Unlike sleep, a wake-up setting is sent whether the light is on or off.
        WakeUpInfo info = event.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onNewWakeupSetEvent() info = " + info.toString());
        }
        if (iotOp.isOpCommEnable()) {
            info.check();
            CmdWakeUp cmdWakeUp = new CmdWakeUp(info);
            iotOp.writeCmd(cmdWakeUp);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            WakeupFailEvent.post(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent timeEvent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onUpdateTimeEvent()");
        }
        readStatus();
    }

    private void showToast(@StringRes int resId) {
        ToastUtil.getInstance().toast(resId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEvent2AcDiyGroup icNum = " + 0);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEvent2AcDiyGroup()");
        }
        // Opens the DIY group screen for this device with the same DiySupportV1 used elsewhere,
        // passing 0 and true.
        AcDiyGroup.start(activity, iotInfo.sku, iotInfo.goodsType, getDiySupport(), 0, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent clickEvent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEffectClickEvent()");
        }
        EffectCodes effectCodes = getDiySupport().effectCodes;
        // The effect screen gets the plain and mixed code sets from this device's DIY support.
        DiyEffectCodeSet diyEffectCodeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        EffectAc.start(activity, iotInfo.goodsType, iotInfo.sku, diyEffectCodeSet, false, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onModeV1Event()");
        }
        applyMode(mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDiyApply(EventDiyApply eventDiyApply) {
        // Returns right after a write while the channel is open. When it is closed, a toast is
        // shown and a failure result is posted. Unlike the mode-showing path, no pending value or
        // loading dialog is set.
        DiyProtocol diyProtocol = eventDiyApply.getProtocol();
        boolean applyDiyV0 = sendDiyCmd(diyProtocol);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventDiyApply() applyDiyV0 = " + applyDiyV0);
        }
        if (!applyDiyV0) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect colorEffect) {
        boolean result;
        if (iotOp.isOpCommEnable()) {
            result = setColors(colorEffect.colorSet);
            EventEffectSquareOpResult.postCode(result ? 6 : 0);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    private boolean setColors(int[] colorSet) {
        // Only a single color is supported. For example, a set with one entry writes a CmdColor
        // with it and returns true, while a set of two is logged and returns false. A null or
        // empty set returns false without logging.
        if (colorSet == null || colorSet.length == 0) {
            return false;
        }
        int len = colorSet.length;
        len = colorSet.length == 0x01 ? 0x01 : len;
        if (len == 0x01) {
            CmdColor cmdColor = new CmdColor(colorSet[0]);
            iotOp.writeCmd(cmdColor);
            return true;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.e(logTag, "颜色数量不支持:" + len);
        }
        return false;
    }

    /**
     * The return value only tells whether the command was handed to the channel, not whether the
     * device applied it.
     */
    private boolean sendDiyCmd(@NonNull DiyProtocol diyProtocol) {
        if (iotOp.isOpCommEnable()) {
            CmdModeDiy cmdModeDiy = new CmdModeDiy(diyProtocol);
            iotOp.writeCmd(cmdModeDiy);
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp eventDiyEffectOp) {
        int opType = eventDiyEffectOp.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventDiyEffectOp() opType = " + opType);
        }
        checkDiyMode(status.mode);
    }

    //diymode  ui特殊处理
    private void checkDiyMode(AbsMode mode) {
        // No mode is cached before the first status or mode reply, so there is nothing to update
        // yet.
        if (mode == null) {
            return;
        }
        ISubMode subModeCall = mode.subMode;
        if (subModeCall instanceof SubModeDiy) {
            //需要检测diy任务列表是否变化
            SubModeDiy subModeDiy = (SubModeDiy) subModeCall;
            checkDiyModeInfo(subModeDiy);
        }
    }

    private void checkDiyModeInfo(SubModeDiy subModeDiy) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "checkDiyModeInfo()");
        }
        if (subModeDiy == null) {
            return;
        }
        // Gives the sub mode the current group list and a value key built from the sku and its diy
        // code. changeDiyMode later reads that key to find the value to apply.
        subModeDiy.setDiyGroups(diyGroups);
        int diyCode = subModeDiy.getDiyCode();
        String lastDiyApplyKey = Diy.getEffectCode(iotInfo.sku, diyCode);

        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "checkDiyMode() lastDiyApplyKey = " + lastDiyApplyKey);
        }
        subModeDiy.setDiyValueKey(lastDiyApplyKey);
    }

    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        // The guide is shown only once per instance and only for a non-null mode panel. Its mode
        // count is passed along so the guide can follow the panel's modes.
        if (hadDiyGuide) {
            return;
        }
        final AbsMode3UIV1 checkModeUI = modeUi;
        if (checkModeUI != null) {
            hadDiyGuide = true;
            guideShowing = true;
            Util4Diy.showDiyGuideByMode(activity, logTag, checkModeUI.getModeNum());
        }
    }

    private void dismissDiyGuide() {
        // Hiding is dispatched only if this instance marked a guide as showing, so repeated calls
        // from checkUi, uiLost and destroy send at most one hide event.
        if (guideShowing) {
            guideShowing = false;
            GuideDialog.dispatchHideEvent(logTag);
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult eventDiyApplyResult) {
        int code = eventDiyApplyResult.getCode();
        boolean result = eventDiyApplyResult.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventDiyApplyResult() result = " + result + " ; diyCode = " + code);
        }
        if (pendingDiyValue != null && pendingDiyValue.diyCode == code) {
            if (result) {
                //保存该任务码key
                String lastDiyValueKey = pendingDiyValue.getDiyValueKey();
                LastDiyConfig.read().saveLastDiyValueKey(iotInfo.sku, lastDiyValueKey, code, DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode));
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        pendingDiyValue = null;
    }

    private DiySupportV1 getDiySupport() {
        // Every DIY path in this class uses the same support object from Diy.
        return Diy.getSupport();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing eventDiyApplyInModeShowing) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventDiyApplyInModeShowing()");
        }
        // A null protocol is ignored and leaves any earlier pending value in place. The pending
        // value is set before sending so that the result handler can match it. If the channel is
        // closed, it stays set until the next result arrives.
        DiyProtocol diyProtocol = eventDiyApplyInModeShowing.getProtocol();
        if (diyProtocol != null) {
            pendingDiyValue = eventDiyApplyInModeShowing.getDiyValue();
            boolean applyDiyV0 = sendDiyCmd(diyProtocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyDiyV0);
            }
            if (applyDiyV0) {
                showLoading();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange eventDiyModeShowingChange) {
        List<DiyGroup> newGroups = new ArrayList<>();
        DiyModeShowingConfig diyShowingConfig = DiyModeShowingConfig.read();
        List<Integer> diyCodes = diyShowingConfig.queryDeviceInDiyModeShowing(iotInfo.sku, iotInfo.goodsType);
        boolean isEmpty = diyCodes == null || diyCodes.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        }
        if (isEmpty) {
            newGroups.clear();
        } else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "onEventDiyModeShowingChange() hadToken = " + hadToken);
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
        // The swap and the refresh run together on the main looper, so checkUi never sees a
        // half-filled diyGroups.
        handler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroups.clear();
                diyGroups.addAll(newGroups);
                refreshUi();
            }
        });
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    private void showLoading() {
        // Needs a live activity, so it is only called from handlers that run while the UI is laid
        // out. The delay argument is 60 * 1000 = 60000 ms, and the event key lets hideLoading
        // close this dialog.
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60 * 1000L).setEventKey(logTag).show();
    }

    private void hideLoading() {
        // Closes the loading dialog opened with this class's key. It is called from checkUi and
        // destroy.
        LoadingDialog.hideByKey(logTag);
    }

}
