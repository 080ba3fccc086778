/*
 * Holds a list of encoded command strings and turns them into raw BLE packets, or checks whether
 * they form a switch into color mode.
 */
package com.lanronia.straightfloorlamp.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.straightfloorlamp.ble.SubModeColor;
import com.lanronia.straightfloorlamp.ble.SubModeColorV2;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ResultPt {
    private static final String TAG = "ResultPt";
    List<String> command;

    public List<byte[]> getPtBytes() {
        List<byte[]> rets = new ArrayList<>();
        // A null or empty list gives an empty result, and entries that decode to null are skipped,
        // so the output can be shorter than command.
        if (null == command || command.isEmpty()) return rets;
        for (String com : command) {
            byte[] commandBytes = Encode.decodeBytes(com);
            if (null == commandBytes) continue;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "getPtBytes() commandBytes = " + BleUtil.bytesToHex(commandBytes));
            }
            rets.add(commandBytes);
        }
        return rets;
    }


    public boolean isOtherMode2ColorModePt() {
        // True only for exactly four entries whose second entry decodes to a SubModeColor color
        // packet. The brightness variant below needs exactly five entries with a SubModeColorV2
        // packet.
        if (null == command || command.isEmpty() || command.size() != 4) {
            return false;
        }
        byte[] decode = Encode.decodeBytes(command.get(1));
        return SubModeColor.isColorPacket(decode);
    }

    public boolean isOtherMode2ColorModeWithBrightnessPt() {
        if (null == command || command.isEmpty() || command.size() != 5) {
            return false;
        }
        byte[] decode = Encode.decodeBytes(command.get(1));
        return SubModeColorV2.isColorV2Packet(decode);
    }
}
