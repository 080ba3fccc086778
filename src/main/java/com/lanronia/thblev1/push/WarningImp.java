/*
 * Checks each broadcast reading against the user's warning range and raises notifications.
 * enqueueWarning wraps the reading in a WarningRunnable and runs it on one background thread, so
 * checks run one at a time in the order submitted. Each run looks up the WarnRange by sku and
 * device in WarnConfig, and the throttle state in LocalNotifyConfig. It always checks battery, and
 * checks temperature and humidity only when their switches are on. Each notification is sent as a
 * Msg inside a PushData. The throttle state is written back only when at least one notification
 * was sent.
 */
package com.lanronia.thblev1.push;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2newth.ThUtil;
import com.lanronia.push.NotifyType;
import com.lanronia.push.PushData;
import com.lanronia.thblev1.R;
import com.lanronia.thblev1.ble.Util;
import com.lanronia.thblev1.pact.WarnConfig;
import com.lanronia.thblev1.pact.WarnRange;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 预警处理类
 */
public class WarningImp {
    /**
     * A single worker thread means these tasks never touch the shared WarnConfig and
     * LocalNotifyConfig instances at the same time.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public void enqueueWarning(String sku, String device, int tem, int hum,int battery, long timeMills) {
        // The constructor takes timeMills before tem, unlike this method's parameter order.
        WarningRunnable warningRunnable = new WarningRunnable(sku, device, timeMills, tem, hum,battery);
        executor.execute(warningRunnable);
    }

    private static class WarningRunnable extends CaughtRunnable {
        private String sku;
        private String device;
        private long timeMills;//广播的时间戳
        private int tem;
        private int hum;
        private int battery;

        WarningRunnable(String sku, String device, long timeMills, int tem, int hum,int battery) {
            this.sku = sku;
            this.device = device;
            this.timeMills = timeMills;
            this.tem = tem;
            this.hum = hum;
            this.battery = battery;
        }

        @Override
        protected void execute() {
            WarnConfig warnConfig = WarnConfig.read();
            // fahOpen changes how the limits are prepared and how the temperature is formatted;
            // the reading itself is never converted.
            boolean fahOpen = warnConfig.fahOpen;
            // If no range is stored under sku_device, the check ends here.
            WarnRange warnRange = warnConfig.queryWarningRangeByKey(sku, device);
            if(null==warnRange){
                return;
            }
            boolean warn = false;
            LocalNotifyConfig localNotifyConfig = LocalNotifyConfig.read();
            // Returns the live map entry, created on first use. It is null only if sku or device
            // is empty.
            LocalWarning localWarning = localNotifyConfig.getLocalWarning(sku, device);
            if (null == localWarning) {
                return;
            }
            // Battery is checked first, and regardless of the temperature and humidity switches.
            boolean curBatteryWarning = checkBattery(localWarning, warnRange);
            if(curBatteryWarning){
                warn=true;
            }
            if (warnRange.temWarning) {
                boolean curTemWarning = checkTem(localWarning, warnRange, fahOpen);
                if (curTemWarning) {
                    warn = true;
                }
            }
            if (warnRange.humWarning) {
                boolean curHumWarning = checkHum(localWarning, warnRange);
                if (curHumWarning) {
                    warn = true;
                }
            }
            // Because writing happens only when a push went out, type and timestamp changes
            // without a push exist only in memory until a later write.
            if (warn) {
                localNotifyConfig.writeDef();
            }

        }


        private boolean checkTem(LocalWarning localWarning, WarnRange warnRange, boolean fahOpen) {
            // temCali is added before comparing, and the calibrated value is also the one the
            // message shows.
            int curTem = this.tem + warnRange.temCali;
            int curWarningType = getTemWarningType(fahOpen, curTem, warnRange.temMin, warnRange.temMax);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(WarningImp.class.getSimpleName(), "checkTemWarning() temWarningType = " + curWarningType + " ; curTem = " + curTem + " ; warnRange.temMin = " + warnRange.temMin + " ; warnRange.temMax = " + warnRange.temMax + " ; fahOpen = " + fahOpen);
            }
            // The throttle decides; the message is built and sent only when it returns true.
            boolean curTemPush = localWarning.checkTemWarning(curWarningType, this.timeMills);
            if (curTemPush) {
                String title = ResUtil.getString(R.string.th_tem_warning_notification_title);
                String warningTemStr = Util.toTemperature(curTem, fahOpen) + (fahOpen ? StrUtil.getFahrenheitSymbol() : StrUtil.getCelsiusSymbol());
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(WarningImp.class.getSimpleName(), "checkTemWarning() temStr = " + warningTemStr);
                }
                // Type 2 picks the high format. Anything else picks the low one, and here that can
                // only be 1, since type 0 never pushes.
                String content = String.format(ResUtil.getString(curWarningType == 2 ? R.string.th_tem_high_notify_format : R.string.th_tem_low_notify_format), warnRange.deviceName, warningTemStr);
                Msg msg = new Msg(title, content);
                String data = JsonUtil.toJson(msg);
                PushData pushData = new PushData(warnRange.goodsType, warnRange.sku, warnRange.device, NotifyType.notification, "push_type_ble_th_warning", data);
                PushData.sendPushData(pushData);
            }
            return curTemPush;
        }


        private boolean checkHum(LocalWarning localWarning, WarnRange warnRange) {
            int curHum = this.hum + warnRange.humCali;
            // Calibration can push humidity past 9990. Example: 9950 + 100 = 10050, which is
            // capped to 9990 before both comparison and display.
            curHum = Math.min(curHum, 9990);
            int curWarningType = getHumWarningType(curHum, warnRange.humMin, warnRange.humMax);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(WarningImp.class.getSimpleName(), "checkHumWarning() humWarningType = " + curWarningType + " ; curHum = " + curHum + " ; warnRange.humMin = " + warnRange.humMin + " ; warnRange.humMax = " + warnRange.humMax);
            }
            boolean curHumPush = localWarning.checkHumWarning(curWarningType, this.timeMills);
            if (curHumPush) {
                String title = ResUtil.getString(R.string.th_hum_warning_notification_title);
                String warningHumStr = Util.centiToFloat(curHum) + StrUtil.getPercentSymbol();
                String content = String.format(ResUtil.getString(curWarningType == 2 ? R.string.th_hum_high_notify_format : R.string.th_hum_low_notify_format), warnRange.deviceName, warningHumStr);
                Msg msg = new Msg(title, content);
                String data = JsonUtil.toJson(msg);
                PushData pushData = new PushData(warnRange.goodsType, warnRange.sku, warnRange.device, NotifyType.notification, "push_type_ble_th_warning", data);
                PushData.sendPushData(pushData);
            }
            return curHumPush;
        }

        private boolean checkBattery(LocalWarning localWarning, WarnRange warnRange) {
            // Battery is compared raw, without any calibration.
            int curWarningType = getBatteryWarningType(battery);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(WarningImp.class.getSimpleName(), "checkBatteryWarning() batteryWarningType = " + curWarningType + " ; battery = " + (battery));
            }
            // This also returns false when the band is unchanged, so a steadily low battery
            // notifies once per band.
            boolean batteryPush = localWarning.checkBatteryWarning(curWarningType, this.timeMills);
            if (batteryPush) {
                String title = ResUtil.getString(R.string.th_battery_warning_notification_title);
                String nowBattery = this.battery + "%";
                String content = String.format(ResUtil.getString(R.string.th_battery_notify_format), warnRange.deviceName, nowBattery);
                Msg msg = new Msg(title, content);
                String data = JsonUtil.toJson(msg);
                PushData pushData = new PushData(warnRange.goodsType, warnRange.sku, warnRange.device, NotifyType.notification, "push_type_ble_th_warning", data);
                PushData.sendPushData(pushData);
            }
            return batteryPush;
        }

        /**
         * Five bands: 20 and above gives 0, 15–19 gives 1, 10–14 gives 2, 5–9 gives 3, and below 5
         * gives 4. Example: 12 gives 2. Each band change can notify, subject to LocalWarning's
         * 24-hour gate.
         */
        private int getBatteryWarningType(int battery) {
            if (battery >= 20) {
                return 0;
            }
            if (battery >= 15) {
                return 1;
            }
            if (battery >= 10) {
                return 2;
            }
            if (battery >= 5) {
                return 3;
            }
            return 4;
        }

