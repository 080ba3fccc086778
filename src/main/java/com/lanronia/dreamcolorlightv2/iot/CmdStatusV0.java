/*
 * Turns a device status report into a CmdStatusV0 snapshot. parse pulls the "state" and "op" JSON
 * objects out of the body and takes power and brightness from "state". From "op" it gets a list of
 * 20-byte packets through ResultPt.getPtBytes. parseMode, parseTimers, parseWakeUp and parseSleep
 * each scan that same list on their own, pick packets by their second byte, and hand them to a
 * shared BLE-side parser. parseRealColorMode is a separate public entry that rebuilds a color mode
 * from a packet list for a sub-mode version the caller chooses.
 */
package com.lanronia.dreamcolorlightv2.iot;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2light.ac.AbsIotManagerV1;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.NewTimerV1Controller;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.dreamcolorlightv2.ble.BleParser;
import com.lanronia.dreamcolorlightv2.ble.Gradual4BleWifiController;
import com.lanronia.dreamcolorlightv2.ble.Mode;
import com.lanronia.dreamcolorlightv2.ble.SubModeColor;
import com.lanronia.dreamcolorlightv2.ble.SubModeColorV2;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CmdStatusV0 {

    /**
     * True only when the state object's onOff is exactly 1; stays false when the state object is
     * missing or cannot be parsed.
     */
    public boolean on;
    public int brightness;
    /**
     * Left null when the op list has no packet whose second byte is 5, so readers of a parsed
     * status must check it.
     */
    public Mode mode;
    public String device;
    /**
     * Timer, wake-up and sleep fields start as fresh objects and are replaced only when a matching
     * packet is found, so they hold blank objects when none is.
     */
    public Timer timer0 = new Timer();
    public Timer timer1 = new Timer();
    public Timer timer2 = new Timer();
    public Timer timer3 = new Timer();
    public WakeUpInfo wakeUpInfo = new WakeUpInfo();
    public SleepInfo sleepInfo = new SleepInfo();

    /**
     * Returns null only for a null or empty body; a body lacking either JSON object still yields
     * an instance with default fields.
     */
    public static CmdStatusV0 parse(String device, String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        CmdStatusV0 cmdStatusV0 = new CmdStatusV0();
        cmdStatusV0.device = device;
        String stage = AbsIotManagerV1.extractJsonObject(body, "state");
        if (LogInfra.openLog()) {
            LogInfra.Log.i("CmdStatusV0", "stateJsonStr = " + stage);
        }
        // A null state leaves on false and brightness 0.
        State state = JsonUtil.fromJson(stage, State.class);
        if (state != null) {
            cmdStatusV0.on = state.onOff == 1;
            cmdStatusV0.brightness = state.brightness;
        }
        String op = AbsIotManagerV1.extractJsonObject(body, "op");
        if (LogInfra.openLog()) {
            LogInfra.Log.i("CmdStatusV0","opJsonStr = " + op);
        }
        ResultPt resultPt = JsonUtil.fromJson(op, ResultPt.class);
        if (resultPt != null) {
            List<byte[]> list = resultPt.getPtBytes();
            if (list != null && !list.isEmpty()) {
                Mode mode = parseMode(list);
                if (mode != null) {
                    cmdStatusV0.mode = mode;
                }
                List<Timer> timers = parseTimers(list);
                if (timers != null && !timers.isEmpty()) {
                    // Timers are assigned in list order; a fifth or later timer is dropped, and
                    // with fewer than four the remaining fields keep their blank Timer.
                    int index = 0;
                    for (Timer timer : timers) {
                        if (index == 0) {
                            cmdStatusV0.timer0 = timer;
                        } else if (index == 1) {
                            cmdStatusV0.timer1 = timer;
                        } else if (index == 2) {
                            cmdStatusV0.timer2 = timer;
                        } else if (index == 3) {
                            cmdStatusV0.timer3 = timer;
                        }
                        index++;
                    }
                }
                WakeUpInfo wakeUpInfo = parseWakeUp(list);
                if (wakeUpInfo != null) {
                    cmdStatusV0.wakeUpInfo = wakeUpInfo;
                }
                SleepInfo sleepInfo = parseSleep(list);
                if (sleepInfo != null) {
                    cmdStatusV0.sleepInfo = sleepInfo;
                }
            }
        }
        return cmdStatusV0;
    }

    /**
     * Only packets exactly 20 bytes long are read. Those whose second byte is -94 or -91 are
     * collected in order and other types are skipped. The first -93 packet is kept for the
     * gradient value and stops the scan, so packets after it are never read. With no collected
     * color packet the result is null.
     */
    public static Mode parseRealColorMode(int version, List<byte[]> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<byte[]> byteList = new ArrayList<>();
        byte subType;
        byte[] temp = null;
        for (byte[] pt : list) {
            if (pt == null || pt.length != 20) {
                continue;
            }
            byte type = pt[1];
            if (type == -94 || type == -91) {
                byteList.add(pt);
                continue;
            }
            // gradual packet ends the color packets
            if (type == -93) {
                temp = pt;
                break;
            }
        }
        if (byteList.isEmpty()) {
            return null;
        }
        subType = byteList.get(0)[1];
        ISubMode subMode;
        // Version picks the sub-mode shape. 0 gives SubModeColor with zone colors and the gradient
        // stored as commandType. 1 gives SubModeColorV2 with segment colors and gradientLength. 2
        // uses the V2 color parser and also decodes brightnesses. Any other version logs and
        // returns null.
        if (version == 0) {
            SubModeColor subModeColor = new SubModeColor();
            subMode = subModeColor;
            subModeColor.zoneColors = BleParser.parseColorPackets(byteList);
            if (temp != null) {
                int gradient = Gradual4BleWifiController.parseValue(temp);
                // A parseValue result of -1 leaves the sub-mode field at its default.
                if (gradient != -1) {
                    subModeColor.commandType = gradient;
                }
            }
        } else if (version == 1) {
            SubModeColorV2 subModeColorV2 = new SubModeColorV2();
            subMode = subModeColorV2;
            subModeColorV2.segmentColors = BleParser.parseColorPackets(byteList);
            if (temp != null) {
                int gradient = Gradual4BleWifiController.parseValue(temp);
                if (gradient != -1) {
                    subModeColorV2.gradientLength = gradient;
                }
            }
        } else if (version == 2) {
            SubModeColorV2 subModeColorV2 = new SubModeColorV2();
            subMode = subModeColorV2;
            subModeColorV2.segmentColors = BleParser.parseColorV2Packets(byteList);
            subModeColorV2.brightnesses = BleParser.parseBrightnessPackets(byteList);
            if (temp != null) {
                int gradient = Gradual4BleWifiController.parseValue(temp);
                if (gradient != -1) {
                    subModeColorV2.gradientLength = gradient;
                }
            }
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("CmdStatusV0", "parsePtRealColorModeV1() subModeColorVersion = " + version + " ; 暂不支持该subModeColor解析");
            }
            return null;
        }

        Mode mode = new Mode();
        mode.subMode = subMode;
        return mode;
    }

    /**
     * Only the first 20-byte packet whose second byte is 17 is decoded; later ones are ignored,
     * and null means none was found.
     */
    private static SleepInfo parseSleep(List<byte[]> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (byte[] pt : list) {
            if (pt == null || pt.length != 20) {
                continue;
            }
            if (pt[1] == 17) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("CmdStatusV0", "parsePtSleep()");
                }
                return SleepController.parseSleepInfo(pt);
            }
        }
        return null;
    }

    /**
     * Same scan as parseSleep but keyed on second byte 35; the single matching packet is decoded
     * into a whole list of timers.
     */
    private static List<Timer> parseTimers(List<byte[]> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (byte[] pt : list) {
            if (pt == null || pt.length != 20) {
                continue;
            }
            if (pt[1] == 35) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("CmdStatusV0", "parsePtTimer()");
                }
                return NewTimerV1Controller.parseTimers(pt);
            }
        }
        return null;
    }

    /**
     * Same scan keyed on second byte 18, returning null when no packet matches.
     */
    private static WakeUpInfo parseWakeUp(List<byte[]> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (byte[] pt : list) {
            if (pt == null || pt.length != 20) {
                continue;
            }
            if (pt[1] == 18) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("CmdStatusV0", "parsePtWakeUp()");
                }
                return WakeUpController.parseWakeUpInfo(pt);
            }
        }
        return null;
    }

    /**
     * Builds a Mode from the first packet whose second byte is 5, skipping any packets before it.
     * If that packet's third byte is 21 or 11, the following -91 or -94 packets are collected as
     * color data until any other type ends the run. With any other code the scan stops right after
     * the header. Example: [5/21, -91, -91, 7] keeps the header and both -91 packets, and the 7
     * stops the loop.
     */
    public static Mode parseMode(List<byte[]> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<byte[]> mod = new ArrayList<>();
        boolean hasSegmentColor = false;
        for (byte[] pt : list) {
            if (pt == null || pt.length != 20) {
                continue;
            }
            byte type = pt[1];
            if (type == 5) {
                mod.add(pt);
                byte modeCode = pt[2];
                // sub modes 21 and 11 are followed by color packets
                if (modeCode == 21 || modeCode == 11) {
                    hasSegmentColor = true;
                    continue;
                }
            } else {
                if (!hasSegmentColor) {
                    continue;
                }
                if (type == -91 || type == -94) {
                    mod.add(pt);
                    continue;
                }
            }
            break;
        }
        if (mod.isEmpty()) {
            return null;
        }
        // The header packet is taken out so mod holds only color packets for the parsers below.
        byte[] segment = mod.remove(0);

        Mode mode = new Mode();
        mode.parse(BleUtil.extractPayload(segment));
        if (hasSegmentColor) {
            // Code 11 yields SubModeColor with zone colors; code 21 yields SubModeColorV2.
            if (segment[2] == 11) {
                SubModeColor subModeColor = new SubModeColor();
                subModeColor.parse(BleUtil.extractBlock(segment));
                subModeColor.zoneColors = BleParser.parseColorPackets(mod);
                mode.subMode = subModeColor;
            } else {
                SubModeColorV2 subModeColorV2 = new SubModeColorV2();
                subModeColorV2.parse(BleUtil.extractBlock(segment));
                if (!mod.isEmpty()) {
                    // The first color packet's type chooses the decoder: -94 uses the plain color
                    // parser, and -91 uses the V2 color parser plus brightness. With no color
                    // packets only the header block is parsed.
                    byte type = mod.get(0)[1];
                    if (type == -94) {
                        subModeColorV2.segmentColors = BleParser.parseColorPackets(mod);
                    } else {
                        subModeColorV2.segmentColors = BleParser.parseColorV2Packets(mod);
                        subModeColorV2.brightnesses = BleParser.parseBrightnessPackets(mod);
                    }
                }
                mode.subMode = subModeColorV2;
            }
        }
        return mode;
    }

    @Keep
    static class State {

        public int onOff;
        public int brightness;
        public int mode;
    }
}
