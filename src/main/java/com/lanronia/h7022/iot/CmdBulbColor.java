/*
 * Wraps raw color bytes as a bulb command and turns them back into a Mode holding an
 * H7022SubModeColor. The constructor stores one encoded entry, and getColor7022Model decodes every
 * entry and parses them together as one buffer.
 */
package com.lanronia.h7022.iot;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h7022.adjust.mode.H7022SubModeColor;
import com.lanronia.h7022.adjust.mode.Mode;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

@KeepNoProguard
public class CmdBulbColor extends AbsCmd {
    private static final String TAG = CmdBulbColor.class.getSimpleName();
    private List<String> value = new ArrayList<>();

    /**
     * Logs the bytes as hex only when logging is on, then stores them encoded, so value holds
     * exactly one entry after this constructor.
     */
    public CmdBulbColor(byte[] bytes) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "bytesHexString = " + BleUtil.bytesToHex(bytes));
        }
        this.value.add(Encode.encodeBytes(bytes));
    }
    public Mode getColor7022Model() {
        if (value == null || value.isEmpty()) {
            return null;
        }
        Mode mode = new Mode();
        H7022SubModeColor subModeColor = new H7022SubModeColor();
        // Each entry must decode to exactly 20 bytes and lands at offset i * 20; two entries give
        // a 40-byte buffer, and any null or other-length entry makes the whole call return null.
        byte[] data = new byte[value.size() * 20];
        for (int i = 0; i < value.size(); i++) {
            byte[] item = Encode.decodeBytes(value.get(i));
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

    @Override
    public String getCmd() {
        return Cmd.bulb;
    }
}
