/*
 * Three-mode screen for the H6160, also inherited unchanged by the H6109, H6110 and H6159 screens.
 * It supplies Abs3ModeUI with a music mode on the left, a color mode in the center and the H6160
 * strip scenes mode on the right. It also supplies the H6160 header images for the off and on
 * states.
 */
package com.solritor.lightbelt.adjust.sku.h616063;

import androidx.appcompat.app.AppCompatActivity;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.fuc.mode.Abs3ModeUI;
import com.solritor.lightbelt.adjust.submode.BaseUiMode;
import com.solritor.lightbelt.adjust.submode.color.ColorUiMode;
import com.solritor.lightbelt.adjust.submode.musicnoic.MusicNoIcUiMode;
import com.solritor.lightbelt.adjust.submode.scenes.H6160StripScenesUiMode;

public class H6160ModeUI extends Abs3ModeUI {

    /**
     * Package-private, so instances come from this package, such as the activity's createModeUi.
     */
    H6160ModeUI(AppCompatActivity context) {
        super(context);
    }

    @Override
    protected BaseUiMode createRightMode() {
        return new H6160StripScenesUiMode();
    }

    @Override
    protected BaseUiMode createCenterMode() {
        return new ColorUiMode(true);
    }

    @Override
    protected BaseUiMode createLeftMode() {
        // MusicNoIcUiMode here, whereas the H6163 screen uses MusicUiMode.
        return new MusicNoIcUiMode();
    }

    @Override
    public int getHeaderImageOff() {
        // The H6163 screen returns these same two images.
        return R.mipmap.lightbelt_title_6160_off;
    }

    @Override
    public int getHeaderImageOn() {
        return R.mipmap.lightbelt_title_6160_on;
    }

}
