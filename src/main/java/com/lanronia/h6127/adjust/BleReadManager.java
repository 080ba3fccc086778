/*
 * Reads device state over BLE after connecting and keeps the shared BleInfo current.
 * createInitControllers picks the controllers to run; EventBus handlers on the main thread then
 * copy each result (timer, brightness, mode) into deviceInfo, report writes through
 * callback.onBleWrite and forward every event to the Ble instance. A successful mode read ends the
 * read through finishRead. The diyCode field links a DIY apply request to the mode event that
 * follows it, so the apply result can be posted.
 */
package com.lanronia.h6127.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.pact.support.ISupportVersionCheck;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.ble.AbsBleReadManager;
import com.lanronia.base2light.ac.adjust.ble.IBle;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.AutoTimeController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventAutoTime;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventHardVersion;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.light.CloseAudioRecordEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h6127.ble.Ble;
import com.lanronia.h6127.ble.EventMultipleDiy;
import com.lanronia.h6127.ble.Mode;
import com.lanronia.h6127.ble.ModeController;
import com.lanronia.h6127.ble.SubModeNewDiy;
import com.lanronia.h6127.sku.Sku;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleReadManager extends AbsBleReadManager<BleInfo> {

    /**
     * Set to null in onDestroy, so onSoftVersionRead checks for null before calling it.
     */
    private ISupportVersionCheck versionChecker;

    public BleReadManager(BleInfo bleInfo, IBle iBle,ISupportVersionCheck versionChecker) {
        super(bleInfo, iBle);
        this.versionChecker=versionChecker;
    }

    /**
     * Posts the negation of close: passing true posts false.
     */
    private void closeAudioRecord(boolean close) {
        CloseAudioRecordEvent.post(!close);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected boolean shouldRetryConnect() {
        // Retrying depends only on the global rebooting flag, not on this device's state.
        return UtilFlag.instance.getFlag("key_flag_rebooting");
    }

    @Override
    protected void onSoftVersionRead() {
        super.onSoftVersionRead();
        // Runs after the base handling and is skipped once onDestroy has cleared the checker.
        if(null!=versionChecker) versionChecker.checkVersion();
    }

    @Override
    protected AbsSingleController[] createInitControllers() {
        // H6107 gets five controllers without time sync or auto-time; every other device also
        // syncs time and reads the auto-time setting. ModeController is last in both arrays, and
        // its read result triggers finishRead in onModeEvent.
        if ("H6107".equals(deviceInfo.getDevice())) {
            return new AbsSingleController[]{new SoftVersionController(),
                    new HardVersionController(),
                    new SwitchController(),
                    new BrightnessController(),
                    new ModeController(),
            };
        } else {
            return new AbsSingleController[]{new SoftVersionController(),
                    new HardVersionController(),
                    createSyncTimeController(),
                    new AutoTimeController(0),
                    new SwitchController(),
                    new BrightnessController(),
                    new ModeController(),
            };
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventAutoTime(EventAutoTime event) {
        boolean read = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventAutoTime() result = " + read + " ; write = " + write);
        }
        if (write) {
            // On a successful write the stored timer is rebuilt from the event's values; on
            // failure deviceInfo.timerInfo is left as it was and the callback still gets false.
            if (read) {
                TimerInfo timerInfo = new TimerInfo();
                timerInfo.setOpen(event.isEnabled());
                timerInfo.openHour = event.getStartHour();
                timerInfo.openMin = event.getStartMinute();
                timerInfo.closeHour = event.getEndHour();
                timerInfo.closeMin = event.getEndMinute();
                timerInfo.repeat=event.getExtra();
                timerInfo.check();
                deviceInfo.timerInfo = timerInfo;
            }
            callback.onBleWrite(event.getProType(), read);
        } else if (read) {
            // A read with data replaces the timer the same way but reports nothing to callback;
            // only writes are acknowledged.
            TimerInfo timerInfo = new TimerInfo();
            timerInfo.setOpen(event.isEnabled());
            timerInfo.openHour = event.getStartHour();
            timerInfo.openMin = event.getStartMinute();
            timerInfo.closeHour = event.getEndHour();
            timerInfo.closeMin = event.getEndMinute();
            timerInfo.repeat=event.getExtra();
            timerInfo.check();
            deviceInfo.timerInfo = timerInfo;
        }
        // Every path forwards the event, including failed reads and writes.
        getBle().sendEvent(event);
    }
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEvent(EventBrightness event){
        boolean write = event.isWrite();
        boolean haveData = event.hasData();
        // Writes and successful reads both update deviceInfo.brightness; only writes notify
        // callback, with haveData as the success flag.
        if(write){
            if(haveData){
                int brightness = event.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "write brightness = " + brightness);
                }
                deviceInfo.brightness = brightness;
            }
            callback.onBleWrite(event.getProType(), haveData);
        }else{
            if(haveData){
                int brightness = event.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "read brightness = " + brightness);
                }
                deviceInfo.brightness = brightness;
            }
        }
        getBle().sendEvent(event);
    }
    /**
     * -1 means no DIY apply is pending. Set by onEventMultipleDiy or onReadStatus and reset at the
     * end of every onModeEvent.
     */
    private int diyCode=-1;
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event){
        int diyId = event.getDiyId();
        boolean success = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventMultipleDiy diyCode = " + diyId + " result = " + success );
        }
        // On success the event is forwarded, the id remembered, and a ModeController started with
        // a SubModeNewDiy for that id; the resulting EventMode posts the apply result. Example:
        // diyId 5 succeeds, diyCode becomes 5, and a later mode write with command type 10 or 7
        // posts success for 5.
        if (success) {
            getBle().sendMultipleEvent(event);
            this.diyCode=diyId;
            AbsMode absMode = new Mode();
            absMode.subMode = new SubModeNewDiy(diyId);
            ModeController modeController = new ModeController(absMode);
            getBle().startControllers(modeController);
        } else {
            // Failure posts a failed result at once and clears any queued controllers.
            this.diyCode=-1;
            EventDiyApplyResult.postResult(false, diyId);
            getBle().clearControllers();
        }

    }
    @Override
    public void onReadStatus(int diyCode) {
        super.onReadStatus(diyCode);
        // Stored after the base handling so the next mode event can report the apply result for
        // this code.
        this.diyCode=diyCode;
    }
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeEvent(EventMode event) {
        boolean hasData = event.hasData();
        boolean isWrite = event.isWrite();
        if (isWrite) {
            if (hasData) {
                deviceInfo.mode = event.getMode();
                byte modeType=deviceInfo.mode.subMode.subModeCommandType();
                // Command type 1 passes true, which posts false; any other type posts true.
                closeAudioRecord(modeType==1);
                // A pending DIY counts as applied only when the written mode's command type is 10
                // or 7; other types post nothing for it.
                if (diyCode!=-1 &&(modeType==10 ||modeType==7)) {
                    EventDiyApplyResult.postResult(true, diyCode);
                }
                String currentMode = ParamFixedValue.modeClickParam(deviceInfo.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", deviceInfo.getDevice(), currentMode);
            } else {
                // A failed mode write reports failure for any pending DIY.
                if (diyCode!=-1) {
                    EventDiyApplyResult.postResult(false, diyCode);
                }
            }
            callback.onBleWrite(event.getProType(), hasData);
        } else {
            if (hasData) {
                deviceInfo.mode = event.getMode();
                // A read with data is taken as the end of the initial read sequence.
                finishRead();
            }
        }
        getBle().sendEvent(event);
        // Reset after every mode event, read or write, so a pending code is reported at most once
        // and is dropped even when the event was a read.
        this.diyCode=-1;
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Cleared after the base teardown so later soft version reads skip the check.
        this.versionChecker=null;
    }
    @Override
    public void onEventHardVersion(EventHardVersion event) {
        // Firmware for which Sku.isVersionBelow10120 holds gets a fixed hard version of 1.00.00,
        // and the event is forwarded with read set to false, skipping the base handling.
        boolean oldVersion = Sku.isVersionBelow10120(deviceInfo.softVersion);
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
}
