/*
 * Reads this light's state over BLE on connection and handles the results of read and write
 * commands, keeping a BleInfo up to date. The base class runs the controllers from
 * createInitControllers. Each handler here runs on the main thread, copies its result into
 * deviceInfo, reports writes through the callback and then passes the event on through the Ble
 * singleton. Applying a DIY takes two steps. A successful multiple-DIY write stores its code in
 * pendingDiyCode and starts a mode write. The mode handler then posts the DIY apply result and
 * clears the pending code.
 */
package com.lanronia.h6105.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ac.adjust.ble.AbsBleReadManager;
import com.lanronia.base2light.ac.adjust.ble.IBle;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventHardVersion;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultipleDiy;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h6105.ble.Ble;
import com.lanronia.h6105.ble.Mode;
import com.lanronia.h6105.ble.ModeController;
import com.lanronia.h6105.ble.SubModeNewDiy;
import com.lanronia.h6105.ble.SubModeScenes;
import com.lanronia.h6105.sku.Sku;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleReadManager extends AbsBleReadManager<BleInfo> {
    /**
     * Code of the DIY whose mode switch is waiting for its mode event, or -1 when there is none;
     * onEventMultipleDiy sets it and onModeEvent resets it to -1 at the end of every call.
     */
    private int pendingDiyCode = -1;

    public BleReadManager(BleInfo ifs, IBle ble) {
        super(ifs, ble);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected AbsSingleController[] createInitControllers() {
        return new AbsSingleController[]{
                new SoftVersionController(), new HardVersionController(),
                new SwitchController(), new BrightnessController(),
                new ModeController()
        };
    }

    @Override
    protected boolean shouldRetryConnect() {
        // A reconnect is retried only while the rebooting flag is set in UtilFlag.
        return UtilFlag.INSTANCE.hasFlag("key_flag_rebooting");
    }

    /**
     * 读取或写入设备指令回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEvent(EventBrightness eventBrightness) {
        boolean isWrite = eventBrightness.isWrite();
        boolean hasData = eventBrightness.hasData();
        if (isWrite) {
            if (hasData) {
                int brightness = eventBrightness.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "write brightness = " + brightness);
                }
                // Both writes and reads store the value, so brightness holds the last one seen in
                // either direction.
                deviceInfo.brightness = brightness;
            }
            // Writes are reported to the callback even when hasData is false, so a failed write
            // still reaches it; reads are not reported.
            callback.onBleWrite(eventBrightness.getProType(), hasData);
        } else {
            if (hasData) {
                int brightness = eventBrightness.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "read brightness = " + brightness);
                }
                deviceInfo.brightness = brightness;
            }
        }
        // The event is forwarded in every case, after deviceInfo has been updated.
        getBle().sendEvent(eventBrightness);
    }

    @Override
    public void onEventHardVersion(EventHardVersion eventHardVersion) {
        // For old firmware, judged from the soft version, the hard version is set to the fixed
        // value and the event is sent on with read set to false; newer firmware takes the base
        // handling.
        boolean old = Sku.isOldVersion(deviceInfo.softVersion);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventHardVersion() oldVersion = " + old);
        }
        if (old) {
            deviceInfo.hardVersion = "1.00.00";
            eventHardVersion.setRead(false);
            getBle().sendEvent(eventHardVersion);
        } else {
            super.onEventHardVersion(eventHardVersion);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy eventMultipleDiy) {
        int diyCode = eventMultipleDiy.getDiyIndex();
        boolean hasData = eventMultipleDiy.hasData();

        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventMultipleDiy diyCode = " + diyCode + " result = " + hasData);
        }

        if (hasData) {
            // The DIY data was accepted, so the light is switched to DIY mode by a mode write
            // carrying the same code; the result is posted later, from onModeEvent.
            getBle().sendMultipleEvent(eventMultipleDiy);

            // Set before the mode controller starts, so that the mode event it produces can find
            // the code.
            pendingDiyCode = diyCode;
            // 切换至 Diy 模式
            Mode defMode = new Mode();
            defMode.subMode = new SubModeNewDiy(diyCode);
            ModeController modeController = new ModeController(defMode);
            getBle().startControllers(modeController);
        } else {
            // On failure the result is posted at once and the controllers are cleared, so no mode
            // switch follows.
            pendingDiyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeEvent(EventMode eventMode) {
        boolean isWrite = eventMode.isWrite();
        boolean hasData = eventMode.hasData();

        if (isWrite) {
            if (hasData) {
                deviceInfo.mode = eventMode.getMode();
                // Success is posted only when a DIY is pending and the saved sub-mode reports
                // command type 10, the value that DiyFragment.getMode and DiyUiMode.getSubModeType
                // also return. Any other type posts no result, and the pending code is then
                // cleared below.
                if (pendingDiyCode != -1 && deviceInfo.mode.subMode.subModeCommandType() == 10) {
                    EventDiyApplyResult.postResult(true, pendingDiyCode);
                }

                ISubMode subMode = deviceInfo.mode.subMode;
                // Scene sub-modes are counted under their scene's analytic name; all other
                // sub-modes use their own mode name.
                String name = subMode instanceof SubModeScenes ?
                        ScenesM.INSTANCE.getAnalyticName(deviceInfo.getDevice(), ((SubModeScenes) subMode).getSceneCode()) :
                        subMode.getAnalyticModeName();

                AnalyticsRecorder.getInstance().recordTimes("use_count",
                        deviceInfo.getDevice(),
                        ParamFixedValue.modeUseParam(name)
                );
            } else {
                // A failed mode write while a DIY is pending reports that DIY as not applied.
                if (pendingDiyCode != -1) {
                    EventDiyApplyResult.postResult(false, pendingDiyCode);
                }
            }

            callback.onBleWrite(eventMode.getProType(), hasData);
        } else {
            if (hasData) {
                deviceInfo.mode = eventMode.getMode();
                // ModeController is the last entry in createInitControllers, and a successful mode
                // read calls finishRead.
                finishRead();
            }
        }
        getBle().sendEvent(eventMode);

        // Cleared after every mode event, whether read or write, so each pending DIY code is
        // matched against one mode event at most.
        pendingDiyCode = -1;
    }
}
