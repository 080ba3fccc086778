/*
 * Turns a device's cloud status JSON into a snapshot of power, brightness, current light mode, two
 * timer groups, wake-up and sleep settings. The static helpers turn lists of encoded frames into
 * color data. parseStatusJson reads power, brightness and a mode code from the "state" object. It
 * then reads lists of encoded frames from the "op" object and routes the mode frames by that code:
 * 11 goes to parseColorModeRgb and parseGradualTime, 21 to the V2 color and secondary parsers, and
 * any other code to Mode.parse on the last frame. Every frame parser follows one pattern: decode
 * each frame, keep only 20-byte results, parse the extracted payload into a group, and join the
 * group arrays into one flat array. parseSubModeColorV2 and both Skip parsers remove items from
 * the list they are given, so callers must pass a list they can afford to change.
 */
package com.lanronia.dreamcolorlightv1.iot;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2home.util.Encode;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.AbsIotManagerV1;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.dreamcolorlightv1.ble.BulbGroupColor;
import com.lanronia.dreamcolorlightv1.ble.BulbGroupColorV2;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.SubModeColor;
import com.lanronia.dreamcolorlightv1.ble.SubModeColorV2;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Instances are built only by parseStatusJson here; any field whose frames are missing or
 * malformed keeps its default.
 */
public class CmdStatusV0 {
    private static final String LINK_TAG = "CmdStatusV0";

    public String deviceId;

    public boolean powerOn;
    public int brightness;
    /**
     * 当前灯光模式
     */
    public Mode mode;

    /**
     * These start as fresh objects rather than null, and parseStatusJson replaces one only when a
     * matching frame decodes to 20 bytes.
     */
    public TimerInfo timerInfoGroup0 = new TimerInfo();
    public TimerInfo timerInfoGroup1 = new TimerInfo();
    public WakeUpInfo wakeUpInfo = new WakeUpInfo();
    public SleepInfo sleepInfo = new SleepInfo();

    /**
     * Set only in the color and scene branches of parseStatusJson, from byte 3 of the first mode
     * frame; otherwise it stays 0.
     */
    public int gradualTime;

    public String wifiSoftVersion;
    public String wifiHardVersion;

    /**
     * The decoded bytes are read without a null or length check, so the frame must decode to at
     * least three bytes.
     */
    public static boolean isColorModeFrame(String frame) {
        byte[] originalBytes = Encode.decodeBytes(frame);
        // 判断是否为colorMode frame
        if (originalBytes[0] == (byte)0x33 && originalBytes[1] == (byte)0x05 && originalBytes[2] == (byte)0x0B) {
            return true;
        }
        return false;
    }

    /**
     * Shares the 33 05 prefix with isColorModeFrame; only the third byte (0x15 here, 0x0B there)
     * tells scene and color frames apart.
     */
    public static boolean isSceneModeFrame(String frame) {
        byte[] originalBytes = Encode.decodeBytes(frame);
        // 判断是否为sceneMode frame
        if (originalBytes[0] == (byte)0x33 && originalBytes[1] == (byte)0x05 && originalBytes[2] == (byte)0x15) {
            return true;
        }
        return false;
    }

    /**
     * Only the first two bytes are compared, so the frame must decode to at least two bytes.
     */
    public static boolean isTimerFrame(String frame) {
        byte[] originalBytes = Encode.decodeBytes(frame);
        return originalBytes[0] == (byte)0xAA && originalBytes[1] == (byte)0xA5;
    }

