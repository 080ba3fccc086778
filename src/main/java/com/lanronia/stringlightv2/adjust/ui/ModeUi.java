/*
 * Fills the four mode slots of this light's mode bar: music by phone microphone or device, colour,
 * scenes, and DIY. The inherited deviceModel and deviceSubType are passed on as the sku and device
 * name. setScenesModeVersion can later swap the scenes slot between ScenesUiMode and
 * ScenesUiModeV1.
 */
package com.lanronia.stringlightv2.adjust.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.solritor.base2app.infra.LogInfra;

public class ModeUi extends AbsMode4UIV1 {
    public ModeUi(AppCompatActivity context, String sku, String deviceName, int modeType) {
        super(context, sku, deviceName, modeType);
    }

    @Override
    protected IUiMode getMode1() {
        // The music slot takes the phone-microphone MicUiMode when AbsMicFragmentV4 reports it for
        // this device, otherwise MusicUiMode.
        boolean micModeByPhone =
                AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType);
        if (micModeByPhone) {
            return new MicUiMode(deviceModel, deviceSubType);
        } else {
            return new MusicUiMode(deviceModel, deviceSubType);
        }
    }

    @Override
    protected IUiMode getMode2() {
        return new ColorUiMode(deviceModel);
    }

    @Override
    protected IUiMode getMode3() {
        return new ScenesUiMode(deviceModel, true);
    }

    @Override
    protected IUiMode getMode4() {
        // The modeType given to the constructor is passed on as the DIY type.
        return new DiyUiMode(deviceModel, modeType);
    }

    @Override
    protected String getTAG() {
        return "ModeUi";
    }

    /**
     * Slot 2 holds the scenes mode; it is swapped only when its type does not match the requested
     * version. Version 0 gives ScenesUiMode and version 1 gives ScenesUiModeV1. Any other value
     * leaves the slot unchanged.
     */
    public void setScenesModeVersion(int version) {
        IUiMode mode = getPositionUiMode(2);

        if (version == 0) {
            boolean isV0 = mode instanceof ScenesUiMode;
            if (LogInfra.openLog()) LogInfra.Log.i("ModeUi", "setScenesModeVersion() isV0 = " + isV0);
            // Replacing only on mismatch avoids rebuilding the mode when the same version is set
            // again.
            if (!isV0) {
                ScenesUiMode scenesUiMode = new ScenesUiMode(deviceModel, true);
                changePositionUiMode(2, scenesUiMode);
            }
        } else if (version == 1) {
            boolean isV1 = mode instanceof ScenesUiModeV1;
            if (LogInfra.openLog()) LogInfra.Log.i("ModeUi", "setScenesModeVersion() isV1 = " + isV1);
            if (!isV1) {
                ScenesUiModeV1 scenesUiMode = new ScenesUiModeV1(deviceModel, true);
                changePositionUiMode(2, scenesUiMode);
            }
        }
    }
}
