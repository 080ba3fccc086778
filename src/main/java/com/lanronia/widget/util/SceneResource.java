/*
 * Picks a widget icon for a scene from its group type.
 */
package com.lanronia.widget.util;

import com.lanronia.base2home.scenes.model.GroupModel;
import com.lanronia.base2home.scenes.model.GroupType;
import com.lanronia.widget.R;
import com.solritor.base2app.infra.LogInfra;

public class SceneResource {
    /**
     * 获取场景图标
     */
    public static int getSceneIcon(GroupModel groupModel) {
        // Default icon, returned for any type not listed in the switch and after any exception.
        int icon = R.mipmap.widget_new_home_icon_scene_switch;
        try {
            // Maps the numeric type to GroupType by ordinal, so reordering that enum changes which
            // icon each type gets; an out-of-range type or a null model throws and is caught
            // below.
            GroupType groupType = GroupType.values()[groupModel.type];
            switch (groupType) {
                case rgbG:
                    icon = R.mipmap.widget_new_home_icon_scene_rgb;
                    break;
                case defenseG:
                    icon = R.mipmap.widget_new_home_icon_scene_defense;
                    break;
                case bleG:
                    icon = R.mipmap.widget_new_home_icon_scene_ble;
                    break;
                case sameModelG:
                    icon = R.mipmap.widget_new_home_icon_scene_same_model;
                    break;
            }
        } catch (Exception e) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("SceneResource", "获取场景图标异常。");
            }
        }
        return icon;
    }
}
