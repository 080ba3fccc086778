/*
 * Shows one probe reading: it inflates its layout, binds the views with ButterKnife, and applies
 * colours read from styled attributes. updateTem sets the current temperature text (with LLL/HHH
 * for out-of-range values) and the progress ring, scaled against the value from setMaxTem.
 * setUnitType affects only later formatting calls, and setWarning swaps in an animated background
 * while turning off the ring's progress.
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
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;

@SuppressLint("NonConstantResourceId")
public class ProbeTemView extends LinearLayout {
    private final String tag = ProbeTemView.class.getSimpleName();
    private int backgroundColor;
    private int currentTemColor;
    private int maxTemColor;
    private int warningTextColor;
    private int warningBackgroundRes;
    @BindView(R2.id.tem_food_bg)
    TemProgressCircleView tem_food_bg;
    @BindView(7049)
    TemProgressCircleView temMax;
    @BindView(R2.id.currenttem)
    TextView currenttem;
    @BindView(R2.id.maxtem)
    TextView maxtem;
    @BindView(R2.id.tem_food)
    ImageView tem_food;
    @BindView(R2.id.tem_warning)
    View tem_warning;
    private float maxTem;
    private TemperatureUnitType unitType = TemperatureUnitType.Fahrenheit;

    public ProbeTemView(Context context) {
        this(context, null);
    }

    public ProbeTemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Missing text colour attributes fall back to colorAccent, the background colour to 0, and the
     * warning background to bbq_circle_warning_bg.
     */
    public ProbeTemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray t = context.getTheme().obtainStyledAttributes(attrs, R.styleable.bbq_ProbeTemView, defStyle, 0);
        backgroundColor = t.getColor(R.styleable.bbq_ProbeTemView_bbq_backgroundColor, 0);
        maxTemColor = t.getColor(R.styleable.bbq_ProbeTemView_bbq_maxtemColor, ContextCompat.getColor(getContext(), R.color.colorAccent));
        currentTemColor = t.getColor(R.styleable.bbq_ProbeTemView_bbq_currenttemColor, ContextCompat.getColor(getContext(), R.color.colorAccent));
        warningBackgroundRes = t.getResourceId(R.styleable.bbq_ProbeTemView_bbq_warningBackgroundResource, R.drawable.bbq_circle_warning_bg);
        warningTextColor = t.getColor(R.styleable.bbq_ProbeTemView_bbq_warningTextColor, ContextCompat.getColor(getContext(), R.color.colorAccent));
        t.recycle();
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true, the layout's views become children of this view, and the bind
        // sets the annotated fields.
        View v = LayoutInflater.from(context).inflate(R.layout.bbqmulti_layout_probetem_view, this, true);
        ButterKnife.bind(this, v);
        tem_food_bg.setBackgroundColor(backgroundColor);
        temMax.setProgressEnable(true);
        maxtem.setTextColor(maxTemColor);
        currenttem.setTextColor(currentTemColor);
    }

    /**
     * Does nothing when the background is not an AnimationDrawable, for example after
     * setWarning(false) has cleared it.
     */
    public void stopWarningAnimation() {
        try {
            if (tem_warning == null) {
                return;
            }
            Drawable drawable = tem_warning.getBackground();
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateTem(float temperature, float targetExchange) {
        String temperatureText = TemUtil.formatTemperatureWithOffset(temperature, targetExchange, unitType);
        int color = ResUtil.getColor(R.color.font_style_5_4_textColor);
        // LLL is shown only when the raw reading is non-negative but the offset-adjusted value
        // from TemUtil.addTemperature is negative; HHH is shown when that value is above 300.
        if (temperature >= 0 && TemUtil.addTemperature(temperature, targetExchange, unitType) < 0) {
            color = ResUtil.getColor(R.color.FFFF3434);
            temperatureText = "LLL";
        } else if (TemUtil.addTemperature(temperature, targetExchange, unitType) > 300) {
            color = ResUtil.getColor(R.color.FFFF3434);
            temperatureText = "HHH";
        }
        // Converts the reading from Celsius to Fahrenheit with C * 1.8 + 32, used only for the
        // Fahrenheit progress below.
        double temFahrenheit = temperature * 18 / 10.0 + 32;
        currenttem.setTextColor(color);
        currenttem.setText(temperatureText);
        // With no maximum set, the ring is either full (reading of 0 or more) or empty.
        if (maxTem == 0) {
            if (temperature >= 0) {
                tem_food_bg.setProgress(100);
            } else {
                tem_food_bg.setProgress(0);
            }
        } else {
            if (maxTem > 0 && temperature >= 0) {
                float targetTem = temperature;
                // The Fahrenheit ratio adds the rounded offset converted to Fahrenheit, while the
                // Celsius ratio ignores the offset; for example, 50 against a maximum of 100 gives
                // 0.5 and progress 50.
                if (TemperatureUnitType.Fahrenheit == unitType) {
                    float roundTemp = (float) (Math.round(temFahrenheit) + Math.round(targetExchange * 1.8));
                    targetTem = roundTemp / TemUtil.celsiusToFahrenheit(maxTem);
                } else {
                    targetTem = temperature / maxTem;
                }
                // The cast truncates, so a ratio of 0.999 gives 99, and a reading above the
                // maximum gives more than 100.
                int curProgress = (int) (targetTem * 100);
                tem_food_bg.setProgress(curProgress);
            } else {
                tem_food_bg.setProgress(0);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public void setMaxTem(float maxTem) {
        this.maxTem = maxTem;
        maxtem.setText(TemUtil.formatTemperatureValue(maxTem, unitType));
    }

    public void setTemFoodIcon(int resId) {
        tem_food.setImageResource(resId);
    }

    public void setUnitType(TemperatureUnitType unitType) {
        this.unitType = unitType;
    }

    public void setWarning(boolean setWarning) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "setWarning" + setWarning);
        }
        if (setWarning) {
            tem_food_bg.setProgressEnable(false);
            currenttem.setTextColor(warningTextColor);
            tem_warning.setBackgroundResource(warningBackgroundRes);
            // The cast requires warningBackgroundRes to be an animation drawable; any other
            // drawable throws here.
            AnimationDrawable animationDrawable = (AnimationDrawable) tem_warning.getBackground();
            animationDrawable.start();
        } else {
            tem_food_bg.setProgressEnable(true);
            currenttem.setTextColor(currentTemColor);
            // Resource 0 removes the background, which also removes the running animation.
            tem_warning.setBackgroundResource(0);
        }
    }
}
