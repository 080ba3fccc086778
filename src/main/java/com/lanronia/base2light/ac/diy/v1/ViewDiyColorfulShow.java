/*
 * Turns this percent-based relative layout into a read-only panel showing DIY color, speed and
 * brightness settings. All three constructors funnel into the three-argument one, so initView runs
 * once per instance. It inflates the layout, binds the four child views, sets their labels and
 * ranges, and disables them. The embellishment color view gets a save-colors callback that returns
 * the distinct colors currently held by the background color view.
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

public class ViewDiyColorfulShow extends PercentRelativeLayout {

    @BindView(R2.id.bg_color)
    ViewDiyColorShowingV1 bgColor;
    @BindView(R2.id.embellishment_color)
    ViewDiyColorShowingV1 embellishmentColor;
    @BindView(R2.id.speed_view)
    ViewDiySpeed diySpeed;
    @BindView(R2.id.brightness_view)
    ViewDiyBrightnessArea brightnessView;

    public ViewDiyColorfulShow(Context context) {
        this(context,null);
    }

    public ViewDiyColorfulShow(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ViewDiyColorfulShow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.b2light_layout_diy_colorful_show, this);
        // Binding has to come after inflate, because the fields are looked up among the inflated
        // children; any call on them before this line would hit null fields.
        ButterKnife.bind(this);
        bgColor.updateControls(ResUtil.getString(R.string.diy_bg_color_label),false,false);
        embellishmentColor.updateControls(ResUtil.getString(R.string.diy_adorn_color_label),true,true);
        diySpeed.setActive(false);
        diySpeed.setRange(255,0,127);
        brightnessView.setHumRange(0,255);
        brightnessView.setProgressRange(0,100);
        brightnessView.setNeedPoint(false);
        bgColor.setEnabled(false);
        brightnessView.setEnabled(false);
        diySpeed.setEnabled(false);
        // The method reference keeps this view reachable from the embellishment view for as long
        // as that listener is held.
        embellishmentColor.setSaveColorsListener(this::collectBgColors);
    }

    /** Distinct background colors, in their original order. */
    private List collectBgColors(){
        List<Integer> colors = new ArrayList<>();
        // If the background view or its color array is null, the result is an empty list rather
        // than null.
        if (bgColor != null && bgColor.getColors()!=null){
            for (int clr : bgColor.getColors()){
                // Each int is boxed to an Integer, and contains compares by value, so input 5, 7,
                // 5 yields 5, 7; the scan is quadratic in the number of colors.
                if (!colors.contains(clr)){
                    colors.add(clr);
                }
            }
        }
        return colors;
    }

}