    /**
     * Frame 0 is treated as a header and skipped, unless its byte 1 is 0xA2; then it is already
     * color data and parsing starts at index 0. A 33 05 0B header also supplies one RGB color from
     * bytes 3 to 5. A null or empty list yields a SubModeColor with colors left unset.
     */
    public static SubModeColor parseSubModeColor(List<String> frameList) {
        SubModeColor subMode = new SubModeColor();
        if (frameList == null || frameList.isEmpty()) {
            return subMode;
        }

        // 解析TypeBytes
        boolean firstBytesIsData = false;
        byte[] firstOriginalBytes = Encode.decodeBytes(frameList.get(0));
        // Start index of the data loop: 1 skips the header frame, 0 keeps it.
        int typeBytesCount = 1;
        if (firstOriginalBytes != null && firstOriginalBytes.length == 20) {
            if (firstOriginalBytes[1] == (byte)0xA2) {
                // 第一个block即为颜色数据
                firstBytesIsData = true;
                typeBytesCount = 0;
            }
            // 判断是否为colorMode frame
            if (firstOriginalBytes[0] == (byte)0x33 && firstOriginalBytes[1] == (byte)0x05 && firstOriginalBytes[2] == (byte)0x0B) {
                // 解析出此模式下的颜色值
                int red = BleUtil.unsignedByte(firstOriginalBytes[3]);
                int green = BleUtil.unsignedByte(firstOriginalBytes[4]);
                int blue = BleUtil.unsignedByte(firstOriginalBytes[5]);
                subMode.color = UtilColor.rgbToArgb(red, green, blue);
            }
        }
        if (LogInfra.openLog()){
            LogInfra.Log.i(LINK_TAG, "parseBulbColorRgbSet() firstBytesIsData = " + firstBytesIsData + " ; firstOriginalBytes = " + BleUtil.bytesToHex(firstOriginalBytes));
        }

        int groupCount = frameList.size();
        List<BulbGroupColor> bulbGroupColorList = new ArrayList<>();
        // Frames that do not decode to exactly 20 bytes are dropped silently, so a group's
        // position in the output can be lower than its position in frameList.
        for (int i = typeBytesCount; i < groupCount; i++) {
            byte[] originalBytes = Encode.decodeBytes(frameList.get(i));
            if (LogInfra.openLog()){
                LogInfra.Log.i(LINK_TAG, "parseBulbColorRgbSet() group = " + i + " ; colorMode originalBytes = " + BleUtil.bytesToHex(originalBytes));
            }
            if (originalBytes != null && originalBytes.length == 20) {
                byte[] payloadBytes = BleUtil.extractPayload(originalBytes);
                BulbGroupColor bulbGroupColor = BulbGroupColor.parse(payloadBytes);
                bulbGroupColorList.add(bulbGroupColor);
            }
        }
        int[] colors = null;
        if (!bulbGroupColorList.isEmpty()){
            // Each BulbGroupColor fills a block of four slots, and group i starts at i * 4. For
            // example, three groups give 12 slots, and group 2 fills slots 8 to 11. A group with
            // fewer than four colors leaves its trailing slots at 0.
            colors = new int[bulbGroupColorList.size() * 4];
            for (int i = 0; i < bulbGroupColorList.size(); i++) {
                BulbGroupColor bulbGroupColor = bulbGroupColorList.get(i);
                int[] groupColors = bulbGroupColor.colors;
                System.arraycopy(groupColors, 0, colors, i * 4, groupColors.length);
            }
        }
        // Stays null when no frame after the header decoded to 20 bytes.
        subMode.colors = colors;
        return subMode;
    }

