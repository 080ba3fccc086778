/*
 * Drives the control screen for one Bluetooth light. It builds the effect, timer, brightness and
 * mode panels and sends user actions to the device through a BleOpV1 command channel. It reacts to
 * EventBus events from those panels and from other screens. The connection state is held in
 * uiType, which the BleOpV1 callbacks set to 1 or 2 and startOpComm resets to -1. checkUi maps
 * that state to which panels are visible and to the code reported to the host. Device readings
 * reach the panels through an ExtV1 object that this class shares with BleOpV1.
 */
package com.lanronia.pact_tvlightv3.adjust.v1;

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
import com.lanronia.base2light.ac.timer.TimerResultEvent;
import com.lanronia.base2light.ac.timer.UpdateTimeEvent;
import com.lanronia.base2light.ac.timer.WakeupFailEvent;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14DiyTemplate;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.MultiDiyGraffitiController;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.base2light.ble.controller.NewTimerV1Controller;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.SyncTimeController;
import com.lanronia.base2light.ble.controller.SyncTimeInfo;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.base2light.ble.mic.controller.EventMicPause;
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
import com.lanronia.pact_tvlightv3.R;
import com.lanronia.pact_tvlightv3.adjust.Diy;
import com.lanronia.pact_tvlightv3.ble.Mode;
import com.lanronia.pact_tvlightv3.ble.ModeController;
import com.lanronia.pact_tvlightv3.ble.SingleLightController;
import com.lanronia.pact_tvlightv3.ble.SubModeColor;
import com.lanronia.pact_tvlightv3.ble.SubModeMusic;
import com.lanronia.pact_tvlightv3.ble.SubModeNewDiy;
import com.lanronia.pact_tvlightv3.ble.SubModeScenes;
import com.lanronia.pact_tvlightv3.ble.SwapLightController;
import com.lanronia.pact_tvlightv3.ble.SwapLightEvent;
import com.lanronia.pact_tvlightv3.ble.SwapLightResult;
import com.lanronia.pact_tvlightv3.pact.Support;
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
 * Expects bleInfo to be a BleInfoV1, because several methods cast it to that type to read the two
 * channel flags open1 and open2. layout must run before any refresh, since checkUi calls the
 * panels without null checks.
 */
public class UiV1 implements IUi, IUiV1 {
    private static final String TAG = "UiV1";

    //region UI
    private NewTimerUI timerUi;
    private BrightnessUI brightnessUi;
    private EffectUI effectUi;
    /**
     * Created once in layout as a ModeUiV1.
     */
    private AbsMode4UIV1 modeUi;
    //endregion

