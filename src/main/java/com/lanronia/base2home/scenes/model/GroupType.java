/*
 * Scene group categories, each tied to a string resource for its label and a mipmap resource for
 * its icon, read back through the two getters.
 */
package com.lanronia.base2home.scenes.model;

import com.lanronia.base2home.R;

public enum GroupType {
    switchG(R.string.app_scense_type_switch_tag, R.mipmap.new_home_icon_scene_switch),
    rgbG(R.string.app_scense_type_rgb_tag,R.mipmap.new_home_icon_scene_rgb),
    defenseG(R.string.app_scense_type_defense_tag, R.mipmap.new_home_icon_scene_defense),
    bleG(R.string.scenes_class_normal, R.mipmap.new_home_icon_scene_general),
    sameModelG(R.string.scenes_class_same_type, R.mipmap.new_home_icon_scene_same_model),
    circadianRhythm(R.string.scenes_class_circadian_rhythm, R.mipmap.new_home_icon_scene_day_night);
    private int nameSrc;
    private int iconSrc;

    /**
     * Runs once per constant, taking the label resource id first and the icon resource id second.
     */
    GroupType(int nameSrc, int iconSrc) {
        this.nameSrc = nameSrc;
        this.iconSrc = iconSrc;
    }

    public int getIconSrc() {
        return iconSrc;
    }

    public int getNameSrc() {
        return nameSrc;
    }
}
