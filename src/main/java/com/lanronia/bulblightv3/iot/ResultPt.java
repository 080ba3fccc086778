/*
 * Holds the encoded packet strings from an op JSON object and decodes them into byte arrays for
 * CmdStatusV0.
 */
package com.lanronia.bulblightv3.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ble.BleUtil;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ResultPt {
    private static final String TAG = "ResultPt";
    List<String> command;

    public List<byte[]> getPtBytes() {
        // Returns an empty list, never null, when command is absent. Entries that decode to null
        // are dropped, and the rest keep their order.
        List<byte[]> result = new ArrayList<>();
        if (command == null || command.isEmpty()) {
            return result;
        }
        for (String s : command) {
            byte[] commandBytes = Encode.decodeBytes(s);
            if (commandBytes != null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "getPtBytes() commandBytes = " + BleUtil.bytesToHex(commandBytes));
                }
                result.add(commandBytes);
            }
        }
        return result;
    }


}
