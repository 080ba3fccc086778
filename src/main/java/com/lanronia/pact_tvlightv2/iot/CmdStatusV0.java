/*
 * Turns a device status JSON reply into a CmdStatusV0. parseJson reads the "state" object for
 * power, brightness and whether mode value 11 (treated as color mode) is active. It then reads the
 * "op" object's Base64 Bluetooth packets for timer, sleep, wakeup and mode. Each packet must
 * decode to exactly 20 bytes before its payload is handed to the matching parser; any other packet
 * is skipped, leaving that field at its default. In color mode the mode packets are rebuilt into a
 * SubModeColor through parseColorModeRgbSet and parseGradual instead of being parsed as a Mode.
 */
package com.lanronia.pact_tvlightv2.iot;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.AbsIotManagerV1;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.pact_tvlightv2.ble.BulbGroupColor;
import com.lanronia.pact_tvlightv2.ble.Mode;
import com.lanronia.pact_tvlightv2.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CmdStatusV0 extends AbsCmd {
    private static final String TAG = "CmdStatusV0";

    /**
     * Parsed status; every field keeps its default (false, 0 or null) when its section is missing
     * or malformed.
     */
    public boolean on;
    public int brightness;
    public Mode mode;
    /**
     * Timer slots 0 to 3 from the timer packet land in timer1 to timer4; any other slot key is
     * dropped.
     */
    public Timer timer1;
    public Timer timer2;
    public Timer timer3;
    public Timer timer4;
    public WakeUpInfo wakeUpInfo;
    public SleepInfo sleepInfo;
    /**
     * Gradual level from the first mode packet; it is only set on the color-mode path.
     */
    public int gradual;
    public String softVersion;//固件版本

    /**
     * Returns null only for an empty json; otherwise it always returns a status object, even when
     * neither section parses.
     */
    public static CmdStatusV0 parseJson(String softVersion, String json) {
        if (TextUtils.isEmpty(json)) return null;
        CmdStatusV0 status = new CmdStatusV0();
        status.softVersion = softVersion;
        // This must be known before the op section is read, because it decides how the mode
        // packets are interpreted.
        boolean isColorMode = false;

        String stateJsonStr = AbsIotManagerV1.extractJsonObject(json, "state");
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "stateJsonStr = " + stateJsonStr);
        }
        // A null state (missing or unparseable) leaves on false, brightness 0 and color mode off,
        // so the mode packets are then parsed as a plain Mode.
        State state = JsonUtil.fromJson(stateJsonStr, State.class);
        if (state != null) {
            status.on = state.onOff == 1;
            status.brightness = state.brightness;
            isColorMode = state.mode == 11;
        }

        String opJsonStr = AbsIotManagerV1.extractJsonObject(json, "op");
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "opJsonStr = " + opJsonStr);
        }
        ResultPt resultPt = JsonUtil.fromJson(opJsonStr, ResultPt.class);
        if (resultPt != null) {
            List<String> timerList = resultPt.getTimerValue();
            if (timerList != null && !timerList.isEmpty()) {
                // Only the first timer packet is read; any further entries are ignored.
                byte[] originalBytes = Encode.decodeBytes(timerList.get(0));
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "parseJson() timer originalBytes = " + BleUtil.bytesToHex(originalBytes));
                }
                // Only a full 20-byte packet is accepted; extractPayload takes the payload part
                // that NewTimerV1 reads the timer slots from.
                if (originalBytes != null && originalBytes.length == 20) {
                    byte[] payloadBytes = BleUtil.extractPayload(originalBytes);
                    SparseArray<Timer> timers = NewTimerV1.parseBytes(payloadBytes);
                    if (timers.size() != 0) {
                        for (int i = 0; i < timers.size(); i++) {
                            // Keys map directly to fields. For example, a result with keys 1 and 3
                            // fills timer2 and timer4 and leaves timer1 and timer3 null.
                            int key = timers.keyAt(i);
                            Timer value = timers.valueAt(i);
                            if (key == 0) {
                                status.timer1 = value;
                            } else if (key == 1) {
                                status.timer2 = value;
                            } else if (key == 2) {
                                status.timer3 = value;
                            } else if (key == 3) {
                                status.timer4 = value;
                            }
                        }
                    }
                }
            }
            // Sleep and wakeup each read only their first packet, under the same 20-byte rule as
            // the timers.
            List<String> sleepList = resultPt.getSleepValue();
            if (sleepList != null && !sleepList.isEmpty()) {
                byte[] originalBytes = Encode.decodeBytes(sleepList.get(0));
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "parseJson() sleep originalBytes = " + BleUtil.bytesToHex(originalBytes));
                }
                if (originalBytes != null && originalBytes.length == 20) {
                    byte[] payloadBytes = BleUtil.extractPayload(originalBytes);
                    status.sleepInfo = SleepInfo.parseBytes(payloadBytes);
                }
            }
            List<String> wakeupList = resultPt.getWakeupValue();
            if (wakeupList != null && !wakeupList.isEmpty()) {
                byte[] originalBytes = Encode.decodeBytes(wakeupList.get(0));
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "parseJson() wakeup originalBytes = " + BleUtil.bytesToHex(originalBytes));
                }
                if (originalBytes != null && originalBytes.length == 20) {
                    byte[] payloadBytes = BleUtil.extractPayload(originalBytes);
                    status.wakeUpInfo = WakeUpInfo.parseBytes(payloadBytes);
                }
            }
            List<String> modeList = resultPt.getModeValue();
            if (modeList != null && !modeList.isEmpty()) {
                int size = modeList.size();
                // In color mode the first packet supplies the gradual level and the later packets
                // supply group colors, so status.mode holds only a SubModeColor and the same level
                // goes to status.gradual.
                if (isColorMode) {
                    SubModeColor subModeColor = new SubModeColor();
                    subModeColor.segmentColors = parseColorModeRgbSet(modeList);
                    int gradual = parseGradual(modeList);
                    subModeColor.level = gradual;
                    Mode tempMode = new Mode();
                    tempMode.subMode = subModeColor;
                    status.gradual = gradual;
                    status.mode = tempMode;
                } else {
                    // Otherwise only the last mode packet is parsed, the same position
                    // CmdPt.getModeBytes reads the mode packet from.
                    byte[] originalBytes = Encode.decodeBytes(modeList.get(size - 1));
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(TAG, "parseJson() modeValue originalBytes = " + BleUtil.bytesToHex(originalBytes));
                    }
                    if (originalBytes != null && originalBytes.length == 20) {
                        byte[] payloadBytes = BleUtil.extractPayload(originalBytes);
                        Mode mode = new Mode();
                        mode.parse(payloadBytes);
                        status.mode = mode;
                    }
                }
            }
        }

        return status;
    }

    /**
     * 首包为整体颜色指令，之后各包为分组颜色；首包第 2 字节为 0xA2 时首包即为分组颜色数据
     */
    public static SubModeColor parseBulbColorRgbSet(List<String> values) {
        // Always returns a non-null SubModeColor; a null or empty list returns it untouched.
        SubModeColor subModeColor = new SubModeColor();
        if (values == null || values.isEmpty()) return subModeColor;
        byte[] colorsByte = Encode.decodeBytes(values.get(0));
        boolean isMode = false;//首包是否即为颜色数据
        if (colorsByte != null && colorsByte.length == 20) {
            // -94 is 0xA2 as a signed Java byte.
            if (colorsByte[1] == -94) isMode = true;
            // This check is independent of the 0xA2 test. A first packet whose bytes start 51, 5,
            // 11 has bytes 3 to 5 read unsigned as R, G and B and stored as an ARGB int in color.
            if (colorsByte[0] == 51 && colorsByte[1] == 5 && colorsByte[2] == 11) {
                int colorR = BleUtil.unsignedByte(colorsByte[3]);
                int colorG = BleUtil.unsignedByte(colorsByte[4]);
                int colorB = BleUtil.unsignedByte(colorsByte[5]);
                int argb = UtilColor.rgbToArgb(colorR, colorG, colorB);
                subModeColor.color = argb;
            }
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseBulbColorRgbSet() firstBytesIsData = " + isMode + " ; firstOriginalBytes = " + BleUtil.bytesToHex(colorsByte));
        }
        int size = values.size();
        List<BulbGroupColor> list = new ArrayList<>();
        // The loop starts at 0 when the first packet is itself group data, otherwise at 1 to skip
        // the whole-color packet. Packets that do not decode to 20 bytes are left out, so group
        // indices in the result can be fewer than packets.
        for (int i = isMode ? 0 : 1; i < size; i++) {
            byte[] originalBytes = Encode.decodeBytes(values.get(i));
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "parseBulbColorRgbSet() group = " + i + " ; colorMode originalBytes = " + BleUtil.bytesToHex(originalBytes));
            }
            if (originalBytes != null && originalBytes.length == 20) {
                byte[] payloadBytes = BleUtil.extractPayload(originalBytes);
                BulbGroupColor bulbGroupColor = BulbGroupColor.parse(payloadBytes);
                list.add(bulbGroupColor);
            }
        }
        int[] segmentColors = null;
        if (!list.isEmpty()) {
            int groupSize = list.size();
            // Each group takes four slots starting at i*4. For example, 3 parsed groups give 12
            // entries, with group 2 at index 8. A group with fewer than four colors leaves its
            // remaining slots at 0.
            segmentColors = new int[groupSize * 4];
            for (int i = 0; i < groupSize; i++) {
                BulbGroupColor bulbGroupColor = list.get(i);
                int[] colorGroupArr = bulbGroupColor.colors;
                System.arraycopy(colorGroupArr, 0, segmentColors, i * 4, colorGroupArr.length);
            }
        }
        // segmentColors stays null when no group packet parsed.
        subModeColor.segmentColors = segmentColors;
        return subModeColor;
    }

    /**
     * 跳过首包，将其后各包的分组颜色（每组 4 个）拼接为一个数组
     */
    public static int[] parseColorModeRgbSet(List<String> values) {
        // Returns null for a null or empty list, and also when no packet after the first decodes
        // to 20 bytes, so callers get null rather than an empty array.
        if (values == null || values.isEmpty()) return null;
        int size = values.size();
        List<BulbGroupColor> list = new ArrayList<>();
        for (int i = 1; i < size; i++) {
            byte[] originalBytes = Encode.decodeBytes(values.get(i));
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "parseColorModeRgbSet() group = " + i + " ; colorMode originalBytes = " + BleUtil.bytesToHex(originalBytes));
            }
            if (originalBytes != null && originalBytes.length == 20) {
                byte[] payloadBytes = BleUtil.extractPayload(originalBytes);
                BulbGroupColor bulbGroupColor = BulbGroupColor.parse(payloadBytes);
                list.add(bulbGroupColor);
            }
        }
        if (!list.isEmpty()) {
            int groupSize = list.size();
            // Group i is copied to offset i*4; for example, 2 groups fill 8 slots, and a group
            // with fewer than four colors leaves zeros in its tail.
            int[] segmentColors = new int[groupSize * 4];
            for (int i = 0; i < groupSize; i++) {
                BulbGroupColor bulbGroupColor = list.get(i);
                int[] colorGroupArr = bulbGroupColor.colors;
                System.arraycopy(colorGroupArr, 0, segmentColors, i * 4, colorGroupArr.length);
            }
            return segmentColors;
        }
        return null;
    }

    /**
     * Reads only the first packet, which must be 20 bytes with byte 1 equal to 5 and byte 2 equal
     * to 11. Byte 3, read unsigned (0 to 255), is then the level, so a packet starting 51, 5, 11,
     * 200 gives 200. Every other case returns 0, so 0 also means not found.
     */
    public static int parseGradual(List<String> gradualList) {
        if (gradualList == null || gradualList.isEmpty()) {
            return 0;
        }
        byte[] originalBytes = Encode.decodeBytes(gradualList.get(0));
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseGradual() originalBytes = " + BleUtil.bytesToHex(originalBytes));
        }
        if (originalBytes != null && originalBytes.length == 20) {
            if (originalBytes[1] != 5) {
                return 0;
            }
            if (originalBytes[2] == 11) {
                return BleUtil.unsignedByte(originalBytes[3]);
            }
        }
        return 0;
    }

    /**
     * Shares the "status" name with CmdStatus, which is also the reply name IotCommDialog expects.
     */
    @Override
    public String getCmd() {
        return "status";
    }

    /**
     * Shape of the "state" JSON object: onOff 1 means on, and mode 11 selects color-mode parsing
     * in parseJson.
     */
    @Keep
    static class State {
        public int onOff;
        public int brightness;
        public int mode;
    }

}
