// Stand-in for NumberPickerView (library not served): a vertical wheel that shows the values from min to max (or their displayed labels) and reports the one a drag settles on.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical wheel of centred text rows, showCount tall, whose value is clamped to
 * minValue..maxValue and shown as its displayed label where one exists. A press records the
 * starting value, each move turns the drag distance into whole rows and tells the in-scrolling
 * listener of a new value, and release commits it and tells the change listener when it differs
 * from the start.
 */
public class NumberPickerView extends View {
    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public interface OnValueChangeListenerInScrolling {
        void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal);
    }

    private static final int NONE = Integer.MIN_VALUE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int minValue;
    private int maxValue;
    private int value;
    private String[] displayedValues;
    private int showCount = 3;
    private boolean wrap = true;
    private int textColorNormal = Color.GRAY;
    private int textColorSelected = Color.BLACK;
    private float textSizeNormal;
    private float textSizeSelected;
    private OnValueChangeListener onValueChangeListener;
    private OnValueChangeListenerInScrolling onValueChangeListenerInScrolling;
    private float downY;
    private int valueAtDown;
    private int scrollingValue = NONE;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().scaledDensity;
        textSizeNormal = 14 * density;
        textSizeSelected = 16 * density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPickerView);
        showCount = a.getInt(R.styleable.NumberPickerView_npv_ShowCount, showCount);
        wrap = a.getBoolean(R.styleable.NumberPickerView_npv_WrapSelectorWheel, wrap);
        textColorNormal = a.getColor(R.styleable.NumberPickerView_npv_TextColorNormal, textColorNormal);
        textColorSelected = a.getColor(R.styleable.NumberPickerView_npv_TextColorSelected, textColorSelected);
        textSizeNormal = a.getDimension(R.styleable.NumberPickerView_npv_TextSizeNormal, textSizeNormal);
        textSizeSelected = a.getDimension(R.styleable.NumberPickerView_npv_TextSizeSelected, textSizeSelected);
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        value = clamp(value);
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        value = clamp(value);
        invalidate();
    }

    /** Shows the value; the listeners hear only of a person's choices. */
    public void setValue(int value) {
        this.value = clamp(value);
        invalidate();
    }

    /** Labels shown for min, min + 1, ... in place of the numbers. */
    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        onValueChangeListener = listener;
    }

    public void setOnValueChangeListenerInScrolling(OnValueChangeListenerInScrolling listener) {
        onValueChangeListenerInScrolling = listener;
    }

    private int clamp(int v) {
        return Math.max(minValue, Math.min(maxValue, v));
    }

    /** The value steps away from v, wrapping round when the wheel wraps; NONE past an end of a wheel that does not. */
    private int step(int v, int steps) {
        int count = maxValue - minValue + 1;
        int next = v + steps;
        if (wrap && count > 0) return minValue + Math.floorMod(next - minValue, count);
        return next < minValue || next > maxValue ? NONE : next;
    }

    private String label(int v) {
        int index = v - minValue;
        if (displayedValues != null && index >= 0 && index < displayedValues.length) return displayedValues[index];
        return String.valueOf(v);
    }

    private float rowHeight() {
        return textSizeSelected * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight() * showCount) + getPaddingTop() + getPaddingBottom();
        int width = (int) (textSizeSelected * 4) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Only the text rows are drawn, while the library also draws divider lines around the selected
     * row.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        int shown = scrollingValue != NONE ? scrollingValue : value;
        for (int i = -showCount / 2; i <= showCount / 2; i++) {
            int v = step(shown, i);
            if (v == NONE) continue;
            boolean selected = i == 0;
            paint.setColor(selected ? textColorSelected : textColorNormal);
            paint.setTextSize(selected ? textSizeSelected : textSizeNormal);
            float y = centerY + i * rowHeight() - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(label(v), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || maxValue < minValue) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                valueAtDown = value;
                scrollingValue = value;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                int v = valueForDrag(event.getY());
                if (v != scrollingValue) {
                    int old = scrollingValue;
                    scrollingValue = v;
                    if (onValueChangeListenerInScrolling != null) onValueChangeListenerInScrolling.onValueChangeInScrolling(this, old, v);
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                setPressed(false);
                // The value is taken straight from where the finger lifts, while the library keeps
                // the wheel turning with a fling and settles it by animation; this stub has
                // neither.
                int v = valueForDrag(event.getY());
                value = v;
                scrollingValue = NONE;
                invalidate();
                if (v != valueAtDown && onValueChangeListener != null) onValueChangeListener.onValueChange(this, valueAtDown, v);
                performClick();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                scrollingValue = NONE;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Dragging up by one row moves to the next value. */
    private int valueForDrag(float y) {
        int steps = Math.round((downY - y) / rowHeight());
        int v = step(valueAtDown, steps);
        if (v != NONE) return v;
        return steps > 0 ? maxValue : minValue;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
