/*
 * Base confirmation dialog with a description, a done button and an optional cancel button, laid
 * out in dialog_abs_layout at 91.6% of screen width. Subclasses set the three texts and a
 * DoneListener. Cancel only hides the dialog, while done hides it and then passes this dialog to
 * the listener.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import androidx.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.AppUtil;

public abstract class AbsDialog extends BaseDialog {
    @BindView(R.id.des)
    TextView des;
    @BindView(R.id.done)
    TextView done;
    @BindView(R.id.cancel)
    TextView cancel;

    private DoneListener doneListener;

    protected AbsDialog(Context context) {
        super(context);
        // shouldShowCancel is called from the constructor, so an override runs before the
        // subclass's own field initializers and must not depend on them. The cancel field must
        // already be bound when super returns.
        int visibility = shouldShowCancel() ? View.VISIBLE : View.GONE;
        cancel.setVisibility(visibility);
    }

    protected boolean shouldShowCancel() {
        return true;
    }

    public void setDoneListener(DoneListener doneListener) {
        this.doneListener = doneListener;
    }

    @Override
    protected int getWidth() {
        // For example, a 1080 px wide screen gives (int)(1080 * 0.916) = 989 px.
        return (int) (AppUtil.getScreenWidth() * 0.916f);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_abs_layout;
    }

    public void setDesText(@StringRes int res) {
        des.setText(res);
    }

    public void setDoneText(@StringRes int res) {
        done.setText(res);
    }

    public void setCancelText(@StringRes int res) {
        cancel.setText(res);
    }

    @OnClick(R.id.cancel)
    public void onClickCancel(View view) {
        hide();
    }


    @OnClick(R.id.done)
    public void onClickDone(View view) {
        hide();
        if (doneListener != null) {
            doneListener.onDone(this);
        }
    }

    public String getDialogName() {
        return getClass().getSimpleName();
    }


    public interface DoneListener {
        void onDone(AbsDialog dialog);
    }

}
