/*
 * Holds a list of encoded command strings and decodes them into raw byte arrays.
 */
package com.lanronia.hollowlamp.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ble.BleUtil;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ResultPt {

    List<String> command;

    /**
     * Returns a new list, which is empty rather than null when command is null or empty. Strings
     * that decode to null are skipped, so the result can be shorter than command; order is kept.
     * Each decoded array is logged as hex when logging is on.
     */
    public List<byte[]> getPtBytes() {
        List<byte[]> bytes = new ArrayList<>();
        if (command == null || command.isEmpty()) {
            return bytes;
        }
        for (String cm : command) {
            byte[] commandBytes = Encode.decodeBytes(cm);
            if (commandBytes != null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "getPtBytes() commandBytes = " + BleUtil.bytesToHex(commandBytes));
                }
                bytes.add(commandBytes);
            }
        }
        return bytes;
    }

    private static final String TAG = "ResultPt";
}
