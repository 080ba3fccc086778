/*
 * Checks each temperature, humidity and battery reading against the device's saved warning range,
 * and sends a local push notification when a value falls outside it. submitWarning wraps the
 * reading in a WarningRunnable and queues it on one single-thread executor, so the runnables run
 * one after another in the order they were submitted. Each run reads WarnConfig to get the range
 * and LocalNotifyConfig to get the per-device LocalWarning. It lets LocalWarning decide from the
 * level and timestamp whether to push, and writes LocalNotifyConfig back only when at least one
 * push went out.
 */
package com.lanronia.thmultiblev1.push;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2newth.ThUtil;
import com.lanronia.thmultiblev1.R;
import com.lanronia.thmultiblev1.ble.Util;
import com.lanronia.thmultiblev1.pact.WarnConfig;
import com.lanronia.thmultiblev1.pact.WarnRange;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WarningImp {
    /**
     * Eager singleton: reading this field initializes the Builder holder class, which builds the
     * one instance together with its executor.
     */
    public static WarningImp instance = WarningImp.Builder.instance;

    /**
     * There is only one worker thread, so the read-check-write of LocalNotifyConfig in execute is
     * never run by two of these runnables at the same time.
     */
    private ExecutorService executor;

    private WarningImp() {
        executor = Executors.newSingleThreadExecutor();
    }

    private static class Builder {
        private static WarningImp instance = new WarningImp();
    }

    /**
     * Returns at once and the check runs later on the executor. ts is handed to LocalWarning's
     * check methods, and isCurrent gates only the temperature and humidity checks, not the battery
     * check.
     */
    public void submitWarning(String sku, String device, boolean isCurrent, int tem, int hum, boolean isBattery, int battery, long ts) {
        WarningImp.WarningRunnable runnable = new WarningImp.WarningRunnable(sku, device, ts, isCurrent, tem, hum, isBattery, battery);
        executor.execute(runnable);
    }

    /**
     * Holds one reading's values so the check uses them exactly as they were passed to
     * submitWarning.
     */
    private static class WarningRunnable extends CaughtRunnable {
        private String sku;
        private String device;
        private long ts;
        private boolean isCurrent;
        private int tem;
        private int hum;
        private boolean isBattery;
        private int battery;

        WarningRunnable(String sku, String device, long ts, boolean isCurrent, int tem, int hum, boolean isBattery, int battery) {
            this.sku = sku;
            this.device = device;
            this.ts = ts;
            this.isCurrent = isCurrent;
            this.tem = tem;
            this.hum = hum;
            this.isBattery = isBattery;
            this.battery = battery;
        }

        @Override
        protected void execute() {
            WarnConfig warnConfig = WarnConfig.read();
            boolean fahOpen = warnConfig.fahOpen;
            // With no configured range for this sku and device, no warning is possible, so nothing
            // further is read or written.
            WarnRange warnRange = warnConfig.queryWarningRangeByKey(sku, device);
            if (null == warnRange) {
                return;
            }
            boolean isCommit = false;
            LocalNotifyConfig localNotifyConfig = LocalNotifyConfig.read();
            LocalWarning localWarning = localNotifyConfig.getLocalWarning(sku, device);
            // Without a LocalWarning there is nowhere to record push state, so the reading is
            // dropped.
            if (null == localWarning) {
                return;
            }
            // The battery check runs first and its result seeds isCommit; the later checks can
            // only set it to true, never back to false.
            if (isBattery) {
                isCommit = notifyBattery(localWarning, warnRange);
            }
            if (warnRange.temWarning && isCurrent && notifyTemperature(localWarning, warnRange, fahOpen)) {
                isCommit = true;
            }
            if (warnRange.humWarning && isCurrent && notifyHumidity(localWarning, warnRange)) {
                isCommit = true;
            }
            // One write covers every push from this reading; when nothing was pushed, the stored
            // config is left as it was.
            if (isCommit) {
                localNotifyConfig.writeDef();
            }
        }

        private boolean notifyBattery(LocalWarning localWarning, WarnRange warnRange) {
            // The percent is mapped to a bucket from 0 to 4 (12 gives 2), and LocalWarning
            // compares buckets, while the message text shows the raw percent.
            int batteryLevel = batteryLevel(battery);
            boolean pushed = localWarning.checkBatteryWarning(batteryLevel, ts);
            if (pushed) {
                String title = ResUtil.getString(R.string.th_battery_warning_notification_title);
                String content = String.format(ResUtil.getString(R.string.th_battery_notify_format), warnRange.deviceName, battery + "%");
                Msg msg = new Msg(title, content);
                com.lanronia.push.PushData.sendPushData(new com.lanronia.push.PushData(warnRange.goodsType, warnRange.sku, warnRange.device, com.lanronia.push.NotifyType.notification, "push_type_ble_th_warning", JsonUtil.toJson(msg)));
                return true;
            }
            return false;
        }

        private boolean notifyHumidity(LocalWarning localWarning, WarnRange warnRange) {
            // The calibration offset is added before the cap: hum 9950 with humCali 200 gives
            // 10150, which is capped to 9990. The capped value is both compared and shown in the
            // text.
            int calibrationHum = hum + warnRange.humCali;
            calibrationHum = Math.min(calibrationHum, 9990);
            int humLevel = humidityLevel(calibrationHum, warnRange.humMin, warnRange.humMax);
            boolean pushed = localWarning.checkHumWarning(humLevel, ts);
            if (pushed) {
                String title = ResUtil.getString(R.string.th_hum_warning_notification_title);
                String humStr = Util.fromHundredths(calibrationHum) + StrUtil.getPercentSymbol();
                // Level 2 picks the high-text format and any other level picks the low one.
                String content = String.format(ResUtil.getString(humLevel == 2 ? R.string.th_hum_high_notify_format : R.string.th_hum_low_notify_format), warnRange.deviceName, humStr);
                Msg msg = new Msg(title, content);
                com.lanronia.push.PushData.sendPushData(new com.lanronia.push.PushData(warnRange.goodsType, warnRange.sku, warnRange.device, com.lanronia.push.NotifyType.notification, "push_type_ble_th_warning", JsonUtil.toJson(msg)));
                return true;
            }
            return false;
        }

        private boolean notifyTemperature(LocalWarning localWarning, WarnRange warnRange, boolean isFah) {
            int calibrationValue = tem + warnRange.temCali;
            // The value is calibrated but not converted; only the bounds go through the ThUtil
            // helper that isFah selects.
            int temLevel = temperatureLevel(isFah, calibrationValue, warnRange.temMin, warnRange.temMax);
            boolean pushed = localWarning.checkTemWarning(temLevel, ts);
            if (pushed) {
                String title = ResUtil.getString(R.string.th_tem_warning_notification_title);
                // The unit symbol follows the same fahOpen flag that chose how the bounds were
                // adjusted.
                String temStr = (Util.fromHundredthsWithUnit(calibrationValue, isFah) + (isFah ? StrUtil.getFahrenheitSymbol() : StrUtil.getCelsiusSymbol()));
                String content = String.format(ResUtil.getString(temLevel == 2 ? R.string.th_tem_high_notify_format : R.string.th_tem_low_notify_format), warnRange.deviceName, temStr);
                Msg msg = new Msg(title, content);
                com.lanronia.push.PushData.sendPushData(new com.lanronia.push.PushData(warnRange.goodsType, warnRange.sku, warnRange.device, com.lanronia.push.NotifyType.notification, "push_type_ble_th_warning", JsonUtil.toJson(msg)));
                return true;
            }
            return false;
        }

        /**
         * include 等于正常
         * include 不等于异常
         *
         * @param isFah  是否是华氏度
         * @param value  当前的值
         * @param minTem 设置的最低值
         * @param maxTem 设置的最高值
         * @return 0 正常，1 过低，2 过高
         */
        private int temperatureLevel(boolean isFah, int value, int minTem, int maxTem) {
            // The value is compared with the adjusted bounds minV and maxV, and a value equal to
            // either bound counts as normal.
            int minV, maxV;
            if (isFah) {
                minV = ThUtil.normalizeCelsius(minTem);
                maxV = ThUtil.normalizeCelsius(maxTem);
            } else {
                minV = ThUtil.truncateToDegree(minTem);
                maxV = ThUtil.truncateToDegree(maxTem);
            }
            if (value < minV) {
                return 1;
            } else if (value > maxV) {
                return 2;
            }
            return 0;
        }

        /**
         * Thresholds step down by 5 from 20: 20 or more gives 0, 15 to 19 gives 1, 10 to 14 gives
         * 2, 5 to 9 gives 3, and anything below 5, negatives included, gives 4.
         */
        private int batteryLevel(int v) {
            int level;
            if (v >= 20) {
                level = 0;
            } else if (v >= 15) {
                level = 1;
            } else if (v >= 10) {
                level = 2;
            } else if (v >= 5) {
                level = 3;
            } else {
                level = 4;
            }
            return level;
        }

        /**
         * include 等于正常
         * include 不等于异常
         *
         * @param value  当前的大小
         * @param minHum 最低值
         * @param maxHum 最高值
         * @return 0 正常，1 过低，2 过高
         */
        private int humidityLevel(int value, int minHum, int maxHum) {
            // Uses the raw bounds with no adjustment, unlike temperatureLevel; both bounds are
            // inclusive, so value == minHum or value == maxHum returns 0.
            if (value < minHum) {
                return 1;
            } else if (value > maxHum) {
                return 2;
            }
            return 0;
        }
    }
}
