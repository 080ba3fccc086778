/*
 * Keeps the shared deviceInfo in step with what the device reports over BLE and tells the callback
 * how each write went. createInitControllers gives the base class its list of controllers. Their
 * results come back as EventBus events on the main thread. Timer events fill timerFirst or
 * timerSecond. Red/blue events fill effectMode and effectIndex. Both handlers then pass the event
 * on through the Ble singleton.
 */
package com.lanronia.h7004.adjust;

import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.ble.AbsBleReadManager;
import com.lanronia.base2light.ac.adjust.ble.IBle;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.AutoTimeController;
import com.lanronia.base2light.ble.controller.EventAutoTime;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h7004.ble.Ble;
import com.lanronia.h7004.ble.EventRedBlue;
import com.lanronia.h7004.ble.RedBlueController;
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
        // The two AutoTimeController entries carry indexes 0 and 1, which onEventAutoTime uses to
        // choose the timer slot. RedBlueController is built with its no-argument constructor, so
        // it is a read (super(false)). Its parsed result is the only one in this class that calls
        // finishRead.
        return new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                createSyncTimeController(),
                new AutoTimeController(0),
                new AutoTimeController(1),
                new SwitchController(),
                new RedBlueController(),
        };
    }

    @Override
    protected boolean shouldRetryConnect() {
        // A reconnect is retried only while the rebooting flag is set in UtilFlag.
        return UtilFlag.INSTANCE.hasFlag("key_flag_rebooting");
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventAutoTime(EventAutoTime event) {
        boolean hasData = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog())
            LogInfra.Log.i(tag, "onEventAutoTime() result = " + hasData + " ; write = " + write);
        // The write and read branches build the TimerInfo the same way. Only the write branch
        // reports back through callback.onBleWrite.
        if (write) {
            //写
            if (hasData) {
                //保存数据
                TimerInfo timerInfo = new TimerInfo();
                timerInfo.setOpen(event.isEnabled());
                timerInfo.openHour = event.getStartHour();
                timerInfo.openMin = event.getStartMinute();
                timerInfo.closeHour = event.getEndHour();
                timerInfo.closeMin = event.getEndMinute();
                // The repeat setting is taken from event.getExtra(), not from a separate field.
                timerInfo.repeat = event.getExtra();
                // check() runs only after every field is filled in, so it sees the whole timer.
                timerInfo.check();
                // Index 0 goes to timerFirst. Any other index goes to timerSecond, including
                // values other than 1.
                if (event.getIndex() == 0) {
                    deviceInfo.timerFirst = timerInfo;
                } else {
                    deviceInfo.timerSecond = timerInfo;
                }
            }
            // This is called even when hasData is false, so the caller also learns about a write
            // that returned no data.
            callback.onBleWrite(event.getProType(), hasData);
        } else {
            //读
            if (hasData) {
                //保存数据
                TimerInfo timerInfo = new TimerInfo();
                timerInfo.setOpen(event.isEnabled());
                timerInfo.openHour = event.getStartHour();
                timerInfo.openMin = event.getStartMinute();
                timerInfo.closeHour = event.getEndHour();
                timerInfo.closeMin = event.getEndMinute();
                timerInfo.repeat = event.getExtra();
                timerInfo.check();
                if (event.getIndex() == 0) {
                    deviceInfo.timerFirst = timerInfo;
                } else {
                    deviceInfo.timerSecond = timerInfo;
                }
            }
        }
        // The event is forwarded on both the write path and the read path, whether or not data
        // came back.
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventRedBlue(EventRedBlue event) {
        boolean hasData = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog())
            LogInfra.Log.i(tag, "onEventRedBlue() result = " + hasData + " ; write = " + write);
        if (write) {
            //写
            if (hasData) {
                // Red is stored in effectMode and blue in effectIndex. On a write these are the
                // controller's own values, passed in through postWrite.
                int red = event.red;
                int blue = event.blue;
                if (LogInfra.openLog())
                    LogInfra.Log.i(tag, "write red = " + red + " ; blue = " + blue);
                deviceInfo.effectMode = red;
                deviceInfo.effectIndex = blue;
            }
            // As with timers, the write outcome is reported whether or not data came back.
            callback.onBleWrite(event.getProType(), hasData);
        } else {
            //读
            if (hasData) {
                // On a read these values are unsigned bytes from parseValidBytes, so each lies in
                // 0 to 255.
                int red = event.red;
                int blue = event.blue;
                if (LogInfra.openLog())
                    LogInfra.Log.i(tag, "read red = " + red + " ; blue = " + blue);
                deviceInfo.effectMode = red;
                deviceInfo.effectIndex = blue;
                // Only a read that returns data calls finishRead. A read that comes back without
                // data does not call it here.
                finishRead();
            }
        }
        getBle().sendEvent(event);
    }
}