    /**
     * Removes frame 0 from the caller's list as the header, so the list afterwards holds only data
     * frames. Header byte 3 picks the case. With 1, bytes 4 to 6 give a single RGB color and the
     * data frames are still parsed. With 2, byte 4 is stored as variant and the method returns
     * without reading any data frame. Any other value ignores the header.
     */
    public static SubModeColorV2 parseSubModeColorV2(List<String> framesRemovedData) {
        SubModeColorV2 subMode = new SubModeColorV2();
        if (framesRemovedData == null || framesRemovedData.isEmpty()) {
            return subMode;
        }
        // 解析TypeBytes
        byte[] firstOriginalBytes = Encode.decodeBytes(framesRemovedData.remove(0));
        // Header bytes 3 to 6 are read with only a null check, so the header must decode to at
        // least seven bytes.
        if (firstOriginalBytes != null && firstOriginalBytes[3] == 1) {
            int red = BleUtil.unsignedByte(firstOriginalBytes[4]);
            int green = BleUtil.unsignedByte(firstOriginalBytes[5]);
            int blue = BleUtil.unsignedByte(firstOriginalBytes[6]);
            subMode.color = UtilColor.rgbToArgb(red, green, blue);
        }else if (firstOriginalBytes != null && firstOriginalBytes[3] == 2) {
            subMode.variant = BleUtil.unsignedByte(firstOriginalBytes[4]);
            return subMode;
        }


        // The header is already gone, so the loop starts at 0, unlike parseColorModeRgb, which
        // skips index 1's predecessor by starting at 1.
        int groupCount = framesRemovedData.size();
        List<BulbGroupColorV2> bulbGroupColorList = new ArrayList<>();
        for (int i = 0 ; i < groupCount; i++) {
            byte[] originalBytes = Encode.decodeBytes(framesRemovedData.get(i));
            if (LogInfra.openLog()){
                LogInfra.Log.i(LINK_TAG, "parseBulbColorRgbSet() group = " + i + " ; colorMode originalBytes = " + BleUtil.bytesToHex(originalBytes));
            }
            if (originalBytes != null && originalBytes.length == 20) {
                byte[] payloadBytes = BleUtil.extractPayload(originalBytes);
                BulbGroupColorV2 bulbGroupColor = BulbGroupColorV2.parse(payloadBytes);
                bulbGroupColorList.add(bulbGroupColor);
            }
        }

        int[] brightness = null;
        int[] colors = null;
        if (!bulbGroupColorList.isEmpty()) {
            // V2 groups hold three entries each, and colors and brightness share the same layout
            // at offset i * 3. For example, two groups give six slots in each array, and group 1
            // fills slots 3 to 5.
            colors = new int[bulbGroupColorList.size() * 3];
            brightness = new int[bulbGroupColorList.size() * 3];
            for (int i = 0; i < bulbGroupColorList.size(); i++) {

                BulbGroupColorV2 bulbGroupColor = bulbGroupColorList.get(i);
                int[] groupColors = bulbGroupColor.colors;
                int[] groupBrightness = bulbGroupColor.brightness;

                System.arraycopy(groupColors, 0, colors, i * 3, groupColors.length);
                System.arraycopy(groupBrightness, 0, brightness, i * 3, groupBrightness.length);
            }
        }

        subMode.colors = colors;
        subMode.brightness = brightness;

        return subMode;
    }

    /**
     * Always skips frame 0 as the header and leaves the list unchanged. It returns null for a null
     * or empty list, or when no later frame decodes to 20 bytes.
     */
    public static int[] parseColorModeRgb(List<String> frameList) {
        int[] colors = null;
        if (frameList == null || frameList.isEmpty()) {
            return colors;
        }
        int groupCount = frameList.size();
        List<BulbGroupColor> bulbGroupColorList = new ArrayList<>();
        for (int i = 1; i < groupCount; i++) {
            byte[] originalBytes = Encode.decodeBytes(frameList.get(i));
            if (LogInfra.openLog()){
                LogInfra.Log.i(LINK_TAG, "parseColorModeRgbSet() group = " + i + " ; colorMode originalBytes = " + BleUtil.bytesToHex(originalBytes));
            }
            if (originalBytes != null && originalBytes.length == 20) {
                byte[] payloadBytes = BleUtil.extractPayload(originalBytes);
                BulbGroupColor bulbGroupColor = BulbGroupColor.parse(payloadBytes);
                bulbGroupColorList.add(bulbGroupColor);
            }
        }
        if (!bulbGroupColorList.isEmpty()){
            colors = new int[bulbGroupColorList.size() * 4];
            for (int i = 0; i < bulbGroupColorList.size(); i++) {
                BulbGroupColor bulbGroupColor = bulbGroupColorList.get(i);
                int[] groupColors = bulbGroupColor.colors;
                System.arraycopy(groupColors, 0, colors, i * 4, groupColors.length);
            }
        }
        return colors;
    }

