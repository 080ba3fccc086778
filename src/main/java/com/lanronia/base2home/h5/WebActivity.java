/*
 * Opens a web page from a title and URL passed as extras (start builds them) and turns H5 messages
 * into native UI changes. loadIntent installs the web view's handler and full-screen video
 * listener, then loads the URL, or shows the network-failure view when offline. The sharing
 * messages set shareVersion and the share button's visibility. onShareClick reads shareVersion to
 * choose between notifying the page and opening the native share dialog. Entering full-screen
 * video sets inFullVideoPlay and resumes the gravity sensor, whose orientation callbacks rotate
 * the player inside its container; leaving full screen pauses the sensor again.
 */
package com.lanronia.base2home.h5;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.shopping.video.GravitySensorManager;
import com.solritor.base2app.ui.AbsActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.ImeHProvider;
import com.lanronia.share.ShareDialogV1;
import com.lanronia.share.api.ShareContentV1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;

import org.json.JSONObject;

/**
 * Hosts a LanroniaWebView whose title and URL come from intent extras. H5 messages drive the share
 * button, and full-screen video is rotated to follow the gravity sensor.
 */
public class WebActivity extends AbsActivity {

    @BindView(R2.id.aul_label)
    TextView aul_label;
    @BindView(R2.id.web_h5)
    LanroniaWebView webH5;
    @BindView(R2.id.img_share)
    ImageView imgShare;

    /**
     * Share data from the last shareInfo message, read by onShareClick when shareVersion is not 1;
     * cleared by onReloadDid.
     */
    private JsJson.ShareInfo shareInfo;
    private String url;
    /**
     * True between showFullScreenView and exitFullScreenVideo; gates both sensor resumption in
     * onResume and rotation in onScreenOrientationChange.
     */
    private boolean inFullVideoPlay;
    @BindView(R2.id.full_video_player_container)
    ViewGroup fullVideoPlayerContainer;
    private GravitySensorManager gravitySensorManager;
    private ImeHProvider imeHProvider;

    /**
     * 分享方式：-1 不显示分享；0 使用shareInfo数据由app分享；1 点击分享时通知h5(clickShare)
     */
    private int shareVersion = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    /**
     * The "title" and "url" keys must match the ones loadIntent reads back from the intent.
     */
    public static void start(Context context, String title, String url){
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        JumpUtil.jumpWithBundle(context, WebActivity.class, bundle);
    }

