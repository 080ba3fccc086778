/*
 * Shows a duration as six digit images for hours, minutes and seconds. initView inflates the
 * layout into this LinearLayout and binds the six ImageViews through TimerTextView_ViewBinding.
 * setTime then splits the seconds with TimeUtil.splitHmsDigits and maps each digit to a drawable
 * through getDigitDrawable. The view starts dimmed to 40% alpha, goes fully opaque for a positive
 * time, and dims again for zero or a negative value.
 */
package com.lanronia.tool.barbecue.custom.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.util.TimeUtil;
import com.solritor.base2app.util.ResUtil;

public class TimerTextView extends LinearLayout {
    /**
     * Filled by ButterKnife.bind in initView; null before that and after the binding's unbind, so
     * setTime must not run outside that window.
     */
    @BindView(5792)
    ImageView hours1;
    @BindView(5793)
    ImageView hours2;
    @BindView(6112)
    ImageView minutes1;
    @BindView(6113)
    ImageView minutes2;
    @BindView(6431)
    ImageView seconds1;
    @BindView(6432)
    ImageView seconds2;

    public TimerTextView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Any value outside 0 to 9, such as -1 or 12, falls to the default branch and shows the zero
     * image.
     */
    private Drawable getDigitDrawable(int digit) {
        @DrawableRes
        int digitResId;
        switch (digit) {
            case 0:
                digitResId = R.mipmap.new_home_timer_number_0;
                break;
            case 1:
                digitResId = R.mipmap.new_home_timer_number_1;
                break;
            case 2:
                digitResId = R.mipmap.new_home_timer_number_2;
                break;
            case 3:
                digitResId = R.mipmap.new_home_timer_number_3;
                break;
            case 4:
                digitResId = R.mipmap.new_home_timer_number_4;
                break;
            case 5:
                digitResId = R.mipmap.new_home_timer_number_5;
                break;
            case 6:
                digitResId = R.mipmap.new_home_timer_number_6;
                break;
            case 7:
                digitResId = R.mipmap.new_home_timer_number_7;
                break;
            case 8:
                digitResId = R.mipmap.new_home_timer_number_8;
                break;
            case 9:
                digitResId = R.mipmap.new_home_timer_number_9;
                break;
            default:
                digitResId = R.mipmap.new_home_timer_number_0;
                break;
        }
        Drawable digitDrawable = ResUtil.getDrawable(digitResId);
        return digitDrawable;
    }


    private void initView(Context context) {
        // attachToRoot true adds the inflated children to this view, so they exist when
        // ButterKnife.bind looks them up on the next line.
        LayoutInflater.from(context).inflate(R.layout.bbq_layout_timing_textview, this,true);
        ButterKnife.bind(this);
        this.setAlpha(0.4F);
    }

    /**
     * Used when the view is inflated from XML; all three constructors run the same initView.
     */
    public TimerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setTime(long seconds) {
        if (seconds > 0) {
            this.setAlpha(1F);
        } else {
            this.setAlpha(0.4F);
        }
        // Read as rows for hours, minutes and seconds, each holding two digits in order, one per
        // image below.
        int[][] time = TimeUtil.splitHmsDigits(seconds);
        hours1.setImageDrawable(getDigitDrawable(time[0][0]));
        hours2.setImageDrawable(getDigitDrawable(time[0][1]));
        minutes1.setImageDrawable(getDigitDrawable(time[1][0]));
        minutes2.setImageDrawable(getDigitDrawable(time[1][1]));
        seconds1.setImageDrawable(getDigitDrawable(time[2][0]));
        seconds2.setImageDrawable(getDigitDrawable(time[2][1]));
    }
}
