/*
 * Hosts a ColorViewV1 picker for a group, restores its last colour and colour temperature from
 * shared preferences keyed by group id, and forwards each change to a subclass. A colour change
 * stores the colour, sets the stored temperature to -1 and calls applyColor; a temperature change
 * does the reverse and calls applyColorTemp. Subclasses call recordUsage once a send succeeds, and
 * destroy tears down the picker.
 */
package com.lanronia.home.main.device.scenes.detail.function.color;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.baseview.BaseEventViewV1;
import com.lanronia.base2home.scenes.model.GroupModel;
import com.lanronia.base2home.scenes.model.GroupType;
import com.lanronia.base2light.view.ColorViewV1;
import com.lanronia.home.R;
import com.solritor.base2app.infra.SharedPreManager;
import com.zhy.android.percent.support.PercentLinearLayout;

public abstract class BaseGroupColorView extends BaseEventViewV1 {
    @BindView(R.id.area_color)
    PercentLinearLayout area_color;

    private ColorViewV1 colorView;
    private GroupModel group;

    BaseGroupColorView(AppCompatActivity activity, GroupModel group) {
        super(activity, R.layout.app_scenes_com_ui_color_view);
        this.group = group;
        // Both values default to 0 when nothing has been saved for this group.
        int color = SharedPreManager.getInstance().getInt("sp_scenes_color" + group.gId, 0);
        int temperature = SharedPreManager.getInstance().getInt("sp_scenes_color_temp" + group.gId, 0);
        colorView = new ColorViewV1(activity);
        colorView.applyColors(color, temperature);
        // The picker's view is added to the bound area_color container, so binding must be in
        // place once super returns.
        area_color.addView(colorView.getContentView());
        colorView.setUpdateListener(new ColorViewV1.OnUpdateListener() {
            @Override
            public void onColorChange(int update, int color) {
                // Events that arrive after destroy are ignored, so nothing is saved or sent for a
                // torn-down view.
                if (isDestroyed()) return;
                // Writing -1 to the other key leaves only the latest choice, colour or
                // temperature, with a real stored value.
                SharedPreManager.getInstance().saveInt("sp_scenes_color_temp" + BaseGroupColorView.this.group.gId, -1);
                SharedPreManager.getInstance().saveInt("sp_scenes_color" + BaseGroupColorView.this.group.gId, color);
                applyColor(group, color);
                colorView.applyColors(color, 0);
            }

            @Override
            public void onColorTempChange(int update, int finalColorTemperature) {
                if (isDestroyed()) return;
                // Stores update rather than finalColorTemperature, and both values are handed on
                // to applyColorTemp.
                SharedPreManager.getInstance().saveInt("sp_scenes_color_temp" + BaseGroupColorView.this.group.gId, update);
                SharedPreManager.getInstance().saveInt("sp_scenes_color" + BaseGroupColorView.this.group.gId, -1);
                colorView.applyColors(-1, update);
                applyColorTemp(group, update, finalColorTemperature);
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // The picker is created by this class, so this class destroys it along with the base view.
        colorView.destroy();
    }

    void recordUsage(GroupType groupType){
        String event = null;
        if (GroupType.rgbG.equals(groupType)) {
            event = "rgb_color";
        }

        if (GroupType.bleG.equals(groupType)) {
            event = "ble_color";
        }

        if (TextUtils.isEmpty(event)) return;

        AnalyticsRecorder.getInstance().recordTimes("scenes_use_times", "detail_use", event);
    }

    protected abstract void applyColor(GroupModel group, int color);

    protected abstract void applyColorTemp(GroupModel group, int update, int finalColorTemperature);
}
