/*
 * Parses a device status reply into one snapshot of power, brightness, color mode, four timers,
 * wake-up and sleep settings. The reply is split into a "state" JSON object, read into the nested
 * State class for on/off and brightness, and an "op" object, read as ResultPt whose packets come
 * back as byte arrays. Dedicated parsers each scan the whole packet list and pick packets by the
 * opcode in byte 1, accepting only 20-byte packets. parseColorModeByVersion is a separate entry
 * point that rebuilds only a color submode from 0xA2/0xA5 color packets and an 0xA3 brightness
 * packet.
 */
package com.lanronia.straightfloorlamp.iot;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.lanronia.base2light.ac.AbsIotManagerV1;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.NewTimerV1Controller;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.straightfloorlamp.ble.BleParser;
import com.lanronia.straightfloorlamp.ble.Gradual4BleWifiController;
import com.lanronia.straightfloorlamp.ble.Mode;
import com.lanronia.straightfloorlamp.ble.SubModeColor;
import com.lanronia.straightfloorlamp.ble.SubModeColorV2;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CmdStatusV0 {
    public boolean on;
    public int brightness;
    /**
     * Both parse methods fill this with the color submode's brightness, not with an RGB value.
     */
    public int color;
    public Mode mode1;
    public String device;
    /**
     * These defaults stay in place for any timer slot the reply does not fill.
     */
    public Timer timer1 = new Timer();
    public Timer timer2 = new Timer();
    public Timer timer3 = new Timer();
    public Timer timer4 = new Timer();

    /**
     * Wake-up and sleep keep these defaults when no matching packet is found.
     */
    public WakeUpInfo wakeUpInfo = new WakeUpInfo();
    public SleepInfo sleepInfo = new SleepInfo();

    /**
     * Returns null only for an empty result. Otherwise it always returns a snapshot with the
     * device name set, even when both JSON parts fail to parse and every other field keeps its
     * default. on is true only when onOff == 1.
     */
    public static CmdStatusV0 parseStatus(String deviceName, String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        // The state and op parts are extracted from the same reply independently of each other.
        String flagState = "state";
        String flagOp = "op";
        String stateStr = AbsIotManagerV1.extractJsonObject(result, flagState);

        if (LogInfra.openLog()) {
            LogInfra.Log.i("CmdStatusV0", "stateJsonStr = " + stateStr);
        }
        CmdStatusV0 cmdStatusV5 = new CmdStatusV0();
        cmdStatusV5.device = deviceName;

        // A null State leaves on false and brightness 0.
        CmdStatusV0.State state = JsonUtil.fromJson(stateStr, CmdStatusV0.State.class);
        if (state != null) {
            cmdStatusV5.on = state.onOff == 1;
            cmdStatusV5.brightness = state.brightness;
        }

        String opJson = AbsIotManagerV1.extractJsonObject(result, flagOp);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("CmdStatusV0", "opJsonStr = " + opJson);
        }
        ResultPt resultPt = JsonUtil.fromJson(opJson, ResultPt.class);
        if (resultPt != null) {
            List<byte[]> list = resultPt.getPtBytes();
            if (!(list == null || list.isEmpty())) {
                // Color mode, timers, wake-up and sleep are each looked up in the full packet
                // list, so their packets may appear in any order relative to each other.
                Mode mode = parseColorMode(list);
                if (mode != null) {
                    cmdStatusV5.mode1 = mode;
                    // parseColorMode attaches a SubModeColor when its mode packet has 0x14 at
                    // index 2, and this check looks for that submode. The color field receives
                    // that submode's brightness.
                    if (mode.subMode instanceof SubModeColor) {
                        cmdStatusV5.color = ((SubModeColor) mode.subMode).brightness;
                    }
                }
                // Only the first four timers are kept. Example: five parsed timers fill timer1
                // through timer4, and the fifth is counted past and dropped.
                List<Timer> timers = parseTimers(list);
                if (timers != null && !timers.isEmpty()) {
                    int index = 0;
                    for (Timer timer : timers) {
                        if (index == 0) {
                            cmdStatusV5.timer1 = timer;
                        } else if (index == 1) {
                            cmdStatusV5.timer2 = timer;
                        } else if (index == 2) {
                            cmdStatusV5.timer3 = timer;
                        } else if (index == 3) {
                            cmdStatusV5.timer4 = timer;
                        }
                        index++;
                    }
                }
                WakeUpInfo wakeUpInfo = parseWakeUp(list);
                if (wakeUpInfo != null) {
                    cmdStatusV5.wakeUpInfo = wakeUpInfo;
                }
                SleepInfo sleepInfo = parseSleep(list);
                if (sleepInfo != null) {
                    cmdStatusV5.sleepInfo = sleepInfo;
                }
            }
        }

        return cmdStatusV5;
    }

    /**
     * Same as parseStatus, but it parses with parseColorModeV2 and takes color from a
     * SubModeColorV2 when the mode packet has 0x15 at index 2.
     */
    public static CmdStatusV0 parseStatusV2(String deviceName, String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        String flagState = "state";
        String flagOp = "op";
        String stateStr = AbsIotManagerV1.extractJsonObject(result, flagState);

        if (LogInfra.openLog()) {
            LogInfra.Log.i("CmdStatusV0", "stateJsonStr = " + stateStr);
        }
        CmdStatusV0 cmdStatusV5 = new CmdStatusV0();
        cmdStatusV5.device = deviceName;

        CmdStatusV0.State state = JsonUtil.fromJson(stateStr, CmdStatusV0.State.class);
        if (state != null) {
            cmdStatusV5.on = state.onOff == 1;
            cmdStatusV5.brightness = state.brightness;
        }

        String opJson = AbsIotManagerV1.extractJsonObject(result, flagOp);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("CmdStatusV0", "opJsonStr = " + opJson);
        }
        ResultPt resultPt = JsonUtil.fromJson(opJson, ResultPt.class);
        if (resultPt != null) {
            List<byte[]> list = resultPt.getPtBytes();
            if (!(list == null || list.isEmpty())) {
                Mode mode = parseColorModeV2(list);
                if (mode != null) {
                    cmdStatusV5.mode1 = mode;
                    // A V1 SubModeColor is not read here, so color stays 0 unless the mode packet
                    // carried 0x15.
                    if (mode.subMode instanceof SubModeColorV2) {
                        cmdStatusV5.color = ((SubModeColorV2) mode.subMode).brightness;
                    }
                }
                List<Timer> timers = parseTimers(list);
                if (timers != null && !timers.isEmpty()) {
                    int index = 0;
                    for (Timer timer : timers) {
                        if (index == 0) {
                            cmdStatusV5.timer1 = timer;
                        } else if (index == 1) {
                            cmdStatusV5.timer2 = timer;
                        } else if (index == 2) {
                            cmdStatusV5.timer3 = timer;
                        } else if (index == 3) {
                            cmdStatusV5.timer4 = timer;
                        }
                        index++;
                    }
                }
                WakeUpInfo wakeUpInfo = parseWakeUp(list);
                if (wakeUpInfo != null) {
                    cmdStatusV5.wakeUpInfo = wakeUpInfo;
                }
                SleepInfo sleepInfo = parseSleep(list);
                if (sleepInfo != null) {
                    cmdStatusV5.sleepInfo = sleepInfo;
                }
            }
        }

        return cmdStatusV5;
    }

    /**
     * Skips packets until the first 20-byte packet with opcode 0x05, which becomes the mode
     * packet. If its byte 2 is 0x14, the following 0xA2 packets are collected as color data until
     * some other 20-byte packet appears; another 0x05 packet is also collected and ends the scan
     * unless its byte 2 is 0x14. Any other byte 2 on the first mode packet stops at once, giving a
     * Mode with no color submode. Returns null when no 0x05 packet exists.
     */
    public static Mode parseColorMode(List<byte[]> list) {
        Mode mode = null;
        if (list != null && !list.isEmpty()) {
            byte flag = 0x05;
            List<byte[]> effectCommand = new ArrayList<>();
            boolean start = false;
            for (byte[] bytes : list) {
                if (bytes == null || bytes.length != 20) {
                    continue;
                }
                if (bytes[1] == flag) {
                    effectCommand.add(bytes);
                    if (bytes[2] == (byte) 0x14) {
                        start = true;
                    }else{
                        break;
                    }
                } else {
                    if (start) {
                        if (bytes[1] == (byte) 0xA2) {

                            effectCommand.add(bytes);
                        } else {
                            break;
                        }
                    }
                }
            }
            if (effectCommand.isEmpty()) {
                return null;
            } else {
                // The mode packet is removed here so that effectCommand holds only the color
                // packets passed to BleParser.parseColor.
                byte[] modeBy = effectCommand.remove(0);
                mode = new Mode();
                mode.parse(BleUtil.extractPayload(modeBy));
                if (start) {
                    SubModeColor subModeColor = new SubModeColor();
                    // The effect id is big-endian from bytes 4 and 5, and brightness comes from
                    // byte 3. Example: bytes 4 and 5 of 0x00 and 0x02 give effectId 2, whose color
                    // is element 2 of Constant.getPowerPlan(2); an id of 0 leaves color unset.
                    subModeColor.effectId = BleUtil.toShortBigEndian(modeBy[4], modeBy[5]);
                    if (subModeColor.effectId != 0) {
                        subModeColor.color = Constant.getPowerPlan(subModeColor.effectId)[2];
                    }
                    subModeColor.brightness = BleUtil.unsignedByte(modeBy[3]);
                    subModeColor.colors = BleParser.parseColor(effectCommand);
                    mode.subMode = subModeColor;
                }
            }
        }
        return mode;
    }

    /**
     * Runs the same scan as parseColorMode, with 0x15 as the byte-2 marker and 0xA5 as the
     * color-packet opcode. The collected packets yield colors through parseColorV2 and a
     * brightnesses list through parseBrightness, and the effect id sets effectColor instead of
     * color.
     */
    public static Mode parseColorModeV2(List<byte[]> list) {
        Mode mode = null;
        if (list != null && !list.isEmpty()) {
            byte flag = 0x05;
            List<byte[]> effectCommand = new ArrayList<>();
            boolean start = false;
            for (byte[] bytes : list) {
                if (bytes == null || bytes.length != 20) {
                    continue;
                }
                if (bytes[1] == flag) {
                    effectCommand.add(bytes);
                    if (bytes[2] == (byte) 0x15) {
                        start = true;
                    }else{
                        break;
                    }
                } else {
                    if (start) {
                        if (bytes[1] == (byte) 0xA5) {

                            effectCommand.add(bytes);
                        } else {
                            break;
                        }
                    }
                }
            }
            if (effectCommand.isEmpty()) {
                return null;
            } else {
                byte[] modeBy = effectCommand.remove(0);
                mode = new Mode();
                mode.parse(BleUtil.extractPayload(modeBy));
                if (start) {
                    SubModeColorV2 subModeColor = new SubModeColorV2();
                    subModeColor.effectId = BleUtil.toShortBigEndian(modeBy[4], modeBy[5]);
                    if (subModeColor.effectId != 0) {
                        subModeColor.effectColor = Constant.getPowerPlan(subModeColor.effectId)[2];
                    }
                    subModeColor.brightness = BleUtil.unsignedByte(modeBy[3]);
                    subModeColor.colors = BleParser.parseColorV2(effectCommand);
                    subModeColor.brightnesses = BleParser.parseBrightness(effectCommand);
                    mode.subMode = subModeColor;
                }
            }
        }
        return mode;
    }

    /**
     * Unlike the two methods above, this needs no 0x05 mode packet. Every 20-byte packet with
     * opcode 0xA2 or 0xA5 is collected, in any mix, and other opcodes are skipped, until the first
     * 0xA3 packet ends the scan; that packet supplies brightness through parseSecondValue unless
     * the value is -1. Version 0 builds a SubModeColor, version 1 a SubModeColorV2 filled by
     * parseColor, and version 2 a SubModeColorV2 filled by parseColorV2 and parseBrightness. Any
     * other version returns null. The returned Mode has only its submode set.
     */
    public static Mode parseColorModeByVersion(int subModeColorVersion, List<byte[]> list) {
        Mode mode = null;
        if (list != null && !list.isEmpty()) {
            byte flag = (byte) 0xA2;
            byte flag1 = (byte) 0xA5;
            List<byte[]> effectCommand = new ArrayList<>();
            byte[] firstPricePt = null;
            for (byte[] bytes : list) {
                if (bytes == null || bytes.length != 20) {
                    continue;
                }
                if (bytes[1] == flag) {
                    effectCommand.add(bytes);
                } else {
                    if (bytes[1] == flag1) {
                        effectCommand.add(bytes);
                    } else {
                        if (bytes[1] == (byte) 0xA3) {
                            firstPricePt = bytes;
                            break;
                        }
                    }
                }
            }
            // An 0xA3 packet that appears before any color packet ends the scan with nothing
            // collected, so the method returns null.
            if (effectCommand.isEmpty()) {
                return null;
            } else {
                byte header = effectCommand.get(0)[1];
                ISubMode subMode1;
                if (subModeColorVersion == 0) {
                    SubModeColor subModeColor = new SubModeColor();
                    subMode1 = subModeColor;
                    subModeColor.colors = BleParser.parseColor(effectCommand);
                    if (firstPricePt != null) {
                        int brightness = Gradual4BleWifiController.parseSecondValue(firstPricePt);
                        if (brightness != -1) {
                            subModeColor.brightness = brightness;
                        }
                    }
                } else {
                    if (subModeColorVersion == 1) {
                        SubModeColorV2 subModeColor = new SubModeColorV2();
                        subMode1 = subModeColor;
                        subModeColor.colors = BleParser.parseColor(effectCommand);
                        if (firstPricePt != null) {
                            int brightness = Gradual4BleWifiController.parseSecondValue(firstPricePt);
                            if (brightness != -1) {
                                subModeColor.brightness = brightness;
                            }
                        }
                    } else {
                        if (subModeColorVersion == 2) {
                            SubModeColorV2 subModeColor = new SubModeColorV2();
                            subMode1 = subModeColor;
                            subModeColor.colors = BleParser.parseColorV2(effectCommand);
                            subModeColor.brightnesses = BleParser.parseBrightness(effectCommand);
                            if (firstPricePt != null) {
                                int brightness = Gradual4BleWifiController.parseSecondValue(firstPricePt);
                                if (brightness != -1) {
                                    subModeColor.brightness = brightness;
                                }
                            }
                        } else {
                            if(LogInfra.openLog()){
                                LogInfra.Log.e("CmdStatusV0", "parsePtRealColorModeV1() subModeColorVersion = " + subModeColorVersion + " ; 暂不支持该subModeColor解析");
                            }
                            return null;
                        }
                    }
                }
                mode = new Mode();
                mode.subMode = subMode1;
                return mode;
            }
        }
        return mode;
    }
    /**
     * Returns the first 20-byte packet with opcode 0x11, parsed by SleepController, or null if
     * there is none.
     */
    private static SleepInfo parseSleep(List<byte[]> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (byte[] bytes : list) {
            if (bytes == null || bytes.length != 20) {
                continue;
            }
            if ((bytes[1] & 0xFF) == (byte) 0x11) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("CmdStatusV0", "parsePtSleep()");
                }
                return SleepController.parseSleepInfo(bytes);
            }

        }
        return null;
    }

    /**
     * All timers come from one packet, the first 20-byte packet with opcode 0x23; null when there
     * is none.
     */
    private static List<Timer> parseTimers(List<byte[]> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (byte[] bytes : list) {
            if (bytes == null || bytes.length != 20) {
                continue;
            }
            if ((bytes[1] & 0xFF) == (byte) 0x23) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("CmdStatusV0", "parsePtTimer()");
                }
                return NewTimerV1Controller.parseTimers(bytes);
            }

        }
        return null;
    }

    /**
     * Returns the first 20-byte packet with opcode 0x12, parsed by WakeUpController, or null if
     * there is none.
     */
    private static WakeUpInfo parseWakeUp(List<byte[]> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (byte[] bytes : list) {
            if (bytes == null || bytes.length != 20) {
                continue;
            }
            if ((bytes[1] & 0xFF) == (byte) 0x12) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("CmdStatusV0", "parsePtWakeUp()");
                }
                return WakeUpController.parseWakeUpInfo(bytes);
            }

        }
        return null;
    }

    /**
     * JSON target for the "state" object; mode is read here, but the parse methods use only onOff
     * and brightness.
     */
    @Keep
    static class State {
        public int onOff;
        public int brightness;
        public int mode;

    }

}
