/*
 * Turns BLE advertisement scans into local warning notifications. handleScan keeps only scans
 * whose sku supports broadcast warnings and whose sku and address have a waiting entry in
 * WarningConfig. It then checks temperature and humidity when those warnings are enabled, and the
 * battery when the scan's on flag is set. Each check reports a low, high or normal state to
 * LocalNotifyConfig, which decides whether to notify. Only then is a JSON Msg built from localized
 * strings and sent through PushData.
 */
package com.lanronia.temhum.main;

import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.push.NotifyType;
import com.lanronia.push.PushData;
import com.lanronia.temhum.R;
import com.lanronia.temhum.ble.BleScan;
import com.lanronia.temhum.device.H5Config;
import com.lanronia.temhum.device.Sku;
import com.lanronia.temhum.device.WaitingBleInfo;
import com.lanronia.temhum.device.config.WarningConfig;
import com.lanronia.temhum.push.LocalBatteryConfig;
import com.lanronia.temhum.push.LocalNotifyConfig;
import com.lanronia.temhum.push.LocalTHConfig;
import com.lanronia.temhum.push.Msg;
import com.lanronia.temhum.push.Type;
import com.lanronia.temhum.push.WarningType;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

public class THBleBroadcastImp {
    private static final String TAG = THBleBroadcastImp.class.getSimpleName();

    /**
     * A holder class, so the single instance is created the first time getInstance runs.
     */
    private static class Builder {
        private static THBleBroadcastImp INSTANCE = new THBleBroadcastImp();
    }

    public static THBleBroadcastImp getInstance() {
        return THBleBroadcastImp.Builder.INSTANCE;
    }

    private THBleBroadcastImp() {
    }

    public void release() {

    }

    /**
     * Below 20% the type comes from the level itself. From 20 to 29% the method returns without
     * updating the config. At 30% or more a normal state is recorded. For example, 25 returns, 15
     * may notify, and 45 records normal.
     */
    private void sendBatteryWarning(BleScan bleScan, Sku sku, WaitingBleInfo waitingBleInfo, LocalNotifyConfig localNotifyConfig) {
        int battery = bleScan.battery;
        LogInfra.Log.i(TAG, "battery = " + battery);
        boolean isWarningBattery;
        LocalBatteryConfig.Type typeByBattery;
        if (battery < 30) {
            if (battery < 20) {
                typeByBattery = LocalBatteryConfig.Type.getTypeByBattery(battery);
            } else {
                return;
            }
        } else {
            typeByBattery = LocalBatteryConfig.Type.battery_normal;
        }
        // LocalNotifyConfig compares the new type with what it holds for this device and returns
        // whether a notification is due.
        isWarningBattery = localNotifyConfig.updateLocalBatteryConfig(sku, waitingBleInfo.getDeviceId(), typeByBattery, WarningType.warning_battery);
        LogInfra.Log.i(TAG, "isWarningBattery needWarning = " + isWarningBattery);
        if (isWarningBattery) {
            boolean wifiSku = Sku.supportWifiSku(sku);
            Type type = Type.BatteryLow;
            int res = Type.getRes(wifiSku, type);
            String qty1 = battery + "%";
            String desc = ResUtil.getString(res);
            // The localized template receives the device name and the level, such as "15%".
            String content = String.format(desc, waitingBleInfo.getDeviceName(), qty1);
            String title = ResUtil.getString(R.string.th_battery_warning_notification_title);
            String toJson = JsonUtil.toJson(new Msg(title, type, content));
            PushData.sendPushData(new PushData(bleScan.getSku().name(), NotifyType.notification, "WarnMessage", toJson));
        }
    }

