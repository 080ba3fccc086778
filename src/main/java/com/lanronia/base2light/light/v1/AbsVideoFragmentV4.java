/*
 * Base fragment for a simpler video mode screen with a part/all choice and a vividness seek bar,
 * and no effect tabs. initViews clears dataBound and wires the bar. Subclasses then call
 * applySubVideoState, which fills labels and icons once per view and updates the selection, and
 * setVividnessProgress. Clicks and bar releases go to the abstract callbacks.
 */
package com.lanronia.base2light.light.v1;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

public abstract class AbsVideoFragmentV4 extends AbsModeFragment {


    private boolean dataBound;
    @BindView(R2.id.sub_video_part)
    ImageView subVideoPartIv;
    @BindView(R2.id.sub_video_all)
    ImageView subVideoAllIv;
    @BindView(R2.id.sub_video_part_des)
    TextView partDes;
    @BindView(R2.id.sub_video_all_des)
    TextView allDes;
    @BindView(R2.id.vividness_progress)
    LinearProgressSeekBarV1 vividnessProgress;

    /**
     * Does nothing once the view is gone. True selects the all icon and label and false the part
     * ones, the same sense in which the all click passes true to onSubVideoChanged.
     */
    protected void applySubVideoState(boolean isPart) {
        if (!isViewAlive()) return;
        // Labels and icons are set on the first call after each initViews, which clears
        // dataBound. Later calls change only the selection.
        if (!dataBound) {
            dataBound = true;
            // Arrays are read at index 0 for the part side and 1 for the all side, so a non-null
            // array needs at least two entries.
            if (getSubVideoLabels() != null) {
                partDes.setText(getSubVideoLabels()[0]);
                allDes.setText(getSubVideoLabels()[1]);
            }
            if (getSubVideoIcons() != null) {
                subVideoPartIv.setImageResource(getSubVideoIcons()[0]);
                subVideoAllIv.setImageResource(getSubVideoIcons()[1]);
            }
        }
        if (!isPart) {
            subVideoPartIv.setSelected(true);
            subVideoAllIv.setSelected(false);
            partDes.setSelected(true);
            allDes.setSelected(false);
            return;
        }
        subVideoPartIv.setSelected(false);
        subVideoAllIv.setSelected(true);
        partDes.setSelected(false);
        allDes.setSelected(true);
    }

    protected void setVividnessProgress(int progress) {
        // 1 maps to bar 0 and 100 to 99; out-of-range inputs such as -5 or 300 land on 0 and 99.
        int p = Math.min(100, Math.max(1, progress)) - 1;
        vividnessProgress.setProgress(p);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_mode_video_layout_v4;
    }

    @Override
    protected void initViews() {
        dataBound = false;
        // Seek bar range 0..99 maps to vividness 1..100
        vividnessProgress.setMax(99);
        // Set in initViews, so each new view gets its own listener; a release at bar position p
        // reports p + 1.
        vividnessProgress.setListener(new LinearProgressSeekBarV1.ISeekBarListener() {
            @Override
            public void onProgressChangeEnd(int p0) {
                onVividnessChangeEnd(p0 + 1);
            }

            @Override
            public void onProgressUser(int p0) {

            }
        });
    }

    /**
     * After the ClickUtil rapid-click check, both all views send true and both part views send
     * false.
     */
    @OnClick({R2.id.sub_video_all, R2.id.sub_video_all_des})
    public void onClickSubVideoAll() {
        if (ClickUtil.instance.isRapidClick()) return;
        onSubVideoChanged(true);
    }

    @OnClick({R2.id.sub_video_part, R2.id.sub_video_part_des})
    public void onClickSubVideoPart() {
        if (ClickUtil.instance.isRapidClick()) return;
        onSubVideoChanged(false);
    }

    protected abstract void onSubVideoChanged(boolean isAll);

    protected abstract void onVividnessChangeEnd(int value);

    protected abstract int[] getSubVideoIcons();

    protected abstract int[] getSubVideoLabels();

}
