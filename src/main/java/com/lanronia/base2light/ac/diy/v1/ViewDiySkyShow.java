/*
 * Read-only counterpart of the sky editor. It inflates its own layout with a color display, a star
 * picker, a speed bar and a brightness bar, then dims and disables the controls so they only
 * display values.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ViewDiySkyShow extends PercentRelativeLayout {
    @BindView(R2.id.embellishment_color)
    ViewDiyColorShowingV1 embellishmentColor;
    @BindView(R2.id.diy_star)
    ViewDiyStar diyStar;
    @BindView(R2.id.diy_speed)
    ViewDiySpeed diySpeed;
    @BindView(R2.id.rl_brightness)
    ViewDiyRlBrightness diyRlBrightness;

    public ViewDiySkyShow(Context context) {
        this(context, null);
    }

    public ViewDiySkyShow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewDiySkyShow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.b2light_layout_diy_sky_show, this);
        ButterKnife.bind(this);
        embellishmentColor.updateControls(ResUtil.getString(R.string.diy_adorn_color_label),false,true);
        // Speed spans 50 to 255 with a starting value of 152, which ViewDiySpeed stores as
        // progress 102.
        diySpeed.setRange(255,50,152);
        diyRlBrightness.setRange(0,255);
        diyStar.setActive(false);
        diySpeed.setActive(false);
        diyRlBrightness.setActive(false);
        // setEnabled(false) makes the dispatchTouchEvent overrides in ViewDiyStar and ViewDiySpeed
        // consume every touch, while setActive(false) only changes how the controls look.
        diyStar.setEnabled(false);
        diySpeed.setEnabled(false);
        diyRlBrightness.setEnabled(false);
    }




}
