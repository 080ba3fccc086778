/*
 * Base video-mode fragment offering two choices, part or all, and two effect styles, dynamic or
 * soft, each shown as selectable views. A tap on an icon or its description passes a rapid-click
 * check and then goes to the abstract applySubVideoMode or applyEffectMode. setPartSelected and
 * setSoftModeSelected only update the selected states and are there for subclasses to call. The
 * taps themselves do not change any highlighting.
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

public abstract class AbsVideoFragmentV1 extends AbsModeFragment {
    @BindView(R2.id.sub_video_part)
    ImageView subVideoPartIv;
    @BindView(R2.id.sub_video_all)
    ImageView subVideoAllIv;
    @BindView(R2.id.sub_video_part_des)
    TextView videoPartDes;
    @BindView(R2.id.sub_video_all_des)
    TextView videoAllDes;

    @BindView(R2.id.video_sub_mode_dynamic)
    TextView videoSubModeDynamicTv;

    @BindView(R2.id.video_sub_mode_soft)
    TextView videoSubModeSoftTv;

    /**
     * Keeps exactly one pair highlighted: the icon and text for part, or the icon and text for
     * all.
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
        return R.layout.compoent_mode_video_layout_v1;
    }

    /**
     * Empty, because the views need no setup beyond being bound.
     */
    @Override
    protected void initViews() {

    }

    protected abstract void applySubVideoMode(boolean part);

    /**
     * The icon and its text map to the same handler, so either tap selects all.
     */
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

    protected abstract void applyEffectMode(boolean dynamic);

    /**
     * The parameter means dynamic: true highlights the dynamic option and false highlights the
     * soft one.
     */
    protected void setSoftModeSelected(boolean isDynamic) {
        if (!isDynamic) {
            videoSubModeDynamicTv.setSelected(false);
            videoSubModeSoftTv.setSelected(true);
        } else {
            videoSubModeDynamicTv.setSelected(true);
            videoSubModeSoftTv.setSelected(false);
        }
    }

    /**
     * applyEffectMode(true) means dynamic, matching setSoftModeSelected(true).
     */
    @OnClick(R2.id.video_sub_mode_dynamic)
    public void onClickEffectDynamic() {
        if (ClickUtil.instance.isRapidClick()) return;
        applyEffectMode(true);
    }

    @OnClick(R2.id.video_sub_mode_soft)
    public void onClickEffectSoft() {
        if (ClickUtil.instance.isRapidClick()) return;
        applyEffectMode(false);
    }

}
