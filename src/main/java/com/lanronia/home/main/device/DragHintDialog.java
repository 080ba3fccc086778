/*
 * Shows a full-screen dimmed dialog with an animated GIF that demonstrates dragging a card. The
 * GIF is placed at a given left margin and screen top position. The choice of horizontal or
 * vertical animation, and the margin of the temp view, both follow the orientation value.
 * refreshLayout() applies these on construction and again after each updateHintPosition(). A tap
 * on the container hides the dialog and records in DeviceGuideConfig that the guide was shown.
 */
package com.lanronia.home.main.device;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lanronia.home.R;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class DragHintDialog extends BaseDialog {

    @BindView(R.id.iv_gif)
    ImageView ivGif;
    @BindView(R.id.temp)
    View temp;
    private int leftMargin;
    private int topPosition;
    private int orientation;

    DragHintDialog(Context context, int leftMargin, int topPosition, int orientation) {
        super(context);
        this.leftMargin = leftMargin;
        this.topPosition = topPosition;
        this.orientation = orientation;
        refreshLayout();
    }

    private void refreshLayout() {
        if (context == null) return;
        PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) this.ivGif.getLayoutParams();
        // GIF size comes from the screen width, e.g. at 1080 px: width (int)(1080 * 0.361333) =
        // 390 and height (int)(1080 * 0.58667) = 633.
        lp.width = (int) (AppUtil.getScreenWidth() * 0.361333f);
        lp.height = (int) (AppUtil.getScreenWidth() * 0.58667f);
        int statusBarHeight = AppUtil.getStatusBarHeight(context);
        // topPosition is taken relative to the whole screen, so the status bar height is
        // subtracted to get the top margin inside the dialog.
        lp.topMargin =  topPosition - statusBarHeight;
        lp.leftMargin = leftMargin;
        int gifId;
        // Only orientation 0 picks the horizontal animation; any other value gets the vertical
        // one.
        if (orientation == 0) {
            gifId = R.drawable.add_gif_move_card_horizontal;
        } else {
            gifId = R.drawable.add_gif_move_card_vertical;
        }

        this.ivGif.setLayoutParams(lp);
        Glide.with(context)
                .load(gifId)
                .into(this.ivGif);

        PercentRelativeLayout.LayoutParams alp = (PercentRelativeLayout.LayoutParams) this.temp.getLayoutParams();
        if (orientation == 0) {
            // The temp view's bottom margin is half the screen width for orientation 0 and 0.58667
            // of it otherwise, e.g. 540 or 633 px on a 1080 px screen.
            alp.bottomMargin = (int) (AppUtil.getScreenWidth() * 0.5f);
        } else {
            alp.bottomMargin = (int) (AppUtil.getScreenWidth() * 0.58667f);
        }
        this.temp.setLayoutParams(alp);
    }

    void updateHintPosition(int leftMargin, int topPosition, int orientation) {
        this.leftMargin = leftMargin;
        this.topPosition = topPosition;
        this.orientation = orientation;
        refreshLayout();
    }

    @Override
    protected int getHeight() {
        return AppUtil.getScreenHeight();
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth();
    }

    @OnClick(R.id.container)
    public void onClickContainer(View view) {
        // The container is disabled before hiding so that a second tap cannot run this again.
        view.setEnabled(false);
        hide();
        DeviceGuideConfig.read().writeDeviceConfig();
    }

    @Override
    protected int getDialogStyle() {
        return R.style.DialogDim;
    }

    @Override
    protected int getLayout() {
        return R.layout.app_dialog_drag_hint;
    }
}
