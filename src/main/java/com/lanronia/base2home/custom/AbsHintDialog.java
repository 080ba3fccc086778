/*
 * Base for one-button hint dialogs: subclasses set the title, description and button text from
 * string resources, and a tap on the button only hides the dialog.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.AppUtil;

public abstract class AbsHintDialog extends BaseDialog {
    @BindView(6555)
    public TextView title;
    @BindView(5510)
    public TextView des;
    @BindView(5550)
    public TextView done;

    @Override
    protected int getLayout() {
        return R.layout.dialog_abs_hint;
    }

    @Override
    protected int getWidth() {
        // Width is 91.6% of the screen, truncated to int: 1080 px gives 989.28, so 989.
        return (int) (AppUtil.getScreenWidth() * 0.916F);
    }

    @OnClick(5550)
    public void onClickDone(View view) {
        hide();
    }

    protected AbsHintDialog() {
        super(null);
    }

    protected AbsHintDialog(Context context) {
        super(context);
    }

    /**
     * title is null until the view binding assigns it, so these setters throw NullPointerException
     * if called before then.
     */
    public void setTitleRes(@StringRes int resId) {
        title.setText(resId);
    }

    public void setDesRes(@StringRes int resId) {
        des.setText(resId);
    }

    public void setDoneRes(@StringRes int resId) {
        done.setText(resId);
    }
}
