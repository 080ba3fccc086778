/*
 * Turns a device's cloud status JSON into power, brightness, current mode, up to four timers, and
 * wake-up and sleep settings. parseStatus reads power and brightness from the "state" object, then
 * gets raw frames from the "op" object through ResultPtV1.getPtBytes. The same frame list goes to
 * four scanners, each picking frames by the type code in byte 1: 0x05 for mode plus the color
 * frames after it, 0x23 for timers, 0x12 for wake-up and 0x11 for sleep. parseRealColorMode is a
 * separate public entry that builds a color mode from 0xA2/0xA5 frames and an optional 0xA3 frame,
 * with the layout chosen by a version number.
 */
package com.lanronia.dreamcolorlightv1.iot;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2light.ac.AbsIotManagerV1;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.NewTimerV1Controller;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.dreamcolorlightv1.ble.BleParser;
import com.lanronia.dreamcolorlightv1.ble.Gradual4BleWifiController;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.SubModeColor;
import com.lanronia.dreamcolorlightv1.ble.SubModeColorV2;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Timers, wake-up and sleep start as fresh objects; parseStatus replaces one only when its scanner
 * finds a frame.
 */
public class CmdStatusV1 {
    private static final String LINK_TAG = "CmdStatusV1";

    public String deviceId;

    public boolean powerOn;
    public int brightness;
    public Mode mode;

    public Timer timerGroup0 = new Timer();
    public Timer timerGroup1 = new Timer();
    public Timer timerGroup2 = new Timer();
    public Timer timerGroup3 = new Timer();
    public WakeUpInfo wakeUpInfo = new WakeUpInfo();
    public SleepInfo sleepInfo = new SleepInfo();

    public static CmdStatusV1 parseStatus(String deviceId, String statusJson) {
        if (TextUtils.isEmpty(statusJson)) {
            return null;
        }
        CmdStatusV1 status = new CmdStatusV1();
        status.deviceId = deviceId;
        // 开关状态、亮度、模式
        String stateJsonStr = AbsIotManagerV1.extractJsonObject(statusJson, "state");
        if (LogInfra.openLog()){
            LogInfra.Log.i(LINK_TAG, "stateJsonStr = " + stateJsonStr);
        }
        // The mode code in "state" is not read here; the mode comes only from the frames.
        State state = JsonUtil.fromJson(stateJsonStr, State.class);
        if (state != null) {
            status.powerOn = (state.onOff == 1);
            status.brightness = state.brightness;
        }

        String opJsonStr = AbsIotManagerV1.extractJsonObject(statusJson, "op");
        if (LogInfra.openLog()){
            LogInfra.Log.i(LINK_TAG, "opJsonStr = " + opJsonStr);
        }
        ResultPtV1 resultPt = JsonUtil.fromJson(opJsonStr, ResultPtV1.class);
        if (resultPt != null) {
            List<byte[]> originalBytesList = resultPt.getPtBytes();
            if (originalBytesList != null && !originalBytesList.isEmpty()) {
                // 提取并解析 mode 信息
                Mode mode = parseModeFromPt(originalBytesList);
                if (mode != null) {
                    status.mode = mode;
                }

                // 提取并解析 定时 信息
                List<Timer> timers = parseTimers(originalBytesList);
                // Timers are assigned by list order: the first to group 0 through the fourth to
                // group 3. Extra timers are ignored, and missing ones leave the default objects.
                if (timers != null && !timers.isEmpty()) {
                    int index = 0;
                    for (Timer timer : timers) {
                        if (index == 0) {
                            status.timerGroup0 = timer;
                        } else if (index == 1) {
                            status.timerGroup1 = timer;
                        } else if (index == 2) {
                            status.timerGroup2 = timer;
                        } else if (index == 3) {
                            status.timerGroup3 = timer;
                        }
                        index ++;
                    }
                }

                // 提取并解析 唤醒 信息
                WakeUpInfo wakeUpInfo = parseWakeUp(originalBytesList);
                if (wakeUpInfo != null) {
                    status.wakeUpInfo = wakeUpInfo;
                }

                // 提取并解析 夜灯 信息
                SleepInfo sleepInfo = parseSleep(originalBytesList);
                if (sleepInfo != null) {
                    status.sleepInfo = sleepInfo;
                }
            }
        }
        return status;
    }

