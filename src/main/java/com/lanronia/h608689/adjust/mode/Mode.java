/*
 * Mode message passed between the pages and the device layer: parseSubMode turns a sub-mode type
 * and its JSON value into the matching sub-mode object, and initColorMode builds a color sub-mode
 * from a CmdColor.
 */
package com.lanronia.h608689.adjust.mode;

import com.lanronia.base2light.ble.controller.AbsIotMode;
import com.lanronia.h608689.iot.CmdColor;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.util.JsonUtil;

@KeepNoProguard
public class Mode extends AbsIotMode {
    @Override
    protected void parseSubMode(byte subModeType, String value) {
        if (subModeType == SubModeType.sub_mode_scenes) {
            SubModeScenes subModeScenes = JsonUtil.fromJson(value, SubModeScenes.class);
            // If the JSON does not parse, the existing sub-mode is kept.
            if (subModeScenes != null) {
                this.subMode = subModeScenes;
            }
        } else if (subModeType == SubModeType.sub_mode_new_diy) {
            SubModeNewDiy subModeNewDiy = JsonUtil.fromJson(value, SubModeNewDiy.class);
            if (subModeNewDiy != null) {
                this.subMode = subModeNewDiy;
            }
        } else {
            // Any other type, the color type included, yields a default color sub-mode and the
            // value is ignored.
            this.subMode = new SubModeColor();
        }
    }

    public void initColorMode(CmdColor cmd) {
        if (cmd == null) {
            return;
        }
        boolean isTem = cmd.isColorTemValue();
        SubModeColor subMode = new SubModeColor();
        subMode.setCtOpen(isTem);
        // In temperature mode the white color goes to rgb and the command's color to ctRgb;
        // otherwise only rgb is set and ctRgb stays 0.
        if (isTem) {
            int rgb = cmd.toWhiteColorInt();
            subMode.setRgb(rgb);
            int ctRgb = cmd.toColorInt();
            subMode.setCtRgb(ctRgb);
        } else {
            int rgb = cmd.toColorInt();
            subMode.setRgb(rgb);
        }
        this.subMode = subMode;
    }
}
