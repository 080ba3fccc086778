/*
 * Scene-mode picker for the second rhythm editor, constructed from a scene set or a category list
 * like the first one. Its getRule calls getSelected, ignores the result and returns null whether
 * or not a scene is selected, so it contributes no scene rule.
 */
package com.lanronia.bulblightv3.scenes.v2;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmModeUI;

import java.util.List;

public class RhythmModeUIV2 extends AbsRhythmModeUI {

    public RhythmModeUIV2(AppCompatActivity activity, IScenes scenes, DeviceModel model0, OnSelectChangeListener onSelectChangeListener) {
        super(activity, scenes, model0, onSelectChangeListener);
    }

    public RhythmModeUIV2(AppCompatActivity activity, List<Category> list, DeviceModel model0, OnSelectChangeListener onSelectChangeListener) {
        super(activity, list, model0, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        getSelected();
        return null;
    }
}
