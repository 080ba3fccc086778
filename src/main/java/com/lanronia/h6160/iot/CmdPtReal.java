/*
 * Command named "ptReal" holding only an ordered list of packets, each stored as a string from
 * Encode.encodeBytes. The DIY and scene factories build packets with MultipleBleBytes.toBytesV1,
 * return null when that yields null, and append a ModeController packet last. The two accessors
 * read that last entry back.
 */
package com.lanronia.h6160.iot;

import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.comm.MultipleBleBytes;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.MultipleDiyControllerV1;
import com.lanronia.h6160.ble.Mode;
import com.lanronia.h6160.ble.ModeController;
import com.lanronia.h6160.ble.SubModeNewDiy;
import com.lanronia.h6160.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

public class CmdPtReal extends AbsCmd{
    private static final String TAG = "CmdPtReal";
    /**
     * Entries stay in send order, and when a factory builds them the mode packet is last.
     */
    private List<String> command = new ArrayList<>();
    
    public static CmdPtReal getDiyCmdPt(@NonNull DiyProtocol protocol) {
        List<byte[]> commands = MultipleBleBytes.toBytesV1(new MultipleDiyControllerV1(protocol));
        if (commands == null) {
            return null;
        }
        Mode mode = new Mode();
        SubModeNewDiy subModeNewDiy =
                new SubModeNewDiy(protocol.getEffectCode());
        mode.subMode = subModeNewDiy;
        ModeController modeController = new ModeController(mode);
        commands.add(modeController.getValue());
        return new CmdPtReal(commands);
    }

    public static CmdPtReal getNewScenesCmdPtReal(@NonNull AbsMultipleControllerV14Scenes controller) {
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
        return new CmdPtReal(commands);
    }

    /**
     * Wraps a single controller's getValue bytes as the only entry.
     */
    public CmdPtReal(@NonNull AbsController controller) {
        command.add(Encode.encodeBytes(controller.getValue()));
    }

    /**
     * Each packet is encoded in list order; the NonNull contract excludes a null list, since
     * iterating one would throw.
     */
    public CmdPtReal(@NonNull List<byte[]> controllers) {
        for (byte[] controller : controllers) {
            command.add(Encode.encodeBytes(controller));
        }
    }

    /**
     * Returns a boxed Byte so that null can mean no answer: an empty list, an entry that decodes
     * to null, or a length other than 20. With entries a, b, c it decodes c and returns c[1] if c
     * has 20 bytes.
     */
    public Byte getOpCommandByte() {
        if (command == null || command.isEmpty()) {
            return null;
        }
        int index = command.size();
        byte[] bytes = Encode.decodeBytes(command.get(index - 1));
        if(LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "getOpCommandByte() bytes = " + BleUtil.bytesToHex(bytes));
        }
        if (bytes != null && bytes.length == 20) {
            return bytes[1];
        }
        return null;
    }

    /**
     * Unlike getOpCommandByte, this returns the last entry decoded without any length check.
     */
    public byte[] getOpCommandBytes() {
        if (command == null || command.isEmpty()) {
            return null;
        }
        int index = command.size();
        return Encode.decodeBytes(command.get(index - 1));
    }

    @Override
    public String getCmd() {
        return "ptReal";
    }
}
