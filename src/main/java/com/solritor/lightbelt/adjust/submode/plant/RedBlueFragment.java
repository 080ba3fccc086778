/*
 * Shows a plant label and picture for a red-to-blue light ratio. The caller passes the two parts
 * to showProportion, and the fragment swaps the text and image of its two bound views.
 */
package com.solritor.lightbelt.adjust.submode.plant;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.BaseModeFragment;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;

/**
 * 蓝红光配比
 */

public class RedBlueFragment extends BaseModeFragment {


    @BindView(R.id.lights_match_plant_label)
    TextView lights_match_plant_label;

    @BindView(R.id.lights_match_plant_pic)
    ImageView lights_match_plant_pic;

    @Override
    protected int getLayoutId() {
        return R.layout.lightbelt_mode_readblue_proportion_layout;

    }

    /**
     * Only the pairs 4:1, 6:1 and 8:1 match, the same ones RedBlueEnum holds. For example, red 6
     * and blue 1 selects the flower label and the 6_1 picture. Any other pair, such as 2:1, leaves
     * both views as they were.
     */
    public void showProportion(int red, int blue) {
        if (red == 4 && blue == 1) {
            lights_match_plant_label.setText(getString(R.string.lightbelt_plant_grow));
            lights_match_plant_pic.setImageResource(R.mipmap.lightbelt_pics_7004_4_1);
        } else if (red == 6 && blue == 1) {
            lights_match_plant_label.setText(getString(R.string.lightbelt_plant_flower));
            lights_match_plant_pic.setImageResource(R.mipmap.lightbelt_pics_7004_6_1);
        } else if (red == 8 && blue == 1) {
            lights_match_plant_label.setText(getString(R.string.lightbelt_plant_young));
            lights_match_plant_pic.setImageResource(R.mipmap.lightbelt_pics_7004_8_1);
        }
    }


    @Override
    protected void applyMode(SubMode modeData) {

    }

    @Override
    public SubModeType getSubModeType() {
        return null;
    }


}