    /**
     * Collects 0xA2/0xA5 frames until the first 0xA3 frame and ignores everything after it.
     * Versions 0 and 1 use parseColors and differ only in the sub-mode class. Version 2 adds
     * brightness and uses the V2 color layout. The gradual time is applied only when
     * parseGradualResult does not return -1. The result is null when no color frame is found or
     * the version is unsupported.
     */
    public static Mode parseRealColorMode(int subModeColorVersion, List<byte[]> originalBytesList) {
        if (originalBytesList == null || originalBytesList.isEmpty()){
            return null;
        }

        byte[] modeFrame = null;
        List<byte[]> rgbFrames = new ArrayList<>();
        for (byte[] originalBytes : originalBytesList) {
            if (originalBytes != null && originalBytes.length == 20) {
                if (originalBytes[1] == (byte)0xA2 || originalBytes[1] == (byte)0xA5) {
                    // RGB
                    rgbFrames.add(originalBytes);
                } else if (originalBytes[1] == (byte)0xA3) {
                    modeFrame = originalBytes;
                    break;
                }
            }
        }

        if (rgbFrames.isEmpty()) {
            return null;
        }

        Mode mode = null;
        byte type = rgbFrames.get(0)[1];
        if (subModeColorVersion == 0) {
            SubModeColor subMode = new SubModeColor();
            subMode.colors = BleParser.parseColors(rgbFrames);
            if (modeFrame != null) {
                int gradualTime = Gradual4BleWifiController.parseGradualResult(modeFrame);
                if (gradualTime != -1) {
                    subMode.mode = gradualTime;
                }
            }
            mode = new Mode();
            mode.subMode = subMode;
        } else if (subModeColorVersion == 1) {
            SubModeColorV2 subMode = new SubModeColorV2();
            subMode.colors = BleParser.parseColors(rgbFrames);
            if (modeFrame != null) {
                int gradualTime = Gradual4BleWifiController.parseGradualResult(modeFrame);
                if (gradualTime != -1) {
                    subMode.mode = gradualTime;
                }
            }
            mode = new Mode();
            mode.subMode = subMode;
        } else if (subModeColorVersion == 2) {
            SubModeColorV2 subModeColor = new SubModeColorV2();
            subModeColor.colors = BleParser.parseColorsV2(rgbFrames);
            subModeColor.brightness = BleParser.parseBrightness(rgbFrames);
            if (modeFrame != null) {
                int gradualTime = Gradual4BleWifiController.parseGradualResult(modeFrame);
                if (gradualTime != -1) {
                    subModeColor.mode = gradualTime;
                }
            }
            mode = new Mode();
            mode.subMode = subModeColor;
        } else {
            if (LogInfra.openLog()){
                LogInfra.Log.e(LINK_TAG, "parsePtRealColorModeV1() subModeColorVersion = " + subModeColorVersion + " ; 暂不支持该subModeColor解析");
            }
        }
        return mode;
    }

    /**
     * Returns the first 20-byte frame with type 0x11, or null; later matches are ignored.
     */
    private static SleepInfo parseSleep(List<byte[]> originalBytesList) {
        if (originalBytesList == null || originalBytesList.isEmpty()){
            return null;
        }
        for (byte[] originalBytes : originalBytesList) {
            if (originalBytes != null && originalBytes.length == 20 && originalBytes[1] == (byte)0x11) {
                if (LogInfra.openLog()){
                    LogInfra.Log.i(LINK_TAG, "parsePtSleep()");
                }
                return SleepController.parseSleepInfo(originalBytes);
            }
        }
        return null;
    }

