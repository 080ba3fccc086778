/*
 * Reads and writes this light's state over BLE and mirrors the results into the shared BleInfo. It
 * supplies six initial controllers in this order: soft version, hard version, limit, switch,
 * brightness and mode; a successful mode read calls finishRead. Handlers on the main thread copy
 * successful results into deviceInfo, report writes to the callback, and re-send each event
 * through Ble. Applying a DIY takes two steps: the multiple-DIY event stores its code in diyCode
 * and starts a mode write, and the result of that write posts the DIY outcome and clears the code.
 */
package com.lanronia.h6102.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.pact.support.ISupportVersionCheck;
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
import com.lanronia.base2light.ble.controller.EventMultipleDiy;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.light.CloseAudioRecordEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h6102.ble.Ble;
import com.lanronia.h6102.ble.EventLimit;
import com.lanronia.h6102.ble.LimitController;
import com.lanronia.h6102.ble.Mode;
import com.lanronia.h6102.ble.ModeController;
import com.lanronia.h6102.ble.SubModeNewDiy;
import com.lanronia.h6102.sku.Sku;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleReadManager extends AbsBleReadManager<BleInfo> {
    // diy code waiting for the mode write result, -1 if none
    private int diyCode = -1;
    /**
     * Set to null in onDestroy; onSoftVersionRead skips the check when it is null.
     */
    private ISupportVersionCheck versionChecker;

    public BleReadManager(BleInfo deviceInfo, IBle callback, ISupportVersionCheck checker) {
        super(deviceInfo, callback);
        versionChecker = checker;
    }

    /**
     * Inverts the flag before posting, so a mode whose command type is 1 posts false and any other
     * mode posts true.
     */
    private void setAudioRecordClosed(boolean flag) {
        CloseAudioRecordEvent.post(!flag);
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
                new LimitController(),
                new SwitchController(),
                new BrightnessController(),
                new ModeController()
        };
    }

    @Override
    protected boolean shouldRetryConnect() {
        // A reconnect is retried only while the rebooting flag is set in UtilFlag.
        return UtilFlag.instance.isFlagSet("key_flag_rebooting");
    }

    @Override
    protected void onSoftVersionRead() {
        super.onSoftVersionRead();
        if (versionChecker != null) {
            versionChecker.checkVersion();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the checker here keeps a soft version read that arrives after destroy from
        // calling it.
        versionChecker = null;
    }

    /**
     * A successful write or read updates deviceInfo.brightness. Only writes notify the callback,
     * and they pass the result even when the write failed. Every event is then re-sent through
     * Ble.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEvent(EventBrightness event) {
        boolean write = event.isWrite();
        boolean result = event.hasData();
        if (write) {
            if (result) {
                deviceInfo.brightness = event.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "write brightness = " + deviceInfo.brightness);
                }
            }
            callback.onBleWrite(event.getProType(), result);
        } else if (result) {
            deviceInfo.brightness = event.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "read brightness = " + deviceInfo.brightness);
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLimitControllerEvent(EventLimit event) {
        boolean write=event.isWrite();
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag,"onLimitControllerEvent() result = "+result+" ; write = "+write);
        }
        // When the hard version does not count as new, the event is marked unread before it is
        // handled, so whoever receives it from sendEvent sees it as not read.
        if (!Sku.isNewVersion(deviceInfo.hardVersion)) {
            event.setRead(false);
        }

        // Same pattern as brightness: store the flag on success, report each write with its
        // result, then forward the event.
        if(write){
            if(result){
                deviceInfo.limit=event.flag;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "write limit = " + deviceInfo.limit);
                }
            }
            callback.onBleWrite(event.getProType(), result);
        }else{
            if(result){
                deviceInfo.limit=event.flag;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "read limit = " + deviceInfo.limit);
                }
            }
        }
        getBle().sendEvent(event);
    }

    @Override
    public void onEventHardVersion(EventHardVersion event) {
        // For an old soft version the hard version is never read. It is set to the default value
        // and the event is forwarded as unread, and that stored value is what
        // onLimitControllerEvent checks later.
        boolean oldVersion=Sku.isOldVersion(deviceInfo.softVersion);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventHardVersion() oldVersion = " + oldVersion);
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
        boolean write = event.isWrite();
        boolean result = event.hasData();
        if (write) {
            if (result) {
                deviceInfo.mode = event.getMode();
                // A pending DIY apply counts as successful only when the new submode's command
                // type is 10, the same mode number that DiyFragment.getMode returns.
                if (diyCode != -1 && deviceInfo.mode.subMode.subModeCommandType() == 10) {
                    EventDiyApplyResult.postResult(true, diyCode);
                }
                setAudioRecordClosed(deviceInfo.mode.subMode.subModeCommandType() == 1);
                // Every successful mode write is counted under use_count with the analytic name of
                // its submode.
                String value = ParamFixedValue.modeClickParam(deviceInfo.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", deviceInfo.getDevice(), value);
            } else if (diyCode != -1) {
                EventDiyApplyResult.postResult(false, diyCode);
            }
            callback.onBleWrite(event.getProType(), result);
        } else if (result) {
            deviceInfo.mode = event.getMode();
            // The mode controller is the last of the initial controllers, so a successful mode
            // read ends the read phase.
            finishRead();
        }
        getBle().sendEvent(event);
        // Reset after every mode event, so a DIY code applies to at most one mode write result.
        diyCode = -1;//clear
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        int code = event.getDiyIndex();
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventMultipleDiy diyCode = " + code + " result = " + result);
        }
        // On success the event is forwarded, its index is remembered and a mode write for that DIY
        // starts, and onModeEvent posts the result later. On failure the failure is posted at once
        // and the queued controllers are cleared.
        if (result) {
            getBle().sendMultipleEvent(event);
            diyCode = code;

            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(diyCode);
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            diyCode = -1;
            EventDiyApplyResult.postResult(false, code);
            getBle().clearControllers();
        }
    }
}
