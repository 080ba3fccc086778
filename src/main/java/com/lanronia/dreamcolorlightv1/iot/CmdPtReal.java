/*
 * Wraps an ordered sequence of BLE packets, each turned into a string by Encode.encodeBytes, into
 * a "ptReal" IoT command, and recognises which kind of sequence a command holds. Static factories
 * build outgoing sequences: DIY, template or scene data split into several packets and followed by
 * one mode-switch packet, or a set of gradual color controllers. The parsing methods decode
 * entries back to bytes and test them with packet predicates from the color and gradual
 * controllers. Several of them treat the last entry as the operation or gradual-result packet and
 * merge the earlier entries into one color sub-mode.
 */
package com.lanronia.dreamcolorlightv1.iot;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.comm.MultipleBleBytes;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14DiyTemplate;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.base2light.ble.controller.MultipleDiyControllerV1;
import com.lanronia.dreamcolorlightv1.ble.BulbStringColorController;
import com.lanronia.dreamcolorlightv1.ble.BulbStringColorControllerV2;
import com.lanronia.dreamcolorlightv1.ble.Gradual4BleWifiController;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.ModeController;
import com.lanronia.dreamcolorlightv1.ble.SubModeColor;
import com.lanronia.dreamcolorlightv1.ble.SubModeColorV2;
import com.lanronia.dreamcolorlightv1.ble.SubModeNewDiy;
import com.lanronia.dreamcolorlightv1.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

/**
 * The order of entries matters because the parsing methods look at fixed positions such as the
 * first, the second and the last entry.
 */
@Keep
public class CmdPtReal extends AbsCmd {

    private static final String TAG = "CmdPtReal";
    /**
     * Holds the encoded packets in send order; every constructor appends to this list, and it
     * starts empty, so an empty input gives an empty command.
     */
    private List<String> command = new ArrayList<>();

    /**
     * Single-entry command holding the encoded value of one controller.
     */
    public CmdPtReal(@NonNull AbsController controller) {
        command.add(Encode.encodeBytes(controller.getValue()));
    }

    public static CmdPtReal getDiyCmdPt(DiyProtocol diyProtocol) {
        // Splits the DIY data into several packets; the mode packet is then added to this same
        // list, so it follows all data packets.
        List<byte[]> bytesList = MultipleBleBytes.toBytes(new MultipleDiyController(diyProtocol));
        AbsMode mode = new Mode();
        // The mode packet switches to the new-DIY sub-mode, keyed by the DIY effect code.
        mode.subMode = new SubModeNewDiy(diyProtocol.getEffectCode());
        ModeController modeController = new ModeController(mode);
        // Appended last, so getOpCommandBytes on the result returns this mode packet.
        bytesList.add(modeController.getValue());
        return new CmdPtReal(bytesList);
    }

    /**
     * Same sequence as getDiyCmdPt, but it uses the V1 DIY controller and the V1 packet splitter.
     */
    public static CmdPtReal getDiyCmdPtV1(DiyProtocol diyProtocol) {
        List<byte[]> bytesList = MultipleBleBytes.toBytesV1(new MultipleDiyControllerV1(diyProtocol));
        AbsMode mode = new Mode();
        mode.subMode = new SubModeNewDiy(diyProtocol.getEffectCode());
        ModeController modeController = new ModeController(mode);
        bytesList.add(modeController.getValue());
        return new CmdPtReal(bytesList);
    }

    public static CmdPtReal getDiyTemplateCmdPt(AbsMultipleControllerV14DiyTemplate controller) {
        List<byte[]> bytesList = MultipleBleBytes.toBytesV1(controller);
        AbsMode mode = new Mode();
        SubModeScenes scenes = new SubModeScenes();
        // The trailing scene sub-mode packet uses the template id as its scene code.
        scenes.setSceneCode(controller.getTemplateId());
        mode.subMode = scenes;
        ModeController modeController = new ModeController(mode);
        bytesList.add(modeController.getValue());
        return new CmdPtReal(bytesList);
    }

