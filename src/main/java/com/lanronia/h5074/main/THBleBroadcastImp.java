/*
 * Receives temperature, humidity and battery readings, either from a heartbeat event or from a BLE
 * scan result, and passes them to a single background thread. That thread checks each reading
 * against the device's stored warning settings. Temperature and humidity are checked only when
 * their warning switch is on, and battery is checked whenever those settings exist. Each check
 * reports its state to one shared LocalNotifyConfig, and a localized message is built, serialized
 * to JSON and pushed only when that call says a notification is due. The class is a singleton
 * created on first access of its holder class.
 */
package com.lanronia.h5074.main;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.h5074.R;
import com.lanronia.h5074.ble.BleScan;
import com.lanronia.h5074.ble.comm.heart.EventTemHumBattery;
import com.lanronia.h5074.chart.H5Config;
import com.lanronia.h5074.chart.Sku;
import com.lanronia.h5074.chart.WaitingBleInfo;
import com.lanronia.h5074.chart.WarningConfig;
import com.lanronia.h5074.push.LocalBatteryConfig;
import com.lanronia.h5074.push.LocalNotifyConfig;
import com.lanronia.h5074.push.LocalTHConfig;
import com.lanronia.h5074.push.Msg;
import com.lanronia.h5074.push.Type;
import com.lanronia.h5074.push.WarningType;
import com.lanronia.push.NotifyType;
import com.lanronia.push.PushData;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class THBleBroadcastImp {
    private static final String LOG_TAG = "THBleBroadcastImp";
    /**
     * One worker thread runs the checks for every reading one after another, in the order they
     * were submitted, off the caller's thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Battery bands: 30 or more reports normal, below 20 asks getTypeByBattery for a level, and 20
     * to 29 returns without touching the config, so the previous state holds. For example, 25
     * returns at once, while 15 becomes getTypeByBattery(15).
     */
    private void warnBattery(int battery, Sku sku, WaitingBleInfo waitingBleInfo, LocalNotifyConfig localNotifyConfig) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(LOG_TAG, "battery = " + battery);
        }
        LocalBatteryConfig.Type type;
        if (battery >= 30) {
            type = LocalBatteryConfig.Type.battery_normal;
        } else if (battery < 20) {
            type = LocalBatteryConfig.Type.getTypeByBattery(battery);
        } else {
            return;
        }
        // The boolean returned here is the only gate for notifying; when it is false, nothing is
        // built or sent.
        boolean isWarning = localNotifyConfig.updateLocalBatteryConfig(sku, waitingBleInfo.getDevice(), type, WarningType.warning_battery);
        if (LogInfra.openLog() && isWarning) {
            LogInfra.Log.e("warning", "sku = " + sku + " is warning battery --> battery = " + battery);
        }
        if (isWarning) {
            String deviceName = waitingBleInfo.getDeviceName();
            Type tp = Type.BatteryLow;
            int resId = Type.getRes(Sku.supportWifiSku(sku), tp);
            // The value is shown as a whole percent, for example 15 becomes "15%".
            String batteryValue = battery + "%";
            // The resource string receives the device name first and the value second, the same
            // argument order the humidity and temperature messages use.
            String text = String.format(ResUtil.getString(resId), deviceName, batteryValue);
            String title = ResUtil.getString(R.string.th_battery_warning_notification_title);
            Msg msg = new Msg(title, tp, text);
            String json = JsonUtil.toJson(msg);
            // The push is addressed by the sku name and tagged "WarnMessage", with the JSON
            // message as its payload.
            PushData data = new PushData(sku.name(), NotifyType.notification, "WarnMessage", json);
            PushData.sendPushData(data);
        }
    }

    /**
     * Class-holder idiom: the instance is built when Builder is first touched, which the JVM does
     * once and under its class-init lock.
     */
    public static THBleBroadcastImp getInstance() {
        return Builder.instance;
    }

    /**
     * The raw reading is combined with the device's humidity calibration and rounded to one
     * decimal. The bounds are rounded, with the min rounded with flag true and the max with false,
     * and each is clamped to 0..100. For example, with bounds 30 and 60, a reading of 65.2 is high
     * and sends HumHigh if due.
     */
    private void warnHumidity(int humidityOld, Sku sku, WaitingBleInfo waitingBleInfo, long timeMillis, LocalNotifyConfig localNotifyConfig) {
        float calHumNew = NumberUtil.toClampedFloat(humidityOld, waitingBleInfo.getHumCali());
        int minHum = NumberUtil.clamp(NumberUtil.roundScaledInt(waitingBleInfo.getMinHum(), true), 0, 100);
        int maxHum = NumberUtil.clamp(NumberUtil.roundScaledInt(waitingBleInfo.getMaxHum(), false), 0, 100);
        float humidity = NumberUtil.roundTo1(calHumNew);
        // The comparisons are strict, so a reading exactly on a bound counts as in range.
        boolean warningHum = humidity < minHum || humidity > maxHum;
        if (warningHum) {
            LocalTHConfig.Type type = humidity < minHum ? LocalTHConfig.Type.low : LocalTHConfig.Type.high;
            boolean needNotify = localNotifyConfig.updateLocalConfig(sku, waitingBleInfo.getDevice(), type, WarningType.warning_hum, timeMillis);
            if (LogInfra.openLog() && needNotify) {
                LogInfra.Log.e("warning", "sku = " + sku + " is Warning Hum --> realHum = " + humidity);
            }
            if (needNotify) {
                Type tp = humidity < minHum ? Type.HumLow : Type.HumHigh;
                int resId = Type.getRes(Sku.supportWifiSku(sku), tp);
                String text = String.format(ResUtil.getString(resId), waitingBleInfo.getDeviceName(), humidity + " " + StrUtil.getPercentSymbol());
                String title = ResUtil.getString(R.string.th_hum_warning_notification_title);
                Msg msg = new Msg(title, tp, text);
                String json = JsonUtil.toJson(msg);
                PushData data = new PushData(sku.name(), NotifyType.notification, "WarnMessage", json);
                PushData.sendPushData(data);
            }
        } else {
            // An in-range reading still reports normal so the config can leave a low or high
            // state; the return value is ignored.
            localNotifyConfig.updateLocalConfig(sku, waitingBleInfo.getDevice(), LocalTHConfig.Type.normal, WarningType.warning_hum, timeMillis);
        }
    }

    /**
     * The Fahrenheit setting decides the scale for the calibrated reading, the bounds and the unit
     * symbol. Bounds are clamped to -20..60 in Celsius or -4..140 in Fahrenheit. For example, with
     * Fahrenheit on, a stored minimum below -4 is raised to -4 before comparing.
     */
    private void warnTemperature(int temperatureOld, Sku sku, WaitingBleInfo waitingBleInfo, long timeMillis, LocalNotifyConfig localNotifyConfig) {
        boolean fahOpen = H5Config.read().isFahOpen();
        float calTemNew = NumberUtil.sumScaled(fahOpen, temperatureOld, waitingBleInfo.getTemCali());
        int minValue = fahOpen ? -4 : -20;
        int maxValue = fahOpen ? 140 : 60;
        int minTem = NumberUtil.clamp(NumberUtil.roundScaled(fahOpen, waitingBleInfo.getMinTem(), true), minValue, maxValue);
        int maxTem = NumberUtil.clamp(NumberUtil.roundScaled(fahOpen, waitingBleInfo.getMaxTem(), false), minValue, maxValue);
        float realTem = NumberUtil.roundTo1(calTemNew);
        // As with humidity, a value equal to a bound raises no warning.
        boolean warningTem = realTem < minTem || realTem > maxTem;
        if (warningTem) {
            LocalTHConfig.Type type = realTem < minTem ? LocalTHConfig.Type.low : LocalTHConfig.Type.high;
            boolean needNotify = localNotifyConfig.updateLocalConfig(sku, waitingBleInfo.getDevice(), type, WarningType.warning_tem, timeMillis);
            if (LogInfra.openLog() && needNotify) {
                LogInfra.Log.e("warning", "sku = " + sku + " is warning Tem --> realTem = " + realTem);
            }
            if (needNotify) {
                Type tp = realTem < minTem ? Type.TemLow : Type.TemHigh;
                int resId = Type.getRes(Sku.supportWifiSku(sku), tp);
                String unit = fahOpen ? StrUtil.getFahrenheitSymbol() : StrUtil.getCelsiusSymbol();
                String temperatureStr = realTem + " " + unit;
                String text = String.format(ResUtil.getString(resId), waitingBleInfo.getDeviceName(), temperatureStr);
                String title = ResUtil.getString(R.string.th_tem_warning_notification_title);
                Msg msg = new Msg(title, tp, text);
                String json = JsonUtil.toJson(msg);
                PushData data = new PushData(sku.name(), NotifyType.notification, "WarnMessage", json);
                PushData.sendPushData(data);
            }

        } else {
            // Reports normal so a later excursion can be judged against a reset state.
            localNotifyConfig.updateLocalConfig(sku, waitingBleInfo.getDevice(), LocalTHConfig.Type.normal, WarningType.warning_tem, timeMillis);
        }
    }

    /**
     * A device with no warning info for this sku and address is skipped entirely. Otherwise the
     * same notifyConfig object is passed to the temperature, humidity and battery checks, which
     * run in that order.
     */
    private void handleWarning(Sku sku, String address, long timeMillis, int temperature, int humidity, int battery) {
        WaitingBleInfo waitingBleInfo = WarningConfig.read().getWaitingInfo(sku.name(), address);
        if (waitingBleInfo == null) {
            return;
        }
        LocalNotifyConfig notifyConfig = LocalNotifyConfig.read();
        boolean temperatureWarningOpen = waitingBleInfo.isTemWarning();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("warning", "sku = " + sku + " ; temWarningOpen = " + temperatureWarningOpen);
        }

        if (temperatureWarningOpen) {
            warnTemperature(temperature, sku, waitingBleInfo, timeMillis, notifyConfig);
        }
        boolean humidityWarningOpen = waitingBleInfo.isHumWarning();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("warning", "sku = " + sku + " ; humWarningOpen = " + humidityWarningOpen);
        }

        if (humidityWarningOpen) {
            warnHumidity(humidity, sku, waitingBleInfo, timeMillis, notifyConfig);
        }

        warnBattery(battery, sku, waitingBleInfo, notifyConfig);
    }

    /**
     * The timestamp is taken when the event arrives, not from the event itself. The values are
     * copied out before the work is queued.
     */
    public void onTemHumBattery(EventTemHumBattery tem, Sku sku, String address) {
        long timeMills = System.currentTimeMillis();
        int temperature = tem.getTem();
        int humidity = tem.getHum();
        int battery = tem.getBattery();
        executor.execute(new WarningRunnable(sku, address, timeMills, temperature, humidity, battery));
    }

    /**
     * A scan carries its own timestamp, which is used instead of the current time.
     */
    public void onBleScan(BleScan scan) {
        Sku sku = scan.getSku();
        String address = scan.address;
        long timeMills = scan.timeMills;
        int temperature = scan.temperature;
        int humidity = scan.humidity;
        int battery = scan.battery;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(LOG_TAG, "sku = " + sku + " ; address = " + address);
        }
        executor.execute(new WarningRunnable(sku, address, timeMills, temperature, humidity, battery));
    }

    /**
     * Holds copies of the reading so that the worker thread never reads the event or scan object
     * later.
     */
    private class WarningRunnable extends CaughtRunnable {
        private Sku sku;
        private String address;
        private long timestamp;
        private int temperature;
        private int humidity;
        private int battery;

        public WarningRunnable(Sku sku, String address, long timestamp, int temperature, int humidity, int battery) {
            this.sku = sku;
            this.address = address;
            this.timestamp = timestamp;
            this.temperature = temperature;
            this.humidity = humidity;
            this.battery = battery;
        }

        @Override
        protected void execute() {
            handleWarning(sku, address, timestamp, temperature, humidity, battery);
        }
    }

    private static class Builder {
        private static THBleBroadcastImp instance = new THBleBroadcastImp();
    }

    /**
     * The private constructor leaves getInstance as the only way to obtain the object.
     */
    private THBleBroadcastImp() {
    }
}
