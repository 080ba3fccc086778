/*
 * Handles Bluetooth read and write results for this light: brightness, hardware version, DIY and
 * mode events update the shared deviceInfo, write results go to the callback, and each event is
 * then passed back to the Ble instance. Connection setup builds five controllers: software
 * version, hardware version, switch, brightness and mode. A mode read that returns data calls
 * finishRead. A DIY apply is tracked through the diyCode field: onEventMultipleDiy sets it and
 * starts a mode write, and onModeEvent posts the apply result when that write comes back, then
 * resets the field.
 */
package com.lanronia.h6114.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ac.adjust.ble.AbsBleReadManager;
import com.lanronia.base2light.ac.adjust.ble.IBle;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventHardVersion;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h6114.ble.Ble;
import com.lanronia.h6114.ble.EventMultipleDiy;
import com.lanronia.h6114.ble.Mode;
import com.lanronia.h6114.ble.ModeController;
import com.lanronia.h6114.ble.SubModeNewDiy;
import com.lanronia.h6114.sku.Sku;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleReadManager extends AbsBleReadManager<BleInfo> {
    /**
     * -1 means no DIY apply is pending; any other value is the code whose result onModeEvent still
     * has to post.
     */
    private int diyCode = -1;

    public BleReadManager(BleInfo bleInfo, IBle ble) {
        super(bleInfo, ble);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected AbsSingleController[] createInitControllers() {
        // The mode controller is listed last, and its read result is what triggers finishRead in
        // onModeEvent.
        return new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new SwitchController(),
                new BrightnessController(),
                new ModeController()
        };
    }

    @Override
    protected boolean shouldRetryConnect() {
        // A reconnect is retried only while the flag "key_flag_rebooting" is set.
        return UtilFlag.instance.isFlagSet("key_flag_rebooting");
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEvent(EventBrightness event) {
        // Reads and writes store the brightness only when the event carries data, and only writes
        // notify the callback, with hasData as the success flag; the event is forwarded in both
        // cases.
        boolean write = event.isWrite();
        boolean hasData = event.hasData();
        if (write) {
            if (hasData) {
                int brightness = event.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "write brightness = " + brightness);
                }
                deviceInfo.brightness = brightness;
            }
            callback.onBleWrite(event.getProType(), hasData);
        } else {
            if (hasData) {
                int brightness = event.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "read brightness = " + brightness);
                }
                deviceInfo.brightness = brightness;
            }
        }
        getBle().sendEvent(event);
    }

    @Override
    public void onEventHardVersion(EventHardVersion event) {
        // For a legacy software version the hardware version is not read from the device; it is
        // set to "1.00.00" and the event is forwarded as a non-read, so the base handler is
        // skipped.
        boolean oldVersion = Sku.isLegacy(deviceInfo.softVersion);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventHardVersion() oldVersion = " + oldVersion);
        }
        if (oldVersion) {
            deviceInfo.hardVersion = "1.00.00";
            event.setRead(false);
            getBle().sendEvent(event);
        } else {
            super.onEventHardVersion(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        // This local variable shadows the diyCode field, which is assigned explicitly below.
        int diyCode = event.getDiyCode();
        boolean hasData = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventMultipleDiy diyCode = " + diyCode + " result = " + hasData);
        }
        if (hasData) {
            // On success the multi-packet DIY data is forwarded first, and then a mode write of
            // SubModeNewDiy with this code starts; the DIY result is posted later, from
            // onModeEvent.
            getBle().sendMultipleEvent(event);

            this.diyCode = diyCode;
            AbsMode absMode = new Mode();
            absMode.subMode = new SubModeNewDiy(diyCode);
            ModeController controller = new ModeController(absMode);
            getBle().startControllers(controller);
        } else {
            // On failure the pending code is cleared, the failure is posted at once with the
            // event's code, and the queued controllers are dropped.
            this.diyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeEvent(EventMode event) {
        boolean write = event.isWrite();
        boolean hasData = event.hasData();
        if (write) {
            if (hasData) {
                deviceInfo.mode = event.getMode();
                // Success is posted only while a DIY apply is pending and the written sub-mode
                // reports command type 10, the DIY type. For example, diyCode 5 and a written
                // SubModeNewDiy give postResult(true, 5).
                if (diyCode != -1 && deviceInfo.mode.subMode.subModeCommandType() == 10) {
                    EventDiyApplyResult.postResult(true, diyCode);
                }

                String modeParam = ParamFixedValue.modeClickParam(deviceInfo.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", deviceInfo.getDevice(), modeParam);
            } else {
                // A failed mode write while a DIY apply is pending reports that DIY as failed.
                if (diyCode != -1) {
                    EventDiyApplyResult.postResult(false, diyCode);
                }
            }
            callback.onBleWrite(event.getProType(), hasData);
        } else {
            if (hasData) {
                deviceInfo.mode = event.getMode();

                // A mode read with data ends the initial read sequence.
                finishRead();
            }
        }
        getBle().sendEvent(event);
        // The pending code is cleared after every mode event, read or write, so a DIY result is
        // posted at most once.
        diyCode = -1;
    }
}
