/*
 * Base for one-button hint dialogs with a picture: subclasses fill the title, description, button
 * text and an image of a chosen size, and the button only hides the dialog. Unlike AbsHintDialog,
 * its fields are package-private and its setters protected, so only subclasses and this package
 * reach them.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.AppUtil;

public abstract class AbsImgHintDialog extends BaseDialog {
    @BindView(6555)
    TextView title;
    @BindView(5510)
    TextView des;
    @BindView(5550)
    TextView done;
    @BindView(5741)
    ImageView img;

    @Override
    protected int getLayout() {
        return R.layout.dialog_abs_img_hint;
    }

    @Override
    protected int getWidth() {
        // The same 91.6% of screen width, truncated to int.
        return (int) (AppUtil.getScreenWidth() * 0.916F);
    }

    @OnClick(5550)
    public void onClickDone(View view) {
        hide();
    }

    protected AbsImgHintDialog() {
        super(null);
    }

    protected AbsImgHintDialog(Context context) {
        super(context);
    }

    protected void setHintTitle(@StringRes int resId) {
        title.setText(resId);
    }

    protected void setHintDes(@StringRes int resId) {
        des.setText(resId);
    }

    protected void setHintDone(@StringRes int resId) {
        done.setText(resId);
    }

    /** The picture at the given size in pixels. */
    protected void setHintImg(int resId, int width, int height) {
        img.setImageResource(resId);
        // Reuses the view's existing layout params so the type its parent expects is kept;
        // setLayoutParams is what makes the new size get laid out. Width and height go straight
        // into the params, so MATCH_PARENT or WRAP_CONTENT also work.
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        lp.width = width;
        lp.height = height;
        img.setLayoutParams(lp);
    }
}
