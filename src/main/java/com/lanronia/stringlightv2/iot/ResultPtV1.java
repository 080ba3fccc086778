/*
 * Decodes each encoded string in command, in order, into a list of byte arrays, logging each one
 * as hex when logging is on.
 */
package com.lanronia.stringlightv2.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ble.BleUtil;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ResultPtV1 {
    private static final String TAG = "ResultPtV1";
    List<String> command;

    public List<byte[]> getPtBytes() {
        List<byte[]> bytes = new ArrayList<>();
        if (command != null && !command.isEmpty()) {
            for (String c : command) {
                byte[] data = Encode.decodeBytes(c);
                // Strings that decode to null are skipped, and a null or empty command gives an
                // empty list, never null.
                if (data != null) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(TAG, "getPtBytes() commandBytes = "+ BleUtil.bytesToHex(data));
                    }
                    bytes.add(data);
                }
            }
        }
        return bytes;
    }
}
