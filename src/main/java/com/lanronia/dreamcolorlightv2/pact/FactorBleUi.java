/*
 * Drives a group of BLE lights from one shared screen: it builds a brightness bar and a mode
 * panel, listens on EventBus for choices made in those panels and in DIY and scene screens, and
 * turns each choice into commands that a GroupOp sends to the group's devices. The mode-changing
 * handlers follow one path: check isActive and whether any device is connected, build a Mode whose
 * sub mode holds the choice, store it in factorInfo.absMode, call refresh to redraw, and send
 * bytes or a controller. Before it shows the stored mode, refresh rewrites it: it fills DIY groups
 * and the value key, swaps some scene codes for a DIY sub mode and copies the gradual level.
 * colorBuffer carries per-segment colors from one color change to the next, and diyGroups is
 * refilled by a background event. init must run first, since it creates the views that refresh and
 * the handlers use and calls registerEventBus.
 */
package com.lanronia.dreamcolorlightv2.pact;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2light.ac.club.EventColorStrip;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.EventDiyApply;
import com.lanronia.base2light.ac.diy.EventDiyApplyV2;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EventDiyEffectOp;
import com.lanronia.base2light.ac.diy.v1.EventGroupOpDiyResult;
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
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.group.ble.AbsFactorBleUi;
import com.lanronia.base2light.group.ble.FactorInfo;
import com.lanronia.base2light.light.EventScenesUpdateV1;
import com.lanronia.base2light.light.EventServiceScenesFresh;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.dreamcolorlightv2.R;
import com.lanronia.dreamcolorlightv2.adjust.Diy;
import com.lanronia.dreamcolorlightv2.adjust.ui.ModeUi4Factor;
import com.lanronia.dreamcolorlightv2.adjust.ui.ModeUi4FactorV2;
import com.lanronia.dreamcolorlightv2.ble.EventChangeGradual;
import com.lanronia.dreamcolorlightv2.ble.Gradual4BleWifiController;
import com.lanronia.dreamcolorlightv2.ble.GroupOp;
import com.lanronia.dreamcolorlightv2.ble.Mode;
import com.lanronia.dreamcolorlightv2.ble.ModeController;
import com.lanronia.dreamcolorlightv2.ble.SubModeColor;
import com.lanronia.dreamcolorlightv2.ble.SubModeColorV2;
import com.lanronia.dreamcolorlightv2.ble.SubModeMusic;
import com.lanronia.dreamcolorlightv2.ble.SubModeNewDiy;
import com.lanronia.dreamcolorlightv2.ble.SubModeScenes;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.BrightnessUI;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * factorInfo, connected, isActive, showToast, addViewBelow and registerEventBus are not declared
 * here, so they come from AbsFactorBleUi or its ancestors.
 */
public class FactorBleUi extends AbsFactorBleUi {

    /**
     * Every command goes out through this one object, which fans it out to the group's devices; it
     * is built from factorInfo in the constructor and disconnected in onDestroy.
     */
    private GroupOp groupOp;
    private BrightnessUI brightnessUi;
    private Activity activity;
    /**
     * Holds either ModeUi4FactorV2 or ModeUi4Factor, chosen in init by supportPartBrightness.
     */
    private AbsMode4UIV1 modeUi;

    /**
     * Copied from factorInfo.enabled once in the constructor. It selects the V2 mode panel and the
     * SubModeColorV2 path in applyColorStrip, and it is one of the gates for the part-brightness
     * dialog.
     */
    private boolean supportPartBrightness;
    /**
     * Last known per-segment or per-zone colors. It stays null until the first color apply.
     * applyColorStrip copies into it, and applyMode may replace it with a sub mode's array or hand
     * this same array to a sub mode.
     */
    private int[] colorBuffer;
    /**
     * Copied from factorInfo.active in the constructor. Together with partBrightnessDialogShown it
     * limits the hint dialog to a single showing per instance.
     */
    private boolean hasNotSupportPartBrightness;
    private boolean partBrightnessDialogShown;

