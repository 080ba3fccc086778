/*
 * Holds one SubMode and maps between raw bytes and sub mode classes. parseBytes picks a sub mode
 * class from the first byte and lets it decode the whole array, and toBytes hands encoding to the
 * current sub mode. The static helpers wrap a given sub mode in a fresh ModeModel and
 * ModeController and pass it to BleSingleComm. toBytes needs subMode to be set first, either by
 * parseBytes or by direct assignment.
 */
package com.solritor.lightbelt.light.controller.mode;

import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.mode.submode.ColorMode;
import com.solritor.lightbelt.light.controller.mode.submode.ColorMode7001;
import com.solritor.lightbelt.light.controller.mode.submode.MicModel;
import com.solritor.lightbelt.light.controller.mode.submode.MusicMode;
import com.solritor.lightbelt.light.controller.mode.submode.MusicNoIcMode;
import com.solritor.lightbelt.light.controller.mode.submode.NewDiyMode;
import com.solritor.lightbelt.light.controller.mode.submode.Scenes7001Mode;
import com.solritor.lightbelt.light.controller.mode.submode.ScenesCopperMode;
import com.solritor.lightbelt.light.controller.mode.submode.ScenesMode;
import com.solritor.lightbelt.light.controller.mode.submode.SingleDiyMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.VideoMode;

public class ModeModel implements IMode {

    /**
     * Null until parseBytes runs or a caller assigns it; toBytes dereferences it without a check.
     */
    public SubMode subMode;

    @Override
    public void parseBytes(byte[] bytes) {
        byte modeValue = bytes[0];
        // 0xA1 is tested before the switch because as a signed byte it is -95, which no case below
        // matches; without this test it would fall to the ColorMode default.
        if (modeValue == (byte) 0xA1) {
            subMode = new ScenesCopperMode();
            subMode.parseBytes(bytes);
            return;
        }
        // Codes 0 to 10 pick a sub mode, with 6 absent, so 6 and every other unlisted code decode
        // as ColorMode. Example: first byte 9 gives Scenes7001Mode.
        switch (modeValue) {
            case 0:
                subMode = new VideoMode();
                break;
            case 1:
                subMode = new MusicMode();
                break;
            case 2:
                subMode = new ColorMode();
                break;
            case 3:
                subMode = new MusicNoIcMode();
                break;
            case 4:
                subMode = new ScenesMode();
                break;
            case 5:
                subMode = new MicModel();
                break;
            case 7:
                subMode = new SingleDiyMode();
                break;
            case 8:
                subMode = new ColorMode7001();
                break;
            case 9:
                subMode = new Scenes7001Mode();
                break;
            case 10:
                subMode = new NewDiyMode();
                break;
            default:
                subMode = new ColorMode();
                break;
        }
        // The full array, code byte included, is passed on, so sub modes index their fields from
        // the start of the array with the code at index 0.
        subMode.parseBytes(bytes);
    }

    @Override
    public byte[] toBytes() {
        return subMode.toBytes();
    }

    /**
     * Queues a mode controller carrying the given sub mode.
     */
    public static boolean send(SubMode subModeImp) {
        ModeModel modeModel = new ModeModel();
        modeModel.subMode = subModeImp;
        // The controller is built with isQuery true, and the result is whatever enqueue returns.
        ModeController modeController = new ModeController(modeModel, true);
        return BleSingleComm.getInstance().enqueue(modeController);
    }

    /**
     * Wraps the sub mode the same way as send, but the controller is silent, so no EventMode is
     * posted. It also goes through sendDirect rather than the queue, and the result is
     * sendDirect's.
     */
    public static boolean sendSilent(SubMode subModeImp) {
        ModeModel modeModel = new ModeModel();
        modeModel.subMode = subModeImp;
        ModeController modeController = new ModeController(modeModel, true, false, true);
        return BleSingleComm.getInstance().sendDirect(modeController);
    }
}
