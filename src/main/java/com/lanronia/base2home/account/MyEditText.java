/*
 * An EditText that pins the cursor to the end of its text whenever the selection moves, and that
 * consumes any touch-down arriving within 500 ms of the previous one.
 */
package com.lanronia.base2home.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    // Keep the cursor at the end of the text
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Both ends of the selection collapse to the text length, so a tap or drag in mid-text
        // still leaves the cursor at the end.
        setSelection(this.getText().length());
    }

    private long lastTouchTime = 0;
    // Swallow a touch-down that follows the previous one within 500 ms
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final long currentTime = System.currentTimeMillis();
            if (currentTime - lastTouchTime < 500) {
                // The time is updated even for a swallowed touch, so for taps at 0, 400 and 800 ms
                // only the first gets through.
                lastTouchTime = currentTime;
                return true;
            }
            lastTouchTime = currentTime;
        }
        return super.onTouchEvent(event);
    }
}