        /**
         * The comparisons are strict, so a value equal to humMin or humMax counts as in range (0).
         * Below gives 1, above gives 2.
         */
        private int getHumWarningType(int hum, int humMin, int humMax) {
            if (hum < humMin) {
                return 1;
            }
            if (hum > humMax) {
                return 2;
            }
            return 0;
        }

        /**
         * Uses the same 1/2/0 rule as humidity. The limits first go through
         * ThUtil.normalizeCelsius when fahOpen is set, and otherwise through
         * ThUtil.truncateToDegree; tem itself is not adjusted.
         */
        private int getTemWarningType(boolean fahOpen, int tem, int temMin, int temMax) {
            int curTemMin;
            int curTemMax;
            if (fahOpen) {
                curTemMin = ThUtil.normalizeCelsius(temMin);
                curTemMax = ThUtil.normalizeCelsius(temMax);
            } else {
                curTemMin = ThUtil.truncateToDegree(temMin);
                curTemMax = ThUtil.truncateToDegree(temMax);
            }

            if (tem < curTemMin) {
                return 1;
            }
            if (tem > curTemMax) {
                return 2;
            }
            return 0;
        }
    }

    /**
     * Shared instance, created through the holder class Builder when WarningImp is initialised.
     * The private constructor keeps this the only one.
     */
    public static WarningImp instance = Builder.INSTANCE;

    private WarningImp() {
    }

    private static class Builder {
        private static WarningImp INSTANCE = new WarningImp();
    }
}
