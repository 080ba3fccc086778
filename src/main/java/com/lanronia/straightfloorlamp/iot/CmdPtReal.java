/*
 * Wraps an ordered list of raw BLE packets, each turned into a String by Encode.encodeBytes, as a
 * "ptReal" pass-through command, and reads such lists back. The static factories turn a DIY,
 * graffiti, DIY-template or scene controller into its multi-packet byte list with
 * MultipleBleBytes.toBytesV1, then append one last mode packet built by ModeController from a Mode
 * whose submode holds the effect, template or scene code. The query methods decode entries with
 * Encode.decodeBytes and test fixed positions (first, second and last packet) to recognize
 * color-mode sequences and rebuild a SubModeColor or SubModeColorV2 from them. Packet order in the
 * list therefore matters: the last entry is read as the operation or brightness packet.
 */
package com.lanronia.straightfloorlamp.iot;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ac.diy.DiyGraffitiV2;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.comm.MultipleBleBytes;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14DiyTemplate;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.MultiDiyGraffitiController;
import com.lanronia.base2light.ble.controller.MultipleDiyControllerV1;
import com.lanronia.straightfloorlamp.ble.BulbStringColorController;
import com.lanronia.straightfloorlamp.ble.BulbStringColorControllerV2;
import com.lanronia.straightfloorlamp.ble.Gradual4BleWifiController;
import com.lanronia.straightfloorlamp.ble.Mode;
import com.lanronia.straightfloorlamp.ble.ModeController;
import com.lanronia.straightfloorlamp.ble.SubModeColor;
import com.lanronia.straightfloorlamp.ble.SubModeColorV2;
import com.lanronia.straightfloorlamp.ble.SubModeNewDiy;
import com.lanronia.straightfloorlamp.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CmdPtReal extends AbsCmd {
    private static final String TAG = "CmdPtReal";
    /**
     * Encoded packets in send order; getOpCommandByte and getOpCommandBytes read the last entry.
     */
    private final List<String> command = new ArrayList<>();

    /**
     * Holds the single packet returned by the controller's getValue().
     */
    public CmdPtReal(@NonNull AbsSingleController controller) {
        command.add(Encode.encodeBytes(controller.getValue()));
    }

    /**
     * Encodes each packet in list order; an empty list gives an empty command.
     */
    public CmdPtReal(@NonNull List<byte[]> bytes) {
        for (byte[] aByte : bytes) {
            command.add(Encode.encodeBytes(aByte));
        }
    }

    public CmdPtReal(@NonNull byte[] bytes) {
        command.add(Encode.encodeBytes(bytes));
    }

    /**
     * The DIY data packets come first and the SubModeNewDiy mode packet carrying the DIY effect
     * code comes last.
     */
    public static CmdPtReal getDiyCmdPt(DiyProtocol diyProtocol) {
        MultipleDiyControllerV1 multipleDiyController = new MultipleDiyControllerV1(diyProtocol);
        List<byte[]> bytesList = MultipleBleBytes.toBytesV1(multipleDiyController);
        AbsMode absMode = new Mode();
        SubModeNewDiy subModeColor = new SubModeNewDiy(diyProtocol.getEffectCode());
        absMode.subMode = subModeColor;
        ModeController modeController = new ModeController(absMode);
        // Because this packet is appended last, getOpCommandBytes on the result returns it.
        bytesList.add(modeController.getValue());
        return new CmdPtReal(bytesList);
    }

    /**
     * Builds the same two-part sequence as getDiyCmdPt, using the graffiti's DIY code both for the
     * data controller and for the SubModeNewDiy mode packet.
     */
    public static CmdPtReal getDiyCmdPt4DiyGraffiti(DiyGraffitiV2 diyGraffitiV2) {
        MultiDiyGraffitiController multipleDiyController = new MultiDiyGraffitiController(diyGraffitiV2.getDiyCode(), diyGraffitiV2.toBytes());
        List<byte[]> bytesList = MultipleBleBytes.toBytesV1(multipleDiyController);
        AbsMode absMode = new Mode();
        SubModeNewDiy subModeColor = new SubModeNewDiy(diyGraffitiV2.getDiyCode());
        absMode.subMode = subModeColor;
        ModeController modeController = new ModeController(absMode);
        bytesList.add(modeController.getValue());
        return new CmdPtReal(bytesList);
    }

    /**
     * Returns null for a null template. Unlike the DIY factories, the closing mode packet uses
     * SubModeScenes with the template id as its scene code.
     */
    public static CmdPtReal getDiyTemplateCmdPt(AbsMultipleControllerV14DiyTemplate diyGraffitiV2) {
        CmdPtReal cmdPtReal = null;
        if (diyGraffitiV2 == null) {
            return null;
        }
        List<byte[]> bytesList = MultipleBleBytes.toBytesV1(diyGraffitiV2);

        AbsMode absMode = new Mode();
        SubModeScenes subModeColor = new SubModeScenes();
        subModeColor.sceneCode = diyGraffitiV2.getTemplateId();
        absMode.subMode = subModeColor;
        ModeController modeController = new ModeController(absMode);
        bytesList.add(modeController.getValue());
        cmdPtReal = new CmdPtReal(bytesList);

        return cmdPtReal;
    }

    /**
     * Returns null when toBytesV1 yields no list; otherwise the builder's scene id goes into the
     * final SubModeScenes mode packet.
     */
    public static CmdPtReal getNewScenesCmdPtReal(AbsMultipleControllerV14Scenes builder) {
        List<byte[]> bytesList = MultipleBleBytes.toBytesV1(builder);
        if (bytesList == null) {
            return null;
        }

        AbsMode absMode = new Mode();
        SubModeScenes subModeColor = new SubModeScenes();
        subModeColor.sceneCode = builder.getSceneId();
        absMode.subMode = subModeColor;
        ModeController modeController = new ModeController(absMode);
        bytesList.add(modeController.getValue());

        return new CmdPtReal(bytesList);
    }

    public int commandSize() {
        return this.command.size();
    }

    /**
     * Returns the list itself rather than a copy, so a caller's changes alter what is sent and
     * what the query methods parse.
     */
    public List<String> getCommand() {
        return command;
    }

    /**
     * Returns byte 1 of the last packet, but only when that packet decodes to exactly 20 bytes; an
     * empty list or any other length gives null.
     */
    public Byte getOpCommandByte() {
        if (command != null && !command.isEmpty()) {
            byte[] bytes = null;
            int size = command.size();
            String op = command.get(size - 1);
            bytes = Encode.decodeBytes(op);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "getOpCommandByte() bytes = " + BleUtil.bytesToHex(bytes));
            }
            if (bytes != null && bytes.length == 20) {
                return bytes[1];
            }
        }
        return null;
    }

    /**
     * Decodes the last packet with no length check; an empty list gives null.
     */
    public byte[] getOpCommandBytes() {
        if (command != null && !command.isEmpty()) {
            int size = command.size();
            String op = command.get(size - 1);
            return Encode.decodeBytes(op);
        }
        return null;
    }

    /**
     * True only when there are at least three packets, the first is a color packet of either
     * version, the second is a BulbStringColor packet (V1 or V2), and the last carries the
     * Gradual4BleWifiController header. Packets between index 1 and the last are not inspected.
     * The do/while(false) lets each failed check break out with false. Example: with three
     * packets, indexes 0, 1 and 2 are each checked once.
     */
    public boolean isOtherMode2ColorModePtWithBrightness() {
        boolean isReadGradualController = false;
        do {
            if (command == null || command.isEmpty()) {
                break;
            }
            int size = command.size();
            if (size < 3) {
                break;
            }
            // Index 0 must be a color-mode packet, of version 1 or 2.
            byte[] setSubModeColorBytes = Encode.decodeBytes(command.get(0));
            boolean isSetSubModeColor = SubModeColor.isColorPacket(setSubModeColorBytes) || SubModeColorV2.isColorV2Packet(setSubModeColorBytes);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "isOtherMode2ColorModePtWithBrightness() isSetSubModeColor = " + isSetSubModeColor + " ; setSubModeColorBytes = " + BleUtil.bytesToHex(setSubModeColorBytes));
            }
            if (!isSetSubModeColor) {
                break;
            }

            byte[] getPartColorBytes = Encode.decodeBytes(command.get(1));
            boolean isGetPartColor = BulbStringColorController.isBulbStringColor(getPartColorBytes) || BulbStringColorControllerV2.isBulbStringColorV2(getPartColorBytes);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "isOtherMode2ColorModePtWithBrightness() isGetPartColor = " + isGetPartColor + " ; getPartColorBytes = " + BleUtil.bytesToHex(getPartColorBytes));
            }
            if (!isGetPartColor) {
                break;
            }

            byte[] getGradualBytes = Encode.decodeBytes(command.get(size - 1));
            isReadGradualController = Gradual4BleWifiController.isGradualHeader(getGradualBytes);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "isOtherMode2ColorModePtWithBrightness() isReadGradualController = " + isReadGradualController + " ; getGradualBytes = " + BleUtil.bytesToHex(getGradualBytes));
            }

        } while (false);
        return isReadGradualController;
    }

    /**
     * Needs at least two packets. Every packet but the last must pass isColorPacketCheck and is
     * merged in order into one SubModeColor. The last packet must satisfy isWifiNotify and
     * supplies brightness through parseFirstValue. Any failed check returns null. Example: three
     * packets give two merged color packets plus one brightness packet.
     */
    public SubModeColor isPtReal4SetPartColor() {
        if (command == null || command.isEmpty()) {
            return null;
        }
        int size = command.size();
        if (size < 2) {
            return null;
        }
        byte[] bytes = null;
        SubModeColor subModeColor = new SubModeColor();
        for (int index = 0; index < size - 1; index++) {
            bytes = Encode.decodeBytes(command.get(index));
            boolean packetCheck = SubModeColor.isColorPacketCheck(bytes);
            if (!packetCheck) {
                return null;
            }
            SubModeColor.applyColorPacket(bytes, subModeColor);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "isPtReal4SetPartColor() commandStr() bytes = " + BleUtil.bytesToHex(bytes));
            }

        }
        byte[] lastCmd = Encode.decodeBytes(command.get(size - 1));
        if (Gradual4BleWifiController.isWifiNotify(lastCmd)) {
            subModeColor.brightness = Gradual4BleWifiController.parseFirstValue(lastCmd);
        } else {
            return null;
        }
        return subModeColor;
    }

    /**
     * False for an empty list or a single packet; otherwise true only when byte 2 of every decoded
     * packet is 0x14 or 0x15. These are the byte-2 values that mark the SubModeColor and
     * SubModeColorV2 mode packets in CmdStatusV0.parseColorMode and parseColorModeV2.
     */
    public boolean isSetColorStrip() {
        if (command == null || command.isEmpty()) {
            return false;
        }

        if (command.size() == 1) {
            return false;
        }

        for (int index = 0; index < command.size(); index++) {
            byte[] bytes = Encode.decodeBytes(command.get(index));
            if (bytes[2] != (byte) 0x14 && bytes[2] != (byte) 0x15) {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks only at the first packet: true when its byte 2 is 0x15, the V2 color-mode marker that
     * CmdStatusV0.parseColorModeV2 also tests for.
     */
    public boolean isSetColorStripWithBrightness() {
        if (command == null || command.isEmpty()) {
            return false;
        }

        byte[] bytes = Encode.decodeBytes(command.get(0));

        if (bytes[2] != (byte) 0x15) {
            return false;
        }
        return true;
    }

    /**
     * Unlike isPtReal4SetPartColor, every packet including the last must pass isColorPacketCheck
     * and is merged into one SubModeColor, and no brightness packet is expected. One failing
     * packet returns null.
     */
    public SubModeColor setPartColor4ColorStrip() {
        if (command == null || command.isEmpty()) {
            return null;
        }
        int size = command.size();
        if (size < 1) {
            return null;
        }
        byte[] bytes = null;
        SubModeColor subModeColor = new SubModeColor();
        for (int index = 0; index < size; index++) {
            bytes = Encode.decodeBytes(command.get(index));
            boolean packetCheck = SubModeColor.isColorPacketCheck(bytes);
            if (!packetCheck) {
                return null;
            }
            SubModeColor.applyColorPacket(bytes, subModeColor);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "setPartColor4ColorStrip commandStr() bytes = " + BleUtil.bytesToHex(bytes));
            }

        }
        return subModeColor;
    }

    /**
     * Performs the same merge with the SubModeColorV2 check and apply methods, but requires at
     * least two packets; every packet must pass, otherwise the result is null.
     */
    public SubModeColorV2 setPartColor4ColorStripWithBrightness() {
        if (command == null || command.isEmpty()) {
            return null;
        }
        int size = command.size();
        if (size < 2) {
            return null;
        }
        byte[] bytes = null;
        SubModeColorV2 subModeColor = new SubModeColorV2();
        for (int index = 0; index < size; index++) {
            bytes = Encode.decodeBytes(command.get(index));
            boolean packetCheck = SubModeColorV2.isColorV2PacketCheck(bytes);
            if (!packetCheck) {
                return null;
            }
            SubModeColorV2.applyColorPacket(bytes, subModeColor);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "setPartColor4ColorStripWithBrightness commandStr() bytes = " + BleUtil.bytesToHex(bytes));
            }

        }
        return subModeColor;
    }

    @Override
    public String getCmd() {
        return "ptReal";
    }
}
