/*
 * Abstract base for a music-mode screen with three sub-mode tabs whose labels and values come from
 * the subclass. initViews first calls bindSubModes, which sets each tab's text and tags the tab
 * with its value. It then sizes the sensitivity seek bar to 0..99 and reports only finished drags
 * to onSensitivityChanged. A tab click reads the tag back and hands it to setSubModeEffect, and
 * the auto-color switch calls switchAutoColor; both clicks first pass a rapid-click guard.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

import java.util.List;

public abstract class AbsMusicNoIcFragmentV10 extends AbsColorFragmentV1 {
    @BindView(R2.id.compoent_color_layout)
    ViewGroup componentColorLayout;
    @BindView(R2.id.sensitivity_progress)
    LinearProgressSeekBarV1 sensitivityProgress;
    @BindView(R2.id.auto_color_switch)
    ImageView autoColorSwitchIv;
    @BindView(R2.id.auto_color_mini_icon)
    ImageView autoColorIcon;
    @BindView(R2.id.auto_color_label)
    TextView autoColorLabel;
    @BindViews({R2.id.music_sub_mode_left, R2.id.music_sub_mode_center, R2.id.music_sub_mode_right})
    TextView[] musicSubModeTvs;

    @OnClick(R2.id.auto_color_switch)
    public void onClickAutoSwitch() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        switchAutoColor();
    }

    @OnClick({R2.id.music_sub_mode_left, R2.id.music_sub_mode_center, R2.id.music_sub_mode_right})
    public void onClickSubModes(View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The Integer is unboxed for setSubModeEffect, so this relies on bindSubModes having
        // tagged the view. On an untagged tab the tag is null, and unboxing it throws a
        // NullPointerException.
        Integer effect = (Integer) view.getTag(R.string.app_name);
        setSubModeEffect(effect);
    }

    protected abstract void setSubModeEffect(int subModeEffect);

    @NonNull
    protected abstract int[] getSubModeColorValues();

    @StringRes
    protected abstract int[] getSubModeTextIds();



    protected abstract void onSensitivityChanged(int sensitivity);
    private void bindSubModes() {
        int[] subModeTextIds = getSubModeTextIds();
        int[] subModeColorValues = getSubModeColorValues();
        // Both arrays must hold exactly three entries, one per tab in left, center, right order.
        // Otherwise nothing is bound, and the tabs keep their layout text and carry no tag.
        if (subModeTextIds.length != 3 || subModeColorValues.length != 3) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            musicSubModeTvs[i].setText(subModeTextIds[i]);
            // The tag carries the value passed on when the sub mode is clicked
            musicSubModeTvs[i].setTag(R.string.app_name, subModeColorValues[i]);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.compoent_mode_no_ic_music_layout_v10;
    }

    @Override
    protected void initViews() {
        super.initViews();
        bindSubModes();
        // The seek bar runs from 0 to 99, and the positions reported to onProgressUser during a
        // drag are ignored.
        sensitivityProgress.setMax(99);
        sensitivityProgress.setListener(new LinearProgressSeekBarV1.ISeekBarListener() {
            @Override
            public void onProgressChangeEnd(int progress) {
                onSensitivityChanged(progress);
            }

            @Override
            public void onProgressUser(int progress) {

            }
        });
    }

    protected abstract void switchAutoColor();

    /**
     * This returns null for the saved color indexes, and the override below turns off the login
     * hint.
     */
    @Override
    protected List<Integer> getSavedColorIndexes() {
        return null;
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return false;
    }
}
