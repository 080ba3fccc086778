/*
 * Command named "pt" holding an op string and an ordered list of byte packets, each stored as a
 * string from Encode.encodeBytes. The factories turn a DIY protocol or a scene controller into
 * packets and append a ModeController packet last. getModeBytes and parseCmdPtMode read that
 * packet back, but only when op is "mode".
 */
package com.lanronia.h6160.iot;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.comm.MultipleBleBytes;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.h6160.ble.Mode;
import com.lanronia.h6160.ble.ModeController;
import com.lanronia.h6160.ble.SubModeNewDiy;
import com.lanronia.h6160.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CmdPt extends AbsCmd {
    private static final String TAG = "CmdPt";

    public static final String ptReal = "ptReal";
    public static final String pt_op_mode = "mode";

    /**
     * Order matters: readers take the last entry as the mode packet.
     */
    private List<String> value = new ArrayList<>();
    private String op;

    /**
     * A call with exactly one byte[] binds here rather than to the varargs overload, so only
     * single-packet commands are logged.
     */
    public CmdPt(String op, byte[] data) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "op = " + op + " ; bytesHexString = " + BleUtil.bytesToHex(data));
        }
        this.op = op;
        this.value.add(Encode.encodeBytes(data));
    }

    public static CmdPt getDiyPtotocol(@NonNull DiyProtocol protocol) {
        // The mode packet is appended to this list below, so the list returned here must be
        // modifiable.
        List<byte[]> commands = MultipleBleBytes.toBytes(new MultipleDiyController(protocol));
        Mode mode = new Mode();
        SubModeNewDiy subModeNewDiy =
                new SubModeNewDiy(protocol.getEffectCode());
        mode.subMode = subModeNewDiy;
        ModeController controller = new ModeController(mode);
        commands.add(controller.getValue());

        return new CmdPt(pt_op_mode, commands);
    }

    public static CmdPt getNewScenesCmdPt(AbsMultipleControllerV14Scenes controller) {
        // Returns null when toBytesV1 yields null. The result uses op ptReal, so getModeBytes on
        // it returns null.
        List<byte[]> commands = MultipleBleBytes.toBytesV1(controller);
        if (commands == null) {
            return null;
        }
        Mode mode = new Mode();
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.setScene(controller.getSceneId());
        mode.subMode = subModeScenes;
        ModeController modeController = new ModeController(mode);
        commands.add(modeController.getValue());
        return new CmdPt(CmdPt.ptReal, commands);
    }

    public CmdPt(String op, byte[]... values) {
        this.op = op;
        for (byte[] data : values) {
            this.value.add(Encode.encodeBytes(data));
        }
    }

    /**
     * A null list leaves value empty, so getModeBytes returns null.
     */
    public CmdPt(String op, List<byte[]> values) {
        this.op = op;
        if (values != null) {
            for (byte[] data : values) {
                this.value.add(Encode.encodeBytes(data));
            }
        }
    }

    public byte[] getModeBytes() {
        if (pt_op_mode.equals(op)) {
            // With three entries, index is 3 and entry 2, the last one, is decoded.
            int index = value.size();
            if (index > 0) {
                String datasStr = value.get(index - 1);
                return Encode.decodeBytes(datasStr);
            }
        }
        return null;
    }

    public String getOp() {
        return op;
    }

    public Mode parseCmdPtMode() {
        byte[] modeBytes = getModeBytes();
        if(LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseCmdPtMode() modeBytes = " + BleUtil.bytesToHex(modeBytes));
        }
        // Only a 20-byte packet is accepted; its payload from BleUtil.extractPayload is parsed
        // into a new Mode, and any other input returns null.
        boolean isValid = modeBytes != null && modeBytes.length == 20;
        if (isValid) {
            Mode mode = new Mode();
            byte[] bytes = BleUtil.extractPayload(modeBytes);
            mode.parse(bytes);
            return mode;
        }
        return null;
    }

    @Override
    public String getCmd() {
        return "pt";
    }

}
