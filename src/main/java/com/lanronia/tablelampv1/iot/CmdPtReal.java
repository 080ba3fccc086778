/*
 * Wraps raw BLE packets into a "ptReal" command for sending over IoT, storing each packet as a
 * string made by Encode.encodeBytes. The factories turn a DIY protocol, a graffiti, a DIY template
 * or a scene controller into a packet list through MultipleBleBytes.toBytesV1. They then append
 * one packet built by ModeController that switches the lamp to the matching DIY or scene mode, so
 * in their output the mode switch is the last entry. getOpCommandByte and getOpCommandBytes read
 * that last entry back.
 */
package com.lanronia.tablelampv1.iot;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ac.diy.DiyGraffiti;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.comm.MultipleBleBytes;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14DiyTemplate;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.MultiDiyGraffitiController;
import com.lanronia.base2light.ble.controller.MultipleDiyControllerV1;
import com.lanronia.tablelampv1.ble.Mode;
import com.lanronia.tablelampv1.ble.ModeController;
import com.lanronia.tablelampv1.ble.SubModeNewDiy;
import com.lanronia.tablelampv1.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CmdPtReal extends AbsCmd {
    private static final String TAG = "CmdPtReal";
    /**
     * Encoded packets in send order. Both op getters look only at the final element.
     */
    private List<String> command = new ArrayList<>();

    /**
     * Single-packet command built from one controller's byte value.
     */
    public CmdPtReal(@NonNull AbsSingleController controller) {
        command.add(Encode.encodeBytes(controller.getValue()));
    }

    /**
     * Encodes the packets in list order. An empty list gives an empty command, and the op getters
     * then return null.
     */
    public CmdPtReal(@NonNull List<byte[]> bytes) {
        for (byte[] b : bytes) {
            command.add(Encode.encodeBytes(b));
        }
    }

    public static CmdPtReal getDiyCmdPt(DiyProtocol protocol) {
        MultipleDiyControllerV1 controller = new MultipleDiyControllerV1(protocol);
        // The DIY data packets come first. The mode packet appended after them is the entry the op
        // getters read.
        List<byte[]> bytes = MultipleBleBytes.toBytesV1(controller);
        //最后添加开启DIY模式的指令
        AbsMode absMode = new Mode();
        SubModeNewDiy subMode = new SubModeNewDiy(protocol.getEffectCode());
        absMode.subMode = subMode;
        ModeController modeController = new ModeController(absMode);
        bytes.add(modeController.getValue());
        return new CmdPtReal(bytes);
    }

    public static CmdPtReal getDiyCmdPt4DiyGraffiti(DiyGraffiti diyGraffiti) {
        MultiDiyGraffitiController controller = new MultiDiyGraffitiController(diyGraffiti.getDiyCode(), diyGraffiti.toBytes());
        List<byte[]> bytes = MultipleBleBytes.toBytesV1(controller);
        //最后添加开启DIY模式的指令
        AbsMode absMode = new Mode();
        SubModeNewDiy subMode = new SubModeNewDiy(diyGraffiti.getDiyCode());
        absMode.subMode = subMode;
        ModeController modeController = new ModeController(absMode);
        bytes.add(modeController.getValue());
        return new CmdPtReal(bytes);
    }

    /**
     * Returns null for a null template or when toBytesV1 yields null, so callers must handle a
     * null command.
     */
    public static CmdPtReal getDiyTemplateCmdPt(AbsMultipleControllerV14DiyTemplate diyTemplate) {
        if (diyTemplate == null) {
            return null;
        }
        List<byte[]> bytes = MultipleBleBytes.toBytesV1(diyTemplate);
        if (bytes == null) {
            return null;
        }
        //最后添加开启场景模式的指令
        AbsMode absMode = new Mode();
        SubModeScenes subModeScenes = new SubModeScenes();
        // The scene mode is chosen by the template's id, which is placed in sceneCode.
        subModeScenes.sceneCode = diyTemplate.getTemplateId();
        absMode.subMode = subModeScenes;
        ModeController modeController = new ModeController(absMode);
        bytes.add(modeController.getValue());
        return new CmdPtReal(bytes);
    }

    /**
     * Same sequence as the template factory, but the mode packet uses the controller's scene id. A
     * null packet list gives null.
     */
    public static CmdPtReal getNewScenesCmdPtReal(AbsMultipleControllerV14Scenes absController) {
        List<byte[]> bytes = MultipleBleBytes.toBytesV1(absController);
        if (bytes == null) {
            return null;
        }
        //最后添加开启场景模式的指令
        AbsMode absMode = new Mode();
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.sceneCode = absController.getSceneId();
        absMode.subMode = subModeScenes;
        ModeController modeController = new ModeController(absMode);
        bytes.add(modeController.getValue());
        return new CmdPtReal(bytes);
    }

    public List<String> getCommand() {
        return command;
    }

    /**
     * Decodes the last packet and returns its second byte, the same type byte CmdStatusV0 matches
     * on. Returns null when the list is empty or the decoded packet is not exactly 20 bytes. For a
     * command from getDiyCmdPt, this is the type byte of the appended mode packet.
     */
    public Byte getOpCommandByte() {
        if (command != null && !command.isEmpty()) {
            int size = command.size();
            byte[] bytes = Encode.decodeBytes(command.get(size - 1));
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "getOpCommandByte() bytes = " + BleUtil.bytesToHex(bytes));
            }
            if (bytes == null || bytes.length != 20) {
                return null;
            }
            return bytes[1];
        }
        return null;
    }

    /**
     * Returns the whole decoded last packet, with no 20-byte length check.
     */
    public byte[] getOpCommandBytes() {
        if (command != null && !command.isEmpty()) {
            int size = command.size();
            return Encode.decodeBytes(command.get(size - 1));
        }
        return null;
    }


    @Override
    public String getCmd() {
        return "ptReal";
    }
}
