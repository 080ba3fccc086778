/*
 * Reads and tracks the state of a BLE device for the adjust screen. createInitControllers() gives
 * the initial command list, and each reply comes back as an EventBus event on the main thread. The
 * matching handler updates the shared deviceInfo, reports write results to the callback, then
 * forwards the event through the Ble singleton. Applying a DIY or a scene takes two steps: a
 * multi-packet transfer first, then, if it succeeded, a mode write whose reply lands in
 * onModeEvent, with pendingDiyCode carrying the DIY index between the two.
 */
package com.lanronia.h613839.adjust;

import android.text.TextUtils;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.adjust.ble.AbsBleReadManager;
import com.lanronia.base2light.ac.adjust.ble.IBle;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ac.timer.SleepSucEvent;
import com.lanronia.base2light.ac.timer.TimerSucEvent;
import com.lanronia.base2light.ac.timer.WakeupSucEvent;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.AutoTimeController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventAutoTime;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultiNewScenes;
import com.lanronia.base2light.ble.controller.EventMultipleDiy;
import com.lanronia.base2light.ble.controller.EventSleep;
import com.lanronia.base2light.ble.controller.EventWakeUp;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.light.CloseAudioRecordEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h613839.ble.Ble;
import com.lanronia.h613839.ble.Mode;
import com.lanronia.h613839.ble.ModeController;
import com.lanronia.h613839.ble.SubModeNewDiy;
import com.lanronia.h613839.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class BleReadManager extends AbsBleReadManager<BleInfo> {

    public BleReadManager(BleInfo info, IBle bleController) {
        super(info, bleController);
    }

    @Override
    protected AbsBle getBle() {
        // Every send, forward and controller start in this class goes through this singleton.
        return Ble.instance;
    }

    @Override
    protected AbsSingleController[] createInitControllers() {
        // ModeController is placed last because a successful mode read is what calls finishRead()
        // in onModeEvent, and that ends the initial read.
        List<AbsSingleController> controllers = new ArrayList<>();
        controllers.add(new SoftVersionController());
        controllers.add(new HardVersionController());
        controllers.add(createSyncTimeController());
        controllers.add(new WakeUpController());
        controllers.add(new SleepController());
        // Two timer controllers for slots 0 and 1; onAutoTimeEvent uses event.getIndex() to store
        // each reply in timerInfo0 or timerInfo1.
        controllers.add(new AutoTimeController(0));
        controllers.add(new AutoTimeController(1));
        controllers.add(new SwitchController());
        controllers.add(new BrightnessController());
        controllers.add(new ModeController());
        return controllers.toArray(new AbsSingleController[0]);
    }

    @Override
    protected boolean shouldRetryConnect() {
        // The base retries the connection only while the key_flag_rebooting flag is set.
        return UtilFlag.instance.hasFlag("key_flag_rebooting");
    }


    /**
     * Write replies replace the cached timer only on success, but always report to
     * callback.onBleWrite. Read replies replace it and post TimerSucEvent. check() runs on the new
     * TimerInfo before it replaces the cached one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onAutoTimeEvent(EventAutoTime event) {
        final boolean isWriteEvent = event.isWrite();
        final boolean commonResult = event.hasData();
        if (isWriteEvent) {
            if (commonResult) {
                TimerInfo timerInfo = new TimerInfo();
                timerInfo.setOpen(event.isEnabled());
                timerInfo.openHour = event.getStartHour();
                timerInfo.openMin = event.getStartMinute();
                timerInfo.closeHour = event.getEndHour();
                timerInfo.closeMin = event.getEndMinute();
                timerInfo.repeat = event.getExtra();

                timerInfo.check();
                // Only index 0 goes to timerInfo0; any other index, such as 1 or 2, overwrites
                // timerInfo1.
                if (event.getIndex() == 0) {
                    deviceInfo.timerInfo0 = timerInfo;
                } else {
                    deviceInfo.timerInfo1 = timerInfo;
                }
            }
            callback.onBleWrite(event.getProType(), commonResult);
        } else if (commonResult) {
            TimerInfo timerInfo = new TimerInfo();
            timerInfo.setOpen(event.isEnabled());
            timerInfo.openHour = event.getStartHour();
            timerInfo.openMin = event.getStartMinute();
            timerInfo.closeHour = event.getEndHour();
            timerInfo.closeMin = event.getEndMinute();
            timerInfo.repeat = event.getExtra();

            timerInfo.check();
            if (event.getIndex() == 0) {
                deviceInfo.timerInfo0 = timerInfo;
            } else {
                deviceInfo.timerInfo1 = timerInfo;
            }
            // Both slots are posted, so a read of slot 1 also republishes slot 0, which is still
            // null if slot 0 has not been read yet.
            TimerSucEvent.post(false, deviceInfo.timerInfo0, deviceInfo.timerInfo1);
        }
        // Forwarded for every event, whether write or read, success or failure.
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEvent(EventBrightness event) {
        final boolean isWriteEvent = event.isWrite();
        final boolean commonResult = event.hasData();
        if (isWriteEvent) {
            if (commonResult) {
                int brightness = event.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "write brightness = " + brightness);
                }
                deviceInfo.brightness = brightness;
            }
            callback.onBleWrite(event.getProType(), commonResult);
        } else if (commonResult) {
            int brightness = event.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "read brightness = " + brightness);
            }
            deviceInfo.brightness = brightness;
        }
        getBle().sendEvent(event);
    }

    /**
     * -1 means no DIY apply is waiting. It is set when a DIY transfer succeeds, and reset to -1
     * when the transfer fails and at the end of every onModeEvent.
     */
    private int pendingDiyCode = -1;

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        final int diyCode = event.getDiyIndex();
        final boolean hasData = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventMultipleDiy diyCode = " + diyCode + " result = " + hasData);
        }
        if (hasData) {
            getBle().sendMultipleEvent(event);
            // Must be set before the mode write is started, so the index is in place when
            // onModeEvent handles the reply.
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
    public void onEventMultipleNewScenes(EventMultiNewScenes event) {
        boolean requestResult = event.hasData();
        int scenesCode = event.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventMultipleNewScenes() result = " + requestResult + " ; scenesCode = " + scenesCode);
        }
        if (requestResult) {
            getBle().sendMultipleEvent(event);
            Mode mode = new Mode();
            SubModeScenes subMode = new SubModeScenes();
            subMode.setSceneCode(scenesCode);
            mode.subMode = subMode;
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            getBle().clearControllers();
            callback.onBleWrite(event.getProType(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeEvent(EventMode event) {
        final boolean isWriteEvent = event.isWrite();
        final boolean commonResult = event.hasData();
        if (isWriteEvent) {
            if (commonResult) {
                deviceInfo.mode = event.getMode();
                // Type 10 is the DIY sub-mode type, the same value DiyFragment and DiyUiMode use.
                byte mode = deviceInfo.mode.subMode.subModeCommandType();
                // For example, with pendingDiyCode 5 a type-10 reply posts success for DIY 5,
                // while a type-2 colour reply posts nothing and the code is still reset at the
                // end.
                if (pendingDiyCode != -1 && mode == 10) {
                    EventDiyApplyResult.postResult(true, pendingDiyCode);
                }
                //子模式不是 3 时关闭录音
                if (mode != 3) {
                    // updateAudioRecord(false) posts CloseAudioRecordEvent with true.
                    updateAudioRecord(false);
                }
                String modeName;
                // Scenes take their analytics name from ScenesM by device and scene code. If that
                // name is empty, or for any other sub-mode, the sub-mode's own analytic name is
                // used.
                if (deviceInfo.mode.subMode instanceof SubModeScenes) {
                    SubModeScenes subModeScenes = (SubModeScenes) deviceInfo.mode.subMode;

                    modeName = ScenesM.instance.getAnalyticName(
                            deviceInfo.getDevice(),
                            subModeScenes.getSceneCode());
                } else {
                    modeName = "";
                }
                String param = ParamFixedValue.modeClickParam(
                        TextUtils.isEmpty(modeName) ? deviceInfo.mode.subMode.getAnalyticModeName() : modeName);
                AnalyticsRecorder.getInstance().recordTimes("use_count", deviceInfo.getDevice(), param);
            } else {
                // A failed mode write while a DIY is pending reports that DIY as failed.
                if (pendingDiyCode != -1) {
                    EventDiyApplyResult.postResult(false, pendingDiyCode);
                }
            }
            callback.onBleWrite(event.getProType(), commonResult);
        } else if (commonResult) {
            deviceInfo.mode = event.getMode();
            // The initial read is marked finished only here, after a successful mode read.
            finishRead();
        }
        getBle().sendEvent(event);
        // Reset after every mode event, read or write, success or failure, so a pending DIY code
        // is settled by the first mode reply after it was set.
        pendingDiyCode = -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSleepEvent(EventSleep event) {
        final boolean isWriteEvent = event.isWrite();
        final boolean commonResult = event.hasData();
        if (isWriteEvent) {
            if (commonResult) {
                SleepInfo sleepInfo = new SleepInfo();
                sleepInfo.enable = event.getStartHour();
                sleepInfo.startBri = event.getStartMinute();
                sleepInfo.closeTime = event.getEndHour();
                sleepInfo.curTime = event.getEndMinute();
                sleepInfo.check();
                deviceInfo.sleepInfo = sleepInfo;
            }
            callback.onBleWrite(event.getProType(), commonResult);
        } else if (commonResult) {
            SleepInfo sleepInfo = new SleepInfo();
            sleepInfo.enable = event.getStartHour();
            sleepInfo.startBri = event.getStartMinute();
            sleepInfo.closeTime = event.getEndHour();
            sleepInfo.curTime = event.getEndMinute();
            sleepInfo.check();
            deviceInfo.sleepInfo = sleepInfo;
            SleepSucEvent.post(false, sleepInfo);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWakeUpEvent(EventWakeUp event) {
        final boolean isWriteEvent = event.isWrite();
        final boolean commonResult = event.hasData();
        if (isWriteEvent) {
            if (commonResult) {
                WakeUpInfo wakeUpInfo = new WakeUpInfo();
                wakeUpInfo.enable = event.getHour();
                wakeUpInfo.endBri = event.getMinute();
                wakeUpInfo.wakeHour = event.getDuration();
                wakeUpInfo.wakeMin = event.getVolume();
                wakeUpInfo.wakeTime = event.getBrightness();
                wakeUpInfo.repeat = event.getEffect();
                wakeUpInfo.check();
                deviceInfo.wakeUpInfo = wakeUpInfo;
            }
            callback.onBleWrite(event.getProType(), commonResult);
        } else if (commonResult) {
            WakeUpInfo wakeUpInfo = new WakeUpInfo();
            wakeUpInfo.enable = event.getHour();
            wakeUpInfo.endBri = event.getMinute();
            wakeUpInfo.wakeHour = event.getDuration();
            wakeUpInfo.wakeMin = event.getVolume();
            wakeUpInfo.wakeTime = event.getBrightness();
            wakeUpInfo.repeat = event.getEffect();
            wakeUpInfo.check();
            deviceInfo.wakeUpInfo = wakeUpInfo;
            WakeupSucEvent.post(false, wakeUpInfo);
        }
        getBle().sendEvent(event);
    }

    // 录音开关
    private void updateAudioRecord(boolean isRecord) {
        // The event carries a close flag, so the value is inverted: isRecord false posts true.
        CloseAudioRecordEvent.post(!isRecord);
    }
}
