/*
 * Shows a two-button dialog whose checkbox state is passed to the done callback. The only way in
 * is showDialog, which fills the four texts, sets the listener and shows; the constructor and the
 * listener setter are private. Cancel just hides. Done reports checkBox.isChecked() and then
 * hides. Tapping the hint label toggles the checkbox.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

public class ExitCheckDialog extends BaseEventDialog {
    private OnDoneListener doneListener;
    @BindView(R2.id.checkbox)
    CheckBox checkBox;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.check_hint)
    TextView tvHint;
    @BindView(R2.id.cancel)
    TextView cancel;
    @BindView(R2.id.done)
    TextView done;
    /**
     * Back press is ignored and outside touches do not dismiss the dialog.
     */
    private ExitCheckDialog(Context context) {
        super(context);
        immersionMode();
        ignoreBackPressed();
        changeDialogOutside(false);
    }

    private ExitCheckDialog setHintText(String text) {
        tvHint.setText(text);
        return this;
    }

    private ExitCheckDialog setDoneListener(OnDoneListener listener) {
        this.doneListener = listener;
        return this;
    }

    public static void showDialog(Context context, String title, String hint, String cancelText, String doneText, OnDoneListener doneListener) {
        ExitCheckDialog doorCheckDialog = new ExitCheckDialog(context);
        doorCheckDialog.setDoneText(doneText);
        doorCheckDialog.setTitleText(title);
        doorCheckDialog.setCancelText(cancelText);
        doorCheckDialog.setHintText(hint);
        doorCheckDialog.setDoneListener(doneListener);
        doorCheckDialog.show();
    }

    public ExitCheckDialog setCancelText(String text) {
        cancel.setText(text);
        return this;
    }

    public ExitCheckDialog setDoneText(String text) {
        done.setText(text);
        return this;
    }

    public ExitCheckDialog setTitleText(String text) {
        tvTitle.setText(text);
        return this;
    }

    @Override
    protected int getLayout() {
        return R.layout.app_exit_check_dialog;
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    /**
     * Dropping the listener here means taps that arrive after hiding cannot reach the caller.
     */
    @Override
    public void hide() {
        doneListener = null;
        super.hide();
    }

    /**
     * Cancel never calls the listener. Disabling the button first makes later taps during hiding
     * do nothing.
     */
    @OnClick(R2.id.cancel)
    void onClickCancel(View v) {
        v.setEnabled(false);
        hide();
    }

    /**
     * The checkbox state is read and reported before hide, since hide clears doneListener. The
     * button is disabled while this runs and enabled again afterward.
     */
    @OnClick(R2.id.done)
    void onClickDone(View v) {
        v.setEnabled(false);
        if (doneListener != null)
            doneListener.onDone(checkBox.isChecked());
        hide();
        v.setEnabled(true);
    }

    /**
     * The hint label acts as a larger target for the checkbox: each tap flips its checked state.
     */
    @OnClick(R2.id.check_hint)
    void onClickHint(View v) {
        v.setEnabled(false);
        checkBox.setChecked(!checkBox.isChecked());
        v.setEnabled(true);
    }

    public interface OnDoneListener {
        void onDone(boolean select);
    }
}
