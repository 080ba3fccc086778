/*
 * Shows a titled two-button confirmation dialog built on BaseDialog. One factory returns the
 * dialog and another shows it straight away. Each button tap ignores rapid repeats, calls the
 * matching listener method and hides the dialog. Unlike the event-based variants, hide here only
 * clears the listeners before the base hide, and there is no dismissAll.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.AppUtil;

public class ConfirmDialogV1 extends BaseDialog {

    public interface DoneListener {
        void doDone();
    }
    public interface ClickListener {
        void doCancel();
        void doDone();
    }

    @BindView(R2.id.title)
    TextView titleTv;
    @BindView(R2.id.content)
    TextView contentTv;
    @BindView(R2.id.btn_cancel)
    TextView btnCancelTv;
    @BindView(R2.id.btn_done)
    TextView btnDoneTv;
    private DoneListener doneListener;
    private ClickListener clickListener;

    /**
     * The factories call the text setters right after this, and those setters need the bound views
     * to exist once it returns.
     */
    private ConfirmDialogV1(Context context) {
        super(context);
        immersionMode();
        ignoreBackPressed();
        changeDialogOutside(false);
    }

    public static ConfirmDialogV1 createWithClickListener(final Context context,
                                                          final String titleRes, final String contentRes,
                                                          String cancelStr, String doneStr, ClickListener clickListener) {
        ConfirmDialogV1 dialog = new ConfirmDialogV1(context);
        dialog.setClickListener(clickListener);
        // The setters return this, so title, content and button texts chain in one statement.
        dialog.setTitleText(titleRes).setContentText(contentRes).setButtonTexts(cancelStr, doneStr);
        return dialog;
    }

    public static void showWithDoneListener(final Context context, final String titleRes, final String contentRes,
                                             String cancelStr, String doneStr, DoneListener doneListener) {
        ConfirmDialogV1 dialog = new ConfirmDialogV1(context);
        dialog.setDoneListener(doneListener);
        dialog.setTitleText(titleRes).setContentText(contentRes).setButtonTexts(cancelStr, doneStr);
        dialog.show();
    }

    protected ConfirmDialogV1 setButtonTexts(String cancelStr, String doneStr) {
        btnCancelTv.setText(cancelStr);
        btnDoneTv.setText(doneStr);
        return this;
    }

    protected ConfirmDialogV1 setContentText(String content) {
        contentTv.setText(content);
        // updateDesGravity runs on every content change here, with no dismiss flag gating it as in
        // ConfirmDialog.
        updateDesGravity(contentTv);
        return this;
    }

    public void setDoneListener(DoneListener doneListener) {
        this.doneListener = doneListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_confirm_dialog_v1;
    }

    @Override
    protected int getWidth() {
        // Uses the same 335/375 fraction of the screen width as the other confirm dialogs, rounded
        // down by integer division.
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    protected ConfirmDialogV1 setTitleText(String title) {
        titleTv.setText(title);
        return this;
    }

    @Override
    public void hide() {
        // Both listeners are dropped before super.hide, so nothing can be called back from this
        // instance afterwards.
        this.doneListener = null;
        this.clickListener = null;
        super.hide();
    }

    @OnClick(R2.id.btn_cancel)
    public void onClickBtnCancel() {
        // A click that ClickUtil flags as rapid returns before any listener or hide.
        if (ClickUtil.instance.isRapidClick()) return;
        if (this.clickListener != null) {
            this.clickListener.doCancel();
        }
        hide();

    }

    @OnClick(R2.id.btn_done)
    public void onClickBtnDone() {
        if (ClickUtil.instance.isRapidClick()) return;
        if (this.doneListener != null) {
            this.doneListener.doDone();
        }
        // Each listener is nulled right after it is called, so a second done tap before the dialog
        // closes finds nothing to call.
        this.doneListener = null;
        if (this.clickListener != null) {
            this.clickListener.doDone();
        }
        this.clickListener = null;
        hide();
    }
}
