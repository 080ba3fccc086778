/*
 * Reads and tracks device state for one BleInfo. getControllers gives the base class the
 * controllers for versions, time, the two timers, switch, brightness and mode. Events for timers,
 * brightness, mode and multi-packet DIY arrive on the main thread, and the handlers update info,
 * report write results to bleCallback and pass each event on through getBle().sendEvent. A DIY
 * apply runs in two steps: onEventMultipleDiy stores pendingDiyCode and starts a ModeController
 * for a new-diy mode, then the next onModeEvent posts the success or failure result for that code
 * and always clears it back to -1.
 */
package com.lanronia.h6182.ble;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.ble.IBle;
import com.lanronia.base2light.ac.adjust.ble_iot.AbsIotBleReadManager;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.AutoTimeController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventAutoTime;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.WifiHardVersionController;
import com.lanronia.base2light.ble.controller.WifiSoftVersionController;
import com.lanronia.base2light.light.CloseAudioRecordEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h6182.adjust.BleInfo;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleReadManager extends AbsIotBleReadManager<BleInfo> {
    /**
     * The value -1 means no DIY apply is waiting. Any other value is the code from the last
     * successful multi-packet DIY transfer, kept until the next mode event.
     */
    private int pendingDiyCode = -1;

    public BleReadManager(BleInfo bleInfo, IBle iBle) {
        super(bleInfo, iBle);
    }


    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected boolean isBleConnecting() {
        // Returns true only while the rebooting flag is on.
        return UtilFlag.instance.isFlagOn("key_flag_rebooting");
    }

    @Override
    protected AbsSingleController[] getControllers() {
        // The array order is the order in which controllers are handed to the base class. The two
        // AutoTimeController entries use index 0 and index 1, which onAutoTimeEvent maps to
        // timerOn and timerOff.
        return new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                createSyncTimeController(),
                new AutoTimeController(0),
                new AutoTimeController(1),
                new SwitchController(),
                new BrightnessController(),
                new ModeController()
        };
    }

    @Override
    protected void onReadOver() {
        // Besides the base class, a successful mode read in onModeEvent also calls this, and each
        // call adds both Wi-Fi version controllers again.
        super.onReadOver();
        AbsSingleController[] controllers = new AbsSingleController[]{
                new WifiSoftVersionController(),
                new WifiHardVersionController(),
        };
        getBle().addControllers(controllers);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onAutoTimeEvent(EventAutoTime event) {
        boolean write = event.isWrite();
        boolean result = event.hasData();
        int group = event.getIndex();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onAutoTimeEvent() group = " + group);
        }
        // On a write, the parsed timer is stored only when the event has data, and bleCallback
        // always gets the write result. On a read, nothing is reported to bleCallback.
        if (write) {
            if (result) {
                TimerInfo timer = new TimerInfo();
                timer.setOpen(event.isEnabled());
                timer.openHour = (event.getStartHour());
                timer.openMin = (event.getStartMinute());
                timer.closeHour = (event.getEndHour());
                timer.closeMin = (event.getEndMinute());
                timer.repeat = (event.getExtra());
                // check() runs on every parsed timer before it is stored.
                timer.check();
                // Group 0 goes to timerOn, and any other index, not just 1, goes to timerOff.
                if (group == 0) {
                    info.timerOn = timer;
                } else {
                    info.timerOff = timer;
                }
            }
            bleCallback.onBleWrite(event.getProType(), result);
        } else {
            if (result) {
                TimerInfo timer = new TimerInfo();
                timer.setOpen(event.isEnabled());
                timer.openHour = (event.getStartHour());
                timer.openMin = (event.getStartMinute());
                timer.closeHour = (event.getEndHour());
                timer.closeMin = (event.getEndMinute());
                timer.repeat = (event.getExtra());
                timer.check();
                if (group == 0) {
                    info.timerOn = timer;
                } else {
                    info.timerOff = timer;
                }
            }
        }
        // Runs for reads and writes whatever the result, so listeners on the Ble also see failed
        // events.
        getBle().sendEvent(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEvent(EventBrightness event) {
        boolean write = event.isWrite();
        boolean result = event.hasData();
        // As with timers, the value is stored on success for both reads and writes, but only
        // writes are reported to bleCallback.
        if (write) {
            if (result) {
                int brightness = event.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(logTag, "write brightness = " + brightness);
                }
                info.sceneType = brightness;
            }
            bleCallback.onBleWrite(event.getProType(), result);
        } else {
            if (result) {
                int brightness = event.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(logTag, "read brightness = " + brightness);
                }
                info.sceneType = brightness;
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event){
        int diyCode = event.getDiyCode();
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventMultipleDiy diyCode = " + diyCode + " result = " + result);
        }
        // On success, the event is forwarded first, and the code is remembered before the mode
        // write starts, so that onModeEvent can match the result to it.
        if(result){
            getBle().sendMultipleEvent(event);
            pendingDiyCode = diyCode;
            AbsMode mode = new Mode();
            SubModeNewDiy subMode = new SubModeNewDiy(diyCode);
            mode.subMode = subMode;
            ModeController modeController = new ModeController(mode);
            // Starts a mode write for a new-diy sub mode built from the code. The outcome returns
            // through onModeEvent.
            getBle().startControllers(modeController);
        }else {
            // On failure, the code is cleared, the failure is posted right away and the queued
            // controllers are dropped, so no mode write follows.
            pendingDiyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeEvent(EventMode event) {
        boolean write = event.isWrite();
        boolean result = event.hasData();
        if (write) {
            if (result) {
                info.mode = event.getMode();
                // Success is posted only when a DIY code is waiting and the written sub mode is of
                // the new-diy type. For example, with code 7 waiting, a successful music write
                // posts nothing and the reset below discards 7.
                if(pendingDiyCode!=-1&&info.mode.subMode.subModeCommandType()==BleProtocol.sub_mode_new_diy){
                    EventDiyApplyResult.postResult(true,pendingDiyCode);
                }
                ISubMode subMode = info.mode.subMode;
                boolean isMusicMode = subMode.subModeCommandType() == BleProtocol.sub_mode_music;
                // Posts whether the written mode is music on every successful write, so the audio
                // side learns of both entering and leaving music mode.
                CloseAudioRecordEvent.post(isMusicMode);
                String modeValue = ParamFixedValue.modeClickParam(subMode.getAnalyticModeName());

                AnalyticsRecorder.getInstance().recordTimes("use_count", info.getSku(), modeValue);
            } else {
                // A failed mode write reports failure for the waiting DIY code, if there is one,
                // whatever mode was being written.
                int temp = pendingDiyCode;
                if(temp != -1){
                    EventDiyApplyResult.postResult(false,temp);
                }
            }
            bleCallback.onBleWrite(event.getProType(), result);
        } else {
            if (result) {
                // A read stores the mode and then calls onReadOver, which adds the Wi-Fi version
                // controllers.
                info.mode = event.getMode();
                onReadOver();
            }
        }
        getBle().sendEvent(event);
        // Cleared after every mode event, read or write, success or failure, so a DIY code never
        // carries over to a later event.
        pendingDiyCode = -1;
    }
}
