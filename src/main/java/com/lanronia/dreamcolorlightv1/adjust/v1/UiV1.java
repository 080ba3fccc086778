/*
 * Runs a light's control panel over BLE. layout stacks effect, timer, brightness and mode views in
 * a PercentRelativeLayout, registers on the default EventBus and starts the connection through a
 * BleOpV1 that shares an ExtV1 with this page. The BLE result callback sets uiType to 1 once
 * device info is read or 2 on no connection, and checkUi then shows or hides the components for
 * that state and reports 1, 2 or 3 to the IUiResult4Ble callback. User actions and other screens
 * arrive as EventBus events, and most handlers send controllers through bleOp only while
 * isOpCommEnable holds, usually behind a loading dialog keyed by KEY. destroy unregisters, tears
 * down bleOp and the components, and makes later checkUi calls return at once.
 */
package com.lanronia.dreamcolorlightv1.adjust.v1;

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

import com.google.android.gms.common.util.Base64Utils;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.guide.GuideDialog;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.adjust.EventSleepUpdate;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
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
import com.lanronia.base2light.ac.diy.v2.DiyOpM;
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
import com.lanronia.base2light.ac.effect.EffectEvent;
import com.lanronia.base2light.ac.effect.EventEffectSquareOpResult;
import com.lanronia.base2light.ac.effect.EventScenesEffect;
import com.lanronia.base2light.ac.timer.NewShowTimerAcV2;
import com.lanronia.base2light.ac.timer.NewSleepSetEvent;
import com.lanronia.base2light.ac.timer.NewTimerSetEvent;
import com.lanronia.base2light.ac.timer.NewWakeupSetEvent;
import com.lanronia.base2light.ac.timer.SleepFailEvent;
import com.lanronia.base2light.ac.timer.TimerFailEvent;
import com.lanronia.base2light.ac.timer.UpdateTimeEvent;
import com.lanronia.base2light.ac.timer.WakeupFailEvent;
import com.lanronia.base2light.ac.update.OtaUpdateAcV1;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.ScenesRgb;
import com.lanronia.base2light.ble.ScenesRgbIC;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14DiyTemplate;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.AutoTimeController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.MultiDiyGraffitiController;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.SyncTimeController;
import com.lanronia.base2light.ble.controller.SyncTimeInfo;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.base2light.ble.mic.controller.EventSwitchMicPickUpType;
import com.lanronia.base2light.ble.mic.controller.MicSetRgbController;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.ble.scenes.EditScenesAc;
import com.lanronia.base2light.ble.scenes.EventChangeScenes;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.EventServiceScenesFresh;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.EventSceneCheck4BleV1;
import com.lanronia.base2light.pact.IUiResult4Ble;
import com.lanronia.base2light.pact.ble.IBleOpResult;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.dreamcolorlightv1.R;
import com.lanronia.dreamcolorlightv1.adjust.Diy;
import com.lanronia.dreamcolorlightv1.ble.EventChangeGradual;
import com.lanronia.dreamcolorlightv1.ble.EventChangeLimit;
import com.lanronia.dreamcolorlightv1.ble.GradualController;
import com.lanronia.dreamcolorlightv1.ble.LimitController;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.ModeController;
import com.lanronia.dreamcolorlightv1.ble.SubModeColor;
import com.lanronia.dreamcolorlightv1.ble.SubModeColorV2;
import com.lanronia.dreamcolorlightv1.ble.SubModeNewDiy;
import com.lanronia.dreamcolorlightv1.ble.SubModeScenes;
import com.lanronia.dreamcolorlightv1.pact.Support;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.component.EffectUI;
import com.lanronia.ui.component.NewTimerUI;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 面板闹钟、定时等功能实现部分
 */
public class UiV1 implements IUi4ExtInfo {

    private static final String TAG = "UiV1";
    /**
     * Shared event key: the loading dialog is created with it and closed by hideByKey, and the DIY
     * guide is shown and hidden under it, so every dismiss call here reaches only this page's
     * dialogs.
     */
    private static final String KEY = "UiV1";
    /**
     * 当前页面类型 -1：未连接 1：完整页面 2：功能不可用页面
     */
    private int uiType = -1;
    /**
     * 定时UI控件
     */
    private NewTimerUI timerUi;
    /**
     * 亮度UI控件
     */
    private BrightnessUI brightnessUi;
    /**
     * 新版DIY模式的 diyGroups 数据
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * Created in layout as a ModeUiV1; checkScenesMode and the last step of changeColorMode act
     * only when it is that type.
     */
    private AbsMode4UIV1 modeUi;
    /**
     * Replaced on every layout call and set to null in destroy; used as the context for dialogs
     * and for starting other screens.
     */
    private Activity activity;
    /**
     * Built in the constructor with the same extInfo object, so values it records there are what
     * this page reads back; isOpCommEnable on it gates almost every command sent from here.
     */
    private BleOpV1 bleOp;
    /**
     * May be null; every use checks for null before calling it.
     */
    private IUiResult4Ble resultCallback;
    /**
     * Device description read throughout; checkDiyTemplate and changeColorMode replace
     * bleInfo.mode.subMode in place, and onEventSoftVersion writes versionSoft.
     */
    private BleInfo bleInfo;
    /**
     * Shared with bleOp; this page reads gradualValue, brightness, openLimit, the two timers,
     * wake-up and sleep info from it, and onSleepTimeSub replaces sleepInfo.
     */
    private ExtV1 extInfo = new ExtV1();
    /**
     * Makes the component build in layout run once even when layout is called again; uiLost also
     * acts only after it is set.
     */
    private boolean layoutSuc;
    /**
     * True while a DIY guide shown by checkDiyGuide may be open, so dismissDiyGuide sends the hide
     * event once per showing.
     */
    private boolean diyGuideShow;
    /**
     * Set by onEventSwitchMicPickUpType and read by the next checkUi, which then calls
     * switchMicPickUpType instead of setMode; checkUi clears it at its end whenever it gets past
     * the destroyed check.
     */
    private boolean micPickUp;
    //监听 Ble 操作结果 infoOver 时 uiType = 1; noConnect 时 uiType = 2
    private final IBleOpResult bleOpResult = new IBleOpResult() {
        // Any write result, success or not, closes the loading dialog, posts 2 or 3 to the effect
        // square and redraws with the current uiType.
        @Override
        public void bleWrite(byte cmd, boolean success) {
            dismissLoading();
            EventEffectSquareOpResult.postCode(success ? 2 : 3);
            refreshUi();
        }

        // Only opens the loading dialog; a later bleWrite, infoOver or the uiType 2 branch of
        // checkUi closes it.
        @Override
        public void onOffChange() {
            showLoading();
        }

        // Moves to the full page, closes loading and posts 2 to the effect square before
        // redrawing.
        @Override
        public void infoOver() {
            uiType = 1;
            dismissLoading();
            EventEffectSquareOpResult.postCode(2);
            refreshUi();
        }

        // Does not close loading itself; the uiType 2 branch of checkUi it leads to does that,
        // along with destroying bleOp.
        @Override
        public void noConnect() {
            uiType = 2;
            EventEffectSquareOpResult.postCode(3);
            refreshUi();
        }

    };
    /**
     * Held between sending a DIY in mode showing and its result; onEventDiyApplyResult matches it
     * by diyCode and then clears it.
     */
    private DiyValue lastDiyValue;
    private EffectUI effectUi;
    /**
     * Keeps the DIY guide to one showing per instance of this class.
     */
    private boolean hadDiyGuide = false;