    public void handleScan(BleScan bleScan) {
        Sku sku = bleScan.getSku();
        // Two filters apply before any config is read: the sku must be in the broadcast-warning
        // set, and a waiting entry must exist for the sku name and address.
        if (!Sku.supportBleBroadcastWarningSkuArray.contains(sku)) {
            return;
        }
        String address = bleScan.address;
        WaitingBleInfo bleInfo = WarningConfig.read().getWaitingInfo(sku.name(), address);
        if (bleInfo == null) {
            //记录列表中无 无需处理
            return;
        }
        long scanTime = bleScan.timestamp;
        LocalNotifyConfig localNotifyConfig = LocalNotifyConfig.read();
        boolean temWarning = bleInfo.isTemWarning();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "temWarning = " + temWarning);
        }
        if (temWarning) {
            sendTemWarning(bleScan, sku, bleInfo, scanTime, localNotifyConfig);
        }

        boolean humWarning = bleInfo.isHumWarning();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "humWarning = " + humWarning);
        }
        if (humWarning) {
            sendHumWarning(bleScan, sku, bleInfo, scanTime, localNotifyConfig);
        }
        // Battery is checked only when the scan's on flag is set; the temperature and humidity
        // checks do not depend on it.
        if (bleScan.on) {
            sendBatteryWarning(bleScan, sku, bleInfo, localNotifyConfig);
        }
    }

    private void sendTemWarning(BleScan bleScan, Sku sku, WaitingBleInfo waitingBleInfo, long scanTime, LocalNotifyConfig localNotifyConfig) {
        boolean isFahrenheit = H5Config.read().isFahOpen();
        float temSum = NumberUtil.sumScaled(isFahrenheit, bleScan.tem, waitingBleInfo.getTemCali());
        //温度范围
        int minTEMRange = isFahrenheit ? -4 : -20;
        int maxTEMRange = isFahrenheit ? 140 : 60;

        //温度 报警范围
        int minTEM = waitingBleInfo.getTemMin();
        // Limits are rounded with true for the minimum and false for the maximum, then clamped to
        // the same chart span used by the list card.
        minTEM = NumberUtil.roundScaled(isFahrenheit, minTEM, true);
        minTEM = NumberUtil.clamp(minTEM, minTEMRange, maxTEMRange);
        int maxTEM = waitingBleInfo.getTemMax();
        maxTEM = NumberUtil.roundScaled(isFahrenheit, maxTEM, false);
        maxTEM = NumberUtil.clamp(maxTEM, minTEMRange, maxTEMRange);
        //温度是否超出报警范围
        boolean isWarningTem = NumberUtil.roundTo1(temSum) < minTEM || NumberUtil.roundTo1(temSum) > maxTEM;
        if (isWarningTem) {
            LocalTHConfig.Type type = NumberUtil.roundTo1(temSum) < minTEM ? LocalTHConfig.Type.low : LocalTHConfig.Type.high;
            // The scan time goes along with the state, so LocalNotifyConfig can decide on repeats.
            // A false result suppresses the push.
            boolean needWarning = localNotifyConfig.updateLocalConfig(sku, waitingBleInfo.getDeviceId(), type, WarningType.warning_tem, scanTime);
            LogInfra.Log.i(TAG, "isWarningTem needWarning = " + needWarning);
            if (needWarning) {
                Type pushType = NumberUtil.roundTo1(temSum) < minTEM ? Type.TemLow : Type.TemHigh;
                int temRes = Type.getRes(Sku.supportWifiSku(sku), pushType);
                String fah = StrUtil.getFahrenheitSymbol();
                String cel = StrUtil.getCelsiusSymbol();
                StringBuilder sb = new StringBuilder();
                sb.append(NumberUtil.roundTo1(temSum)).append(" ").append(isFahrenheit ? fah : cel);
                String qty2 = sb.toString();
                String desc = ResUtil.getString(temRes);
                String content = String.format(desc, waitingBleInfo.getDeviceName(), qty2);
                String title = ResUtil.getString(R.string.th_tem_warning_notification_title);
                String toJson = JsonUtil.toJson(new Msg(title, pushType, content));
                PushData.sendPushData(new PushData(bleScan.getSku().name(), NotifyType.notification, "WarnMessage", toJson));
            }
        } else {
            // In-range readings are still recorded as normal, so LocalNotifyConfig receives a
            // state for every scan with this warning enabled.
            localNotifyConfig.updateLocalConfig(sku, waitingBleInfo.getDeviceId(), LocalTHConfig.Type.normal, WarningType.warning_tem, scanTime);
        }
    }

    private void sendHumWarning(BleScan bleScan, Sku sku, WaitingBleInfo waitingBleInfo, long scanTime, LocalNotifyConfig localNotifyConfig) {
        // Despite its name, temSum holds the calibrated humidity here.
        float temSum = NumberUtil.toClampedFloat(bleScan.hum, waitingBleInfo.getHumCali());
        //湿度
        int minHUM = waitingBleInfo.getHumMin();
        // Humidity limits are rounded and clamped to 0 to 100. With limits 30 and 70, a reading of
        // 72.4 is high and the text reads 72.4 followed by the percent symbol.
        minHUM = NumberUtil.clamp(NumberUtil.roundScaledInt(minHUM, true), 0, 100);
        int maxHUM = waitingBleInfo.getHumMax();
        maxHUM = NumberUtil.clamp(NumberUtil.roundScaledInt(maxHUM, false), 0, 100);
        boolean isWarningHum = NumberUtil.roundTo1(temSum) < minHUM || NumberUtil.roundTo1(temSum) > maxHUM;
        if (isWarningHum) {
            LocalTHConfig.Type type = NumberUtil.roundTo1(temSum) < minHUM ? LocalTHConfig.Type.low : LocalTHConfig.Type.high;
            boolean needWarning = localNotifyConfig.updateLocalConfig(sku, waitingBleInfo.getDeviceId(), type, WarningType.warning_hum, scanTime);
            LogInfra.Log.i(TAG, "isWarningHum needWarning = " + needWarning);
            if (needWarning) {
                Type pushType = NumberUtil.roundTo1(temSum) < minHUM ? Type.HumLow : Type.HumHigh;
                int res = Type.getRes(Sku.supportWifiSku(sku), pushType);
                String percent = StrUtil.getPercentSymbol();
                String qty2 = NumberUtil.roundTo1(temSum) + " " + percent;
                String desc = ResUtil.getString(res);
                String content = String.format(desc, waitingBleInfo.getDeviceName(), qty2);
                String title = ResUtil.getString(R.string.th_hum_warning_notification_title);
                String toJson = JsonUtil.toJson(new Msg(title, pushType, content));
                PushData.sendPushData(new PushData(bleScan.getSku().name(), NotifyType.notification, "WarnMessage", toJson));
            }
        } else {
            // As with temperature, in-range humidity is recorded as normal.
            localNotifyConfig.updateLocalConfig(sku, waitingBleInfo.getDeviceId(), LocalTHConfig.Type.normal, WarningType.warning_hum, scanTime);
        }
    }
}
