/*
 * Shows a two-button confirm dialog with a title, a description and a tickable hint. The tick is
 * an ImageView whose selected flag stands for the checked state. Both buttons report that flag,
 * through onDone or onCancel, before hiding. create builds and fills the dialog but leaves showing
 * to the caller. Every click handler first asks ClickUtil whether the tap came too fast and
 * returns early if so.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

public class ExitCheckDialogV2 extends BaseEventDialog {
    private OnDoneListener doneListener;
    /**
     * An ImageView rather than a CheckBox, so "checked" is read and written through isSelected and
     * setSelected.
     */
    @BindView(R2.id.checkbox)
    ImageView checkBox;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.check_hint)
    TextView tvHint;
    @BindView(R2.id.cancel)
    TextView cancel;
    @BindView(R2.id.done)
    TextView done;
    @BindView(R2.id.tv_des)
    TextView tvDes;
    /**
     * Back press is ignored and outside touches do not dismiss the dialog.
     */
    private ExitCheckDialogV2(Context context) {
        super(context);
        immersionMode();
        ignoreBackPressed();
        changeDialogOutside(false);
    }

    private ExitCheckDialogV2 setHintText(String text) {
        tvHint.setText(text);
        return this;
    }

    private ExitCheckDialogV2 setDoneListener(OnDoneListener listener) {
        this.doneListener = listener;
        return this;
    }

    /**
     * Returns an unshown dialog; the caller must call show().
     */
    public static ExitCheckDialogV2 create(Context context, String title,String des, String hint, String cancelText, String doneText, OnDoneListener doneListener) {
        ExitCheckDialogV2 doorCheckDialog = new ExitCheckDialogV2(context);
        doorCheckDialog.setDoneText(doneText);
        doorCheckDialog.setTitleText(title);
        doorCheckDialog.setDesText(des);
        doorCheckDialog.setCancelText(cancelText);
        doorCheckDialog.setHintText(hint);
        doorCheckDialog.setDoneListener(doneListener);
        return doorCheckDialog;
    }

    public ExitCheckDialogV2 setCancelText(String text) {
        cancel.setText(text);
        return this;
    }

    /**
     * updateDesGravity, inherited from the base dialog, runs after the text changes so the
     * description's alignment can follow the new text.
     */
    public ExitCheckDialogV2 setDesText(String desText) {
        tvDes.setText(desText);
        updateDesGravity(tvDes);
        return this;
    }

    public ExitCheckDialogV2 setDoneText(String text) {
        done.setText(text);
        return this;
    }

    @Override
    protected int getLayout() {
        return R.layout.app_exit_check_dialog_v2;
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    /**
     * Clearing the listener before hiding stops late taps from calling back into the caller.
     */
    @Override
    public void hide() {
        doneListener = null;
        super.hide();
    }

    public ExitCheckDialogV2 setTitleText(String text) {
        tvTitle.setText(text);
        return this;
    }
    /**
     * isRapidClick is checked in addition to the binding's own debouncing; a tap it flags is
     * ignored completely. Unlike the first ExitCheckDialog, cancel also reports the tick state.
     */
    @OnClick(R2.id.cancel)
    void onClickCancel() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (doneListener != null)
            doneListener.onCancel(checkBox.isSelected());
        hide();
    }

    /**
     * The callback runs before hide because hide nulls doneListener.
     */
    @OnClick(R2.id.done)
    void onClickDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (doneListener != null)
            doneListener.onDone(checkBox.isSelected());
        hide();
    }

    @OnClick(R2.id.check_hint)
    void onClickHint() {
        // A tap flagged as too rapid leaves the tick unchanged, so a fast double tap cannot toggle
        // it twice.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        checkBox.setSelected(!checkBox.isSelected());
    }

    /**
     * Both methods receive the tick state at the moment the button was tapped.
     */
    public interface OnDoneListener {
        void onDone(boolean select);
        void onCancel(boolean select);
    }
}