    /**
     * Written only inside the runnable posted to handler, so it changes on the main thread only.
     * checkDiyModeInfo attaches it to the current DIY sub mode.
     */
    private List<DiyGroup> diyGroups = new ArrayList<>();
    /**
     * Bound to the main looper so results gathered on a background thread can update diyGroups and
     * redraw on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public FactorBleUi(@NonNull FactorInfo factorInfo) {
        super(factorInfo);
        groupOp = new GroupOp(factorInfo);
        // Both flags are read only here, so later changes to factorInfo.enabled or
        // factorInfo.active do not reach this instance.
        this.supportPartBrightness = factorInfo.enabled;
        this.hasNotSupportPartBrightness = factorInfo.active;
        this.partBrightnessDialogShown = false;
        if (LogInfra.openLog()) {
            LogInfra.Log.d("FactorBleUi", "FactorBleUi() supportPartBrightness = " + supportPartBrightness
                    + " , factorInfo.hasNotSupportPartBrightness = " + factorInfo.active);
        }
    }

    @Override
    public void init(AppCompatActivity activity, PercentRelativeLayout layout) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "layoutFactor()");
        }
        this.activity = activity;
        int[] viewIds = new int[]{100, 101, 102, 103, 104};
        // brightness ui
        brightnessUi = new BrightnessUI(activity, 254, 20, true);
        View brightnessUiView = brightnessUi.getRootView();
        // The mode panel is placed below this view by id, so the id has to be set before the mode
        // panel is added.
        brightnessUiView.setId(viewIds[0]);
        // The -1 anchor puts the bar at the top. The margin scales with screen width: on a 1080 px
        // wide screen, 1080 * 5 / 375 = 14 after integer division.
        addViewBelow(layout, brightnessUiView, -1,
                brightnessUi.getHeight(), brightnessUi.getWidth(),
                AppUtil.getScreenWidth() * 5 / 375, 0);

        // modeUi
        if (supportPartBrightness) {
            // The V2 panel pairs with SubModeColorV2 and its segment colors; the other panel pairs
            // with SubModeColor and its zones.
            modeUi = new ModeUi4FactorV2(activity, factorInfo.getSku(), factorInfo.getGoodsType());
        } else {
            modeUi = new ModeUi4Factor(activity, factorInfo.getSku(), factorInfo.getGoodsType());
        }
        View modeFragView = modeUi.getFucView();
        modeFragView.setId(viewIds[2]);
        addViewBelow(layout, modeFragView, brightnessUiView.getId(),
                modeUi.getWidth(), modeUi.getHeight(),
                AppUtil.getScreenWidth() * 5 / 375, 0);
        connected = true;
        // The event subscriptions are registered only after both views exist, because the handlers
        // reach into brightnessUi and modeUi through refresh.
        registerEventBus(true);
        // Asks ScenesM for this sku and goods type. onEventServiceSceneFresh handles the
        // EventServiceScenesFresh events that carry a matching sku.
        ScenesM.instance.requestScenes4BleIot(1, factorInfo.getGoodsType(), factorInfo.getSku());
    }

    @Override
    protected void onDestroy() {
        if (activity != null) {
            activity = null;
        }
        groupOp.disconnectAll();
        if (brightnessUi != null) {
            brightnessUi.destroy();
        }
        if (modeUi != null) {
            modeUi.onDestroy();
        }
    }

    @Override
    public void onBleStateChanged(boolean powerOn) {
        if (!groupOp.hasConnectedDevice()) {
            showToast(R.string.app_ble_group_no_connected_device_msg);
            return;
        }

        SwitchController switchController = new SwitchController(powerOn);
        groupOp.sendController(switchController);
    }

    @Override
    public void onDevicesChanged(List<DeviceModel> deviceModelList) {
        groupOp.updateDevices(deviceModelList);
    }

    @Override
    public void refresh() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "updateUi()");
        }
        if (!isActive()) {
            return;
        }
        brightnessUi.show2();
        // factorInfo.mode holds a step count written by onBrightnessEndEvent; calculateProgress
        // turns it back into a bar position using the same two bounds.
        int uiProgress = NumUtil.calculateProgress(254, 20, factorInfo.mode);
        AbsMode absMode = factorInfo.absMode;
        brightnessUi.updateProgress(true, uiProgress);
        // Runs before checkDiyTemplate, so a DIY sub mode created there from a scene code gets no
        // groups or value key until a later refresh.
        checkDiyMode(absMode);
        checkDiyTemplate();
        // Runs before setMode so that the panel sees the current gradual level in the color sub
        // mode.
        syncGradual(absMode);
        modeUi.show();
        modeUi.setMode(absMode);

        // checkPartBrightnessDialog sets the shown flag, so it returns true only on the first
        // qualifying refresh.
        if (checkPartBrightnessDialog(absMode)) {
            HintDialog1.showWithText(activity,
                    ResUtil.getString(R.string.no_support_section_color_now),
                    ResUtil.getString(R.string.hint_done_got_it));
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "updateUi()" +
                    " checkPartBrightnessDialog() = " + checkPartBrightnessDialog(absMode));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent eventBrightnessClickEvent) {
        if (!isActive()) {
            return;
        }
        int brightnessMax = eventBrightnessClickEvent.value;
        // The step count is stored before the connection check, so the bar keeps the user's
        // position even when nothing can be sent.
        factorInfo.mode = NumberUtil.countSteps(254, 20, brightnessMax);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onBrightnessEndEvent()" +
                    " brightness = " + brightnessMax);
        }
        if (!groupOp.hasConnectedDevice()) {
            showToast(R.string.app_ble_group_no_connected_device_msg);
            return;
        }
        BrightnessController brightnessController = new BrightnessController(brightnessMax);
        // The raw value from the event is sent, not the step count that was stored.
        groupOp.sendBytes(brightnessController.getBrightnessBytes());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (!isActive()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onChangeModeEvent()");
        }
        ISubMode subMode = event.getSubMode();

        boolean changeDiyMode = changeDiyMode(subMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onChangeModeEvent() changeDiyMode = " + changeDiyMode);
        }
        if (changeDiyMode) {
            return;
        }

        // Support.checkScenesModeEffect may return a replacement sub mode for this device and
        // connection state; a null result keeps the panel's choice.
        ISubMode checkedSubMode = Support.checkScenesModeEffect(subMode, factorInfo.device.getSku(), factorInfo.getGoodsType(), factorInfo.device.pactType, factorInfo.device.pactCode, 1, groupOp.hasConnectedDevice(), factorInfo.device.versionSoft, factorInfo.device.versionHard, false, factorInfo.device.wifiSoftVersion, factorInfo.device.wifiHardVersion);
        if (checkedSubMode != null) {
            subMode = checkedSubMode;
        }

        Mode mode = new Mode();
        mode.subMode = subMode;
        applyMode(mode);

        // Analytics are recorded even when applyMode found no connected device. Two counts are
        // kept, a total and one per scene: for code 12 the second key is "scene_12".
        if (subMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) subMode).getSceneCode());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(CategoryV1.SceneV1 scene) {
        if (!groupOp.hasConnectedDevice()) {
            showToast(R.string.app_ble_group_no_connected_device_msg);
            return;
        }
        int sceneType = scene.sceneType;
        // The version check, scene code and parameters are all taken from the first light effect
        // of the scene.
        int version = scene.lightEffects.get(0).getCmdVersion(factorInfo.getSku());
        boolean versionSupported = Support.isSceneVersionSupported(sceneType, version, factorInfo.getSku()
                , factorInfo.getGoodsType(), factorInfo.device.pactType, factorInfo.device.pactCode,
                factorInfo.device.versionSoft, factorInfo.device.versionHard);
        // When the version is not supported, a dialog is shown and nothing is stored or sent.
        if (!versionSupported) {
            HintDialog1.create(activity,
                    ResUtil.getString(R.string.b2light_scenes_ble_not_support),
                    ResUtil.getString(R.string.hint_done_got_it)).show();
            return;
        }
        int sceneCode = scene.lightEffects.get(0).sceneCode;
        String sceneEffectStr = scene.lightEffects.get(0).getScenesParam(factorInfo.getSku());
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "sku:" + factorInfo.getSku() + "---sceneEffectStr:" + sceneEffectStr
                    + "---onChangeScenes() sceneType = " + sceneType + " ; scene.sceneCode = " + sceneCode);
        }
        // Type 0 is sent as a plain mode command by scene code. Types 1 and 2 parse the parameter
        // string into a multi-packet controller, and any other type does nothing.
        if (sceneType == 0) {
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(sceneCode);
            Mode mode = new Mode();
            mode.subMode = subModeScenes;
            // The mode is stored and redrawn before anything is sent, so checkDiyTemplate inside
            // refresh already sees the new scene code.
            factorInfo.absMode = mode;
            refresh();
            ModeController modeController = new ModeController(mode);
            groupOp.sendControllerToAll(modeController);
            ScenesOp.checkScenesHint3(activity, scene, 0);
            return;
        }

        if (sceneType == 1) {
            // A null result means the RGB parameters could not be parsed; it is only logged, and
            // the old mode stays in place.
            AbsMultipleControllerV14Scenes scenesController = ScenesOp.parseRgbScenes(sceneCode, sceneEffectStr);
            if (scenesController != null) {
                SubModeScenes subModeScenes = new SubModeScenes();
                subModeScenes.setSceneCode(sceneCode);
                Mode mode = new Mode();
                mode.subMode = subModeScenes;
                factorInfo.absMode = mode;
                refresh();
                groupOp.applyScenes(scenesController);
                ScenesOp.checkScenesHint3(activity, scene, 0);
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("FactorBleUi", "onChangeScenes() rgb指令解析出错!");
                }
            }
            return;
        }

        if (sceneType == 2) {
            // Same flow as the RGB case, parsed with the RGBIC parser instead.
            AbsMultipleControllerV14Scenes scenesController = ScenesOp.parseRgbicScenes(sceneCode, sceneEffectStr);
            if (scenesController != null) {
                SubModeScenes subModeScenes = new SubModeScenes();
                subModeScenes.setSceneCode(sceneCode);
                Mode mode = new Mode();
                mode.subMode = subModeScenes;
                factorInfo.absMode = mode;
                refresh();
                groupOp.applyScenes(scenesController);
                ScenesOp.checkScenesHint3(activity, scene, 0);
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("FactorBleUi", "onChangeScenes() rgbic指令解析出错!");
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventServiceSceneFresh(EventServiceScenesFresh eventServiceSceneFresh) {
        String sku = eventServiceSceneFresh.sku;
        String skuCur = factorInfo.getSku();

        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onEventServiceSceneFresh() sku = " + sku + " ; skuCur = " + skuCur);
        }

        if (TextUtils.isEmpty(sku)) {
            return;
        }
        if (!sku.equals(skuCur)) {
            return;
        }

        List<CategoryV1> v1Scenes = ScenesM.instance.loadCategoriesV1(factorInfo.device.getSku());
        if (v1Scenes == null || v1Scenes.isEmpty()) {
            return;
        }

        EventScenesUpdateV1.post(sku, v1Scenes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        int icNum = factorInfo.device.ic;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onEvent2AcDiyGroup icNum = " + icNum);
        }
        AcDiyGroup.startWithOptions(activity, factorInfo.getSku(), factorInfo.getGoodsType(), getDiySupport()
                , icNum, true, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventChangeGradual(EventChangeGradual event) {
        if (!isActive()) {
            return;
        }
        boolean open = event.enabled;
        factorInfo.level = open ? 1 : 0;
        refresh();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onEventChangeGradual() open = " + open);
        }
        if (!groupOp.hasConnectedDevice()) {
            showToast(R.string.app_ble_group_no_connected_device_msg);
            return;
        }
        // The bytes are built from the switch state alone, independent of the current mode.
        byte[] gradualControllerValue = new Gradual4BleWifiController(open).getValue();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onEventChangeGradual() gradualControllerValue = " +
                    BleUtil.bytesToHex(gradualControllerValue));
        }
        groupOp.sendBytes(gradualControllerValue);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventColorStrip(EventColorStrip event) {
        if (!isActive()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onEventColorStrip()");
        }
        if (!groupOp.hasConnectedDevice()) {
            showToast(R.string.app_ble_group_no_connected_device_msg);
            return;
        }
        applyColorStrip(event.colors);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApply(EventDiyApply event) {
        if (!isActive()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onEventDiyApply()");
        }
        if (!groupOp.hasConnectedDevice()) {
            showToast(R.string.app_ble_group_no_connected_device_msg);
            EventGroupOpDiyResult.post(false);
            return;
        }
        DiyProtocol protocol = event.getProtocol();
        applyDiyProtocol(protocol);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyTemplate(DiyTemplate event) {
        if (!isActive()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onEventDiyTemplate()");
        }
        if (!groupOp.hasConnectedDevice()) {
            showToast(R.string.app_ble_group_no_connected_device_msg);
            EventGroupOpDiyResult.post(false);
            return;
        }
        applyDiyTemplate(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyV2(EventDiyApplyV2 event) {
        if (!isActive()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onEventDiyApplyV2()");
        }
        if (!groupOp.hasConnectedDevice()) {
            showToast(R.string.app_ble_group_no_connected_device_msg);
            EventGroupOpDiyResult.post(false);
            return;
        }
        DiyValue diyValue = event.getValue();
        applyDiyValue(diyValue);
    }

    /**
     * No isActive or connection check here. The last DIY key is saved before each apply so
     * changeDiyMode can re-apply it later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol protocol = event.getProtocol();
        // A protocol wins and ends the handler. A template is tried only when there is no
        // protocol.
        if (protocol != null) {
            DiyValue diyValue = event.getDiyValue();
            int deviceDiyCode = diyValue.diyCode;
            String diyValueKey = diyValue.getDiyValueKey();
            int flagCode = DiyM.instance.getFlagCodeByEffect(diyValue.effectCode);
            LastDiyConfig.read().saveLastDiyValueKey(factorInfo.getSku(), diyValueKey, deviceDiyCode,
                    flagCode);
            applyDiyProtocol(protocol);
            return;
        } else {
            DiyTemplate template = event.getTemplate();
            if (template != null) {
                DiyValue diyValue = event.getDiyValue();
                int deviceDiyCode = diyValue.diyCode;
                String diyValueKey = diyValue.getDiyValueKey();
                int flagCode = DiyM.instance.getFlagCodeByEffect(diyValue.effectCode);
                LastDiyConfig.read().saveLastDiyValueKey(factorInfo.getSku(), diyValueKey, deviceDiyCode,
                        flagCode);
                applyDiyTemplate(template);
            }
        }

        // Reached only when there is no protocol, so an event that carries both a template and
        // graffiti data saves the key and applies twice.
        if (event.getGraffitiV2() != null) {
            DiyValue diyValue = event.getDiyValue();
            int deviceDiyCode = diyValue.diyCode;
            String diyValueKey = diyValue.getDiyValueKey();
            int flagCode = DiyM.instance.getFlagCodeByEffect(diyValue.effectCode);
            LastDiyConfig.read().saveLastDiyValueKey(factorInfo.getSku(), diyValueKey, deviceDiyCode,
                    flagCode);
            applyDiyValue(diyValue);
        }
    }

    /**
     * Runs on a background thread, so the groups are only read here; diyGroups is refilled with the
     * redraw on the main looper.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        // The list is built locally on this thread and only handed to the posted runnable, so
        // diyGroups is never changed from the background.
        List<DiyGroup> newGroups = new ArrayList<>();
        List<Integer> deviceIds = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(factorInfo.getSku(), factorInfo.getGoodsType());
        // No devices in DIY showing mode means no groups. A missing login token also means no
        // groups, whatever the config holds.
        boolean isEmpty = deviceIds == null || deviceIds.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onEventDiyModeShowingChange()"
                    + " isEmpty = " + isEmpty);
        }
        if (isEmpty) {
            newGroups.clear();
        } else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("FactorBleUi", "onEventDiyModeShowingChange()"
                        + " hadToken = " + hadToken);
            }
            if (hadToken) {
                DiySupportV1 diySupportV1 = getDiySupport();
                List<DiyGroup> inDiyModeShowingGroups = DiyGroupConfig.read().getInDiyModeShowingGroups(factorInfo.device.ic,
                        diySupportV1, deviceIds);
                newGroups.clear();
                if (inDiyModeShowingGroups != null && !inDiyModeShowingGroups.isEmpty()) {
                    newGroups.addAll(inDiyModeShowingGroups);
                }
            } else {
                newGroups.clear();
            }
        }
        // Redraws after the swap so that checkDiyMode attaches the new groups to a DIY sub mode at
        // once.
        handler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                diyGroups.clear();
                diyGroups.addAll(newGroups);
                refresh();
            }
        });

        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyOp(EventDiyEffectOp event) {
        if (!isActive()) {
            return;
        }
        checkDiyMode(factorInfo.absMode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode subMode) {
        if (!isActive()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onModeV1Event()");
        }
        applyMode(subMode);
    }

    // A DIY sub mode is applied through the last saved DIY value instead of a mode command
    private boolean changeDiyMode(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) subMode).getDiyValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("FactorBleUi", "changeDiyMode()"
                        + " diyValueKey = " + diyValueKey
                        + " ; hadToken = " + hadToken
                );
            }
            List<Integer> deviceIds = null;
            // Device ids are looked up only with a login token; without one, null goes to
            // getLastDiyValue.
            if (hadToken) {
                deviceIds = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(factorInfo.getSku(), factorInfo.getGoodsType());
            }
            Util4Diy.applyDiy(DiyGroupConfig.read().getLastDiyValue(hadToken, getDiySupport(), diyValueKey, deviceIds,
                    factorInfo.device.ic));
            // Returns true once the DIY has been handed to Util4Diy, so onChangeModeEvent stops
            // and no Mode is stored or sent here.
            return true;
        }
        return false;
    }

    private void applyColorStrip(Colors colors) {
        // Sends a full color strip. The split into packets and the stored sub mode follow
        // supportPartBrightness, and the colors are kept in colorBuffer for later partial edits.
        AbsSingleController[] absSingleControllers;

        if (!supportPartBrightness) {
            absSingleControllers = SubModeColor.splitColorSet(colors);

            SubModeColor subModeColor = SubModeColor.fromColors(colors);
            Mode mode = new Mode();
            mode.subMode = subModeColor;
            factorInfo.absMode = mode;
        } else {
            absSingleControllers = SubModeColorV2.buildControllersFromColors(colors);

            SubModeColorV2 subModeColorV2 = SubModeColorV2.fromColors(colors);
            Mode mode = new Mode();
            mode.subMode = subModeColorV2;
            factorInfo.absMode = mode;
        }

        if (colorBuffer == null) {
            // Allocated on first use with the length of this color set, then reused for later
            // strips.
            colorBuffer = new int[colors.colorSet.length];
        }
        System.arraycopy(colors.colorSet, 0, colorBuffer, 0, colors.colorSet.length);
        // With a null controller array the mode is still stored and redrawn, but no bytes are
        // sent.
        if (absSingleControllers != null) {
            List<byte[]> bytes = new ArrayList<>();
            for (AbsSingleController controller : absSingleControllers) {
                byte[] colorControllerValue = controller.getValue();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("FactorBleUi", "applyColorStrip()"
                            + " colorControllerValue = " + BleUtil.bytesToHex(colorControllerValue)
                    );
                }
                bytes.add(colorControllerValue);
            }
            // All packets go out in one list call instead of one send per packet.
            groupOp.sendBytesList(bytes);
        }
        refresh();
    }

    /**
     * Stores a DIY sub mode keyed by the protocol's effect code, sends the protocol and redraws.
     * It has no connection check of its own; onEventDiyApply checks before calling it.
     */
    private void applyDiyProtocol(DiyProtocol protocol) {
        int deviceDiyCode = protocol.getEffectCode();
        Mode mode = new Mode();
        ISubMode subMode = new SubModeNewDiy(deviceDiyCode);
        mode.subMode = subMode;
        factorInfo.absMode = mode;

        groupOp.sendDiyProtocol(protocol);
        refresh();
    }

