/*
 * Shows one probe's current and maximum temperature with a circular progress ring and an animated
 * warning background. The constructor reads colours and a warning drawable from the
 * bbq_ProbeTemView attributes, then inflates the layout and binds its views. updateTemDisplay
 * formats the reading with its offset, shows LLL or HHH past the limits and sets the ring to the
 * reading over the maximum. setMaxTem should come first, because while maxTem is 0 the ring is
 * full for any non-negative reading. setWarning swaps the colours and starts the warning
 * animation, and setUnitType affects only later calls.
 */
package com.lanronia.pact_bbqv1.custom.view;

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
import com.lanronia.pact_bbqv1.R;
import com.lanronia.pact_bbqv1.R2;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;

@SuppressLint("NonConstantResourceId")
public class ProbeTemView extends LinearLayout {
    private final String tag = ProbeTemView.class.getSimpleName();

    private int backgroundColor;
    private int maxTemColor;
    private int currentTemColor;
    private int warningBackground;
    private int warningTextColor;
    private TemperatureUnitType unitType = TemperatureUnitType.Fahrenheit;

    @BindView(R2.id.maxtem)
    TextView maxtem;
    @BindView(R2.id.currenttem)
    TextView currenttem;
    @BindView(R2.id.tem_food)
    ImageView tem_food;
    @BindView(R2.id.tem_food_bg)
    TemProgressCircleView tem_food_bg;
    @BindView(R2.id.temMax)
    TemProgressCircleView temMax;
    @BindView(R2.id.tem_warning)
    View tem_warning;

    public ProbeTemView(Context context) {
        this(context, null);
    }

    public ProbeTemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProbeTemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray t = context.getTheme().obtainStyledAttributes(attrs, R.styleable.bbq_ProbeTemView, defStyle, 0);
        backgroundColor = t.getColor(R.styleable.bbq_ProbeTemView_bbq_backgroundColor, 0);
        maxTemColor = t.getColor(R.styleable.bbq_ProbeTemView_bbq_maxtemColor, ContextCompat.getColor(getContext(), R.color.colorAccent));
        currentTemColor = t.getColor(R.styleable.bbq_ProbeTemView_bbq_currenttemColor, ContextCompat.getColor(getContext(), R.color.colorAccent));
        // Stored as a drawable resource id, not a colour; setWarning sets it as the background and
        // casts it to AnimationDrawable.
        warningBackground = t.getResourceId(R.styleable.bbq_ProbeTemView_bbq_warningBackgroundResource, R.drawable.bbq_circle_warning_bg);
        warningTextColor = t.getColor(R.styleable.bbq_ProbeTemView_bbq_warningTextColor, ContextCompat.getColor(getContext(), R.color.colorAccent));
        t.recycle();
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.bbqv1_layout_probetem_view, this, true);
        ButterKnife.bind(this, view);
        tem_food_bg.setBackgroundColor(backgroundColor);
        // Only the max ring gets progress enabled here; setWarning toggles the food ring's flag.
        temMax.setProgressEnable(true);
        maxtem.setTextColor(maxTemColor);
        currenttem.setTextColor(currentTemColor);
    }

    /**
     * Does nothing when tem_warning is null or its background is not an AnimationDrawable; any
     * exception is printed and swallowed.
     */
    public void stopWarningAnimation() {
        try {
            if (tem_warning != null) {
                Drawable drawable = tem_warning.getBackground();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateTemDisplay(float showTem, float offsetTem) {
        String value = TemUtil.formatTemperatureWithOffset(showTem, offsetTem, unitType);
        int color = ResUtil.getColor(R.color.font_style_5_4_textColor);
        // LLL appears when the raw reading is non-negative but the offset pulls the sum below 0;
        // HHH appears when the sum exceeds 300 in the current unit. A negative raw reading keeps
        // its formatted text unless the sum passes 300.
        if (showTem >= 0 && TemUtil.addTemperature(showTem, offsetTem, unitType) < 0) {
            color = ResUtil.getColor(R.color.FFFF3434);
            value = "LLL";
        } else if (TemUtil.addTemperature(showTem, offsetTem, unitType) > 300) {
            color = ResUtil.getColor(R.color.FFFF3434);
            value = "HHH";
        }
        // Raw reading converted from Celsius to Fahrenheit (1.8 × C + 32), so 100 becomes 212.0;
        // only the Fahrenheit progress uses it.
        double fahrenheit = 18.0f * showTem / 10.0 + 32;
        currenttem.setTextColor(color);
        currenttem.setText(value);
        // While maxTem is 0, the ring is full for non-negative readings and empty otherwise.
        if (maxTem == 0) {
            if (showTem >= 0) {
                tem_food_bg.setProgress(100);
            } else {
                tem_food_bg.setProgress(0);
            }
        } else if (maxTem > 0 && showTem >= 0) {
            float progress = 0;
            if (TemperatureUnitType.Fahrenheit == unitType) {
                // In Fahrenheit, the rounded reading plus the offset scaled by 1.8 is divided by
                // the max converted to Fahrenheit. In Celsius the offset is ignored: showTem 60
                // with maxTem 80 gives 0.75, so progress is 75. A reading above the max gives more
                // than 100.
                progress = (float) (Math.round(fahrenheit) + Math.round(1.8 * offsetTem)) / TemUtil.celsiusToFahrenheit(maxTem);
            } else {
                progress = (showTem) / maxTem;
            }
            tem_food_bg.setProgress((int) (progress * 100));
        } else {
            tem_food_bg.setProgress(0);
        }
    }

    @SuppressLint("SetTextI18n")
    public void setMaxTem(float maxTem) {
        // updateTemDisplay compares against this value, and the label uses the current unitType,
        // so set the unit before calling this.
        this.maxTem = maxTem;
        maxtem.setText(TemUtil.formatTemperatureValue(maxTem, unitType));
    }

    public void setTemFoodIcon(int icon) {
        tem_food.setImageResource(icon);
    }

    public void setUnitType(TemperatureUnitType type) {
        unitType = type;
    }

    public void setWarning(boolean warning) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "setWarning" + warning);
        }
        if (warning) {
            // During a warning, the food ring's progress is turned off and the text takes the
            // warning colour; clearing restores currentTemColor and removes the background.
            tem_food_bg.setProgressEnable(false);
            currenttem.setTextColor(warningTextColor);
            tem_warning.setBackgroundResource(warningBackground);
            // The cast requires warningBackground to be an animation-list drawable.
            AnimationDrawable background = (AnimationDrawable) tem_warning.getBackground();
            background.start();
        } else {
            tem_food_bg.setProgressEnable(true);
            currenttem.setTextColor(currentTemColor);
            tem_warning.setBackgroundResource(0);
        }
    }

    /**
     * Last value passed to setMaxTem, or 0 until it is called.
     */
    private float maxTem;
}
