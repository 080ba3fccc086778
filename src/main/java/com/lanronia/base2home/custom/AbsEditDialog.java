/*
 * Base for a text-input dialog with a title, a clearable field, a tip, and done and cancel
 * buttons. Cancel only hides the dialog, while done hands control to the subclass through
 * onDoneClicked; InputWatcher can keep done enabled only while the field has text.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

public abstract class AbsEditDialog extends BaseEventDialog {
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.edit)
    protected ClearEditText edit;
    @BindView(R2.id.done)
    protected TextView done;
    @BindView(R2.id.cancel)
    TextView cancel;
    @BindView(R2.id.hint)
    TextView hint;

    @Override
    protected int getLayout() {
        return R.layout.dialog_abs_edit;
    }

    @Override
    protected int getWidth() {
        // 91.6% of the screen width, cut to an int: 1080 pixels gives 989.
        return (int) (AppUtil.getScreenWidth() * 0.916f);
    }

    @OnClick(R2.id.cancel)
    public void onClickCancel(View view) {
        hide();
    }

    @OnClick(R2.id.done)
    public void onClickDone(View view) {
        // The text is not passed on; subclasses read it from edit themselves.
        onDoneClicked();
    }

    protected abstract void onDoneClicked();

    protected AbsEditDialog() {
        super(null);
    }

    protected AbsEditDialog(Context context) {
        super(context);
    }

    /**
     * Needs the views bound first, since title is set directly.
     */
    protected void setTitleRes(@StringRes int resId) {
        title.setText(resId);
    }

    /** The hint inside the input field. */
    protected void setHintRes(@StringRes int resId) {
        edit.setHint(resId);
    }

    /** The tip below the field, at the given text size in sp. */
    protected void setTipText(String text, int sizeSp) {
        hint.setText(text);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }


    public interface EditDoneListener {
        public void onEditDone(String text);
    }

    /**
     * Has no constructor, so the owner must assign dialog before attaching the watcher, because
     * onTextChanged reads dialog.done.
     */
    static class InputWatcher implements TextWatcher {
        AbsEditDialog dialog;

        // the done button is only enabled while there is input
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            dialog.done.setEnabled(!TextUtils.isEmpty(s));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    }

}
