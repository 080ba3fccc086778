/*
 * Builds the four mode slots of the light control page and can swap two of them after creation.
 * getMode1 picks one of four music modes from the new-music flag and from whether the mic is by
 * phone. setSupportNewMusicMode stores that flag and replaces slot 0 when it holds the other
 * generation, and setScenesModeVersion does the same for slot 2 with the two scenes modes.
 */
package com.lanronia.h613839.adjust;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.solritor.base2app.infra.LogInfra;

class ModeUi extends AbsMode4UIV1 {
    /**
     * Stays false until setSupportNewMusicMode is called, so getMode1 builds the old music modes
     * by default.
     */
    private boolean supportNewMusic;

    public ModeUi(AppCompatActivity activity, String device, String name, IArguments args) {
        super(activity, args, device, name);
    }

    @Override
    protected IUiMode getMode1() {
        // A true flag yields MicUiModeV1 or MusicUiModeV1 and a false flag yields MicUiMode or
        // MusicUiMode; in each branch, isMicModeByPhone picks the mic mode over the music mode.
        if (supportNewMusic) {
            if (AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType)) {
                return new MicUiModeV1(deviceModel, deviceSubType);
            } else {
                return new MusicUiModeV1(deviceModel, deviceSubType);
            }
        } else {
            if (AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType)) {
                return new MicUiMode(deviceModel, deviceSubType);
            } else {
                return new MusicUiMode(deviceModel, deviceSubType);
            }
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
        return new DiyUiMode(deviceModel, 0);
    }

    /**
     * Only versions 0 and 1 are handled, and any other value leaves slot 2 unchanged. A mode
     * already of the wanted class is kept, so repeated calls do not rebuild it.
     */
    public void setScenesModeVersion(int version) {
        IUiMode uiMode = getPositionUiMode(2);
        if (version == 0) {
            boolean isV0 = uiMode instanceof ScenesUiMode;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTAG(), "setScenesModeVersion() isV0 = " + isV0);
            }
            if (!isV0) {
                changePositionUiMode(2, new ScenesUiMode(deviceModel));
            }
        } else if (version == 1) {
            boolean isV1 = uiMode instanceof ScenesUiModeV1;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTAG(), "setScenesModeVersion() isV1 = " + isV1);
            }
            if (!isV1) {
                changePositionUiMode(2, new ScenesUiModeV1(deviceModel));
            }
        }
    }

    public void setSupportNewMusicMode(boolean supportNewMusicMode) {
        // Stored first so that later getMode1 calls build the same generation as the swap below.
        this.supportNewMusic = supportNewMusicMode;
        IUiMode uiMode = getPositionUiMode(0);
        boolean isNewMusicMode = uiMode instanceof MusicUiModeV1 || uiMode instanceof MicUiModeV1;
        // MicUiModeV1 extends MicUiMode, so without the !isNewMusicMode term a V1 mic mode would
        // count as old too. Example: slot 0 holds MicUiModeV1 and the flag is false, so isNew is
        // true and isOld is false, and slot 0 is replaced by an old-generation mode.
        boolean isOldMusicMode = !isNewMusicMode && (uiMode instanceof MusicUiMode || uiMode instanceof MicUiMode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTAG(), "setSupportNewMusicMode() supportNewMusicMode = " + supportNewMusicMode + " ; isNewMusicMode = " + isNewMusicMode + " ; isOldMusicMode = " + isOldMusicMode);
        }
        if (supportNewMusicMode) {
            if (!isNewMusicMode) {
                if (AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType)) {
                    changePositionUiMode(0, new MicUiModeV1(deviceModel, deviceSubType));
                } else {
                    changePositionUiMode(0, new MusicUiModeV1(deviceModel, deviceSubType));
                }
            }
        } else {
            if (!isOldMusicMode) {
                if (AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType)) {
                    changePositionUiMode(0, new MicUiMode(deviceModel, deviceSubType));
                } else {
                    changePositionUiMode(0, new MusicUiMode(deviceModel, deviceSubType));
                }
            }
        }
    }

    @Override
    protected String getTAG() {
        return "ModeUi";
    }
}
