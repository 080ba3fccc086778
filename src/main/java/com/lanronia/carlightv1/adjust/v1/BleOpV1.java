/*
 * Drives a car light over BLE for this device version. loadDeviceInfo queues version, brightness,
 * switch and mode queries, and EventBus handlers take each reply on the main thread. The handlers
 * copy successful reads into the shared bleInfo or ext, report write outcomes to opResult, and
 * forward the event through the Ble singleton. Applying a DIY or a scene takes two steps: the
 * multi-packet reply starts a ModeController that switches mode, and onEventMode then settles the
 * result. For DIY, pendingDiyCode links the two steps by holding the code from the DIY reply until
 * the next mode event.
 */
package com.lanronia.carlightv1.adjust.v1;

import android.text.TextUtils;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventHardVersion;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultiNewScenes;
import com.lanronia.base2light.ble.controller.EventMultipleDiy;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.SyncTimeInfo;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.ble.AbsBleOpV1;
import com.lanronia.carlightv1.ble.Ble;
import com.lanronia.carlightv1.ble.Mode;
import com.lanronia.carlightv1.ble.ModeController;
import com.lanronia.carlightv1.ble.SubModeNewDiy;
import com.lanronia.carlightv1.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOpV1 extends AbsBleOpV1 {
    /**
     * -1 means no DIY apply is waiting. It is set only by a successful DIY reply and reset to -1
     * after every mode event.
     */
    private int pendingDiyCode = -1;
    /**
     * Receives the brightness read back from the device.
     */
    private ExtV1 ext;

    public BleOpV1(BleInfo bleInfo, ExtV1 ext) {
        super(bleInfo);
        this.ext = ext;
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected void prepareOp() {

    }

    @Override
    protected String getLogTag() {
        return "BleOpV1";
    }

    @Override
    protected void loadDeviceInfo() {
        SyncTimeInfo.now();
        AbsSingleController[] controllers = new AbsSingleController[5];
        controllers[0] = new SoftVersionController();
        controllers[1] = new HardVersionController();
        controllers[2] = new BrightnessController();
        controllers[3] = new SwitchController();
        // The mode query is last in this list, and its successful read reply is what calls
        // notifyInfoOver in onEventMode.
        controllers[4] = new ModeController();
        getBle().startControllers(controllers);
    }


    /**
     * 亮度指令返回 ( 获取亮度、设置亮度 )
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness eventBrightness) {
        boolean write = eventBrightness.isWrite();
        boolean result = eventBrightness.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventBrightness() write = " + write + " ; result = " + result);
        }

        if (result) { // 成功
            int brightness = eventBrightness.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "onEventBrightness() brightness = " + brightness);
            }
            // Stored on every successful reply, whether it came from a read or a write.
            ext.brightness = brightness;
        }

        if (write) {// 设置亮度返回
            // Only writes finish an operation in opResult; reads just update state.
            this.opResult.bleWrite(eventBrightness.getProType(), result);
        }
        // Forwarded whatever the result, so receivers also learn of failed replies.
        getBle().sendEvent(eventBrightness);
    }

    /**
     * 硬件版本 ( 获取硬件版本 )
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion eventHardVersion) {
        boolean result = eventHardVersion.hasData();
        if (result) { // 成功
            String hardVersion = eventHardVersion.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "onEventHardVersion() hardVersion = " + hardVersion);
            }
            bleInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(eventHardVersion);
    }

    /**
     * 模式指令返回 ( 获取模式、设置模式 )
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        boolean write = eventMode.isWrite();
        boolean result = eventMode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventMode() write = " + write + " ; result = " + result);
        }
        if (result) { // 成功
            AbsMode mode = eventMode.getMode();
            // Set before the write branch below, so the DIY check there inspects the mode the
            // device just returned.
            bleInfo.mode = mode;
        }
        if (write) {// 设置模式返回

            if (result) {
                // 10: DIY command type
                if (pendingDiyCode != -1 && bleInfo.mode.subMode.subModeCommandType() == 10) {
                    EventDiyApplyResult.postResult(true, pendingDiyCode);
                }
                String clickParam;
                ISubMode subMode = bleInfo.mode.subMode;
                // For a scene sub-mode, the analytics name is the scene's analytic name, looked up
                // by device address and scene code. If that name is empty, or the sub-mode is not
                // a scene, the sub-mode's own analytic mode name is used instead.
                String scenesName = subMode instanceof SubModeScenes
                        ? ScenesM.instance.getAnalyticName(bleInfo.bleAddress, ((SubModeScenes) subMode).getSceneCode())
                        : "";
                clickParam = ParamFixedValue.modeClickParam(TextUtils.isEmpty(scenesName)
                        ? subMode.getAnalyticModeName()
                        : scenesName);
                //客户端操作次数--客户端使用灯次数成功率(获取模式、设置模式)
                AnalyticsRecorder.getInstance().recordTimes("use_count", bleInfo.bleAddress, clickParam);
            } else {
                if (pendingDiyCode != -1) {
                    EventDiyApplyResult.postResult(false, pendingDiyCode);
                }
            }
            this.opResult.bleWrite(eventMode.getProType(), result);
        } else { // 获取模式返回
            if (result) {
                // A successful mode read completes the device info load; a failed read does not
                // call notifyInfoOver.
                notifyInfoOver();
            }
        }
        getBle().sendEvent(eventMode);
        // Cleared after every mode event, read or write, so a DIY code answers at most one mode
        // reply.
        pendingDiyCode = -1;
    }

    /**
     * 返回新diy指令
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy multipleDiy) {
        int diyCode = multipleDiy.getDiyIndex();
        boolean result = multipleDiy.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventMultipleDiy diyCode = " + diyCode + " result = " + result);
        }
        if (result) { //成功
            // The multi-packet payload was accepted. It is forwarded, and the code is kept so that
            // the mode write that follows can report the DIY result.
            getBle().sendMultipleEvent(multipleDiy);

            pendingDiyCode = diyCode;

            AbsMode diyMode = new Mode();
            diyMode.subMode = new SubModeNewDiy(diyCode);
            ModeController modeController = new ModeController(diyMode);
            // Switches the device into the new DIY sub-mode; the reply arrives in onEventMode.
            getBle().startControllers(modeController);
        } else {
            pendingDiyCode = -1;
            // On failure no mode switch starts. The failure is therefore posted here, and queued
            // controllers are dropped before the write is reported as failed.
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
            this.opResult.bleWrite(multipleDiy.getProType(), false);
        }
    }

    /**
     * 新场景返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes eventMultiNewScenes) {
        boolean result = eventMultiNewScenes.hasData();
        int scenesCode = eventMultiNewScenes.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventMultipleNewScenes() result = " + result + " ; scenesCode = " + scenesCode);
        }
        if (result) { // 成功
            getBle().sendMultipleEvent(eventMultiNewScenes);

            AbsMode scenesMode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            // Unlike DIY, no code is kept pending here; the mode write reply reports the outcome
            // through opResult.
            subModeScenes.setSceneCode(scenesCode);
            scenesMode.subMode = subModeScenes;
            ModeController modeController = new ModeController(scenesMode);
            getBle().startControllers(modeController);
        } else {
            // Queued controllers are dropped and the write is marked failed without any mode
            // switch.
            getBle().clearControllers();
            this.opResult.bleWrite(eventMultiNewScenes.getProType(), false);
        }
    }

    /**
     * 软件版本 ( 获取软件版本 )
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion eventSoftVersion) {
        boolean result = eventSoftVersion.hasData();
        if (result) { // 成功
            String softVersion = eventSoftVersion.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "onEventSoftVersion() softVersion = " + softVersion);
            }
            bleInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(eventSoftVersion);
    }

}
