/*
 * Builds "pt" commands (version 1): an opcode such as "mode" plus a list of byte arrays, each
 * encoded to a string in order. The static factories turn a DIY effect, DIY graffiti, DIY template
 * or scene into the multi-packet data from the shared controllers. They then append the packet
 * that switches the light to that mode, so the mode packet comes last. getModeBytes relies on this
 * order and decodes the final entry.
 */
package com.lanronia.dreamcolorlightv1.iot;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ac.diy.DiyGraffitiV2;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.comm.MultipleBleBytes;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14DiyTemplate;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.MultiDiyGraffitiController;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.ModeController;
import com.lanronia.dreamcolorlightv1.ble.SubModeNewDiy;
import com.lanronia.dreamcolorlightv1.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CmdPt extends AbsCmd {
    private static final String TAG = "CmdPt";
    public static final String pt_op_wakeup = "wakeup";
    public static final String pt_op_mode = "mode";
    public static final String pt_op_timer = "timer";
    public static final String pt_op_sleep = "sleep";
    public static final String pt_op_gradual = "gradual";
    private String opcode;
    private List<String> value = new ArrayList<>();

    public CmdPt(String opcode, byte[] bytes) {
        // Logs the opcode and hex bytes only when logging is enabled.
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "op = " + opcode + " ; bytesHexString = " + BleUtil.bytesToHex(bytes));
        }
        this.opcode = opcode;
        String bytesStr = Encode.encodeBytes(bytes);
        value.add(bytesStr);
    }

    public static CmdPt getDiyCmdPt(DiyProtocol diyProtocol) {
        // DIY data goes through toBytes, while the other three factories use toBytesV1.
        List<byte[]> list = MultipleBleBytes.toBytes(new MultipleDiyController(diyProtocol));
        Mode mode = new Mode();
        mode.subMode = new SubModeNewDiy(diyProtocol.getEffectCode());
        list.add(new ModeController(mode).getValue());
        return new CmdPt(pt_op_mode, list);
    }

    public static CmdPt getDiyCmdPt4DiyGraffiti(DiyGraffitiV2 diyGraffiti) {
        // The graffiti's DIY code labels its data packets and also selects the DIY sub-mode in the
        // appended mode packet.
        List<byte[]> list = MultipleBleBytes.toBytesV1(new MultiDiyGraffitiController(diyGraffiti.getDiyCode(), diyGraffiti.toBytes()));
        Mode mode = new Mode();
        mode.subMode = new SubModeNewDiy(diyGraffiti.getDiyCode());
        list.add(new ModeController(mode).getValue());
        return new CmdPt(pt_op_mode, list);
    }

    public static CmdPt getDiyTemplateCmdPt(AbsMultipleControllerV14DiyTemplate diyScenes) {
        List<byte[]> list = MultipleBleBytes.toBytesV1(diyScenes);
        Mode mode = new Mode();
        SubModeScenes subModeType = new SubModeScenes();
        // A template is selected as a scene sub-mode, with the template id as the scene code.
        subModeType.setSceneCode(diyScenes.getTemplateId());
        mode.subMode = subModeType;
        list.add(new ModeController(mode).getValue());
        return new CmdPt(pt_op_mode, list);
    }

    public static CmdPt getNewScenesCmdPt(AbsMultipleControllerV14Scenes diyScenes) {
        List<byte[]> list = MultipleBleBytes.toBytesV1(diyScenes);
        Mode mode = new Mode();
        SubModeScenes subModeType = new SubModeScenes();
        subModeType.setSceneCode(diyScenes.getSceneId());
        mode.subMode = subModeType;
        list.add(new ModeController(mode).getValue());
        return new CmdPt(pt_op_mode, list);
    }

    /**
     * Decodes the last entry, which is the ModeController packet for factory-built commands.
     * Returns null unless the opcode is "mode" and the list is not empty.
     */
    public byte[] getModeBytes() {
        if (pt_op_mode.equals(opcode)) {
            int size = value.size();
            if (size >= 1) {
                return Encode.decodeBytes(value.get(size - 1));
            }
        }
        return null;
    }

    public String getOp() {
        return opcode;
    }

    public List<String> getValue() {
        return value;
    }

    /**
     * Leaves opcode null, so getModeBytes returns null for commands built this way.
     */
    public CmdPt(@NonNull List<byte[]> bytesList) {
        for (byte[] bytes : bytesList) {
            String bytesStr = Encode.encodeBytes(bytes);
            value.add(bytesStr);
        }
    }

    /**
     * With no arrays given, the value list is empty.
     */
    public CmdPt(String opcode, byte[]... bytesList) {
        this.opcode = opcode;
        for (byte[] bytes : bytesList) {
            String bytesStr = Encode.encodeBytes(bytes);
            value.add(bytesStr);
        }
    }

    public CmdPt(String op, List<byte[]> bytesList) {
        this.opcode = op;
        // A null list is accepted and gives an empty value list.
        if (null != bytesList) {
            for (byte[] bytes : bytesList) {
                String bytesStr = Encode.encodeBytes(bytes);
                value.add(bytesStr);
            }
        }
    }

    @Override
    public String getCmd() {
        return "pt";
    }

    @Override
    public int getCmdVersion() {
        return 1;
    }
}
