/*
 * Base fragment for a video mode screen with a part/all choice, a dynamic/soft effect choice and a
 * vividness seek bar. initViews resets dataBound and calls setupViews, which fills icons and
 * labels from the subclass arrays and wires the seek bar. Clicks and seek bar releases are
 * forwarded to the abstract callbacks. Subclasses push state back through setEffectSelected,
 * setSubVideoSelected and setVividnessProgress.
 */
package com.lanronia.base2light.light.v1;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

public abstract class AbsVideoFragmentV3 extends AbsModeFragment {


    /**
     * True once setupViews has filled the current view; only initViews clears it.
     */
    private boolean dataBound;
    @BindView(R2.id.sub_video_part)
    ImageView subVideoPartIv;
    @BindView(R2.id.sub_video_all)
    ImageView subVideoAllIv;
    @BindView(R2.id.video_sub_mode_dynamic)
    TextView videoSubModeDynamicTv;
    @BindView(R2.id.video_sub_mode_soft)
    TextView videoSubModeSoftTv;
    @BindView(R2.id.sub_video_part_des)
    TextView videoPartDes;
    @BindView(R2.id.sub_video_all_des)
    TextView videoAllDes;
    @BindView(R2.id.vividness_progress)
    LinearProgressSeekBarV1 vividnessProgress;

    private void setupViews() {
        // Runs once per created view, as initViews clears the flag. Later calls, including those
        // from onModeSaved, return here, so icons, labels, the bar range and its listener are set
        // once for each live view.
        if (!isViewAlive() || dataBound) return;
        dataBound = true;
        // Each array is read at index 0 and 1, so when non-empty it needs at least two entries:
        // the first for the part side, the second for the all side.
        if (getSubVideoIcons() != null && getSubVideoIcons().length > 0) {
            subVideoPartIv.setImageResource(getSubVideoIcons()[0]);
            subVideoAllIv.setImageResource(getSubVideoIcons()[1]);
        }
        if (getSubVideoLabels() != null && getSubVideoLabels().length > 0) {
            videoPartDes.setText(getSubVideoLabels()[0]);
            videoAllDes.setText(getSubVideoLabels()[1]);
        }
        // Index 0 labels the dynamic tab and index 1 labels the soft tab.
        if (getSubModeLabels() != null && getSubModeLabels().length > 0) {
            videoSubModeDynamicTv.setText(getSubModeLabels()[0]);
            videoSubModeSoftTv.setText(getSubModeLabels()[1]);
        }
        // Seek bar range 0..99 maps to vividness 1..100
        vividnessProgress.setMax(99);
        vividnessProgress.setListener(new LinearProgressSeekBarV1.ISeekBarListener() {
            @Override
            public void onProgressChangeEnd(int p0) {
                // Fires on release: bar position 0 sends 1 and position 99 sends 100.
                onVividnessChangeEnd(p0 + 1);
            }

            @Override
            public void onProgressUser(int p0) {

            }
        });
    }

    /**
     * Exactly one of the two effect tabs ends up selected; true picks soft.
     */
    protected void setEffectSelected(boolean isSoft) {
        if (isSoft) {
            videoSubModeDynamicTv.setSelected(false);
            videoSubModeSoftTv.setSelected(true);
        } else {
            videoSubModeDynamicTv.setSelected(true);
            videoSubModeSoftTv.setSelected(false);
        }
    }

    /**
     * Selects the icon and label of one side and clears the other; true picks the part side.
     */
    protected void setSubVideoSelected(boolean isPart) {
        if (isPart) {
            subVideoPartIv.setSelected(true);
            subVideoAllIv.setSelected(false);
            videoPartDes.setSelected(true);
            videoAllDes.setSelected(false);
        } else {
            subVideoPartIv.setSelected(false);
            subVideoAllIv.setSelected(true);
            videoPartDes.setSelected(false);
            videoAllDes.setSelected(true);
        }
    }

    protected void setVividnessProgress(int progress) {
        // Clamps to 1..100 before shifting: 0 becomes bar 0, 50 becomes 49, and 250 becomes 99.
        int p = Math.min(100, Math.max(1, progress)) - 1;
        vividnessProgress.setProgress(p);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_mode_video_layout_v3;
    }

    @Override
    protected void initViews() {
        // Clearing the flag first lets setupViews run for this new view even though an earlier
        // view was already filled.
        dataBound = false;
        setupViews();
    }

    /**
     * When ClickUtil reports a rapid click the tap is dropped; otherwise dynamic sends false and
     * soft sends true to onEffectModeChanged.
     */
    @OnClick(R2.id.video_sub_mode_dynamic)
    public void onClickEffectDynamic() {
        if (ClickUtil.instance.isRapidClick()) return;
        onEffectModeChanged(false);
    }

    @OnClick(R2.id.video_sub_mode_soft)
    public void onClickEffectSoft() {
        if (ClickUtil.instance.isRapidClick()) return;
        onEffectModeChanged(true);
    }

    /**
     * The icon and label of each side share a handler: the all pair sends false and the part pair
     * sends true to onSubVideoChanged.
     */
    @OnClick({R2.id.sub_video_all, R2.id.sub_video_all_des})
    public void onClickSubVideoAll() {
        if (ClickUtil.instance.isRapidClick()) return;
        onSubVideoChanged(false);
    }

    @OnClick({R2.id.sub_video_part, R2.id.sub_video_part_des})
    public void onClickSubVideoPart() {
        if (ClickUtil.instance.isRapidClick()) return;
        onSubVideoChanged(true);
    }

    protected abstract void onSubVideoChanged(boolean isPart);

    protected abstract void onVividnessChangeEnd(int value);

    protected abstract void onEffectModeChanged(boolean isSoft);

    /**
     * Resource ids are ordered part first, all second; a null or empty array leaves the layout's
     * own resources in place.
     */
    protected abstract int[] getSubVideoIcons();

    protected abstract int[] getSubModeLabels();

    protected abstract int[] getSubVideoLabels();

    @Override
    protected void onModeSaved(ISubMode subMode) {
        setupViews();
    }
}