    /**
     * A single 0x23 frame holds the whole timer list, so only the first match is parsed.
     */
    private static List<Timer> parseTimers(List<byte[]> originalBytesList) {
        if (originalBytesList == null || originalBytesList.isEmpty()){
            return null;
        }
        for (byte[] originalBytes : originalBytesList) {
            if (originalBytes != null && originalBytes.length == 20 && originalBytes[1] == (byte)0x23) {
                if (LogInfra.openLog()){
                    LogInfra.Log.i(LINK_TAG, "parsePtTimer()");
                }
                return NewTimerV1Controller.parseTimers(originalBytes);
            }
        }
        return null;
    }

    /**
     * Returns the first 20-byte frame with type 0x12, or null.
     */
    private static WakeUpInfo parseWakeUp(List<byte[]> originalBytesList) {
        if (originalBytesList == null || originalBytesList.isEmpty()){
            return null;
        }
        for (byte[] originalBytes : originalBytesList) {
            if (originalBytes != null && originalBytes.length == 20 && originalBytes[1] == (byte)0x12) {
                if (LogInfra.openLog()){
                    LogInfra.Log.i(LINK_TAG, "parsePtWakeUp()");
                }
                    return WakeUpController.parseWakeUpInfo(originalBytes);
            }
        }
        return null;
    }

    /**
     * Frames before the first 0x05 frame are skipped. That frame is kept, and if its byte 2 is
     * 0x0B or 0x15, the 0xA2/0xA5 frames after it are gathered. Gathering stops at the next 0x05
     * frame or any other type; frames of the wrong length neither count nor stop the run. For
     * example, [23, 05 0B, A2, A2, 11] keeps the 05 frame and both A2 frames. Any other byte 2
     * keeps only the 0x05 frame.
     */
    public static Mode parseModeFromPt(List<byte[]> originalBytesList) {
        if (originalBytesList == null || originalBytesList.isEmpty()){
            return null;
        }
        Mode mode = null;
        List<byte[]> colorFrames = new ArrayList<>();
        boolean isContinue = false;
        for (byte[] originalBytes : originalBytesList) {
            if (originalBytes != null && originalBytes.length == 20) {
                byte type = originalBytes[1];
                if (type == 0x05) {
                    if (isContinue) {
                        break;
                    }
                    colorFrames.add(originalBytes);
                    if (originalBytes[2] == (byte) 0x15 || originalBytes[2] == (byte) 0x0B) {
                        isContinue = true;
                    } else {
                        break;
                    }
                } else {
                    if (isContinue) {
                        if (type == (byte)0xA5 || type == (byte)0xA2) {
                            colorFrames.add(originalBytes);
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        if (colorFrames.isEmpty()){
            return null;
        }

        // The header is always first, and it is parsed as a Mode payload whether or not color
        // frames follow.
        byte[] modeFrame = colorFrames.remove(0);
        mode = new Mode();
        mode.parse(BleUtil.extractPayload(modeFrame));
        // isContinue is true only when the header's byte 2 was 0x0B or 0x15, so the else branch
        // handles 0x15 scenes.
        if (isContinue){
            if (modeFrame[2] == (byte) 0x0b) {
                // 色彩模式
                SubModeColor subModeColor = new SubModeColor();
                subModeColor.parse(BleUtil.extractBlock(modeFrame));
                subModeColor.colors = BleParser.parseColors(colorFrames);
                mode.subMode = subModeColor;
            } else {
                // 场景
                SubModeColorV2 subMode = new SubModeColorV2();
                subMode.parse(BleUtil.extractBlock(modeFrame));

                if (!colorFrames.isEmpty()) {
                    // The first data frame's type picks the layout: 0xA2 means colors only, and
                    // any other type means V2 colors plus brightness.
                    byte type = colorFrames.get(0)[1];
                    if (type == (byte)0xA2) {
                        subMode.colors = BleParser.parseColors(colorFrames);
                    } else {
                        subMode.colors = BleParser.parseColorsV2(colorFrames);
                        subMode.brightness = BleParser.parseBrightness(colorFrames);
                    }
                }
                mode.subMode = subMode;
            }
        }

        return mode;
    }

    /**
     * Binding target for the "state" object. parseStatus reads onOff and brightness; mode is
     * mapped but not read.
     */
    @Keep
    static class State {
        public int onOff;
        public int brightness;
        public int mode;
    }

}
