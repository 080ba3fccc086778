/*
 * Builds the control screen for a group of string lights and turns user actions into Bluetooth
 * commands for the devices in the group. init stacks a brightness view and a mode panel into the
 * given root, registers this object on the event bus and requests scene data. The event handlers
 * then write the chosen brightness or mode into the shared factorInfo, call refresh to redraw from
 * it, and send through groupOp. DIY groups are loaded on a background thread and handed back
 * through mainHandler into curDiyGroups, which refresh attaches to DIY sub-modes. refresh relies
 * on the views that init creates, and onDestroy disconnects the group.
 */
package com.lanronia.stringlightv2.pact;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.EventDiyApply;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EventDiyEffectOp;
import com.lanronia.base2light.ac.diy.v1.EventGroupOpDiyResult;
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
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.IMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.group.ble.AbsFactorBleUi;
import com.lanronia.base2light.group.ble.FactorInfo;
import com.lanronia.base2light.light.EventScenesUpdate;
import com.lanronia.base2light.light.EventScenesUpdateV1;
import com.lanronia.base2light.light.EventServiceScenesFresh;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.stringlightv2.R;
import com.lanronia.stringlightv2.adjust.Diy;
import com.lanronia.stringlightv2.adjust.ui.ModeUiV1;
import com.lanronia.stringlightv2.ble.GroupOp;
import com.lanronia.stringlightv2.ble.Mode;
import com.lanronia.stringlightv2.ble.ModeController;
import com.lanronia.stringlightv2.ble.SubModeColor;
import com.lanronia.stringlightv2.ble.SubModeMusic;
import com.lanronia.stringlightv2.ble.SubModeNewDiy;
import com.lanronia.stringlightv2.ble.SubModeScenes;
import com.lanronia.ui.component.BrightnessUI;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 组灯 ui
 */
public class FactorBleUi extends AbsFactorBleUi {

    /**
     * Mode panel created in init; refresh shows it and passes it the current absMode.
     */
    private AbsMode4UIV1 modeUi;
    private BrightnessUI brightnessUi;
    /**
     * Created in the constructor, so connection checks and sends work before init;
     * onDevicesChanged keeps its device list current and onDestroy disconnects it.
     */
    private GroupOp groupOp;
    /**
     * Filled on the main thread with the groups that the background handler
     * onEventDiyModeShowingChange reads, and attached to DIY sub-modes
     * on every refresh.
     */
    private List<DiyGroup> curDiyGroups = new ArrayList<>();
    /**
     * Set in init and set to null in onDestroy; used as the context for
     * AcDiyGroup.startWithOptions and ScenesOp.checkScenesHint3.
     */
    private Activity activity;
    /**
     * Bound to the main looper so the background handler onEventDiyModeShowingChange can move its
     * result into curDiyGroups and redraw on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only the GroupOp is built here; views and event registration wait for init.
     */
    public FactorBleUi(@NonNull FactorInfo factorInfo) {
        super(factorInfo);
        groupOp = new GroupOp(factorInfo);
    }

