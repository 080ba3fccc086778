/*
 * Reads a device's state into a BleInfo and turns controller result events into updates of that
 * info. Each handler stores the parsed value on success, reports writes through bleCallback, and
 * usually forwards the event to Ble. Reading the soft version adds firmware-dependent controllers.
 * pendingDiyCode links a multi-packet DIY write to the mode write it starts, so the DIY apply
 * result is posted only when that mode write answers.
 */
package com.lanronia.h6104.ble;

import android.util.Log;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.ble.IBle;
import com.lanronia.base2light.ac.adjust.ble_iot.AbsIotBleReadManager;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ble.AbsBle;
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
import com.lanronia.h6104.adjust.BleInfo;
import com.lanronia.h6104.adjust.DirectionResultEvent;
import com.lanronia.h6104.sku.Sku;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleReadManager extends AbsIotBleReadManager<BleInfo> {


    public BleReadManager(BleInfo info, IBle ble) {
        super(info, ble);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * ModeController is last in the array, and only a successful mode read calls onReadOver in
     * onModeEvent.
     */
    @Override
    protected AbsSingleController[] getControllers() {
        return new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new WifiSoftVersionController(),
                new WifiHardVersionController(),
                new SwitchController(),
                new BrightnessController(),
                new ModeController()
        };
    }

    /**
     * A connection counts as in progress while the rebooting flag is set, the same flag that keeps
     * Ble's heartbeat available.
     */
    @Override
    protected boolean isBleConnecting() {
        return UtilFlag.instance.hasFlag("key_flag_rebooting");
    }

    /**
     * The BLE soft and hard versions are copied into the Wi-Fi version fields before firmware
     * checks add controllers.
     */
    @Override
    protected void onSoftVersionOver() {
        info.setWifiSoftVersion(info.versionSoft);
        info.setWifiHardVersion(info.versionHard);

        // Time sync and the auto-timer are added only when Sku accepts this soft version. The
        // direction read is added when sku and version support it, with reportResult false, so its
        // result reaches Ble rather than DirectionResultEvent.
        if (Sku.isVersionAtLeast10135(info.versionSoft)) {
            getBle().addControllers(createSyncTimeController(), new AutoTimeController(0));
        }
        if (Sku.isSupportFeature10140(this.info.getSku(), info.versionSoft)) {
            getBle().addControllers(new DirectionController(false));
        }
    }

    /**
     * Reads and writes both rebuild info.timerInfo from the event on success. Only writes go to
     * bleCallback, which gets the result even when it is false. Every event is forwarded to Ble.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onAutoTimeEvent(EventAutoTime event) {
        boolean write = event.isWrite();
        boolean result = event.isResult();
        if (write) {
            if (result) {
                TimerInfo timerInfo = new TimerInfo();
                timerInfo.setOpen(event.isOpen());
                timerInfo.openHour = event.getOpenHour();
                timerInfo.openMin = event.getOpenMin();
                timerInfo.closeHour = event.getCloseHour();
                timerInfo.closeMin = event.getCloseMin();
                timerInfo.repeat = event.getRepeat();
                timerInfo.check();
                info.timerInfo = timerInfo;
            }
            bleCallback.onBleWrite(event.getCommandType(), result);
        } else {
            if (result) {
                TimerInfo timerInfo = new TimerInfo();
                timerInfo.setOpen(event.isOpen());
                timerInfo.openHour = event.getOpenHour();
                timerInfo.openMin = event.getOpenMin();
                timerInfo.closeHour = event.getCloseHour();
                timerInfo.closeMin = event.getCloseMin();
                timerInfo.repeat = event.getRepeat();
                timerInfo.check();
                info.timerInfo = timerInfo;
            }
        }
        getBle().sendEvent(event);
    }

    /**
     * Brightness from both reads and writes lands in info.startIndex; the remaining flow matches
     * the auto-time handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEvent(EventBrightness event) {
        boolean write = event.isWrite();
        boolean result = event.isResult();
        if (write) {
            if (result) {
                int index = event.getBrightness();
                if (LogInfra.openLog())
                    LogInfra.Log.i(logTag, "write brightness = " + index);
                info.startIndex = index;
            }
            bleCallback.onBleWrite(event.getCommandType(), result);
        } else {
            if (result) {
                int index = event.getBrightness();
                if (LogInfra.openLog())
                    LogInfra.Log.i(logTag, "read brightness = " + index);
                info.startIndex = index;
            }
        }
        getBle().sendEvent(event);
    }

    /**
     * Uses MAIN rather than MAIN_ORDERED, so a post from the main thread runs this at once instead
     * of queueing it. The direction goes into info.endIndex.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDirectionEvent(EventDireCtion event) {
        boolean result = event.isResult();
        boolean write = event.isWrite();
        Log.i(logTag, "onDirectionEvent() result = " + result + " ; write = " + write);
        if (write) {
            if (result) {
                int index = event.getDirection();
                info.endIndex = index;
                if (LogInfra.openLog())
                    LogInfra.Log.i(logTag, "write direction = " + index);
            }
            bleCallback.onBleWrite(event.getCommandType(), result);
        } else {
            if (result) {
                int index = event.getDirection();
                info.endIndex = index;
                if (LogInfra.openLog())
                    LogInfra.Log.i(logTag, "read direction = " + index);
            }
            // Only read events with reportFlag set go to DirectionResultEvent. postReadResult
            // always marks success, so the result sent here is true together with the new
            // endIndex.
            if (event.isReportFlag())
                DirectionResultEvent.sendDirectionResult(result, info.endIndex);
        }
        // Any event with reportFlag set skips Ble, including write results from
        // DirectionController(int). Failure events from onResultFailed carry no flag and are
        // forwarded.
        if (!event.isReportFlag())
            getBle().sendEvent(event);
    }

    /**
     * DIY code whose multi-packet write succeeded while the mode write it started is still
     * pending; -1 means none.
     */
    private int pendingDiyCode = -1;

    /**
     * On success the event goes to Ble, the code is remembered, and a mode write selecting
     * SubModeNewDiy with that code starts. On failure the apply is reported failed at once, the
     * pending code is dropped and queued controllers are cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        int diyCode = event.getDiyCode();
        boolean result = event.isResult();
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "onEventMultipleDiy diyCode = " + diyCode + " result = " + result);
        if (result) {
            getBle().sendMultipleEvent(event);
            pendingDiyCode = diyCode;
            Mode mode = new Mode();
            mode.subMode = new SubModeNewDiy(diyCode);
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            pendingDiyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeEvent(EventMode event) {
        boolean write = event.isWrite();
        boolean result = event.isResult();
        if (write) {
            if (result) {
                info.mode = event.getMode();
                // A pending DIY apply counts as done only if the written sub-mode is new-DIY. With
                // any other sub-mode nothing is posted for it, and the code is still cleared
                // below.
                if (pendingDiyCode != -1 && info.mode.subMode.subModeCommandType() == BleProtocol.sub_mode_new_diy)
                    EventDiyApplyResult.postResult(true, pendingDiyCode);
                ISubMode subMode = info.mode.subMode;
                // Posts whether the new sub-mode is music, then counts the mode use in analytics
                // under the sub-mode's analytic name.
                CloseAudioRecordEvent.post(subMode.subModeCommandType() == BleProtocol.sub_mode_music);
                String typeValue = ParamFixedValue.modeClickParam(subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", info.getSku(), typeValue);
            } else if (pendingDiyCode != -1) {
                EventDiyApplyResult.postResult(false, pendingDiyCode);
            }
            bleCallback.onBleWrite(event.getCommandType(), result);
        } else {
            if (result) {
                info.mode = event.getMode();
                // A successful mode read ends the read sequence through onReadOver.
                onReadOver();
            }
        }
        getBle().sendEvent(event);
        // Cleared after every mode event, read or write, so the first mode event that follows
        // always consumes a pending DIY code.
        pendingDiyCode = -1;
    }


}