    /**
     * Only builds bleOp here; no connection is begun until layout calls startOpComm.
     */
    public UiV1(IUiResult4Ble resultCallback, BleInfo bleInfo) {
        this.resultCallback = resultCallback;
        this.bleInfo = bleInfo;
        bleOp = new BleOpV1(bleInfo, extInfo);
    }

    /**
     * Once true, checkUi returns at once and destroy does nothing more.
     */
    private boolean destroyed;
    /**
     * Bound to the main looper; onEventDiyModeShowingChange runs on a background thread and posts
     * through it to change diyGroups and redraw.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * 同步时间
     */
    private void syncTimeToDevice() {
        // Sends nothing unless the channel is usable. The clock is set first, followed by the
        // timer groups 0 and 1, the wake-up and the sleep controllers built with no settings; all
        // five go to one executeOp call in that order.
        if (bleOp.isOpCommEnable()) {
            SyncTimeInfo info = SyncTimeInfo.now();
            AbsSingleController absSingleControllers[] = {
                    new SyncTimeController(info.hour, info.minute, info.second, info.weekday)
                    , new AutoTimeController(0)
                    , new AutoTimeController(1)
                    , new WakeUpController()
                    , new SleepController()};
            bleOp.executeOp(absSingleControllers);
        }
    }

    /**
     * The isRegistered checks make both directions repeatable, since layout registers on every
     * call and greenrobot EventBus throws when the same subscriber registers twice.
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
     * 应用场景
     */
    private boolean applyScene(CategoryV1.SceneV1 scene, int index) {
        // Works on scene.lightEffects at index, so index must be valid for that list. Returns
        // false when Support rejects the scene type and command version for this device, when
        // sceneType is not 0, 1 or 2, or when parsing fails; true means a controller was handed to
        // bleOp and the scene hint check ran.
        int cmdVersion = scene.lightEffects.get(index).getCmdVersion(bleInfo.sku);

        int sceneType = scene.sceneType;
        int sceneCode = scene.lightEffects.get(index).sceneCode;

        if (!Support.isSceneEffectSupported(sceneType, cmdVersion,
                bleInfo.sku, bleInfo.goodsType,
                bleInfo.pactType, bleInfo.pactCode,
                bleInfo.versionSoft, bleInfo.versionHard)) {
            return false;
        }
        String scenesParam = scene.lightEffects.get(index).getScenesParam(bleInfo.sku);

        // Type 0 carries only a scene code, sent as a one-packet ModeController.
        if (sceneType == 0) {
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(sceneCode);
            Mode mode = new Mode();
            mode.subMode = subModeScenes;
            ModeController modeController = new ModeController(mode);
            bleOp.executeOp(modeController);
            ScenesOp.checkScenesHint3(activity, scene, index);
            return true;
        } else if (sceneType == 1) {
            // Type 1 parses the parameter string into a multi-packet controller; null means a
            // parse failure, which is logged and falls through to return false.
            AbsMultipleControllerV14Scenes absMultipleControllerV1 = ScenesOp.parseRgbScenes(sceneCode, scenesParam);
            if (absMultipleControllerV1 != null) {
                bleOp.executeMultiOpV1(absMultipleControllerV1);
                ScenesOp.checkScenesHint3(activity, scene, index);
                return true;
            } else {
                if (LogInfra.openLog())
                    LogInfra.Log.e(TAG, "onChangeScenes() rgb指令解析出错!");
            }
        } else if (sceneType == 2) {
            // Type 2 decodes the parameter as Base64 first; a zero first element from
            // parseProtocol ends with false, and the second element must equal cmdVersion before
            // the rgbic parse is tried.
            byte[] scenesParamBytes = Base64Utils.decode(scenesParam);
            int[] versionAndIcNum = ScenesRgbIC.parseProtocol(scenesParamBytes);
            if (versionAndIcNum[0] == 0) {
                return false;
            }
            int parseVersion = versionAndIcNum[1];
            if (parseVersion != cmdVersion) {
                if (LogInfra.openLog())
                    LogInfra.Log.e(TAG, "版本不一致  parseVersion:" + parseVersion + "----cmdVersion:" + cmdVersion);
                return false;
            }
            AbsMultipleControllerV14Scenes absMultipleControllerV1 = ScenesOp.parseRgbicScenes(
                    sceneCode,
                    scenesParam);
            if (absMultipleControllerV1 != null) {
                bleOp.executeMultiOpV1(absMultipleControllerV1);
                ScenesOp.checkScenesHint3(activity, scene, index);
                return true;
            } else {
                if (LogInfra.openLog())
                    LogInfra.Log.e(TAG, "onChangeScenes() rgbic指令解析出错!");
            }
        }
        // Reached for unknown scene types and for failed parses in types 1 and 2.
        return false;
    }

    /**
     * 把渐变开关状态同步到颜色子模式
     */
    private void applyColorState(AbsMode absMode) {
        // Only the two color sub-modes carry the gradual value. Other sub-modes are left
        // unchanged. The object in bleInfo.mode is modified in place.
        if (absMode == null) {
            return;
        }
        ISubMode subMode = absMode.subMode;
        if (subMode instanceof SubModeColor) {
            ((SubModeColor) subMode).mode = extInfo.gradualValue;
        } else if (subMode instanceof SubModeColorV2) {
            ((SubModeColorV2) subMode).mode = extInfo.gradualValue;
        }
    }

