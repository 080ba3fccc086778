/*
 * Builds ptReal commands that carry an ordered list of encoded byte packets in command, taken
 * either from one controller's value or from a packet list. The factories serialize V1 DIY or
 * scene controllers and append a ModeController packet last. The two getters read back that final
 * packet: whole, or only its byte at index 1 when it is 20 bytes long.
 */
package com.lanronia.stringlightv2.iot;

import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.comm.MultipleBleBytes;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.MultipleDiyControllerV1;
import com.lanronia.stringlightv2.ble.Mode;
import com.lanronia.stringlightv2.ble.ModeController;
import com.lanronia.stringlightv2.ble.SubModeNewDiy;
import com.lanronia.stringlightv2.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

public class CmdPtReal extends AbsCmd {
    private static final String TAG = "CmdPtReal";
    /**
     * Entries are kept in send order; for commands built by the factories, the last entry is the
     * mode packet.
     */
    private List<String> command = new ArrayList<>();

    public CmdPtReal(@NonNull AbsController controller) {
        // One controller gives a one-packet command.
        command.add(Encode.encodeBytes(controller.getValue()));
    }

    // 新的DIY模式
    public static CmdPtReal getDiyCmdPt(DiyProtocol diyProtocol) {
        // Uses the V1 DIY controller and toBytesV1, unlike CmdPt, which uses MultipleDiyController
        // and toBytes.
        MultipleDiyControllerV1 multipleDiyController = new MultipleDiyControllerV1(diyProtocol);
        List<byte[]> bytes = MultipleBleBytes.toBytesV1(multipleDiyController);
        AbsMode absMode = new Mode();
        SubModeNewDiy subModeNewDiy = new SubModeNewDiy(diyProtocol.getEffectCode());
        absMode.subMode = subModeNewDiy;
        ModeController modeController = new ModeController(absMode);
        bytes.add(modeController.getValue());
        return new CmdPtReal(bytes);
    }

    public static CmdPtReal getNewScenesCmdPtReal(AbsMultipleControllerV14Scenes multipleScenesV1Controller) {
        List<byte[]> bytes = MultipleBleBytes.toBytesV1(multipleScenesV1Controller);
        // When toBytesV1 returns null there is nothing to send, so no command is built and the
        // caller gets null.
        if (bytes == null) {
            return null;
        }
        AbsMode absMode = new Mode();
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.setSceneCode(multipleScenesV1Controller.getSceneId());
        absMode.subMode = subModeScenes;
        ModeController modeController = new ModeController(absMode);
        bytes.add(modeController.getValue());
        return new CmdPtReal(bytes);
    }

    /**
     * Decodes the last packet and returns its byte at index 1 only if the packet is exactly 20
     * bytes. For example, an empty list, a 19-byte packet or a failed decode all give null.
     */
    public Byte getOpCommandByte() {
        if (command == null || command.isEmpty()) {
            return null;
        }
        int size = command.size();
        byte[] bytes = Encode.decodeBytes(command.get(size - 1));
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "getOpCommandByte() bytes = " + BleUtil.bytesToHex(bytes));
        }
        if (bytes != null && bytes.length == 20) {
            return bytes[1];
        }
        return null;
    }

    /**
     * Returns the same last packet as getOpCommandByte, but without the length check, so any
     * decoded size, or null, is passed through.
     */
    public byte[] getOpCommandBytes() {
        if (command == null || command.isEmpty()) {
            return null;
        }
        int size = command.size();
        return Encode.decodeBytes(command.get(size - 1));
    }

    /**
     * Encodes each packet in list order; the list itself must not be null, because it is iterated
     * directly.
     */
    public CmdPtReal(@NonNull List<byte[]> multipleBytes) {
        for (byte[] bytes : multipleBytes) {
            command.add(Encode.encodeBytes(bytes));
        }
    }

    @Override
    public String getCmd() {
        return "ptReal";
    }

}
