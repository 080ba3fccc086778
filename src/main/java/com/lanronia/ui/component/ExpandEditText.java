package com.lanronia.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.lanronia.base2home.R;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.StrUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;

/**
 * An EditText whose text begins with a fixed prefix drawn in prefixColor, followed by the user's
 * part in editColor. The prefix is held in front by a text watcher and by pushing the cursor past
 * it.
 */
public class ExpandEditText extends AppCompatEditText {
    private String prefix = "";
    /**
     * When true, deleting into the prefix wipes the field and notifies clearPrefixListener. When
     * false, the prefix is put back instead.
     */
    private boolean canDeletePrefix = true;
    private int prefixColor;
    private int editColor;
    private TextWatcher textWatcher;
    private ClearPrefixListener clearPrefixListener;

    public interface ClearPrefixListener {
        void clearPrefix();
    }

    /**
     * This constructor skips initAttributes, so prefixColor and editColor stay 0.
     */
    public ExpandEditText(Context context) {
        super(context);
    }

    public ExpandEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initAttributes(attributeSet);
    }

    public ExpandEditText(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.initAttributes(attributeSet);
    }

    /**
     * Each color falls back to its font_style resource when the XML leaves the attribute out.
     */
    private void initAttributes(AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.ExpandEditText);
        this.prefixColor = obtainStyledAttributes.getColor(R.styleable.ExpandEditText_expand_editText_prefix_color, ResUtil.getColor(R.color.font_style_127_4_textColor));
        this.editColor = obtainStyledAttributes.getColor(R.styleable.ExpandEditText_expand_editText_edit_color, ResUtil.getColor(R.color.font_style_127_9_textColor));
        obtainStyledAttributes.recycle();
    }

    private void initTextWatcher() {
        // Created once and then reused, so setPrefix and clearAll remove the same instance that
        // was added.
        if (this.textWatcher != null) {
            return;
        }
        this.textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("ExpandEditText", "afterTextChanged()");
                }
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (TextUtils.isEmpty(ExpandEditText.this.prefix)) {
                    return;
                }
                // Text shorter than the prefix means part of the prefix was deleted. For example,
                // prefix "ID:" (3 chars) backspaced to "ID" (2 chars).
                if (charSequence.toString().length() < ExpandEditText.this.prefix.length()) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("ExpandEditText", "onTextChanged() 重新赋值");
                    }
                    if (!ExpandEditText.this.canDeletePrefix) {
                        // Posted because changing the text inside onTextChanged would re-enter
                        // this watcher during the current edit. Restoring with "" drops whatever
                        // was left after the prefix.
                        ExpandEditText.this.post(new CaughtRunnable() {
                            @Override
                            protected void execute2() {
                                ExpandEditText.this.setPrefix("", ExpandEditText.this.prefix);
                                ExpandEditText.this.moveCursorToEnd();
                            }
                        });
                    } else {
                        // clearAll also detaches this watcher, so later typing is unguarded until
                        // setPrefix runs again.
                        ExpandEditText.this.post(new CaughtRunnable() {
                            @Override
                            protected void execute2() {
                                ExpandEditText.this.clearAll();
                                if (clearPrefixListener != null) {
                                    clearPrefixListener.clearPrefix();
                                }
                            }
                        });
                    }
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }
        };
    }

    private void moveCursorToEnd() {
        Editable text = getText();
        if (text != null) {
            setSelection(text.toString().length());
        }
    }

    /**
     * Splits str at the prefix length and colors the two parts. For example, prefix "ID:" with str
     * "ID:42" gives "ID:" in prefixColor and "42" in editColor.
     */
    private void setNewCharacter(String str) {
        if (str == null) {
            return;
        }
        String obj = str.toString();
        if (TextUtils.isEmpty(obj) || obj.length() < this.prefix.length()) {
            return;
        }
        String substring = obj.substring(this.prefix.length());
        String[] strArr = {this.prefix, substring};
        int[] iArr = {this.prefixColor, this.editColor};
        setText(StrUtil.buildColoredText(strArr, iArr));
        moveCursorToEnd();
    }

    public void clearAll() {
        this.prefix = "";
        TextWatcher textWatcher2 = this.textWatcher;
        if (textWatcher2 != null) {
            removeTextChangedListener(textWatcher2);
        }
        setText("");
    }

    /**
     * Returns the text after the prefix. Returns "" when the formatted text no longer starts with
     * the prefix. For example, prefix "ID:" and text "ID:42" give "42".
     */
    public String getEditStr() {
        Editable text = getText();
        if (text == null) {
            return "";
        }
        String t = StrUtil.trimOrEmpty(text.toString());
        if (TextUtils.isEmpty(this.prefix)) {
            return t;
        }
        int length = this.prefix.length();
        if (!t.startsWith(this.prefix)) {
            return "";
        }
        return t.substring(length);
    }

    /**
     * str is the editable part and str2 the prefix. An empty str2 drops the prefix and shows str
     * as plain text.
     */
    public void setPrefix(String str, String str2) {
        // The watcher is detached while the text is replaced, so this method's own setText cannot
        // trigger the restore/clear logic.
        removeTextChangedListener(this.textWatcher);
        if (!TextUtils.isEmpty(str2)) {
            this.prefix = str2;
            setNewCharacter(this.prefix + str);
        } else {
            this.prefix = "";
            setText(str);
        }
        initTextWatcher();
        addTextChangedListener(this.textWatcher);
        moveCursorToEnd();
    }

    @Override
    protected void onSelectionChanged(int i, int i2) {
        super.onSelectionChanged(i, i2);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ExpandEditText", "onSelectionChanged() selStart = " + i + " ; selEnd = " + i2);
        }
        Editable text = getText();
        // A selection that starts inside the prefix is moved to the end. Posting lets the current
        // selection change finish first.
        if (!TextUtils.isEmpty(this.prefix) && i >= 0 && i2 >= 0 && text != null) {
            int length = text.toString().length();
            int length2 = this.prefix.length();
            // Skipped when the text is shorter than the prefix, because onTextChanged handles that
            // case.
            if (i < length2 && length >= length2) {
                post(new CaughtRunnable() {
                    @Override
                    protected void execute2() {
                        ExpandEditText.this.moveCursorToEnd();
                    }
                });
            }
        }
    }

    public void setCanDeletePrefix(boolean z) {
        this.canDeletePrefix = z;
    }

    public void setListener(ClearPrefixListener listener) {
        this.clearPrefixListener = listener;
    }
}
