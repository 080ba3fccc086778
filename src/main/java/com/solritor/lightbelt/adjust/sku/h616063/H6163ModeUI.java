/*
 * Three-mode screen for the H6163 that passes the light info to its base, unlike H6160ModeUI. It
 * uses MusicUiMode on the left, a color mode in the center and a light-info-aware scenes mode on
 * the right. H6117ModeUI extends it and replaces only the scenes mode.
 */
package com.solritor.lightbelt.adjust.sku.h616063;

import androidx.appcompat.app.AppCompatActivity;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.fuc.BaseLightInfo;
import com.solritor.lightbelt.adjust.fuc.mode.Abs3ModeUI;
import com.solritor.lightbelt.adjust.submode.BaseUiMode;
import com.solritor.lightbelt.adjust.submode.color.ColorUiMode;
import com.solritor.lightbelt.adjust.submode.music.MusicUiMode;
import com.solritor.lightbelt.adjust.submode.scenes.H6163StripScenesUiMode;
import com.solritor.lightbelt.light.controller.mode.ModeModel;

public class H6163ModeUI extends Abs3ModeUI {

    H6163ModeUI(AppCompatActivity context, BaseLightInfo lightInfo) {
        super(context, lightInfo);
    }

    /**
     * Adds no behavior of its own; model updates are handled entirely by the base implementation.
     */
    @Override
    public void updateModel(ModeModel model) {
        super.updateModel(model);
    }

    @Override
    protected BaseUiMode createRightMode() {
        // The scenes mode receives the inherited lightInfo, which this class's constructor passed
        // to the base.
        return new H6163StripScenesUiMode(lightInfo);
    }

    @Override
    protected BaseUiMode createCenterMode() {
        // Same center mode as the H6160 screen.
        return new ColorUiMode(true);
    }

    @Override
    protected BaseUiMode createLeftMode() {
        return new MusicUiMode();
    }

    @Override
    public int getHeaderImageOff() {
        // Shares the H6160 header artwork for both the off and on states.
        return R.mipmap.lightbelt_title_6160_off;
    }

    @Override
    public int getHeaderImageOn() {
        return R.mipmap.lightbelt_title_6160_on;
    }

}