    /**
     * Builds only the brightness half of the V2 groups, with three slots per group after skipping
     * frame 0. In the scene branch it runs on the same list as parseColorModeRgbV2, so each frame
     * is decoded and parsed twice.
     */
    public static int[] parseColorModeSecondary(List<String> frameList) {
        int[] brightness = null;
        if (frameList == null || frameList.isEmpty()) {
            return brightness;
        }
        int groupCount = frameList.size();
        List<BulbGroupColorV2> bulbGroupColorList = new ArrayList<>();
        for (int i = 1; i < groupCount; i++) {
            byte[] originalBytes = Encode.decodeBytes(frameList.get(i));
            if (originalBytes != null && originalBytes.length == 20) {
                byte[] payloadBytes = BleUtil.extractPayload(originalBytes);
                BulbGroupColorV2 bulbGroupColor = BulbGroupColorV2.parse(payloadBytes);
                bulbGroupColorList.add(bulbGroupColor);
            }
        }
        if (!bulbGroupColorList.isEmpty()){
            brightness = new int[bulbGroupColorList.size() * 3];
            for (int i = 0; i < bulbGroupColorList.size(); i++) {
                BulbGroupColorV2 bulbGroupColor = bulbGroupColorList.get(i);
                int[] groupBrightness = bulbGroupColor.brightness;
                System.arraycopy(groupBrightness, 0, brightness, i * 3, groupBrightness.length);
            }
        }
        return brightness;
    }

    /**
     * The colors half of the V2 groups uses the same three-slot layout and header skip as
     * parseColorModeSecondary, so both arrays line up group by group.
     */
    public static int[] parseColorModeRgbV2(List<String> frameList) {
        int[] colors = null;
        if (frameList == null || frameList.isEmpty()) {
            return colors;
        }
        int groupCount = frameList.size();
        List<BulbGroupColorV2> bulbGroupColorList = new ArrayList<>();
        for (int i = 1; i < groupCount; i++) {
            byte[] originalBytes = Encode.decodeBytes(frameList.get(i));
            if (LogInfra.openLog()){
                LogInfra.Log.i(LINK_TAG, "parseColorModeRgbSet() group = " + i + " ; colorMode originalBytes = " + BleUtil.bytesToHex(originalBytes));
            }
            if (originalBytes != null && originalBytes.length == 20) {
                byte[] payloadBytes = BleUtil.extractPayload(originalBytes);
                BulbGroupColorV2 bulbGroupColor = BulbGroupColorV2.parse(payloadBytes);
                bulbGroupColorList.add(bulbGroupColor);
            }
        }
        if (!bulbGroupColorList.isEmpty()){
            colors = new int[bulbGroupColorList.size() * 3];
            for (int i = 0; i < bulbGroupColorList.size(); i++) {
                BulbGroupColorV2 bulbGroupColor = bulbGroupColorList.get(i);
                int[] groupColors = bulbGroupColor.colors;
                System.arraycopy(groupColors, 0, colors, i * 3, groupColors.length);
            }
        }
        return colors;
    }

