/*
 * Edit field that paints a fixed prefix string to the left of the typed text while the field is
 * not empty. setFixedText measures the prefix and stores a widened left padding. Each text change
 * then switches between the base padding and that widened padding, and onDraw paints the prefix
 * into the space this opens up.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.solritor.base2app.infra.LogInfra;

public class FixedHeaderEditeText extends ClearEditText{

    private int headerPaddingLeft;
    /**
     * Left padding from the layout, read once after construction; the one-argument constructor
     * leaves it at 0.
     */
    private int basePaddingLeft;

    private final String logTag = FixedHeaderEditeText.class.getSimpleName();
    private String fixedText;

    public FixedHeaderEditeText(Context context) {
        super(context);
    }

    /**
     * An empty field uses base padding, since no prefix is drawn then. Nothing changes until a
     * prefix is set: TextView's constructor already calls this (through setText), before
     * basePaddingLeft is read.
     */
    private void updatePadding() {
        if(TextUtils.isEmpty(fixedText)) {
            return;
        }
        if(TextUtils.isEmpty(getText().toString())) {
            setPadding(basePaddingLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }else{
            setPadding(headerPaddingLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(TextUtils.isEmpty(getText().toString())){
            return;
        }
        if(!TextUtils.isEmpty(fixedText)) {
            // The prefix sits at the base padding edge, with its baseline at 1.75 times the text
            // size, e.g. 70 px for a 40 px text size.
            canvas.drawText(fixedText,basePaddingLeft, (float) (getTextSize() * 1.75),getPaint());
        }

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);
        updatePadding();
    }

    public void setFixedText(String fixedStr) {
        // Null or empty input is ignored, so a prefix that has been set cannot be cleared through
        // this method.
        if(TextUtils.isEmpty(fixedStr)) {
           return;
        }
        fixedText = fixedStr;
        int textLength = (int)getPaint().measureText(fixedText);
        // Padding grows by the measured prefix width, e.g. a base of 16 plus a 30 px prefix gives
        // 46.
        headerPaddingLeft = basePaddingLeft + textLength;
        LogInfra.Log.d(logTag,"headerPaddingLeft = " + headerPaddingLeft);
        updatePadding();
        this.invalidate();
    }

    public FixedHeaderEditeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaddingLeft = this.getPaddingLeft();
        LogInfra.Log.d(logTag,"paddingLeft = " + basePaddingLeft);
    }

    public FixedHeaderEditeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        basePaddingLeft = this.getPaddingLeft();
        LogInfra.Log.d(logTag,"paddingLeft = " + basePaddingLeft);
    }
}
