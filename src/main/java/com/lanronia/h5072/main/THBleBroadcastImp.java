/*
 * Turns temperature, humidity and battery readings from BLE scans or heart events into local
 * warning notifications. Both entry points copy the reading into a WarningRunnable and queue it on
 * one single-thread executor, so readings are checked one at a time in arrival order.
 * processWarning looks up the device's waiting entry in WarningConfig. It then runs the
 * temperature and humidity checks when their flags are set, and the battery check every time. Each
 * check compares the reading with its limits, records the state through LocalNotifyConfig, and
 * sends a PushData notification only when that update call returns true.
 */
package com.lanronia.h5072.main;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.h5072.R;
import com.lanronia.h5072.ble.BleScan;
import com.lanronia.h5072.ble.comm.heart.EventTemHumBattery;
import com.lanronia.h5072.chart.H5Config;
import com.lanronia.h5072.chart.Sku;
import com.lanronia.h5072.chart.WaitingBleInfo;
import com.lanronia.h5072.chart.WarningConfig;
import com.lanronia.h5072.push.LocalBatteryConfig;
import com.lanronia.h5072.push.LocalNotifyConfig;
import com.lanronia.h5072.push.LocalTHConfig;
import com.lanronia.h5072.push.Msg;
import com.lanronia.h5072.push.Type;
import com.lanronia.h5072.push.WarningType;
import com.lanronia.push.NotifyType;
import com.lanronia.push.PushData;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class THBleBroadcastImp {
    private final static String TAG = "THBleBroadcastImp";
    /**
     * One worker thread means queued readings never run concurrently, so the read-then-update
     * steps against WarningConfig and LocalNotifyConfig from two readings do not interleave within
     * this class.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private THBleBroadcastImp() {
    }

    /**
     * Holder class: INSTANCE is created when getInstance first touches Builder, and JVM class
     * initialisation makes that happen once.
     */
    private static class Builder {
        private static THBleBroadcastImp INSTANCE = new THBleBroadcastImp();
    }

    public static THBleBroadcastImp getInstance() {
        return Builder.INSTANCE;
    }

    /**
     * Copies the scan's sku, address, time and values into a queued task and returns at once; the
     * check runs later on the executor thread.
     */
    public void onBleScan(BleScan bleScan) {
        Sku sku = bleScan.getSku();
        String address = bleScan.address;
        long timeMills = bleScan.timeMills;
        int temperature = bleScan.temperature;
        int humidity = bleScan.humidity;
        int battery = bleScan.battery;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "sku = " + sku + " ; address = " + address);
        }
        executor.execute(new WarningRunnable(sku, address, timeMills, temperature, humidity, battery));
    }

    /**
     * Same path as onBleScan, but the reading is stamped with the current clock time rather than a
     * time carried by the event.
     */
    public void handleHeartEvent(EventTemHumBattery event, Sku sku, String address) {
        int temperature = event.getTem();
        int humidity = event.getHum();
        int battery = event.getBattery();
        long currentTimeMillis = System.currentTimeMillis();
        executor.execute(new WarningRunnable(sku, address, currentTimeMillis, temperature, humidity, battery));
    }

    /**
     * Holds one reading's values, so the executor thread works on a fixed copy rather than on the
     * scan or event object.
     */
    private class WarningRunnable extends CaughtRunnable {
        private Sku sku;
        private String address;
        private long timeMillis;
        private int tem;
        private int hum;
        private int battery;

        public WarningRunnable(Sku sku, String address, long timeMillis, int tem, int hum, int battery) {
            this.sku = sku;
            this.address = address;
            this.timeMillis = timeMillis;
            this.tem = tem;
            this.hum = hum;
            this.battery = battery;
        }

        @Override
        protected void execute() {
            processWarning(sku, address, timeMillis, tem, hum, battery);
        }
    }

    /**
     * Reads WarningConfig fresh for each reading. A device with no waiting entry for its sku name
     * and address gets no checks at all, battery included. The single LocalNotifyConfig read here
     * is shared by all three checks.
     */
    private void processWarning(Sku sku, String address, long timeMillis, int tem, int hum, int battery) {
        WarningConfig warningConfig = WarningConfig.read();
        WaitingBleInfo waitingInfo = warningConfig.getWaitingInfo(sku.name(), address);
        if (waitingInfo == null) {
            return;
        }
        LocalNotifyConfig localNotifyConfig = LocalNotifyConfig.read();

        boolean temWarningOpen = waitingInfo.isTemWarning();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("warning", "sku = " + sku + " ; temWarningOpen = " + temWarningOpen);
        }
        if (temWarningOpen) {
            checkTemWarning(tem, sku, waitingInfo, timeMillis, localNotifyConfig);
        }
        boolean humWarningOpen = waitingInfo.isHumWarning();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("warning", "sku = " + sku + " ; humWarningOpen = " + humWarningOpen);
        }
        if (humWarningOpen) {
            checkHumWarning(hum, sku, waitingInfo, timeMillis, localNotifyConfig);
        }
        notifyBatteryWarning(battery, sku, waitingInfo, localNotifyConfig);
    }


    /**
     * The reading is combined with the device's calibration offset in the unit picked by
     * H5Config's Fahrenheit flag. The stored minimum and maximum are converted with the same flag,
     * so value and limits are compared in one unit.
     */
    private void checkTemWarning(int originTem, Sku sku, WaitingBleInfo waitingInfo, long timeMills, LocalNotifyConfig localNotifyConfig) {
        boolean fahOpenAsJCallBack = H5Config.read().isFahOpen();
        float realTem = NumberUtil.sumScaled(fahOpenAsJCallBack, originTem, waitingInfo.getTemCali());
        // Range bounds passed to NumberUtil.clamp for both limits: -4 to 140 in Fahrenheit mode,
        // -20 to 60 otherwise.
        int aboveMin = fahOpenAsJCallBack ? -4 : -20;
        int aboveMax = fahOpenAsJCallBack ? 140 : 60;
        int minTem = NumberUtil.clamp(NumberUtil.roundScaled(fahOpenAsJCallBack, waitingInfo.getMinTem(), true), aboveMin, aboveMax);
        int maxTem = NumberUtil.clamp(NumberUtil.roundScaled(fahOpenAsJCallBack, waitingInfo.getMaxTem(), false), aboveMin, aboveMax);
        // Rounding happens before the compare, so the threshold test and the value shown in the
        // notification use the same number.
        realTem = NumberUtil.roundTo1(realTem);

        // Strict compare: with limits 10 and 30, a rounded 30.0 stays normal, while 30.1 is a high
        // warning.
        boolean needPushTem = realTem < minTem || realTem > maxTem;
        //需要推送温度
        if (needPushTem) {
            boolean isTemTooLow = realTem < minTem;
            LocalTHConfig.Type type = isTemTooLow ? LocalTHConfig.Type.low : LocalTHConfig.Type.high;
            // Only a true result leads on to a notification; when that is true is decided inside
            // LocalNotifyConfig.
            boolean needUpdate = localNotifyConfig.updateLocalConfig(sku, waitingInfo.getDevice(), type, WarningType.warning_tem, timeMills);
            if (LogInfra.openLog() && needUpdate) {
                LogInfra.Log.e("warning", "sku = " + sku + " is warning Tem --> realTem = " + realTem);
            }
            if (needUpdate) {
                Type msgType = isTemTooLow ? Type.TemLow : Type.TemHigh;
                String appName = Sku.getDeviceTypeStr(sku);
                int resContent = Type.getRes(msgType);
                String cUnit = StrUtil.getCelsiusSymbol();
                String fUnit = StrUtil.getFahrenheitSymbol();
                String strTemp = ResUtil.getString(resContent);
                // Format arguments in order: device name, then the value with a space and the
                // symbol for the active unit, then the device-type string for the sku.
                strTemp = String.format(strTemp, waitingInfo.getDeviceName(), realTem + " " + (fahOpenAsJCallBack ? fUnit : cUnit), appName);
                String title = ResUtil.getString(R.string.th_tem_warning_notification_title);
                Msg msg = new Msg(title, msgType, strTemp);
                String message = JsonUtil.toJson(msg);
                PushData pushData = new PushData(sku.name(), NotifyType.notification, "WarnMessage", message);
                PushData.sendPushData(pushData);
            }
        } else {//还原到normal状态
            // Every in-range reading is reported to LocalNotifyConfig as normal, with no push.
            localNotifyConfig.updateLocalConfig(sku, waitingInfo.getDevice(), LocalTHConfig.Type.normal, WarningType.warning_tem, timeMills);
        }
    }

    /**
     * Same flow as the temperature check but with no unit switch. The calibrated humidity comes
     * from NumberUtil.toClampedFloat, and both limits use the range 0 to 100.
     */
    private void checkHumWarning(int originHum, Sku sku, WaitingBleInfo waitingInfo, long timeMills, LocalNotifyConfig localNotifyConfig) {
        float realHum = NumberUtil.toClampedFloat(originHum, waitingInfo.getHumCali());
        int minHum = NumberUtil.clamp(NumberUtil.roundScaledInt(waitingInfo.getMinHum(), true), 0, 100);
        int maxHum = NumberUtil.clamp(NumberUtil.roundScaledInt(waitingInfo.getMaxHum(), false), 0, 100);
        realHum = NumberUtil.roundTo1(realHum);
        // The limits themselves do not trigger a warning: with a minimum of 40, a reading of 40.0
        // is normal.
        boolean needPushHum = realHum < minHum || realHum > maxHum;
        if (needPushHum) {
            boolean isHumTooLow = realHum < minHum;
            LocalTHConfig.Type type = isHumTooLow ? LocalTHConfig.Type.low : LocalTHConfig.Type.high;
            boolean needUpdate = localNotifyConfig.updateLocalConfig(sku, waitingInfo.getDevice(), type, WarningType.warning_hum, timeMills);
            if (LogInfra.openLog() && needUpdate) {
                LogInfra.Log.e("warning", "sku = " + sku + " is Warning Hum --> realHum = " + realHum);
            }
            if (needUpdate) {
                Type msgType = isHumTooLow ? Type.HumLow : Type.HumHigh;
                String appName = Sku.getDeviceTypeStr(sku);
                int resContent = Type.getRes(msgType);
                String humUint = StrUtil.getPercentSymbol();
                String strHum = ResUtil.getString(resContent);
                strHum = String.format(strHum, waitingInfo.getDeviceName(), realHum + " " + humUint, appName);
                String title = ResUtil.getString(R.string.th_hum_warning_notification_title);
                Msg msg = new Msg(title, msgType, strHum);
                String hummessage = JsonUtil.toJson(msg);
                PushData pushHumData = new PushData(sku.name(), NotifyType.notification, "WarnMessage", hummessage);
                PushData.sendPushData(pushHumData);
            }
        } else {
            localNotifyConfig.updateLocalConfig(sku, waitingInfo.getDevice(), LocalTHConfig.Type.normal, WarningType.warning_hum, timeMills);
        }
    }

    /**
     * Battery bands: 30 or more is reported as battery_normal, and 20 to 29 returns early and
     * changes nothing. Below 20, the type comes from LocalBatteryConfig.Type.getTypeByBattery. For
     * example, 25 leaves the stored battery state as it was, while 15 is reported with its own
     * type.
     */
    private void notifyBatteryWarning(int battery, Sku sku, WaitingBleInfo waitingInfo, LocalNotifyConfig localNotifyConfig) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "battery = " + battery);
        }
        LocalBatteryConfig.Type type;
        if (battery >= 30) {
            type = LocalBatteryConfig.Type.battery_normal;
        } else if (battery >= 20) {
            return;
        } else {
            type = LocalBatteryConfig.Type.getTypeByBattery(battery);
        }
        // Unlike the other checks, no timestamp is passed here, and only a true result leads to
        // the BatteryLow push below.
        boolean needUpdate = localNotifyConfig.updateLocalBatteryConfig(sku, waitingInfo.getDevice(), type, WarningType.warning_battery);
        if (LogInfra.openLog() && needUpdate) {
            LogInfra.Log.e("warning", "sku = " + sku + " is warning battery --> battery = " + battery);
        }
        if (needUpdate) {
            Type msgType = Type.BatteryLow;
            String appName = Sku.getDeviceTypeStr(sku);
            int resContent = Type.getRes(msgType);
            String strBattery = ResUtil.getString(resContent);
            // The value is shown as the raw battery number followed by a percent sign, with no
            // calibration or rounding.
            strBattery = String.format(strBattery, waitingInfo.getDeviceName(), battery + "%", appName);
            String title = ResUtil.getString(R.string.th_battery_warning_notification_title);
            Msg msg = new Msg(title, msgType, strBattery);
            String hummessage = JsonUtil.toJson(msg);
            PushData pushHumData = new PushData(sku.name(), NotifyType.notification, "WarnMessage", hummessage);
            PushData.sendPushData(pushHumData);
        }
    }
}
