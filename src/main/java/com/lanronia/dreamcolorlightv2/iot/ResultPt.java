/*
 * Holds a list of command strings and turns them into byte arrays with Encode.decodeBytes, keeping
 * the order of the list.
 */
package com.lanronia.dreamcolorlightv2.iot;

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
        List<byte[]> mConfig = new ArrayList<>();
        // A null or empty list yields an empty list, never null.
        if (command == null || command.isEmpty()) {
            return mConfig;
        }
        for (String s : command) {
            byte[] bytes = Encode.decodeBytes(s);
            // Strings that decode to null are skipped, so three strings with one undecodable give
            // two arrays in their original order.
            if (bytes == null) {
                continue;
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "getPtBytes() commandBytes = " + BleUtil.bytesToHex(bytes));
            }
            mConfig.add(bytes);
        }
        return mConfig;
    }
}
