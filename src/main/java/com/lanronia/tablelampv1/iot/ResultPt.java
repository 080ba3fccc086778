/*
 * Holds a list of encoded command strings and turns them into raw byte arrays with
 * Encode.decodeBytes, logging each decoded array as hex when logging is on.
 */
package com.lanronia.tablelampv1.iot;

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
        List<byte[]> bytes = new ArrayList<>();
        // A null or empty list yields an empty list, not null.
        if (command == null || command.isEmpty()) {
            return bytes;
        }
        for (String s : command) {
            byte[] tmp = Encode.decodeBytes(s);
            // Strings that decode to null are skipped, so three strings with one undecodable give
            // two arrays.
            if (tmp != null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "getPtBytes() commandBytes = " + BleUtil.bytesToHex(tmp));
                }
                bytes.add(tmp);
            }
        }
        return bytes;
    }

}
