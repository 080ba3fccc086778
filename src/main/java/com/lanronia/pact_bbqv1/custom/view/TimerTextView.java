/*
 * Shows a duration as six digit images laid out as hours, minutes and seconds. Construction
 * inflates the row layout into this view, binds the six ImageView fields through ButterKnife and
 * starts the view dimmed. setTime splits the seconds value into digit pairs with TimeUtil and maps
 * each digit to its image. The view is set to full opacity only for a positive time.
 */
package com.lanronia.pact_bbqv1.custom.view;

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

import com.lanronia.pact_bbqv1.R;
import com.lanronia.pact_bbqv1.R2;
import com.lanronia.pact_bbqv1.util.TimeUtil;
import com.solritor.base2app.util.ResUtil;

public class TimerTextView extends LinearLayout {

    /**
     * ButterKnife.bind in init fills these six fields; they stay null until it runs.
     */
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
        init(context);
    }

    public TimerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Maps a single digit from 0 to 9 to its number image; any other value, such as -1 or 12,
     * falls out of the switch and gets the image for 0.
     */
    private Drawable getDigitDrawable(int digit){
        switch (digit){
            case 0:
                return ResUtil.getDrawable(R.mipmap.new_home_timer_number_0);
            case 1:
                return ResUtil.getDrawable(R.mipmap.new_home_timer_number_1);
            case 2:
                return ResUtil.getDrawable(R.mipmap.new_home_timer_number_2);
            case 3:
                return ResUtil.getDrawable(R.mipmap.new_home_timer_number_3);
            case 4:
                return ResUtil.getDrawable(R.mipmap.new_home_timer_number_4);
            case 5:
                return ResUtil.getDrawable(R.mipmap.new_home_timer_number_5);
            case 6:
                return ResUtil.getDrawable(R.mipmap.new_home_timer_number_6);
            case 7:
                return ResUtil.getDrawable(R.mipmap.new_home_timer_number_7);
            case 8:
                return ResUtil.getDrawable(R.mipmap.new_home_timer_number_8);
            case 9:
                return ResUtil.getDrawable(R.mipmap.new_home_timer_number_9);
        }
        return ResUtil.getDrawable(R.mipmap.new_home_timer_number_0);
    }

    private void init(Context context){
        // With attachToRoot true, the layout's views become children of this LinearLayout and the
        // returned view is this layout, so binding searches those children.
        View timerTextView = LayoutInflater.from(context).inflate(R.layout.bbqv1_layout_timing_textview, this, true);
        ButterKnife.bind(this, timerTextView);
        // The view starts at 40% opacity, the same look setTime gives a time of zero or less.
        setAlpha(0.4f);
    }

    public void setTime(long timeSeconds){
        // A time of zero or below keeps the dimmed look, and any positive time makes the digits
        // fully opaque.
        if (timeSeconds > 0) {
            setAlpha(1.f);
        } else {
            setAlpha(0.4f);
        }
        // The result is read as three rows of two entries: row 0 feeds the hour images, row 1 the
        // minutes and row 2 the seconds, with the first entry going to the left image of each
        // pair.
        int[][] digitPairs = TimeUtil.toDigitPairs(timeSeconds);
        hours1.setImageDrawable(getDigitDrawable(digitPairs[0][0]));
        hours2.setImageDrawable(getDigitDrawable(digitPairs[0][1]));
        minutes1.setImageDrawable(getDigitDrawable(digitPairs[1][0]));
        minutes2.setImageDrawable(getDigitDrawable(digitPairs[1][1]));
        seconds1.setImageDrawable(getDigitDrawable(digitPairs[2][0]));
        seconds2.setImageDrawable(getDigitDrawable(digitPairs[2][1]));
    }
}
