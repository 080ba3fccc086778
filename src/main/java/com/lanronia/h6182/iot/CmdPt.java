/*
 * Command named "pt" that carries an op string and a list of byte arrays, each stored encoded as a
 * string by Encode. When the op is "mode", the last entry holds a 20-byte BLE mode frame.
 * getModeBytes and parseCmdPtMode decode that last entry back into a Mode. getNewScenesCmdPt
 * builds such a list: the scene bytes first, then the mode frame appended at the end.
 */
package com.lanronia.h6182.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.comm.MultipleBleBytes;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.h6182.ble.Mode;
import com.lanronia.h6182.ble.ModeController;
import com.lanronia.h6182.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CmdPt extends AbsCmd {
    public static final String pt_op_mode = "mode";
    private static final String TAG = "CmdPt";

    /**
     * Only the last element is decoded, so callers must put the mode frame last. It returns null
     * when the op is not "mode" or the list is empty.
     */
    public byte[] getModeBytes() {
        if (pt_op_mode.equals(op)) {
            int size = value.size();
            if (size > 0) {
                return Encode.decodeBytes(value.get(size - 1));
            }
        }
        return null;
    }

    public String getOp() {
        return op;
    }

    private String op;
    private List<String> value = new ArrayList<>();

    /**
     * A call with a single byte[] resolves to this constructor rather than the varargs one,
     * because Java picks non-varargs overloads first. This is the only constructor that logs the
     * hex bytes.
     */
    public CmdPt(String op, byte[] value) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "op = " + op + " ; bytesHexString = " + BleUtil.bytesToHex(value));
        }
        this.op = op;
        this.value.add(Encode.encodeBytes(value));
    }

    /**
     * A null list leaves value empty, and getModeBytes then returns null.
     */
    public CmdPt(String op, List<byte[]> value) {
        this.op = op;
        if (value != null) {
            for (byte[] bytes : value) {
                this.value.add(Encode.encodeBytes(bytes));
            }
        }
    }

    public CmdPt(String op, byte[]... values) {
        this.op = op;
        for (byte[] bytes : values) {
            this.value.add(Encode.encodeBytes(bytes));
        }
    }

    /**
     * The ModeController value is appended after the scene bytes, so it becomes the last entry
     * that parseCmdPtMode later reads as the mode.
     */
    public static CmdPt getNewScenesCmdPt(AbsMultipleControllerV14Scenes multipleController) {
        List<byte[]> list = MultipleBleBytes.toBytesV1(multipleController);
        if (multipleController == null) {
            return null;
        }
        Mode mode = new Mode();
        SubModeScenes subMode = new SubModeScenes();
        subMode.setScene(multipleController.getSceneId());
        mode.subMode = subMode;
        ModeController modeController = new ModeController(mode);
        list.add(modeController.getValue());
        return new CmdPt(pt_op_mode, list);
    }

    public Mode parseCmdPtMode() {
        byte[] bytes = getModeBytes();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseCmdPtMode() modeBytes = " + BleUtil.bytesToHex(bytes));
        }
        // Any frame that is not exactly 20 bytes gives null. Only the payload that
        // BleUtil.extractPayload takes from the frame is parsed into the Mode.
        if (bytes != null && bytes.length == 20) {
            Mode mode = new Mode();
            mode.parse(BleUtil.extractPayload(bytes));
            return mode;
        }
        return null;
    }

    @Override
    public String getCmd() {
        return "pt";
    }
}