    /**
     * Shows the guide only once per instance and only after layout has created modeUi, since the
     * guide depends on modeUi.getModeNum; it also sets diyGuideShow so the guide can be hidden
     * later.
     */
    private void checkDiyGuide() {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "checkDiyGuide() hadDiyGuide = " + hadDiyGuide);
        if (hadDiyGuide) {
            return;
        }
        if (modeUi != null) {
            hadDiyGuide = true;
            diyGuideShow = true;
            Util4Diy.showDiyGuideByMode(activity, KEY, modeUi.getModeNum());
        }
    }

    /**
     * 检查DIY模式的信息
     */
    private void checkDiyMode(AbsMode subModeColor) {
        // Null mode or any sub-mode other than SubModeNewDiy leaves everything unchanged.
        if (subModeColor == null) {
            return;
        }
        ISubMode iSubMode = subModeColor.subMode;
        if (iSubMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) iSubMode);
        }
    }

    /**
     * 检查App端获取的 DIY模式 的信息
     */
    private void checkDiyModeInfo(SubModeNewDiy subModeNewDiy) {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "checkDiyModeInfo()");
        if (null == subModeNewDiy) {
            return;
        }
        // Passes the shared diyGroups list itself, so later in-place refills by
        // onEventDiyModeShowingChange reach this sub-mode without another call.
        subModeNewDiy.setGroups(diyGroups);
        int diyCode = subModeNewDiy.getDiyCode();
        int v = Support.computeSupportLevelIot(bleInfo.sku, bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode, bleInfo.versionSoft, bleInfo.versionHard);
        // The value key comes from the IoT support level, the sku and the DIY code. A later
        // changeDiyMode reads it back to find the last applied DIY value.
        String lastDiyApplyKey = Diy.resolveValueKey(v, bleInfo.sku, diyCode);
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "checkDiyMode() lastDiyApplyKey = " + lastDiyApplyKey);
        subModeNewDiy.setValueKey(lastDiyApplyKey);
    }

    private void checkDiyTemplate() {
        // Reads bleInfo.mode directly, so the swap below changes the mode that checkUi goes on to
        // use.
        AbsMode mode = bleInfo.mode;
        if (mode == null) {
            return;
        }
        ISubMode iSubMode = mode.subMode;
        if (iSubMode instanceof SubModeScenes) {
            //判断场景码是否需要转变成 diy模式
            int scenesCode = ((SubModeScenes) iSubMode).getSceneCode();
            // Scene codes inside the effect range stand for a DIY template. The sub-mode in
            // bleInfo.mode is replaced in place by the last DIY code stored for this sku and scene
            // code.
            boolean inEffectRange = ScenesOp.isInEffectRange(scenesCode);
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "checkDiyTemplate() scenes4DiyTemplate " + inEffectRange + " ; scenesCode = " + scenesCode);
            if (inEffectRange) {
                //需要转变成 DIY模式
                int lastDiyCode = DiyOpM.instance.getLastDiyCode(bleInfo.sku, scenesCode);
                if (LogInfra.openLog())
                    LogInfra.Log.i(TAG, "checkDiyTemplate() diyCode = " + lastDiyCode);
                mode.subMode = new SubModeNewDiy(lastDiyCode);
            }
        }
    }

    /**
     * 检查麦克风模式的支持
     */
    private void checkMicMode() {
        // Called from layout and again after a new software version arrives, so mic support
        // follows the version Support sees in bleInfo.
        if (LogInfra.openLog())
            LogInfra.Log.i("MicFragment", "checkMicMode sku device：" + bleInfo.sku + bleInfo.device);
        Support.updateMicSupport(bleInfo.sku, bleInfo.device, bleInfo.versionSoft, bleInfo.goodsType);
    }

    private void checkScenesMode() {
        // Passes the basic support level from getSceneVersion to the mode view.
        if (modeUi instanceof ModeUiV1) {
            int scenesModeVersion4 = getSceneVersion();
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "checkScenesMode() newVersion = " + scenesModeVersion4);
            ((ModeUiV1) modeUi).setScenesModeVersion(scenesModeVersion4);
        }
    }

    private void showLoading() {
        // Keyed by KEY so dismissLoading can close it from any handler or callback; 60000L is the
        // value passed to createWithStyleAndDelay.
        LoadingDialog.createWithStyleAndDelay(activity, R.style.DialogDim, 60000L).setEventKey(KEY).show();
    }

    /**
     * When the channel is not usable, the page drops to the not-connected state (-1) and a
     * connection is begun with the callback's current device, which may be null if there is no
     * callback. When it is usable, uiType is kept; in both cases the page is redrawn.
     */
    private void startOpComm() {
        boolean opEnable = bleOp.isOpCommEnable();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startOpComm() opCommEnableBle = " + opEnable);
        }
        if (!opEnable) {
            uiType = -1;
            BluetoothDevice bluetoothDevice = null;
            if (resultCallback != null) {
                bluetoothDevice = resultCallback.getCurBluetoothDevice();
            }
            bleOp.beOpComm(bluetoothDevice);
        }
        refreshUi();
    }

    /**
     * Toasts go through the shared ToastUtil instance.
     */
    private void showToast(@StringRes int resId) {
        ToastUtil.getInstance().toast(resId);
    }

    /**
     * 核心方法：点击应用DIY组合的时候调用
     * 做蓝牙通讯，报文用DiyProtocol 的报文
     */
    private boolean applyDiyProtocol(@NonNull DiyProtocol diyProtocol) {
        // True only means the controller was queued while connected; whether the device took the
        // DIY arrives later as an EventDiyApplyResult.
        boolean diySuc = false;
        if (bleOp.isOpCommEnable()) {
            diySuc = true;
            MultipleDiyController multipleDiyController = new MultipleDiyController(diyProtocol);
            bleOp.executeMultiOp(multipleDiyController);
        }
        return diySuc;
    }

    /**
     * 核心方法：点击应用 DIY模板 的时候调用
     * 做蓝牙通讯
     */
    private boolean applyDiyTemplate(@NonNull DiyTemplate diyTemplate) {
        // Same contract as applyDiyProtocol: false only when the channel is not usable. The
        // template code, DIY code and effect string are turned into one multi-packet controller.
        boolean diySuc = false;
        if (bleOp.isOpCommEnable()) {
            diySuc = true;
            int diyCode = diyTemplate.diyCode;
            int templateCode = diyTemplate.templateCode;
            String effectStr = diyTemplate.effectStr;
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "onEventDiyTemplate() diyCode = " + diyCode + " ; templateCode = " + templateCode + " ; effectStr = " + effectStr);
            AbsMultipleControllerV14DiyTemplate absMultipleControllerDiy = ScenesOp.parseDiyTemplate2(templateCode, diyCode, effectStr);
            bleOp.executeMultiOpV1(absMultipleControllerDiy);
        }
        return diySuc;
    }

    /**
     * Sends the graffiti's DIY code and its byte form in one multi-packet controller; false only
     * when the channel is not usable.
     */
    private boolean applyDiyGraffiti(@NonNull DiyGraffitiV2 diyGraffitiV2) {
        boolean diySuc = false;
        if (bleOp.isOpCommEnable()) {
            diySuc = true;
            MultiDiyGraffitiController multiDiyGraffitiController = new MultiDiyGraffitiController(diyGraffitiV2.getDiyCode(), diyGraffitiV2.toBytes());
            bleOp.executeMultiOpV1(multiDiyGraffitiController);
        }
        return diySuc;
    }

    /**
     * DIY capabilities follow the IoT support level computed from the device's sku, type, pact and
     * versions.
     */
    private DiySupportV1 getDiySupport() {
        int v = Support.computeSupportLevelIot(bleInfo.sku, bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode, bleInfo.versionSoft, bleInfo.versionHard);
        return Diy.supportFor(v);
    }

    /**
     * 颜色模式的版本的检查
     */
    private void changeColorMode(AbsMode subMode) {
        // Uses iotSupportLevel, a different call from computeSupportLevelIot used for DIY.
        // Example: with v = 1 and bleInfo.mode holding a SubModeColor, it is replaced in place by
        // a SubModeColorV2 and part colors are read if connected; on the next refresh the sub-mode
        // is already V2, so no second read is made.
        int v = Support.iotSupportLevel(bleInfo.sku, bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode, bleInfo.versionSoft, bleInfo.versionHard);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "changeColorMode() subModeColorVersion = " + v);
        }
        if (subMode != null) {
            ISubMode iSubMode = subMode.subMode;
            if (v > 0 && iSubMode instanceof SubModeColor) {
                SubModeColor subModeColor = (SubModeColor) subMode.subMode;
                subMode.subMode = SubModeColorV2.fromColor(subModeColor);
                if (bleOp.isOpCommEnable()) {
                    bleOp.readPartColor();
                }
            }
        }

        // The mode view is told the level whether or not a conversion happened.
        if (modeUi instanceof ModeUiV1) {
            ((ModeUiV1) modeUi).changeColorMode(v);
        }
    }

    /**
     * 尝试切换 DIY模式，如果是的话，返回true
     */
    private boolean changeDiyMode(ISubMode iSubMode) {
        // Any SubModeNewDiy returns true once Util4Diy.applyDiy is called. The caller then sends
        // no mode command of its own.
        if (iSubMode instanceof SubModeNewDiy) {
            // The DIY-mode-showing device list is looked up only for a logged-in account;
            // otherwise null goes to getLastDiyValue.
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) iSubMode).getValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }
            List<Integer> deviceInDiyModeShowing = null;
            if (hadToken) {
                DiyModeShowingConfig diyModeShowingConfig = DiyModeShowingConfig.read();
                deviceInDiyModeShowing = diyModeShowingConfig.queryDeviceInDiyModeShowing(bleInfo.sku, bleInfo.goodsType);
            }
            DiySupportV1 diySupportV1 = getDiySupport();
            // The last DIY value is resolved from the login state, the DIY support, the value key
            // that checkDiyModeInfo attached, the showing list and the device IC count.
            DiyValue diyValue = DiyGroupConfig.read().getLastDiyValue(hadToken,
                    diySupportV1,
                    diyValueKey,
                    deviceInDiyModeShowing,
                    bleInfo.icNum);
            Util4Diy.applyDiy(diyValue);
            return true;
        }
        return false;
    }

    /**
     * 尝试切换 面板的模式，该方法需特定情况进行模式转换
     */
    private void changeMode(Mode mode) {
        // Sends nothing and shows no loading when the channel is not usable. Otherwise Support may
        // build a multi-packet scene controller for this mode and scene version; when it returns
        // null the mode goes as a plain ModeController.
        boolean opEnable = bleOp.isOpCommEnable();
        if (opEnable) {
            showLoading();
            AbsMultipleControllerV14Scenes newScenesMode = Support.createSceneController(bleInfo.sku, mode, getSceneVersion());
            if (LogInfra.openLog()) {
                LogInfra.Log.i("MicFragment", "newScenesMode：" + (newScenesMode != null));
            }
            if (newScenesMode != null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "changeMode() AbsMultipleControllerV1");
                }
                bleOp.executeMultiOpV1(newScenesMode);
            } else {
                ModeController modeController = new ModeController(mode);
                bleOp.executeOp(modeController);
            }
        }
    }

    /**
     * Non-scene modes and a null mode count as available. Example: scene version 1 with
     * getSceneFlags returning {true, false} gives false with no Support call; with {false, ...}
     * the answer comes from Support.isSupportedTypeAndSku.
     */
    private boolean isSceneAvailable() {
        AbsMode subMode = bleInfo.mode;
        if (null != subMode && subMode.subMode instanceof SubModeScenes) {
            int sceneCode = ((SubModeScenes) subMode.subMode).getSceneCode();
            if (getSceneVersion() == 1) {
                boolean[] sceneFlags = ScenesRgb.getSceneFlags(sceneCode);
                if (sceneFlags[0]) {
                    return sceneFlags[1];
                }
            }
            return Support.isSupportedTypeAndSku(bleInfo.goodsType, sceneCode, bleInfo.sku);
        }
        return true;
    }

    /**
     * Width and height are passed to PercentRelativeLayout.LayoutParams unchanged.
     */
    private PercentRelativeLayout.LayoutParams createLayoutParams(int w, int h) {
        return new PercentRelativeLayout.LayoutParams(w, h);
    }

    /**
     * 可以获取到 场景版本
     */
    private int getSceneVersion() {
        // Several callers compare this to 1 to decide on version-1 scene behaviour, such as scene
        // flags and the DIY template entry.
        return Support.computeSupportLevelBasic(bleInfo.sku, bleInfo.goodsType, bleInfo.pactCode, bleInfo.versionSoft);
    }

    /**
     * 界面刷新和控制界面展示的总方法
     */
    private void refreshUi() {
        // Always reports the new state to the result callback; only uiLost calls checkUi with
        // false.
        checkUi(true);
    }

    /**
     * 界面刷新和控制界面展示的总方法
     */
    private void checkUi(boolean check) {
        // Stops all view work after destroy, when activity is null and components are torn down.
        // The branches below use the four components directly, so they rely on layout having
        // created them.
        if (destroyed) {
            return;
        }
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "checkUi() curUiType = " + uiType);
        // Besides hiding the views this branch destroys bleOp; a later layout call starts a new
        // connection through startOpComm.
        if (uiType == 2) {
            //功能不可用
            timerUi.hide();
            effectUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            bleOp.destroy();
            dismissLoading();
            dismissDiyGuide();
            // The callback codes are 3 for unavailable, 2 for full page and 1 for not connected.
            if (resultCallback != null && check) {
                resultCallback.uiResult(3);
            }
        } else if (uiType == 1) {
            //完整界面
            dismissLoading();
            // The power flag decides whether brightness and mode controls show; timer and effect
            // views show either way.
            boolean onOff = bleInfo.open;
            timerUi.show2();
            effectUi.show2();
            if (onOff) {
                brightnessUi.show2();
                // The stored brightness from extInfo is shown, and the control is marked by
                // whether the current scene counts as available.
                brightnessUi.updateProgress(isSceneAvailable(), extInfo.brightness);
                // Must run before checkDiyMode: it may swap a scene sub-mode in bleInfo.mode for a
                // SubModeNewDiy, and only then does that new sub-mode get the DIY groups and value
                // key attached.
                checkDiyTemplate();
                checkDiyMode(bleInfo.mode);
                checkDiyGuide();
                // The gradual switch is written into the current color sub-mode before
                // changeColorMode may turn a SubModeColor into a SubModeColorV2. On later
                // refreshes bleInfo.mode already holds the V2 object, which applyColorState also
                // covers.
                applyColorState(bleInfo.mode);
                changeColorMode(bleInfo.mode);
                checkScenesMode();
                modeUi.show();
                // The mic pick-up branch hands bleInfo.mode to switchMicPickUpType in place of
                // setMode.
                if (micPickUp) {
                    AbsMicFragmentV4.toggleMicModeByPhone(bleInfo.sku, bleInfo.device);
                    modeUi.switchMicPickUpType(bleInfo.mode);
                } else {
                    modeUi.setMode(bleInfo.mode);
                }
            } else {
                // Powered off: the guide, brightness and mode views are hidden, while timer and
                // effect stay visible.
                dismissDiyGuide();
                brightnessUi.hide();
                modeUi.hide();

            }
            if (resultCallback != null && check) {
                resultCallback.uiResult(2);
            }
        } else {
            //未连接
            timerUi.hide();
            brightnessUi.hide();
            modeUi.hide();
            effectUi.hide();
            dismissDiyGuide();
            if (resultCallback != null && check) {
                resultCallback.uiResult(1);
            }
        }
        // Clears the one-shot mic pick-up request so only the checkUi right after the switch uses
        // it.
        micPickUp = false;
    }

    /**
     * Sends the hide event only when this page showed the guide, then clears the flag.
     */
    private void dismissDiyGuide() {
        if (diyGuideShow) {
            diyGuideShow = false;
            GuideDialog.dispatchHideEvent(KEY);
        }
    }

    /**
     * Closes only a loading dialog created with KEY.
     */
    private void dismissLoading() {
        LoadingDialog.hideByKey(KEY);
    }

    /**
     * Guarded by destroyed, so a second call is a no-op. Events stop arriving once unregistered,
     * and bleOp and all four components are torn down; activity is dropped to null.
     */
    @Override
    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            dismissLoading();
            registerEventBus(false);
            bleOp.destroy();
            activity = null;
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
            dismissDiyGuide();
        }
    }

    /**
     * 是否支持指定协议
     */
    @Override
    public boolean isSupportProtocol(int protocolType, int subType) {
        // Linear scan of Support.basicProtocols; the first protocol that matches the type and sub
        // type returns true, and an empty list gives false.
        List<Protocol> protocols = Support.basicProtocols;
        for (Protocol protocol : protocols) {
            boolean matches = protocol.matches(protocolType, subType);
            if (matches) {
                return true;
            }
        }
        return false;
    }

    /**
     * Can be called more than once: registering and the mic check run every time, the views are
     * built only on the first call, and each call attaches the BLE callback, starts the connection
     * if needed and asks for a DIY group reload.
     */
    @Override
    public void layout(@NonNull AppCompatActivity at, @NonNull PercentRelativeLayout group, int relateId) {
        // Registration comes first so events posted during this call, such as the DIY showing
        // change at the end, reach this page.
        registerEventBus(true);
        checkMicMode();
        activity = at;
        // The views go in a chain: effect below relateId, timer below the effect view, brightness
        // below timer and the mode view below brightness, each linked by the id set just before.
        if (!layoutSuc) {
            layoutSuc = true;
            //各个组件的Id
            int ids[] = {100, 101, 102, 103, 104, 105, 106};
            {
                //添加效果控件
                effectUi = new EffectUI(at);
                View effectView = effectUi.getRootView();
                // ids[4] is 104; the timer, brightness and mode views take 100, 101 and 103 from
                // the same array.
                effectView.setId(ids[4]);
                // Margin is a share of screen width in integer math. Example: 1080 px gives 1080 *
                // 16 / 750 = 23.
                addLayoutView(group, effectView, relateId, effectUi.getHeight(), effectUi.getWidth(), AppUtil.getScreenWidth() * 16 / 750);
            }
            {
                //添加定时闹钟相关控件
                timerUi = new NewTimerUI(at);
                View timerView = timerUi.getRootView();
                timerView.setId(ids[0]);
                // Example: 1080 px gives 1080 * 5 / 375 = 14 px; the brightness and mode views use
                // the same rule.
                addLayoutView(group, timerView, effectUi.getRootView().getId(), timerUi.getHeight(), timerUi.getWidth(), AppUtil.getScreenWidth() * 5 / 375);
            }

            {
                //亮度
                int max = 254, min = 20;
                // The slider range is 20 to 254, and onBrightnessEndEvent sends the chosen value
                // to the device unchanged.
                brightnessUi = new BrightnessUI(at, max, min, true);
                View brightnessView = brightnessUi.getRootView();
                brightnessView.setId(ids[1]);
                addLayoutView(group, brightnessView, timerUi.getRootView().getId(), brightnessUi.getHeight(), brightnessUi.getWidth(), AppUtil.getScreenWidth() * 5 / 375);
            }
            {
                //模式界面
                modeUi = new ModeUiV1(at, bleInfo.sku, bleInfo.device, bleInfo.goodsType);
                View fucView = modeUi.getFucView();
                fucView.setId(ids[3]);
                addLayoutView(group, fucView, brightnessUi.getRootView().getId(), modeUi.getWidth(), modeUi.getHeight(), AppUtil.getScreenWidth() * 5 / 375);
            }
        }

        // The result callback is attached before startOpComm, so callbacks raised while
        // connecting reach this page.
        bleOp.setOpResult(bleOpResult);
        startOpComm();

        // Its own background handler picks this up, reloads DIY groups for this device and redraws
        // on the main thread.
        EventDiyModeShowingChange.post();
    }


    /**
     * Each view is placed below relativeId with the given top margin and no bottom margin, in the
     * order the calls are made.
     */
    private void addLayoutView(PercentRelativeLayout group, View view, int relativeId, int width, int height, int marginTop) {
        PercentRelativeLayout.LayoutParams lp = createLayoutParams(width, height);
        lp.addRule(RelativeLayout.BELOW, relativeId);
        lp.topMargin = marginTop;
        lp.bottomMargin = 0;
        group.addView(view, lp);
    }


    @Override
    public boolean limitOpen() {
        // Reports the limit flag stored in extInfo; onEventChangeLimit only sends the change to
        // the device.
        return extInfo.openLimit;
    }

    @Override
    public void onOffChange() {
        // Nothing happens when the channel is not usable; otherwise the loading dialog stays up
        // until the write result arrives.
        if (bleOp.isOpCommEnable()) {
            showLoading();
            // The target state is the inverse of the last known power state in bleInfo.open.
            boolean power = !bleInfo.open;
            SwitchController switchController = new SwitchController(power);
            bleOp.executeOp(switchController);
        }
    }

    @Override
    public void toUpdateAc(@NonNull AppCompatActivity atv) {
        // The update screen opens only when bleInfo.canUpdate() holds and a connection is up.
        if (bleInfo.canUpdate()) {
            if (bleOp.isOpCommEnable()) {
                int icon = ThemeM.getSkuIconBySpec(bleInfo.sku, bleInfo.spec);
                OtaUpdateAcV1.launch(atv, bleInfo.sku, bleInfo.deviceName, bleInfo.versionSoft, icon, bleInfo.checkVersion);
            }
        }
    }

    @Override
    public void uiLost() {
        // Only a full page is dropped, to state 2, with check false so the callback is not told;
        // that branch also destroys bleOp. The guide is dismissed in every case.
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "uiLost() layoutSuc = " + layoutSuc + " ; curUiType = " + uiType);
        if (layoutSuc) {
            if (uiType == 1) {
                uiType = 2;
                checkUi(false);
            }
        }
        dismissDiyGuide();
    }

    //-------个性化的部分-------个性化的部分-------个性化的部分-------个性化的部分-------//

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        // Loading is shown only when a command is actually sent.
        int brightness = event.value;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onBrightnessEndEvent() brightness = " + brightness);
        boolean enable = bleOp.isOpCommEnable();
        if (enable) {
            showLoading();
            BrightnessController brightnessController = new BrightnessController(brightness);
            bleOp.executeOp(brightnessController);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onChangeModeEvent()");
        // DIY sub-modes are handled entirely by changeDiyMode; other sub-modes may be swapped by
        // Support for this device before being sent through changeMode.
        ISubMode iSubMode = event.getSubMode();

        boolean diySuc = changeDiyMode(iSubMode);
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onChangeModeEvent() changeDiyMode = " + diySuc);
        if (diySuc) {
            return;
        }
        int version = getSceneVersion();
        // A null result keeps the sub-mode from the event.
        ISubMode changeMode = Support.checkScenesModeEffect(iSubMode, bleInfo.sku,
                bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode,
                version, bleOp.isOpCommEnable(), bleInfo.versionSoft, bleInfo.versionHard,
                false, "", "");
        iSubMode = changeMode == null ? iSubMode : changeMode;
        Mode mode = new Mode();
        mode.subMode = iSubMode;
        changeMode(mode);
        // Each scene use adds to a total counter and a per-scene counter named from the scene
        // code.
        if (iSubMode instanceof SubModeScenes) {
            int sceneCode = ((SubModeScenes) iSubMode).getSceneCode();
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + sceneCode);
        }
    }

    /**
     * 面板的场景效果
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(CategoryV1.SceneV1 scene) {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onChangeScenes()");
        // Applies the first light effect of the scene. On failure the hint dialog opens and
        // loading is closed here, since no write result will come; on success bleWrite closes it.
        if (bleOp.isOpCommEnable()) {
            showLoading();
            int sceneType = scene.sceneType;
            int sceneCode = scene.lightEffects.get(0).sceneCode;
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "onChangeScenes() sceneType = " + sceneType + " ; scene.sceneCode = " + sceneCode);
            boolean suc = applyScene(scene, 0);
            if (!suc) {
                //场景不支持
                HintDialog1.create(activity, ResUtil.getString(R.string.b2light_scenes_ble_not_support),
                        ResUtil.getString(R.string.hint_done_got_it)).show();
                dismissLoading();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEffectClickEvent(EffectUI.EffectClickEvent event) {
        // The effect screen gets the DIY effect code sets for this IoT level, and the DIY template
        // entry is enabled only when the scene version is 1.
        int v = Support.computeSupportLevelIot(bleInfo.sku, bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode, bleInfo.versionSoft, bleInfo.versionHard);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEffectClickEvent() newVersion = " + v);
        }
        DiySupportV1 diySupport = Diy.supportFor(v);
        EffectCodes effectCodes = diySupport.effectCodes;
        DiyEffectCodeSet diyEffectCodeSet = new DiyEffectCodeSet(effectCodes.getCodeSet(), effectCodes.getMixCodeSet());
        boolean openDiyTemplate = getSceneVersion() == 1;
        EffectAc.startWithScenesLib(activity, bleInfo.goodsType, bleInfo.sku, diyEffectCodeSet, true, false, openDiyTemplate);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        // Opens the DIY group screen with this device's DIY support and IC count; no connection
        // check is made.
        int icNum = bleInfo.icNum;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup icNum = " + icNum);
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEvent2AcDiyGroup()");
        AcDiyGroup.start(activity, bleInfo.sku, bleInfo.goodsType, getDiySupport(), icNum, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeGradual(EventChangeGradual event) {

        // Sends the gradual switch with loading; only the write is done here, and applyColorState
        // reads extInfo.gradualValue on the next redraw.
        boolean open = event.enabled;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventChangeGradual() open = " + open);
        if (bleOp.isOpCommEnable()) {
            showLoading();
            GradualController gradualController = new GradualController(open);
            bleOp.executeOp(gradualController);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChangeLimit(EventChangeLimit event) {
        // MAIN rather than MAIN_ORDERED, so a post from the main thread runs this at once; no
        // loading dialog is shown.
        if (bleOp.isOpCommEnable()) {
            boolean open = event.enabled;
            LimitController limitController = new LimitController(open);
            bleOp.executeOp(limitController);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeScenes(EventChangeScenes event) {
        // The event's sceneName is compared with the device sku, and the check is posted only on a
        // full page.
        String sku = event.sceneName;
        String skuCur = bleInfo.sku;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventChangeScenes() sku = " + sku + " ; skuCur = " + skuCur);
        boolean empty = TextUtils.isEmpty(sku);
        if ((!empty) && sku.equals(skuCur) && uiType == 1) {
            EventSceneCheck4BleV1.post(bleInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorEffect(EffectData.ColorEffect effectData) {
        // Result codes posted: 1 when not connected, 0 for an unsupported color count or no
        // controllers built, 6 after sending. Example: a set of 3 colors is not 1 or 15 and gets
        // code 0.
        if (bleOp.isOpCommEnable()) {
            boolean singleColor = effectData.isSingleColor();
            int n = effectData.colorSet.length;
            if (n == 1 || n == 15) {
                Mode mode = new Mode();
                if (LogInfra.openLog())
                    LogInfra.Log.i(TAG, "onMicSetRgbController rgb:" + JsonUtil.toJson(effectData));
                // A single color goes through changeMode with loading. Several colors are sent as
                // raw controllers with no loading dialog.
                if (singleColor) {
                    // Single-color effects use the first color as a plain color sub-mode sent
                    // through changeMode.
                    int rgb = effectData.colorSet[0];
                    mode.subMode = SubModeColor.ofSingleColor(rgb);
                    changeMode(mode);
                } else {
                    boolean fade = effectData.isFade();
                    AbsSingleController[] sets = SubModeColor.createControllers(effectData.colorSet, fade);
                    if (sets == null) {
                        EventEffectSquareOpResult.postCode(0);
                        return;
                    }
                    bleOp.executeOp(sets);
                }
                EventEffectSquareOpResult.postCode(6);
            } else {
                if (LogInfra.openLog())
                    LogInfra.Log.e(TAG, "颜色数量不支持：" + n);
                EventEffectSquareOpResult.postCode(0);
            }
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorStrip(EventColorStrip eventColorStrip) {
        if (bleOp.isOpCommEnable()) {
            // Needs exactly 15 colors, one per segment; any other count returns with only a log.
            int n = eventColorStrip.colors.colorSet.length;
            if (n != 15) {
                if (LogInfra.openLog())
                    LogInfra.Log.e(TAG, "颜色数和灯段数不等：" + n);
                return;
            }
            showLoading();
            AbsSingleController[] sets;
            // Devices below the IoT version threshold get the older color controllers, the rest
            // the V2 ones.
            if (!Support.isIotVersionsAtLeast(bleInfo.versionSoft, bleInfo.versionHard)) {
                sets = SubModeColor.buildControllers(eventColorStrip.colors);
            } else {
                sets = SubModeColorV2.buildControllersV2(eventColorStrip.colors);
            }
            if (bleOp.isOpCommEnable()) {
                bleOp.executeOp(sets);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventDiyApply event) {
        // A false result means the channel is not usable, so the toast and a failure result are
        // posted here; success is reported later.
        DiyProtocol diyProtocol = event.getProtocol();
        boolean diySuc = applyDiyProtocol(diyProtocol);
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventDiyApply() applyDiyV0 = " + diySuc);
        if (!diySuc) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    /**
     * Same pattern as onEventDiyApply for a graffiti DIY.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyGraffiti(EventDiyApplyV2 event) {
        DiyGraffitiV2 diyGraffitiV2 = event.getGraffiti();
        boolean diySuc = applyDiyGraffiti(diyGraffitiV2);
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventDiyApplyGraffiti() applyDiyV3 = " + diySuc);
        if (!diySuc) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing()");
        DiyProtocol diyProtocol = event.getProtocol();
        if (diyProtocol != null) {
            lastDiyValue = event.getDiyValue();
            boolean diySuc = applyDiyProtocol(diyProtocol);
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV0 = " + diySuc);
            if (diySuc) {
                showLoading();
            }
            return;
        }
        DiyTemplate diyTemplate = event.getTemplate();
        if (diyTemplate != null) {
            lastDiyValue = event.getDiyValue();
            boolean diySuc = applyDiyTemplate(diyTemplate);
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV2 = " + diySuc);
            if (diySuc) {
                showLoading();
            }
            return;
        }
        DiyGraffitiV2 diyGraffitiV2 = event.getGraffitiV2();
        if (diyGraffitiV2 != null) {
            lastDiyValue = event.getDiyValue();
            boolean diySuc = applyDiyGraffiti(diyGraffitiV2);
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "onEventDiyApplyInModeShowing() applyDiyV3 = " + diySuc);
            if (diySuc) {
                showLoading();
            }
        }
    }

    /**
     * Priority 100 puts this ahead of lower-priority subscribers of the same event. The DIY value
     * key is saved only when the result matches the pending lastDiyValue by diyCode and is a
     * success; a matching failure shows a toast.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        int diyCode = event.getCode();
        boolean result = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyResult() result = " + result + " ; diyCode = " + diyCode);
        }
        if (lastDiyValue != null && lastDiyValue.diyCode == diyCode) {
            if (result) {
                String diyValueKey = lastDiyValue.getDiyValueKey();
                LastDiyConfig.read().saveLastDiyValueKey(bleInfo.sku, diyValueKey, diyCode, DiyM.instance.getFlagCodeByEffect(lastDiyValue.effectCode));
            } else {
                showToast(R.string.b2light_diy_apply_fail);
            }
        }
        // Cleared even when the codes did not match, so only the first result after a send is
        // matched.
        lastDiyValue = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyEffectOp(EventDiyEffectOp event) {
        int opType = event.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyEffectOp() opType = " + opType);
        }
        checkDiyMode(bleInfo.mode);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        //拿到新数据
        DiyModeShowingConfig diyModeShowingConfig = DiyModeShowingConfig.read();
        List<Integer> deviceInDiyModeShowing = diyModeShowingConfig.queryDeviceInDiyModeShowing(bleInfo.sku, bleInfo.goodsType);
        boolean isEmpty = (deviceInDiyModeShowing == null || deviceInDiyModeShowing.isEmpty());
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        if (isEmpty) {
            newGroups.clear();
        } else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() hadToken = " + hadToken);
            if (!hadToken) {
                newGroups.clear();
            } else {
                DiySupportV1 diySupport = getDiySupport();
                List<DiyGroup> diyGroupList = DiyGroupConfig.read().getInDiyModeShowingGroups(bleInfo.icNum, diySupport, deviceInDiyModeShowing);
                // diyGroups is cleared and refilled in place below, not replaced. SubModeNewDiy
                // objects already given this list through setGroups see the new contents.
                newGroups.clear();//先重置旧数据
                if (diyGroupList != null && (!diyGroupList.isEmpty())) {
                    newGroups.addAll(diyGroupList);
                }
            }
        }
        // diyGroups is changed only on the main thread, where checkUi and the sub-modes read it;
        // the redraw then uses the new groups.
        handler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroups.clear();
                diyGroups.addAll(newGroups);
                refreshUi();
            }
        });
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyTemplate(DiyTemplate diyTemplate) {
        boolean diySuc = applyDiyTemplate(diyTemplate);
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventDiyTemplate() applyDiyV2 = " + diySuc);
        if (!diySuc) {
            showToast(R.string.b2light_aal_light_connect_label_error);
            EventDiyApplyResult.postFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventEditScenes(EffectEvent.EventEditScenes event) {
        String sku = event.name;
        int categoryId = event.index;
        if (LogInfra.openLog())
            LogInfra.Log.w(TAG, "onEventEditScenes:" + sku + "---categoryId:" + categoryId);
        if (!bleInfo.sku.equals(sku)) {
            return;
        }
        EditScenesAc.startMyScenes(activity, bleInfo.sku, bleInfo.goodsType, categoryId, true, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventScenesEffect(EventScenesEffect event) {
        if (LogInfra.openLog())
            LogInfra.Log.w(TAG, "onEventScenesEffect");
        CategoryV1.SceneV1 scene = event.scene;
        int index = event.index;
        if (bleOp.isOpCommEnable()) {
            boolean applySuc = applyScene(scene, index);
            int code = applySuc ? 6 : 0;
            EventEffectSquareOpResult.postCodeAndStatus(code, 101);
        } else {
            EventEffectSquareOpResult.postCode(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventServiceSceneFresh(EventServiceScenesFresh event) {
        String sku = event.sku;
        String skuCur = bleInfo.sku;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventServiceSceneFresh() sku = " + sku + " ; skuCur = " + skuCur + " ; uiTypeBle = " + uiType);
        boolean empty = TextUtils.isEmpty(sku);
        if ((!empty) && sku.equals(skuCur) && uiType == 1) {
            EventSceneCheck4BleV1.post(bleInfo);
        }
    }

    /**
     * Background thread. The software version is stored before mic support is recomputed, because
     * checkMicMode reads bleInfo.versionSoft.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.isSuccess()) {
            //更新Ble的软件版本，和micSupport
            bleInfo.versionSoft = event.getSoftVersion();
            checkMicMode();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwitchMicPickUpType(EventSwitchMicPickUpType event) {
        micPickUp = true;
        modeUi.switchMicPickUpMode();
    }

    /**
     * 发送MIC控制rgb数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicSetRgbController(MicSetRgbController micSetRgbController) {
        // Mic frames are dropped while the updating or rebooting flag is set. No loading dialog is
        // shown, and executeSingleOp is used instead of executeOp.
        if (bleOp.isOpCommEnable()) {
            if (UtilFlag.INSTANCE.isFlagSet("key_flag_updating")) {
                return;
            }
            if (UtilFlag.INSTANCE.isFlagSet("key_flag_rebooting")) {
                return;
            }
            if (micSetRgbController.write2) {
                AbsMode mode = new Mode();
                byte[] data = micSetRgbController.data;
                // write2 frames carry a color in their first three bytes, so data needs at least
                // three entries; it is sent as a single-color mode.
                int rgb = UtilColor.fromRgbBytes(data[0], data[1], data[2]);
                if (LogInfra.openLog())
                    LogInfra.Log.i(TAG, "onMicSetRgbController rgb:" + BleUtil.bytesToHex(micSetRgbController.data) + "\t" + rgb);
                mode.subMode = SubModeColor.ofSingleColor(rgb);
                ModeController modeController = new ModeController(mode);
                bleOp.executeSingleOp(modeController);

            } else {
                bleOp.executeSingleOp(micSetRgbController);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode) {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onModeV1Event()");
        changeMode(mode);
    }

    /**
     * 点击跳转“闹钟和定时AC”
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerClickEvent(NewTimerUI.NewTimerClickEvent event) {
        // Hands the timer screen the two timers, wake-up and sleep info currently held in extInfo.
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onNewTimerClickEvent()");
        NewShowTimerAcV2.start(activity, bleInfo.sku, extInfo.timerOne, extInfo.timerTwo, extInfo.wakeUpInfo, extInfo.sleepInfo);
    }

    /**
     * 定时设置 1/2
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNewTimerSetEvent(NewTimerSetEvent newTimerSetEvent) {
        // check() runs on the TimerInfo before its fields go into the controller for the group
        // index from the event; when not connected, a failure event and a toast are posted.
        TimerInfo timerInfo = newTimerSetEvent.getInfo();
        int group = newTimerSetEvent.getIndex();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "group = " + group + " ; info.str = " + timerInfo.getDisplayTimeStr() + " ; open = " + timerInfo.isOpen());
        if (bleOp.isOpCommEnable()) {
            timerInfo.check();
            AutoTimeController autoTimeController = new AutoTimeController(group, timerInfo.isOpen(), timerInfo.openHour, timerInfo.openMin, timerInfo.closeHour, timerInfo.closeMin, timerInfo.repeat);
            bleOp.executeOp(autoTimeController);
        } else {
            //蓝牙未连接
            TimerFailEvent.post(false);
            showToast(R.string.b2light_aal_light_connect_label_error);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSleepSetEvent(NewSleepSetEvent newSleepSetEvent) {
        // Turning sleep on is refused while the light is off, with a failure event and a toast;
        // check() runs before the controller is built.
        final SleepInfo sleepInfo = newSleepSetEvent.getSleepInfo();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onSleepSetEvent:" + sleepInfo.toString());
        if (bleOp.isOpCommEnable()) {
            boolean open = newSleepSetEvent.getOn();
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "onSleepSetEvent() open = " + open);
            if (open && (!bleInfo.open)) {
                SleepFailEvent.post(false);
                showToast(R.string.b2light_please_open_the_light);
                return;
            }
            sleepInfo.check();
            SleepController sleepController = new SleepController(sleepInfo.enable,
                    sleepInfo.startBri, sleepInfo.closeTime, sleepInfo.closeTime);
            bleOp.executeOp(sleepController);
        } else {
            SleepFailEvent.post(false);
            showToast(R.string.b2light_aal_light_connect_label_error);
        }
    }

    /**
     * 只更新本地保存的睡眠信息，不下发指令
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSleepTimeSub(EventSleepUpdate event) {
        // Replaces the stored sleep info only when one exists and is on, and sends nothing to the
        // device.
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onSleepTimeSub()");
        SleepInfo info = extInfo.sleepInfo;
        if (info != null && info.isOn()) {
            SleepInfo sleepInfo = event.getSleepInfo();
            sleepInfo.check();
            extInfo.sleepInfo = sleepInfo;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateTimeEvent(UpdateTimeEvent event) {
        // Sends the clock and related controllers only when the channel is usable.
        LogInfra.Log.i(TAG, "onUpdateTimeEvent");
        syncTimeToDevice();
    }

    /**
     * 唤醒设置
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWakeSetEvent(NewWakeupSetEvent newWakeupSetEvent) {
        // check() runs on the WakeUpInfo before its fields go into the controller; when not
        // connected, a failure event and a toast are posted.
        WakeUpInfo wakeUpInfo = newWakeupSetEvent.getWakeUpInfo();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onWakeSetEvent:" + wakeUpInfo.toString());
        if (bleOp.isOpCommEnable()) {
            wakeUpInfo.check();
            WakeUpController wakeUpController = new WakeUpController(wakeUpInfo.enable, wakeUpInfo.endBri, wakeUpInfo.wakeHour, wakeUpInfo.wakeMin, wakeUpInfo.repeat, wakeUpInfo.wakeTime);
            bleOp.executeOp(wakeUpController);
        } else {
            WakeupFailEvent.post(false);
            showToast(R.string.b2light_aal_light_connect_label_error);
        }
    }

}
