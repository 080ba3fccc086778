/*
 * Holds a device status reply that IotManager builds from JSON with JsonUtil.fromJson and hands to
 * IOnline.onlineV0. Plain getters expose power, brightness, versions and the timer. The Mode,
 * sleep and wake-up getters decode their encoded string lists on demand and return null when data
 * is missing or not 20 bytes long.
 */
package com.lanronia.h7022.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h7022.adjust.mode.H7022SubModeColor;
import com.lanronia.h7022.adjust.mode.Mode;

import java.util.List;

@Keep
public class CmdStatusV0 extends AbsCmd {
    int turn;
    int brightness;
    String softversion;
    /**
     * Starts at -1, so isColorMode is false until a mode value is set.
     */
    private int mode = -1;
    List<String> modeValue;
    List<String> sleepValue;
    List<String> wakeupValue;
    int lightColorBunch = 1;
    CmdTimer timer;
    String wifiSoftVersion;

    public CmdTimer getTimer() {
        return timer;
    }

    public int getMode() {
        return mode;
    }

    public int getBrightness() {
        return brightness;
    }

    public boolean isTurnOn() {
        // Only turn equal to 1 counts as on; 0 or any other value reads as off.
        return turn == 1;
    }


    public String getVersionSoft() {
        return softversion;
    }

    @Override
    public String getCmd() {
        return Cmd.status;
    }

    public boolean isColorMode() {
      return 11 == mode;
    }

    public Mode getColor7022Model() {
        if (modeValue == null || modeValue.isEmpty()) {
            return null;
        }
        Mode mode = new Mode();
        H7022SubModeColor subModeColor = new H7022SubModeColor();
        // Concatenates all modeValue entries the same way as CmdBulbColor.getColor7022Model: three
        // entries give a 60-byte buffer, and one entry of the wrong length returns null.
        byte[] data = new byte[modeValue.size() * 20];
        for (int i = 0; i < modeValue.size(); i++) {
            byte[] item = Encode.decodeBytes(modeValue.get(i));
            if (item != null && item.length == 20) {
                System.arraycopy(item, 0, data, i * 20, item.length);
            } else {
                return null;
            }
        }
        subModeColor.parse(data);
        mode.subMode = subModeColor;
        return mode;
    }

    public Mode getModeModel() {
        if (modeValue == null || modeValue.isEmpty()) {
            return null;
        }
        // Only the first entry counts; its 20 bytes go through BleUtil.extractPayload before
        // Mode.parse reads them.
        byte[] bytes = Encode.decodeBytes(modeValue.get(0));
        if (bytes == null || bytes.length != 20) {
            return null;
        }
        byte[] cmdContent = BleUtil.extractPayload(bytes);
        Mode mode = new Mode();
        mode.parse(cmdContent);
        return mode;
    }

    public SleepInfo getSleepInfo() {
        // Sleep here, and wake-up in getWakeInfo, decode only their first entry and need exactly
        // 20 bytes, which BleUtil.extractPayload cuts down before parsing.
        if (this.sleepValue != null && !this.sleepValue.isEmpty()) {
            byte[] info = Encode.decodeBytes(this.sleepValue.get(0));
            if (info != null && info.length == 20) {
                return SleepInfo.parseBytes(BleUtil.extractPayload(info));
            }
        }
        return null;
    }

    public WakeUpInfo getWakeInfo() {
        if (this.wakeupValue != null && !this.wakeupValue.isEmpty()) {
            byte[] info = Encode.decodeBytes(this.wakeupValue.get(0));
            if (info != null && info.length == 20) {
                return WakeUpInfo.parseBytes(BleUtil.extractPayload(info));
            }
        }
        return null;
    }

    public int getLightColorBunch() {
        return lightColorBunch;
    }

    public String getWifiSoftVersion() {
        return wifiSoftVersion;
    }
}
