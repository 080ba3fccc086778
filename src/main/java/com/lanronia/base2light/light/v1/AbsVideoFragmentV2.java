/*
 * Base video-mode fragment with the part/all choice and a sensitivity bar in place of the
 * effect-style buttons. Part and all taps pass a rapid-click check and go to applySubVideoMode.
 * The bar is limited to 0..99 and reports to applySensitivity when a change ends. setPartSelected
 * and setSensitivity let a subclass show state it already holds.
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

public abstract class AbsVideoFragmentV2 extends AbsModeFragment {
    @BindView(R2.id.sub_video_part)
    ImageView subVideoPartIv;
    @BindView(R2.id.sub_video_all)
    ImageView subVideoAllIv;
    @BindView(R2.id.sub_video_part_des)
    TextView videoPartDes;
    @BindView(R2.id.sub_video_all_des)
    TextView videoAllDes;


    @BindView(R2.id.sensitivity_progress)
    LinearProgressSeekBarV1 sensitivityProgress;

    /**
     * Part highlights the part icon and text and clears the all pair; all does the reverse.
     */
    protected void setPartSelected(boolean part) {
        if (part) {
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

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_mode_video_layout_v2;
    }

    @Override
    protected void initViews() {
        // Max 99 sets the range that setSensitivity clamps to. The per-step callback does nothing,
        // so applySensitivity only receives the value passed to onProgressChangeEnd.
        sensitivityProgress.setMax(99);
        sensitivityProgress.setListener(new LinearProgressSeekBarV1.ISeekBarListener() {
            @Override
            public void onProgressChangeEnd(int progress) {
                applySensitivity(progress);
            }

            @Override
            public void onProgressUser(int progress) {

            }
        });
    }

    protected abstract void applySubVideoMode(boolean part);

    @OnClick({R2.id.sub_video_all, R2.id.sub_video_all_des})
    public void onClickSubVideoAll() {
        if (ClickUtil.instance.isRapidClick()) return;
        applySubVideoMode(false);
    }

    @OnClick({R2.id.sub_video_part, R2.id.sub_video_part_des})
    public void onClickSubVideoPart() {
        if (ClickUtil.instance.isRapidClick()) return;
        applySubVideoMode(true);
    }

    protected abstract void applySensitivity(int progress);

    protected void setSensitivity(int sensitivity) {
        // Clamped to 0..99 to fit the bar, so 120 shows as 99 and -3 shows as 0.
        int sensitivityUi = Math.min(99, Math.max(0, sensitivity));
        sensitivityProgress.setProgress(sensitivityUi);
    }

}
