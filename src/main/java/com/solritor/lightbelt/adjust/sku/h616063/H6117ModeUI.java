/*
 * H6117 mode screen built on H6163ModeUI. It keeps that screen's center mode, left mode and header
 * images, and swaps in a different right-hand scenes mode.
 */
package com.solritor.lightbelt.adjust.sku.h616063;

import androidx.appcompat.app.AppCompatActivity;

import com.solritor.lightbelt.adjust.fuc.AbsWifiBleLightInfo;
import com.solritor.lightbelt.adjust.submode.BaseUiMode;
import com.solritor.lightbelt.adjust.submode.scenes.Strip8ScenesUiMode;

public class H6117ModeUI extends H6163ModeUI {

    H6117ModeUI(AppCompatActivity context, AbsWifiBleLightInfo lightInfo) {
        super(context, lightInfo);
    }

    /**
     * Uses Strip8ScenesUiMode, which is built without lightInfo, unlike the H6163 scenes mode.
     */
    @Override
    protected BaseUiMode createRightMode() {
        return new Strip8ScenesUiMode();
    }
}
