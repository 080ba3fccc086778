package com.lanronia.base2home.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for an input, and readies a name input.
 */
public final class InputUtil {
    private InputUtil() {
    }

    public static void showSoftInput(View view) {
        if (view == null) return;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * True when the keyboard was showing and is hidden now.
     */
    public static boolean hideSoftInput(View view) {
        if (view == null) return false;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A name input takes no emoji and no line break (devices store plain one-line names); the
     * input's other filters, such as its length, stay.
     */
    public static void initEditText(EditText editText) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new NameFilter();
        editText.setFilters(filters);
    }

    private static class NameFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                boolean drop = Character.isSurrogate(c) || c == '\n' || c == '\r'
                        || Character.getType(c) == Character.OTHER_SYMBOL;
                if (drop && kept == null) {
                    kept = new StringBuilder(source.subSequence(start, i));
                } else if (!drop && kept != null) {
                    kept.append(c);
                }
            }
            return kept;
        }
    }
}