    private void applyDiyTemplate(DiyTemplate event) {
        // Sends the template, then stores a DIY sub mode for its diy code and redraws; the code,
        // template code and effect string are read only for the log.
        int deviceDiyCode = event.diyCode;
        int templateCode = event.templateCode;
        String effectStr = event.effectStr;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "applyDiyV1()"
                    + " diyCode = " + deviceDiyCode
                    + " ; templateCode = " + templateCode
                    + " ; effectStr = " + effectStr
            );
        }
        groupOp.sendDiyTemplate(event);

        ISubMode subMode = new SubModeNewDiy(deviceDiyCode);
        Mode mode = new Mode();
        mode.subMode = subMode;
        factorInfo.absMode = mode;
        refresh();
    }

    private void applyDiyValue(DiyValue diyValue) {
        // sendDiyValue reports through its return value whether every device could take this DIY;
        // the mode is stored either way.
        boolean diyGraffitiV2 = groupOp.sendDiyValue(getDiySupport(), diyValue);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "applyDiyV3()"
                    + " diyGraffitiV2 = " + diyGraffitiV2
            );
        }

        int deviceDiyCode = diyValue.diyCode;
        ISubMode subMode = new SubModeNewDiy(deviceDiyCode);

        Mode mode = new Mode();
        mode.subMode = subMode;
        factorInfo.absMode = mode;
        refresh();

        // False shows a toast saying part of the devices cannot show DIY, after the UI has already
        // switched to the DIY sub mode.
        if (!diyGraffitiV2) {
            showToast(R.string.part_device_no_support_diy);
        }
    }

    private void applyMode(Mode subMode) {
        // Fills the per-segment color array when the sub mode lacks one. Cases run in order: a
        // single color, an existing array, a zone index, a gradient color. A color value of 0
        // counts as no color.
        if (subMode.subMode instanceof SubModeColorV2) {
            SubModeColorV2 subModeColor = (SubModeColorV2) subMode.subMode;
            if (subModeColor.segmentColors == null && subModeColor.color != 0) {
                // Paints only the selected segments onto the buffer, or onto a new zeroed array
                // when there is no buffer. With buffer [R,G,B,W], segments [true,false,true,false]
                // and color X, the result is [X,G,X,W].
                int[] ints = colorBuffer == null ? new int[subModeColor.segments.length] : colorBuffer;
                for (int i = 0; i < subModeColor.segments.length; i++) {
                    if (subModeColor.segments[i]) {
                        ints[i] = subModeColor.color;
                    }
                }
                colorBuffer = ints;
                subModeColor.segmentColors = ints;
                subMode.subMode = subModeColor;
            } else if (subModeColor.segmentColors != null) {
                // A sub mode that already has its own array takes over as the buffer for later
                // edits.
                colorBuffer = subModeColor.segmentColors;
            } else if (subModeColor.zoneIndex != 0) {
                // 如果有的话，直接赋值
                subModeColor.segmentColors = colorBuffer;
                subMode.subMode = subModeColor;
            } else if (subModeColor.gradientColor != 0) {
                // Same painting as the single-color case, but with the gradient color.
                int[] ints = colorBuffer == null ? new int[subModeColor.segments.length] : colorBuffer;
                for (int i = 0; i < subModeColor.segments.length; i++) {
                    if (subModeColor.segments[i]) {
                        ints[i] = subModeColor.gradientColor;
                    }
                }
                colorBuffer = ints;
                subModeColor.segmentColors = ints;
                subMode.subMode = subModeColor;
            }
        } else if (subMode.subMode instanceof SubModeColor) {
            SubModeColor subModeColor = (SubModeColor) subMode.subMode;
            // The zone-based version of the same fill for SubModeColor. Here the final case takes
            // the buffer without checking any field, so zoneColors may end up null.
            if (subModeColor.zoneColors == null && subModeColor.color != 0) {
                int[] ints = colorBuffer == null ? new int[subModeColor.zones.length] : colorBuffer;
                for (int i = 0; i < subModeColor.zones.length; i++) {
                    if (subModeColor.zones[i]) {
                        ints[i] = subModeColor.color;
                    }
                }
                colorBuffer = ints;
                subModeColor.zoneColors = ints;
                subMode.subMode = subModeColor;
            } else if (subModeColor.zoneColors != null) {
                colorBuffer = subModeColor.zoneColors;
            } else {
                // 如果有的话，直接赋值
                subModeColor.zoneColors = colorBuffer;
                subMode.subMode = subModeColor;
            }
        }

        // The mode is stored and redrawn before the connection check, so the UI shows the choice
        // even when nothing can be sent.
        factorInfo.absMode = subMode;
        refresh();

        if (!groupOp.hasConnectedDevice()) {
            showToast(R.string.app_ble_group_no_connected_device_msg);
            return;
        }

        // A scene controller from Support takes precedence, and only its scene id goes to
        // groupOp.setModeValue.
        AbsMultipleControllerV14Scenes scenesController = Support.createScenesController(factorInfo.getSku(), subMode, 1);
        if (scenesController != null) {
            groupOp.setModeValue(scenesController.getSceneId());
            return;
        }

        // Music and both color sub modes send their own bytes; any other sub mode falls through to
        // a ModeController sent to all devices.
        if (subMode.subMode instanceof SubModeMusic) {
            byte[] bytes = subMode.subMode.getWriteBytes();
            groupOp.sendBytes(bytes);
            return;
        }
        if (subMode.subMode instanceof SubModeColor) {
            byte[] bytes = subMode.subMode.getWriteBytes();
            groupOp.sendBytes(bytes);
            return;
        }
        if (subMode.subMode instanceof SubModeColorV2) {
            byte[] bytes = subMode.subMode.getWriteBytes();
            groupOp.sendBytes(bytes);
            return;
        }
        ModeController modeController = new ModeController(subMode);
        groupOp.sendControllerToAll(modeController);
    }

    /**
     * Copies factorInfo.level, which onEventChangeGradual sets to 1 or 0, into commandType for
     * SubModeColor or gradientLength for SubModeColorV2. It overwrites the value the sub mode
     * carried, and other sub modes are left alone.
     */
    private void syncGradual(AbsMode absMode) {
        // 同步渐变状态
        if (absMode != null) {
            if (absMode.subMode instanceof SubModeColor) {
                SubModeColor subModeColor = (SubModeColor) absMode.subMode;
                subModeColor.commandType = factorInfo.level;
            } else if (absMode.subMode instanceof SubModeColorV2) {
                SubModeColorV2 subModeColorV2 = (SubModeColorV2) absMode.subMode;
                subModeColorV2.gradientLength = factorInfo.level;
            }
        }
    }

    /**
     * Works out the support flag from goods type, soft and hard versions, pact code and sku, then
     * maps it through Diy.getSupport. checkDiyModeInfo computes the same flag for its key.
     */
    private DiySupportV1 getDiySupport() {
        int sku = factorInfo.getGoodsType();
        DeviceModel deviceModel = factorInfo.device;
        String versionSoft = deviceModel.versionSoft;
        String versionHard = deviceModel.versionHard;
        int pactCode = deviceModel.pactCode;
        int type = Support.getSupportFlag(sku, versionSoft, versionHard, pactCode, factorInfo.getSku());
        return Diy.getSupport(type);
    }

    private void checkDiyMode(AbsMode absMode) {
        // A null mode or a non-DIY sub mode leaves everything as it is.
        if (absMode == null) {
            return;
        }
        if (absMode.subMode instanceof SubModeNewDiy) {
            checkDiyModeInfo((SubModeNewDiy) absMode.subMode);
        }
    }

    private void checkDiyModeInfo(SubModeNewDiy subModeNewDiy) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "checkDiyModeInfo()");
        }
        if (subModeNewDiy == null) {
            return;
        }

        // Attaches diyGroups as it stands, which is still empty until the first showing-change
        // event has been handled.
        subModeNewDiy.setDiyGroups(diyGroups);

        int diyCode = subModeNewDiy.getDiyCode();
        int sku = factorInfo.getGoodsType();
        DeviceModel deviceModel = factorInfo.device;
        String versionSoft = deviceModel.versionSoft;
        String versionHard = deviceModel.versionHard;
        int pactCode = deviceModel.pactCode;
        int type = Support.getSupportFlag(sku, versionSoft, versionHard, pactCode, factorInfo.getSku());
        // The key combines the support flag, sku and diy code; changeDiyMode later reads it back
        // from the sub mode to find the last DIY value.
        String lastDiyApplyKey = Diy.encodeEffect(type, factorInfo.getSku(), diyCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "checkDiyMode()"
                    + " lastDiyApplyKey = " + lastDiyApplyKey
            );
        }
        subModeNewDiy.setDiyValueKey(lastDiyApplyKey);
    }

    private void checkDiyTemplate() {
        // Rewrites the stored mode in place: a scene whose code falls in the DIY effect range
        // becomes a DIY sub mode using the last diy code saved for that scene.
        AbsMode absMode = factorInfo.absMode;
        if (absMode == null) {
            return;
        }
        if (!(absMode.subMode instanceof SubModeScenes)) {
            return;
        }
        int sceneCode = ((SubModeScenes) absMode.subMode).getSceneCode();
        boolean inEffectRange = ScenesOp.isInEffectRange(sceneCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "checkDiyTemplate()"
                    + " scenes4DiyTemplate " + inEffectRange
                    + " ; scenesCode = " + sceneCode
            );
        }
        if (!inEffectRange) {
            return;
        }
        int diyCode = DiyOpM.instance.getLastDiyCode(factorInfo.getSku(), sceneCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "checkDiyTemplate()"
                    + " diyCode = " + diyCode
            );
        }
        // factorInfo.absMode keeps the same Mode object, so anything else that holds that object
        // now sees the DIY sub mode.
        absMode.subMode = new SubModeNewDiy(diyCode);
    }

    // Returns true only once, when a part-brightness color mode hits devices that cannot show it
    private boolean checkPartBrightnessDialog(AbsMode absMode) {
        if (absMode == null) {
            return false;
        }

        if (!(absMode.subMode instanceof SubModeColorV2)) {
            return false;
        }

        // All four conditions must hold. For example, zoneIndex 3, part brightness supported, some
        // devices without it and no dialog yet gives true and sets the flag, so the next call
        // returns false.
        boolean shouldShowPartBrightnessDialog = ((SubModeColorV2) absMode.subMode).zoneIndex != 0 &&
                supportPartBrightness && hasNotSupportPartBrightness && !partBrightnessDialogShown;
        boolean show = shouldShowPartBrightnessDialog;
        if (show) {
            if (LogInfra.openLog()) {
                LogInfra.Log.d("FactorBleUi", "checkPartBrightnessDialog() return true");
            }
            partBrightnessDialogShown = true;
        }
        return show;
    }
}
