/*
 * Builds and drives the control screen for one BLE light. On its first layout it stacks an effect
 * panel, a brightness panel and a mode panel under an existing view, then opens device
 * communication through BleOpV1. EventBus events from those panels and from the DIY and effect
 * screens become controllers that bleOp executes. Results come back through bleOpResult, which
 * sets uiType and redraws through checkUi. The expected order is construction, then layout
 * (possibly repeated after uiLost), then destroy. DIY group lists are loaded on a background
 * thread and handed to the main looper before the UI is redrawn.
 */
package com.lanronia.chassislightv1.adjust.v1;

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
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.MultiDiyGraffitiController;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4Ble;
import com.lanronia.base2light.pact.ble.IBleOpResult;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.chassislightv1.R;
import com.lanronia.chassislightv1.adjust.Diy;
import com.lanronia.chassislightv1.ble.EventChangeGradual;
import com.lanronia.chassislightv1.ble.Gradual4BleWifiController;
import com.lanronia.chassislightv1.ble.MicController;
import com.lanronia.chassislightv1.ble.Mode;
import com.lanronia.chassislightv1.ble.ModeController;
import com.lanronia.chassislightv1.ble.SubModeColor;
import com.lanronia.chassislightv1.ble.SubModeColorV2;
import com.lanronia.chassislightv1.ble.SubModeNewDiy;
import com.lanronia.chassislightv1.ble.SubModeScenes;
import com.lanronia.chassislightv1.pact.Support;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.EffectUI;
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
 * One instance serves repeated layout calls: layoutDone keeps views from being built twice, and
 * destroyed makes destroy run once and stops any later checkUi.
 */
public class UiV1 implements IUi {

    /**
     * Shared with bleOp through the constructor, so values bleOp stores here are what checkUi
     * reads as ext.brightness and what bindColorExt reads as ext.gradual.
     */
    private ExtV1 ext = new ExtV1();
    private Activity activity;
    private BleInfo bleInfo;
    private BrightnessUI brightnessUi;
    private EffectUI effectUi;
    private IUiResult4Ble uiResult;
    /**
     * Declared as the base type but built as ModeUiV1 in layout; changeColorMode forwards only
     * when it is that subclass.
     */
    private AbsMode4UIV1 modeUi;
    private boolean layoutDone;
    private boolean destroyed;
    private BleOpV1 bleOp;
    /**
     * Set when a DIY guide is shown and cleared by dismissGuide, so the hide event is sent at most
     * once per showing.
     */
    private boolean guidePending;
    /**
     * -1 while communication is being started (set in startOpComm), 1 after infoOver, 2 after
     * noConnect or uiLost; checkUi treats any value other than 1 and 2 as the starting state.
     */
    private int uiType = -1;

    /**
     * Replaced only on the main looper by onEventDiyModeShowingChange, and passed by reference to
     * SubModeNewDiy.setGroups in checkDiyModeInfo.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * Bound to the main looper, so posted runnables run on the thread that owns the views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Installed on bleOp in every layout call, so write and connection results reach this
     * instance.
     */
    private final IBleOpResult bleOpResult = new IBleOpResult() {
        @Override
        public void bleWrite(byte type, boolean writeStatus) {
            // Each write result closes the loading dialog and redraws before posting its code: 2
            // when writeStatus is true, 3 when it is false.
            dismissLoading();
            refreshUi();
            if (writeStatus) {
                EventEffectSquareOpResult.postCode(2);
            } else {
                EventEffectSquareOpResult.postCode(3);
            }
        }

        @Override
        public void infoOver() {
            // uiType 1 makes the following checkUi show the panels for the device's current state.
            uiType = 1;
            dismissLoading();
            refreshUi();
            EventEffectSquareOpResult.postCode(2);
        }

        @Override
        public void noConnect() {
            // uiType 2 makes checkUi hide every panel, destroy bleOp and, through refreshUi,
            // report 3 to uiResult.
            uiType = 2;
            refreshUi();
            EventEffectSquareOpResult.postCode(3);
        }

        @Override
        public void onOffChange() {
            showLoading();
        }
    };

