/*
 * Builds a "bulb" command (version 1) whose value is a list of encoded strings, one per byte
 * array, in input order. The three constructors differ only in the source of the arrays: a single
 * array, each ModeController's getValue, or a list.
 */
package com.lanronia.dreamcolorlightv1.iot;

import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.dreamcolorlightv1.ble.ModeController;

import java.util.ArrayList;
import java.util.List;

public class CmdBulb extends AbsCmd {
    List<String> value = new ArrayList<>();

    public CmdBulb(byte[] bytes) {
        String bytesStr = Encode.encodeBytes(bytes);
        value.add(bytesStr);
    }

    public CmdBulb(ModeController[] modeControllers) {
        for (ModeController controller : modeControllers) {
            String bytesStr = Encode.encodeBytes(controller.getValue());
            value.add(bytesStr);
        }
    }

    public CmdBulb(@NonNull List<byte[]> bytesList) {
        for (byte[] bytes : bytesList) {
            String bytesStr = Encode.encodeBytes(bytes);
            value.add(bytesStr);
        }
    }

    @Override
    public String getCmd() {
        return "bulb";
    }

    @Override
    public int getCmdVersion() {
        return 1;
    }
}
