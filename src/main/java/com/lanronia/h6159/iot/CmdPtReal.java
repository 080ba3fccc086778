/*
 * Wraps encoded byte arrays for the "ptReal" command, taken from one controller's value or from a
 * list. The DIY and scene factories convert their source with MultipleBleBytes.toBytesV1 and
 * return null when that gives null. Otherwise they append a ModeController packet selecting the
 * matching sub-mode, so the last entry names the mode. getOpCommandByte and getOpCommandBytes read
 * that last entry.
 */
package com.lanronia.h6159.iot;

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
import com.lanronia.h6159.ble.Mode;
import com.lanronia.h6159.ble.ModeController;
import com.lanronia.h6159.ble.SubModeNewDiy;
import com.lanronia.h6159.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

public class CmdPtReal extends AbsCmd {
    private static final String TAG = "CmdPtReal";
    /**
     * Each entry is Encode.encodeBytes of one array, in insertion order.
     */
    private List<String> command = new ArrayList<>();

    public CmdPtReal(@NonNull AbsController controller) {
        this.command.add(Encode.encodeBytes(controller.getValue()));
    }

    /**
     * An empty list yields no entries, so both getters return null.
     */
    public CmdPtReal(@NonNull List<byte[]> value) {
        for (byte[] value1 : value) {
            this.command.add(Encode.encodeBytes(value1));
        }
    }


    /**
     * For example, a protocol whose toBytesV1 result has n packets produces n + 1 entries, the
     * last selecting SubModeNewDiy with the protocol's effect code.
     */
    public static CmdPtReal getDiyCmdPt(@NonNull DiyProtocol diyProtocol) {
        List<byte[]> diyByteArrays = MultipleBleBytes.toBytesV1(new MultipleDiyControllerV1(diyProtocol));
        if (diyByteArrays == null) {
            return null;
        }
        AbsMode diyMode = new Mode();
        diyMode.subMode = new SubModeNewDiy(diyProtocol.getEffectCode());
        diyByteArrays.add(new ModeController(diyMode).getValue());
        return new CmdPtReal(diyByteArrays);
    }

    public static CmdPtReal getNewScenesCmdPtReal(@NonNull AbsMultipleControllerV14Scenes scenes) {
        List<byte[]> diyByteArrays = MultipleBleBytes.toBytesV1(scenes);
        if (diyByteArrays == null) {
            return null;
        }
        AbsMode diyMode = new Mode();
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.setScene(scenes.getSceneId());
        diyMode.subMode = subModeScenes;
        diyByteArrays.add(new ModeController(diyMode).getValue());
        return new CmdPtReal(diyByteArrays);
    }

    /**
     * 获取最后一条指令，判断命令类型
     */
    public Byte getOpCommandByte() {
        // Gives byte 1 of the last entry only when that entry decodes to exactly 20 bytes. Any
        // other length, a null decode or an empty list yields null, hence the boxed Byte.
        if (command != null && !command.isEmpty()) {
            byte[] bytes = Encode.decodeBytes(command.get(command.size() - 1));
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "getOpCommandByte() bytes = " + BleUtil.bytesToHex(bytes));
            }
            if (bytes != null && bytes.length == 20) {
                return bytes[1];
            }
        }
        return null;
    }
    public byte[] getOpCommandBytes() {
        // Unlike getOpCommandByte, no length check is made; the decoded last entry is returned as
        // is.
        if (command != null && !command.isEmpty()) {
            byte[] bytes = Encode.decodeBytes(command.get(command.size() - 1));
            return  bytes ;
        }
        return null;
    }

    @Override
    public String getCmd() {
        return "ptReal";
    }
}
