/*
 * A variant of RPDialog with a second layout that adds a cancel button and reports both buttons
 * through RPListener2. It uses the parent constructor that takes no listener, so the parent's
 * listener stays null and onNext is never called. Its own hide clears listener2 before the
 * parent's hide runs.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.solritor.base2app.dialog.BaseEventDialog;

public class RPDialog2 extends RPDialog {
    @BindView(R.id.cancel)
    TextView cancel;
    private RPListener2 listener2;

    private RPDialog2(Context context, RPListener2 listener) {
        super(context);
        listener2 = listener;
        immersionMode();
    }

    public static RPDialog2 create(Context context, RPListener2 listener) {
        return new RPDialog2(context, listener);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_rp_apply2;
    }

    @Override
    public void hide() {
        listener2 = null;
        super.hide();
    }

    /**
     * Sends the hide event under this subclass's name, so it is separate from
     * RPDialog.sendHideEvent.
     */
    public static void sendHideEvent() {
        BaseEventDialog.DialogHideEvent.sendDialogHideEvent(RPDialog2.class.getName());
    }

    /**
     * Sets both button labels from string resources and returns this for chaining; both bound
     * views must already exist.
     */
    public RPDialog2 setButtonTexts(@StringRes int cancelRes, @StringRes int doneRes) {
        cancel.setText(cancelRes);
        done.setText(doneRes);
        return this;
    }


    @OnClick(R.id.cancel)
    public void onClickCancel(View view) {
        if (listener2 != null) {
            listener2.onRPCancel();
        }
        hide();
    }

    /**
     * Overrides the parent's done handler, so a tap reports onRPDone instead of onNext before
     * hiding.
     */
    @Override
    public void OnClickDone(View view) {
        if (listener2 != null) {
            listener2.onRPDone();
        }
        hide();
    }


    public interface RPListener2 {
        void onRPCancel();

        void onRPDone();
    }
}
