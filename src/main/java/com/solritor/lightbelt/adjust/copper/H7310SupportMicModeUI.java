/*
 * Three-mode variant of the H7310 panel that adds a microphone mode on the left, moves color to
 * the centre, and keeps strip scenes on the right. The header images match H7310ModeUI, so the two
 * panels show the same title art. The constructor is package-private, so only code in this package
 * can create it.
 */
package com.solritor.lightbelt.adjust.copper;

import androidx.appcompat.app.AppCompatActivity;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.fuc.mode.Abs3ModeUI;
import com.solritor.lightbelt.adjust.submode.BaseUiMode;
import com.solritor.lightbelt.adjust.submode.color.ColorUiMode;
import com.solritor.lightbelt.adjust.submode.mic.mode.H7101.H7001MicUiMode;
import com.solritor.lightbelt.adjust.submode.scenes.H7310StripScenesUiMode;

public class H7310SupportMicModeUI extends Abs3ModeUI {

    H7310SupportMicModeUI(AppCompatActivity appCompatActivity) {
        super(appCompatActivity);
    }

    @Override
    protected BaseUiMode createRightMode() {
        return new H7310StripScenesUiMode();
    }

    @Override
    protected BaseUiMode createCenterMode() {
        return new ColorUiMode(false);
    }

    @Override
    protected BaseUiMode createLeftMode() {
        return new H7001MicUiMode();
    }

    @Override
    public int getHeaderImageOff() {
        return R.mipmap.lightbelt_light_title_7310_off;
    }

    @Override
    public int getHeaderImageOn() {
        return R.mipmap.lightbelt_light_title_7310_on;
    }
}
