/*
 * Fills the four-slot mode bar for this device version with music, colour, scenes and DIY modes,
 * each built from deviceModel. setScenesModeVersion later swaps the mode held at position 2
 * between the two scenes implementations, depending on the type it is given.
 */
package com.lanronia.carlightv1.adjust.v1;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.lanronia.carlightv1.adjust.ui.ColorUiMode;
import com.lanronia.carlightv1.adjust.ui.DiyUiMode;
import com.lanronia.carlightv1.adjust.ui.MusicUiMode;
import com.lanronia.carlightv1.adjust.ui.ScenesUiMode;
import com.lanronia.carlightv1.adjust.ui.ScenesUiModeV1;
import com.solritor.base2app.infra.LogInfra;

/**
 * V1模式列表模式栏
 */
public class ModeUiV1 extends AbsMode4UIV1 {

    public ModeUiV1(AppCompatActivity acContext, String sku, int position) {
        super(acContext, sku, position);
    }

    @Override
    protected IUiMode getMode1() {
        return new MusicUiMode(deviceModel);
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
        // DIY is the only mode that is also given modeType from the base class.
        return new DiyUiMode(deviceModel, modeType);
    }


    /**
     * 设置Scenes模式版本类型
     */
    public void setScenesModeVersion(int type) {
        // Type 0 wants ScenesUiMode and type 1 wants ScenesUiModeV1; any other type changes
        // nothing. The mode is replaced only when the current one is not already of the wanted
        // class, so repeated calls with the same type keep the existing instance.
        IUiMode scenesUiMode = getPositionUiMode(2);
        if (type == 0) {
            boolean isScenesV0 = scenesUiMode instanceof ScenesUiMode;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTAG(), "setScenesModeVersion() isV0 = " + isScenesV0);
            }
            if (!isScenesV0) {
                changePositionUiMode(2, new ScenesUiMode(deviceModel));
            }
        } else if (type == 1) {
            boolean isScenesV1 = (scenesUiMode instanceof ScenesUiModeV1);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTAG(), "setScenesModeVersion() isV1 = " + isScenesV1);
            }
            if (!isScenesV1) {
                changePositionUiMode(2, new ScenesUiModeV1(deviceModel));
            }
        }
    }


    @Override
    protected String getTAG() {
        return "ModeUiV1";
    }

}
