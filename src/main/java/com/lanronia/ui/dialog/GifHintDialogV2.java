/*
 * Shows a modal hint with a title, a scrollable description, a confirm button and an image that is
 * either a still drawable or a GIF loaded through Glide. showHint builds the dialog, fills each
 * bound view from resource ids, turns off outside taps and back handling, and then shows it. The
 * setters use the bound fields directly, so the view binding must have run before they are called.
 * Width and description height are both worked out as fractions of the screen width over 375.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.AppUtil;

public class GifHintDialogV2 extends BaseDialog {

    private GifHintDialogV2(Context context) {
        super(context);
        setCancelOutside(false);
        immersionMode();
    }

    /**
     * Callers pass string resource ids rather than text, and isGif decides how imageRes is loaded;
     * each call creates a new dialog.
     */
    public static void showHint(Context context, @StringRes int title, @StringRes int des, @StringRes int done, @DrawableRes int imageRes, boolean isGif) {
        GifHintDialogV2 hintDialog = new GifHintDialogV2(context);
        hintDialog.setTitleText(title);
        hintDialog.setDesText(des);
        hintDialog.setDoneText(done);
        hintDialog.setImage(imageRes, isGif);
        hintDialog.setCancelOutside(false);
        hintDialog.ignoreBackPress();
        hintDialog.show();
    }


    public void ignoreBackPress() {
        this.ignoreBackPressed();
    }

    public void setCancelOutside(boolean cancel) {
        changeDialogOutside(cancel);
    }

    @BindView(R2.id.title)
    TextView title;

    public void setTitleText(@StringRes int text) {
        title.setText(text);
    }

    @BindView(R2.id.des)
    TextView des;

    public void setDesText(@StringRes int text) {
        des.setText(text);
        updateDesGravity(des);
        // Caps the description at 150/375 of the screen width. For example, 1080 * 150 / 375 = 432
        // px. Multiplying first keeps integer division from cutting the ratio to 0, and the
        // scrolling movement method lets longer text scroll inside that height.
        des.setMaxHeight(AppUtil.getScreenWidth() * 150 / 375);
        des.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @BindView(R2.id.done)
    TextView done;

    public void setDoneText(@StringRes int text) {
        done.setText(text);
    }

    @OnClick(R2.id.done)
    public void onClickDone(View view) {
        hide();
    }


    @BindView(R2.id.img)
    ImageView img;

    /**
     * Glide decodes and plays the GIF, which setImageResource alone does not; the load is tied to
     * the dialog's context.
     */
    public void setImage(@DrawableRes int imageRes, boolean isGif) {
        if (isGif) {
            Glide.with(context).load(imageRes).into(img);
        } else {
            img.setImageResource(imageRes);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_abs_gif_hint_v2;
    }

    @Override
    protected int getWidth() {
        // A 1080 px screen gives 1080 * 335 / 375 = 964 px.
        return AppUtil.getScreenWidth() * 335 / 375;
    }
}