    /**
     * Adds the brightness view with anchor id -1, then the mode panel with the brightness view's
     * id as its anchor, both given screen width * 5 / 375 (a 1080 px wide screen gives 5400 / 375
     * = 14 after integer division). After marking the UI connected and registering for events, it
     * picks the scene request by support status and posts a DIY showing change.
     */
    @Override
    public void init(AppCompatActivity activity, PercentRelativeLayout mainRoot) {
        if (LogInfra.openLog()) LogInfra.Log.i("FactorBleUi", "layoutFactor()");
        this.activity = activity;
        int[] ids = new int[]{100, 101, 102, 103, 104};
        BrightnessUI bui = new BrightnessUI(activity, 254, 20, true);
        brightnessUi = bui;
        View view = brightnessUi.getRootView();
        // The mode panel call below passes view.getId() as its anchor, so this id must be set
        // before that call.
        view.setId(ids[0]);
        addViewBelow(mainRoot, view, -1, bui.getHeight(), bui.getWidth(), AppUtil.getScreenWidth() * 5 / 375, 0);
        AbsMode4UIV1 modeUiV1 = new ModeUiV1(activity, factorInfo.getSku(), "", factorInfo.getGoodsType());
        modeUi = modeUiV1;
        View fucRoot = modeUi.getFucView();
        fucRoot.setId(ids[2]);
        addViewBelow(mainRoot, fucRoot, view.getId(), modeUiV1.getWidth(), modeUiV1.getHeight(), AppUtil.getScreenWidth() * 5 / 375, 0);
        connected = true;
        registerEventBus(true);
        DeviceModel deviceModel = factorInfo.device;
        // A support status of 1 or higher requests scenes through requestScenes4BleIot with 1;
        // lower values request them by sku. onChangeModeEvent and onEventServiceSceneFresh branch
        // on the same status.
        int viersion = Support.getSupportStatus(deviceModel.versionSoft, deviceModel.pactCode, deviceModel.getSku());
        if (viersion >= 1) {
            ScenesM.instance.requestScenes4BleIot(1, factorInfo.getGoodsType(), factorInfo.getSku());
        } else {
            ScenesM.instance.requestScenes4Sku(factorInfo.getGoodsType(), factorInfo.getSku());
        }
        // Posted after registerEventBus, so this object's onEventDiyModeShowingChange is already
        // subscribed and can fill curDiyGroups and redraw.
        EventDiyModeShowingChange.post();
    }

    /**
     * activity is cleared first; brightnessUi and modeUi are null-checked because they exist only
     * once init has run.
     */
    @Override
    protected void onDestroy() {
        activity = null;
        groupOp.disconnectAll();
        if (brightnessUi != null) {
            brightnessUi.destroy();
        }
        if (modeUi != null) {
            modeUi.onDestroy();
        }
    }

    /**
     * Sends the on/off switch to the group without touching factorInfo or redrawing; with no
     * connected device it only shows a toast.
     */
    @Override
    public void onBleStateChanged(boolean on) {
        if (!groupOp.hasConnectedDevice()) {
            showToast(R.string.app_ble_group_no_connected_device_msg);
            return;
        }
        SwitchController controller = new SwitchController(on);
        groupOp.sendController(controller);
    }

    @Override
    public void onDevicesChanged(List<DeviceModel> deviceModels) {
        this.groupOp.updateDevices(deviceModels);
    }