    public static CmdPtReal getNewScenesCmdPtReal(final AbsMultipleControllerV14Scenes multipleController) {
        List<byte[]> bytesList = MultipleBleBytes.toBytesV1(multipleController);
        // A null packet list from the splitter yields a null command rather than a command holding
        // only the mode packet.
        if (bytesList == null) {
            return null;
        }
        AbsMode mode = new Mode();
        SubModeScenes scenes = new SubModeScenes();
        scenes.setSceneCode(multipleController.getSceneId());
        mode.subMode = scenes;
        ModeController modeController = new ModeController(mode);
        bytesList.add(modeController.getValue());
        return new CmdPtReal(bytesList);
    }

    /**
     * Requires exactly 15 colors; a null array, any other length, or a null result from
     * buildGradualControllers gives null. Each returned controller becomes one entry, in array
     * order.
     */
    public static CmdPtReal getPartColorCmdPt(int[] colors, boolean readGradualResult) {
        if (colors == null || colors.length != 15) {
            return null;
        }
        AbsSingleController[] absSingleControllers = SubModeColorV2.buildGradualControllers(colors, readGradualResult);
        if (absSingleControllers == null) {
            return null;
        }
        return new CmdPtReal(absSingleControllers);
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter this command.
     */
    public List<String> getCommand() {
        return command;
    }

    /**
     * Reads the last entry, which must decode to exactly 20 bytes (0x14), and returns its byte at
     * index 1; otherwise it returns null. Example: a 20-byte packet starting 0x33 0x05 yields
     * 0x05.
     */
    public Byte getOpCommandByte() {
        if (command == null || command.isEmpty()) {
            return null;
        }
        int size = command.size();
        String last = command.get(size - 1);
        byte[] opCommandBuffer = Encode.decodeBytes(last);
        // Logging comes before the length check, so a rejected packet is still printed.
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "getOpCommandByte() bytes = " + BleUtil.bytesToHex(opCommandBuffer));
        }
        if (opCommandBuffer == null || opCommandBuffer.length != 0x14) {
            return null;
        }
        return opCommandBuffer[1];
    }

    /**
     * Same last-entry lookup as getOpCommandByte without the length check; it returns whatever
     * decodeBytes gives for that entry.
     */
    public byte[] getOpCommandBytes() {
        if (command == null || command.isEmpty()) {
            return null;
        }
        int size = command.size();
        String last = command.get(size - 1);
        return Encode.decodeBytes(last);
    }

    /**
     * Matches a sequence of at least three entries: the first is a color V2 packet, the second a
     * bulb color packet and the last a gradual packet. Entries between the second and the last are
     * not inspected; with five entries, indexes 2 and 3 are never checked.
     */
    public boolean isOtherMode2ColorModePt() {
        if (command == null || command.isEmpty()) {
            return false;
        }
        int size = command.size();
        // Three is the minimum because the first, second and last checks need distinct entries.
        if (size < 3) {
            return false;
        }
        String modeStr = command.get(0);
        byte[] modeBytes = Encode.decodeBytes(modeStr);
        boolean isSetGradualHeader = SubModeColorV2.isColorV2Packet(modeBytes);
        if (!isSetGradualHeader) {
            return false;
        }

        String colorStr = command.get(1);
        byte[] colorBytes = Encode.decodeBytes(colorStr);
        boolean isSetColor = BulbStringColorController.isBulbColorPacket(colorBytes);
        if (!isSetColor) {
            return false;
        }
        String gradualStr = command.get(size - 1);
        byte[] gradualBytes = Encode.decodeBytes(gradualStr);
        boolean isReadGradualController = Gradual4BleWifiController.isGradualPacket(gradualBytes);
        if (!isReadGradualController) {
            return false;
        }
        return true;
    }

    /**
     * 每颗灯的颜色单独设置 可能带亮度也可能不带请根据设备型号操作
     */
    public boolean isOtherMode2ColorModePtWithBrightness() {
        // Uses the same positional checks as isOtherMode2ColorModePt, but each position accepts
        // either generation: index 0 may be a plain or a V2 color packet, and index 1 a bulb color
        // packet of either version.
        if (command == null || command.isEmpty()) {
            return false;
        }

        int size = command.size();
        if (size < 3) {
            return false;
        }

        String setSubModeColorStr = command.get(0);
        byte[] modeBytes = Encode.decodeBytes(setSubModeColorStr);
        boolean isSetSubModeColor = SubModeColor.isColorPacket(modeBytes) || SubModeColorV2.isColorV2Packet(modeBytes);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "isOtherMode2ColorModePtWithBrightness() isSetSubModeColor = " + isSetSubModeColor + " ; setSubModeColorBytes = " + BleUtil.bytesToHex(modeBytes));
        }
        if (!isSetSubModeColor) {
            return false;
        }

        String getPartColorStr = command.get(1);
        byte[] colorBytes = Encode.decodeBytes(getPartColorStr);
        boolean isGetPartColor = BulbStringColorController.isBulbColorPacket(colorBytes) || BulbStringColorControllerV2.isBulbColorPacketV2(colorBytes);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "isOtherMode2ColorModePtWithBrightness() isGetPartColor = " + isGetPartColor + " ; getPartColorBytes = " + BleUtil.bytesToHex(colorBytes));
        }
        if (!isGetPartColor) {
            return false;
        }

        String gradualStr = command.get(size - 1);
        byte[] gradualBytes = Encode.decodeBytes(gradualStr);
        boolean isReadGradualController = Gradual4BleWifiController.isGradualPacket(gradualBytes);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "isOtherMode2ColorModePtWithBrightness() isReadGradualController = " + isReadGradualController + " ; getGradualBytes = " + BleUtil.bytesToHex(gradualBytes));
        }
        if (!isReadGradualController) {
            return false;
        }

        return true;
    }

    /**
     * 解析最后一条之前的局部彩色指令里的colors，以及最后一条指令里的gradual结果
     */
    public SubModeColorV2 isPtReal4SetPartColor() {
        // Every entry before the last must be a color V2 packet, and fillColorsV2 merges them in
        // list order into one SubModeColorV2. The first entry that does not match returns null and
        // drops what has been merged so far.
        if (command == null || command.isEmpty()) {
            return null;
        }
        int size = command.size();
        // At least one color packet plus the trailing gradual acknowledgement are needed.
        if (size < 2) {
            return null;
        }
        SubModeColorV2 setSubModeColorV2 = new SubModeColorV2();
        for (int i = 0; i < size - 1; i++) {
            String setColorStr = command.get(i);
            byte[] setColor4PosBytes = Encode.decodeBytes(setColorStr);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "isPtReal4SetPartColor() setColor4PosBytes = " + BleUtil.bytesToHex(setColor4PosBytes));
            }
            boolean isSetColor = SubModeColorV2.isColorV2Packet(setColor4PosBytes);
            if (!isSetColor) {
                return null;
            }
            SubModeColorV2.fillColorsV2(setColor4PosBytes, setSubModeColorV2);
        }

        String gradualStr = command.get(size - 1);
        byte[] gradual20Bytes = Encode.decodeBytes(gradualStr);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "isPtReal4SetPartColor() gradual20Bytes = " + BleUtil.bytesToHex(gradual20Bytes));
        }
        boolean isGradualAck = Gradual4BleWifiController.isGradualAckPacket(gradual20Bytes);
        if (!isGradualAck) {
            return null;
        }
        // The acknowledgement's parsed gradual result is stored in the mode field of the merged
        // color object.
        setSubModeColorV2.mode = Gradual4BleWifiController.parseGradualResult(gradual20Bytes);
        return setSubModeColorV2;
    }

    /**
     * True only when there are at least two entries and each one has 0x0B or 0x15 at index 2. A
     * single entry is rejected even if it matches, and the two values may be mixed within one
     * sequence.
     */
    public boolean isSetColorStrip() {
        if (command == null || command.isEmpty()) {
            return false;
        }
        if (command.size() == 1) {
            return false;
        }
        for (int i = 0; i < command.size(); i++) {
            String commandStr = command.get(i);
            byte[] bytes = Encode.decodeBytes(commandStr);
            // Each decoded entry is expected to hold at least three bytes.
            boolean isSetGradualHeader = bytes[2] == 0x0B || bytes[2] == 0x15;
            if (!isSetGradualHeader) {
                return false;
            }
        }
        return true;
    }

    /**
     * 可能是带亮度的指令也可能是不带的
     * 请根据设备型号进行区分
     */
    public boolean isSetColorStripWithBrightness() {
        // Looks only at the first entry: 0x15 at index 2 marks the brightness variant, and the
        // other entries are not examined.
        if (command == null || command.isEmpty()) return false;
        String commandStr = command.get(0);
        byte[] bytes = Encode.decodeBytes(commandStr);
        return bytes[2] == 0x15;
    }

    /**
     * 获取局部彩色
     */
    public SubModeColor setPartColor4ColorStrip() {
        // Every entry must be a color response, and fillColors merges them all in list order into
        // one SubModeColor. Unlike the brightness variant, a single entry is enough.
        if (command == null || command.isEmpty()) {
            return null;
        }
        int size = command.size();
        SubModeColor setSubModeColor = new SubModeColor();
        for (int i = 0; i < size; i++) {
            String commandStr = command.get(i);
            byte[] bytes = Encode.decodeBytes(commandStr);
            boolean isSetColor = SubModeColor.isColorResponse(bytes);
            if (!isSetColor) {
                return null;
            }
            SubModeColor.fillColors(bytes, setSubModeColor);
            // Logging runs after the check and the fill, so only accepted packets are printed.
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "setPartColor4ColorStrip commandStr() bytes = " + BleUtil.bytesToHex(bytes));
            }
        }
        return setSubModeColor;
    }

    /**
     * 获取局部彩色 新指令
     */
    public SubModeColorV2 setPartColor4ColorStripWithBrightness() {
        // Needs at least two entries, each a V2 color response; fillBrightnessOrColors merges
        // every one of them, in order, into one SubModeColorV2. The first non-matching entry
        // returns null.
        if (command == null || command.isEmpty()) {
            return null;
        }
        int size = command.size();
        if (size < 2) {
            return null;
        }
        SubModeColorV2 setSubModeColorV2 = new SubModeColorV2();
        for (int i = 0; i < size; i++) {
            String commandStr = command.get(i);
            byte[] bytes = Encode.decodeBytes(commandStr);
            boolean isSetColor = SubModeColorV2.isColorV2Response(bytes);
            if (!isSetColor) {
                return null;
            }
            SubModeColorV2.fillBrightnessOrColors(bytes, setSubModeColorV2);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "setPartColor4ColorStripWithBrightness commandStr() bytes = " + BleUtil.bytesToHex(bytes));
            }
        }
        return setSubModeColorV2;
    }

    /**
     * Adds one entry per controller, in array order; an empty array gives an empty command.
     */
    public CmdPtReal(@NonNull AbsController[] controllers) {
        int length = controllers.length;
        for (int i = 0; i < length; i++) {
            AbsController controller = controllers[i];
            command.add(Encode.encodeBytes(controller.getValue()));
        }
    }

    /**
     * Takes packet bytes that are already built, as the static factories do, and encodes each one
     * in list order.
     */
    public CmdPtReal(@NonNull List<byte[]> controllers) {
        for (byte[] bytes : controllers) {
            command.add(Encode.encodeBytes(bytes));
        }
    }

    /**
     * Command name reported to the AbsCmd base for this payload type.
     */
    @Override
    public String getCmd() {
        return "ptReal";
    }

}
