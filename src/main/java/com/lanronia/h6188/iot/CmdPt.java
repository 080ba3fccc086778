/*
 * Pass-through command named pt: an opcode plus a list of byte arrays, each stored as a string
 * made by Encode.encodeBytes. The static factory builds a DIY payload from the packets of a
 * MultipleDiyController followed by one mode packet that selects the DIY effect, so the mode
 * packet is last. getModeBytes relies on that order and decodes only the final entry. The wakeup,
 * sleep and mode opcodes match the names ResultPt switches on.
 */
package com.lanronia.h6188.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.comm.MultipleBleBytes;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6188.ble.Mode;
import com.lanronia.h6188.ble.ModeController;
import com.lanronia.h6188.ble.MultipleDiyController;
import com.lanronia.h6188.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CmdPt extends AbsCmd {
    private static final String TAG = "CmdPt";
    public static final String pt_op_wakeup = "wakeup";
    public static final String pt_op_sleep = "sleep";
    public static final String pt_op_mode = "mode";
    private String opcode;
    /**
     * Encoded strings in the order they were added; order matters because getModeBytes reads the
     * last one.
     */
    private List<String> value = new ArrayList<>();

    /**
     * A call with a single byte[] binds here rather than to the varargs constructor, since Java
     * prefers the non-varargs overload; logs the raw bytes as hex before encoding when logging is
     * on.
     */
    public CmdPt(String code, byte[] bytes) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "op = " + code + " ; bytesHexString = " + BleUtil.bytesToHex(bytes));
        }
        opcode = code;
        value.add(Encode.encodeBytes(bytes));
    }

    public static CmdPt getDiyCmdPt(DiyProtocol diyProtocol) {
        // The returned list must accept add, because the mode packet is appended to it next.
        List<byte[]> bytes = MultipleBleBytes.toBytes(new MultipleDiyController(diyProtocol));
        AbsMode mode = new Mode();
        mode.subMode = new SubModeNewDiy(diyProtocol.getEffectCode());
        // Appended last so that getModeBytes reads this entry back.
        bytes.add(new ModeController(mode).getValue());
        // Resolves to the List constructor.
        return new CmdPt(pt_op_mode, bytes);
    }

    public byte[] getModeBytes() {
        // Returns null unless the opcode is mode and there are at least two entries; a one-entry
        // mode command yields null, while three entries return the decoded third.
        if (pt_op_mode.equals(opcode)) {
            int size = value.size();
            if (size > 1) {//size>1 只取最后一个
                return Encode.decodeBytes(value.get(size - 1));
            }
        }
        return null;
    }

    public String getOp() {
        return opcode;
    }

    public CmdPt(String code, byte[]... moreBytes) {
        opcode = code;
        for (byte[] item : moreBytes) {
            value.add(Encode.encodeBytes(item));
        }
    }

    public CmdPt(String code, List<byte[]> moreBytes) {
        opcode = code;
        // A null list leaves value empty instead of throwing.
        if (null != moreBytes) {
            for (byte[] item : moreBytes) {
                value.add(Encode.encodeBytes(item));
            }
        }
    }

    @Override
    public String getCmd() {
        return "pt";
    }

}
