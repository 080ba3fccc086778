/*
 * Shows a two-button confirmation dialog with a message. Static factories build it, attach a
 * listener, fill the texts, and then either return it or show it at once. A button tap drops rapid
 * repeats, notifies whichever listener was set and hides the dialog. hide clears both listeners
 * and nulls the context and dialog fields, so one instance serves one showing. dismissAll closes
 * open instances through a hide event keyed by this class's name.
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

public class ConfirmDialog extends BaseEventDialog {

    public interface DoneListener {
        void doDone();
    }
    public interface ClickListener {
        void doCancel();
        void doDone();
    }

    @BindView(R2.id.btn_cancel)
    TextView btnCancelTv;
    @BindView(R2.id.btn_done)
    TextView btnDoneTv;
    @BindView(R2.id.content)
    TextView contentTv;
    private DoneListener doneListener;
    private ClickListener clickListener;

    /**
     * Every factory calls this and then the text setters straight away, so those setters rely on
     * the views being bound once this returns.
     */
    private ConfirmDialog(Context context) {
        super(context);
        ignoreBackPressed();
        changeDialogOutside(false);
        immersionMode();
    }

    /**
     * Defaults to true. In this class it is read only by setContentText, where it decides whether
     * updateDesGravity runs, so it must be set before the content text, as
     * showWithDoneListenerAndDismiss does.
     */
    private boolean dismissOnDone = true;

    /**
     * Returns the dialog unshown, so the caller decides when to call show.
     */
    public static ConfirmDialog createWithDoneListener(Context context, String contentStr, String cancelStr, String doneStr, DoneListener doneListener) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setDoneListener(doneListener);
        dialog.setContentText(contentStr).setButtonTexts(cancelStr, doneStr);
        return dialog;
    }
    public static ConfirmDialog createWithClickListener(Context context, String contentStr, String cancelStr, String doneStr, ClickListener clickListener) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setClickListener(clickListener);
        dialog.setContentText(contentStr).setButtonTexts(cancelStr, doneStr);
        return dialog;
    }


    public static void dismissAll() {
        // The key is the fully qualified ConfirmDialog class name, so V2 and V3 dialogs, which
        // send their own names, are not targeted.
        DialogHideEvent.sendDialogHideEvent(ConfirmDialog.class.getName());
    }

    public static void showWithDoneListener(Context context, String contentStr, String cancelStr, String doneStr, DoneListener doneListener) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setDoneListener(doneListener);
        dialog.setContentText(contentStr).setButtonTexts(cancelStr, doneStr);
        dialog.show();
    }

    public static void showWithDoneListenerAndDismiss(Context context, String contentStr, String cancelStr, String doneStr,
                                                      boolean dismissOnDone, DoneListener doneListener) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.dismissOnDone = dismissOnDone;
        dialog.setDoneListener(doneListener);
        dialog.setContentText(contentStr).setButtonTexts(cancelStr, doneStr);
        dialog.show();
    }

    protected ConfirmDialog setButtonTexts(String cancelStr, String doneStr) {
        btnCancelTv.setText(cancelStr);
        btnDoneTv.setText(doneStr);
        return this;
    }

    protected ConfirmDialog setContentText(String contentText) {
        contentTv.setText(contentText);
        if (dismissOnDone) updateDesGravity(contentTv);
        return this;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_confirm_dialog;
    }

    @Override
    protected int getWidth() {
        // The width is 335/375 of the screen width, using integer division. On a 1080-pixel screen
        // that is 1080*335 = 361800, divided by 375 = 964.
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    public void setDoneListener(DoneListener doneListener) {
        this.doneListener = doneListener;
    }

    @Override
    public void hide() {
        // Listeners are cleared before hiding so that no later click can reach a caller. The
        // nulled context and dialog fields leave the instance unusable afterwards.
        this.doneListener = null;
        this.clickListener = null;
        super.hide();
        unbinderButterKnife();
        context = null;
        dialog = null;
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    @OnClick(R2.id.btn_cancel)
    public void onClickBtnCancel() {
        // A tap that ClickUtil reports as rapid is dropped entirely, with no callbacks and no
        // hiding.
        if (ClickUtil.instance.isRapidClick()) return;
        if (this.clickListener != null) {
            this.clickListener.doCancel();
        }
        hide();
    }

    @OnClick(R2.id.btn_done)
    public void onClickBtnDone() {
        if (ClickUtil.instance.isRapidClick()) return;
        // When both listeners are set, doneListener runs before clickListener, and the dialog
        // hides after both.
        if (this.doneListener != null) {
            this.doneListener.doDone();
        }
        if (this.clickListener != null) {
            this.clickListener.doDone();
        }
        hide();
    }

}
