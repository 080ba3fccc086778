/*
 * Shows a duration as six digit images in hours, minutes and seconds order, two digits each.
 * setupView, which every constructor calls, inflates the layout, binds the image views and dims
 * the view to 40 percent alpha. setTime splits the value through TimeUtil.toDigitArrays and maps
 * each digit to its drawable. It shows full opacity only for positive times.
 */
package com.lanronia.bbqmulti.custom.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanronia.bbqmulti.R;
import com.lanronia.bbqmulti.R2;
import com.lanronia.bbqmulti.util.TimeUtil;
import com.solritor.base2app.util.ResUtil;

public class TimerTextView extends LinearLayout {
    @BindView(R2.id.hours1)
    ImageView hours1;
    @BindView(R2.id.hours2)
    ImageView hours2;
    @BindView(R2.id.minutes1)
    ImageView minutes1;
    @BindView(R2.id.minutes2)
    ImageView minutes2;
    @BindView(R2.id.seconds1)
    ImageView seconds1;
    @BindView(R2.id.seconds2)
    ImageView seconds2;

    public TimerTextView(Context context) {
        super(context);
        setupView(context);
    }

    public TimerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public TimerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    /**
     * Any value outside 0 to 9 falls back to the zero image rather than failing.
     */
    private Drawable getDigitDrawable(int number){
        switch (number) {
            case 0: return ResUtil.getDrawable(R.mipmap.new_home_timer_number_0);
            case 1: return ResUtil.getDrawable(R.mipmap.new_home_timer_number_1);
            case 2: return ResUtil.getDrawable(R.mipmap.new_home_timer_number_2);
            case 3: return ResUtil.getDrawable(R.mipmap.new_home_timer_number_3);
            case 4: return ResUtil.getDrawable(R.mipmap.new_home_timer_number_4);
            case 5: return ResUtil.getDrawable(R.mipmap.new_home_timer_number_5);
            case 6: return ResUtil.getDrawable(R.mipmap.new_home_timer_number_6);
            case 7: return ResUtil.getDrawable(R.mipmap.new_home_timer_number_7);
            case 8: return ResUtil.getDrawable(R.mipmap.new_home_timer_number_8);
            case 9: return ResUtil.getDrawable(R.mipmap.new_home_timer_number_9);
            default: return ResUtil.getDrawable(R.mipmap.new_home_timer_number_0);
        }
    }

    private void setupView(Context context) {
        View inflate = LayoutInflater.from(context)
                .inflate(R.layout.bbqmulti_layout_timing_textview, this, true);
        ButterKnife.bind(this,inflate);
        // The view starts dimmed, matching the look setTime gives to a zero or negative time.
        setAlpha(0.4f);
    }

    public void setTime(long time) {
        if (time > 0){
            setAlpha(1f);
        }else {
            setAlpha(0.4f);
        }
        // Row 0 holds hours, row 1 minutes and row 2 seconds, each with its tens digit at index 0.
        // Every row needs at least two entries.
        int[][] times = TimeUtil.toDigitArrays(time);
        hours1.setImageDrawable(getDigitDrawable(times[0][0]));
        hours2.setImageDrawable(getDigitDrawable(times[0][1]));
        minutes1.setImageDrawable(getDigitDrawable(times[1][0]));
        minutes2.setImageDrawable(getDigitDrawable(times[1][1]));
        seconds1.setImageDrawable(getDigitDrawable(times[2][0]));
        seconds2.setImageDrawable(getDigitDrawable(times[2][1]));
    }
}
