/*
 * Event-dialog counterpart of AbsDialog with the same description, cancel and done views. Cancel
 * only hides it, while done hides it and then passes the listener the fully qualified class name
 * of the concrete dialog.
 */
package com.lanronia.base2home.custom;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.solritor.base2app.dialog.BaseEventDialog;

public abstract class AbsEventDialog extends BaseEventDialog {
    @BindView(R.id.des)
    TextView des;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.done)
    TextView done;

    private DoneListener doneListener;

    protected AbsEventDialog() {
        super(null);
    }

    public void setDoneListener(DoneListener doneListener) {
        this.doneListener = doneListener;
    }

    @OnClick(R.id.cancel)
    public void onClickCancel(View view) {
        hide();
    }

    @OnClick(R.id.done)
    public void onClickDone(View view) {
        hide();
        if (doneListener != null) {
            // getClass().getName() gives the runtime subclass's full name including the package,
            // not the simple name that AbsDialog.getDialogName returns.
            doneListener.onDone(getClass().getName());
        }
    }

    public interface DoneListener {
        void onDone(String dialogName);
    }
}
