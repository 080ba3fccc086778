/*
 * A container that inflates its layout and lets ButterKnife fill six display views, one per
 * effect; it does nothing beyond that, and setIcNum accepts a value without storing it.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanronia.base2light.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ViewDiyTemplateShow extends PercentRelativeLayout {
    /**
     * These fields are bound by literal integer ids rather than R constants, so binding succeeds
     * only if those numbers match ids in the inflated layout.
     */
    @BindView(6944)
    ViewDiyColorfulShow colorfulShow;//多彩律动
    @BindView(6949)
    ViewDiyMeteorRainShow meteorRainShow;//流星雨
    @BindView(6950)
    ViewDiyMeteorShow meteorShow;//流星
    @BindView(6952)
    ViewDiyShineShow shineShow;//闪动
    @BindView(6946)
    ViewDiySkyShow skyShow;// 多彩星空
    @BindView(6942)
    ViewDiyBloomShow bloomShow;//多彩绽放

    public ViewDiyTemplateShow(Context context) {
        this(context, null);
    }

    public ViewDiyTemplateShow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewDiyTemplateShow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.b2light_diy_template_show, this);
        ButterKnife.bind(this);
    }

    /**
     * The argument is ignored; no field keeps an icNum in this view.
     */
    public void setIcNum(int icNum) {
    }
}
