/*
 * Round badge showing an unread count. onMeasure sets a square size from the text width of
 * maxUnread plus 10 px and padding, so every count up to the maximum fits, and a count above it
 * shows moreThanStr. setUnread hides the badge for zero or negative counts and shows it otherwise.
 */
package com.lanronia.doorbell.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.doorbell.R;

public class DoorbellUnreadView extends View {
    private Paint bgPaint;
    private Paint textPaint;
    private int bgColor = 0XFFFF3434;
    private int textSize = 12;
    private int textColor = Color.WHITE;
    private int unread = 10;
    private int maxUnread = 99;
    /**
     * initAttrs always replaces this: a missing or empty attribute gives three dots.
     */
    private String moreThanStr = "···";
    private float textBaseline;

    public DoorbellUnreadView(Context context) {
        this(context, null);
    }

    public DoorbellUnreadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoorbellUnreadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initPaints();
    }

    private void drawBackground(Canvas canvas) {
        // Radius is half the width, so the circle fills the square that onMeasure sets.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, bgPaint);
    }

    private void drawText(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        String str = unread > maxUnread ? moreThanStr : getCurrentStr();
        float strWidth = textPaint.measureText(str);
        // Centred horizontally by the measured width; textBaseline moves the baseline so the glyph
        // box centres on the view's middle.
        canvas.drawText(str, (width - strWidth) / 2, height / 2.0f + textBaseline, textPaint);
    }

    private void initPaints() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(bgColor);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Half the text height minus the descent: e.g. ascent -12 and descent 3 give 15 / 2 - 3 =
        // 4.5 below centre.
        textBaseline = (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DoorbellUnreadView);
        bgColor = typedArray.getColor(R.styleable.DoorbellUnreadView_doorbell_uv_bgColor, bgColor);
        textSize = typedArray.getDimensionPixelSize(R.styleable.DoorbellUnreadView_doorbell_uv_textSize, textSize);
        textColor = typedArray.getColor(R.styleable.DoorbellUnreadView_doorbell_uv_textColor, textColor);
        unread = typedArray.getInt(R.styleable.DoorbellUnreadView_doorbell_uv_unread, unread);
        maxUnread = typedArray.getInt(R.styleable.DoorbellUnreadView_doorbell_uv_maxUnread, maxUnread);

        String moreStr = typedArray.getString(R.styleable.DoorbellUnreadView_doorbell_uv_moreThanStr);
        moreThanStr = TextUtils.isEmpty(moreStr) ? "..." : moreStr;
        typedArray.recycle();
    }

    private String getCurrentStr() {
        return String.valueOf(unread);
    }


    private String getMaxStr() {
        return String.valueOf(maxUnread);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; e.g. "99" measuring 14 px gives a 24 px square plus padding.
        int width = (int) (textPaint.measureText(getMaxStr()) + 10) + getPaddingStart() + getPaddingEnd();
        setMeasuredDimension(width, width);
    }

    public void setUnread(int unread) {
        this.unread = unread;
        if (unread <= 0) {
            // INVISIBLE keeps the badge's layout space, so neighbours do not shift.
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
        }
        invalidate();
    }
}