    /**
     * Unlike parseSubModeColorV2, this removes every 33 05 15 frame from the caller's list,
     * wherever it appears, and reads no single color or variant. Frames that decode to null are
     * kept and then dropped by the 20-byte check below.
     */
    public static SubModeColorV2 parseSubModeColorV2Skip(List<String> tmpFrames) {
        SubModeColorV2 subMode = new SubModeColorV2();
        if (tmpFrames == null || tmpFrames.isEmpty()) {
            return subMode;
        }

        // 去掉 33 05 15 的数据
        Iterator<String> it = tmpFrames.iterator();
        while(it.hasNext()){
            String frame = it.next();
            byte[] bytes = Encode.decodeBytes(frame);
            // 判断是否为sceneMode frame
            if (bytes != null && bytes[0] == (byte)0x33 && bytes[1] == (byte)0x05 && bytes[2] == (byte)0x15) {
                it.remove();
            }
        }

        // Read after the removals, so the count covers only the frames that remain.
        int groupCount = tmpFrames.size();
        List<BulbGroupColorV2> bulbGroupColorList = new ArrayList<>();
        for (int i = 0 ; i < groupCount; i++) {
            byte[] originalBytes = Encode.decodeBytes(tmpFrames.get(i));
            if (LogInfra.openLog()){
                LogInfra.Log.i(LINK_TAG, "parseBulbColorRgbSet() group = " + i + " ; colorMode originalBytes = " + BleUtil.bytesToHex(originalBytes));
            }
            if (originalBytes != null && originalBytes.length == 20) {
                byte[] payloadBytes = BleUtil.extractPayload(originalBytes);
                BulbGroupColorV2 bulbGroupColor = BulbGroupColorV2.parse(payloadBytes);
                bulbGroupColorList.add(bulbGroupColor);
            }
        }

        int[] brightness = null;
        int[] colors = null;
        if (!bulbGroupColorList.isEmpty()) {
            colors = new int[bulbGroupColorList.size() * 3];
            brightness = new int[bulbGroupColorList.size() * 3];
            for (int i = 0; i < bulbGroupColorList.size(); i++) {

                BulbGroupColorV2 bulbGroupColor = bulbGroupColorList.get(i);
                int[] groupColors = bulbGroupColor.colors;
                int[] groupBrightness = bulbGroupColor.brightness;

                System.arraycopy(groupColors, 0, colors, i * 3, groupColors.length);
                System.arraycopy(groupBrightness, 0, brightness, i * 3, groupBrightness.length);
            }
        }

        subMode.colors = colors;
        subMode.brightness = brightness;

        return subMode;
    }

    /**
     * Removes every 33 05 0B frame from the caller's list, then parses all the rest with four
     * color slots per group. No null check is made before indexing here, so each frame must decode
     * to at least three bytes.
     */
    public static SubModeColor parseSubModeColorSkip(List<String> tmpFrames) {
        SubModeColor subMode = new SubModeColor();
        if (tmpFrames == null || tmpFrames.isEmpty()) {
            return subMode;
        }

        // 去掉 33 05 0B 的数据
        Iterator<String> it = tmpFrames.iterator();
        while(it.hasNext()){
            String frame = it.next();
            byte[] ori = Encode.decodeBytes(frame);
            // 判断是否为colorMode frame
            if (ori[0] == (byte)0x33 && ori[1] == (byte)0x05 && ori[2] == (byte)0x0B) {
                it.remove();
            }
        }

        int groupCount = tmpFrames.size();
        List<BulbGroupColor> bulbGroupColorList = new ArrayList<>();
        for (int i = 0; i < groupCount; i++) {
            byte[] originalBytes = Encode.decodeBytes(tmpFrames.get(i));
            if (LogInfra.openLog()){
                LogInfra.Log.i(LINK_TAG, "parseBulbColorRgbSet() group = " + i + " ; colorMode originalBytes = " + BleUtil.bytesToHex(originalBytes));
            }
            if (originalBytes != null && originalBytes.length == 20) {
                byte[] payloadBytes = BleUtil.extractPayload(originalBytes);
                BulbGroupColor bulbGroupColor = BulbGroupColor.parse(payloadBytes);
                bulbGroupColorList.add(bulbGroupColor);
            }
        }
        int[] colors = null;
        if (!bulbGroupColorList.isEmpty()){
            colors = new int[bulbGroupColorList.size() * 4];
            for (int i = 0; i < bulbGroupColorList.size(); i++) {
                BulbGroupColor bulbGroupColor = bulbGroupColorList.get(i);
                int[] groupColors = bulbGroupColor.colors;
                System.arraycopy(groupColors, 0, colors, i * 4, groupColors.length);
            }
        }
        subMode.colors = colors;
        return subMode;
    }

