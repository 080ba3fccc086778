/*
 * Wraps an operation name and a list of byte arrays, each kept as a string from
 * Encode.encodeBytes, for the "pt" command. The factories build DIY and scene commands by
 * appending a ModeController packet after the multi-packet data. getModeBytes and parseCmdPtMode
 * decode that last packet back into a Mode, but only when the op is "mode".
 */
package com.lanronia.h6159.iot;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.comm.MultipleBleBytes;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.h6159.ble.Mode;
import com.lanronia.h6159.ble.ModeController;
import com.lanronia.h6159.ble.SubModeNewDiy;
import com.lanronia.h6159.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CmdPt extends AbsCmd {
    public static final String ptReal        = "ptReal";
    public static final String pt_op_mode    = "mode";
    public static final String pt_op_sleep   = "sleep";
    public static final String pt_op_wakeup  = "wakeup";

    /**
     * Entries keep the order of the arrays given, and the last one is treated as the mode packet.
     */
    private List<String> value = new ArrayList<>();
    private String op;
    private static final String TAG = "CmdPt";

    public CmdPt(String op, byte[] bytes) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "op = " + op + " ; bytesHexString = " + BleUtil.bytesToHex(bytes));
        }
        this.op = op;
        value.add(Encode.encodeBytes(bytes));
    }

    /**
     * A call with exactly one byte array resolves to the logging single-array constructor instead,
     * so this one serves zero or several arrays.
     */
    public CmdPt(String op, byte[]... values) {
        this.op = op;
        for (byte[] bs : values) {
            value.add(Encode.encodeBytes(bs));
        }
    }

    /**
     * Returns null unless getModeBytes yields exactly 20 bytes; the payload that
     * BleUtil.extractPayload takes from them is handed to Mode.parse.
     */
    public Mode parseCmdPtMode() {
        byte[] modeBytes = getModeBytes();
        if (LogInfra.openLog()){
            LogInfra.Log.i(TAG, "parseCmdPtMode() modeBytes = " + BleUtil.bytesToHex(modeBytes));
        }
        if (modeBytes != null && modeBytes.length == 20) {
            Mode mode = new Mode();
            mode.parse(BleUtil.extractPayload(modeBytes));
            return mode;
        }
        return null;
    }

    /**
     * A null list leaves value empty, so getModeBytes then returns null.
     */
    public CmdPt(String op, List<byte[]> value) {
        this.op = op;
        if (value != null) {
            for (byte[] bs : value) {
                this.value.add(Encode.encodeBytes(bs));
            }
        }
    }
    /**
     * The op is "mode", so getModeBytes later returns the appended ModeController packet, which
     * carries a SubModeNewDiy with the protocol's effect code.
     */
    public static CmdPt getDiyPtotocol(@NonNull DiyProtocol protocol) {
        List<byte[]> bytesV1 = MultipleBleBytes.toBytes(new MultipleDiyController(protocol));
        AbsMode mode = new Mode();
        mode.subMode = new SubModeNewDiy(protocol.getEffectCode());
        bytesV1.add(new ModeController(mode).getValue());
        return new CmdPt(pt_op_mode, bytesV1);
    }
    @Override
    public String getCmd() {
        return "pt";
    }
    /**
     * Returns null when toBytesV1 does. Because the op is ptReal, getModeBytes returns null for
     * the command built here.
     */
    public static  CmdPt getNewScenesCmdPt(AbsMultipleControllerV14Scenes scenes) {
        List<byte[]> bytesV1 = MultipleBleBytes.toBytesV1(scenes);
        if (bytesV1==null){
            return  null;
        }
        AbsMode mode = new Mode();
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.setScene(scenes.getSceneId());
        mode.subMode = subModeScenes;
        bytesV1.add(new ModeController(mode).getValue());
        return new CmdPt(ptReal, bytesV1);
    }


    public String getOp() {
        return op;
    }

    public byte[] getModeBytes() {
        if (pt_op_mode.equals(op)) {
            int size = value.size();
            if (size > 0) {
                return Encode.decodeBytes(value.get(size - 1));
            }
        }
        return null;
    }
}
