/*
 * Reads and writes device state for the adjust screen. On connect the base class uses the init
 * controllers. The handlers here copy each result into the shared BleInfo, then forward the event
 * to the Ble controller with sendEvent. Write results also go to the screen through
 * callback.onBleWrite. A successful mode write announces through EventModeResult whether the new
 * sub mode has command type 0.
 */
package com.lanronia.h6101.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ac.adjust.ble.AbsBleReadManager;
import com.lanronia.base2light.ac.adjust.ble.IBle;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventHardVersion;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h6101.ble.Ble;
import com.lanronia.h6101.ble.ModeController;
import com.lanronia.h6101.sku.Sku;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleReadManager extends AbsBleReadManager<BleInfo> {
    public BleReadManager(BleInfo deviceInfo, IBle callback) {
        super(deviceInfo, callback);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected AbsSingleController[] createInitControllers() {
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
        // Retries a dropped connection only while the shared key_flag_rebooting flag is set.
        return UtilFlag.instance.getFlag("key_flag_rebooting");
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEvent(EventBrightness event) {
        // Both writes and reads store the value only on success, so a failed command keeps the
        // last known brightness. Only writes notify the screen, which redraws either way.
        if (event.isWrite()) {
            boolean succeed = event.isResult();
            if (succeed) {
                int brightness = event.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "write brightness = " + brightness);
                }
                deviceInfo.brightness = brightness;
            }
            callback.onBleWrite(event.getCommandType(), succeed);
        } else {
            boolean succeed = event.isResult();
            if (succeed) {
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
        // For soft versions that Sku.isLegacy flags, the hardware version is not read. It is fixed
        // at 1.00.00, the event is marked as not a read, and it goes straight to the Ble
        // controller; other versions use the base handling.
        boolean oldVersion=Sku.isLegacy(deviceInfo.softVersion);
        if(LogInfra.openLog()){
            LogInfra.Log.i(tag,"onEventHardVersion() oldVersion = "+oldVersion);
        }
        if(oldVersion){
            deviceInfo.hardVersion="1.00.00";
            event.setRead(false);
            getBle().sendEvent(event);
        }else{
            super.onEventHardVersion(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeEvent(EventMode event) {
        if (event.isWrite()) {
            boolean succeed = event.isResult();
            if (succeed) {
                deviceInfo.mode = event.getMode();
                // Counts one use of the new sub mode for analytics, keyed by the device and the
                // sub mode's analytic name.
                String param = ParamFixedValue.modeClickParam(deviceInfo.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", deviceInfo.getDevice(), param);
                // Tells the calibration screen whether the written sub mode has command type 0,
                // which it reads as video mode.
                EventModeResult.post(deviceInfo.isNormalSubMode());
            }
            callback.onBleWrite(event.getCommandType(), succeed);
        } else {
            boolean succeed = event.isResult();
            if (succeed) {
                deviceInfo.mode = event.getMode();
                // A failed mode read does not call finishRead.
                finishRead();
            }
        }
        getBle().sendEvent(event);
    }

}
