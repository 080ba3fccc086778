/*
 * Fills the four mode slots of the parent mode UI. Slot 1 is the mic mode when the phone handles
 * mic mode for this model and subtype, otherwise the music mode; the others are color, scenes and
 * DIY. changeColorMode checks the mode at position 1 and, only if it is a color mode of another
 * version, replaces it with the matching ColorUiMode or ColorUiModeV2.
 */
package com.lanronia.straightfloorlamp.adjust.v1;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.lanronia.straightfloorlamp.adjust.ui.ColorUiMode;
import com.lanronia.straightfloorlamp.adjust.ui.ColorUiModeV2;
import com.lanronia.straightfloorlamp.adjust.ui.DiyUiMode;
import com.lanronia.straightfloorlamp.adjust.ui.MicUiMode;
import com.lanronia.straightfloorlamp.adjust.ui.MusicUiMode;
import com.lanronia.straightfloorlamp.adjust.ui.ScenesUiMode;
import com.solritor.base2app.infra.LogInfra;

class ModeUiV1 extends AbsMode4UIV1 {
    private int diyIndex;
    public ModeUiV1(AppCompatActivity activity, String sku, String model, int diyIndex) {
        // diyIndex goes to the parent and is also kept here, because getMode4 needs it to build
        // the DIY mode.
        super(activity, null, sku, model, diyIndex);
        this.diyIndex = diyIndex;

    }

    @Override
    protected String getTAG() {
        return "ModeUiV1";
    }

    @Override
    protected IUiMode getMode1() {
        if (AbsMicFragmentV4.isMicModeByPhone(deviceModel,deviceSubType)){
            return new MicUiMode(deviceModel,deviceSubType);
        }else {
            return new MusicUiMode(deviceModel,deviceSubType);
        }
    }

    @Override
    protected IUiMode getMode2() {
        return new ColorUiMode(deviceModel);
    }

    @Override
    protected IUiMode getMode3() {
        return new ScenesUiMode(deviceModel);
    }

    @Override
    protected IUiMode getMode4() {
        return new DiyUiMode(deviceModel,diyIndex);
    }

    /**
     * A return of -1 marks a mode that is not a color mode, and changeColorMode then leaves that
     * slot alone.
     */
    private int getColorModeVersion(IUiMode uiMode) {
        if (uiMode instanceof ColorUiMode) {
            return 0;
        } else if (uiMode instanceof ColorUiModeV2) {
            return 2;
        }
        return -1;
    }

    public void changeColorMode(int subModeColorVersion) {
        IUiMode uiMode = getPositionUiMode(1);
        int curColorUiModeVersion = getColorModeVersion(uiMode);
        if(LogInfra.openLog()){
            LogInfra.Log.i(getTAG(), "changeColorMode() subModeColorVersion = " + subModeColorVersion + " ; curColorUiModeVersion = " + curColorUiModeVersion);
        }
        // Example: the slot holds ColorUiMode (0) and the device reports 2, so the slot becomes
        // ColorUiModeV2. A report that matches the current version changes nothing, and so does
        // any value other than 0 or 2.
        if (curColorUiModeVersion > -1 && curColorUiModeVersion != subModeColorVersion) {
            if (subModeColorVersion == 0) {
                changePositionUiMode(1, new ColorUiMode(deviceModel));
            } else if (subModeColorVersion == 2) {
                changePositionUiMode(1, new ColorUiModeV2(deviceModel));
            }
        }
    }
}
