/*
 * Wraps raw Bluetooth packets for pass-through over IoT as an opcode plus a list with each packet
 * Base64-encoded, in the order given. Three constructors accept a list, varargs or a single
 * packet. getDiyCmdPt puts the DIY upload packets first and appends the mode packet that switches
 * to that effect. getModeBytes later recovers that trailing mode packet, but only for the "mode"
 * opcode.
 */
package com.lanronia.pact_tvlightv2.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.comm.MultipleBleBytes;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.pact_tvlightv2.ble.Mode;
import com.lanronia.pact_tvlightv2.ble.ModeController;
import com.lanronia.pact_tvlightv2.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

/**
 * 透传指令：opcode 加上 Base64 编码后的蓝牙指令列表
 */
@Keep
public class CmdPt extends AbsCmd {
    private static final String TAG = CmdPt.class.getSimpleName();
    /**
     * Opcode names for the pass-through payload; "mode" is the only one getModeBytes recognises.
     */
    public static final String pt_op_mode = "mode";
    public static final String pt_op_timer = "timer";
    public static final String pt_op_sleep = "sleep";
    public static final String pt_op_wakeup = "wakeup";
    public static final String pt_op_gradual = "gradual";

    private String opcode;
    private final List<String> value = new ArrayList<>();

    /**
     * A null list leaves value empty instead of throwing.
     */
    public CmdPt(String op, List<byte[]> data) {
        this.opcode = op;
        if (data != null) {
            for (byte[] bytes : data) {
                String base64 = Encode.encodeBytes(bytes);
                this.value.add(base64);
            }
        }
    }

    public CmdPt(String op, byte[]... bytes) {
        this.opcode = op;
        for (byte[] aByte : bytes) {
            String base64 = Encode.encodeBytes(aByte);
            this.value.add(base64);
        }
    }

    /**
     * Unlike the other constructors, this one logs the packet as hex when logging is on, then
     * encodes it.
     */
    public CmdPt(String op, byte[] data) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "op = " + op + " ; bytesHexString = " + BleUtil.bytesToHex(data));
        }
        this.opcode = op;
        String base64 = Encode.encodeBytes(data);
        this.value.add(base64);
    }

    public static CmdPt getDiyCmdPt(DiyProtocol diyProtocol) {
        // The DIY data packets come first, so the mode packet appended below is always the last
        // entry, which is where getModeBytes looks.
        List<byte[]> bytes = MultipleBleBytes.toBytes(new MultipleDiyController(diyProtocol));

        AbsMode mode = new Mode();
        // The effect code of the protocol selects which DIY effect the device switches to.
        mode.subMode = new SubModeNewDiy(diyProtocol.getEffectCode());
        AbsController absController = new ModeController(mode);
        bytes.add(absController.getValue());

        return new CmdPt(pt_op_mode, bytes);
    }

    /**
     * Decodes the last packet only for a "mode" command with at least two packets. For example, a
     * DIY command with 3 data packets and 1 mode packet returns the 4th. A single-packet mode
     * command or any other opcode returns null.
     */
    public byte[] getModeBytes() {
        if (pt_op_mode.equals(this.opcode)) {
            int size = this.value.size();
            if (size > 1) {
                String modeValueData = value.get(size - 1);
                return Encode.decodeBytes(modeValueData);
            }
        }
        return null;
    }

    public String getOp() {
        return this.opcode;
    }

    @Override
    public String getCmd() {
        return "pt";
    }
}
