/*
 * A read-only display of a meteor rain effect. It inflates the meteor show layout, binds its child
 * views, gives the color view the meteor rain label, starts the speed control from the fixed
 * arguments 255, 200 and 227, and disables the speed control and the dynamic/soft views.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanronia.base2light.R;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ViewDiyMeteorRainShow extends PercentRelativeLayout {
    @BindView(R.id.meteor_color)
    ViewDiyColorShowingV1 meteorColor;
    @BindView(R.id.diy_speed)
    ViewDiySpeed diySpeed;
    @BindView(R.id.music_sub_mode_dynamic)
    TextView dynamic;
    @BindView(R.id.music_sub_mode_soft)
    TextView soft;
    @BindView(R.id.sub_effect_container)
    View subEffectContainer;

    public ViewDiyMeteorRainShow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewDiyMeteorRainShow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ViewDiyMeteorRainShow(Context context) {
        this(context, null);
    }

    private void initView() {
        inflate(getContext(), R.layout.b2light_layout_diy_meteor_show, this);
        ButterKnife.bind(this);
        meteorColor.updateControls(ResUtil.getString(R.string.meteor_rain_color_label), false, true);
        diySpeed.setRange(255, 200, 227);
        // The direction views below are disabled as well, and this class binds no click handlers
        // to them.
        diySpeed.setEnabled(false);
        diySpeed.setActive(false);
        dynamic.setEnabled(false);
        soft.setEnabled(false);
    }



    /**
     * Selects one option and draws it at 0.4 alpha while the other stays at full alpha; for true,
     * dynamic is selected at 0.4 and soft is unselected at 1.
     */
    private void setDirection(boolean dynamicSelected) {
        dynamic.setSelected(dynamicSelected);
        soft.setSelected(!dynamicSelected);
        dynamic.setAlpha(dynamicSelected ? 0.4f : 1f);
        soft.setAlpha(dynamicSelected ? 1f : 0.4f);
    }

}
