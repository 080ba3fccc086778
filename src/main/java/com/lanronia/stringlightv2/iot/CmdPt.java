/*
 * Wraps one or more raw byte packets as a pt command: each packet is encoded to a string and
 * appended to value, tagged with an opcode such as mode, timer, sleep or wakeup. The two static
 * factories build multi-packet mode commands. Each factory serializes a DIY or scene controller
 * into packets, then appends a ModeController packet that selects the matching sub-mode. That mode
 * packet is therefore always the last entry.
 */
package com.lanronia.stringlightv2.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.comm.MultipleBleBytes;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.stringlightv2.ble.Mode;
import com.lanronia.stringlightv2.ble.ModeController;
import com.lanronia.stringlightv2.ble.SubModeNewDiy;
import com.lanronia.stringlightv2.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CmdPt extends AbsCmd {
    public static final String pt_op_mode = "mode";
    public static final String pt_op_timer = "timer";
    public static final String pt_op_sleep = "sleep";
    public static final String pt_op_wakeup = "wakeup";
    private static final String TAG = "CmdPt";
    /**
     * Operation the packets belong to; the factories here always pass pt_op_mode.
     */
    private String opcode;
    /**
     * Encoded packets in send order; it starts empty, so a null list passed to the list
     * constructor leaves it empty.
     */
    List<String> value = new ArrayList<>();

    public String getOp() {
        return opcode;
    }

    public CmdPt(String opcode, byte[] bytes) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "op = " + opcode
                    + " ; bytesHexString = " + BleUtil.bytesToHex(bytes));
        }
        this.opcode = opcode;
        // The single-array constructor yields a one-element value list.
        String s = Encode.encodeBytes(bytes);
        value.add(s);
    }

    public static CmdPt getDiyCmdPt(DiyProtocol diyProtocol) {
        // DIY data goes through MultipleDiyController and MultipleBleBytes.toBytes, whereas
        // CmdPtReal uses the V1 controller and toBytesV1.
        MultipleDiyController multipleDiyController = new MultipleDiyController(diyProtocol);
        List<byte[]> bytes = MultipleBleBytes.toBytes(multipleDiyController);
        AbsMode absMode = new Mode();
        SubModeNewDiy subModeNewDiy = new SubModeNewDiy(diyProtocol.getEffectCode());
        absMode.subMode = subModeNewDiy;
        ModeController modeController = new ModeController(absMode);
        // The mode packet is added after the DIY data packets, so the selection of the DIY effect
        // follows its definition.
        bytes.add(modeController.getValue());
        return new CmdPt(pt_op_mode, bytes);
    }


    public static CmdPt getNewScenesCmdPt(AbsMultipleControllerV14Scenes multipleScenesController) {
        List<byte[]> bytes = MultipleBleBytes.toBytesV1(multipleScenesController);
        if (multipleScenesController == null) {
            return null;
        }
        AbsMode absMode = new Mode();
        SubModeScenes subModeScenes = new SubModeScenes();
        // The controller's scene id becomes the scene code of the sub-mode, tying the mode packet
        // to the scene packets before it.
        subModeScenes.setSceneCode(multipleScenesController.getSceneId());
        absMode.subMode = subModeScenes;
        ModeController modeController = new ModeController(absMode);
        bytes.add(modeController.getValue());
        return new CmdPt(pt_op_mode, bytes);
    }

    public CmdPt(String opcode, List<byte[]> multipleBytes) {
        this.opcode = opcode;
        // A null list gives a command that has an opcode but no values.
        if (multipleBytes != null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "CmdPt() multipleBytes.size = " + multipleBytes.size());
            }
            for (byte[] bytes : multipleBytes) {
                String s = Encode.encodeBytes(bytes);
                value.add(s);
            }
        }
    }

    @Override
    public String getCmd() {
        return "pt";
    }
}