    private BleOpV1 bleOp;
    /**
     * The same instance is given to BleOpV1 in the constructor. Brightness, timer, wake-up and
     * sleep data read from it here come from that shared object.
     */
    private ExtV1 ext = new ExtV1();
    /**
     * -1 while the channel is being opened, 1 after infoOver, 2 after noConnect or uiLost. checkUi
     * branches on this value.
     */
    private int uiType = -1;
    /**
     * Set just before a DIY apply is sent from mode showing. onEventDiyApplyResult matches an
     * incoming result against its diyCode, then clears it.
     */
    private DiyValue lastDiyValue;
    private boolean layoutSuc;
    /**
     * Once true, destroy does nothing again and checkUi returns at once.
     */
    private boolean destroyed;
    private boolean diyGuideShowing;
    /**
     * Only changed on the main thread, inside the runnable posted by onEventDiyModeShowingChange.
     * checkDiyModeInfo hands this same list object to the DIY sub-mode.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    private Activity activity;
    /**
     * Set by onEventSwitchMicPickUpType and cleared at the end of every checkUi. A switch request
     * therefore affects only the next refresh.
     */
    private boolean micPickUpSwitching;
    private BleInfo bleInfo;
    private IUiResult4Ble uiResult;
    /**
     * Used to move results computed on the EventBus background thread back onto the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Callbacks from BleOpV1, attached in layout. Each one that ends an operation hides the
     * loading dialog, refreshes the panels and posts a result code to the effect square: 2 for
     * success, 3 for failure.
     */
    private final IBleOpResult bleOpResult = new IBleOpResult() {
        @Override
        public void bleWrite(byte command, boolean isSuc) {
            dismissLoading();
            refreshUi();
            EventEffectSquareOpResult.postCode(isSuc ? 2 : 3);
        }

        @Override
        public void onOffChange() {
            // A power change from the device side shows the dialog. The next bleWrite callback
            // hides it again.
            showLoading();
        }

        @Override
        public void noConnect() {
            // Marks the device as disconnected. In the refresh that follows, checkUi hides every
            // panel and tears down bleOp.
            uiType = 2;
            dismissLoading();
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        @Override
        public void infoOver() {
            // Device info has been read, so the panels can show the connected state.
            uiType = 1;
            dismissLoading();
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }
    };

    /**
     * Only stores references and builds bleOp. Views and EventBus registration wait until layout,
     * which needs an activity.
     */
    public UiV1(IUiResult4Ble uiResult, BleInfo bleInfo) {
        this.uiResult = uiResult;
        this.bleInfo = bleInfo;
        // bleOp fills ext with values it reads, and the panels later read ext for display.
        this.bleOp = new BleOpV1(bleInfo, ext);
    }


    private void dismissLoading() {
        // Hides only the dialog created with TAG as its event key in showLoading.
        LoadingDialog.hideByKey(TAG);
    }

    private void showToast(@StringRes int resId) {
        ToastUtil.getInstance().toast(resId);
    }

    /**
     * Registration is checked first, because EventBus throws when the same subscriber is
     * registered twice. layout may run more than once.
     */
    private void registerEventBus(boolean enable) {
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

    /**
     * 同步时间
     */
    private void syncTime() {
        // Does nothing while the command channel is closed; no error is shown.
        if (bleOp.isOpCommEnable()) {
            SyncTimeInfo syncTimeInfo = SyncTimeInfo.now();
            // All four controllers go to executeOp in one batch. Device time is set first, then
            // the timer, wake-up and sleep controllers follow in that order.
            AbsSingleController[] controllers = new AbsSingleController[4];
            controllers[0] = new SyncTimeController(syncTimeInfo.hour, syncTimeInfo.minute,
                    syncTimeInfo.second, syncTimeInfo.weekday);
            controllers[1] = new NewTimerV1Controller(255);
            controllers[2] = new WakeUpController();
            controllers[3] = new SleepController();
            bleOp.executeOp(controllers);
        }
    }

    private void showLoading() {
        // 60 * 1000L is 60 000 ms. The event key TAG lets dismissLoading find this dialog again.
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60 * 1000L)
                .setEventKey(TAG)
                .show();
    }


    @Override
    public void destroy() {
        // Guard so a second destroy call does not unregister or destroy the panels twice.
        if (destroyed) return;
        destroyed = true;
        dismissLoading();
        registerEventBus(false);
        bleOp.destroy();
        // Dropping the activity reference means later panel events that pass activity, such as
        // onClickNewTimer, receive null.
        activity = null;//解除内存泄露
        // Each panel is null-checked because destroy may run before layout has created them.
        if (timerUi != null) timerUi.destroy();
        if (brightnessUi != null) brightnessUi.destroy();
        if (modeUi != null) modeUi.onDestroy();
        if (effectUi != null) effectUi.destroy();
        dismissGuide();
    }

    /**
     * Returns true on the first entry of Support.protocols that matches both version and type. An
     * empty list gives false.
     */
    @Override
    public boolean isSupportProtocol(int version, int type) {
        for (Protocol protocol : Support.protocols) {
            if (protocol.matches(version, type))
                return true;
        }
        return false;
    }

    @Override
    public void layout(@NonNull AppCompatActivity activity, @NonNull PercentRelativeLayout layout, int lastViewId) {
        // Registration, the support report and the activity reference are refreshed on every call.
        // Only view creation is one-time.
        registerEventBus(true);
        reportSupport();
        this.activity = activity;
        // layoutSuc keeps repeated layout calls from adding a second set of panels to the same
        // parent.
        if (!layoutSuc) {
            layoutSuc = true;
            // Each panel gets its id before the next one is added, because the BELOW rule of the
            // next panel refers to that id. The chain is: effect below lastViewId, then timer,
            // then brightness, then mode.
            int[] viewIds = new int[]{100, 101, 102, 103, 104, 105};
            effectUi = new EffectUI(activity);
            View effectView = effectUi.getRootView();
            effectView.setId(viewIds[4]);
            // Top margin scales with screen width. On a 1080 px wide screen, 1080 * 16 / 750 = 23
            // px after integer division.
            addLayoutBelow(layout, effectView, lastViewId,
                    effectUi.getHeight(),
                    effectUi.getWidth(),
                    AppUtil.getScreenWidth() * 16 / 750,
                    0);
            //-----------
            timerUi = new NewTimerUI(activity);
            // On a 1080 px screen the 5 / 375 margin used here and below works out to 1080 * 5 /
            // 375 = 14 px.
            View timerView = timerUi.getRootView();
            timerView.setId(viewIds[0]);
            addLayoutBelow(layout, timerView, effectView.getId(),
                    timerUi.getHeight(),
                    timerUi.getWidth(),
                    AppUtil.getScreenWidth() * 5 / 375, //margin
                    0);
            //-----------
            brightnessUi = new BrightnessUI(activity, 254, 20, true);
            View brightnessView = brightnessUi.getRootView();
            brightnessView.setId(viewIds[1]);
            addLayoutBelow(layout, brightnessView, timerView.getId(),
                    brightnessUi.getHeight(),
                    brightnessUi.getWidth(),
                    AppUtil.getScreenWidth() * 5 / 375, //margin
                    0);
            //-----------
            modeUi = new ModeUiV1(activity, bleInfo.sku, bleInfo.device, bleInfo.goodsType);
            View modeView = modeUi.getFucView();
            modeView.setId(viewIds[3]);
            addLayoutBelow(layout, modeView, brightnessView.getId(),
                    modeUi.getWidth(),
                    modeUi.getHeight(),
                    AppUtil.getScreenWidth() * 5 / 375, //margin
                    0);
        }
        // The callbacks are attached before startOpComm, so results of the opening connection
        // reach bleOpResult.
        bleOp.setOpResult(bleOpResult);
        startOpComm();
        // Posting this event makes onEventDiyModeShowingChange load the DIY groups for this device
        // right after layout.
        EventDiyModeShowingChange.post();
    }

    /**
     * Asks for the opposite of the cached power state in bleInfo.open. The loading dialog stays up
     * until a bleWrite callback.
     */
    @Override
    public void onOffChange() {
        if (bleOp.isOpCommEnable()) {
            showLoading();
            boolean opOn = !bleInfo.open;
            SwitchController controller = new SwitchController(opOn);
            bleOp.executeOp(controller);
        }
    }

    @Override
    public void onOffSubChange(int index) {
        if (bleOp.isOpCommEnable()) {
            showLoading();
            // Flips only the tapped channel and keeps the other as it is. Example: index 0 with
            // open1 = true and open2 = true gives open1 = false and open2 = true.
            BleInfoV1 info = (BleInfoV1) bleInfo;
            boolean open1 = (index == 0) != info.open1;
            boolean open2 = (index == 1) != info.open2;
            // When the command will turn both channels off, a mic pause is posted before the
            // switch is sent.
            if (!open1 && !open2)
                EventMicPause.post();
            SingleLightController controller = new SingleLightController(open1, open2);
            bleOp.executeOp(controller);
        }
    }

    /**
     * Called when the host loses the device. Only a connected state (uiType 1) drops to 2. A panel
     * in any other state is left alone.
     */
    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "uiLost() layoutSuc = " + layoutSuc + " ; curUiType = " + uiType);
        }
        if (layoutSuc && uiType == 1) {
            uiType = 2;
            // upload is false here, so the panels hide but no result code goes back to uiResult.
            checkUi(false);
        }
        dismissGuide();
    }

    private void startOpComm() {
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startOpComm() opCommEnableBle = " + opCommEnable);
        }
        // Only opens a new channel when none is usable. uiType -1 makes the refresh below hide all
        // panels and report code 1.
        if (!opCommEnable) {
            uiType = -1;
            BluetoothDevice device = null;
            // The device may stay null when there is no host callback. It is passed to beOpComm as
            // is.
            if (uiResult != null) {
                device = uiResult.getCurBluetoothDevice();
            }
            bleOp.beOpComm(device);
        }
        refreshUi();
    }

    private void refreshUi() {
        checkUi(true);
    }


    //rgb mode,diy color
    private boolean applyColors(int[] colors) {
        // Accepts one or two colors. null, empty, or three or more colors return false, and the
        // caller reports that as a failed apply.
        if (colors == null || colors.length == 0) return false;
        int length = colors.length;
        if (length == 1 || length == 2) {
            boolean single = colors.length == 1;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onMicSetRgbController:" + single + BleUtil.bytesToHex(UtilColor.toRgbBytes(colors[0])));
            }
            // One color becomes a single color-mode command. Two colors go through
            // SubModeColor.createControllers and are sent as a batch.
            if (single) {
                Mode mode = new Mode();
                mode.subMode = SubModeColor.ofColor(colors[0]);
                ModeController controller = new ModeController(mode);
                bleOp.executeOp(controller);
            } else {
                ModeController[] controller = SubModeColor.createControllers(colors);
                bleOp.executeOp(controller);
            }
            return true;
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "颜色数量不支持:" + length);
            }
            return false;
        }
    }

    /**
     * This and the next two apply methods return false without sending when the channel is closed,
     * so callers can report the failure.
     */
    private boolean applyDiyProtocol(@NonNull DiyProtocol protocol) {
        if (bleOp.isOpCommEnable()) {
            MultipleDiyController controller = new MultipleDiyController(protocol);
            bleOp.executeMultiOp(controller);
            return true;
        }
        return false;
    }

    private boolean applyDiyTemplate(@NonNull DiyTemplate template) {
        if (bleOp.isOpCommEnable()) {
            int diyCode = template.diyCode;
            int effectCode = template.templateCode;
            String effectProtocol = template.effectStr;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyTemplate() diyCode = " + diyCode
                        + " ; templateCode = " + effectCode
                        + " ; effectStr = " + effectProtocol);
            }
            // The template code, DIY code and effect string are parsed into a multi-packet
            // controller, which is sent with executeMultiOpV1.
            AbsMultipleControllerV14DiyTemplate controller = ScenesOp.parseDiyTemplate2(effectCode, diyCode, effectProtocol);
            bleOp.executeMultiOpV1(controller);
            return true;
        }
        return false;
    }

    //DIY 涂鸦
    private boolean applyDiyGraffiti(@NonNull DiyGraffitiV2 graffitiV2) {
        // The graffiti is sent as its DIY code plus its serialized bytes.
        if (bleOp.isOpCommEnable()) {
            MultiDiyGraffitiController controller = new MultiDiyGraffitiController(graffitiV2.getDiyCode(), graffitiV2.toBytes());
            bleOp.executeMultiOpV1(controller);
            return true;
        }
        return false;
    }


    //DIY 模式
    private boolean changeDiyMode(ISubMode subMode) {
        // Handles only the new DIY sub-mode. It returns true to tell onChangeModeEvent not to also
        // send the sub-mode as a plain mode.
        if (subMode instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            String lastDiyValueKey = ((SubModeNewDiy) subMode).getDiyValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "changeDiyMode() diyValueKey = " + lastDiyValueKey + " ; hadToken = " + hadToken);
            }
            List<Integer> devicesIds = null;
            // Device ids from the mode-showing config are looked up only when an account token
            // exists. Otherwise null goes to getLastDiyValue.
            if (hadToken) {
                DiyModeShowingConfig diyModeShowingConfig = DiyModeShowingConfig.read();
                devicesIds = diyModeShowingConfig.queryDeviceInDiyModeShowing(bleInfo.sku, bleInfo.goodsType);
            }
            // Chooses the DIY value to apply from the stored key, the token state, the device ids
            // and the IC count.
            DiyValue diyValue = DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport(),
                    lastDiyValueKey, devicesIds, bleInfo.icNum);
            // Sends nothing through bleOp directly; the chosen value is handed to
            // Util4Diy.applyDiy.
            Util4Diy.applyDiy(diyValue);
            return true;
        }
        return false;
    }

    private DiySupportV1 getDiySupport() {
        return Diy.getSupport();
    }

    /**
     * Shows the loading dialog before sending; a bleWrite callback hides it.
     */
    private void executeMode(Mode mode) {
        if (bleOp.isOpCommEnable()) {
            showLoading();
            ModeController controller = new ModeController(mode);
            bleOp.executeOp(controller);
        }
    }


    private void handleChangeMode(ChangeModeEvent event) {
        // This path only acts when the event carries a non-zero color. Without one it sends
        // nothing and leaves the event as is.
        if (!bleOp.isOpCommEnable()) return;
        int color = event.getColor();
        if (color != 0) {
            Mode mode = new Mode();
            mode.subMode = SubModeColor.ofColor(color);
            // The new color sub-mode is saved locally before being sent.
            mode.subMode.saveLocal();
            // A color sub-mode in the event is replaced by this one. onChangeModeEvent then reads
            // the event again and passes it on to executeMode.
            if (event.getSubMode() instanceof SubModeColor) {
                event.setSubMode(mode.subMode);
            }
            ModeController controller = new ModeController(mode);
            // Sent with executeSingleOp and without the loading dialog that executeMode shows.
            bleOp.executeSingleOp(controller);
        }
    }


    /**
     * Only the new DIY sub-mode gets extra data. A null mode or any other sub-mode is left
     * unchanged.
     */
    private void checkDiyMode(AbsMode data) {
        if (data == null) return;
        ISubMode subMode = data.subMode;
        if (subMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) subMode);
        }
    }

    private void checkDiyModeInfo(SubModeNewDiy subMode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyModeInfo()");
        }
        if (subMode == null) return;
        // Passes the shared diyGroups list itself, not a copy. Later group changes therefore show
        // up in this sub-mode.
        subMode.setGroups(diyGroups);
        int lastDiyCode = subMode.getDiyCode();
        // The value key comes from the SKU together with the DIY code the device reported.
        String lastDiyApplyKey = Diy.getEffectCode(bleInfo.sku, lastDiyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyMode() lastDiyApplyKey = " + lastDiyApplyKey);
        }
        subMode.setDiyValueKey(lastDiyApplyKey);
    }

    /**
     * Copies the two channel flags into the sub-mode so the mode panel shows which channels each
     * one affects. A null mode is skipped; other sub-mode types are left unchanged.
     */
    private void fillSubModeState(AbsMode data) {
        if (data == null) return;
        ISubMode subMode = data.subMode;
        byte type = subMode.subModeCommandType();
        // Fails with ClassCastException if bleInfo is not a BleInfoV1.
        BleInfoV1 info = (BleInfoV1) bleInfo;
        // 13: color sub mode, 12: music sub mode
        if (type == 13) {
            // Both flag arrays hold two entries in channel order: open1 first, then open2.
            SubModeColor subModeColor = (SubModeColor) subMode;
            subModeColor.sendFlags = new boolean[]{info.open1, info.open2};
            subModeColor.activeFlags = new boolean[]{info.open1, info.open2};
        } else if (type == 12) {
            SubModeMusic subModeMusic = ((SubModeMusic) subMode);
            subModeMusic.segments = new boolean[]{info.open1, info.open2};
            subModeMusic.colorFlags = new boolean[]{info.open1, info.open2};
        }
    }

    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        // The guide shows at most once per instance. hadDiyGuide stays true even after
        // dismissGuide runs.
        if (hadDiyGuide) return;
        // Without a mode panel the method returns without setting the flag, so a later call can
        // still show the guide.
        if (modeUi != null) {
            hadDiyGuide = true;
            diyGuideShowing = true;
            Util4Diy.showDiyGuideByMode(activity, TAG, modeUi.getModeNum());
        }
    }

    /**
     * Set only in checkDiyGuide.
     */
    private boolean hadDiyGuide = false;


    /**
     * upload decides whether the state code is sent to uiResult. The panels are updated either
     * way.
     */
    private void checkUi(boolean upload) {
        if (destroyed) return;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkUi() curUiType = " + uiType);
        }
        // Disconnected: every panel is hidden and bleOp is destroyed. startOpComm opens a new
        // channel on the next layout. The reported code is 3.
        if (uiType == 2) {
            //noConnect
            effectUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            timerUi.hide();
            dismissLoading();
            bleOp.destroy();
            dismissGuide();
            if (uiResult != null && upload) {
                uiResult.uiResult(3);
            }
        } else if (uiType == 1) {
            //connect
            dismissLoading();
            BleInfoV1 info = (BleInfoV1) bleInfo;
            // Brightness and mode are shown only when the light is on and at least one of the two
            // channels is open. Timer and effect are shown whenever connected.
            boolean hadMode = bleInfo.open && (info.open1 || info.open2);
            timerUi.show2();
            effectUi.show2();
            // Order matters here. checkDiyMode attaches the groups and key, and fillSubModeState
            // sets the channel flags, before the sub-mode reaches the mode panel.
            if (hadMode) {
                brightnessUi.show2();
                brightnessUi.updateProgress(true, ext.brightness);
                checkDiyMode(bleInfo.mode);
                checkDiyGuide();
                fillSubModeState(bleInfo.mode);
                modeUi.show();
                // A pending mic pick-up switch goes through switchMicPickUpType instead of a plain
                // setMode.
                if (micPickUpSwitching) {
                    AbsMicFragmentV4.toggleMicModeByPhone(bleInfo.sku, bleInfo.device);
                    modeUi.switchMicPickUpType(bleInfo.mode);
                } else {
                    modeUi.setMode(bleInfo.mode);
                }
            } else {
                // With no channel lit, the mode panel is hidden, so any DIY guide open over it is
                // closed too.
                dismissGuide();
                brightnessUi.hide();
                modeUi.hide();
            }
            // The reported code is 2 for the connected state.
            if (uiResult != null && upload) {
                uiResult.uiResult(2);
            }
        } else {
            // Any other uiType, including -1 while the channel opens, hides all four panels and
            // reports code 1.
            effectUi.hide();
            timerUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            dismissGuide();
            if (uiResult != null && upload) {
                uiResult.uiResult(1);
            }
        }
        // Cleared on every path, so the switch flag affects at most one refresh.
        micPickUpSwitching = false;
    }


    /**
     * The first argument becomes the layout width and the second the height.
     */
    private PercentRelativeLayout.LayoutParams newLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }

    //add View below the previous view
    private void addLayoutBelow(PercentRelativeLayout parentView, View view, int prevViewId,
                                int height, int width, int marginTop, int marginEnd) {
        // Places the view under prevViewId and sets its top and bottom margins from the last two
        // arguments.
        RelativeLayout.LayoutParams layoutParams = newLayoutParams(height, width);
        layoutParams.addRule(RelativeLayout.BELOW, prevViewId);
        layoutParams.topMargin = marginTop;
        layoutParams.bottomMargin = marginEnd;
        parentView.addView(view, layoutParams);
    }

    /**
     * Sends the hide event only when this instance opened the guide, and clears the flag first.
     */
    private void dismissGuide() {
        if (diyGuideShowing) {
            diyGuideShowing = false;
            GuideDialog.dispatchHideEvent(TAG);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClickNewTimer(NewTimerUI.NewTimerClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickNewTimer()");
        }
        // Opens the timer screen with the wake-up, sleep and four timer values cached in ext. Each
        // timer is converted with NewTimerV1.fromTimer.
        NewShowTimerAcV1.start(activity, bleInfo.sku, ext.wakeUpInfo, ext.sleepInfo,
                NewTimerV1.fromTimer(ext.timer1),
                NewTimerV1.fromTimer(ext.timer2),
                NewTimerV1.fromTimer(ext.timer3),
                NewTimerV1.fromTimer(ext.timer4));

    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent clickSeekBarEvent) {
        int brightness = clickSeekBarEvent.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onBrightnessEndEvent() brightness = " + brightness);
        }
        // A brightness change is sent only while connected. When disconnected it is dropped
        // without a toast.
        if (bleOp.isOpCommEnable()) {
            showLoading();
            BrightnessController brightnessController = new BrightnessController(brightness);
            bleOp.executeOp(brightnessController);
        }
    }


    /**
     * Delivered on the main thread with priority 100, so this handler runs before lower-priority
     * subscribers on the same thread.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        int diyCode = event.getCode();
        boolean isSuc = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyResult() result = " + isSuc + " ; diyCode = " + diyCode);
        }
        // Acts only when the result's code matches the pending value. On success the value key is
        // saved as this SKU's last DIY.
        if (lastDiyValue != null && lastDiyValue.diyCode == diyCode) {
            if (isSuc) {
                String lastDiyApplyKey = lastDiyValue.getDiyValueKey();
                LastDiyConfig.read().saveLastDiyValueKey(bleInfo.sku, lastDiyApplyKey, diyCode, DiyM.instance.getFlagCodeByEffect(lastDiyValue.effectCode));
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        // Cleared on every result, including ones whose code did not match.
        lastDiyValue = null;
    }

    /**
     * Runs on a background thread because it reads several stored configs. Only the final list
     * swap goes back to the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        DiyModeShowingConfig diyModeShowingConfig = DiyModeShowingConfig.read();
        // No device ids in mode showing, or no account token, leaves newGroups empty. The shown
        // DIY groups are then cleared.
        List<Integer> devicesIds = diyModeShowingConfig.queryDeviceInDiyModeShowing(bleInfo.sku, bleInfo.goodsType);
        boolean isEmpty = devicesIds == null || devicesIds.isEmpty();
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
                DiyGroupConfig diyGroupConfig = DiyGroupConfig.read();
                // Asks for the groups shown in mode showing for these device ids; the first
                // argument passed is 0.
                List<DiyGroup> curDiyGroups = diyGroupConfig.getInDiyModeShowingGroups(0, diySupport, devicesIds);
                newGroups.clear();
                if (curDiyGroups != null && !curDiyGroups.isEmpty()) {
                    newGroups.addAll(curDiyGroups);
                }
            }
        }
        // The shared list is changed only inside this posted runnable, so checkUi and the DIY
        // sub-mode never see a half-filled list. CaughtRunnable wraps the body.
        mainHandler.post(new CaughtRunnable() {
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
    public void onEventDiyEffectOp(EventDiyEffectOp diyEffectOp) {
        int opType = diyEffectOp.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyEffectOp() opType = " + opType);
        }
        // Any DIY effect change, whatever its opType, re-attaches the groups and recomputes the
        // value key of the current DIY sub-mode.
        checkDiyMode(bleInfo.mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent()");
        }
        // Runs first, so a color sub-mode in the event may already be replaced before it is read
        // on the next line.
        handleChangeMode(event);
        ISubMode subMode = event.getSubMode();
        //diy model
        boolean changeDiyMode = changeDiyMode(subMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
        }
        // A DIY sub-mode was applied through Util4Diy, so the generic mode send below is skipped.
        if (changeDiyMode) return;
        //other model
        Mode mode = new Mode();
        // Every other sub-mode is sent as a mode with the loading dialog shown.
        mode.subMode = subMode;
        executeMode(mode);
        // Scene use is recorded twice: as a total count and as a count per scene number.
        if (subMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) subMode).getScene());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode modeV1) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onModeV1Event()");
        }
        // A Mode posted on the bus is sent as is, with the loading dialog shown.
        executeMode(modeV1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent effectClickEvent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEffectClickEvent()");
        }
        // The effect screen gets the plain and mixed effect code sets that this device's DIY
        // support provides.
        DiySupportV1 diySupport = getDiySupport();
        EffectCodes effectCodes = diySupport.effectCodes;
        DiyEffectCodeSet effectCodeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(),
                effectCodes.getMixCodeSet());
        EffectAc.start(activity, bleInfo.goodsType, bleInfo.sku, effectCodeSet, true,
                false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup icNum = " + 0);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup()");
        }
        // Opens the DIY group screen; 0 is passed as the fifth argument.
        AcDiyGroup.start(activity, bleInfo.sku, bleInfo.goodsType, getDiySupport(), 0, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventDiyApply event) {
        DiyProtocol protocol = event.getProtocol();
        // A direct DIY apply. Failure shows a connection toast and posts a failure result, so
        // waiting screens can stop waiting.
        boolean result = applyDiyProtocol(protocol);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApply() applyDiyV0 = " + result);
        }
        if (!result) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSwapLightEvent(SwapLightEvent event) {
        // When disconnected, the swap command is not sent and a failed SwapLightResult is posted
        // with both flags false.
        if (bleOp.isOpCommEnable()) {
            bleOp.executeOp(new SwapLightController());
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            SwapLightResult.post(false, false);
        }
    }

    /**
     * Runs on a background thread. A successful version read updates bleInfo and reports mic
     * support again for the new version.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.isSuccess()) {
            bleInfo.versionSoft = event.getSoftVersion();
            reportSupport();
        }
    }

    @Override
    public void toUpdateAc(@NonNull AppCompatActivity activity) {
        // Opens the update screen only when a newer version is known and the channel is usable.
        // Otherwise the call does nothing.
        if (bleInfo.hasNewVersion() && bleOp.isOpCommEnable()) {
            int resId = ThemeM.getSkuIconBySpec(bleInfo.sku, bleInfo.spec);
            OtaUpdateAcV1.launch(activity, bleInfo.sku, bleInfo.deviceName, bleInfo.versionSoft, resId, bleInfo.checkVersion);
        }
    }

    private void reportSupport() {
        Support.updateMicStatus(bleInfo.sku, bleInfo.device, bleInfo.versionSoft);
    }

    /**
     * Posts 6 when applyColors sends, 0 when the colors are refused, and 1 when there is no
     * connection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect event) {
        if (bleOp.isOpCommEnable()) {
            boolean applyResult = applyColors(event.colorSet);
            EventEffectSquareOpResult.postCode(applyResult ? 6 : 0);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEventV1(NewTimerSetEventV1 event) {
        int group = event.getIndex();
        NewTimerV1 timer = event.getTimer();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewTimerSetEventV1() group = " + group);
        }
        if (bleOp.isOpCommEnable()) {
            // The timer is checked before conversion. Index and timer are then sent as one
            // NewTimerV1Controller.
            timer.check();
            NewTimerV1Controller controller = new NewTimerV1Controller(group, NewTimerV1.toTimer(timer));
            bleOp.executeOp(controller);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            // When disconnected, a toast is shown and a timer failure is posted with false.
            TimerResultEvent.postFailure(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onUpdateTimeEvent()");
        }
        // The clock is re-synced together with the timer, wake-up and sleep state.
        syncTime();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewWakeupSetEvent(NewWakeupSetEvent event) {
        WakeUpInfo info = event.getWakeUpInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewWakeupSetEvent() info = " + info.toString());
        }
        if (bleOp.isOpCommEnable()) {
            // The wake-up info is checked first, then its fields are copied into the controller in
            // this order: enable, end brightness, hour, minute, repeat, time.
            info.check();
            WakeUpController controller = new WakeUpController(info.enable, info.endBri,
                    info.wakeHour, info.wakeMin, info.repeat, info.wakeTime);
            bleOp.executeOp(controller);
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            WakeupFailEvent.post(false);
        }
    }

    /**
     * Delivered with ThreadMode.MAIN rather than MAIN_ORDERED, so it can run at once when posted
     * from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSleepSetEvent(NewSleepSetEvent event) {
        SleepInfo info = event.getSleepInfo();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewSleepSetEvent() info = " + info.toString());
        }
        if (bleOp.isOpCommEnable()) {
            boolean on = event.getOn();
            // Turning sleep on while the light is off is refused with a toast and a failure event.
            // Turning it off is allowed either way.
            if (on && !bleInfo.open) {
                showToast(R.string.b2light_please_open_the_light);
                SleepFailEvent.post(false);
            } else {
                info.check();
                SleepController controller = new SleepController(info.enable, info.startBri,
                        info.closeTime, info.closeTime);
                bleOp.executeOp(controller);

            }
        } else {
            showToast(R.string.b2light_aal_light_connect_label_error);
            SleepFailEvent.post(false);
        }
    }

    /**
     * Applies the first payload present, checked in this order: protocol, template, graffiti. If
     * all three are null, nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing()");
        }
        boolean result;
        DiyProtocol diyProtocol = event.getProtocol();
        if (diyProtocol != null) {
            // Stored before sending so onEventDiyApplyResult can match the device's reply by
            // diyCode.
            lastDiyValue = event.getDiyValue();
            result = applyDiyProtocol(diyProtocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV0 = " + result);
            }
            // The loading dialog appears only when the command was actually sent.
            if (result) showLoading();
            return;
        }
        DiyTemplate diyTemplate = event.getTemplate();
        if (diyTemplate != null) {//v2
            lastDiyValue = event.getDiyValue();
            result = applyDiyTemplate(diyTemplate);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV2 = " + result);
            }
            if (result) showLoading();
            return;
        }
        DiyGraffitiV2 graffiti = event.getGraffitiV2();
        if (graffiti != null) {
            lastDiyValue = event.getDiyValue();
            result = applyDiyGraffiti(graffiti);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV3 = " + result);
            }
            if (result) showLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType event) {
        // The flag must be set before the panel switches. The next checkUi reads it to choose
        // switchMicPickUpType over setMode.
        micPickUpSwitching = true;
        modeUi.switchMicPickUpMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleepUpdate(EventSleepUpdate event) {
        SleepInfo sleepInfo = event.getSleepInfo();
        // The checked info replaces the cached sleep info in ext, then the clock and schedules are
        // re-synced.
        sleepInfo.check();
        ext.sleepInfo = sleepInfo;
        syncTime();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController controller) {
        if (bleOp.isOpCommEnable()) {
            // Mic colors are dropped while the updating or rebooting flag is set, and also while
            // disconnected.
            if (UtilFlag.instance.hasFlag("key_flag_updating")) {
                return;
            }
            if (UtilFlag.instance.hasFlag("key_flag_rebooting")) {
                return;
            }
            // With write2, the first three bytes of data are read as RGB and sent as a color-mode
            // command. data must hold at least three bytes.
            if (controller.write2) {
                Mode mode = new Mode();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onMicSetRgbController rgb:" + BleUtil.bytesToHex(controller.data));
                }
                byte[] data = controller.data;
                mode.subMode = SubModeColor.ofColor(UtilColor.fromRgbBytes(data[0], data[1], data[2]));
                ModeController modeController = new ModeController(mode);
                bleOp.executeSingleOp(modeController);
            } else {
                // Otherwise the mic controller is sent unchanged as a single operation.
                bleOp.executeSingleOp(controller);
            }
        }
    }

}
