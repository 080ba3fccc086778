/*
 * Builds a device status snapshot from a JSON reply. The "state" object gives power and
 * brightness, and the "op" object gives a list of BLE packets from which the mode, up to four
 * timers, wake-up and sleep settings are decoded. Each parser scans the packets in order and
 * decodes the first 20-byte packet whose byte 1 matches its type: 0x05 for mode, 0x23 for timers,
 * 0x12 for wake-up and 0x11 for sleep. Values not found keep their defaults: mode stays null,
 * while the timers, wake-up and sleep keep freshly created objects.
 */
package com.lanronia.hollowlamp.iot;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2light.ac.AbsIotManagerV1;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;
import com.lanronia.base2light.ble.controller.NewTimerV1Controller;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.hollowlamp.ble.Mode;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import java.util.List;

public class CmdStatusV0 {
    public String deviceId;
    public boolean on;
    public int brightness;
    public Mode mode;
    public Timer               timer1       = new Timer();
    public Timer               timer2       = new Timer();
    public Timer               timer3       = new Timer();
    public Timer               timer4       = new Timer();
    public WakeUpInfo          wakeUp       = new WakeUpInfo();
    public SleepInfo           sleep        = new SleepInfo();

    /**
     * Returns null only for null or empty content; any other content yields an object, even when
     * neither JSON part parses.
     */
    public static CmdStatusV0 parseStatus(String deviceId, String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        CmdStatusV0 statusCommon = new CmdStatusV0();
        statusCommon.deviceId = deviceId;
        String stateJsonStr = AbsIotManagerV1.extractJsonObject(content, "state");
        if (LogInfra.openLog()) {
            LogInfra.Log.i("CmdStatusV0", "stateJsonStr = " + stateJsonStr);
        }
        State state = JsonUtil.fromJson(stateJsonStr, State.class);
        if (state != null) {
            // Only an onOff of exactly 1 counts as on.
            statusCommon.on = state.onOff == 1;
            statusCommon.brightness = state.brightness;
        }

        String detail = AbsIotManagerV1.extractJsonObject(content, "op");
        if (LogInfra.openLog()) {
            LogInfra.Log.i("CmdStatusV0", "opJsonStr = " + detail);
        }
        ResultPt resultByType = JsonUtil.fromJson(detail, ResultPt.class);
        if (null != resultByType) {
            List<byte[]> ptBytes = resultByType.getPtBytes();
            // With no packets, only power and brightness are filled, and every other field keeps
            // its default.
            if (null == ptBytes || ptBytes.isEmpty()) return statusCommon;

            Mode mode1 = parseMode(ptBytes);
            if (mode1 != null) {
                statusCommon.mode = mode1;
            }
            List<Timer> timers = parseTimers(ptBytes);
            // Timers fill timer1 to timer4 in list order; entries beyond the fourth are ignored,
            // and missing ones keep their default Timer. For example, three parsed timers set
            // timer1 to timer3 and leave timer4 as new Timer().
            if (null != timers && !timers.isEmpty()) {
                int index = 0;
                for (Timer timer : timers) {
                    if (index == 0) {
                        statusCommon.timer1 = timer;
                    } else if (index == 1) {
                        statusCommon.timer2 = timer;
                    } else if (index == 2) {
                        statusCommon.timer3 = timer;
                    } else if (index == 3) {
                        statusCommon.timer4 = timer;
                    }
                    index++;
                }
            }

            WakeUpInfo wakeUpInfo = parseWakeUp(ptBytes);
            if (null != wakeUpInfo) {
                statusCommon.wakeUp = wakeUpInfo;
            }
            SleepInfo sleepInfo = parseSleep(ptBytes);
            if (null != sleepInfo) {
                statusCommon.sleep = sleepInfo;
            }
        }
        return statusCommon;
    }

    /**
     * Null entries and packets of any length other than 20 are skipped, and the first match wins,
     * so a later 0x05 packet is ignored. For example, packets [19 bytes] and [20 bytes with byte 1
     * = 0x05] return the mode decoded from the second.
     */
    public static Mode parseMode(List<byte[]> bytes) {
        if (bytes != null && !bytes.isEmpty()) {
            for (byte[] notifyBytes : bytes) {
                if (null != notifyBytes) {
                    if (notifyBytes.length != 20) {
                        continue;
                    }
                    byte mode = notifyBytes[1];
                    if (mode == 0x05) {
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i("CmdStatusV0", "parsePtMode()");
                        }
                        return Mode.fromBytes(notifyBytes);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same scan as parseMode, matching byte 1 against 0x11 and decoding with SleepController.
     */
    private static SleepInfo parseSleep(List<byte[]> bytes) {
        if (bytes != null && !bytes.isEmpty()) {
            for (byte[] notifyBytes : bytes) {
                if (null != notifyBytes) {
                    if (notifyBytes.length != 20) {
                        continue;
                    }
                    byte mode = notifyBytes[1];
                    if (mode == 0x11) {
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i("CmdStatusV0", "parsePtSleep()");
                        }
                        return SleepController.parseSleepInfo(notifyBytes);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only the first 0x23 packet is decoded, so every returned timer comes from that single
     * packet.
     */
    private static List<Timer> parseTimers(List<byte[]> bytes) {
        if (bytes != null && !bytes.isEmpty()) {
            for (byte[] notifyBytes : bytes) {
                if (null != notifyBytes) {
                    if (notifyBytes.length != 20) {
                        continue;
                    }
                    byte sence = notifyBytes[1];
                    if (sence == 0x23) {
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i("CmdStatusV0", "parsePtTimer()");
                        }
                        return NewTimerV1Controller.parseTimers(notifyBytes);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same scan, matching byte 1 against 0x12 and decoding with WakeUpController.
     */
    private static WakeUpInfo parseWakeUp(List<byte[]> bytes) {
        if (bytes != null && !bytes.isEmpty()) {
            for (byte[] notifyBytes : bytes) {
                if (null != notifyBytes) {
                    if (notifyBytes.length != 20) {
                        continue;
                    }
                    byte mode = notifyBytes[1];
                    if (mode == 0x12) {
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i("CmdStatusV0", "parsePtWakeUp()");
                        }
                        return WakeUpController.parseWakeUpInfo(notifyBytes);
                    }
                }
            }
        }
        return null;
    }

    /**
     * JSON shape of the "state" object, where an onOff of 1 means on.
     */
    @Keep
    static class State {
        public int onOff;
        public int brightness;
        public int mode;
    }
}
