/*
 * Extends EditText with a clear icon at its right end, shown only while the field has focus and
 * holds text; a tap on that icon empties the field. An optional header set through setHeader acts
 * as a fixed prefix: clearing resets the text to it, and afterTextChanged restores it when the
 * text gets shorter than it. Focus changes are passed on to a single-argument
 * OnFocusChangeListener.
 */
package com.lanronia.base2home.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lanronia.base2home.R;
import com.lanronia.base2home.util.StrUtil;
import com.solritor.base2app.infra.LogInfra;

@SuppressLint("AppCompatCustomView")
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
    private static final String TAG = ClearEditText.class.getSimpleName();
    private OnFocusChangeListener focusListener;
    private Drawable clearDrawable;
    private boolean hasFocus;
    private int clearWidth;
    private int clearHeight;
    private int inputLimit = -1;
    private String header;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttrs(attrs);
        if (clearDrawable != null) {
            // setCompoundDrawables draws the drawable at its own bounds, so these sizes from the
            // attributes decide how big the icon is. With no size attributes both are 0.
            clearDrawable.setBounds(0, 0, clearWidth, clearHeight);
        }
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        if (inputLimit > 0) {
            StrUtil.setMaxLength(this, inputLimit);
        }
    }

    private void loadAttrs(AttributeSet attrs) {
        if (attrs == null) return;

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ClearEditText);
        clearDrawable = ta.getDrawable(R.styleable.ClearEditText_cet_clear_drawable);
        clearWidth = ta.getDimensionPixelSize(R.styleable.ClearEditText_cet_clear_drawable_width, 0);
        clearHeight = ta.getDimensionPixelSize(R.styleable.ClearEditText_cet_clear_drawable_height, 0);
        inputLimit = ta.getInt(R.styleable.ClearEditText_cet_input_limit, -1);
        ta.recycle();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
        // Only the length is compared with the header. The setText call fires afterTextChanged
        // again, but the text is then as long as the header, so it stops there. Example: header
        // "ID-" shortened to "ID" is reset to "ID-" with the cursor at 3.
        if (!TextUtils.isEmpty(header) && s.toString().length() < header.length()) {
            setText(header);
            setSelection(header.length());
        }
    }

    public void setFocusChangeCallback(OnFocusChangeListener listener) {
        focusListener = listener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        LogInfra.Log.i(TAG, "onFocusChange() hasFocus = " + hasFocus);
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

        if (focusListener != null) {
            focusListener.onFocusChange(hasFocus);
        }
    }

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            int eventX = (int) event.getX();
            // The span runs from the start of the right drawable area to the inner edge of the
            // right padding. With no right drawable shown, getTotalPaddingRight equals
            // getPaddingRight, the strict bounds leave no x inside, and a tap cannot clear through
            // the hidden icon.
            boolean xInBounds = eventX > getWidth() - getTotalPaddingRight() && eventX < (getWidth() - getPaddingRight());
            int eventY = (int) event.getY();
            int bounds = clearDrawable.getBounds().height();
            // Treats the icon as centred vertically. Height 120 and an icon 48 high give y 36, so
            // touches with y from 37 to 83 count.
            int y = (getHeight() - bounds) / 2;
            boolean yInBounds = eventY > y && eventY < y + bounds;
            if (yInBounds && xInBounds) {
                // clearing keeps the fixed header, if any
                try {
                    String header = this.header;
                    if (TextUtils.isEmpty(header)){
                        setText("");
                    }else {
                        setText(header);
                        setSelection(header.length());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        // The event still reaches EditText after a clear, so cursor placement and focus work as
        // usual. An exception there is printed and the touch is reported as handled.
        try {
            return super.onTouchEvent(event);
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    public interface OnFocusChangeListener {
        void onFocusChange(boolean hasFocus);
    }

    public void setHeader(String header) {
        this.header = header;
        if (!TextUtils.isEmpty(header)) {
            // Without a header the earlier limit stays. Example: a 3-character header with
            // inputLimit 11 allows 14 characters in total. The text itself is not changed here.
            if (inputLimit > 0) {
                StrUtil.setMaxLength(ClearEditText.this, header.length() + inputLimit);
            }
        }
    }
}
