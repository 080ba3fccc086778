/*
 * Shows a message-only confirmation dialog whose content and button texts come either as strings
 * or as string resource ids. Factories build, fill and show it in one call. Depending on the
 * listener chosen, the caller receives both cancel and done, or done only. The dismissOnDone flag
 * decides whether a done tap closes the dialog, while cancel always closes it. hide clears both
 * listeners, unbinds the views and nulls the context, and dismissAll closes open instances via a
 * hide event keyed by this class's name.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

public class ConfirmDialogV3 extends BaseEventDialog {
    @BindView(R2.id.content)
    TextView contentTv;
    @BindView(R2.id.btn_cancel)
    TextView btnCancelTv;
    @BindView(R2.id.btn_done)
    TextView btnDoneTv;
    private DoneListener doneListener;
    private ClickDoneListener clickDoneListener;
    /**
     * Defaults to true. When false, a done tap runs the callbacks but leaves the dialog open with
     * its listeners still set.
     */
    private boolean dismissOnDone = true;

    private ConfirmDialogV3(Context context) {
        super(context);
        immersionMode();
        ignoreBackPressed();
        changeDialogOutside(false);
    }

    public static void dismissAll() {
        DialogHideEvent.sendDialogHideEvent(ConfirmDialogV3.class.getName());
    }

    public static void showWithTexts(Context context, String contentStr, String cancelStr, String doneStr, DoneListener doneListener) {
        // Same as showWithTextsAndDismiss with dismissOnDone set to true, so a done tap closes the
        // dialog.
        showWithTextsAndDismiss(context, contentStr, cancelStr, doneStr, doneListener, true);
    }


    public static void showWithTextsAndDismiss(Context context, String contentStr, String cancelStr, String doneStr, DoneListener doneListener, boolean dismissOnDone) {
        ConfirmDialogV3 dialog = new ConfirmDialogV3(context);
        dialog.setDoneListener(doneListener);
        dialog.setDismissOnDone(dismissOnDone);
        dialog.setContentText(contentStr).setButtonTexts(cancelStr, doneStr);
        dialog.show();
    }

    public static void showWithDoneListener(Context context, @StringRes int contentRes,
                                            @StringRes int cancelStr, @StringRes int doneStr,
                                            DoneListener doneListener) {
        ConfirmDialogV3 dialog = new ConfirmDialogV3(context);
        dialog.setDoneListener(doneListener);
        // In this resource variant, the int overloads of setText look up each id, so every
        // argument must be a valid string resource.
        dialog.setContentRes(contentRes).setButtonTextRes(cancelStr, doneStr);
        dialog.show();
    }

    public static void showWithClickDoneListener(Context context, @StringRes int contentRes,
                                            @StringRes int cancelStr, @StringRes int doneStr,
                                            ClickDoneListener doneListener) {
        ConfirmDialogV3 dialog = new ConfirmDialogV3(context);
        // Sets the flag to true explicitly and assigns clickDoneListener directly, since it has no
        // setter. Cancel then calls no callback.
        dialog.setDismissOnDone(true);
        dialog.clickDoneListener = doneListener;
        dialog.setContentRes(contentRes).setButtonTextRes(cancelStr, doneStr);
        dialog.show();
    }

    protected ConfirmDialogV3 setButtonTexts(String cancelStr, String doneStr) {
        btnCancelTv.setText(cancelStr);
        btnDoneTv.setText(doneStr);
        return this;
    }

    protected ConfirmDialogV3 setButtonTextRes(@StringRes int cancelStr, @StringRes int doneStr) {
        btnCancelTv.setText(cancelStr);
        btnDoneTv.setText(doneStr);
        return this;
    }

    protected ConfirmDialogV3 setContentRes(@StringRes int contentRes) {
        contentTv.setText(contentRes);
        updateDesGravity(contentTv);
        return this;
    }

    protected ConfirmDialogV3 setContentText(String contentText) {
        contentTv.setText(contentText);
        updateDesGravity(contentTv);
        return this;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_confirm_dialog_v3;
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    public void setDismissOnDone(boolean dissmissOnDone) {
        this.dismissOnDone = dissmissOnDone;

    }


    public interface DoneListener {
        void doCancel();

        void doDone();
    }

    public interface ClickDoneListener {
        void doDone();
    }

    @Override
    public void hide() {
        // Clearing both listeners first means a late tap cannot call back into a caller after
        // hide.
        this.doneListener = null;
        this.clickDoneListener = null;
        super.hide();
        unbinderButterKnife();
        context = null;
    }

    public void setDoneListener(DoneListener doneListener) {
        this.doneListener = doneListener;
    }

    @OnClick(R2.id.btn_cancel)
    public void onClickBtnCancel() {
        if (ClickUtil.instance.isRapidClick()) return;
        // Cancel reports only through DoneListener.doCancel. A ClickDoneListener has no cancel
        // method, so it is not told.
        if (this.doneListener != null) {
            this.doneListener.doCancel();
        }
        hide();

    }

    @OnClick(R2.id.btn_done)
    public void onClickBtnDone() {
        if (ClickUtil.instance.isRapidClick()) return;
        // With both listeners set, DoneListener runs first, then ClickDoneListener.
        if (this.doneListener != null) {
            this.doneListener.doDone();
        }
        if (this.clickDoneListener != null) {
            this.clickDoneListener.doDone();
        }
        // For example, showWithTextsAndDismiss with false keeps the dialog up, so a later done tap
        // calls doDone again. With true, hide nulls the listeners and the dialog closes.
        if (this.dismissOnDone) hide();
    }

}
