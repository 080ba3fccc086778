/*
 * Base scene fragment that adds, on top of AbsScenesFragmentV1, an extension container holding a
 * speed bar, and uses its own layout. The fragment listens to its own seek bar. When a change
 * ends, the new value is written into the speed of the adapter's selected item, keeping that item
 * in step with the bar.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;

import butterknife.BindView;

import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

public abstract class AbsScenesFragmentV6 extends AbsScenesFragmentV1 implements LinearProgressSeekBarV1.ISeekBarListener {
    @BindView(R2.id.ext_container)
    View extContainer;
    @BindView(R2.id.speed_progress)
    LinearProgressSeekBarV1 speedSeekBar;

    /**
     * The speed is clamped to 0..100 and applied only when the container is shown; hiding the
     * container leaves the bar's value as it was. For example, speed 130 with show set to true
     * sets the bar to 100.
     */
    protected void setExtVisibleAndSpeed(boolean show, int speed) {
        if (show) {
            extContainer.setVisibility(View.VISIBLE);
            int speedProgress = Math.min(Math.max(0, speed), 100);
            if (speedSeekBar != null) {
                speedSeekBar.setProgress(speedProgress);
            }
        } else {
            extContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_mode_scenes_ui_v3;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // This max matches the 0..100 clamp in setExtVisibleAndSpeed, and the fragment registers
        // itself as the bar's listener.
        speedSeekBar.setMax(100);
        speedSeekBar.setListener(this);
    }

    @Override
    public void onProgressChangeEnd(int progress) {
        // Nothing is stored when no item is selected.
        if (adapter.getSelectedItem() != null) {
            adapter.getSelectedItem().speed = progress;
        }
    }
}
