/*
 * Base for a music-mode color screen that uses the v1 music layout and forwards the sensitivity
 * bar's final value to subclasses once a change ends. Saved color indexes and the login hint are
 * turned off for these screens.
 */
package com.lanronia.base2light.light.v1;

import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

import java.util.List;

public abstract class AbsMusicFragmentV1 extends AbsColorFragmentV1 {
    @BindView(R2.id.compoent_color_layout)
    ViewGroup componentColorLayout;
    @BindView(R2.id.sensitivity_progress)
    LinearProgressSeekBarV1 sensitivityProgress;
    @BindView(R2.id.auto_color_switch)
    ImageView autoColorSwitchIv;


    @Override
    protected int getLayoutId() {
        return R.layout.compoent_mode_music_layout_v1;
    }

    protected abstract void onSensitivityChangeEnd(int process);

    @Override
    protected void initViews() {
        super.initViews();

        // Needs the bound views, so it runs after super.initViews; intermediate user progress is
        // ignored and only onProgressChangeEnd reaches onSensitivityChangeEnd.
        sensitivityProgress.setListener(new LinearProgressSeekBarV1.ISeekBarListener() {
            @Override
            public void onProgressUser(int progress) {
            }

            @Override
            public void onProgressChangeEnd(int progress) {
                onSensitivityChangeEnd(progress);
            }
        });

    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        // Returns null, so this screen gives the base class no saved color index list.
        return null;
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return false;
    }

}
