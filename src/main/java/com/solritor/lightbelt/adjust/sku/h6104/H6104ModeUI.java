/*
 * Supplies the four mode panels and the on and off header images for the device's control screen
 * by filling in the factory hooks of Abs4ModeUI. Only the scenes panel receives the light info.
 * The color panel is built with the flag true, and the video and music panels take no arguments.
 */
package com.solritor.lightbelt.adjust.sku.h6104;

import androidx.appcompat.app.AppCompatActivity;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.fuc.BaseLightInfo;
import com.solritor.lightbelt.adjust.fuc.mode.Abs4ModeUI;
import com.solritor.lightbelt.adjust.submode.BaseUiMode;
import com.solritor.lightbelt.adjust.submode.color.H6104ColorUiMode;
import com.solritor.lightbelt.adjust.submode.music.H61604MusicUiMode;
import com.solritor.lightbelt.adjust.submode.scenes.H6104ScenesUiMode;
import com.solritor.lightbelt.adjust.submode.video.H6104VideoUiMode;

public class H6104ModeUI extends Abs4ModeUI {
    H6104ModeUI(AppCompatActivity activity, BaseLightInfo lightInfo) {
        super(activity, lightInfo);
    }

    @Override
    protected BaseUiMode createMode4() {
        return new H6104ScenesUiMode(lightInfo);
    }

    @Override
    protected BaseUiMode createMode3() {
        return new H6104ColorUiMode(true);
    }

    @Override
    protected BaseUiMode createMode2() {
        return new H6104VideoUiMode();
    }

    @Override
    protected BaseUiMode createMode1() {
        return new H61604MusicUiMode();
    }

    @Override
    public int getHeaderImageOff() {
        return R.mipmap.lightbelt_title_6104_off;
    }

    @Override
    public int getHeaderImageOn() {
        return R.mipmap.lightbelt_title_6104_on;
    }
}
