/*
 * Builds a "pt" command that carries an op name plus a list of byte packets, each stored as an
 * encoded string in the order given. getDiyCmdPt assembles the DIY packets followed by one mode
 * packet, and getModeBytes decodes that last packet back. The pt_op_* constants name ops; all but
 * "gradual" match an opcode that ResultPt.getBytes recognizes.
 */
package com.lanronia.pact_tvlightv4.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.comm.MultipleBleBytes;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.pact_tvlightv4.ble.Mode;
import com.lanronia.pact_tvlightv4.ble.ModeController;
import com.lanronia.pact_tvlightv4.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CmdPt extends AbsCmd {
    private final static String TAG = "CmdPt";
    public static final String pt_op_mode = "mode";
    public static final String pt_op_timer = "timer";
    public static final String pt_op_sleep = "sleep";
    public static final String pt_op_wakeup = "wakeup";
    public static final String pt_op_gradual = "gradual";
    private String opcode;
    /**
     * Encoded packets in send order; the list stays empty if the List constructor gets null.
     */
    private final List<String> value = new ArrayList<>();


    public CmdPt(String op, byte[] bytes) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "op = " + op + " ; bytesHexString = " + BleUtil.bytesToHex(bytes));
        }
        opcode = op;
        String encodeBytes = Encode.encodeBytes(bytes);
        value.add(encodeBytes);
    }

    /**
     * Converts the DIY protocol into its multi-packet bytes, then appends one mode packet whose
     * sub-mode points at the protocol's effect code; that packet is last, which getModeBytes
     * relies on.
     */
    public static CmdPt getDiyCmdPt(DiyProtocol diyProtocol) {
        MultipleDiyController mdc = new MultipleDiyController(diyProtocol);
        List<byte[]> list = MultipleBleBytes.toBytes(mdc);
        Mode mode = new Mode();
        mode.subMode = new SubModeNewDiy(diyProtocol.getEffectCode());
        ModeController controller = new ModeController(mode);
        list.add(controller.getValue());
        return new CmdPt("mode", list);
    }


    /**
     * Returns the decoded last packet only for op "mode" with at least two packets, so a
     * single-packet mode command, such as the one OpColorCommDialog4BleIot builds, yields null.
     */
    public byte[] getModeBytes() {
        if ("mode".equals(opcode)) {
            int size = value.size();
            if (size > 1) {
                return Encode.decodeBytes(value.get(size - 1));
            }
        }
        return null;
    }

    public String getOp() {
        return opcode;
    }

    public CmdPt(String op, byte[]... bytes) {
        opcode = op;
        for (byte[] b : bytes) {
            String encodeBytes = Encode.encodeBytes(b);
            value.add(encodeBytes);
        }
    }

    public CmdPt(String op, List<byte[]> list) {
        opcode = op;
        if (list != null) {
            for (byte[] b : list) {
                String encodeBytes = Encode.encodeBytes(b);
                value.add(encodeBytes);
            }
        }
    }


    @Override
    public String getCmd() {
        return "pt";
    }


}
