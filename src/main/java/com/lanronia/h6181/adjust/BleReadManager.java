/*
 * Keeps a device's BleInfo in step with brightness and mode events from the BLE layer, and drives
 * the apply step for multi-part DIY effects. Each result arrives as an EventBus event, handled
 * here on the main thread. It is copied into deviceInfo, reported to the IBle callback when it was
 * a write, and passed on to the Ble singleton. The diyCode field links onEventMultipleDiy to
 * onModeEvent: a successful DIY transfer stores the code and sends a mode command. The next mode
 * event then reports success or failure for that code and clears it.
 */
package com.lanronia.h6181.adjust;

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
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h6181.ble.Ble;
import com.lanronia.h6181.ble.EventMultipleDiy;
import com.lanronia.h6181.ble.Mode;
import com.lanronia.h6181.ble.ModeController;
import com.lanronia.h6181.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleReadManager extends AbsBleReadManager<BleInfo> {
    /**
     * Code of the DIY whose apply command is in flight; -1 means none is pending. It is set in
     * onEventMultipleDiy and reset to -1 at the end of every onModeEvent, whether that event is a
     * read or a write.
     */
    private int diyCode =-1;
    public BleReadManager(BleInfo deviceInfo, IBle callback) {
        super(deviceInfo, callback);
    }
    @Override
    protected AbsBle getBle() {
        return Ble.INSTANCE;
    }

    @Override
    protected AbsSingleController[] createInitControllers() {
        // ModeController is the last entry, so a successful mode read in onModeEvent is where
        // finishRead is called.
        return new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new SwitchController(),
                new BrightnessController(),
                new ModeController(),
        };
    }

    @Override
    protected boolean shouldRetryConnect() {
        // Returns true only while the rebooting flag is set in UtilFlag; otherwise no reconnect
        // retry is requested.
        boolean rebooting = UtilFlag.instance.hasFlag("key_flag_rebooting");
        return rebooting;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEvent(EventBrightness event) {
        // Reads and writes both store the brightness when the event carries data. Only writes are
        // reported through callback.onBleWrite, with hasData as the success flag.
        boolean write = event.isWrite();
        boolean hasData = event.hasData();
        if (write) {
            if (hasData) {
                final int brightness = event.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "write brightness = " + brightness);
                }
                this.deviceInfo.brightness = brightness;
            }

            callback.onBleWrite(event.getProType(), hasData);
        } else {
            if (hasData) {
                final int brightness = event.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "read brightness = " + brightness);
                }
                this.deviceInfo.brightness = brightness;

            }

        }
        // Forwarded in every case, including reads and writes without data.
        getBle().sendEvent(event);
    }
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
       // This local diyCode shadows the field; the field is assigned separately below, and only on
       // success.
       final  int diyCode = event.getDiyCode() ;
        boolean result = event.hasData() ;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventMultipleDiy diyCode = "+ diyCode +" result = "+result);
        }
        // On success, the event is forwarded and a mode command with SubModeNewDiy for this code
        // is started. Its write result later arrives in onModeEvent, which posts the apply result.
        if(result){
            getBle().sendMultipleEvent(event);
            this.diyCode =diyCode;
            // 发送diy应用命令
            final AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(diyCode)   ;
            final ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);

        }else {
            // No mode command is sent on failure, so the failed apply result is posted here
            // directly. The pending code is also cleared and queued controllers are dropped.
            this.diyCode = -1;
            EventDiyApplyResult.postResult(false,diyCode);
            getBle().clearControllers();
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeEvent(EventMode event) {
        boolean write = event.isWrite();
        boolean hasData = event.hasData();

        if (write) {
            if (hasData) {
                this.deviceInfo.mode = event.getMode();
                // Success is posted only when a DIY apply is pending and the written sub-mode
                // reports command type 10, the value DiyFragment and DiyUiMode use for DIY. A
                // successful write of any other mode type posts no result.
                if(diyCode != -1){
                    if(this.deviceInfo.mode.subMode.subModeCommandType()==10){
                     EventDiyApplyResult.postResult(true,diyCode);
                    }
                }
                //--------------设备使用次数统计--------------------------------------------------------------
                String valueName = ParamFixedValue.modeClickParam(deviceInfo.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count",deviceInfo.getDevice(), valueName);
            }else{
                // A failed write while a DIY apply is pending posts a failed apply result for that
                // code.
                if(diyCode != -1){
                   EventDiyApplyResult.postResult(false,diyCode);
                }
            }
            callback.onBleWrite(event.getProType(), hasData);
        } else {
            if (hasData) {
                this.deviceInfo.mode = event.getMode();
                // ModeController is the last init controller, so a successful mode read ends the
                // initial read.
                finishRead();


            }
        }
        getBle().sendEvent(event);
        // Cleared after every mode event, so a later, unrelated mode write cannot post a result
        // for an old DIY code.
        diyCode = -1 ;
    }
}
