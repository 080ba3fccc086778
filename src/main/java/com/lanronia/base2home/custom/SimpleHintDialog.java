/*
 * One-button message dialog. The constructor sets the hint text and the button label from string
 * resources. The button only hides the dialog and has no listener to notify. It uses
 * dialog_simple_hint at 91.6% of screen width.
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

public class SimpleHintDialog extends BaseDialog {
    @BindView(R.id.hint)
    TextView title;
    @BindView(R.id.done)
    TextView done;

    protected SimpleHintDialog(Context context, @StringRes int title, @StringRes int done) {
        super(context);
        changeDialogOutside(false);
        // Runs after super, so title and done must already be bound. The setters are private, so
        // the texts are fixed at construction.
        setTitleText(title);
        setDoneText(done);
    }

    public static SimpleHintDialog newInstance(Context context, @StringRes int title, @StringRes int done) {
        return new SimpleHintDialog(context, title, done);
    }

    private void setTitleText(@StringRes int res) {
        title.setText(res);
    }

    private void setDoneText(@StringRes int res) {
        done.setText(res);
    }

    @OnClick(R.id.done)
    public void onClickDone(View view) {
        hide();
    }

    @Override
    protected int getWidth() {
        return (int) (AppUtil.getScreenWidth() * 0.916f);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_simple_hint;
    }
}
