/*
 * Shows a titled confirmation dialog whose only callback is done; cancel just hides it. A single
 * static method builds, fills and shows the dialog. dismissAll closes open instances through a
 * hide event keyed by this class's name. hide clears the listener, hides, unbinds the views and
 * nulls the context, so each instance is shown once.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

public class ConfirmDialogV2 extends BaseEventDialog {

    public interface DoneListener {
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

    /**
     * The setters called right after this dereference the bound views, so the views must be bound
     * by the time it returns.
     */
    private ConfirmDialogV2(Context context) {
        super(context);
        immersionMode();
        ignoreBackPressed();
        changeDialogOutside(false);
    }

    public static void dismissAll() {
        DialogHideEvent.sendDialogHideEvent(ConfirmDialogV2.class.getName());
    }

    public static void showWithDoneListener(final Context context, final String titleRes, final String contentRes,
                                            String cancelStr, String doneStr, DoneListener doneListener) {
        ConfirmDialogV2 dialog = new ConfirmDialogV2(context);
        dialog.setDoneListener(doneListener);
        dialog.setTitleText(titleRes).setContentText(contentRes).setButtonTexts(cancelStr, doneStr);
        dialog.show();
    }

    protected ConfirmDialogV2 setButtonTexts(String cancelStr, String doneStr) {
        btnCancelTv.setText(cancelStr);
        btnDoneTv.setText(doneStr);
        return this;
    }

    protected ConfirmDialogV2 setContentText(String content) {
        contentTv.setText(content);
        updateDesGravity(contentTv);
        return this;
    }

    public void setDoneListener(DoneListener doneListener) {
        this.doneListener = doneListener;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_confirm_dialog_v2;
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    protected ConfirmDialogV2 setTitleText(String title) {
        titleTv.setText(title);
        return this;
    }

    @Override
    public void hide() {
        // The listener is cleared before the base hide, and the context is nulled last, so the
        // instance cannot be shown again.
        this.doneListener = null;
        super.hide();
        unbinderButterKnife();
        context = null;
    }

    @OnClick(R2.id.btn_cancel)
    public void onClickBtnCancel() {
        // Cancel has no callback here; after the rapid-click check it only hides.
        if (ClickUtil.instance.isRapidClick()) return;
        hide();

    }

    @OnClick(R2.id.btn_done)
    public void onClickBtnDone() {
        if (ClickUtil.instance.isRapidClick()) return;
        // Done calls the listener, if there is one, and then hides, so the listener runs while the
        // views are still bound.
        if (this.doneListener != null) {
            this.doneListener.doDone();
        }
        hide();
    }

}
