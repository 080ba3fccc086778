/*
 * Shows four digit boxes over a transparent numeric EditText that takes the typing. Each text
 * change copies the digits into the boxes and then tells the listener whether the code is full.
 * clearInput, showSoftInput and hideSoftInput act on the hidden input, and requestFocus is
 * forwarded to it, so the keyboard and focus go there.
 */
package com.lanronia.base2home.account;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanronia.base2home.util.EditTextWatcherImp;
import com.lanronia.base2home.util.InputUtil;

/**
 * Input of a 4-digit verify code: one box per digit over a hidden input that takes the typing.
 * The listener hears each time the code gets full (inputComplete) or stops being full
 * (invalidContent).
 */
public class VerifyCodeView extends FrameLayout {
    private static final int CODE_LENGTH = 4;

    public interface InputCompleteListener {
        void inputComplete(String content);

        void invalidContent();
    }

    private final EditText input;
    /**
     * Box i shows the i-th typed digit, or nothing.
     */
    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(22);
            box.setTextColor(Color.BLACK);
            box.setBackgroundColor(Color.rgb(0xE6, 0xE9, 0xEE));
            // A width of 0 with weight 1 gives all four boxes equal shares of the row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(8, 0, 8, 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the row, the input lies on top in the FrameLayout and gets the taps. Its
        // transparent text, cursor and background leave only the boxes visible.
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter caps the text at four characters, so a longer paste is cut off and the code
        // never goes past full length.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        input.setCursorVisible(false);
        input.setTextColor(Color.TRANSPARENT);
        input.setBackgroundColor(Color.TRANSPARENT);
        input.addTextChangedListener(new EditTextWatcherImp() {
            @Override
            public void afterTextChanged(Editable s) {
                onCodeChanged(s.toString());
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void onCodeChanged(String code) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
        if (inputCompleteListener == null) return;
        // Typing the fourth digit of 1234 calls inputComplete("1234"). Deleting one digit leaves
        // 123 and calls invalidContent, and so does clearInput, since setting empty text also
        // passes through here.
        if (code.length() == CODE_LENGTH) {
            inputCompleteListener.inputComplete(code);
        } else {
            inputCompleteListener.invalidContent();
        }
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    public String getEditContent() {
        return input.getText().toString();
    }

    public void clearInput() {
        input.setText("");
    }

    public void showSoftInput() {
        InputUtil.showSoftInput(input);
    }

    public void hideSoftInput() {
        InputUtil.hideSoftInput(input);
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        return input.requestFocus(direction, previouslyFocusedRect);
    }
}