    @Override
    protected int getContentId() {
        return R.id.activity_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // loadIntent dereferences webH5 and aul_label, so it runs only after super.onCreate has
        // set up the activity.
        super.onCreate(savedInstanceState);
        loadIntent(getIntent());
        imeHProvider = new ImeHProvider(this);
        // Deferred with post so imeHProvider.show runs on a later UI-thread message rather than
        // inside onCreate itself.
        findViewById(getContentId()).post(new com.lanronia.base2home.util.CaughtRunnable() {
            @Override
            protected void execute() {
                imeHProvider.show();
            }
        });
        gravitySensorManager = new GravitySensorManager(this::onScreenOrientationChange);
        // The margin scales with screen width, multiplying before dividing to keep integer
        // precision; a 1080 px wide screen gives 1080 * 61 / 750 = 87 px.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    /**
     * Maps the sensor's orientation to a rotation angle: landscape gives 90, reverse landscape
     * gives -90, and any other value gives 0. The angle is applied only while a full-screen video
     * is showing.
     */
    private void onScreenOrientationChange(int orientation){
        if(isFinishedOrDestroyed()) {
            return;
        }
        int angle = 0;
        if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            angle = 90;
        }else if(orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE){
            angle = -90;
        }
        if(LogInfra.openLog()) {
            LogInfra.Log.i(tag, "acScreenOrientationChange() angle = " + angle + " ; inFullVideoPlay = " + inFullVideoPlay);
        }
        if(inFullVideoPlay) {
            rotateVideo(angle);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        gravitySensorManager.pause();
    }

    @Override
    protected void onDestroy() {
        // The web view is released before super.onDestroy, while imeHProvider is released after
        // it.
        if(null != webH5) {
            webH5.release();
        }
        gravitySensorManager.release();
        super.onDestroy();
        imeHProvider.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sensor only runs during full-screen video; showFullScreenView starts it and
        // exitFullScreenVideo pauses it.
        if(inFullVideoPlay) {
            gravitySensorManager.resume();
        }
        imeHProvider.useDefaultObserver();
        // paused is set only in onPause and is not cleared anywhere here, so every resume after
        // the first pause sends webAcVis to the page.
        if (null != webH5 && paused) {
            webH5.notifyJs("webAcVis", new JSONObject());
        }
    }

    /**
     * Distinguishes the first onResume after creation, which must not notify the page, from later
     * ones.
     */
    private boolean paused = false;

    @Override
    public void onBackPressed() {
        if(LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onBackPressed()");
        }
        // The web view gets the back event first, and the activity only closes when
        // consumeBackEvent reports it unconsumed.
        if(canSelfGoBack()) {
            if(LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onBackPressed() selfDoBack");
            }
            super.onBackPressed();
        }
    }

    private boolean canSelfGoBack() {
        return !webH5.consumeBackEvent();
    }

    /**
     * The header back button checks the web view the same way as the system back key, but calls
     * finish directly instead of super.onBackPressed; taps that isTooQuick rejects are ignored.
     */
    @OnClick(R2.id.aul_back)
    public void onClick(View view) {
        if (isTooQuick(view.getId())) {
            return;
        }
        if(canSelfGoBack()) {
            finish();
        }
    }

    /**
     * runOnUiThread runs the block immediately when already on the UI thread and posts it
     * otherwise, so onClose may call this from any thread.
     */
    private void finishActivity() {
        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                finish();
            }
        });
    }

    /**
     * Only a parsed message with result true hides the button and resets shareVersion to -1. A
     * null parse or a false result leaves both unchanged.
     */
    private void handleShareInfoClose(String data) {
        JsJson.ShareInfoClose shareInfoClose = JsonUtil.fromJson(data, JsJson.ShareInfoClose.class);
        if (shareInfoClose != null) {
            if(shareInfoClose.result) {
                runOnUiThread(new CaughtRunnable() {
                    @Override
                    protected void runSafe() {
                        shareVersion = -1;
                        imgShare.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    private void handleShareInfo(String data) {
        // The field is overwritten even when parsing yields null, so a malformed shareInfo message
        // discards any earlier share data.
        shareInfo = JsonUtil.fromJson(data, JsJson.ShareInfo.class);
        if (shareInfo != null) {
            runOnUiThread(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    // Mode 0 makes onShareClick build the dialog from the stored shareInfo.
                    shareVersion = 0;
                    imgShare.setVisibility(View.VISIBLE);
                    if(LogInfra.openLog()) {
                        LogInfra.Log.i(tag, "content:" + shareInfo.content + "---title:" + shareInfo.title + "---iconUrl:" + shareInfo.iconUrl);
                    }
                }
            });
        }
    }

    /**
     * The parsed data goes into a local variable, not the field. The share dialog opens at once,
     * and the stored shareInfo stays as it was.
     */
    private void handleNewShare(String data) {
        JsJson.ShareInfo shareInfo = JsonUtil.fromJson(data, JsJson.ShareInfo.class);
        if (shareInfo != null) {
            runOnUiThread(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    shareVersion = 1;
                    toShare(shareInfo);
                }
            });
        }
    }

    private void handleShareIcon(String data) {
        JsJson.ShareIcon object = JsonUtil.fromJson(data, JsJson.ShareIcon.class);
        if (object != null) {
            runOnUiThread(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    // result true selects mode 1, so the next share tap is sent to the page as
                    // clickShare; false selects -1 and hides the button.
                    shareVersion = object.result?1:-1;
                    if (null != imgShare) {
                        imgShare.setVisibility(object.result ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogInfra.Log.e(tag, "onNewIntent");
        if(null != intent) {
            loadIntent(intent);
        }
    }

    /**
     * Runs from both onCreate and onNewIntent. Each call replaces the web view's handler and video
     * listener, then loads the new intent's URL.
     */
    private void loadIntent(Intent intent) {
        webH5.setImeHSupport(true);
        webH5.setIHandler(new LanroniaWebView.IHandler() {
            @Override
            public void updateTitle(String title) {
                if(null != aul_label) {
                    aul_label.setText(title);
                }
            }

            @Override
            public boolean onMessage(String keyName, String optParamsJson, String callback) {
                return onH5Message(keyName, optParamsJson, callback);
            }

            @Override
            public void eventConsumeResult(String eventName, boolean consumed) {

            }

            // After a reload the stored share data is dropped and the button hidden until the page
            // sends share info again.
            @Override
            public void onReloadDid() {
                shareInfo = null;
                imgShare.setVisibility(View.GONE);
            }

            @Override
            public void onClose() {
                finishActivity();
            }
        });
        String title = intent.getStringExtra("title");
        aul_label.setText(title);
        url = intent.getStringExtra("url");
        webH5.setTitle(title);
        webH5.supportFullScreenVideo(new FullScreenVideoPlayerListener() {
            @Override
            public void fullScreenPlay(View view, WebChromeClient.CustomViewCallback customViewCallback) {
                showFullScreenView(view);
            }

            @Override
            public void exitFullScreenPlay() {
                exitFullScreenVideo();
            }
        });
        webH5.setNewShareEnabled(false);
        loadUrl();
    }

    private void loadUrl() {
        // An absent or empty url leaves the web view untouched.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (NetUtil.isNetworkAvailable(this)) {
            webH5.loadUrl(url);
        } else {
            // Offline, the URL is still recorded in the web view, but only the network-failure
            // view is shown and nothing is loaded.
            webH5.setUrl(url);
            webH5.setNetFailVisible(true);
        }
    }

    /**
     * Returns true for the four share keys it handles (shareInfo, shareInfoClose, newShare,
     * shareIcon) and false for any other key. It is protected so a subclass can handle further
     * keys.
     */
    protected boolean onH5Message(String keyName, String optParamsJson, String callback) {
        if(LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onH5Message() keyName = " + keyName + " ; optParamsJson = " + optParamsJson + " ; callback = " + callback);
        }
        if ("shareInfo".equals(keyName)) {
            handleShareInfo(optParamsJson);
            return true;
        } else if ("shareInfoClose".equals(keyName)) {
            handleShareInfoClose(optParamsJson);
            return true;
        }else if ("newShare".equals(keyName)){
            handleNewShare(optParamsJson);
            return true;
        }else if ("shareIcon".equals(keyName)){
            handleShareIcon(optParamsJson);
            return true;
        }
        return false;
    }

    private void showFullScreenView(View subFullView) {
        if(isFinishedOrDestroyed()) {
            return;
        }
        inFullVideoPlay = true;
        // The sensor is resumed before the player is attached, so orientation callbacks can arrive
        // as soon as full screen begins.
        gravitySensorManager.resume();
        if (null != fullVideoPlayerContainer) {
            if(LogInfra.openLog()) {
                LogInfra.Log.i(tag, "showFullScreenView() subFullView = " + subFullView);
            }
            fullVideoPlayerContainer.setVisibility(View.VISIBLE);
            fullVideoPlayerContainer.addView(subFullView);
        }
    }

    private void exitFullScreenVideo() {
        if(isFinishedOrDestroyed()) {
            return;
        }
        inFullVideoPlay = false;
        gravitySensorManager.pause();
        if (null != fullVideoPlayerContainer) {
            fullVideoPlayerContainer.setVisibility(View.GONE);
            fullVideoPlayerContainer.removeAllViews();
        }
        // Every exit from full screen also shows a LoadingDialog with a 100 ms delay.
        LoadingDialog.showWithDelay(this, R.style.DialogDim, 100L);
    }

    /**
     * Only the container's first child is rotated, and nothing happens when its current rotation
     * already equals the angle. At 90 or -90 the width and height are swapped: in a 1080x2340
     * container the player becomes 2340 wide and 1080 tall, centred, and after rotation it fills
     * the portrait container.
     */
    private void rotateVideo(int angle){
        if(isFinishedOrDestroyed()) {
            return;
        }
        if(LogInfra.openLog()) {
            LogInfra.Log.i(tag, "rotateVideo() angle = " + angle);
        }
        if (null != fullVideoPlayerContainer && fullVideoPlayerContainer.getChildCount() > 0) {
            View player = fullVideoPlayerContainer.getChildAt(0);
            // getRotation returns a float, and the cast lets it be compared with the whole-degree
            // angle.
            int rotation = (int) player.getRotation();
            if(LogInfra.openLog()) {
                LogInfra.Log.i(tag, "rotateVideo() player = " + player + " ; rotation = " + rotation);
            }
            if (rotation == angle) {
                return;
            }
            int widthParent = fullVideoPlayerContainer.getWidth();
            int heightParent = fullVideoPlayerContainer.getHeight();
            if(LogInfra.openLog()) {
                LogInfra.Log.i(tag, "rotateVideo() widthParent = " + widthParent + " ; heightParent = " + heightParent);
            }
            int w = angle == 0 ? widthParent : heightParent;
            int h = angle == 0 ? heightParent : widthParent;
            if(LogInfra.openLog()) {
                LogInfra.Log.i(tag, "rotateVideo() angle = " + angle + " ; w = " + w + " ; h = " + h);
            }
            ViewGroup.LayoutParams params = player.getLayoutParams();
            // Gravity is only set when the parameters are FrameLayout ones, but the swapped size
            // is always written and then reapplied by setLayoutParams.
            if (params instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
                layoutParams.gravity = Gravity.CENTER;
                params.width = w;
                params.height = h;
            }
            player.setRotation(angle);
            player.setLayoutParams(params);
        }
    }

    @OnClick(R2.id.img_share)
    public void onShareClick(View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if(LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onShareClick() shareVersion = " + shareVersion);
        }
        // Mode 1 hands the click to the page. Modes 0 and -1 both fall through to the stored
        // shareInfo.
        if(shareVersion == 1){
            webH5.notifyJs("clickShare", new JSONObject());
        }else {
            JsJson.ShareInfo shareInfoValue = this.shareInfo;
            if (null == shareInfoValue) {
                // A tap with no share data hides the button instead of opening an empty dialog.
                imgShare.setVisibility(View.GONE);
            } else {
                String url = shareInfoValue.url;
                if (TextUtils.isEmpty(url)) {
                    // Falls back to the page's current URL when the share data has no url.
                    url = webH5.getUrl();
                }
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "onShareClick() url = " + url);
                }
                ShareDialogV1.createDialog(this, new ShareContentV1(shareInfoValue.title, shareInfoValue.content, url, shareInfoValue.iconUrl),
                        authItem -> {
                            // Each chosen channel is counted under use_count / share_channel using
                            // the item's record value.
                            AnalyticsRecorder.getInstance().recordTimes("use_count", "share_channel", authItem.getRecordRes());
                        }).show();
            }
        }
    }

    private void toShare(JsJson.ShareInfo shareInfo) {
        if(isFinishedOrDestroyed()) {
            return;
        }
        if(null == shareInfo) {
            imgShare.setVisibility(View.GONE);
        }else {
            // Unlike onShareClick, this path uses the message's url as given, with no fallback to
            // the page URL.
            String url = shareInfo.url;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "toShare() url = " + url);
            }
            ShareDialogV1.createDialog(this, new ShareContentV1(shareInfo.title, shareInfo.content, url, shareInfo.iconUrl),
                    authItem -> {
                        AnalyticsRecorder.getInstance().recordTimes("use_count", "share_channel", authItem.getRecordRes());
                    }).show();
        }
    }
}
