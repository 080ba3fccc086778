/*
 * Turns a list of encoded command strings into raw byte arrays, for example for BLE writes.
 */
package com.lanronia.dreamcolorlightv1.iot;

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

    /**
     * Returns an empty list, never null, when there are no commands. Entries that decode to null
     * are skipped, so the result can be shorter than command.
     */
    public List<byte[]> getPtBytes() {
        List<byte[]> bytes = new ArrayList<>();
        if (command == null || command.isEmpty()) return bytes;
        for (String s : command) {
            byte[] bs = Encode.decodeBytes(s);
            if (bs == null) continue;
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "getPtBytes() commandBytes = " + BleUtil.bytesToHex(bs));
            bytes.add(bs);
        }
        return bytes;
    }
}
