/*
 * Wraps one or more raw BLE packets as a ptReal command, with each packet encoded to a string by
 * Encode. The static builders turn a DIY, DIY-template or scene controller into its multi-packet
 * bytes and then append a mode packet for that effect, so in their output the mode packet is the
 * last entry. getOpCommandByte and getOpCommandBytes rely on that order by reading only the last
 * entry.
 */
package com.lanronia.bulblightv3.iot;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.comm.MultipleBleBytes;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14DiyTemplate;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.MultipleDiyControllerV1;
import com.lanronia.bulblightv3.ble.Mode;
import com.lanronia.bulblightv3.ble.ModeController;
import com.lanronia.bulblightv3.ble.SubModeNewDiy;
import com.lanronia.bulblightv3.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CmdPtReal extends AbsCmd {
    private static final String TAG = "CmdPtReal";
    /**
     * Holds the encoded packets in send order; getCommand returns this list itself.
     */
    private List<String> command = new ArrayList<>();

    public CmdPtReal(@NonNull AbsSingleController controller) {
        this.command.add(Encode.encodeBytes(controller.getValue()));
    }


    public static CmdPtReal getDiyCmdPt(DiyProtocol protocol) {
        List<byte[]> bytes = MultipleBleBytes.toBytesV1(new MultipleDiyControllerV1(protocol));
        Mode mode = new Mode();
        mode.subMode = new SubModeNewDiy(protocol.getEffectCode());
        // Appended after the DIY data, so the final packet carries a mode with SubModeNewDiy for
        // the protocol's effect code.
        bytes.add(new ModeController(mode).getValue());
        return new CmdPtReal(bytes);
    }

    public static CmdPtReal getDiyTemplateCmdPt(AbsMultipleControllerV14DiyTemplate diyTemplate) {
        // Returns null, not an empty command, when there is no template or when toBytesV1 yields
        // null.
        if (diyTemplate == null) {
            return null;
        }
        List<byte[]> bytes = MultipleBleBytes.toBytesV1(diyTemplate);
        if (bytes == null) {
            return null;
        }
        Mode mode = new Mode();
        SubModeScenes subModeNewScenes = new SubModeScenes();
        // The template id is sent as a scene code through SubModeScenes, so the template uses the
        // scenes sub-mode packet.
        subModeNewScenes.sceneCode = diyTemplate.getTemplateId();
        mode.subMode = subModeNewScenes;
        bytes.add(new ModeController(mode).getValue());
        return new CmdPtReal(bytes);
    }

    public static CmdPtReal getNewScenesCmdPtReal(AbsMultipleControllerV14Scenes scenesController) {

        List<byte[]> bytes = MultipleBleBytes.toBytesV1(scenesController);
        if (bytes == null) {
            return null;
        }
        Mode mode = new Mode();
        SubModeScenes subModeNewScenes = new SubModeScenes();
        subModeNewScenes.sceneCode = scenesController.getSceneId();
        mode.subMode = subModeNewScenes;
        bytes.add(new ModeController(mode).getValue());

        return new CmdPtReal(bytes);
    }

    @Override
    public String getCmd() {
        return "ptReal";
    }


    public CmdPtReal(@NonNull List<byte[]> controller) {
        for (byte[] bytes : controller) {
            this.command.add(Encode.encodeBytes(bytes));
        }
    }

    public List<String> getCommand() {
        return command;
    }

    public Byte getOpCommandByte() {
        // Returns the second byte of the last packet, but only when that packet decodes to exactly
        // 20 bytes. Otherwise, or when there are no packets, it returns null.
        if (command == null || command.isEmpty()) return null;
        byte[] opCmd = Encode.decodeBytes(command.get(command.size() - 1));
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "getOpCommandByte() bytes = " + BleUtil.bytesToHex(opCmd));
        }
        if (opCmd != null && opCmd.length == 20)
            return opCmd[1];
        return null;
    }

    public byte[] getOpCommandBytes() {
        if (command == null || command.isEmpty()) return null;
        // Decodes the last packet without the length check that getOpCommandByte applies.
        return Encode.decodeBytes(command.get(command.size() - 1));
    }
}
