/*
 * Decodes a device status message into power, brightness, string count, mode, four timers, and
 * sleep and wake-up settings. parseState reads the "state" JSON object first, because its mode
 * value decides how the mode frames under "op" are read. It then maps "op" onto ResultPt and
 * decodes the timer, sleep, wake-up and mode lists. A frame is used only if it decodes to exactly
 * 20 bytes, and BleUtil.extractPayload cuts out the part the parsers read. The two static rgb-set
 * helpers merge group-color frames into one flat int array with four slots per frame.
 */
package com.lanronia.bulblightstringv1.iot;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Keep;

import com.lanronia.base2home.util.Encode;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.AbsIotManagerV1;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.bulblightstringv1.ble.BulbGroupColor;
import com.lanronia.bulblightstringv1.ble.Mode;
import com.lanronia.bulblightstringv1.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CmdStatusV0 {


    /**
     * Builds a SubModeColor from a list of encoded frames; null or empty input returns a
     * SubModeColor with no fields set here.
     */
    public static SubModeColor parseBulbColorRgbSet(List<String> value) {
        SubModeColor subModeColor = new SubModeColor();
        if (value == null || value.isEmpty()) {
            return subModeColor;
        }
        String base64Str = value.get(0);
        byte[] bytes = Encode.decodeBytes(base64Str);
        boolean firstBytesIsData = false;
        // A 20-byte first frame whose second byte is 0xA2 is itself group-color data, so the group
        // loop starts at index 0 instead of 1.
        if (bytes != null && bytes.length == 20 && bytes[1] == (byte) 0xA2) {
            firstBytesIsData = true;
        }
        // A first frame starting 0x33, 0x05, 0x0B carries one color in bytes 3 to 5, read unsigned
        // and packed by rgbToArgb; bytes FF 80 00 give red 255, green 128, blue 0. This case and
        // the 0xA2 case cannot both hold, since byte 1 differs.
        if (bytes != null && bytes.length == 20 && bytes[0] == 0x33 && bytes[1] == 0X05 && bytes[2] == 0X0B) {
            int red = BleUtil.unsignedByte(bytes[3]);
            int green = BleUtil.unsignedByte(bytes[4]);
            int blue = BleUtil.unsignedByte(bytes[5]);
            int rgb = UtilColor.rgbToArgb(red, green, blue);
            subModeColor.rgb = rgb;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("CmdStatusV0", "parseBulbColorRgbSet() firstBytesIsData = " + firstBytesIsData + " ; firstOriginalBytes = " + BleUtil.bytesToHex(bytes));
        }

        // With a header frame first and three frames in all, offset 1 means frames 1 and 2 are
        // parsed as groups.
        int offsetGroup = firstBytesIsData ? 0 : 1;
        int[] bulbColorRgbSetData = null;
        int n = value.size();
        List<BulbGroupColor> groupColors = new ArrayList<>();
        for (int group = offsetGroup; group < n; group++) {
            String base64 = value.get(group);
            byte[] originalBytes = Encode.decodeBytes(base64);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("CmdStatusV0", "parseBulbColorRgbSet() group = " + group + " ; colorMode originalBytes = " + BleUtil.bytesToHex(originalBytes));
            }
            // A frame that fails to decode or is not 20 bytes is dropped, so later groups move
            // down and leave no gap in the result.
            if (originalBytes != null && originalBytes.length == 20) {
                byte[] payload = BleUtil.extractPayload(originalBytes);
                BulbGroupColor bulbGroupColor = BulbGroupColor.parse(payload);
                groupColors.add(bulbGroupColor);
            }
        }
        if (!groupColors.isEmpty()) {
            // Each group takes four slots starting at i * 4, so two groups give an 8-int array
            // with the second group at indices 4 to 7; a group with fewer colors leaves zeros in
            // its unused slots.
            bulbColorRgbSetData = new int[groupColors.size() * 4];
            for (int i = 0, len = groupColors.size(); i < len; i++) {
                BulbGroupColor bulbGroupColor = groupColors.get(i);
                System.arraycopy(bulbGroupColor.colors, 0, bulbColorRgbSetData, i * 4, bulbGroupColor.colors.length);
            }
        }
        // Stays null when no frame parsed, so callers get null rather than an empty array.
        subModeColor.rgbSet = bulbColorRgbSetData;
        return subModeColor;
    }

    /**
     * Uses the same group merge as parseBulbColorRgbSet but returns only the flat array, which is
     * null for null or empty input or when no frame is 20 bytes.
     */
    public static int[] parseColorModeRgbSet(List<String> value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        int[] colorModeRgbSetData = null;
        int n = value.size();
        List<BulbGroupColor> groupColors = new ArrayList<>();
        // Index 0 is always skipped, so a one-element list also yields null.
        for (int group = 1; group < n; group++) {
            String base64 = value.get(group);
            byte[] originalBytes = Encode.decodeBytes(base64);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("CmdStatusV0", "parseColorModeRgbSet() group = " + group + " ; colorMode originalBytes = " + BleUtil.bytesToHex(originalBytes));
            }
            if (originalBytes != null && originalBytes.length == 20) {
                byte[] payload = BleUtil.extractPayload(originalBytes);
                BulbGroupColor bulbGroupColor = BulbGroupColor.parse(payload);
                groupColors.add(bulbGroupColor);
            }
        }
        if (!groupColors.isEmpty()) {
            colorModeRgbSetData = new int[groupColors.size() * 4];
            for (int i = 0, len = groupColors.size(); i < len; i++) {
                BulbGroupColor bulbGroupColor = groupColors.get(i);
                System.arraycopy(bulbGroupColor.colors, 0, colorModeRgbSetData, i * 4, bulbGroupColor.colors.length);
            }
        }
        return colorModeRgbSetData;
    }


    @Keep
    static class State {
        /**
         * parseState treats 1 as on and any other value as off.
         */
        public int onOff;
        public int brightness;
        public int stringNum;
        /**
         * parseState reads 0x0B here as color mode.
         */
        public int mode;

    }

    /** The soft version that the status message came with. */
    public String versionSoft;
    /**
     * Filled by parseState; mode stays null when no usable mode frame arrives.
     */
    public boolean onOff;
    public int brightness;
    public int stringNum;
    public Mode mode;
    /**
     * Each timer, wakeUp and sleep starts as a default object and is replaced only when a matching
     * 20-byte frame parses.
     */
    public Timer timer0 = new Timer();
    public Timer timer1 = new Timer();
    public Timer timer2 = new Timer();
    public Timer timer3 = new Timer();
    public WakeUpInfo wakeUp = new WakeUpInfo();
    public SleepInfo sleep = new SleepInfo();

    /**
     * Returns null only for null or empty msg; otherwise it returns a status whose fields keep
     * their defaults for any part that is missing or cannot be parsed.
     */
    public static CmdStatusV0 parseState(String versionSoft, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return null;
        }
        CmdStatusV0 status = new CmdStatusV0();
        status.versionSoft = versionSoft;
        // Set in the state block and read in the mode block below, so the state block must run
        // first.
        boolean colorMode = false;
        {
            String jsonState = AbsIotManagerV1.extractJsonObject(msg, "state");
            if (LogInfra.openLog()) {
                LogInfra.Log.i("CmdStatusV0", "stateJsonStr = " + jsonState);
            }
            State state = JsonUtil.fromJson(jsonState, State.class);
            if (state != null) {
                status.onOff = state.onOff == 1;
                status.brightness = state.brightness;
                status.stringNum = state.stringNum;
                // Mode 0x0B switches mode parsing below to the multi-frame rgb-set path.
                colorMode = state.mode == 0X0B;
            }
        }

        {
            String jsonOp = AbsIotManagerV1.extractJsonObject(msg, "op");
            if (LogInfra.openLog()) {
                LogInfra.Log.i("CmdStatusV0", "opJsonStr = " + jsonOp);
            }
            ResultPt ptStatus = JsonUtil.fromJson(jsonOp, ResultPt.class);
            if (ptStatus != null) {
                // Each do-while(true) runs once and uses break as an early exit, so a missing list
                // in one block does not skip the next one.
                do {
                    List<String> timerValue = ptStatus.getTimerValue();
                    if (timerValue == null || timerValue.isEmpty()) {
                        break;
                    }
                    String base64Str = timerValue.get(0);
                    byte[] bytes = Encode.decodeBytes(base64Str);
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("CmdStatusV0", "parseJson() timer originalBytes = " + BleUtil.bytesToHex(bytes));
                    }
                    // Only the first timer frame is read; its payload can describe several timers
                    // keyed by index.
                    if (bytes != null && bytes.length == 20) {
                        byte[] timerPayload = BleUtil.extractPayload(bytes);
                        SparseArray<Timer> timerArray = NewTimerV1.parseBytes(timerPayload);
                        if (timerArray.size() != 0) {
                            for (int i = 0; i < timerArray.size(); i++) {
                                // Keys 0 to 3 go to timer0 to timer3, other keys are ignored, and
                                // a key absent from the array keeps its default Timer.
                                int time_ver = timerArray.keyAt(i);
                                Timer item = timerArray.valueAt(i);
                                if (time_ver == 0) {
                                    status.timer0 = item;
                                } else if (time_ver == 1) {
                                    status.timer1 = item;
                                } else if (time_ver == 2) {
                                    status.timer2 = item;
                                } else if (time_ver == 3) {
                                    status.timer3 = item;
                                }
                            }
                        }
                    }
                    break;
                } while (true);
                do {
                    List<String> sleepValue = ptStatus.getSleepValue();
                    if (sleepValue == null || sleepValue.isEmpty()) {
                        break;
                    }
                    String base64Str = sleepValue.get(0);
                    byte[] bytes = Encode.decodeBytes(base64Str);
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("CmdStatusV0", "parseJson() sleep originalBytes = " + BleUtil.bytesToHex(bytes));
                    }
                    if (bytes != null && bytes.length == 20) {
                        byte[] sleepPayload = BleUtil.extractPayload(bytes);
                        // Replaced only on a 20-byte frame; otherwise the default SleepInfo
                        // remains.
                        status.sleep = SleepInfo.parseBytes(sleepPayload);
                    }
                    break;
                } while (true);
                do {
                    List<String> wakeupValue = ptStatus.getWakeupValue();
                    if (wakeupValue == null || wakeupValue.isEmpty()) {
                        break;
                    }
                    String base64Str = wakeupValue.get(0);
                    byte[] bytes = Encode.decodeBytes(base64Str);
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("CmdStatusV0", "parseJson() wakeup originalBytes = " + BleUtil.bytesToHex(bytes));
                    }
                    if (bytes != null && bytes.length == 20) {
                        byte[] wakeupPayload = BleUtil.extractPayload(bytes);
                        WakeUpInfo wakeUpInfo = WakeUpInfo.parseBytes(wakeupPayload);
                        status.wakeUp = wakeUpInfo;
                    }
                    break;
                } while (true);


                do {
                    List<String> modeValue = ptStatus.getModeValue();
                    if (modeValue == null || modeValue.isEmpty()) {
                        break;
                    }
                    // Color mode reads the group frames after the first one, while any other mode
                    // decodes only the first frame with Mode.parse.
                    if (colorMode) {
                        Mode mode = new Mode();
                        SubModeColor subMode = new SubModeColor();
                        // rgbSet may be null when no group frame is usable, yet status.mode is
                        // still set here; in the other branch a bad frame leaves mode null.
                        int[] rgbSet = parseColorModeRgbSet(modeValue);
                        subMode.rgbSet = rgbSet;
                        mode.subMode = subMode;
                        status.mode = mode;
                    } else {
                        String base64_StrTop = modeValue.get(0);
                        byte[] bytes = Encode.decodeBytes(base64_StrTop);
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i("CmdStatusV0", "parseJson() modeValue originalBytes = " + BleUtil.bytesToHex(bytes));
                        }
                        if (bytes != null && bytes.length == 20) {
                            byte[] modePayload = BleUtil.extractPayload(bytes);
                            Mode mode = new Mode();
                            mode.parse(modePayload);
                            status.mode = mode;
                        }
                    }
                    break;
                } while (true);
            }
        }
        return status;
    }
}
