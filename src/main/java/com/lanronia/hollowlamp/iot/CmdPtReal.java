/*
 * Packs one or more BLE packets into a "ptReal" command; each packet is encoded to a string with
 * Encode.encodeBytes and kept in order in command. The scene and DIY factories first expand a
 * multi-packet controller with MultipleBleBytes.toBytesV1, then append one mode packet built by
 * ModeController, so the mode switch is the last entry. getOpCommandByte and getOpCommandBytes
 * decode that last entry back to bytes.
 */
package com.lanronia.hollowlamp.iot;

import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.comm.MultipleBleBytes;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.MultipleDiyControllerV1;
import com.lanronia.hollowlamp.ble.Mode;
import com.lanronia.hollowlamp.ble.ModeController;
import com.lanronia.hollowlamp.ble.SubModeNewDiy;
import com.lanronia.hollowlamp.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CmdPtReal extends AbsCmd {

    private static final String TAG = "CmdPtReal";

    /**
     * One encoded packet per entry, in send order.
     */
    private List<String> command = new ArrayList<>();

    public CmdPtReal(@NonNull AbsSingleController ableController) {
        command.add(Encode.encodeBytes(ableController.getValue()));
    }

    public static CmdPtReal getNewScenesCmdPtReal(AbsMultipleControllerV14Scenes multipleController) {
        List<byte[]> multipleBleBytes = MultipleBleBytes.toBytesV1(multipleController);
        // A null packet list makes the factory return null instead of a command.
        if (null == multipleBleBytes) {
            return null;
        }
        AbsMode mode = new Mode();
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.setSceneCode(multipleController.getSceneId());
        mode.subMode = subModeScenes;
        // Appended after the scene data so that the switch to the controller's scene id is the
        // final packet.
        multipleBleBytes.add(new ModeController(mode).getValue());
        return new CmdPtReal(multipleBleBytes);
    }

    public static CmdPtReal getDiyCmdPt(DiyProtocol diyProtocol) {
        MultipleDiyControllerV1 diyController = new MultipleDiyControllerV1(diyProtocol);
        List<byte[]> multipleBleBytes = MultipleBleBytes.toBytesV1(diyController);
        AbsMode mode = new Mode();
        // The DIY sub-mode carries the protocol's effect code, so the mode packet selects the
        // effect whose data precedes it.
        SubModeNewDiy subModeNewDiy = new SubModeNewDiy(diyProtocol.getEffectCode());
        mode.subMode = subModeNewDiy;
        ModeController modeController = new ModeController(mode);
        multipleBleBytes.add(modeController.getValue());
        return new CmdPtReal(multipleBleBytes);
    }

    @Override
    public String getCmd() {
        return "ptReal";
    }

    public List<String> getCommand() {
        return command;
    }

    public CmdPtReal(@NonNull List<byte[]> multipleController) {
        for (Iterator<byte[]> iterator = multipleController.iterator(); iterator.hasNext(); ) {
            byte[] rlBytes = iterator.next();
            command.add(Encode.encodeBytes(rlBytes));
        }
    }

    /**
     * Returns byte 1 of the last packet only when that packet decodes to exactly 20 bytes;
     * otherwise, or when there are no entries, it returns null. The result is boxed so that null
     * can mark absence.
     */
    public Byte getOpCommandByte() {
        if (null != command && !command.isEmpty()) {
            int index = command.size();
            String commandByteStr = command.get(index - 1);
            byte[] commandByte = Encode.decodeBytes(commandByteStr);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "getOpCommandByte() bytes = " + BleUtil.bytesToHex(commandByte));
            }
            if (null != commandByte && commandByte.length == 20) {
                return commandByte[1];
            }
        }
        return null;
    }

    /**
     * Decodes the last entry with no length check, and returns null only when there are no
     * entries.
     */
    public byte[] getOpCommandBytes() {
        if (null != command && !command.isEmpty()) {
            int index = command.size();
            String commandByteStr = command.get(index - 1);
            if (LogInfra.openLog()) {
                LogInfra.Log.d(TAG, "commandByteStr = " + commandByteStr);
            }
            return Encode.decodeBytes(commandByteStr);
        }
        return null;
    }
}
