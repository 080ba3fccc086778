/*
 * Edit field that shows a fixed leading prefix in one color and the user's text after it in
 * another, and keeps the cursor out of the prefix. setPrefix writes the colored text through
 * setNewCharacter and then attaches a single TextWatcher that it creates once. When an edit leaves
 * the text shorter than the prefix, the watcher posts either a restore of the prefix or a full
 * clear that also notifies the ClearPrefixListener. onSelectionChanged posts a cursor move to the
 * end whenever the selection starts inside the prefix, and getEditStr strips the prefix off again
 * when reading. All of these consult the prefix field as their shared state.
 */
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

public class ExpandEditText extends AppCompatEditText {
    /**
     * Empty means no prefix mode: the watcher and onSelectionChanged then do nothing, and
     * getEditStr returns the whole trimmed text.
     */
    private String prefix = "";
    /**
     * Chooses what the watcher does when the prefix is cut short: true clears everything and
     * notifies the listener, false puts the prefix back with an empty edit part.
     */
    private boolean canDeletePrefix = true;
    /**
     * Both colors are read only by the attribute constructors; the one-argument constructor leaves
     * them 0.
     */
    private int prefixColor;
    private int editColor;
    /**
     * Created on the first setPrefix and reused, so remove and add always refer to the same
     * instance.
     */
    private TextWatcher textWatcher;
    private ClearPrefixListener clearPrefixListener;

    public interface ClearPrefixListener {
        void clearPrefix();
    }

    public ExpandEditText(Context context) {
        super(context);
    }

    public ExpandEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initAttributes(attributeSet);
    }

    public ExpandEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.initAttributes(attributeSet);
    }

    private void initAttributes(AttributeSet attributeSet) {
        // obtainStyledAttributes returns a pooled TypedArray, which must be recycled once the two
        // colors are read; each color falls back to a resource color when its attribute is absent.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.ExpandEditText);
        this.prefixColor = typedArray.getColor(R.styleable.ExpandEditText_expand_editText_prefix_color, ResUtil.getColor(R.color.font_style_127_4_textColor));
        this.editColor = typedArray.getColor(R.styleable.ExpandEditText_expand_editText_edit_color, ResUtil.getColor(R.color.font_style_127_9_textColor));
        typedArray.recycle();
    }

    private void initTextWatcher() {
        // The guard keeps one watcher instance for the view's lifetime; clearAll detaches it and
        // the next setPrefix reattaches the same one.
        if (this.textWatcher != null) {
            return;
        }
        this.textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("ExpandEditText", "afterTextChanged()");
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(ExpandEditText.this.prefix)) {
                    return;
                }
                // Only a drop below the prefix length counts: with prefix "ID:", a backspace that
                // leaves "ID" (2 < 3) triggers the posted restore or clear.
                if (s.toString().length() < ExpandEditText.this.prefix.length()) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("ExpandEditText", "onTextChanged() 重新赋值");
                    }
                    if (!ExpandEditText.this.canDeletePrefix) {
                        // The change is posted rather than made here, so setText is not called
                        // while the current edit is still being dispatched to watchers; setPrefix
                        // with an empty edit part rebuilds just the prefix.
                        ExpandEditText.this.post(new CaughtRunnable() {
                            @Override
                            protected void execute() {
                                ExpandEditText.this.setPrefix("", ExpandEditText.this.prefix);
                                ExpandEditText.this.moveCursorToEnd();
                            }
                        });
                    } else {
                        ExpandEditText.this.post(new CaughtRunnable() {
                            @Override
                            protected void execute() {
                                // clearAll also removes the watcher, so the view stays plain until
                                // setPrefix is called again.
                                ExpandEditText.this.clearAll();
                                if (clearPrefixListener != null) {
                                    clearPrefixListener.clearPrefix();
                                }
                            }
                        });
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        };
    }

    private void moveCursorToEnd() {
        Editable text = getText();
        if (text != null) {
            // A selection index equal to the length places the cursor after the last character.
            setSelection(text.toString().length());
        }
    }

    /**
     * Splits text at the prefix length and colors the two parts. For example, prefix "ID:" with text
     * "ID:42" gives "ID:" in prefixColor and "42" in editColor.
     */
    private void setNewCharacter(String text) {
        if (text == null) {
            return;
        }
        // setPrefix passes prefix plus edit part, so text from there is never shorter than the
        // prefix.
        if (TextUtils.isEmpty(text) || text.length() < this.prefix.length()) {
            return;
        }
        String editPart = text.substring(this.prefix.length());
        String[] parts = {this.prefix, editPart};
        int[] colors = {this.prefixColor, this.editColor};
        // Any watcher attached at this point would fire on this setText; setPrefix detaches it
        // first.
        setText(StrUtil.buildColoredText(parts, colors));
        moveCursorToEnd();
    }

    public void clearAll() {
        this.prefix = "";
        if (this.textWatcher != null) {
            // The watcher is detached before setText("") and stays detached until the next
            // setPrefix.
            removeTextChangedListener(this.textWatcher);
        }
        setText("");
    }

    public String getEditStr() {
        Editable text = getText();
        if (text == null) {
            return "";
        }
        // Trimming happens before the prefix check, so outer spaces are ignored: prefix "ID:" and
        // text " ID:42 " give "42". Text that no longer starts with the prefix yields "" rather
        // than the raw text.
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
     * editText is the editable part and prefix the prefix. An empty prefix drops the prefix and
     * shows editText as plain text.
     */
    public void setPrefix(String editText, String prefix) {
        // Detached before writing so this method's own setText does not reach onTextChanged; on
        // the first call textWatcher is still null.
        removeTextChangedListener(this.textWatcher);
        if (!TextUtils.isEmpty(prefix)) {
            this.prefix = prefix;
            setNewCharacter(this.prefix + editText);
        } else {
            this.prefix = "";
            setText(editText);
        }
        // Attached only after the text is set, so only later edits are watched.
        initTextWatcher();
        addTextChangedListener(this.textWatcher);
        // Also covers the plain-text branch, which does not go through setNewCharacter.
        moveCursorToEnd();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ExpandEditText", "onSelectionChanged() selStart = " + selStart + " ; selEnd = " + selEnd);
        }
        Editable text = getText();
        // TextUtils.isEmpty also treats a null prefix as empty, which matters if the superclass
        // constructor triggers this callback before the field initializer has run.
        if (!TextUtils.isEmpty(this.prefix) && selStart >= 0 && selEnd >= 0 && text != null) {
            int length = text.toString().length();
            int prefixLength = this.prefix.length();
            // Example: prefix "ID:" and a tap at index 1 give selStart 1 < 3, so the cursor is
            // sent to the end after this callback returns. The length check skips text shorter
            // than the prefix, such as while a posted clear is pending.
            if (selStart < prefixLength && length >= prefixLength) {
                post(new CaughtRunnable() {
                    @Override
                    protected void execute() {
                        ExpandEditText.this.moveCursorToEnd();
                    }
                });
            }
        }
    }

    public void setCanDeletePrefix(boolean canDeletePrefix) {
        this.canDeletePrefix = canDeletePrefix;
    }

    /**
     * The listener runs from the posted clear, after clearAll, so the field is already empty when
     * it is called.
     */
    public void setListener(ClearPrefixListener listener) {
        this.clearPrefixListener = listener;
    }
}
