// Stand-in for WheelPicker (library not served): a vertical wheel that shows its data items and reports the one a drag settles on.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A vertical wheel of data items with a selected position clamped to the list, drawn visibleCount
 * rows tall and wrapping when cyclic. A press marks the wheel as dragging, moves redraw it at the
 * position the drag reaches, and release commits that position and tells both listeners, while
 * cancel goes back to the start.
 */
public class WheelPicker extends View {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelScrollStateChanged(int state);

        void onWheelSelected(int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> data = new ArrayList<>();
    private int position;
    private int visibleCount = 3;
    private boolean cyclic;
    private int textColor = Color.GRAY;
    private int selectedTextColor = Color.BLACK;
    private float textSize;
    private OnItemSelectedListener onItemSelectedListener;
    private OnWheelChangeListener onWheelChangeListener;
    private float downY;
    private int positionAtDown;
    private int dragPosition = -1;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = 16 * getResources().getDisplayMetrics().scaledDensity;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelPicker);
        int dataId = a.getResourceId(R.styleable.WheelPicker_wheel_data, 0);
        if (dataId != 0) data = Arrays.asList(getResources().getStringArray(dataId));
        position = a.getInt(R.styleable.WheelPicker_wheel_selected_item_position, 0);
        visibleCount = a.getInt(R.styleable.WheelPicker_wheel_visible_item_count, visibleCount);
        cyclic = a.getBoolean(R.styleable.WheelPicker_wheel_cyclic, false);
        textColor = a.getColor(R.styleable.WheelPicker_wheel_item_text_color, textColor);
        selectedTextColor = a.getColor(R.styleable.WheelPicker_wheel_selected_item_text_color, selectedTextColor);
        textSize = a.getDimension(R.styleable.WheelPicker_wheel_item_text_size, textSize);
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        position = clamp(position);
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList<>() : data;
        position = clamp(position);
        requestLayout();
        invalidate();
    }

    /** Shows the item; the listeners hear only of a person's choices. */
    public void setSelectedItemPosition(int position) {
        this.position = clamp(position);
        invalidate();
    }

    public int getCurrentItemPosition() {
        return position;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        onWheelChangeListener = listener;
    }

    private int clamp(int p) {
        return data.isEmpty() ? 0 : Math.max(0, Math.min(data.size() - 1, p));
    }

    /** The position steps away from p (wrapping when cyclic), or -1 past an end. */
    private int step(int p, int steps) {
        int next = p + steps;
        if (cyclic && !data.isEmpty()) return Math.floorMod(next, data.size());
        return next < 0 || next >= data.size() ? -1 : next;
    }

    private float rowHeight() {
        return textSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (Object item : data) widest = Math.max(widest, paint.measureText(String.valueOf(item)));
        int width = (int) widest + getPaddingLeft() + getPaddingRight();
        int height = (int) (rowHeight() * visibleCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Items are drawn flat and evenly spaced, while the library can also curve them and draw an
     * indicator and curtain.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) return;
        int shown = dragPosition >= 0 ? dragPosition : position;
        float centerY = getHeight() / 2f;
        for (int i = -visibleCount / 2; i <= visibleCount / 2; i++) {
            int p = step(shown, i);
            if (p < 0) continue;
            paint.setColor(i == 0 ? selectedTextColor : textColor);
            float y = centerY + i * rowHeight() - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(data.get(p)), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                positionAtDown = position;
                dragPosition = position;
                if (onWheelChangeListener != null) onWheelChangeListener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (onWheelChangeListener != null) onWheelChangeListener.onWheelScrolled((int) (downY - event.getY()));
                dragPosition = positionForDrag(event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release goes straight to SCROLL_STATE_IDLE, while the library can fling and
                // report a scrolling state until the wheel settles.
                position = event.getActionMasked() == MotionEvent.ACTION_UP ? positionForDrag(event.getY()) : positionAtDown;
                dragPosition = -1;
                invalidate();
                if (onWheelChangeListener != null) onWheelChangeListener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (onItemSelectedListener != null) onItemSelectedListener.onItemSelected(this, data.get(position), position);
                    if (onWheelChangeListener != null) onWheelChangeListener.onWheelSelected(position);
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Dragging up by one row moves to the next item. */
    private int positionForDrag(float y) {
        int steps = Math.round((downY - y) / rowHeight());
        int p = step(positionAtDown, steps);
        if (p >= 0) return p;
        return steps > 0 ? data.size() - 1 : 0;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