    /**
     * Only stores its inputs and creates bleOp with the shared ext; no communication starts until
     * layout.
     */
    public UiV1(IUiResult4Ble uiResult, BleInfo bleInfo) {
        this.uiResult = uiResult;
        this.bleInfo = bleInfo;
        bleOp = new BleOpV1(bleInfo,this.ext);
    }

    /**
     * Returns true on the first protocol in Support.protocols that matches the type and version,
     * and false if none match, including when the list is empty.
     */
    @Override
    public boolean isSupportProtocol(int blueType, int version) {
        for (Protocol p : Support.protocols) {
            if (p.matches(blueType, version)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onOffChange() {
        // Requests the opposite of bleInfo.open; while communication is not enabled the call is
        // ignored and no loading dialog appears.
        if (bleOp.isOpCommEnable()) {
            showLoading();
            SwitchController switchController = new SwitchController(!bleInfo.open);
            bleOp.executeOp(switchController);
        }
    }

    @Override
    public void destroy() {
        // Repeated calls return here. The bus is unregistered before bleOp is destroyed, so no
        // event handler can start a new operation on it.
        if (destroyed) return;
        destroyed = true;
        dismissLoading();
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
            effectUi.destroy();
        }
        dismissGuide();
    }

    @Override
    public void toUpdateAc(@NonNull AppCompatActivity ac) {
        // The OTA screen opens only when the device reports it can update and communication is
        // enabled; otherwise nothing happens and nothing is shown.
        if(bleInfo.canUpdate()){
            if (bleOp.isOpCommEnable()) {
                int themeType = ThemeM.getSkuIconBySpec(bleInfo.sku, bleInfo.spec);
                OtaUpdateAcV1.launch(ac, bleInfo.sku, bleInfo.deviceName, bleInfo.versionSoft, themeType, bleInfo.checkVersion);
            }
        }

    }

    @Override
    public void layout(@NonNull AppCompatActivity ac, @NonNull PercentRelativeLayout rootView, int lastUiId) {
        // Registration and the activity are renewed on every call, because layout can run again
        // after uiLost; registerEventBus skips a second registration.
        registerEventBus(true);
        activity = ac;
        if (!layoutDone) {
            layoutDone = true;
            // The array holds view ids, not paddings: 104 goes to the effect view, 100 to
            // brightness and 102 to mode; each id must be set before the next view is placed BELOW
            // it.
            int[] paddings = new int[6];
            paddings[0] = 100;
            paddings[1] = 101;
            paddings[2] = 102;
            paddings[3] = 103;
            paddings[4] = 104;
            paddings[5] = 105;
            effectUi = new EffectUI(ac);
            View effectView = effectUi.getRootView();
            effectView.setId(paddings[4]);
            // The effect view sits under lastUiId with a top margin of 16/750 of the screen width;
            // on a 1080-pixel screen that is 1080 * 16 / 750 = 23, since integer division drops
            // the .04.
            addLayoutView(rootView, effectView, lastUiId, effectUi.getWidth(), effectUi.getHeight(), AppUtil.getScreenWidth() * 16 / 750, 0);
            brightnessUi = new BrightnessUI(ac, 254, 20, true);
            View brightnessView = brightnessUi.getRootView();
            brightnessView.setId(paddings[0]);
            // Brightness sits under the effect view with a margin of 5/375 of the width; for 1080
            // pixels, 5400 / 375 = 14.
            addLayoutView(rootView, brightnessView, effectView.getId(), brightnessUi.getWidth(), brightnessUi.getHeight(), AppUtil.getScreenWidth() * 5 / 375, 0);
            modeUi = new ModeUiV1(ac, bleInfo.sku, bleInfo.goodsType);
            View modeV = modeUi.getFucView();
            modeV.setId(paddings[2]);
            // Mode sits under brightness, completing the chain effect, brightness, mode.
            addLayoutView(rootView, modeV, brightnessView.getId(), modeUi.getWidth(), modeUi.getHeight(), AppUtil.getScreenWidth() * 5 / 375, 0);
        }
        // The callback is set before startOpComm, so results of a connection started in this call
        // are delivered here.
        bleOp.setOpResult(bleOpResult);
        startOpComm();
        // This instance is registered by now, so onEventDiyModeShowingChange receives the event
        // and loads the DIY groups on a background thread.
        EventDiyModeShowingChange.post();
    }

    @Override
    public void uiLost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "uiLost() layoutSuc = " + layoutDone + " ; curUiType = " + uiType);
        }
        // Only a laid-out UI that was showing device state is moved to uiType 2; checkUi(false)
        // hides the panels and destroys bleOp without reporting to uiResult.
        if (layoutDone && uiType == 1) {
            uiType = 2;
            checkUi(false);
        }
        dismissGuide();
    }


    /**
     * When communication is not enabled, uiType goes back to -1 and bleOp starts with the current
     * device from uiResult, or with null if there is no uiResult. refreshUi then shows the
     * starting state and reports 1. When communication is already enabled, this only redraws with
     * the current uiType.
     */
    private void startOpComm() {
        boolean opCommEnable = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "startOpComm() opCommEnableBle = " + opCommEnable);

        if (!opCommEnable) {
            uiType = -1;
            BluetoothDevice bluetoothDevice = null;
            if (uiResult != null) {
                bluetoothDevice = uiResult.getCurBluetoothDevice();
            }
            bleOp.beOpComm(bluetoothDevice);
        }
        refreshUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onModeV1Event()");
        }
        applyMode(mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onChangeModeEvent()");
        }
        ISubMode subMode = event.getSubMode();
        // A SubModeNewDiy is handled by changeDiyMode and never sent as a plain mode.
        boolean changeDiyMode = changeDiyMode(subMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
        }
        if (changeDiyMode) {
            return;
        }
        Mode m = new Mode();
        m.subMode = subMode;
        applyMode(m);
        // Scene analytics are recorded even when applyMode sent nothing because communication was
        // not enabled.
        if (subMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) subMode).getScene());
        }
    }

    /**
     * Returns true for any SubModeNewDiy, whether or not communication is enabled. The last DIY
     * value for its key goes to Util4Diy.applyDiy; the device list is queried only when the
     * account has a token, otherwise null is passed.
     */
    private boolean changeDiyMode(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) subMode).getDiyValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }
            List<Integer> devices = null;
            if (hadToken) {
                DiyModeShowingConfig showingConfig = DiyModeShowingConfig.read();
                devices = showingConfig.queryDeviceInDiyModeShowing(bleInfo.sku, bleInfo.goodsType);
            }
            Util4Diy.applyDiy(DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport(), diyValueKey, devices, bleInfo.icNum));
            return true;
        }
        return false;
    }

    private void applyMode(Mode mode) {
        if (bleOp.isOpCommEnable()) {
            showLoading();
            ModeController modeController = new ModeController(mode);
            bleOp.executeOp(modeController);
        }
    }

    /**
     * Rejects null, empty and any set whose length is not exactly 1. For example, a single color
     * becomes a SubModeColor and is sent, while a two-color set returns false. The caller checks
     * communication first, and no loading dialog is shown here.
     */
    private boolean applyColors(int[] colors) {
        if (colors == null || colors.length == 0) {
            return false;
        }
        int len = colors.length;
        boolean onlySupport1 = true;
        if (onlySupport1 && len != 1) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("UiV1", "颜色数量不支持:" + len);
            }
            return false;
        }
        AbsMode mode = new Mode();
        mode.subMode = SubModeColor.ofColor(colors[0]);
        ModeController modeController = new ModeController(mode);
        bleOp.executeOp(modeController);
        return true;
    }

    /**
     * The V2 support level comes from bleInfo on every call. When it is above 0 and the sub mode
     * is SubModeColor, the sub mode is replaced in place by a SubModeColorV2; checkUi passes
     * bleInfo.mode, so the stored mode changes too. Part colors are then read if communication is
     * enabled. The level is forwarded to ModeUiV1 even when mode is null.
     */
    private void changeColorMode(AbsMode mode) {
        int colorMode = Support.getSupportLevelV2(bleInfo.sku, bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode
                , bleInfo.versionSoft, bleInfo.versionHard);
        if (LogInfra.openLog()) LogInfra.Log.i("UiV1", "changeColorMode() subModeColorVersion = " + colorMode);
        if (mode != null) {
            ISubMode subMode = mode.subMode;
            boolean changeMode = colorMode > 0 && subMode instanceof SubModeColor;
            if (changeMode) {
                SubModeColorV2 colorV2 = SubModeColorV2.fromColor((SubModeColor) subMode);
                mode.subMode = colorV2;
                if (bleOp.isOpCommEnable()) {
                    bleOp.readPartColor();
                }
            }
        }
        if (modeUi instanceof ModeUiV1) {
            ((ModeUiV1) modeUi).changeColorMode(colorMode);
        }
    }

    /**
     * Runs after changeColorMode, so a sub mode converted there also receives the gradual status
     * held in ext.
     */
    private void bindColorExt(AbsMode mode) {
        if (mode != null) {
            ISubMode subMode = mode.subMode;
            if (subMode instanceof SubModeColorV2) {
                ((SubModeColorV2) subMode).status = ext.gradual;
            }
        }
    }

    private void toastRes(@StringRes int resId) {
        ToastUtil.getInstance().toast(resId);
    }

    /**
     * Chooses panel visibility from uiType. When callLast is true, uiResult gets 3 for uiType 2, 2
     * for uiType 1 and 1 for any other value. Nothing runs after destroy, since the panels and
     * bleOp have been released.
     */
    private void checkUi(boolean callLast) {
        if (destroyed) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "checkUi() curUiType = " + uiType);
        }
        if (uiType == 2) {
            effectUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            dismissLoading();
            bleOp.destroy();
            dismissGuide();
            if (uiResult != null && callLast) {
                uiResult.uiResult(3);
            }
        } else if (uiType == 1) {
            dismissLoading();
            boolean onOff = bleInfo.open;
            effectUi.show();
            // The order matters: DIY groups and key are attached, the guide is checked, a color
            // sub mode is converted and given its gradual status, and only then does
            // modeUi.setMode draw it.
            if (onOff) {
                brightnessUi.show2();
                brightnessUi.updateProgress(true, ext.brightness);
                AbsMode mode = bleInfo.mode;
                checkDiyMode(mode);
                checkDiyGuide();
                changeColorMode(mode);
                bindColorExt(mode);
                modeUi.show();
                modeUi.setMode(mode);
            } else {
                // With the device off, only the effect panel stays visible, and any DIY guide is
                // hidden.
                dismissGuide();
                brightnessUi.hide();
                modeUi.hide();
            }
            if (uiResult != null && callLast) {
                uiResult.uiResult(2);
            }
        } else {
            effectUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            dismissGuide();
            if (uiResult != null && callLast) {
                uiResult.uiResult(1);
            }
        }
    }

    /**
     * Always reports the resulting state to uiResult, unlike the direct checkUi(false) in uiLost.
     */
    private void refreshUi() {
        checkUi(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent e) {
        int value = e.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onBrightnessEndEvent() brightness = " + value);
        }
        // The new brightness is sent only while communication is enabled; otherwise the slider
        // change is dropped.
        if (bleOp.isOpCommEnable()) {
            showLoading();
            BrightnessController controller = new BrightnessController(value);
            bleOp.executeOp(controller);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEffectClickEvent()");
        }
        // Opens the effect screen with the code sets of the DIY support for the current support
        // level; communication is not checked here.
        DiySupportV1 diySupport = getDiySupport();
        EffectCodes diyEffectCodes = diySupport.effectCodes;
        DiyEffectCodeSet effectCodeSet = new DiyEffectCodeSet(diyEffectCodes.getCodeSet(), diyEffectCodes.getMixCodeSet());
        EffectAc.start(activity, bleInfo.goodsType, bleInfo.sku, effectCodeSet, true, false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicController(MicController controller) {
        // Dropped silently while the updating or rebooting flag is set. Unlike most handlers, this
        // sends a single operation without a loading dialog.
        if (bleOp.isOpCommEnable()) {
            boolean updating = UtilFlag.instance.getFlag("key_flag_updating");
            if(updating){
                return;
            }
            boolean rebooting = UtilFlag.instance.getFlag("key_flag_rebooting");
            if(rebooting){
                return;
            }
            bleOp.executeSingleOp(controller);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeGradual(EventChangeGradual e) {
        boolean open = e.enabled;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventChangeGradual() open = " + open);
        }
        // The gradual switch is sent only while communication is enabled, and a loading dialog is
        // shown for it.
        if (bleOp.isOpCommEnable()) {
            showLoading();
            Gradual4BleWifiController controller = new Gradual4BleWifiController(open);
            bleOp.executeOp(controller);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect effect) {
        // Posts 6 when the color was sent, 0 when applyColors rejected the set, and 1 when
        // communication is not enabled.
        if (bleOp.isOpCommEnable()) {
            boolean applied = applyColors(effect.colorSet);
            EventEffectSquareOpResult.postCode(applied ? 6 : 0);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorStrip(EventColorStrip e) {
        if (bleOp.isOpCommEnable()) {
            AbsSingleController[] controllers = SubModeColorV2.buildColorControllers(e.colors);
            // A null controller array ends the handler before the loading dialog, and no result
            // code is posted.
            if (controllers == null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("UiV1", "颜色数和灯段数不等");
                }
                return;
            }
            showLoading();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "modeControllers.size = " + controllers.length);
            }
            if (bleOp.isOpCommEnable()) {
                bleOp.executeOp(controllers);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventDiyApply e) {
        DiyProtocol diyProtocol = e.getProtocol();
        boolean applyDiy = applyDiyProtocol(diyProtocol);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyApply() applyDiyV0 = " + applyDiy);
        }
        // Toast and failure are posted only when communication is not enabled; when
        // applyDiyProtocol returns true nothing more happens here.
        if (!applyDiy) {
            toastRes(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyGraffiti(EventDiyApplyV2 e) {
        DiyGraffitiV2 graffitiV0 = e.getGraffiti();
        boolean applyDiyV3 = applyDiyGraffiti(graffitiV0);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyApplyGraffiti() applyDiyV3 = " + applyDiyV3);
        }
        // Same failure path as onEventDiyApply, for graffiti data.
        if (!applyDiyV3) {
            toastRes(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing e) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyApplyInModeShowing()");
        }
        // A protocol takes precedence over graffiti; if both are null nothing happens.
        // pendingDiyValue is set before sending so onEventDiyApplyResult can match the result by
        // diyCode. There is no toast on failure here, and the pending value stays set until the
        // next result arrives.
        DiyProtocol protocol = e.getProtocol();
        if (protocol != null) {
            pendingDiyValue = e.getDiyValue();
            boolean applyDiyV0 = applyDiyProtocol(protocol);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UiV1", "onEventDiyApplyInModeShowing() applyDiyV0 = " + applyDiyV0);
            }
            if (applyDiyV0) {
                showLoading();
            }
        } else {
            DiyGraffitiV2 graffiti = e.getGraffitiV2();
            if (graffiti != null) {
                pendingDiyValue = e.getDiyValue();
                boolean applyDiyV3 = applyDiyGraffiti(graffiti);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("UiV1", "onEventDiyApplyInModeShowing() applyDiyV3 = " + applyDiyV3);
                }
                if (applyDiyV3) {
                    showLoading();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp e) {
        int state = e.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyEffectOp() opType = " + state);
        }
        // The state value is only logged; the current DIY sub mode just gets its groups and key
        // attached again.
        checkDiyMode(bleInfo.mode);
    }

    /**
     * Set only by onEventDiyApplyInModeShowing and cleared by every EventDiyApplyResult.
     */
    private DiyValue pendingDiyValue;

    /**
     * Priority 100 makes EventBus deliver this ahead of lower-priority subscribers in the same
     * posting thread, and MAIN runs it at once when the event is posted on the main thread.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult e) {
        int diyCode = e.getCode();
        boolean result = e.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyApplyResult() result = " + result + " ; diyCode = " + diyCode);
        }
        if (pendingDiyValue != null) {
            // The result must carry the pending diyCode. For example, with pending code 5, a
            // successful result with code 5 saves the key and flag code as the last DIY, while a
            // result with code 7 saves nothing.
            if (pendingDiyValue.diyCode == diyCode) {
                if (result) {
                    String diyValueKey = pendingDiyValue.getDiyValueKey();
                    LastDiyConfig.read().saveLastDiyValueKey(bleInfo.sku, diyValueKey, diyCode, DiyM.instance.getFlagCodeByEffect(pendingDiyValue.effectCode));
                } else {
                    toastRes(R.string.b2light_diy_apply_fail);
                }
            }
        }
        // Cleared on every result, so a stale value can never match a later one.
        pendingDiyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup e) {
        int icNum = bleInfo.icNum;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEvent2AcDiyGroup icNum = " + icNum);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEvent2AcDiyGroup()");
        }
        // Opens the DIY group screen with the current DIY support and the device's icNum;
        // communication is not checked here.
        AcDiyGroup.start(activity, bleInfo.sku, bleInfo.goodsType, getDiySupport(), icNum, true);
    }

    private void checkDiyMode(AbsMode mode) {
        if (mode == null) {
            return;
        }
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) subMode);
        }
    }

    /**
     * The key is built from the support code, sku and diyCode and stored on the sub mode;
     * changeDiyMode later reads it back through getDiyValueKey.
     */
    private void checkDiyModeInfo(SubModeNewDiy subMode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "checkDiyModeInfo()");
        }
        if (subMode == null) {
            return;
        }
        subMode.setGroups(diyGroups);
        int diyCode = subMode.getDiyCode();
        String lastDiyApplyKey = Diy.buildEffectCommand(getSupportCode(), bleInfo.sku, diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "checkDiyMode() lastDiyApplyKey = " + lastDiyApplyKey);
        }
        subMode.setDiyValueKey(lastDiyApplyKey);
    }

    /**
     * The guide is shown at most once per UiV1 instance. guidePending lets dismissGuide hide it on
     * uiLost, on power off and on destroy.
     */
    private void checkDiyGuide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        }
        if (hadDiyGuide) {
            return;
        }
        if (modeUi == null) {
            return;
        }
        hadDiyGuide = true;
        guidePending = true;
        Util4Diy.showDiyGuideByMode(activity, "UiV1",modeUi.getModeNum());
    }

    /**
     * Lives on the instance, so a newly created UiV1 can show the guide again.
     */
    private boolean hadDiyGuide = false;

    /**
     * Runs on a background thread because it reads the config stores. The groups are read here,
     * off the main thread; diyGroups is refilled with the redraw on the main looper. The list is
     * cleared when no device of this sku shows in DIY mode, or when the account has no token.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange e) {
        // Collected into a local list, so this background thread never changes diyGroups while the
        // main thread reads it.
        List<DiyGroup> newGroups = new ArrayList<>();
        DiyModeShowingConfig showingConfig = DiyModeShowingConfig.read();
        List<Integer> devices = showingConfig.queryDeviceInDiyModeShowing(bleInfo.sku, bleInfo.goodsType);
        boolean isEmpty = devices == null || devices.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        }
        if (isEmpty) {
            newGroups.clear();
        } else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog())
                LogInfra.Log.i("UiV1", "onEventDiyModeShowingChange() hadToken = " + hadToken);
            if (!hadToken) {
                newGroups.clear();
            } else {
                DiySupportV1 diySupport = getDiySupport();
                DiyGroupConfig diyGroupConfig = DiyGroupConfig.read();
                // The config filters the groups by icNum, DIY support and device list; a null or
                // empty result leaves the new list empty.
                List<DiyGroup> curDiyGroups = diyGroupConfig.getInDiyModeShowingGroups(bleInfo.icNum, diySupport, devices);
                newGroups.clear();
                if (curDiyGroups != null && !curDiyGroups.isEmpty()) {
                    newGroups.addAll(curDiyGroups);
                }
            }
        }
        handler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroups.clear();
                diyGroups.addAll(newGroups);
                // The redraw after the refill lets a shown DIY sub mode pick up the new list
                // through checkDiyMode.
                refreshUi();
            }
        });
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UiV1", "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    private void dismissLoading() {
        // Closes only the dialog tagged "UiV1" by showLoading.
        LoadingDialog.hideByKey("UiV1");
    }

    private void showLoading() {
        // Passes 60 * 1000 = 60000 as the delay and tags the dialog with "UiV1" so dismissLoading
        // can find it.
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60 * 1000)
                .setEventKey("UiV1")
                .show();
    }

    /**
     * Recomputed from bleInfo on each call, so the result follows any version values set after the
     * device info is read.
     */
    private int getSupportCode() {
        int code = Support.getSupportLevelV1(bleInfo.sku, bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode
                , bleInfo.versionSoft, bleInfo.versionHard);
        return code;
    }

    private DiySupportV1 getDiySupport() {
        int supportCode = getSupportCode();
        // The DIY support follows the V1 support level; the same code also builds the DIY key in
        // checkDiyModeInfo.
        return Diy.getSupportByType(supportCode);
    }

    private void dismissGuide() {
        if (guidePending) {
            guidePending = false;
            GuideDialog.dispatchHideEvent("UiV1");
        }
    }

    /**
     * The isRegistered checks make repeated calls harmless, since EventBus throws when the same
     * subscriber registers twice.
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
     * Returns true only because the operation was handed to bleOp while communication was enabled;
     * it says nothing about how the device responded.
     */
    private boolean applyDiyProtocol(@NonNull DiyProtocol diyProtocol) {
        if (bleOp.isOpCommEnable()) {
            MultipleDiyController multipleDiyController = new MultipleDiyController(diyProtocol);
            bleOp.executeMultiOp(multipleDiyController);
            return true;
        }
        return false;
    }

    private boolean applyDiyGraffiti(@NonNull DiyGraffitiV2 diyGraffitiV0) {
        if (bleOp.isOpCommEnable()) {
            // The graffiti's DIY code and byte form go into one controller run through
            // executeMultiOpV1.
            MultiDiyGraffitiController multiDiyGraffitiController = new MultiDiyGraffitiController(diyGraffitiV0.getDiyCode(), diyGraffitiV0.toBytes());
            bleOp.executeMultiOpV1(multiDiyGraffitiController);
            return true;
        }
        return false;
    }

    /**
     * Places the view below topViewId with the given margins; the RelativeLayout BELOW rule needs
     * topViewId to be the id of a view already in root.
     */
    private void addLayoutView(PercentRelativeLayout root, View view, int topViewId, int width
            , int height, int topMargin, int bottomMargin) {
        PercentRelativeLayout.LayoutParams layoutParams = createLayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.BELOW, topViewId);
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = bottomMargin;
        root.addView(view, layoutParams);
    }

    private PercentRelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }
}
