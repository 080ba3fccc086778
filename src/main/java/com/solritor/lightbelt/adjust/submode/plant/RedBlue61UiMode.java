/*
 * Describes the 6:1 red-blue plant entry for the mode list. It supplies a normal and a pressed
 * image along with tag text from the plant61 string.
 */
package com.solritor.lightbelt.adjust.submode.plant;

import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.BaseModeFragment;
import com.solritor.lightbelt.adjust.submode.BaseUiMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;

public class RedBlue61UiMode extends BaseUiMode {

    @Override
    public int getTitleResId() {
        // Normal image of the entry; getIconResId gives the pressed image of the same 6:1 mark.
        return R.mipmap.lightbelt_btb_mode_6_1;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.lightbelt_btb_mode_6_1_press;
    }

    @Override
    public int getDescResId() {
        return 0;
    }

    @Override
    public BaseModeFragment createFragment() {
        return null;
    }

    @Override
    public String getTag() {
        // Tag text is looked up through ResUtil each time it is asked for.
        return ResUtil.getString(R.string.lightbelt_icon_label_for_plant61);
    }

    @Override
    public SubMode createSubMode() {
        return null;
    }

    @Override
    public SubModeType getSubModeType() {
        return null;
    }


}
