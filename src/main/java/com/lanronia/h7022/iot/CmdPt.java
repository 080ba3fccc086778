/*
 * Carries a pt command made of an op name and zero or more encoded byte entries, and decodes those
 * entries back on request. The op constants name the kinds of pt command.
 */
package com.lanronia.h7022.iot;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ble.BleUtil;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

@KeepNoProguard
public class CmdPt extends AbsCmd {
    private static final String TAG = CmdPt.class.getSimpleName();

    /**
     * 模式命令
     * pt: mode
     */
    public static final String op_mode = "mode";
    /**
     * 情景模式命令
     * pt：scenes
     */
    public static final String scenes_mode = "scenes";
    public static final String sleep_mode = "sleep";
    public static final String wake_mode = "wakeup";
    private List<String> value = new ArrayList<>();
    private String op;

    /**
     * Op-only form: value is set to null, so getBytes and getAllBytes both return null.
     */
    public CmdPt(String op) {
        this.op = op;
        value = null;
    }

    /**
     * Logs op and bytes as hex when logging is on, then stores the bytes as a single encoded
     * entry.
     */
    public CmdPt(String op, byte[] bytes) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "op = " + op + " ; bytesHexString = " + BleUtil.bytesToHex(bytes));
        }
        this.op = op;
        this.value.add(Encode.encodeBytes(bytes));
    }

    /**
     * Copies the given strings as already-encoded entries; the list must be non-null or addAll
     * throws.
     */
    public CmdPt(String op, List<String> value) {
        this.op = op;
        this.value.addAll(value);
    }

    @Override
    public String getCmd() {
        return Cmd.pt;
    }

    public byte[] getBytes() {
        if (value == null || value.isEmpty()) {
            return null;
        }
        return Encode.decodeBytes(value.get(0));
    }

    /**
     * Decodes each entry in order into a new list, unlike getBytes, which returns only the first.
     */
    public List<byte[]> getAllBytes() {
        if (value == null || value.isEmpty()) {
            return null;
        }
        List<byte[]> list = new ArrayList<>();
        for (int i = 0; i < value.size(); i++) {
            list.add(Encode.decodeBytes(value.get(i)));
        }
        return list;
    }

    public String getOp() {
        return op;
    }
}
