/*
 * Supplies the power-toggle header for the 6085 light strip, with one icon and one description
 * string for each of the on, off and unavailable states.
 */
package com.solritor.lightbelt.adjust.alexa;

import androidx.appcompat.app.AppCompatActivity;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.fuc.header.HeaderUI;

public class H6085HeaderUI extends HeaderUI {

    public H6085HeaderUI(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    protected int[] getIconIds() {
        // The order must stay on, off, un. Both arrays are read by position for the matching
        // state, so swapping entries would show the wrong picture.
        return new int[]{
                // on
                R.mipmap.lightbelt_6085_detail_pics_light_on,
                // off
                R.mipmap.lightbelt_6085_detail_pics_light_off,
                // un
                R.mipmap.lightbelt_6085_detail_pics_light_off_un,
        };
    }

    @Override
    protected int[] getDescIds() {
        return new int[] {
                // on
                R.string.lightbelt_switch_des_on_6085,
                // off
                R.string.lightbelt_switch_des_off_6085,
                // un
                R.string.lightbelt_switch_des_un,
        };
    }
}
