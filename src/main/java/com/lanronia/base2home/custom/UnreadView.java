package com.lanronia.base2home.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A red round mark with the number of unread items in white; more than 99 shows "99+", none or
 * no count shows the plain dot.
 */
public class UnreadView extends AppCompatTextView {
    private static final int MAX_SHOWN = 99;

    public UnreadView(Context context) {
        this(context, null);
    }

    public UnreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.RED);
        setBackground(bg);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
    }

    public void setUnread(int nums) {
        if (nums <= 0) {
            setText("");
        } else if (nums > MAX_SHOWN) {
            setText(MAX_SHOWN + "+");
        } else {
            setText(String.valueOf(nums));
        }
    }
}
