/*
 * Shows a hint with an image, a title, a description and a done button, all given as resource ids.
 * The image can be loaded through Glide or set directly. showHint builds, sizes and shows the
 * dialog in one call. Done only hides the dialog and has no callback.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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

public class GifHintDialog extends BaseDialog {
    @BindView(R2.id.img)
    ImageView img;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.des)
    TextView des;
    @BindView(R2.id.done)
    TextView done;

    /**
     * Outside touches start disabled; showHint then overrides this with its own cancelOnOutside
     * argument.
     */
    private GifHintDialog(Context context) {
        super(context);
        setCancelOnOutside(false);
    }

    public static void showHint(Context context
            , @StringRes int title, @StringRes int des, @StringRes int done
            , @DrawableRes int drawableRes, int width, int height, boolean wantGif
            , boolean cancelOnOutside, boolean disableBackPress
    ) {
        GifHintDialog hintDialog = new GifHintDialog(context);
        hintDialog.setTitleRes(title);
        hintDialog.setDesRes(des);
        hintDialog.setDoneRes(done);
        hintDialog.setImage(drawableRes, width, height, wantGif);
        hintDialog.setCancelOnOutside(cancelOnOutside);
        if (disableBackPress) {
            hintDialog.disableBackPress();
        }
        hintDialog.show();
    }

    /**
     * Nothing here re-enables back press afterward.
     */
    public void disableBackPress() {
        ignoreBackPressed();
    }

    public void setCancelOnOutside(boolean cancelOnOutside) {
        changeDialogOutside(cancelOnOutside);
    }

    public void setDesRes(@StringRes int res) {
        des.setText(res);
        updateDesGravity(des);

    }

    public void setDoneRes(@StringRes int res) {
        done.setText(res);
    }

    /**
     * Width and height are written into the image's existing layout params. If it has none yet,
     * the image keeps the size the layout gives it. When wantGif is true the resource is loaded
     * through Glide with the dialog's context; otherwise it is set on the ImageView directly.
     */
    public void setImage(@DrawableRes int drawableRes, int width, int height, boolean wantGif) {
        ViewGroup.LayoutParams params = img.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            img.setLayoutParams(params);
        }
        if (wantGif) {
            Glide.with(context).load(drawableRes)
                    .into(img);
        } else
            img.setImageResource(drawableRes);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_abs_gif_hint;
    }

    /**
     * 335/375 of the screen width, for example 964 px on a 1080 px screen.
     */
    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    public void setTitleRes(@StringRes int res) {
        title.setText(res);
    }

    /**
     * Done only hides the dialog.
     */
    @OnClick(R2.id.done)
    public void onClickDone(View view) {
        hide();
    }
}
