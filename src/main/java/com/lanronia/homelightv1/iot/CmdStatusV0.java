/*
 * Parses a device status JSON string into one snapshot: power, brightness, mode, wake-up and sleep
 * settings and up to four timers. The "state" section gives on/off, brightness and, for mode 13, a
 * color mode built from color and temperature. The "op" section gives encoded packets, and each
 * valid 20-byte packet has its payload passed to the timer, sleep, wake-up or mode parser.
 * Anything not found keeps its default of null, false or 0.
 */
package com.lanronia.homelightv1.iot;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ac.AbsIotManagerV1;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.base2light.iot.Color;
import com.lanronia.homelightv1.ble.Mode;
import com.lanronia.homelightv1.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import java.util.List;

public class CmdStatusV0 extends AbsCmd
{
    /**
     * Returns null only for null or empty json. Otherwise it returns an instance with softVersion
     * set, even when neither section parses.
     */
    public static CmdStatusV0 parseJson(String softwareVersion, String json)
    {
        if (TextUtils.isEmpty(json))
        {
            return null;
        }

        CmdStatusV0 data = new CmdStatusV0();
        data.softVersion = softwareVersion;
        String stateJsonStr = AbsIotManagerV1.extractJsonObject(json, "state");
        if (LogInfra.openLog())
        {
            LogInfra.Log.i(TAG, "stateJsonStr = " + stateJsonStr);
        }
        // When this gives null, the block below is skipped and on, brightness and mode keep their
        // defaults.
        State state = JsonUtil.fromJson(stateJsonStr, State.class);

        // Stays 0 without a state, and since 0 is not 13 the mode packet branch further down then
        // runs.
        int mode = 0;

        if (state != null)
        {
            mode = state.mode;
            // Only exactly 1 counts as on; any other value gives off.
            data.on = state.onOff == 1;
            data.brightness = state.brightness;
            int colorTemp = state.colorTemInKelvin;
            Color color = state.color;
            // -1 marks a missing color and is passed on to SubModeColor.ofColorAndTem unchanged.
            int c = -1;
            if (color != null)
            {
                c = color.toColor();
            }

            // mode 13: color mode, taken from the state part
            if (state.mode == 13)
            {
                Mode mode0 = new Mode();
                mode0.subMode = SubModeColor.ofColorAndTem(c, colorTemp);
                data.mode = mode0;
            }
        }

        String opJsonStr = AbsIotManagerV1.extractJsonObject(json, "op");
        if (LogInfra.openLog())
        {
            LogInfra.Log.i(TAG, "opJsonStr = " + opJsonStr);
        }

        ResultPt resultPt = JsonUtil.fromJson(opJsonStr, ResultPt.class);
        // Each section below takes effect only when its list is non-empty and the decoded packet
        // is exactly 20 bytes; otherwise its fields stay untouched.
        if (resultPt != null)
        {
            List<String> list = resultPt.getTimerValue();
            if (list != null && !list.isEmpty())
            {
                // Timer, sleep and wake-up use the first list entry, whereas mode uses the last.
                String s = list.get(0);
                byte[] originalBytes = Encode.decodeBytes(s);
                if (LogInfra.openLog())
                {
                    LogInfra.Log.i(TAG, "parseJson() timer originalBytes = " + BleUtil.bytesToHex(originalBytes));
                }
                if (originalBytes != null && originalBytes.length == 20)
                {
                    byte[] payload = BleUtil.extractPayload(originalBytes);
                    SparseArray<Timer> timers = NewTimerV1.parseBytes(payload);
                    if (timers.size() != 0)
                    {
                        // Keys 0 to 3 fill timer1 to timer4 and other keys are dropped. For
                        // example, keys 1 and 3 fill timer2 and timer4 and leave timer1 and timer3
                        // null.
                        for (int i = 0; i < timers.size(); i++)
                        {
                            int offset = timers.keyAt(i);
                            Timer timer = timers.valueAt(i);
                            if (offset == 0)
                            {
                                data.timer1 = timer;
                            } else if (offset == 1)
                            {
                                data.timer2 = timer;
                            } else if (offset == 2)
                            {
                                data.timer3 = timer;
                            } else if (offset == 3)
                            {
                                data.timer4 = timer;
                            }
                        }
                    }
                }
            }

            List<String> sleepValues = resultPt.getSleepValue();
            if (sleepValues != null && !sleepValues.isEmpty())
            {
                String s = sleepValues.get(0);
                byte[] originalBytes = Encode.decodeBytes(s);
                if (LogInfra.openLog())
                {
                    LogInfra.Log.i(TAG, "parseJson() sleep originalBytes = " + BleUtil.bytesToHex(originalBytes));
                }
                if (originalBytes != null && originalBytes.length == 20)
                {
                    byte[] payload = BleUtil.extractPayload(originalBytes);
                    data.sleepInfo = SleepInfo.parseBytes(payload);
                }
            }
            List<String> wakeupValues = resultPt.getWakeupValue();
            if (wakeupValues != null && !wakeupValues.isEmpty())
            {
                String s = wakeupValues.get(0);
                byte[] originalBytes = Encode.decodeBytes(s);
                if (LogInfra.openLog())
                {
                    LogInfra.Log.i(TAG, "parseJson() wakeup originalBytes = " + BleUtil.bytesToHex(originalBytes));
                }
                if (originalBytes != null && originalBytes.length == 20)
                {
                    byte[] payload = BleUtil.extractPayload(originalBytes);
                    data.wakeUpInfo = WakeUpInfo.parseBytes(payload);
                }
            }

            // For mode 13 the color mode taken from state wins and mode packets are ignored. For
            // any other mode, a missing state included, a valid last mode packet sets data.mode.
            // If no such packet exists, data.mode stays null.
            if(mode != 13)
            {
                List<String> modeValues = resultPt.getModeValue();
                if (modeValues != null && !modeValues.isEmpty())
                {
                    String s = modeValues.get(modeValues.size() - 1);
                    byte[] originalBytes = Encode.decodeBytes(s);
                    if (LogInfra.openLog())
                    {
                        LogInfra.Log.i(TAG, "parseJson() modeValue originalBytes = " + BleUtil.bytesToHex(originalBytes));
                    }
                    if (originalBytes != null && originalBytes.length == 20)
                    {
                        byte[] payload = BleUtil.extractPayload(originalBytes);
                        Mode parsedMode = new Mode();
                        parsedMode.parse(payload);
                        data.mode = parsedMode;
                    }
                }
            }

        }

        return data;
    }

    /**
     * mode is set either from state mode 13 or from the op mode packet, never from both.
     */
    public Mode mode;
    public boolean on;
    public int brightness;

    public WakeUpInfo wakeUpInfo;

    public SleepInfo sleepInfo;

    public Timer timer1;
    public Timer timer2;
    public Timer timer3;
    public Timer timer4;

    private static final String TAG = "CmdStatusV0";

    /**
     * Filled by JsonUtil.fromJson from the "state" section. onOff 1 means on, and mode 13 selects
     * the color path in parseJson.
     */
    @Keep
    static class State
    {
        public int onOff;
        public int mode;
        public int brightness;
        public Color color;
        public int colorTemInKelvin;
    }

    /**
     * Copied from the softwareVersion argument of parseJson, whether or not any section parses.
     */
    public String softVersion;

    @Override
    public String getCmd()
    {
        return "status";
    }
}
