/*
 * Turns a device status payload into plain fields. The "state" JSON object gives on/off and
 * brightness. The "op" JSON object gives a list of raw packets, and from these the mode, up to
 * four timers, the wake-up settings and the sleep settings are picked by each packet's second
 * byte. Each helper scans the whole list on its own, skips null entries and packets that are not
 * 20 bytes long, and decodes the first match. Timers, wake-up and sleep start as fresh objects, so
 * they stay non-null when no matching packet arrives. mode stays null in that case.
 */
package com.lanronia.tablelampv1.iot;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2light.ac.AbsIotManagerV1;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;
import com.lanronia.base2light.ble.controller.NewTimerV1Controller;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.tablelampv1.ble.Mode;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import java.util.List;

/**
 * Mqtt 返回命令格式
 */
public class CmdStatusV0 {
    public boolean on;
    public int brightness;
    /**
     * Null unless a 20-byte packet with type byte 5 is found.
     */
    public Mode mode;
    /**
     * Default instances keep these fields non-null when the payload has no timer packet or fewer
     * than four timers.
     */
    public Timer timer0 = new Timer();
    public Timer timer1 = new Timer();
    public Timer timer2 = new Timer();
    public Timer timer3 = new Timer();
    public WakeUpInfo wakeUp = new WakeUpInfo();
    public SleepInfo sleep = new SleepInfo();
    public String deviceId;

    @Keep
    static class State {
        /**
         * In parse, only 1 means on; any other value reads as off.
         */
        public int onOff;
        public int brightness;
        public int mode;
    }

    /**
     * 解析设备上报的状态数据
     *
     * @param deviceId 设备id
     * @param payload  设备数据
     * @return 解析后生成的CmdStatusV0对象；payload为空时返回null
     */
    public static CmdStatusV0 parse(String deviceId, String payload) {
        // A null or empty payload yields null rather than an empty status.
        if (TextUtils.isEmpty(payload)) return null;
        CmdStatusV0 result = new CmdStatusV0();
        result.deviceId = deviceId;
        //解析基本信息，包含开关、亮度等信息
        String stateJsonStr = AbsIotManagerV1.extractJsonObject(payload, "state");
        if (LogInfra.openLog()) {
            LogInfra.Log.i("CmdStatusV0", "stateJsonStr = " + stateJsonStr);
        }
        // If the state object is missing or fails to parse, on stays false and brightness stays 0.
        State state = JsonUtil.fromJson(stateJsonStr, State.class);
        if (state != null) {
            result.on = state.onOff == 1;
            result.brightness = state.brightness;
        }

        //解析op信息，包含模式、定时、唤醒、睡眠
        String opJsonStr = AbsIotManagerV1.extractJsonObject(payload, "op");
        if (LogInfra.openLog()) {
            LogInfra.Log.i("CmdStatusV0", "opJsonStr = " + opJsonStr);
        }
        ResultPt resultPt = JsonUtil.fromJson(opJsonStr, ResultPt.class);
        if (resultPt != null) {
            List<byte[]> ptBytes = resultPt.getPtBytes();
            // An op block with no packets returns early, keeping the default timer, wake-up and
            // sleep objects and a null mode.
            if (ptBytes == null || ptBytes.isEmpty()) {
                return result;
            }
            Mode mode = parseMode(ptBytes);
            if (mode != null) {
                result.mode = mode;
            }
            List<Timer> timers = parseTimers(ptBytes);
            if (timers != null && !timers.isEmpty()) {
                // Timers are assigned by position and entries past the fourth are ignored. For
                // example, two parsed timers fill timer0 and timer1, while timer2 and timer3 keep
                // their defaults.
                int idx = 0;
                for (Timer timer : timers) {
                    if (idx == 0) {
                        result.timer0 = timer;
                    } else if (idx == 1) {
                        result.timer1 = timer;
                    } else if (idx == 2) {
                        result.timer2 = timer;
                    } else if (idx == 3) {
                        result.timer3 = timer;
                    }
                    idx++;
                }
            }
            WakeUpInfo wakeUpInfo = parseWakeUp(ptBytes);
            if (wakeUpInfo != null) {
                result.wakeUp = wakeUpInfo;
            }
            SleepInfo sleepInfo = parseSleep(ptBytes);
            if (sleepInfo != null) {
                result.sleep = sleepInfo;
            }
        }
        return result;
    }

    /**
     * Returns Mode.fromBytes of the first 20-byte packet whose type byte is 5. Unlike the other
     * scans, this one is public.
     */
    public static Mode parseMode(List<byte[]> ptBytes) {
        if (ptBytes == null || ptBytes.isEmpty()) return null;
        for (byte[] bs : ptBytes) {
            if (bs == null || bs.length != 20) continue;
            //第二个字节为指令类型
            byte b0 = bs[1];
            if (b0 == 5) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("CmdStatusV0", "parsePtMode()");
                }
                return Mode.fromBytes(bs);
            }
        }
        return null;
    }

    /**
     * Same scan for type byte 17, decoded by SleepController.parseSleepInfo.
     */
    private static SleepInfo parseSleep(List<byte[]> ptBytes) {
        if (ptBytes == null || ptBytes.isEmpty()) return null;
        for (byte[] bs : ptBytes) {
            if (bs == null || bs.length != 20) continue;
            byte b0 = bs[1];
            if (b0 == 17) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("CmdStatusV0", "parsePtSleep()");
                }
                return SleepController.parseSleepInfo(bs);
            }
        }
        return null;
    }

    /**
     * Same scan for type byte 35. The one matching packet is decoded into the whole timer list by
     * NewTimerV1Controller.parseTimers.
     */
    private static List<Timer> parseTimers(List<byte[]> ptBytes) {
        if (ptBytes == null || ptBytes.isEmpty()) return null;
        for (byte[] bs : ptBytes) {
            if (bs == null || bs.length != 20) continue;
            byte b0 = bs[1];
            if (b0 == 35) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("CmdStatusV0", "parsePtTimer()");
                }
                return NewTimerV1Controller.parseTimers(bs);
            }
        }
        return null;
    }

    /**
     * Same scan for type byte 18, decoded by WakeUpController.parseWakeUpInfo.
     */
    private static WakeUpInfo parseWakeUp(List<byte[]> ptBytes) {
        if (ptBytes == null || ptBytes.isEmpty()) return null;
        for (byte[] bs : ptBytes) {
            if (bs == null || bs.length != 20) continue;
            byte b0 = bs[1];
            if (b0 == 18) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("CmdStatusV0", "parsePtWakeUp()");
                }
                return WakeUpController.parseWakeUpInfo(bs);
            }
        }
        return null;
    }

}
