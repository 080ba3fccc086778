/*
 * Reads this device's state over BLE into a BleInfo and reacts to each read or write reply, which
 * arrives as an EventBus event on the main thread. Each handler splits on isWrite: successful
 * replies update info, writes then report to bleCallback whether or not they succeeded, some reads
 * post a success event, and every reply is finally passed to the Ble instance. Applying a DIY
 * takes two steps that share pendingDiyCode: onEventMultipleDiy starts a mode write for the code,
 * and onModeEvent posts the final result and clears the code.
 */
package com.lanronia.h6188.ble;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.adjust.ble.IBle;
import com.lanronia.base2light.ac.adjust.ble_iot.AbsIotBleReadManager;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ac.timer.SleepSucEvent;
import com.lanronia.base2light.ac.timer.TimerSucEvent;
import com.lanronia.base2light.ac.timer.WakeupSucEvent;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.AutoTimeController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventAutoTime;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventSleep;
import com.lanronia.base2light.ble.controller.EventWakeUp;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.base2light.ble.controller.WifiHardVersionController;
import com.lanronia.base2light.ble.controller.WifiMacController;
import com.lanronia.base2light.ble.controller.WifiSoftVersionController;
import com.lanronia.base2light.light.CloseAudioRecordEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h6188.adjust.BleInfo;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleReadManager extends AbsIotBleReadManager<BleInfo> {
    // diy code waiting for the result of the mode write, -1 if none
    private int pendingDiyCode=-1;
    public BleReadManager(BleInfo info, IBle bleCallback) {
        super(info, bleCallback);
    }

    @Override
    protected AbsBle getBle() {
        // Every controller and forwarded event goes through the single Ble instance.
        return Ble.instance;
    }

    /**
     * Initial read set, listed as versions, time sync, wake-up, sleep, auto timers 0 and 1,
     * switch, brightness and mode; the timer index matches the one checked in onAutoTimeEvent.
     */
    @Override
    protected AbsSingleController[] getControllers() {
        AbsSingleController[] controllers = {
                new SoftVersionController(),
                new HardVersionController(),
                createSyncTimeController(),
                new WakeUpController(),
                new SleepController(),
                new AutoTimeController(0),
                new AutoTimeController(1),
                new SwitchController(),
                new BrightnessController(),
                new ModeController(),
        };
        return controllers;
    }

    @Override
    protected boolean isBleConnecting() {
        // Counts as connecting only while the reboot flag is set.
        return UtilFlag.instance.getFlag("key_flag_rebooting");
    }

    @Override
    protected void onReadOver() {
        // Once the main read is over, the Wi-Fi MAC and Wi-Fi version controllers are added;
        // onModeEvent also calls this after a successful mode read.
        super.onReadOver();
        AbsSingleController[] controllers={
                new WifiMacController(),
                new WifiSoftVersionController(),
                new WifiHardVersionController()
        };
        getBle().addControllers(controllers);
    }

    /**
     * Write replies report to bleCallback even on failure, while read replies do nothing unless
     * they carry data. A successful reply of either kind replaces one timer: index 0 fills
     * timerInfo1 and any other index fills timerInfo2; a successful read also posts TimerSucEvent
     * with both timers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onAutoTimeEvent(EventAutoTime event){
        boolean isSet=event.isWrite();
        boolean isSuccess=event.hasData();

        if(isSet){
            if(isSuccess){
                TimerInfo autoTimer=new TimerInfo();
                autoTimer.setOpen(event.isEnabled());
                autoTimer.openHour=event.getStartHour();
                autoTimer.openMin=event.getStartMinute();
                autoTimer.closeHour=event.getEndHour();
                autoTimer.closeMin=event.getEndMinute();
                autoTimer.repeat=event.getExtra();
                autoTimer.check();
                if(event.getIndex()==0){
                    info.timerInfo1=autoTimer;
                }else{
                    info.timerInfo2=autoTimer;
                }
            }
            bleCallback.onBleWrite(event.getProType(),isSuccess);
        }else{
            if(isSuccess){
                TimerInfo autoTimer=new TimerInfo();
                autoTimer.setOpen(event.isEnabled());
                autoTimer.openHour=event.getStartHour();
                autoTimer.openMin=event.getStartMinute();
                autoTimer.closeHour=event.getEndHour();
                autoTimer.closeMin=event.getEndMinute();
                autoTimer.repeat=event.getExtra();
                autoTimer.check();
                if(event.getIndex()==0){
                    info.timerInfo1=autoTimer;
                }else{
                    info.timerInfo2=autoTimer;
                }
                TimerSucEvent.post(false,info.timerInfo1,info.timerInfo2);
            }
        }
        // Forwarded last, after info is updated, for every reply whatever its outcome.
        getBle().sendEvent(event);
    }

    /**
     * Same write and read split as the timers: any successful reply stores the brightness in info,
     * and only writes report to bleCallback; no extra event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEvent(EventBrightness event){
        boolean isSet=event.isWrite();
        boolean isSuccess=event.hasData();

        if(isSet){
            if(isSuccess){
                int brightness= event.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(logTag, "write brightness = " + brightness);
                }
                info.brightness=brightness;
            }
            bleCallback.onBleWrite(event.getProType(),isSuccess);
        }else{
            if(isSuccess){
                int brightness= event.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(logTag, "read brightness = " + brightness);
                }
                info.brightness=brightness;
            }
        }
        getBle().sendEvent(event);
    }

    /**
     * First step of applying a DIY: a successful event is passed to sendMultipleEvent, its code is
     * kept in pendingDiyCode, and a ModeController starts writing a SubModeNewDiy with that code.
     * A failed event posts a false result for the code at once, drops any pending code and clears
     * the Ble controllers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event){
        int diyCode=event.getDiyCode();
        boolean result=event.hasData();
        if(LogInfra.openLog()){
            LogInfra.Log.i(logTag,"onEventMultipleDiy diyCode = "+diyCode+" result = "+result);
        }
        if(result){
            getBle().sendMultipleEvent(event);
            // Set before the mode write starts, so that its reply in onModeEvent can report for
            // this code.
            pendingDiyCode=diyCode;
            AbsMode absMode=new Mode();
            absMode.subMode=new SubModeNewDiy(diyCode);
            ModeController modeController=new ModeController(absMode);
            getBle().startControllers(modeController);
        }else{
            pendingDiyCode =-1;
            EventDiyApplyResult.postResult(false,diyCode);
            getBle().clearControllers();
        }
    }

    /**
     * Second step of a DIY apply, and also the handler for every mode reply. With pendingDiyCode
     * 3, a successful write whose sub-mode type is 0x0a posts (true, 3) and a failed write posts
     * (false, 3); a successful write of another type posts nothing, and with -1 no result is
     * posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeEvent(EventMode event){
        boolean isSet=event.isWrite();
        boolean isSuccess=event.hasData();
        if(isSet){
            if(isSuccess){
                // info.mode is replaced before the type check, so the check looks at the mode just
                // written.
                info.mode=event.getMode();
                if(pendingDiyCode!=-1 && info.mode.subMode.subModeCommandType()== BleProtocol.sub_mode_new_diy) {
                    EventDiyApplyResult.postResult(true,pendingDiyCode);
                }
                ISubMode subMode=info.mode.subMode;
                // Posts true when the written sub-mode is music and false for any other type.
                CloseAudioRecordEvent.post(subMode.subModeCommandType()==BleProtocol.sub_mode_music);
                // Each successful write counts one use under the device sku, keyed by the
                // sub-mode's analytic name.
                String modeName = ParamFixedValue.modeClickParam(subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count",info.getSku(), modeName);
            }else{
                if(pendingDiyCode!=-1) {
                    EventDiyApplyResult.postResult(false,pendingDiyCode);
                }
            }
            bleCallback.onBleWrite(event.getProType(),isSuccess);
        }else{
            if(isSuccess){
                // A successful mode read is treated as the end of the read pass and adds the Wi-Fi
                // controllers.
                info.mode=event.getMode();
                onReadOver();
            }
        }
        getBle().sendEvent(event);
        // Reset after every mode reply, read or write, so a later reply cannot post a result for
        // an old DIY code.
        pendingDiyCode=-1;
    }

    /**
     * Successful replies rebuild a SleepInfo from the event and store it in info; only writes
     * report to bleCallback, and only successful reads post SleepSucEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSleepEvent(EventSleep event){
        boolean isSet=event.isWrite();
        boolean isSuccess=event.hasData();

        if(isSet){
            if(isSuccess){
                SleepInfo sleep=new SleepInfo();
                sleep.enable=event.getStartHour();
                sleep.startBri=event.getStartMinute();
                sleep.closeTime=event.getEndHour();
                sleep.curTime=event.getEndMinute();
                sleep.check();
                info.sleepInfo=sleep;
            }
            bleCallback.onBleWrite(event.getProType(),isSuccess);
        }else{
            if(isSuccess){
                SleepInfo sleep=new SleepInfo();
                sleep.enable=event.getStartHour();
                sleep.startBri=event.getStartMinute();
                sleep.closeTime=event.getEndHour();
                sleep.curTime=event.getEndMinute();
                sleep.check();
                info.sleepInfo=sleep;
                SleepSucEvent.post(false,sleep);
            }
        }
        getBle().sendEvent(event);
    }

    /**
     * Successful replies rebuild a WakeUpInfo from the event and store it in info; only writes
     * report to bleCallback, and only successful reads post WakeupSucEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWakeUpEvent(EventWakeUp event){
        boolean isSet=event.isWrite();
        boolean isSuccess=event.hasData();

        if(isSet){
            if(isSuccess){
                WakeUpInfo wakeUp=new WakeUpInfo();
                wakeUp.enable=event.getHour();
                wakeUp.endBri=event.getMinute();
                wakeUp.wakeHour=event.getDuration();
                wakeUp.wakeMin=event.getVolume();
                wakeUp.wakeTime=event.getBrightness();
                wakeUp.repeat=event.getEffect();
                wakeUp.check();
                info.wakeUpInfo=wakeUp;
            }
            bleCallback.onBleWrite(event.getProType(),isSuccess);
        }else{
            if(isSuccess){
                WakeUpInfo wakeUp=new WakeUpInfo();
                wakeUp.enable=event.getHour();
                wakeUp.endBri=event.getMinute();
                wakeUp.wakeHour=event.getDuration();
                wakeUp.wakeMin=event.getVolume();
                wakeUp.wakeTime=event.getBrightness();
                wakeUp.repeat=event.getEffect();
                wakeUp.check();
                info.wakeUpInfo=wakeUp;
                WakeupSucEvent.post(false,wakeUp);
            }
        }
        // Forwarded for every reply, as in the other handlers.
        getBle().sendEvent(event);
    }
}
