/*
 * Base for a two-button dialog with a title and description: cancel only hides it, while done
 * hides it and then notifies an optional DoneListener.
 */
package com.lanronia.base2home.custom;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.AppUtil;

public abstract class AbsNormalDialog extends BaseDialog {
    @BindView(6555)
    TextView titleTv;
    @BindView(5510)
    TextView desTv;
    @BindView(5550)
    TextView doneTv;
    @BindView(5338)
    TextView cancelTv;
    /**
     * Set through setDoneListener and never cleared by this class, so the same listener fires on
     * every done tap.
     */
    private DoneListener doneListener;

    @Override
    protected int getLayout() {
        return R.layout.dialog_abs_title_des_operation;
    }

    @Override
    protected int getWidth() {
        return (int) (AppUtil.getScreenWidth() * 0.916F);
    }

    @OnClick(5338)
    public void onClickCancel(View view) {
        hide();
    }

    @OnClick(5550)
    public void onClickDone(View view) {
        // hide runs before the listener, so onDone sees the dialog already hidden.
        hide();

        if (doneListener != null) {
            doneListener.onDone();
        }
    }

    /**
     * Unlike the other base dialogs here, there is no constructor that takes a Context.
     */
    protected AbsNormalDialog() {
        super(null);
    }

    public void setDoneListener(DoneListener doneListener) {
        this.doneListener = doneListener;
    }

    public interface DoneListener {
        void onDone();
    }
}
