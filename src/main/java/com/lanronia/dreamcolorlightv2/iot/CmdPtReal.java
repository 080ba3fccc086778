/*
 * Packs a sequence of BLE frames into a "ptReal" IoT command, storing each frame as an encoded
 * string in send order, and decodes such sequences to recognise what they set. Constructors encode
 * controllers or raw byte arrays. The DIY, graffiti, template and scene factories append a mode
 * frame last. The checking methods decode frames and test them with the color, part-color and
 * gradual packet checks, giving false or null at the first frame that fails. The last frame has
 * its own role, read as the op frame or checked as the gradual frame.
 */
package com.lanronia.dreamcolorlightv2.iot;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ac.diy.DiyGraffitiV2;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.comm.MultipleBleBytes;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14DiyTemplate;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.MultiDiyGraffitiController;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.base2light.ble.controller.MultipleDiyControllerV1;
import com.lanronia.dreamcolorlightv2.ble.BulbStringColorController;
import com.lanronia.dreamcolorlightv2.ble.BulbStringColorControllerV2;
import com.lanronia.dreamcolorlightv2.ble.Gradual4BleWifiController;
import com.lanronia.dreamcolorlightv2.ble.Mode;
import com.lanronia.dreamcolorlightv2.ble.ModeController;
import com.lanronia.dreamcolorlightv2.ble.SubModeColor;
import com.lanronia.dreamcolorlightv2.ble.SubModeColorV2;
import com.lanronia.dreamcolorlightv2.ble.SubModeNewDiy;
import com.lanronia.dreamcolorlightv2.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CmdPtReal extends AbsCmd {
    private static final String TAG = "CmdPtReal";
    /**
     * Frames in send order; getOpCommandByte, getOpCommandBytes and the gradual checks all read
     * the last entry.
     */
    private final List<String> command = new ArrayList<>();

    public int commandSize() {
        return command != null ? command.size() : 0;
    }

    public List<String> getCommand() {
        return command;
    }

    public CmdPtReal(@NonNull AbsController controller) {
        // One frame: the controller's value bytes, encoded to a string.
        command.add(Encode.encodeBytes(controller.getValue()));
    }

    public CmdPtReal(@NonNull AbsController[] controllers) {
        for (AbsController controller : controllers) {
            command.add(Encode.encodeBytes(controller.getValue()));
        }
    }

    public CmdPtReal(@NonNull List<byte[]> bytes) {
        for (byte[] aByte : bytes) {
            command.add(Encode.encodeBytes(aByte));
        }
    }

    /**
     * Reads the second byte of the last frame, but only when that frame decodes to exactly 20
     * bytes; an empty list, a null decode or any other length gives null. For a 20-byte last frame
     * whose byte 1 is 0x05, the result is 5.
     */
    public Byte getOpCommandByte() {
        byte op = 0;
        if (command == null || command.isEmpty()) return null;

        int commandSize = command.size();
        String opCommandStr = command.get(commandSize - 1);
        byte[] opCommandBytes = Encode.decodeBytes(opCommandStr);

        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "getOpCommandByte() bytes = " + BleUtil.bytesToHex(opCommandBytes));
        }

        if (opCommandBytes == null || opCommandBytes.length != 20) return null;

        op = opCommandBytes[1];
        return op;
    }

    /**
     * Unlike getOpCommandByte, returns the decoded last frame with no length check, or null for an
     * empty list.
     */
    public byte[] getOpCommandBytes() {
        if (command == null || command.isEmpty()) return null;

        int commandSize = command.size();
        String opCommandStr = command.get(commandSize - 1);
        return Encode.decodeBytes(opCommandStr);
    }

    /**
     * True for a switch into color mode: at least three frames, the first a color status packet,
     * the second a valid part-color frame and the last a valid gradual frame. Frames between the
     * second and the last are not inspected, so with four frames the third may hold anything.
     */
    public boolean isOtherMode2ColorModePt() {
        if (command == null || command.isEmpty()) return false;

        int commandSize = command.size();
        if (commandSize < 3) return false;

        String setSubModeColorStr = command.get(0);
        byte[] setSubModeColorStrBytes = Encode.decodeBytes(setSubModeColorStr);
        boolean isSetSubModeColor = SubModeColor.isColorStatusPacket(setSubModeColorStrBytes);
        if (!isSetSubModeColor) return false;

        String setPartColorStr = command.get(1);
        byte[] setPartColorStrBytes = Encode.decodeBytes(setPartColorStr);
        boolean isSetPartColor = BulbStringColorController.isValidColorFrame(setPartColorStrBytes);
        if (!isSetPartColor) return false;

        String readGradualStr = command.get(commandSize - 1);
        byte[] readGradualStrBytes = Encode.decodeBytes(readGradualStr);
        return Gradual4BleWifiController.isValidGradualFrame(readGradualStrBytes);
    }

    /**
     * Same three checks as isOtherMode2ColorModePt, but each also accepts the V2 form: a
     * SubModeColorV2 color packet first and a BulbStringColorControllerV2 frame second. Each
     * result is logged when logging is on.
     */
    public boolean isOtherMode2ColorModePtWithBrightness() {
        if (command == null || command.isEmpty()) return false;

        int commandSize = command.size();
        if (commandSize < 3) return false;

        String setSubModeColorStr = command.get(0);
        byte[] setSubModeColorBytes = Encode.decodeBytes(setSubModeColorStr);
        boolean isSetSubModeColor = SubModeColor.isColorStatusPacket(setSubModeColorBytes) || SubModeColorV2.isColorPacket(setSubModeColorBytes);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "isOtherMode2ColorModePtWithBrightness() isSetSubModeColor = " + isSetSubModeColor + " ; setSubModeColorBytes = " + BleUtil.bytesToHex(setSubModeColorBytes));
        }
        if (!isSetSubModeColor) return false;

        String getPartColorStr = command.get(1);
        byte[] getPartColorBytes = Encode.decodeBytes(getPartColorStr);
        boolean isGetPartColor = BulbStringColorController.isValidColorFrame(getPartColorBytes) || BulbStringColorControllerV2.isValidColorFrameV2(getPartColorBytes);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "isOtherMode2ColorModePtWithBrightness() isGetPartColor = " + isGetPartColor + " ; getPartColorBytes = " + BleUtil.bytesToHex(getPartColorBytes));
        }
        if (!isGetPartColor) return false;

        String readGradualStr = command.get(commandSize - 1);
        byte[] readGradualStrBytes = Encode.decodeBytes(readGradualStr);
        boolean isReadGradualController = Gradual4BleWifiController.isValidGradualFrame(readGradualStrBytes);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "isOtherMode2ColorModePtWithBrightness() isReadGradualController = " + isReadGradualController + " ; getGradualBytes = " + BleUtil.bytesToHex(readGradualStrBytes));
        }

        return isReadGradualController;
    }

    /**
     * Rebuilds one SubModeColor from a list in which every frame but the last is a color status
     * packet and the last is a gradual alt frame. At least two frames are needed; any frame that
     * fails its check returns null and drops what was gathered so far.
     */
    public SubModeColor isPtReal4SetPartColor() {
        if (command == null || command.isEmpty()) return null;

        int commandSize = command.size();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "isPtReal4SetPartColor() size = " + commandSize);
        }
        if (commandSize < 2) return null;

        SubModeColor subModeColor = new SubModeColor();

        for (int i = 0; i < commandSize - 1; i++) {
            String setPosColorStr = command.get(i);
            byte[] setColor4PosBytes = Encode.decodeBytes(setPosColorStr);
            boolean isSetPartColor = SubModeColor.isColorStatusPacket(setColor4PosBytes);
            if (!isSetPartColor) return null;

            // Every packet is applied to the same object in list order.
            SubModeColor.applyColorPacket(setColor4PosBytes, subModeColor);
        }

        String readGradualStr = command.get(commandSize - 1);
        byte[] readGradualStrBytes = Encode.decodeBytes(readGradualStr);
        boolean isReadGradualController = Gradual4BleWifiController.isValidGradualAltFrame(readGradualStrBytes);
        if (!isReadGradualController) return null;

        // The value parsed from the gradual frame is stored in commandType.
        subModeColor.commandType = Gradual4BleWifiController.parseValue(readGradualStrBytes);
        return subModeColor;
    }

    /**
     * V2 counterpart of isPtReal4SetPartColor: every frame but the last must be a SubModeColorV2
     * color packet, and the last a gradual alt frame whose parsed value goes into sequence. Fewer
     * than two frames or any failed check gives null.
     */
    public SubModeColorV2 isPtReal4SetPartColorV1() {
        if (command == null || command.isEmpty()) return null;

        int commandSize = command.size();
        if (commandSize < 2) return null;

        SubModeColorV2 subModeColorV2 = new SubModeColorV2();

        for (int i = 0; i < commandSize - 1; i++) {
            String setPosColorStr = command.get(i);
            byte[] setColor4PosBytes = Encode.decodeBytes(setPosColorStr);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "isPtReal4SetPartColor() setColor4PosBytes = " + BleUtil.bytesToHex(setColor4PosBytes));
            }
            boolean isSetPartColor = SubModeColorV2.isColorPacket(setColor4PosBytes);
            if (!isSetPartColor) return null;

            SubModeColorV2.applyColorPacket(setColor4PosBytes, subModeColorV2);
        }

        String readGradualStr = command.get(commandSize - 1);
        byte[] readGradualStrBytes = Encode.decodeBytes(readGradualStr);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "isPtReal4SetPartColor() gradual20Bytes = " + BleUtil.bytesToHex(readGradualStrBytes));
        }
        boolean isReadGradualController = Gradual4BleWifiController.isValidGradualAltFrame(readGradualStrBytes);
        if (!isReadGradualController) return null;

        subModeColorV2.sequence = Gradual4BleWifiController.parseValue(readGradualStrBytes);
        return subModeColorV2;
    }

    /**
     * True only for at least two frames in which the byte at index 2 of every frame is 0x0b or
     * 0x15; one frame, an empty list or a frame that decodes to null gives false. A decoded frame
     * shorter than three bytes throws ArrayIndexOutOfBoundsException at the index read.
     */
    public boolean isSetColorStrip() {
        if (command.isEmpty()) return false;
        if (command.size() == 1) return false;

        for (int i = 0; i < command.size(); i++) {
            String commandStr = command.get(i);
            byte[] commandBytes = Encode.decodeBytes(commandStr);
            if (commandBytes == null) return false;

            if (commandBytes[2] == 0xb || commandBytes[2] == 0x15) {
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Looks only at the first frame: a byte at index 2 equal to 0x15 marks the brightness variant,
     * one of the two values isSetColorStrip accepts.
     */
    public boolean isSetColorStripWithBrightness() {
        if (command.isEmpty()) return false;

        String commandStr = command.get(0);
        byte[] commandBytes = Encode.decodeBytes(commandStr);
        return commandBytes[2] == 0x15;
    }

    /**
     * Every frame, the last included, must pass isColorSetPacket and is applied in order to one
     * SubModeColor. A single frame is enough here, unlike the brightness variant, which needs two.
     */
    public SubModeColor setPartColor4ColorStrip() {
        if (command == null || command.isEmpty()) return null;

        int commandSize = command.size();
        if (commandSize < 1) return null;

        SubModeColor subModeColor = new SubModeColor();

        for (int i = 0; i < commandSize; i++) {
            String setPosColorStr = command.get(i);
            byte[] bytes = Encode.decodeBytes(setPosColorStr);
            boolean isSetPartColor = SubModeColor.isColorSetPacket(bytes);
            if (!isSetPartColor) return null;

            SubModeColor.applyColorPacket(bytes, subModeColor);

            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "setPartColor4ColorStrip commandStr() bytes = " + BleUtil.bytesToHex(bytes));
            }
        }

        return subModeColor;
    }

    /**
     * Each frame must pass SubModeColorV2.isColorFrame and is applied with applyModePacket; fewer
     * than two frames or any failed frame gives null.
     */
    public SubModeColorV2 setPartColor4ColorStripWithBrightness() {
        if (command == null || command.isEmpty()) return null;

        int commandSize = command.size();
        if (commandSize < 2) return null;

        SubModeColorV2 subModeColorV2 = new SubModeColorV2();

        for (int i = 0; i < commandSize; i++) {
            String setPosColorStr = command.get(i);
            byte[] bytes = Encode.decodeBytes(setPosColorStr);
            boolean isSetPartColor = SubModeColorV2.isColorFrame(bytes);
            if (!isSetPartColor) return null;

            SubModeColorV2.applyModePacket(bytes, subModeColorV2);

            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "setPartColor4ColorStripWithBrightness commandStr() bytes = " + BleUtil.bytesToHex(bytes));
            }
        }

        return subModeColorV2;
    }

    /**
     * Splits the DIY data into frames with MultipleBleBytes.toBytes, then appends a mode frame
     * that selects the DIY sub mode by effect code. The mode frame is therefore the last entry,
     * the one getOpCommandBytes returns.
     */
    public static CmdPtReal getDiyCmdPt(DiyProtocol diyProtocol) {
        List<byte[]> bytes = MultipleBleBytes.toBytes(new MultipleDiyController(diyProtocol));

        AbsMode mode = new Mode();
        mode.subMode = new SubModeNewDiy(diyProtocol.getEffectCode());
        bytes.add(new ModeController(mode).getValue());

        return new CmdPtReal(bytes);
    }

    /**
     * Graffiti data is framed with toBytesV1, and the same DIY code names both the data and the
     * selected sub mode.
     */
    public static CmdPtReal getDiyCmdPt4DiyGraffiti(DiyGraffitiV2 diyGraffiti) {
        List<byte[]> bytes = MultipleBleBytes.toBytesV1(new MultiDiyGraffitiController(diyGraffiti.getDiyCode(), diyGraffiti.toBytes()));

        AbsMode mode = new Mode();
        mode.subMode = new SubModeNewDiy(diyGraffiti.getDiyCode());
        bytes.add(new ModeController(mode).getValue());

        return new CmdPtReal(bytes);
    }

    /**
     * Same as getDiyCmdPt, but framed with toBytesV1 around MultipleDiyControllerV1.
     */
    public static CmdPtReal getDiyCmdPtV1(DiyProtocol diyProtocol) {
        List<byte[]> bytes = MultipleBleBytes.toBytesV1(new MultipleDiyControllerV1(diyProtocol));

        AbsMode mode = new Mode();
        mode.subMode = new SubModeNewDiy(diyProtocol.getEffectCode());
        bytes.add(new ModeController(mode).getValue());

        return new CmdPtReal(bytes);
    }

    /**
     * The template's frames are followed by a mode frame that selects the scenes sub mode, with
     * the template id as scene code.
     */
    public static CmdPtReal getDiyTemplateCmdPt(AbsMultipleControllerV14DiyTemplate diyTemplate) {
        List<byte[]> bytes = MultipleBleBytes.toBytesV1(diyTemplate);

        AbsMode mode = new Mode();
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.setSceneCode(diyTemplate.getTemplateId());
        mode.subMode = subModeScenes;
        bytes.add(new ModeController(mode).getValue());

        return new CmdPtReal(bytes);
    }

    /**
     * Same layout for new scenes: data frames, then a scenes mode frame carrying the scene id.
     */
    public static CmdPtReal getNewScenesCmdPtReal(AbsMultipleControllerV14Scenes newScenes) {
        List<byte[]> bytes = MultipleBleBytes.toBytesV1(newScenes);

        AbsMode mode = new Mode();
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.setSceneCode(newScenes.getSceneId());
        mode.subMode = subModeScenes;
        bytes.add(new ModeController(mode).getValue());

        return new CmdPtReal(bytes);
    }

    /**
     * Accepts exactly 15 colors; a null array, any other count, or a null result from
     * splitColorsWithGradual gives null instead of a command. Each returned controller becomes one
     * frame.
     */
    public static CmdPtReal getPartColorCmdPt(int[] colors, boolean gradual) {
        if (colors == null || colors.length != 15) return null;

        AbsSingleController[] controllers = SubModeColor.splitColorsWithGradual(colors, gradual);
        if (controllers == null) return null;

        return new CmdPtReal(controllers);
    }

    /**
     * Same 15-color rule, with the controllers built by SubModeColorV2.buildControllers.
     */
    public static CmdPtReal getPartColorCmdPtV2(int[] colors, boolean gradual) {
        if (colors == null || colors.length != 15) return null;

        AbsSingleController[] controllers = SubModeColorV2.buildControllers(colors, gradual);
        if (controllers == null) return null;

        return new CmdPtReal(controllers);
    }

    /**
     * Cmd.keyFor maps this name to the "op" key.
     */
    @Override
    public String getCmd() {
        return "ptReal";
    }
}
