/*
 * Builds pass-through commands named "pt" that carry raw byte packets under an opcode such as
 * mode, timer, wakeup or sleep. Each packet is stored as an Encode.encodeBytes string in value, in
 * the order given. getDiyCmdPt packs a DIY effect as the DIY controller packets followed by one
 * mode packet, and getModeBytes decodes that last packet again.
 */
package com.lanronia.homelightv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.comm.MultipleBleBytes;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.homelightv1.ble.Mode;
import com.lanronia.homelightv1.ble.ModeController;
import com.lanronia.homelightv1.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CmdPt extends AbsCmd {

    /**
     * Opcode strings shared with ResultPt.getBytes, which uses them to choose which reply list to
     * read.
     */
    public static final String pt_op_mode = "mode";
    public static final String pt_op_timer = "timer";
    public static final String pt_op_wakeup = "wakeup";
    public static final String pt_op_sleep = "sleep";

    private static final String TAG = "CmdPt";
    private String opcode;
    private final List<String> value = new ArrayList<>();

    /**
     * The mode packet that selects the DIY effect code is appended after all DIY packets, so
     * getModeBytes, which reads the last entry, finds it.
     */
    public static CmdPt getDiyCmdPt(DiyProtocol diyProtocol) {
        List<byte[]> tmp = MultipleBleBytes.toBytes(new MultipleDiyController(diyProtocol));
        AbsMode mode = new Mode();
        mode.subMode = new SubModeNewDiy(diyProtocol.getEffectCode());
        tmp.add(new ModeController(mode).getValue());
        return new CmdPt(pt_op_mode, tmp);
    }

    public byte[] getModeBytes() {
        // Only a mode command with two or more entries qualifies, as getDiyCmdPt builds. A
        // single-packet mode command, any other opcode, or an empty list returns null.
        if (pt_op_mode.equals(opcode)) {
            int size = value.size();
            if (size > 1) {
                String s = value.get(size - 1);
                return Encode.decodeBytes(s);
            }
        }
        return null;
    }

    /**
     * A null list leaves value empty instead of failing.
     */
    public CmdPt(String op, List<byte[]> bytess) {
        opcode = op;
        if (bytess != null) {
            for (byte[] bytes : bytess) {
                value.add(Encode.encodeBytes(bytes));
            }
        }
    }

    public CmdPt(String op, byte[]... bytess) {
        opcode = op;
        for (byte[] bytes : bytess) {
            value.add(Encode.encodeBytes(bytes));
        }
    }

    public String getOp() {
        return opcode;
    }

    /**
     * A call with exactly one byte array resolves here rather than to the varargs form, and logs
     * the packet as hex when logging is on.
     */
    public CmdPt(String op, byte[] bytesHex) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "op = " + op + " ; bytesHexString = " + BleUtil.bytesToHex(bytesHex));
        }
        opcode = op;
        value.add(Encode.encodeBytes(bytesHex));
    }

    @Override
    public String getCmd() {
        return "pt";
    }
}
