/*
 * Composite view that shows a probe's maximum and current temperature as text, with a circular
 * progress ring for the current value and a warning overlay. The constructor reads the styled
 * attributes first and then calls initView, which inflates the layout, binds the child views and
 * applies the ring colour and the probe icon. The temperature setters share two pieces of state,
 * unitType and maxTemValue. Call setUnitType before setting values, and call setMaxTem before
 * setCurrentTem, because the progress is a ratio to the stored maximum. setWarning swaps the
 * ring's progress drawing for an animated background on the warning view.
 */
package com.lanronia.bbqmulti.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.base2home.util.TemUtil;
import com.lanronia.bbqmulti.R;
import com.lanronia.bbqmulti.R2;

public class ProbeTemView4 extends LinearLayout {
    @BindView(R2.id.tvMaxTem)
    TextView tvMaxTem;
    @BindView(R2.id.tvCurrentTem)
    TextView tvCurrentTem;
    @BindView(R2.id.ivProbeId)
    ImageView ivProbeId;
    @BindView(R2.id.tem_food_bg)
    TemProgressCircleView tem_food_bg;
    @BindView(R2.id.tem_warning)
    View tem_warning;
    private Integer probeIconRes;
    private int backgroundColor;
    /**
     * 警告背景
     */
    private int warningBackgroundRes;

    private TemperatureUnitType unitType = TemperatureUnitType.Fahrenheit;


    public ProbeTemView4(Context context) {
        this(context, null);
    }

    public ProbeTemView4(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProbeTemView4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // When an attribute is absent, the defaults are 0x000000 for the background (zero alpha,
        // so transparent), bbq_circle_warning_bg for the warning, and the first count icon for the
        // probe.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.bbq_ProbeTemView, defStyleAttr, 0);
        backgroundColor = a.getColor(R.styleable.bbq_ProbeTemView_bbq_backgroundColor, 0x000000);
        a.getColor(R.styleable.bbq_ProbeTemView_bbq_maxtemColor, ContextCompat.getColor(getContext(), R.color.colorAccent));

        a.getColor(R.styleable.bbq_ProbeTemView_bbq_currenttemColor, ContextCompat.getColor(getContext(), R.color.colorAccent));

        warningBackgroundRes = a.getResourceId(R.styleable.bbq_ProbeTemView_bbq_warningBackgroundResource, R.drawable.bbq_circle_warning_bg);
        a.getColor(R.styleable.bbq_ProbeTemView_bbq_warningTextColor, ContextCompat.getColor(getContext(), R.color.colorAccent));
        probeIconRes = a.getResourceId(R.styleable.bbq_ProbeTemView_bbq_probeId, R.mipmap.new_5184_count_icon_1);
        // The values must be read before initView, because initView applies backgroundColor and
        // probeIconRes to the bound children.
        a.recycle();
        initView(context);
    }

    private void initView(Context context) {
        // Attaching to this root adds the layout's children to this view, so ButterKnife can find
        // them by id in the inflated result.
        View inflate = LayoutInflater.from(context).inflate(R.layout.bbqmulti_layout_probetem_view4, this, true);
        ButterKnife.bind(this, inflate);
        // TemProgressCircleView overrides setBackgroundColor, so this colours its inner disc
        // rather than the view's background.
        tem_food_bg.setBackgroundColor(backgroundColor);
        ivProbeId.setImageResource(probeIconRes);
    }

    public void stopWarningAnimation() {
        try {
            // Only an AnimationDrawable is stopped; after setWarning(false) clears the background,
            // this does nothing.
            if (null != tem_warning) {
                Drawable background = tem_warning.getBackground();
                if (background instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) background;
                    animationDrawable.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A value of 0 means no usable maximum, and setCurrentTem then shows an empty ring.
     */
    private float maxTemValue;

    public void setCurrentTem(float currenttem) {
        String value = TemUtil.formatTemperatureValue(currenttem, unitType);
        tvCurrentTem.setText(value);
        // The value -1 marks a missing reading. For example, a maximum of 200 and a current value
        // of 150 give (int)(150 / 200 * 100) = 75 percent.
        if (maxTemValue > 0 && currenttem != -1) {
            int progress = (int) ((float) (currenttem) / maxTemValue * 100f);
            tem_food_bg.setProgress(progress);
        } else {
            tem_food_bg.setProgress(0);
        }
    }

    @SuppressLint("SetTextI18n")
    public void setMaxTem(float maxtem) {
        tvMaxTem.setText(TemUtil.formatTemperatureValue(maxtem, unitType));
        // A maximum of -1 is stored as 0, so later current values draw no progress, although the
        // text still shows the formatted -1.
        if (maxtem != -1) {
            maxTemValue = maxtem;
        } else {
            maxTemValue = 0;
        }
    }

    /**
     * Only later setMaxTem and setCurrentTem calls use the new unit; text already shown is not
     * reformatted.
     */
    public void setUnitType(TemperatureUnitType unitType) {
        this.unitType = unitType;
    }

    public void setWarning(boolean isWarn) {
        if (isWarn) {
            // setProgressEnable does not invalidate, so the ring changes appearance at its next
            // redraw, for example after setProgress.
            tem_food_bg.setProgressEnable(false);
            tem_warning.setBackgroundResource(warningBackgroundRes);
            // The cast requires warningBackgroundRes to produce an AnimationDrawable; any other
            // drawable type throws ClassCastException here.
            AnimationDrawable background = (AnimationDrawable) tem_warning.getBackground();
            background.start();
        } else {
            tem_food_bg.setProgressEnable(true);
            // Resource id 0 removes the background, which also ends the animation that was shown.
            tem_warning.setBackgroundResource(0);
        }
    }


}