    /**
     * Redraws entirely from factorInfo and does nothing while the UI is not active. checkDiyMode
     * runs before modeUi.setMode, so a DIY sub-mode already carries the current groups and value
     * key when the panel shows it.
     */
    @Override
    public void refresh() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "updateUi()");
        }
        if (!isActive()) {
            return;
        }
        brightnessUi.show2();
        // factorInfo.mode holds the step count that onBrightnessEndEvent writes through
        // NumberUtil.countSteps(254, 20, ...); the same bounds turn it back into slider progress
        // here.
        int brightness = NumUtil.calculateProgress(254, 20, factorInfo.mode);
        AbsMode absMode = factorInfo.absMode;
        brightnessUi.updateProgress(true, brightness);

        checkDiyMode(absMode);
        modeUi.show();
        modeUi.setMode(absMode);
    }

    /**
     * The step count is stored in factorInfo.mode before the connection check, so the slider keeps
     * its new value even when nothing can be sent. The raw brightness, not the step count, builds
     * the BrightnessController bytes sent to every device, and no refresh follows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent e) {
        if (!isActive()) {
            return;
        }
        int brightness = e.value;
        factorInfo.mode = NumberUtil.countSteps(254, 20, brightness);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onBrightnessEndEvent() brightness = " + brightness);
        }

        if (!groupOp.hasConnectedDevice()) {
            showToast(R.string.app_ble_group_no_connected_device_msg);
            return;
        }
        BrightnessController controller = new BrightnessController(brightness);
        groupOp.sendBytesToAll(controller.getBrightnessBytes());
    }

    /**
     * A DIY sub-mode is handed to changeDiyMode and handling ends there; any other sub-mode is
     * wrapped in a new Mode and goes through applyMode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (!isActive()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onChangeModeEvent()");
        }
        ISubMode subMode = event.getSubMode();
        boolean changedDiyMode43 = changeDiyMode(subMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onChangeModeEvent() changeDiyMode = " + changedDiyMode43);
        }

        if (changedDiyMode43) {
            return;
        }
        Mode mode = new Mode();
        DeviceModel deviceModel = factorInfo.device;
        int supportStatus = Support.getSupportStatus(deviceModel.versionSoft, deviceModel.pactCode, deviceModel.getSku());
        if (supportStatus >= 1) {
            // For devices with support status 1 or higher, checkScenesModeEffect may replace the
            // sub-mode; a null result keeps the one from the event.
            ISubMode effectSubMode = Support.checkScenesModeEffect(subMode, factorInfo.getSku(), 1);
            if (effectSubMode != null) {
                subMode = effectSubMode;
            }
        }
        mode.subMode = subMode;
        applyMode(mode);

        // Runs after applyMode whatever its outcome, so a scene choice is counted even when
        // applyMode returned early for lack of a connected device. For example, scene code 5
        // records "scene_5".
        if (subMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) subMode).getSceneCode());
        }
    }

    /**
     * Handles a scene picked from the sku scene list, and only when a device is connected. Type 0
     * sends the scene code through a ModeController, type 1 parses the scene's effect string into
     * a multi-part controller, and any other type does nothing. Both sending branches set
     * factorInfo.absMode and refresh before sending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(Category.Scene scene) {
        if (!groupOp.hasConnectedDevice()) {
            showToast(R.string.app_ble_group_no_connected_device_msg);
            return;
        }
        boolean sceneDif4Device = scene.isSceneDif4Device();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onChangeScenes() sceneDif4Device = " + sceneDif4Device);
        }

        int sceneType = scene.sceneType;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onChangeScenes() sceneType = " + sceneType + " ; scene.sceneCode = " + scene.sceneCode);
        }
        if (sceneType == 0) {
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(scene.sceneCode);
            Mode mode = new Mode();
            mode.subMode = subModeScenes;
            factorInfo.absMode = mode;
            refresh();
            ModeController modeController = new ModeController(mode);
            groupOp.sendControllerToAll(modeController);
        } else if (sceneType == 1) {
            AbsMultipleControllerV14Scenes rgbIc = ScenesOp.parseRgbScenes(scene.sceneCode, scene.sceneEffectStr);
            if (rgbIc != null) {
                SubModeScenes subModeScenes = new SubModeScenes();
                subModeScenes.setSceneCode(scene.sceneCode);
                Mode mode = new Mode();
                mode.subMode = subModeScenes;
                factorInfo.absMode = mode;
                refresh();
                // When the scene differs by device, each other sku in the group gets its own
                // controller, parsed from that sku's copy of the scene with the same code. The
                // group's own sku and empty skus are skipped. Skus without a cached scene, or with
                // an effect that fails to parse, are left out of the map.
                if (sceneDif4Device) {
                    ConcurrentLinkedQueue<String> skus = groupOp.getSkus();
                    HashMap<String, AbsMultipleControllerV14Scenes> skuScenesMap = new HashMap<>();
                    String sku = factorInfo.getSku();
                    for (String curSku : skus) {
                        if (!TextUtils.isEmpty(curSku) && !curSku.equals(sku)) {
                            Category.Scene curScene = ScenesM.instance.getScene(curSku, scene.sceneCode);
                            if (curScene != null) {
                                AbsMultipleControllerV14Scenes sObj = ScenesOp.parseRgbScenes(scene.sceneCode, curScene.sceneEffectStr);
                                if (sObj != null) {
                                    skuScenesMap.put(curSku, sObj);
                                }
                            }
                        }
                    }
                    groupOp.applyScenesWithMap(rgbIc, skuScenesMap);
                } else {
                    groupOp.applyScenes(rgbIc);
                }
            } else {
                // A parse failure leaves factorInfo and the devices untouched; it is only logged.
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("FactorBleUi", "onChangeScenes() rgb指令解析出错!");
                }
            }
        }
    }

    /**
     * Returns true only for SubModeNewDiy, which tells onChangeModeEvent to stop. goods2Show is
     * queried only when an account token exists and stays null otherwise. The value
     * DiyGroupConfig.getLastDiyValue picks for the key, support set and factorInfo.device.ic is
     * then passed to Util4Diy.applyDiy.
     */
    private boolean changeDiyMode(ISubMode subMode) {
        if (subMode instanceof SubModeNewDiy) {
            boolean hadToken = AccountConfig.read().isHadToken();
            String diyValueKey = ((SubModeNewDiy) subMode).getDiyValueKey();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("FactorBleUi", "changeDiyMode() diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
            }

            List<Integer> goods2Show = null;
            if (hadToken) {
                goods2Show = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(factorInfo.getSku(), factorInfo.getGoodsType());
            }
            Util4Diy.applyDiy(DiyGroupConfig.read().getLastDiyValue(hadToken,
                    getDiySupport(),
                    diyValueKey, goods2Show, factorInfo.device.ic));
            return true;
        }
        return false;
    }


    /**
     * Stores the mode and redraws before the connection check, so the panel shows the choice even
     * when nothing is sent. Scene sub-modes go out as a multi-part scene controller, and color and
     * music sub-modes send their own write bytes to every device. Any other sub-mode is wrapped in
     * a ModeController.
     */
    private void applyMode(Mode mode) {
        factorInfo.absMode = mode;
        refresh();
        if (!groupOp.hasConnectedDevice()) {
            showToast(R.string.app_ble_group_no_connected_device_msg);
            return;
        }
        AbsMultipleControllerV14Scenes scenesIc = getScenesController(mode);
        if (scenesIc != null) {
            groupOp.sendMultipleControllerV1(scenesIc);
        } else {
            IMode subMode = mode.subMode;
            if (subMode instanceof SubModeColor) {
                byte[] writeBytes = subMode.getWriteBytes();
                groupOp.sendBytesToAll(writeBytes);
            } else if (subMode instanceof SubModeMusic) {
                byte[] writeBytes = subMode.getWriteBytes();
                groupOp.sendBytesToAll(writeBytes);
            } else {
                ModeController modeController = new ModeController(mode);
                groupOp.sendControllerToAll(modeController);
            }
        }
    }

    /**
     * Has no connection check of its own; onEventDiyApply checks before calling. refresh runs
     * after the send, so checkDiyMode attaches groups and key to the new SubModeNewDiy.
     */
    private void applyDiy(DiyProtocol protocol) {
        int effectCode = protocol.getEffectCode();
        // The effect code becomes the sub-mode's DIY code, which checkDiyModeInfo reads back
        // through getDiyCode to build the value key.
        SubModeNewDiy subModeDiy = new SubModeNewDiy(effectCode);
        AbsMode mode = new Mode();
        mode.subMode = subModeDiy;
        factorInfo.absMode = mode;
        groupOp.sendDiyProtocol(protocol);
        refresh();
    }

    /**
     * Returns null for any sub-mode other than SubModeScenes, which sends applyMode to its byte or
     * ModeController branches. A scene cached for this sku is parsed; otherwise a controller is
     * created from the sku and scene code.
     */
    private AbsMultipleControllerV14Scenes getScenesController(Mode mode) {
        ISubMode subMode = mode.subMode;
        if (subMode instanceof SubModeScenes) {
            int sceneCode = ((SubModeScenes) subMode).getSceneCode();
            Category.Scene scene = ScenesM.instance.getScene(factorInfo.getSku(), sceneCode);
            if (scene != null) {
                return ScenesOp.parseScene(scene, 1);
            } else {
                return ScenesOp.createController(factorInfo.getSku(), sceneCode, 1);
            }
        }
        return null;
    }

    /**
     * A null mode is ignored, and only a SubModeNewDiy is touched.
     */
    private void checkDiyMode(AbsMode absMode) {
        if (absMode == null) return;
        ISubMode subMode = absMode.subMode;
        if (subMode instanceof SubModeNewDiy) {
            checkDiyModeInfo(((SubModeNewDiy) subMode));
        }
    }


    /**
     * Gives the DIY sub-mode the curDiyGroups list and a value key built by Diy.encodeEffect from
     * this sku and the sub-mode's DIY code. changeDiyMode later reads that key through
     * getDiyValueKey.
     */
    private void checkDiyModeInfo(SubModeNewDiy subMode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "checkDiyModeInfo()");
        }
        if (subMode == null) return;

        subMode.setDiyGroups(curDiyGroups);
        int effectId = subMode.getDiyCode();
        String lastDiyApplyKey = Diy.encodeEffect(factorInfo.getSku(), effectId);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "checkDiyMode() lastDiyApplyKey = " + lastDiyApplyKey);
        }

        subMode.setDiyValueKey(lastDiyApplyKey);
    }

    private DiySupportV1 getDiySupport() {
        return Diy.getSupport();
    }

    /**
     * Opens the DIY group screen with the activity saved in init, the sku, goods type, DIY support
     * and factorInfo.device.ic. Unlike most handlers here it does not check isActive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent2AcDiyGroup(Event2AcDiyGroup event) {
        int ic = factorInfo.device.ic;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onEvent2AcDiyGroup icNum = " + ic);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onEvent2AcDiyGroup()");
        }
        AcDiyGroup.startWithOptions(activity,
                factorInfo.getSku(), factorInfo.getGoodsType(), getDiySupport(), ic, true, true);
    }

    /**
     * With no connected device it shows a toast and posts a false EventGroupOpDiyResult before
     * returning; otherwise applyDiy sends and redraws.
     */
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
        applyDiy(event.getProtocol());
    }

    /**
     * Applies DIY effects chosen while DIY groups are being shown, with no isActive or connection
     * check; a null protocol is ignored. After applyDiy it saves the value key under this sku in
     * LastDiyConfig, with diyValue.diyCode as the effect code and a flag code that DiyM derives
     * from diyValue.effectCode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyApplyInModeShowing(EventDiyApply4InModeShowing event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onEventDiyApplyInModeShowing()");
        }
        DiyProtocol protocol = event.getProtocol();
        if (protocol != null) {
            DiyValue diyValue = event.getDiyValue();
            int effectCode = diyValue.diyCode;
            applyDiy(protocol);

            String diyValueKey = diyValue.getDiyValueKey();
            LastDiyConfig.read().saveLastDiyValueKey(factorInfo.getSku(), diyValueKey, effectCode, DiyM.instance.getFlagCodeByEffect(diyValue.effectCode));
        }
    }

    /**
     * Runs on a background thread and builds a fresh local list, so curDiyGroups itself is written
     * only on the main thread. The list stays empty when no goods are configured for showing or no
     * account token exists. Otherwise it takes the groups that DiyGroupConfig returns for those
     * goods, unless that result is null or empty.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDiyModeShowingChange(EventDiyModeShowingChange event) {
        List<DiyGroup> newGroups = new ArrayList<>();
        List<Integer> goods2Show = DiyModeShowingConfig.read().queryDeviceInDiyModeShowing(factorInfo.getSku(), factorInfo.getGoodsType());
        boolean isEmpty = goods2Show == null || goods2Show.isEmpty();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onEventDiyModeShowingChange() isEmpty = " + isEmpty);
        }

        if (isEmpty) {
            newGroups.clear();
        } else {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("FactorBleUi", "onEventDiyModeShowingChange() hadToken = " + hadToken);
            }

            if (hadToken) {
                DiySupportV1 supportV1 = getDiySupport();
                List<DiyGroup> groups = DiyGroupConfig.read().getInDiyModeShowingGroups(0, supportV1, goods2Show);
                newGroups.clear();
                if (groups != null && !groups.isEmpty())
                    newGroups.addAll(groups);

            } else {
                newGroups.clear();
            }
        }

        // clear and addAll swap the contents while keeping the same list object that earlier
        // refreshes passed to setDiyGroups; refresh then attaches it to the current DIY sub-mode
        // again.
        mainHandler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                curDiyGroups.clear();
                curDiyGroups.addAll(newGroups);
                refresh();
            }
        });
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onEventDiyModeShowingChange() curDiyGroups.size = " + newGroups.size());
        }
    }

    /**
     * Attaches the groups and value key to the current DIY sub-mode again, without redrawing or
     * sending anything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyOp(EventDiyEffectOp event) {
        if (!isActive()) {
            return;
        }
        checkDiyMode(factorInfo.absMode);
    }

    /**
     * Runs on a background thread and acts only when the refreshed sku matches this group's sku;
     * an empty sku is ignored. It reposts the supported categories and, for support status 1 or
     * higher, the V1 categories, skipping either post when its list is null or empty.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventServiceSceneFresh(EventServiceScenesFresh event) {
        String sku = event.sku;
        String skuCur = factorInfo.getSku();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onEventServiceSceneFresh() sku = " + sku + " ; skuCur = " + skuCur);
        }

        if (!TextUtils.isEmpty(sku) && sku.equals(skuCur)) {
            List<Category> categories = ScenesM.instance.getSupportedCategories(factorInfo.device);
            if (categories != null && !categories.isEmpty()) {
                EventScenesUpdate.post(sku, categories);
            }
            DeviceModel deviceModel = factorInfo.device;
            int viersion = Support.getSupportStatus(deviceModel.versionSoft, deviceModel.pactCode, deviceModel.getSku());
            if (viersion >= 1) {
                List<CategoryV1> categoriesV1 = ScenesM.instance.loadCategoriesV1(factorInfo.device.getSku());
                if (categoriesV1 != null && !categoriesV1.isEmpty()) {
                    EventScenesUpdateV1.post(sku, categoriesV1);
                }
            }
        }
    }

    /**
     * Applies a Mode posted directly on the bus, skipping the DIY and scene-effect handling of
     * onChangeModeEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode) {
        if (!isActive()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onModeV1Event()");
        }
        applyMode(mode);
    }

    /**
     * Works like the sku scene handler but for V1 scenes. No per-sku map is built, so type 1 sends
     * one parsed controller through applyScenes, and both sending branches then call
     * ScenesOp.checkScenesHint3 with the saved activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeScenes(CategoryV1.SceneV1 scene) {
        if (!groupOp.hasConnectedDevice()) {
            showToast(R.string.app_ble_group_no_connected_device_msg);
            return;
        }
        int sceneType = scene.sceneType;
        // Only the first light effect is read, so an empty lightEffects list makes get(0) throw
        // IndexOutOfBoundsException. The effect string is the one getScenesParam returns for this
        // sku.
        int sceneCode = scene.lightEffects.get(0).sceneCode;
        String sceneEffectStr = scene.lightEffects.get(0).getScenesParam(factorInfo.getSku());
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "sku:" + factorInfo.getSku() + "---sceneEffectStr:" + sceneEffectStr + "---onChangeScenes() sceneType = " + sceneType + " ; scene.sceneCode = " + sceneCode);
        }
        if (sceneType == 0) {
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(sceneCode);
            Mode mode = new Mode();
            mode.subMode = subModeScenes;
            factorInfo.absMode = mode;
            refresh();
            ModeController modeController = new ModeController(mode);
            groupOp.sendControllerToAll(modeController);
            ScenesOp.checkScenesHint3(activity, scene, 0);
        } else if (sceneType == 1) {
            AbsMultipleControllerV14Scenes rgbIc = ScenesOp.parseRgbScenes(sceneCode, sceneEffectStr);
            if (rgbIc != null) {
                SubModeScenes subModeScenes = new SubModeScenes();
                subModeScenes.setSceneCode(sceneCode);
                Mode mode = new Mode();
                mode.subMode = subModeScenes;
                factorInfo.absMode = mode;
                refresh();
                groupOp.applyScenes(rgbIc);
                ScenesOp.checkScenesHint3(activity, scene, 0);
            } else {
                // As in the sku handler, a parse failure only logs and leaves factorInfo
                // unchanged.
                if (LogInfra.openLog()) {
                    LogInfra.Log.e("FactorBleUi", "onChangeScenes() rgb指令解析出错!");
                }
            }
        }
    }
}
