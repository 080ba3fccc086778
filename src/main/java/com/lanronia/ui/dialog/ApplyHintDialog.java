/*
 * Shows a full-screen hint dialog whose two pictures take turns on screen until it is hidden or
 * dismissed. A main-looper Handler drives the loop. Message 101 shows picture two and queues 102
 * after 200 ms, and 102 shows picture three and queues 101 after 1000 ms, so one cycle lasts 1200
 * ms. Showing restarts the cycle, while hiding, dismissing or tapping the root clears every queued
 * message.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

public class ApplyHintDialog extends BaseEventDialog {
    private final Handler handler;
    @BindView(R.id.iv_pics_2)
    ImageView ivPics2;
    @BindView(R.id.iv_pics_3)
    ImageView ivPics3;

    protected ApplyHintDialog(Context context) {
        super(context);
        immersionMode();
        // Bound to the main looper, so the visibility changes always run on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == 101) {
                    showPicTwo();
                } else if (msg.what == 102) {
                    showPicThree();
                }
            }
        };
    }

    public static void showDialog(Context context) {
        ApplyHintDialog dialog = new ApplyHintDialog(context);
        dialog.show();
    }

    /**
     * Both views are set each time so that exactly one picture is visible.
     */
    private void showPicTwo() {
        ivPics2.setVisibility(View.VISIBLE);
        ivPics3.setVisibility(View.INVISIBLE);
        handler.sendEmptyMessageDelayed(102, 200);
    }

    private void showPicThree() {
        ivPics3.setVisibility(View.VISIBLE);
        ivPics2.setVisibility(View.INVISIBLE);
        handler.sendEmptyMessageDelayed(101, 1000);
    }

    private void restartAnimation() {
        // Clearing pending messages first stops a second loop from running alongside one left over
        // from an earlier show.
        handler.removeCallbacksAndMessages(null);
        showPicTwo();
    }

    @Override
    protected void dialogOnDismiss() {
        handler.removeCallbacksAndMessages(null);
        super.dialogOnDismiss();
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        restartAnimation();
    }

    @Override
    protected int getLayout() {
        return R.layout.app_pics_apply_hint;
    }

    @OnClick(R.id.rl_view)
    public void onClickView() {
        hide();
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth();
    }

    @Override
    protected int getDialogStyle() {
        return R.style.DialogFullScreen7022;
    }

    @Override
    public void hide() {
        // Without this, queued messages would keep toggling the views of the hidden dialog.
        handler.removeCallbacksAndMessages(null);
        super.hide();
    }
}
