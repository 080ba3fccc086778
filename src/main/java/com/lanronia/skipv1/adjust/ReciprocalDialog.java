/*
 * Shows a dialog that asks for a jump target count and reports it through DoneListener. On show it
 * fills the input with a default, focuses it and opens the soft keyboard. The start button accepts
 * values from 50 to 9999 and otherwise recolors the hint. The listener is dropped on hide or
 * dismiss, so no callback fires after the dialog closes.
 */
package com.lanronia.skipv1.adjust;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.skipv1.R;
import com.lanronia.skipv1.R2;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

public class ReciprocalDialog extends BaseEventDialog {
    @BindView(R2.id.edit_skip_pcs)
    ClearEditText editSkipPcs;
    @BindView(R2.id.tv_hint)
    TextView tvHint;
    /**
     * Cleared in both hide() and dialogOnDismiss(); the start handler checks for null before
     * calling it.
     */
    private DoneListener listener;

    protected ReciprocalDialog(@NonNull Context context, DoneListener listener) {
        super(context);
        changeDialogOutside(false);
        ignoreBackPressed();
        this.listener = listener;
    }

    public static ReciprocalDialog create(@NonNull Context context, DoneListener listener) {
        return new ReciprocalDialog(context, listener);
    }

    @Override
    protected void dialogOnDismiss() {
        listener = null;
        super.dialogOnDismiss();
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        // Both focus calls come before showSoftInput so the keyboard attaches to this field.
        editSkipPcs.requestFocus();
        editSkipPcs.requestFocusFromTouch();
        editSkipPcs.setText(R.string.skipv1_pcs_50);
        // Puts the cursor at offset 2 in the prefilled text.
        editSkipPcs.setSelection(2);
        InputMethodManager imm = (InputMethodManager) editSkipPcs.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editSkipPcs, 0);
    }

    @Override
    protected int getLayout() {
        return R.layout.skipv1_compoent_dialog_reciprocal;
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth();
    }

    @Override
    public void hide() {
        listener = null;
        super.hide();
    }

    @OnClick(R2.id.btn_pop_cancel)
    public void onBtnPopCancelClicked() {
        // A rapid second tap is ignored before the listener is called or the dialog hidden.
        if (ClickUtil.instance.isRapidClick()) return;
        listener.cancel();
        hide();
    }

    @OnClick(R2.id.btn_pop_start)
    public void onBtnPopStartClicked() {
        if (ClickUtil.instance.isRapidClick()) return;
        // Blank input is not parsed; only the hint color changes, and the dialog stays open.
        if ("".equals(editSkipPcs.getText().toString().trim())) {
            tvHint.setTextColor(context.getResources().getColor(R.color.font_style_32_4_textColor));
        } else {
            // The text is parsed untrimmed; the blank check above only trims for the emptiness
            // test.
            int skipPcs = Integer.parseInt(editSkipPcs.getText().toString());
            if (null != listener) {
                // Inclusive range 50 to 9999: 49 and 10000 are rejected, 50 and 9999 are passed on
                // and the dialog hides.
                if (49 < skipPcs && skipPcs <= 9999) {
                    listener.inputCount(skipPcs);
                    hide();
                } else {
                    tvHint.setTextColor(context.getResources().getColor(R.color.font_style_32_4_textColor));
                }
            }
        }
    }

    /**
     * inputCount receives a value already range-checked by the start handler; cancel is called
     * from the cancel button.
     */
    public interface DoneListener {
        void inputCount(int count);

        void cancel();
    }
}
