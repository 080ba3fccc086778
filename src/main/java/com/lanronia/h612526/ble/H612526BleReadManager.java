/*
 * Keeps the device's BleInfo snapshot in step with BLE replies. For the initial read it queues a
 * fixed chain of controllers, and event-bus handlers copy each read or write result into
 * deviceInfo, report writes through callback and pass events back to the shared Ble queue with
 * sendEvent. A mode reply for a color mode does not finish the read by itself. It starts a paged
 * color read sized by the bead count, and the resulting color event rebuilds the mode and calls
 * finishRead. Applying a DIY runs as a multi-packet transfer followed by a mode write, with the
 * pending code kept in diyCode between the two handlers.
 */
package com.lanronia.h612526.ble;

import android.graphics.Color;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.pact.support.ISupportVersionCheck;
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
import com.lanronia.base2light.ble.BleUtil;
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
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.base2light.light.CloseAudioRecordEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h612526.adjust.BleInfo;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H612526BleReadManager extends AbsBleReadManager<BleInfo> {
    /**
     * Asked to check versions once the soft version has been read; onDestroy sets it to null, so a
     * later onSoftVersionRead skips the check.
     */
    private ISupportVersionCheck versionChecker;
    // 正在应用的diy效果码，-1表示无
    private int diyCode = -1;

    public H612526BleReadManager(BleInfo deviceInfo, IBle ble, ISupportVersionCheck versionChecker2) {
        super(deviceInfo, ble);
        this.versionChecker = versionChecker2;
    }

    /**
     * 非音乐模式时关闭录音
     *
     * @param isMusic
     */
    private void updateAudioRecord(boolean isMusic) {
        CloseAudioRecordEvent.post(!isMusic);
    }

    private void sendLightColorRead() {
        // Rounds the bead count up to pages of four. For example, 10 beads give 10/4 = 2 with
        // remainder 2, so 3 pages are requested.
        int size = deviceInfo.stateValue / 4;
        if (deviceInfo.stateValue % 4 != 0) {
            size++;
        }
        ReadLightColorController controller = new ReadLightColorController(size);
        getBle().startControllers(controller);
    }

    @Override
    protected AbsBle getBle() {
        // Uses the process-wide Ble instance, the same one the dialogs and
        // ReadLightColorController drive.
        return Ble.instance;
    }

    @Override
    protected AbsSingleController[] createInitControllers() {
        // Light count and gradual level are listed ahead of the mode controller. The color read
        // that a color-mode reply starts needs the bead count, and the rebuilt color mode takes
        // its status from the level. The two AutoTimeController entries are built with 0 and 1,
        // and onAutoTimeEvent stores index 0 in timer1 and any other index in timer2.
        AbsSingleController[] controllers = new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                createSyncTimeController(),
                new WakeUpController(), // 获取唤醒
                new SleepController(),
                new AutoTimeController(0),
                new AutoTimeController(1),
                new LightNumController(),
                new GradualController(),// 获取颜色渐变
                new SwitchController(),
                new BrightnessController(),// 获取亮度
                new ModeController()
        };
        return controllers;
    }

    @Override
    protected boolean shouldRetryConnect() {
        // A reconnect retry is asked for only while the rebooting flag is set in UtilFlag.
        return UtilFlag.instance.hasFlag("key_flag_rebooting");
    }

    @Override
    protected void onSoftVersionRead() {
        // The base handling runs first; the version check follows only while a checker is still
        // attached.
        super.onSoftVersionRead();
        if (versionChecker != null) {
            versionChecker.checkVersion();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onAutoTimeEvent(EventAutoTime event) {
        boolean isWrite = event.isWrite();
        boolean result = event.hasData();
        // Read and write replies build the same checked TimerInfo and store it in the slot picked
        // by the event index.
        if (isWrite) {
            if (result) {
                TimerInfo info = new TimerInfo();
                info.setOpen(event.isEnabled());
                info.openHour = event.getStartHour();
                info.openMin = event.getStartMinute();
                info.closeHour = event.getEndHour();
                info.closeMin = event.getEndMinute();
                info.repeat = event.getExtra();
                info.check();
                if (event.getIndex() == 0) {
                    deviceInfo.timer1 = info;
                } else {
                    deviceInfo.timer2 = info;
                }
            }
            // Writes report to the callback whether or not data came back; reads never reach the
            // callback.
            callback.onBleWrite(event.getProType(), result);
        } else {
            if (result) {
                TimerInfo info = new TimerInfo();
                info.setOpen(event.isEnabled());
                info.openHour = event.getStartHour();
                info.openMin = event.getStartMinute();
                info.closeHour = event.getEndHour();
                info.closeMin = event.getEndMinute();
                info.repeat = event.getExtra();
                info.check();
                if (event.getIndex() == 0) {
                    deviceInfo.timer1 = info;
                } else {
                    deviceInfo.timer2 = info;
                }
                // A successful read posts both timer slots together, so listeners get the pair and
                // not just the slot that was read.
                TimerSucEvent.post(false, deviceInfo.timer1, deviceInfo.timer2);
            }
        }
        // The event goes back to the Ble queue in every branch of this handler.
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEvent(EventBrightness event) {
        boolean isWrite = event.isWrite();
        boolean result = event.hasData();
        // Both directions store the brightness; only writes report to the callback.
        if (isWrite) {
            if (result)
            {
                int brightness = event.getBrightness();
                if(LogInfra.openLog())
                    LogInfra.Log.i(tag,"write brightness = "+brightness);
                deviceInfo.timeIndex = brightness;
            }
            callback.onBleWrite(event.getProType(), result);
        } else {
            if (result){
                int brightness = event.getBrightness();
                if(LogInfra.openLog())
                    LogInfra.Log.i(tag,"read brightness = "+brightness);
                deviceInfo.timeIndex = brightness;
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBulbNumEvent(EventLightNum event) {
        if (event.hasData()) {
            // Bead count used by sendLightColorRead to size the page read and by onLightColorEvent
            // to cap the colors; it stays unchanged when the reply had no data.
            deviceInfo.stateValue = event.getNum();
        }
        getBle().sendEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.versionChecker = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventGradualChange(EventGradualChange result) {
        if (result.hasData()) {
            // The level is kept for SubModeColor.setStatus. A failed reply skips this whole block,
            // so the write callback fires only on success.
            deviceInfo.level = result.getValue();
            callback.onBleWrite(result.getProType(), result.hasData());
        }
        getBle().sendEvent(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        // This local shadows the field; the field is set explicitly on success and reset on
        // failure.
        final int diyCode = event.getDiyValue();
        boolean result = event.hasData();
        if (LogInfra.openLog())
            LogInfra.Log.i(tag, "onEventMultipleDiy diyCode = " + diyCode + " result = " + result);

        if (result) {
            // After a successful transfer, the DIY is selected with a mode write. onModeEvent then
            // posts the apply result using the stored code.
            getBle().sendMultipleEvent(event);
            this.diyCode = diyCode;
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(diyCode);
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        }else{
            // A failed transfer posts the failure at once and clears the queued controllers.
            this.diyCode = -1;
            EventDiyApplyResult.postResult(false,diyCode);
            getBle().clearControllers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightColorEvent(EventLightColor event) {
        if (event.hasData()) {
            LogInfra.Log.i(tag, "onBulbColorEvent");
            SubModeColor subMode = new SubModeColor();
            // The status comes from the gradual level stored by onEventGradualChange.
            subMode.setStatus(deviceInfo.level);
            // Fifteen slots: beads past the fifteenth are dropped, and slots that get no color
            // stay 0.
            subMode.colors = new int[15];
            byte[][] rgb = event.getColors();
            // The copy is capped by the bead count, the rows returned and the 15 slots. With 10
            // beads only 10 colors are copied; with 20 beads only 15.
            int count = Math.min(deviceInfo.stateValue, Math.min(rgb.length, subMode.colors.length));
            for (int i = 0; i < count; i++) {
                // All-zero triples are skipped, which leaves the slot at 0 rather than opaque
                // black 0xFF000000.
                if (rgb[i][0] != 0 || rgb[i][1] != 0 || rgb[i][2] != 0) {
                    int color = Color.argb(255, BleUtil.unsignedByte(rgb[i][0]), BleUtil.unsignedByte(rgb[i][1]), BleUtil.unsignedByte(rgb[i][2]));
                    subMode.colors[i] = color;
                }
            }
            AbsMode mode = new Mode();
            mode.subMode = subMode;
            deviceInfo.mode = mode;
            // This completes the read that onModeEvent held back for color modes.
            finishRead();
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeEvent(EventMode event) {
        boolean isWrite = event.isWrite();
        boolean result = event.hasData();
        if (LogInfra.openLog())
            LogInfra.Log.i(tag, "onModeEvent() write = " + isWrite + " ; result = " + result);
        // Set only when a successful write switches into sub-mode 0x0b from another mode or from
        // no mode; that write then re-reads the bead colors instead of ending normally.
        boolean readLocalColor = false;
        if (result) {
            // 写入0x0b模式且之前不是该模式时，需重新读取灯珠颜色
            if (isWrite && event.getMode().subMode.subModeCommandType() == 0x0b) {
                AbsMode oldMode = deviceInfo.mode;
                if (oldMode == null || oldMode.subMode == null|| oldMode.subMode.subModeCommandType() != 0x0b) {
                    readLocalColor = true;
                }
            }
            deviceInfo.mode = event.getMode();
            // Audio recording is closed unless the new sub-mode is music, 0x0c.
            updateAudioRecord(deviceInfo.mode.subMode.subModeCommandType() == 0x0c);
        }
        if (isWrite) {
            if (result) {
                AbsMode mode = event.getMode();
                // A written color mode takes the current gradual level as its status before being
                // stored.
                if (mode.subMode instanceof SubModeColor) {
                    SubModeColor colorMode =  (SubModeColor) mode.subMode;
                    colorMode.setStatus(deviceInfo.level);
                    mode.subMode = colorMode;
                }
                deviceInfo.mode = mode;
                // If a DIY code is pending and the write reply carries the DIY sub-mode 0x0a, the
                // DIY is reported as applied.
                if(diyCode != -1 && deviceInfo.mode.subMode.subModeCommandType() == 0x0a){
                    EventDiyApplyResult.postResult(true,diyCode);
                }
                // Each successful mode write is counted in analytics under the sub-mode's analytic
                // name.
                String param = ParamFixedValue.modeClickParam(deviceInfo.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", deviceInfo.getDevice(), param);
                if (readLocalColor) {
                    // Returning here skips the write callback, sendEvent and the diyCode reset
                    // below; onLightColorEvent later rebuilds the mode and calls finishRead.
                    sendLightColorRead();
                    return;
                }
            }else{
                // A failed mode write while a DIY code is pending reports that DIY as failed.
                if(diyCode != -1){
                    EventDiyApplyResult.postResult(false,diyCode);
                }
            }
            callback.onBleWrite(event.getProType(), result);
        } else if (result) {
            AbsMode mode = event.getMode();
            // A color mode read is not final: the bead colors are fetched first, and
            // onLightColorEvent finishes the read.
            if (mode.subMode instanceof SubModeColor) {
                sendLightColorRead();
                return;
            }
            deviceInfo.mode = mode;
            finishRead();
        }
        getBle().sendEvent(event);
        // The pending DIY code is cleared after each mode reply that reaches this point, so a
        // later mode event cannot report it again.
        diyCode = -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSleepEvent(EventSleep event) {
        boolean isWrite = event.isWrite();
        boolean result = event.hasData();
        // Read and write replies build the same checked SleepInfo and store it. Only writes report
        // to the callback, and only successful reads post SleepSucEvent.
        if (isWrite) {
            if (result) {
                SleepInfo info = new SleepInfo();
                info.enable = event.getStartHour();
                info.startBri = event.getStartMinute();
                info.closeTime = event.getEndHour();
                info.curTime = event.getEndMinute();
                info.check();
                deviceInfo.sleepInfo = info;
            }
            callback.onBleWrite(event.getProType(), result);
        } else {
            if (result) {
                SleepInfo info = new SleepInfo();
                info.enable = event.getStartHour();
                info.startBri = event.getStartMinute();
                info.closeTime = event.getEndHour();
                info.curTime = event.getEndMinute();
                info.check();
                deviceInfo.sleepInfo = info;
                SleepSucEvent.post(false, info);
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWakeUpEvent(EventWakeUp event) {
        boolean isWrite = event.isWrite();
        boolean result = event.hasData();
        // Same split as onSleepEvent: both directions store a checked WakeUpInfo, writes report to
        // the callback, and successful reads post WakeupSucEvent.
        if (isWrite) {
            if (result) {
                WakeUpInfo info = new WakeUpInfo();
                info.enable = event.getHour();
                info.endBri = event.getMinute();
                info.wakeHour = event.getDuration();
                info.wakeMin = event.getVolume();
                info.wakeTime = event.getBrightness();
                info.repeat = event.getEffect();
                info.check();
                deviceInfo.wakeUpInfo = info;
            }
            callback.onBleWrite(event.getProType(), result);
        } else {
            if (result) {
                WakeUpInfo info = new WakeUpInfo();
                info.enable = event.getHour();
                info.endBri = event.getMinute();
                info.wakeHour = event.getDuration();
                info.wakeMin = event.getVolume();
                info.wakeTime = event.getBrightness();
                info.repeat = event.getEffect();
                info.check();
                deviceInfo.wakeUpInfo = info;
                WakeupSucEvent.post(false, info);
            }
        }
        getBle().sendEvent(event);
    }

}
