/*
 * Keeps BleInfo in step with the device over BLE. createInitControllers lists the reads made on
 * connect. Each EventBus handler below stores a read or write result in deviceInfo, reports writes
 * to callback, and then forwards the event through Ble.instance. diyCode ties a DIY apply request
 * to the next mode event, so that EventDiyApplyResult can report success or failure.
 */
package com.lanronia.h73101217.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ac.adjust.ble.AbsBleReadManager;
import com.lanronia.base2light.ac.adjust.ble.IBle;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ac.timer.DelayInfo;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.DelayCloseController;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventDelayClose;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h73101217.ble.Ble;
import com.lanronia.h73101217.ble.EventMultipleDiy;
import com.lanronia.h73101217.ble.H731012ModeController;
import com.lanronia.h73101217.ble.H7317ModeController;
import com.lanronia.h73101217.ble.Mode;
import com.lanronia.h73101217.ble.ModeH7317;
import com.lanronia.h73101217.ble.SubModeNewDiy;
import com.lanronia.h73101217.sku.Sku;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleReadManager extends AbsBleReadManager<BleInfo> {

    /**
     * Code of the DIY effect being applied, or -1 when none is pending. onEventMultipleDiy sets
     * it, and every onModeEvent call resets it.
     */
    private int diyCode = -1;

    public BleReadManager(BleInfo deviceInfo, IBle callback) {
        super(deviceInfo, callback);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected AbsSingleController[] createInitControllers() {
        // The controllers are versions, delay close, switch, brightness, and finally mode. Only a
        // device field equal to "H7317" picks H7317ModeController; every other value gets
        // H731012ModeController.
        return new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new DelayCloseController(),
                new SwitchController(),
                new BrightnessController(),
                "H7317".equals(deviceInfo.getDevice()) ? new H7317ModeController() : new H731012ModeController()
        };
    }

    @Override
    protected boolean shouldRetryConnect() {
        // A reconnect is retried only while UtilFlag has "key_flag_rebooting" set.
        return UtilFlag.instance.isFlagSet("key_flag_rebooting");
    }

    /**
     * MAIN_ORDERED delivers these handlers on the main thread in posting order, so they never run
     * concurrently with each other.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEvent(EventBrightness event) {
        boolean write = event.isWrite();
        boolean result = event.hasData();
        // A write reports its outcome to callback whether it succeeded or failed. A read only
        // updates brightness on success and reports nothing.
        if (write) {
            if (result) {
                int value = event.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "write brightness = " + value);
                }
                deviceInfo.brightness = value;
            }
            callback.onBleWrite(event.getProType(), result);
        } else {
            if (result) {
                int value = event.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "read brightness = " + value);
                }
                deviceInfo.brightness = value;
            }
        }
        // Every brightness event is forwarded, failed ones included.
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDelayClose(EventDelayClose event) {
        boolean result = event.hasData();
        if (result) {
            boolean open = event.isEnabled();
            int minutes = event.getDelay();
            int leftMinutes = event.getTimeout();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventDelayClose() open = " + open + " ; minutes = " + minutes + " ; leftMinutes = " + leftMinutes);
            }
            // A new DelayInfo replaces the old object rather than changing it in place, and only
            // when the event carries data.
            DelayInfo delayInfo = new DelayInfo();
            delayInfo.enable = open;
            delayInfo.minutes = minutes;
            delayInfo.leftMinutes = leftMinutes;
            deviceInfo.delayInfo = delayInfo;
        }
        boolean write = event.isWrite();
        // Only writes are reported to callback. Reads just update deviceInfo.
        if (write) {
            callback.onBleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        int eventDiyCode = event.getDiyValue();
        boolean diyResult = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventMultipleDiy diyCode = " + eventDiyCode + " result = " + diyResult);
        }

        // On success the DIY event is forwarded and its code remembered, and a mode command
        // carrying SubModeNewDiy is started. The mode event that follows can then confirm the
        // apply.
        if (diyResult) {
            getBle().sendMultipleEvent(event);
            diyCode = eventDiyCode;
            // H7317 and devices whose version supports it use the H7317 mode protocol
            if ("H7317".equals(deviceInfo.getDevice()) || Sku.supportsBleVersion(deviceInfo.getDevice(), deviceInfo.softVersion)) {
                // ModeH7317 is paired with H7317ModeController here, and Mode with
                // H731012ModeController in the other branch.
                ModeH7317 modeH7317 = new ModeH7317();
                modeH7317.subMode = new SubModeNewDiy(eventDiyCode);
                H7317ModeController modeController = new H7317ModeController(modeH7317);
                getBle().startControllers(modeController);
            } else {
                Mode mode = new Mode();
                mode.subMode = new SubModeNewDiy(eventDiyCode);
                H731012ModeController modeController = new H731012ModeController(mode);
                getBle().startControllers(modeController);
            }
        } else {
            // On failure no mode command is sent. The pending code is dropped, a failed apply
            // result is posted at once, and the Ble controllers are cleared.
            diyCode = -1;
            EventDiyApplyResult.postResult(false, eventDiyCode);
            getBle().clearControllers();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeEvent(EventMode event) {
        boolean write = event.isWrite();
        boolean result = event.hasData();
        if (write) {
            if (result) {
                deviceInfo.mode = event.getMode();
                // A pending DIY counts as applied only when the written sub-mode's command type is
                // 10. For example, with diyCode 5 and a type-10 sub-mode, postResult(true, 5) is
                // sent.
                if (diyCode != -1 && deviceInfo.mode.subMode.subModeCommandType() == 10) {
                    EventDiyApplyResult.postResult(true, diyCode);
                }
                // Each successful mode write increments "use_count" for this device, keyed by the
                // sub-mode's analytic name.
                String param = ParamFixedValue.modeClickParam(deviceInfo.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", deviceInfo.getDevice(), param);
            } else {
                // A failed write posts a failed result for any pending DIY code.
                if (diyCode != -1) {
                    EventDiyApplyResult.postResult(false, diyCode);
                }
            }
            callback.onBleWrite(event.getProType(), result);
        } else {
            if (result) {
                deviceInfo.mode = event.getMode();
                // A successful mode read also calls finishRead(). A failed read leaves
                // deviceInfo.mode unchanged.
                finishRead();
            }
        }
        getBle().sendEvent(event);
        // Reset after every mode event, read or write, so a DIY code is matched against the next
        // mode event at most.
        diyCode = -1;
    }

}
