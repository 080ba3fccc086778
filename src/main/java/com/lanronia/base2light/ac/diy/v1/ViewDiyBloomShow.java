/*
 * Display-only counterpart of the bloom editor. It inflates a show layout and binds two
 * colour-showing views, a brightness control with range 0–255, three direction buttons and a
 * sub-effect container. At setup it disables the colour views, the brightness control and the
 * sub-effect container. While the layout itself is disabled, dispatchTouchEvent swallows every
 * touch before children see it.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewDiyBloomShow extends PercentRelativeLayout {
    @BindView(R2.id.music_sub_mode_dynamic)
    TextView tvClockwise;
    @BindView(R2.id.music_sub_mode_soft)
    TextView tvAnticlockwise;
    @BindView(R2.id.music_sub_mode_two_way)
    TextView tvTwoWay;
    @BindView(R2.id.move_color)
    ViewDiyColorShowingV1 moveColor;
    @BindView(R2.id.bloom_color)
    ViewDiyColorShowingV1 bloomColor;
    @BindView(R2.id.diy_speed)
    ViewDiyRlBrightness brightnessView;
    @BindView(R2.id.sub_effect_container)
    View subEffect;

    public ViewDiyBloomShow(Context context) {
        this(context, null);
    }

    public ViewDiyBloomShow(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewDiyBloomShow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Same first-occurrence deduplication of move colours as in the editor. It feeds the bloom
     * view's save-colours hook.
     */
    private List collectMoveColors(){
        List colors =new ArrayList();
        if (moveColor != null&&moveColor.getColors()!=null) {
            for (int color : moveColor.getColors()) {
                if(!colors.contains(color)) {
                    colors.add(color);
                }
            }
        }
        return  colors;
    }


    protected void initView() {
        View.inflate(getContext(), R.layout.b2light_layout_diy_bloom_show, this);
        ButterKnife.bind(this);
        moveColor.updateControls(ResUtil.getString(R.string.diy_bg_color_label), false, false);
        bloomColor.updateControls(ResUtil.getString(R.string.diy_adorn_color_label), false, true);
        // The full 0–255 range here differs from the editor's 50–255.
        brightnessView.setRange(0, 255);

        // Colour views, brightness and the sub-effect container are disabled, while the direction
        // buttons keep their default state.
        brightnessView.setActive(false);
        moveColor.setEnabled(false);
        bloomColor.setEnabled(false);
        brightnessView.setActive(false);
        brightnessView.setEnabled(false);

        subEffect.setEnabled(false);

        bloomColor.setSaveColorsListener(()->{
            return collectMoveColors();
        });

    }

    /**
     * Returning true consumes the event without delivering it to any child. Normal dispatch
     * resumes once the layout is enabled again.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

}
