/*
 * Shows one probe's current and maximum temperature, with a food icon over a circular progress
 * view that fills by current over maximum. Colors and the warning background are read from the
 * bbq_ProbeTemView attributes, and then the layout is inflated into this view and bound. A warning
 * changes the current text color, stops progress and plays an animated background until it is
 * turned off. Passing -1 to either temperature setter means no value.
 */
package com.lanronia.tool.barbecue.custom.view;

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

import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.R2;

public class ProbeTemView extends LinearLayout {

    private int backgroundColor;
    private int maxTemColor;
    private int currentTemColor;
    private int warningBackgroundRes;
    private int warningTextColor;

    /**
     * The degree Celsius sign by default; setUnitType changes only text written after the change.
     */
    private String unitSymbol = "\u2103";
    /**
     * 0 means no maximum, which keeps progress at 0.
     */
    private int maxTemValue;

    @BindView(R2.id.maxtem)
    TextView maxtem;
    @BindView(R2.id.currenttem)
    TextView currenttem;
    @BindView(R2.id.tem_food)
    ImageView tem_food;
    @BindView(R2.id.tem_food_bg)
    TemProgressCircleView tem_food_bg;
    @BindView(R2.id.tem_warning)
    View tem_warning;

    public ProbeTemView(Context context) {
        this(context, null);
    }

    public ProbeTemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProbeTemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.bbq_ProbeTemView, defStyleAttr, 0);
        backgroundColor = a.getColor(R.styleable.bbq_ProbeTemView_bbq_backgroundColor, 0);
        // Missing colors fall back to colorAccent and the warning background to
        // bbq_circle_warning_bg, while the ring background color falls back to 0.
        maxTemColor = a.getColor(R.styleable.bbq_ProbeTemView_bbq_maxtemColor,
                ContextCompat.getColor(getContext(), R.color.colorAccent));
        currentTemColor = a.getColor(R.styleable.bbq_ProbeTemView_bbq_currenttemColor,
                ContextCompat.getColor(getContext(), R.color.colorAccent));
        warningBackgroundRes = a.getResourceId(R.styleable.bbq_ProbeTemView_bbq_warningBackgroundResource,
                R.drawable.bbq_circle_warning_bg);
        warningTextColor = a.getColor(R.styleable.bbq_ProbeTemView_bbq_warningTextColor,
                ContextCompat.getColor(getContext(), R.color.colorAccent));
        a.recycle();

        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the layout's views become children of this view and rootView is
        // this view itself, so binding finds them here.
        View rootView = inflater.inflate(R.layout.bbq_layout_probetem_view, this, true);
        ButterKnife.bind(this, rootView);

        tem_food_bg.setBackgroundColor(backgroundColor);
        maxtem.setTextColor(maxTemColor);
        currenttem.setTextColor(currentTemColor);
    }

    /**
     * Stops only an animated background; any exception is printed and swallowed, so callers carry
     * on.
     */
    public void stopWarningAnimation() {
        try {
            if (null != tem_warning) {
                Drawable d = tem_warning.getBackground();
                if (d instanceof AnimationDrawable) ((AnimationDrawable) d).stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the value with the unit symbol, or "--" for -1. Progress is the truncated percentage
     * of the maximum: 150 of 200 gives 75, and 250 of 200 gives 125 because nothing clamps it
     * here. With no maximum or no reading, progress drops to 0.
     */
    public void setCurrentTem(int width) {
        String temp = width == -1 ? "--" : (width + "");
        currenttem.setText(temp + unitSymbol);
        if (maxTemValue > 0 && width != -1) {
            int progress = (int) (((float) width / maxTemValue) * 100);
            tem_food_bg.setProgress(progress);
        } else {
            tem_food_bg.setProgress(0);
        }

    }

    @SuppressLint("SetTextI18n")
    public void setMaxTem(int value) {
        // -1 clears both the stored maximum and its text, which also forces later progress to 0.
        if (value != -1) {
            maxTemValue = value;
            maxtem.setText(value + unitSymbol);
        } else {
            maxTemValue = 0;
            maxtem.setText("");
        }
    }

    /**
     * Back to no reading: "--", no maximum and no warning.
     */
    public void reset() {
        setMaxTem(-1);
        setCurrentTem(-1);
        setWarning(false);
    }

    public void setTemFoodIcon(int res) {
        tem_food.setImageResource(res);
    }

    public void setUnitType(String symbol) {
        this.unitSymbol = symbol;
    }

    /**
     * The background resource is set before its drawable is started. Turning the warning off
     * restores the normal text color and clears the background with resource 0.
     */
    public void setWarning(boolean isWarning) {
        if (isWarning) {
            tem_food_bg.setProgressEnable(false);
            currenttem.setTextColor(warningTextColor);
            tem_warning.setBackgroundResource(warningBackgroundRes);
            ((AnimationDrawable) tem_warning.getBackground()).start();
        } else {
            tem_food_bg.setProgressEnable(true);
            currenttem.setTextColor(currentTemColor);
            tem_warning.setBackgroundResource(0);
        }
    }
}