    /**
     * Reads only frame 0, and byte 0 is not checked. Byte 3 is read unsigned, so the result is 0
     * to 255; for example, 0xFF gives 255. The result is 0 for a null or empty list, or when the
     * frame is not a 20-byte xx 05 0B or xx 05 15 frame.
     */
    public static int parseGradualTime(List<String> frames){
        int gradualTime = 0;
        if (frames == null || frames.isEmpty()) {
            return gradualTime;
        }

        //解析渐变时间
        byte[] originalBytes = Encode.decodeBytes(frames.get(0));
        if (LogInfra.openLog()){
            LogInfra.Log.i(LINK_TAG, "parseGradual() originalBytes = " + BleUtil.bytesToHex(originalBytes));
        }
        if (originalBytes != null && originalBytes.length == 20 && originalBytes[1] == (byte)0x05 && (originalBytes[2] == (byte)0x0B || originalBytes[2] == (byte)0x15)){
            gradualTime = BleUtil.unsignedByte(originalBytes[3]);
        }
        return gradualTime;
    }

    /**
     * Returns null only for a null or empty JSON string. Otherwise it always returns a status,
     * even when neither "state" nor "op" parses.
     */
    public static CmdStatusV0 parseStatusJson(String deviceId, String statusJson) {
        if (TextUtils.isEmpty(statusJson)) {
            return null;
        }
        CmdStatusV0 status = new CmdStatusV0();
        status.deviceId = deviceId;
        // 开关状态、亮度、模式
        String stateJsonStr = AbsIotManagerV1.extractJsonObject(statusJson, "state");
        if (LogInfra.openLog()){
            LogInfra.Log.i(LINK_TAG, "stateJsonStr = " + stateJsonStr);
        }
        boolean isSceneMode = false;
        boolean isColorMode = false;
        // If "state" does not parse, both mode flags stay false, so any mode frames fall through
        // to the last-frame branch.
        State state = JsonUtil.fromJson(stateJsonStr, State.class);
        if (state != null) {
            status.powerOn = (state.onOff == 1);
            status.brightness = state.brightness;
            // The two codes are exclusive; any other value leaves both flags false.
            isColorMode = (state.mode == 11);
            isSceneMode = (state.mode == 21);
            status.wifiSoftVersion = state.wifiSoftVersion;
            status.wifiHardVersion = state.wifiHardVersion;
        }

        // 解析其他信息
        String opJsonStr = AbsIotManagerV1.extractJsonObject(statusJson, "op");
        if (LogInfra.openLog()){
            LogInfra.Log.i(LINK_TAG, "opJsonStr = " + opJsonStr);
        }
        ResultPt resultPt = JsonUtil.fromJson(opJsonStr, ResultPt.class);
        if (resultPt != null) {
            // 解析定时信息
            List<String> timerValueList = resultPt.getTimerValue();
            if (timerValueList != null && !timerValueList.isEmpty()) {
                // Byte 5 of each timer payload picks the slot: 0 goes to group 0 and any other
                // value to group 1. A later frame for the same slot overwrites an earlier one.
                for (String originalStr : timerValueList) {
                    byte[] originalBytes = Encode.decodeBytes(originalStr);
                    if (LogInfra.openLog()){
                        LogInfra.Log.i(LINK_TAG, "parseJson() timer originalBytes = " + BleUtil.bytesToHex(originalBytes));
                    }
                    if (originalBytes != null && originalBytes.length == 20) {
                        byte[] payloadBytes = BleUtil.extractPayload(originalBytes);
                        // Byte 5 is read directly, so the extracted payload must have at least six
                        // bytes.
                        int timerGroup = BleUtil.unsignedByte(payloadBytes[5]);
                        if (LogInfra.openLog()){
                            LogInfra.Log.i(LINK_TAG, "parseJson() time group = " + timerGroup);
                        }
                        TimerInfo timerInfo = TimerInfo.parseBytes(payloadBytes);
                        if (timerGroup == 0){
                            status.timerInfoGroup0 = timerInfo;
                        } else {
                            status.timerInfoGroup1 = timerInfo;
                        }
                    }
                }
            }

            // 解析夜灯信息
            List<String> sleepValueList = resultPt.getSleepValue();
            if (sleepValueList != null && !sleepValueList.isEmpty()) {
                // Only the first sleep frame is used; any others in the list are ignored.
                byte[] originalBytes = Encode.decodeBytes(sleepValueList.get(0));
                if (LogInfra.openLog()){
                    LogInfra.Log.i(LINK_TAG, "parseJson() sleep originalBytes = " + BleUtil.bytesToHex(originalBytes));
                }
                if (originalBytes != null && originalBytes.length == 20) {
                    byte[] payloadBytes = BleUtil.extractPayload(originalBytes);
                    status.sleepInfo = SleepInfo.parseBytes(payloadBytes);
                }
            }

            // 解析唤醒信息
            List<String> wakeupValueList = resultPt.getWakeupValue();
            if (wakeupValueList != null && !wakeupValueList.isEmpty()) {
                // As with sleep, only the first wake-up frame is read.
                byte[] originalBytes = Encode.decodeBytes(wakeupValueList.get(0));
                if (LogInfra.openLog()){
                    LogInfra.Log.i(LINK_TAG, "parseJson() wakeup originalBytes = " + BleUtil.bytesToHex(originalBytes));
                }
                if (originalBytes != null && originalBytes.length == 20) {
                    byte[] payloadBytes = BleUtil.extractPayload(originalBytes);
                    status.wakeUpInfo = WakeUpInfo.parseBytes(payloadBytes);
                }
            }

            // 提取并解析 modeValue 信息
            List<String> modeValueList = resultPt.getModeValue();
            if (modeValueList != null && !modeValueList.isEmpty()) {
                // Used only by the fallback branch to pick the last frame.
                int modeValueLen = modeValueList.size();
                if (isColorMode) {
                    SubModeColor colorMode = new SubModeColor();
                    // The full list is passed to both calls. parseColorModeRgb skips frame 0,
                    // while parseGradualTime reads it, so frame 0 is the header that carries the
                    // gradual time.
                    colorMode.colors = parseColorModeRgb(modeValueList);
                    int gradualTime = parseGradualTime(modeValueList);
                    colorMode.mode = gradualTime;
                    Mode mode = new Mode();
                    mode.subMode = colorMode;

                    // The same gradual time is stored both in the sub-mode's mode field and on the
                    // status.
                    status.gradualTime = gradualTime;
                    status.mode = mode;
                } else if (isSceneMode) {
                    SubModeColorV2 bulbSceneModeSet = new SubModeColorV2();
                    // Colors and brightness come from the same V2 groups, so slot k of each array
                    // describes the same position.
                    bulbSceneModeSet.colors = parseColorModeRgbV2(modeValueList);

                    int gradualTime = parseGradualTime(modeValueList);
                    bulbSceneModeSet.mode = gradualTime;

                    bulbSceneModeSet.brightness = parseColorModeSecondary(modeValueList);

                    Mode mode = new Mode();
                    mode.subMode = bulbSceneModeSet;

                    status.gradualTime = gradualTime;
                    status.mode = mode;
                } else {
                    // 取最后一帧解析模式
                    byte[] modeOriginalBytes = Encode.decodeBytes(modeValueList.get(modeValueLen - 1));

                    if (LogInfra.openLog()){
                        LogInfra.Log.i(LINK_TAG, "parseJson() modeValue originalBytes = " + BleUtil.bytesToHex(modeOriginalBytes));
                    }
                    if (modeOriginalBytes != null && modeOriginalBytes.length == 20) {
                        byte[] payloadBytes = BleUtil.extractPayload(modeOriginalBytes);
                        Mode mode = new Mode();
                        mode.parse(payloadBytes);
                        status.mode = mode;
                    }
                }
            }
        }
        return status;
    }

    @Keep
    static class State {
        public int onOff;
        public int brightness;
        public int mode;
        public String wifiSoftVersion;
        public String wifiHardVersion;
    }

}
