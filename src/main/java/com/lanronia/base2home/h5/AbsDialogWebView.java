/*
 * Base dialog, placed with bottom gravity, that hosts a LanroniaWebView. On show it loads the
 * subclass URL, or when offline sets the URL and shows the network-failure view. Close requests
 * and messages from the page are routed back to the dialog. Full-screen video is moved into its
 * own container, and while it plays a gravity sensor callback rotates the player. A main-looper
 * handler turns delayed codes into onHandleMessage calls, and code 100 closes the dialog. hide()
 * releases the sensor, drops pending messages and releases the web view; dismiss also releases the
 * sensor.
 */
package com.lanronia.base2home.h5;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.shopping.video.GravitySensorManager;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

public abstract class AbsDialogWebView extends BaseEventDialog {

    /**
     * The view binding class assigns these fields and requires each view to be in the layout.
     */
    @BindView(R.id.sub_webview_title)
    TextView subWebviewTitle;
    @BindView(R.id.close)
    View close;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.web_h5)
    protected LanroniaWebView webH5;
    /**
     * Holds the full-screen player while a video plays; the player is its first child.
     */
    @BindView(R.id.full_video_player_container)
    FrameLayout fullVideoPlayerContainer;

    /**
     * Runs on the main thread and passes each message's what code to onHandleMessage.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            onHandleMessage(msg.what);
        }
    };
    /**
     * Resumed when full-screen play starts, paused when it ends, and released on hide and on
     * dismiss.
     */
    private GravitySensorManager sensorManager;
    /**
     * True between enterFullScreenPlay and exitFullScreen; only then do orientation callbacks
     * rotate the player.
     */
    private boolean inFullVideoPlay;

    private void onScreenOrientationChange(int acRotation) {
        if (!isViewOk()) {
            return;
        }
        // Maps the sensor value to an angle: 0 gives 90, 8 gives -90, and any other value gives 0,
        // which returns the player to upright.
        int angle = 0;
        // 根据横屏方向确定播放器旋转角度
        if (acRotation == 0) {
            angle = 90;
        } else if (acRotation == 8) {
            angle = -90;
        }

        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "acScreenOrientationChange() angle = " + angle + " ; inFullVideoPlay = " + inFullVideoPlay);
        }
        if (inFullVideoPlay) {
            rotateVideo(angle);
        }
    }

    /**
     * Does nothing while the app is in the background, and leaves a player already at the target
     * rotation alone. For ±90 it swaps the container size so the rotated player fills it: a
     * 1080×2340 container at 90 gives the player width 2340 and height 1080, centered. Angle 0
     * restores 1080×2340 and shows the status bar; any other angle hides it.
     */
    private void rotateVideo(int angle) {
        if (!isViewOk()) {
            return;
        }
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "rotateVideo() angle = " + angle);
        }
        if (fullVideoPlayerContainer != null &&
                fullVideoPlayerContainer.getChildCount() > 0) {
            View isvPlayer = fullVideoPlayerContainer.getChildAt(0);
            int rotation = (int) isvPlayer.getRotation();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "rotateVideo() player = " + isvPlayer + " ; rotation = " + rotation);
            }
            if (rotation == angle) {
                return;
            }
            int widthParent = fullVideoPlayerContainer.getWidth();
            int heightParent = fullVideoPlayerContainer.getHeight();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "rotateVideo() widthParent = " + widthParent + " ; heightParent = " + heightParent);
            }
            int w = angle == 0 ? widthParent : heightParent;
            int h = angle == 0 ? heightParent : widthParent;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "rotateVideo() angle = " + angle + " ; w = " + w + " ; h = " + h);
            }
            updateStatusBar(angle == 0);
            ViewGroup.LayoutParams layoutParams = isvPlayer.getLayoutParams();
            // Size and gravity change only for FrameLayout params. Other params are set back
            // unchanged, and the rotation still applies.
            if(layoutParams instanceof FrameLayout.LayoutParams){
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)layoutParams;
                params.gravity= Gravity.CENTER;
                layoutParams.width = w;
                layoutParams.height = h;
            }
            isvPlayer.setRotation(angle);
            isvPlayer.setLayoutParams(layoutParams);
        }
    }

    private void enterFullScreenPlay(View isvPlayer) {
        if (!isViewOk()) {
            return;
        }
        inFullVideoPlay = true;
        // The sensor is resumed only here, so rotation follows the device only during full-screen
        // play.
        sensorManager.resume();
        if (fullVideoPlayerContainer != null) {
            fullVideoPlayerContainer.setVisibility(View.VISIBLE);
            fullVideoPlayerContainer.addView(isvPlayer);
        }
    }

    protected AbsDialogWebView(Context context) {
        super(context);
        // Created first because enterFullScreenPlay and exitFullScreen use it without a null
        // check.
        sensorManager = new GravitySensorManager(orientation -> AbsDialogWebView.this.onScreenOrientationChange(orientation));
        changeDialogOutside(false);
        updatePosition(0, 0, Gravity.BOTTOM);
        // isImeHSupport() is called from this constructor. An override therefore runs before the
        // subclass's own fields are initialized and must not depend on them.
        webH5.setImeHSupport(isImeHSupport());
        // onClose hides the dialog and onMessage defers to onWebMessage; the other callbacks do
        // nothing.
        webH5.setIHandler(new LanroniaWebView.IHandler() {

            @Override
            public void onClose() {
                AbsDialogWebView.this.hide();
            }

            @Override
            public boolean onMessage(String params, String data, String extraParams) {
                return onWebMessage(params, data, extraParams);
            }

            @Override
            public void onReloadDid() {

            }

            @Override
            public void eventConsumeResult(String messageName, boolean consumed) {

            }

            @Override
            public void updateTitle(String title) {

            }
        });
        webH5.setNetFailBgColor(ResUtil.getColor(R.color.ui_bg_style_15));
        // Routes the page's full-screen video requests; the CustomViewCallback is not kept.
        webH5.supportFullScreenVideo(new FullScreenVideoPlayerListener() {
            @Override
            public void exitFullScreenPlay() {
                AbsDialogWebView.this.exitFullScreen();
            }

            @Override
            public void fullScreenPlay(View isvPlayer, WebChromeClient.CustomViewCallback videoViewCallback) {
                AbsDialogWebView.this.enterFullScreenPlay(isvPlayer);
            }
        });
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        // When offline, the URL is only stored on the web view and its network-failure view is
        // shown; nothing is loaded.
        if (NetUtil.isNetworkAvailable(context)) {
            webH5.loadUrl(getUrl());
        } else {
            webH5.setUrl(getUrl());
            webH5.setNetFailVisible(true);
        }
    }

    protected void reloadWebView() {
        if (webH5 != null) {
            // Only clears the web view's history; this method makes no load call itself.
            webH5.clearWebHistory();
        }
    }

    protected boolean isImeHSupport() {
        // Read only once, in the constructor.
        return true;
    }

    protected boolean onWebMessage(String params, String data, String extraParams) {
        // Its result is returned as the IHandler's onMessage result. By default no message is
        // handled.
        return false;
    }

    protected void onHandleMessage(int what) {
        // Code 100 closes the dialog; other codes are ignored unless a subclass overrides this.
        switch (what) {
            default:
                break;
            case 100:
                closeDialog();
                break;
        }
    }

    protected abstract String getUrl();

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_with_webview_full_screen;
    }

    /**
     * 发送延时消息
     *
     * @param msg   message key
     * @param delay milliseconds
     */
    protected void sendDelayedMessage(int msg, long delay) {
        // A pending message with the same code is removed first, so repeated calls restart the
        // delay. Calling sendDelayedMessage(100, 3000) twice, a second apart, closes the dialog
        // 3000 ms after the second call.
        handler.removeMessages(msg);
        handler.sendEmptyMessageDelayed(msg, delay);
    }

    @Override
    public void hide() {
        super.hide();
        if (sensorManager != null) {
            sensorManager.release();
        }
        // Removing all messages stops a queued code 100 from calling closeDialog again after
        // hiding.
        handler.removeCallbacksAndMessages(null);
        if (webH5 != null) {
            webH5.release();
        }
    }

    //退出全屏播放
    protected void exitFullScreen() {
        // Reverses enterFullScreenPlay: clears the flag, pauses the sensor, removes the player and
        // hides its container. It then shows the status bar and calls LoadingDialog.showWithDelay
        // with 100.
        if (!isViewOk()) {
            return;
        }
        inFullVideoPlay = false;
        sensorManager.pause();
        if (fullVideoPlayerContainer != null) {
            fullVideoPlayerContainer.removeAllViews();
            fullVideoPlayerContainer.setVisibility(View.GONE);
        }
        showStatusBar();
        LoadingDialog.showWithDelay(context, R.style.DialogDim, 100);
    }

    protected void setSubTitle(String subTitle) {
        if (subWebviewTitle != null) {
            subWebviewTitle.setText(subTitle);
        }
    }

    protected void setBackVisible(boolean visible) {
        // Unlike setSubTitle, this assumes back is bound.
        back.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.back)
    public void onClickBack() {
        if (clickQuick()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickBack()");
        }
        // The web view gets the back event first. onBackNotHandled, empty by default, runs only
        // when the web view does not consume it.
        if (!webH5.consumeBackEvent()) {
            onBackNotHandled();
        }
    }

    @OnClick(R.id.close)
    public void onClickClose() {
        if (clickQuick()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickClose()");
        }
        // The web view may consume close; otherwise the dialog closes through closeDialog().
        if (!webH5.consumeCloseEvent()) {
            closeDialog();
        }
    }

    protected void onBackNotHandled() {

    }

    @Override
    protected void dialogOnDismiss() {
        //注销
        if (sensorManager != null) {
            // Releases the sensor before the base dismiss handling runs.
            sensorManager.release();
        }
        super.dialogOnDismiss();
    }

    protected void closeDialog() {
        // Both the close button and message code 100 go through here, so an override changes both
        // paths.
        hide();
    }

    protected void updateTitleBarVisibility(boolean canBack, boolean canClose) {
        back.setVisibility(canBack ? View.VISIBLE : View.GONE);
        close.setVisibility(canClose ? View.VISIBLE : View.GONE);
    }

    protected void updateStatusBar(boolean showStatusBar) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "updateStatusBarVis() showStatusBar = " + showStatusBar);
        }
        // rotateVideo passes angle == 0, so only the upright player shows the status bar.
        if (showStatusBar) {
            showStatusBar();
        } else {
            hideStatusBar();
        }
    }
}
