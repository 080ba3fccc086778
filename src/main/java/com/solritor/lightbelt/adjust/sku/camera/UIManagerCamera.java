/*
 * Sets up the camera control screen on the shared base manager. It registers the music, video and
 * color modes, supplies the plain on and off title icons, and reports false for time-switch
 * support.
 */
package com.solritor.lightbelt.adjust.sku.camera;

import com.solritor.base2app.ui.AbsActivity;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.base.BaseUIManager;
import com.solritor.lightbelt.adjust.base.LightModel;
import com.solritor.lightbelt.adjust.submode.color.ColorUiMode;
import com.solritor.lightbelt.adjust.submode.music.MusicUiMode;
import com.solritor.lightbelt.adjust.submode.video.VideoUiMode;

public class UIManagerCamera extends BaseUIManager {

    public UIManagerCamera(AbsActivity activity, LightModel mLightModel) {
        super(activity, mLightModel);
    }

    @Override
    protected void initModes() {
        addModeItem(new MusicUiMode());
        addModeItem(new VideoUiMode());
        addModeItem(new ColorUiMode());
    }

    @Override
    public int getOffIcon() {
        return R.mipmap.lightbelt_light_title_off;
    }

    @Override
    public int getOnIcon() {
        return R.mipmap.lightbelt_light_title_on;
    }

    /**
     * Unlike the bulb manager's version, this override has no side effect on the auto-time area.
     */
    @Override
    protected boolean supportsTimeSwitch() {
        return false;
    }


}
