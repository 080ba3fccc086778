/*
 * A read-only counterpart of the shine editor that inflates the color, speed and brightness views
 * and fixes their settings. After binding, it labels the two color rows and sets fixed speed and
 * brightness ranges. It then disables the background color, speed and brightness controls and
 * turns off the brightness view's point. The embellishment row's save-colors request is answered
 * with the distinct background colors.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewDiyShineShow extends PercentRelativeLayout {
    @BindView(R2.id.bg_color)
    ViewDiyColorShowingV1 bgColor;
    @BindView(R2.id.embellishment_color)
    ViewDiyColorShowingV1 embellishmentColor;
    @BindView(R2.id.speed_view)
    ViewDiySpeed diySpeed;
    @BindView(R2.id.brightness_view)
    ViewDiyBrightnessArea brightnessView;

    /**
     * Keeps each background color once, in first-seen order; an unset background gives an empty
     * list.
     */
    private List collectBgColors() {
        List bs = new ArrayList();
        if (bgColor != null && bgColor.getColors() != null) {
            for (int color : bgColor.getColors()) {
                if (!bs.contains(color)) {
                    bs.add(color);
                }
            }
        }
        return bs;
    }

    public ViewDiyShineShow(Context context) {
        this(context, null);
    }

    public ViewDiyShineShow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewDiyShineShow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    private void initViews() {
        View.inflate(getContext(), R.layout.b2light_layout_diy_colorful_show, this);
        ButterKnife.bind(this);
        bgColor.updateControls(ResUtil.getString(R.string.diy_bg_color_label), false, false);
        embellishmentColor.updateControls(ResUtil.getString(R.string.shine_color_label), false, true);
        diySpeed.setRange(255, 200, 227);
        brightnessView.setHumRange(0, 255);
        brightnessView.setProgressRange(0, 100);

        // The embellishment row is left enabled here, while the other controls are disabled.
        bgColor.setEnabled(false);
        diySpeed.setEnabled(false);
        diySpeed.setActive(false);
        brightnessView.setNeedPoint(false);
        brightnessView.setEnabled(false);
        embellishmentColor.setSaveColorsListener(() -> collectBgColors());

    }
}
