/*
 * Command named "pt" that pairs an opcode with a list of byte frames, each stored as a string from
 * Encode.encodeBytes in the order given. The opcode constants name the operations that
 * getModeBytes and ResultPt pick data by.
 */
package com.lanronia.bulblightstringv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ble.BleUtil;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CmdPt extends AbsCmd {

    private static final String TAG = "CmdPt";
    public static final String pt_op_mode = "mode";
    public static final String pt_op_timer = "timer";
    public static final String pt_op_sleep = "sleep";
    public static final String pt_op_wakeup = "wakeup";

    private String opcode;
    private List<String> value = new ArrayList<>();

    /**
     * Varargs form: each array becomes one list entry, and passing no arrays leaves the list
     * empty.
     */
    public CmdPt(String opcode, byte[]... values) {
        this.opcode = opcode;
        for (byte[] item : values) {
            String encodeBytes = Encode.encodeBytes(item);
            value.add(encodeBytes);
        }
    }

    /**
     * A null list is treated as empty instead of failing.
     */
    public CmdPt(String opcode, List<byte[]> values) {
        this.opcode = opcode;
        if (values != null) {
            for (byte[] item : values) {
                String encodeBytes = Encode.encodeBytes(item);
                value.add(encodeBytes);
            }
        }
    }

    /**
     * A call with exactly one array resolves to this overload rather than the varargs one, because
     * Java prefers non-varargs overloads; only this form logs the opcode and the bytes in hex.
     */
    public CmdPt(String opcode, byte[] values) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "op = " + opcode + " ; bytesHexString = " + BleUtil.bytesToHex(values));
        }
        this.opcode = opcode;
        String encodeBytes = Encode.encodeBytes(values);
        value.add(encodeBytes);
    }

    /**
     * Only for the mode opcode with at least two frames does this decode and return the last
     * frame, so three frames give the third; any other case returns null.
     */
    public byte[] getModeBytes() {
        if (pt_op_mode.equals(opcode)) {
            int size = value.size();
            if (size > 1) {
                String s = value.get(size - 1);
                return Encode.decodeBytes(s);
            }
        }
        return null;
    }

    public String getOp() {
        return opcode;
    }


    @Override
    public String getCmd() {
        return "pt";
    }
}
