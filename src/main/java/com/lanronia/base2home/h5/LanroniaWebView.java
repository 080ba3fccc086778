/*
 * Hosts a WebView inside a LinearLayout and connects the page's bridge calls to native actions
 * such as navigation, sharing, login, clipboard, file choosing and media upload. H5Js delivers
 * each page call to postMessage, which dispatches on the method name. Anything it does not
 * recognise goes to the host's IHandler and then, if not consumed, out as a WebEvent on EventBus.
 * Replies go back through callJsCallback or notifyJs, usually posted to the main looper first.
 * File-chooser requests are stored as pending callbacks and pass through a permission check and an
 * activity started over EventBus; the EventActivityResult that comes back completes them. The
 * constructor registers the view on EventBus, so release() must be called to unregister it and
 * destroy the WebView and the media picker.
 */
package com.lanronia.base2home.h5;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.core.content.FileProvider;

import com.lanronia.base2home.R;
import com.lanronia.base2home.account.LoginActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.community.post.PostMoreCommentDialog;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.RPDialog;
import com.lanronia.base2home.custom.RPDialog2;
import com.lanronia.base2home.main.user.SavvyUserManager;
import com.lanronia.base2home.shopping.video.VideoPlayActivity;
import com.lanronia.base2home.util.FileUtil;
import com.lanronia.base2home.util.ImeHEvent;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.share.ShareDialogV1;
import com.lanronia.share.api.ShareContentV1;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.dyper.RPUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.permission.PermissionHandler;
import com.solritor.base2app.ui.event.EventActivityResult;
import com.solritor.base2app.ui.event.EventStartActivityForResult;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.BrowserUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ToastUtil;
import com.tk.mediapicker.media.IMediaResult;
import com.tk.mediapicker.media.Media;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the H5Js listener for page messages, file-chooser requests and media stream lookups, so
 * H5Js calls back into this view for all three.
 */
public class LanroniaWebView extends LinearLayout implements H5Js.Js2AppListener, H5Js.ShowFileChooserListener, H5Js.ShowMediaListener {
    /**
     * Callbacks to the screen that embeds this view; onMessage returning true stops an unhandled
     * page message from also being posted as a WebEvent.
     */
    public interface IHandler {
        void updateTitle(String title);
        boolean onMessage(String method, String params, String jsMethod);
        void eventConsumeResult(String key, boolean consume);
        void onClose();
        void onReloadDid();
    }

    private View netFailContainer;
    private WebView webView;
    private ProgressBar progressBar;
    protected H5Js h5Js;
    /**
     * Set only through notifyFromApp with key keyclose; while true, consumeCloseEvent forwards the
     * close key to the page and reports it as handled instead of letting the host close.
     */
    protected boolean jsConsumeCloseEvent;
    protected boolean jsConsumeBackEvent;
    /**
     * View and page work is posted here so it runs on the main looper whichever thread delivered
     * the bridge call.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Last URL requested through loadUrl or setUrl; reused by retryLoad, by reloadUrl when given
     * an empty URL, as the handleShare fallback, and as the entry pushed onto insideUrlList.
     */
    private String currentUrl;
    private String pageTitle;
    private IHandler handler;
    /**
     * Output target given to the camera intent; handleActivityResult reads it when the capture
     * result arrives and then clears it.
     */
    private Uri cameraUri;
    /**
     * Pending WebView file-chooser callbacks; deliverFileChooserResult uses the Uri[] one if set,
     * otherwise the single-Uri one, then clears both.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> filePathCallbackLow21;

    /**
     * Raw screen Y of the last ACTION_DOWN on the WebView, used by adjustForIme to judge whether
     * the keyboard would cover the touched spot.
     */
    private int downTouchY;
    private ViewGroup webViewContainer;
    private boolean supportImeHNotify = false;
    /**
     * Back stack for pages opened in place with appBrowserInside, newest at index 0;
     * insideTitleList is pushed and popped in step with it.
     */
    private List<String> insideUrlList = new ArrayList<>();
    private List<String> insideTitleList = new ArrayList<>();
    private Media mediaPicker;
    /**
     * One entry per preview created by the media picker, found again by taskCode when later
     * progress, failure or upload callbacks arrive.
     */
    private List<JsJson.MediaInfo> mediaInfoList = new ArrayList<>();
    /**
     * localMediaPaths holds file-scheme preview paths and mediaUriMap maps other previews' paths
     * to their Uris; showMedia uses both to turn a URL the page requests back into readable data.
     */
    private List<String> localMediaPaths = new ArrayList<>();

    private HashMap<String, Uri> mediaUriMap = new HashMap<>();
    /**
     * When false, a newShare message skips shareContent and takes the default branch of
     * postMessage.
     */
    private boolean newShareEnabled=true;

    /**
     * Every constructor runs initView, which registers with EventBus, so each instance must later
     * be released.
     */
    public LanroniaWebView(Context context) {
        super(context);
        initView(context);
    }

    public LanroniaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LanroniaWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Posted so handler.onClose runs on the main thread; nothing happens when no handler is set.
     */
    private void closePage() {
        mainHandler.post(new CaughtRunnable() {
            @Override
            public void runSafe() {
                if (handler != null) {
                    handler.onClose();
                }
            }
        });
    }

    /**
     * Builds the device JSON on the calling thread and sends it to the page callback named by
     * method; if building throws, the page gets no reply.
     */
    private void queryDeviceAdd(String method) {
        try {
            JSONObject json = JsJson.buildDeviceAddJson();
            mainHandler.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    callJsCallback(method, json);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A payload that fails to parse is ignored; otherwise the code is copied on the main thread
     * and a toast reports the outcome.
     */
    private void copyCode(String params) {
        JsJson.CodeInfo codeInfo = JsonUtil.fromJson(params, JsJson.CodeInfo.class);
        if (codeInfo != null) {
            final String code = codeInfo.code;
            mainHandler.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    copyToClipboard(code);
                }
            });
        }
    }

    /**
     * Navigates first and only then closes this page when the close flag is set. Unlike most
     * handlers here, the jump is not posted to the main handler.
     */
    private void linkAppPage(String params) {
        JsJson.LinkAppPage linkAppPage = JsonUtil.fromJson(params, JsJson.LinkAppPage.class);
        if (linkAppPage != null) {
            jumpToMainTab(linkAppPage.page);
            boolean closePage = linkAppPage.close;
            if (closePage) {
                closePage();
            }
        }
    }

    /**
     * Starts from the current top activity when there is one. Otherwise it starts from the
     * application context with FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
     * activity from outside an Activity.
     */
    private void jumpToMainTab(String page) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_main_tab_by_js", page);
        bundle.putInt("intent_ac_key_main_tab_from", 1);
        Class mainAcClass = Base2homeConfig.getConfig().getMainAcClass();
        Activity topActivity = BaseApplication.getBaseApplication().getTopActivity();
        if (topActivity != null) {
            JumpUtil.jumpWithBundle(topActivity, mainAcClass, bundle);
        } else {
            JumpUtil.jumpWithBundle(BaseApplication.getContext(), mainAcClass, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    /**
     * Same dialog as handleShare, but run on the main handler and without the currentUrl fallback,
     * so an empty url is shared as is.
     */
    private void shareContent(String params) {
        JsJson.ShareInfo shareInfo = JsonUtil.fromJson(params, JsJson.ShareInfo.class);
        if(shareInfo!=null){
            mainHandler.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    String url=shareInfo.url;
                    if(LogInfra.openLog()){
                        LogInfra.Log.i("LanroniaWebView","toShare() url = "+url);
                    }
                    ShareContentV1 shareContent = new ShareContentV1(shareInfo.title, shareInfo.content, url, shareInfo.iconUrl);
                    // The click callback records the chosen share channel in analytics each time a
                    // channel is used.
                    ShareDialogV1.createDialog(getContext(), shareContent,v -> {
                        AnalyticsRecorder.getInstance().recordTimes("use_count", "share_channel", v.getRecordRes());
                    }).show();
                }
            });
        }
    }

    /**
     * Lets the page declare whether it handles the back and close keys itself. Example: key
     * keyback with result true makes the next consumeBackEvent send keyback to the page and return
     * true. Keys other than keyclose and keyback go to handler.eventConsumeResult.
     */
    private void notifyFromApp(String content) {
        JsJson.KeyResult keyResult = JsonUtil.fromJson(content, JsJson.KeyResult.class);
        if (keyResult == null) {
            return;
        }
        if ("keyclose".equals(keyResult.key)) {
            jsConsumeCloseEvent = keyResult.result;
            if(LogInfra.openLog()){
                LogInfra.Log.i("LanroniaWebView","jsConsumeCloseEvent = "+jsConsumeCloseEvent);
            }
        } else if ("keyback".equals(keyResult.key)) {
            jsConsumeBackEvent = keyResult.result;
            if(LogInfra.openLog()){
                LogInfra.Log.i("LanroniaWebView","jsConsumeBackEvent = "+jsConsumeBackEvent);
            }
        } else {
            if (handler != null) {
                handler.eventConsumeResult(keyResult.key, keyResult.result);
            }
        }
    }

    /**
     * Only the method name is put into the event's data; params and jsMethod are not carried to
     * subscribers.
     */
    private void postWebEvent(String method, String params, String jsMethod) {
        WebEvent webEvent = new WebEvent();
        webEvent.data = method;
        EventBus.getDefault().post(webEvent);
    }


    /**
     * Runs on the calling thread; an empty url in the payload falls back to currentUrl, so the
     * page can share itself without passing its address.
     */
    private void handleShare(String params) {
        JsJson.ShareInfo shareInfo = JsonUtil.fromJson(params, JsJson.ShareInfo.class);
        if (shareInfo == null) {
            return;
        }
        String url=shareInfo.url;
        if(TextUtils.isEmpty(url)){
            url=currentUrl;
        }
        ShareContentV1 shareContent = new ShareContentV1(shareInfo.title, shareInfo.content, url, shareInfo.iconUrl);
        ShareDialogV1.createDialog(getContext(), shareContent,v -> {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "share_channel", v.getRecordRes());
        }).show();
    }

    /**
     * skipWay selects where redirectUrl opens. appBrowser opens WebActivity, browser opens the
     * system browser, appBrowserInside loads in this view with back support, and halfAppBrowser
     * opens a dialog chosen by type. Any other value, including a missing one, loads in place
     * without a back-stack entry.
     */
    private void linkBrowser(String params) {
        JsJson.LinkInfo linkInfo = JsonUtil.fromJson(params, JsJson.LinkInfo.class);
        if (linkInfo == null) {
            return;
        }
        final String skipWay = linkInfo.skipWay;
        final String redirectUrl = linkInfo.redirectUrl;
        final String title = linkInfo.title;
        final int type=linkInfo.type;
        mainHandler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                if ("appBrowser".equals(skipWay)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", redirectUrl);
                    bundle.putString("title", title);
                    JumpUtil.jumpWithBundle(getContext(), WebActivity.class, bundle);
                } else if ("browser".equals(skipWay)) {
                    BrowserUtil.jumpToBrowser(getContext(), redirectUrl);
                } else if ("appBrowserInside".equals(skipWay)) {
                    if(LogInfra.openLog()){
                        LogInfra.Log.i("LanroniaWebView","runSafe() insideUrlList add  url = "+currentUrl+" ; titleStr = "+pageTitle);
                    }
                    // The current page must be pushed before loadUrl, because loadUrl overwrites
                    // currentUrl; inserting at index 0 makes consumeBackEvent pop the most recent
                    // page first.
                    insideUrlList.add(0, currentUrl);
                    insideTitleList.add(0, pageTitle);
                    loadUrl(redirectUrl);
                    // pageTitle is updated so that a further inside jump pushes this title, and
                    // the host is told so its title bar matches.
                    setTitle(title);
                    if (handler != null) {
                        handler.updateTitle(title);
                    }
                }else if ("halfAppBrowser".equals(skipWay)) {
                    openSubPage(redirectUrl,title,type);
                }
                else {
                    loadUrl(redirectUrl);
                }
            }
        });
    }



    private void showNetFail() {
        setNetFailVisible(true);
    }

    private void showProgress() {
        progressBar.setProgress(0);
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the WebView's layout space while loading; pageFinish makes
     * it visible again.
     */
    private void hideWebView() {
        webView.setVisibility(INVISIBLE);
    }


    /**
     * Builds the layout, wires H5Js to the WebView and this listener, and creates the media picker
     * whose callbacks keep mediaInfoList and the page in step.
     */
    private void initView(Context context) {
        Resources resources=context.getResources();
        // A copy of the configuration is taken before inflating so it can be put back if inflation
        // changes the uiMode.
        Configuration configuration=new Configuration(resources.getConfiguration());
        int curUiMode=configuration.uiMode;
        // Registration happens here and is undone only in release.
        EventBus.getDefault().register(this);
        View view = View.inflate(context, R.layout.layout_comm_webview, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int afterUiMode=resources.getConfiguration().uiMode;
        // inflating may change the ui mode; restore the previous configuration
        if(afterUiMode!=curUiMode){
            if(LogInfra.openLog()){
                LogInfra.Log.i("LanroniaWebView","init() afterUiMode = 0x"+Integer.toHexString(afterUiMode)+" ; curUiMode = 0x"+Integer.toHexString(curUiMode));
            }
            resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        }
        initBtns(view);
        webViewContainer= view.findViewById(R.id.web_view_container);
        webView=view.findViewById(R.id.webview);
        // The listener only records the touch position and returns false, so the WebView still
        // receives and handles every touch.
        webView.setOnTouchListener((v, event) -> recordTouchY(v,event));
        // A transparent colour plus a zero-alpha background lets whatever is behind the container
        // show through the page.
        webView.setBackgroundColor(0);
        Drawable background = webView.getBackground();
        if (background != null) {
            background.setAlpha(0);
        }
        progressBar = view.findViewById(R.id.pb_progress);
        netFailContainer = view.findViewById(R.id.net_fail_container);
        // This view is passed as the Js2AppListener, so page calls arrive at postMessage,
        // h5LoadFail and pageFinish; initWebView runs before the cache mode and listeners are set.
        h5Js = new H5Js(webView,progressBar,this);
        h5Js.initWebView(getContext());
        h5Js.setCacheMode(WebSettings.LOAD_DEFAULT);
        h5Js.setShowFileChooserListener(this);
        h5Js.setShowMediaListener(this);
        // The context is cast to Activity, so constructing this view from a non-Activity context
        // throws ClassCastException.
        mediaPicker=new Media((Activity) context, new IMediaResult() {
            @Override
            public void onPrepared(long preparedId, int errorCode) {
                for (JsJson.MediaInfo mediaInfo:mediaInfoList){
                    if(mediaInfo.taskCode!=preparedId){
                        continue;
                    }
                    if(errorCode==1){
                        mediaInfo.markSecondFailed();
                    }else{
                        mediaInfo.markFailed();
                    }
                    notifyMediaInfo(mediaInfo.toJson());
                    break;
                }
            }

            @Override
            public void onProgress(long progressId, int progress, int errorCode) {
                for (JsJson.MediaInfo mediaInfo:mediaInfoList){
                    if(mediaInfo.taskCode!=progressId){
                        continue;
                    }
                    if(errorCode==1){
                        mediaInfo.updateSecondProgress(progress);
                    }else{
                        mediaInfo.updateProgress(progress);
                    }
                    notifyMediaInfo(mediaInfo.toJson());
                    break;
                }
            }

            @Override
            public void onImageUploaded(long imageId, String imageUrl) {
                for (JsJson.MediaInfo mediaInfo:mediaInfoList){
                    if(mediaInfo.taskCode==imageId){
                        mediaInfo.setResultUrl(imageUrl);
                        notifyMediaInfo(mediaInfo.toJson());
                        break;
                    }
                }
            }

            @Override
            public void cancel() {

            }

            // Creates the entry for a newly picked item, with showUrl set to only the Uri's path.
            // File-scheme paths go to localMediaPaths and other paths are mapped to their Uri, so
            // showMedia can later serve the preview.
            @Override
            public void onPreviewReady(long id, int mediaType, Uri thumbUri) {
                JsJson.MediaInfo mediaInfo=new JsJson.MediaInfo();
                mediaInfo.taskCode=id;
                mediaInfo.mediaType=mediaType;
                boolean fileUri="file".equals(thumbUri.getScheme());
                mediaInfo.showUrl=thumbUri.getPath();
                if(fileUri){
                    localMediaPaths.add(mediaInfo.showUrl);
                }else{
                    mediaUriMap.put(mediaInfo.showUrl,thumbUri);
                }
                if(LogInfra.openLog()){
                    LogInfra.Log.i("LanroniaWebView","uri = "+thumbUri+" ; showUrl = "+mediaInfo.showUrl);
                }
                // The page is notified before the entry joins mediaInfoList; later callbacks for
                // this id find it in the list.
                notifyMediaInfo(mediaInfo.toJson());
                mediaInfoList.add(mediaInfo);
            }

            // Only entries with mediaType 1 take a video upload result, stored with
            // setSecondResultUrl.
            @Override
            public void onVideoUploaded(long mediaId, String videoUrl) {
                for (JsJson.MediaInfo mediaInfo:mediaInfoList){
                    if(mediaInfo.taskCode==mediaId&&mediaInfo.mediaType==1){
                        mediaInfo.setSecondResultUrl(videoUrl);
                        notifyMediaInfo(mediaInfo.toJson());
                        break;
                    }
                }
            }
        });
    }

    /**
     * Null JSON is dropped; otherwise the state is sent to the page under the tag uploadMediaInfo
     * on the main thread, and send errors are caught and logged.
     */
    private void notifyMediaInfo(JSONObject mediaInfoJson) {
        if(mediaInfoJson==null){
            return;
        }
        mainHandler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                try{
                    h5Js.app2JsNotifyFromApp("uploadMediaInfo",mediaInfoJson);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private boolean recordTouchY(View v, MotionEvent event) {
        int action=event.getAction();
        if(action==MotionEvent.ACTION_DOWN){
            downTouchY= (int) event.getRawY();
            if(LogInfra.openLog()){
                LogInfra.Log.i("LanroniaWebView","init() downTouchY = "+downTouchY);
            }
        }
        return false;
    }

    /**
     * Setting a listener on the fail overlay makes it clickable, so taps on it are absorbed
     * instead of reaching the hidden page behind it.
     */
    private void initBtns(View view) {
        view.findViewById(R.id.fail_refresh).setOnClickListener(v -> retryLoad(v));
        view.findViewById(R.id.net_fail_container).setOnClickListener(v -> {
            if(LogInfra.openLog()){
                LogInfra.Log.i("LanroniaWebView","onClick()");
            }
        });
    }

    /**
     * Without a network it only shows a toast and leaves the fail overlay up; with one it hides
     * the WebView and reloads currentUrl, and loadUrl then hides the overlay.
     */
    private void retryLoad(View view) {
        boolean networkAvailable = NetUtil.isNetworkAvailable(getContext());
        if (!networkAvailable) {
            ToastUtil.getInstance().toast(R.string.network_anomaly);
            return;
        }
        hideWebView();
        reloadUrl(currentUrl);
    }


    /**
     * Returns without starting anything when no handler is set. The chooser intent allows multiple
     * images and is posted as an EventStartActivityForResult, and the result returns through
     * onEventActivityResult under the same request-code key.
     */
    private void openImageChooser() {
        if (handler == null) {
            return;
        }
        try {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            i = Intent.createChooser(i, "Img chooser");
            EventBus.getDefault().post(new EventStartActivityForResult(i, EventStartActivityForResult.getRequestCode("open_img_choose_ac_request_code_key")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the photo to the external cache under a millisecond timestamp name. From Android N a
     * FileProvider content Uri with authority package name plus .fileprovider is used, because
     * handing a file Uri to another app throws there. Any exception delivers null so the page's
     * chooser is not left waiting.
     */
    private void openCamera() {
        if (handler == null) {
            return;
        }
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File imgFile = new File(getContext().getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = getContext().getPackageName() + ".fileprovider";
                uri = FileProvider.getUriForFile(getContext(), authority, imgFile);
            } else {
                uri = Uri.fromFile(imgFile);
            }
            // Kept because the camera result usually carries no Uri; parseCameraUris gets the file
            // location from this field.
            cameraUri = uri;
            LogInfra.Log.w("LanroniaWebView", "openCameraAc() uri = " + uri);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            EventBus.getDefault().post(new EventStartActivityForResult(intent, EventStartActivityForResult.getRequestCode("open_camera_ac_request_code_key")));
        } catch (Exception e) {
            e.printStackTrace();
            deliverFileChooserResult(null);
        }
    }


    /**
     * Matches the result against the two request-code keys; results for any other request code are
     * ignored, which matters because every registered instance receives every EventActivityResult.
     */
    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == EventStartActivityForResult.getRequestCode("open_img_choose_ac_request_code_key")) {
            Uri[] uris = parseChooserUris(resultCode, data);
            deliverFileChooserResult(uris);
        } else if (requestCode == EventStartActivityForResult.getRequestCode("open_camera_ac_request_code_key")) {
            Uri[] uris = parseCameraUris(resultCode, cameraUri);
            deliverFileChooserResult(uris);
            // Cleared only after delivery, so a later result cannot reuse an old capture path.
            cameraUri = null;
        }
    }

    /**
     * The Uri[] callback takes the whole array, and the single-Uri callback gets the first element
     * or null. Passing null tells the WebView the choice was cancelled. Both callbacks are cleared
     * afterwards so each request is answered once.
     */
    private void deliverFileChooserResult(Uri[] uris) {
        if (filePathCallback == null && filePathCallbackLow21 == null) {
            return;
        }
        if (filePathCallback!=null) {
            filePathCallback.onReceiveValue(uris);
        } else {
            Uri resultUri=null;
            if(uris!=null){
                resultUri=uris[0];
            }
            filePathCallbackLow21.onReceiveValue(resultUri);
            if(LogInfra.openLog()){
                LogInfra.Log.i("LanroniaWebView","h5FilePathCallbackLow21 uri = "+resultUri);
            }
        }
        filePathCallbackLow21 = null;
        filePathCallback=null;
    }

    /**
     * Returns a one-element array only when the camera reported RESULT_OK and a target Uri exists;
     * otherwise null, which cancels the chooser. The file's existence is not checked.
     */
    private Uri[] parseCameraUris(int resultCode, Uri imgUri) {
        Uri[] uris=null;
        if (resultCode == Activity.RESULT_OK && imgUri != null) {
            uris=new Uri[1];
            uris[0]=imgUri;
            LogInfra.Log.w("LanroniaWebView", "getPostCategories-- uri = " + uris[0]);
        }
        return uris;
    }

    /**
     * ClipData is read first because multi-select results arrive there; if it is absent, getData
     * gives the single pick. Example: two images chosen gives an array of 2; a cancelled pick or
     * an empty clip returns null.
     */
    private Uri[] parseChooserUris(int resultCode, Intent data) {
        Uri[] uris = null;
        if (resultCode == Activity.RESULT_OK && data!=null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                LogInfra.Log.w("LanroniaWebView", "clipData--");
                int count = clip.getItemCount();
                if (count > 0) {
                    uris = new Uri[count];
                    for (int i = 0; i < count; i++) {
                        uris[i] = clip.getItemAt(i).getUri();
                        LogInfra.Log.w("LanroniaWebView", "i = " + i + " ; uri = " + uris[i]);
                    }
                }
            } else {
                Uri uri = data.getData();
                if (uri != null) {
                    uris = new Uri[1];
                    uris[0] = uri;
                    LogInfra.Log.w("LanroniaWebView", "getPostCategories-- uri = " + uris[0]);
                }
            }
        }
        return uris;
    }
    /**
     * Launches the player directly on the calling thread; a payload that fails to parse does
     * nothing.
     */
    private void playVideo(String params) {
        JsJson.Video video= JsonUtil.fromJson(params, JsJson.Video.class);
        if(video!=null){
            String videoUrl=video.videoUrl;
            VideoPlayActivity.launch(getContext(),videoUrl,false,null);
        }
    }



    /**
     * The exchange event is posted only when the payload parses. The status reply goes to the page
     * whenever a callback name is present, even if parsing failed.
     */
    private void redeemWares(String params, String method) {
        JsJson.RedeemWares redeemWares= JsonUtil.fromJson(params, JsJson.RedeemWares.class);
        if(redeemWares!=null){
            EventExchangeGoods.post(redeemWares.waresId, redeemWares.points);
        }
        try{
            if(TextUtils.isEmpty(method)){
                return;
            }
            JSONObject json=JsJson.buildStatusJson();
            mainHandler.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    callJsCallback(method,json);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread; when a token is already stored nothing happens, otherwise the login
     * screen opens.
     */
    private void toLogin() {
        mainHandler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                boolean hadToken = AccountConfig.read().isHadToken();
                if(LogInfra.openLog()){
                    LogInfra.Log.i("LanroniaWebView","toLogin() hadToken = "+hadToken);
                }
                if(hadToken){
                    return;
                }
                LoginActivity.launch(getContext(),null,false);
            }
        });
    }

    /**
     * The payload's maxNum value is the id passed to jump2RelativeVideoAc, and only values above 0
     * trigger the jump.
     */
    private void insertDiy(String params) {
        JsJson.InsertDiy insertDiy= JsonUtil.fromJson(params, JsJson.InsertDiy.class);
        if(insertDiy!=null){
            int videoId=insertDiy.maxNum;
            if(videoId>0){
                mainHandler.post(new CaughtRunnable() {
                    @Override
                    protected void runSafe() {
                        Base2homeConfig.getConfig().jump2RelativeVideoAc(getContext(),videoId);
                    }
                });
            }
        }
    }

    /**
     * Only a positive videoId triggers the preview jump, which is posted to the main thread.
     */
    private void playDiy(String params) {
        JsJson.PlayDiy playDiy= JsonUtil.fromJson(params, JsJson.PlayDiy.class);
        if(playDiy!=null){
            int videoId=playDiy.videoId;
            if(videoId>0){
                mainHandler.post(new CaughtRunnable() {
                    @Override
                    protected void runSafe() {
                        Base2homeConfig.getConfig().jump2PreviewVideoAc(getContext(),videoId);
                    }
                });
            }
        }
    }

    /**
     * The jump is posted, but the top-activity check below runs at once on the calling thread. If
     * that activity is already the home page class, this page is closed 50 ms later.
     */
    private void watchUser(String params) {
        JsJson.WatchUser watchUser= JsonUtil.fromJson(params, JsJson.WatchUser.class);
        if(watchUser!=null){
            final String identity=watchUser.identity;
            final int identityType=watchUser.identityType;
            if(LogInfra.openLog()){
                LogInfra.Log.i("LanroniaWebView","toWatchUser() identity = "+identity+" ; identityType = "+identityType);
            }
            mainHandler.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    Base2homeConfig.getConfig().jump2HomePageAc(getContext(),identity,identityType);
                }
            });
            String cmpShortName=Base2homeConfig.getConfig().getHomePageAcClass().getName();
            Activity topAc=BaseApplication.getBaseApplication().getTopActivity();
            String topAcShortName=topAc.getClass().getName();
            if(cmpShortName.equals(topAcShortName)){
                mainHandler.postDelayed(new CaughtRunnable() {
                    @Override
                    protected void runSafe() {
                        closePage();
                    }
                },50);
            }
        }
    }

    /**
     * EventBus delivers on the main thread; request-code filtering is left to
     * handleActivityResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventActivityResult(EventActivityResult resultEvent) {
        handleActivityResult(resultEvent.requestCode, resultEvent.resultCode, resultEvent.data);
    }

    /**
     * A null or empty list is ignored; otherwise the list is converted to JSON and sent to the
     * page under insertDiy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDiyResult(EventDiyResult diyResult) {
        final List diyList=diyResult.diyList;
        if(diyList!=null&&!diyList.isEmpty()){
            mainHandler.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    try {
                        JSONObject jsonObject=JsJson.buildDiysJson(diyList);
                        notifyJs("insertDiy",jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Tears down in order: the bridge, the WebView, the picker, then the media bookkeeping, and
     * finally unregisters from EventBus so this instance stops receiving events.
     */
    public void release() {
        if (h5Js != null) {
            h5Js.destroy();
        }
        if(webView!=null){
            webView.destroy();
        }
        if(mediaPicker!=null){
            mediaPicker.release();
        }
        mediaInfoList.clear();
        localMediaPaths.clear();
        mediaUriMap.clear();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    public void setNewShareEnabled(boolean newShareEnabled) {
        this.newShareEnabled = newShareEnabled;
    }

    /**
     * type 1 opens PostMoreCommentDialog and any other value opens SubPartWebViewDialog; protected
     * so a subclass can change how half-screen pages open.
     */
    protected void openSubPage(String url, String title, int type) {
        if(type!=1){
            SubPartWebViewDialog.showDialog(getContext(),url,title);
        }
        else{
            PostMoreCommentDialog.showDialog(getContext(),url,title);
        }

    }

    /**
     * An empty URL is ignored and leaves all state alone. Otherwise it records the URL, resets the
     * progress bar to 0, hides both the fail overlay and the WebView, and starts the load;
     * pageFinish shows the WebView again.
     */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        currentUrl = url;
        showProgress();
        setNetFailVisible(false);
        hideWebView();
        h5Js.loadUrl(url);
    }

    /**
     * Reports false before H5Js exists, so onNetworkChangeEvent treats that case as nothing loaded
     * yet.
     */
    protected boolean isFirstPageLoaded() {
        if(h5Js==null){
            return  false;
        }
        return h5Js.isFirstPageSuc();
    }

    /**
     * An empty argument reloads currentUrl; if that is empty too, loadUrl does nothing.
     */
    public void reloadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        } else {
            loadUrl(currentUrl);
        }
    }

    public String getUrl() {
        return currentUrl;
    }

    /**
     * Showing the overlay also hides the WebView; hiding it does not show the WebView, which waits
     * for pageFinish.
     */
    public void setNetFailVisible(boolean visible) {
        netFailContainer.setVisibility(visible ? VISIBLE : GONE);
        if(visible){
            hideWebView();
        }
    }

    @Override
    public void h5LoadFail() {
        showNetFail();
    }

    public void supportFullScreenVideo(FullScreenVideoPlayerListener listener) {
        if (h5Js != null) {
            h5Js.supportFullScreenVideoPlayer(listener);
        }
    }

    /**
     * Same as notifyJs but with the payload as a string.
     */
    public void notifyApp(String tag, String json) {
        h5Js.app2JsNotifyFromApp(tag, json);
    }

    /**
     * Asks SubPartWebViewDialog to hide, so a dialog opened by openSubPage does not outlive this
     * view's window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SubPartWebViewDialog.hideDialog("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImeHEvent(ImeHEvent imeHEvent){
        if(LogInfra.openLog()){
            LogInfra.Log.i("LanroniaWebView","onImeHEvent() supportImeHNotify = "+supportImeHNotify);
        }
        if(!supportImeHNotify){
            return;
        }
        int imeH=imeHEvent.getHeight();
        boolean imeShow=imeHEvent.isVisible();
        int specialH=imeHEvent.getOffset();
        if(LogInfra.openLog()){
            LogInfra.Log.i("LanroniaWebView","onImeHEvent() imeShow = "+imeShow+" ; imeH = "+imeH+" ; specialH = "+specialH);
        }
        if(!imeShow){
            imeH=0;
        }else if(specialH>0){
            imeH=imeH+specialH;
        }
        boolean defIM=h5Js!=null&&h5Js.isImOpDef(); //是否默认处理机制
        if(LogInfra.openLog()){
            LogInfra.Log.i("LanroniaWebView","onImeHEvent() defIM = "+defIM);
        }
        if(defIM){
            adjustForIme(imeH);
        }
        else{
            try{
                JSONObject imeHJson=JsJson.buildImeHJson(imeH);
                h5Js.app2JsNotifyFromApp("callKeyboard",imeHJson);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetChangeEvent netChangeEvent){
        if(!NetUtil.isNetworkAvailable(getContext())&&!isFirstPageLoaded()){
            showNetFail();
        }
    }

    /**
     * Pads the container bottom by the keyboard height and scrolls the page up, unless the touched
     * spot stays visible. Example: screen 2400, touch Y 1000 and navigation bar 100 leave 1300; an
     * 800 keyboard fits, so nothing changes. At touch Y 2000 only 300 remain, so the padding and
     * scroll are 800. A height of 0 resets the padding without scrolling.
     */
    private void adjustForIme(int imeH) {
        if(webViewContainer==null){
            return;
        }
        if(LogInfra.openLog()){
            LogInfra.Log.i("LanroniaWebView","updateLP4WebView() imeH = "+imeH);
        }
        if(imeH>0){
            int bottomLeaveH=AppUtil.getScreenHeight()-downTouchY-AppUtil.getNavigationBarHeight(getContext());
            if(LogInfra.openLog()){
                LogInfra.Log.i("LanroniaWebView","updateLP4WebView() bottomLeaveH = "+bottomLeaveH);
            }
            if(bottomLeaveH>imeH){
                return;
            }
        }
        webViewContainer.setPadding(webViewContainer.getPaddingLeft(),webViewContainer.getPaddingTop(),webViewContainer.getPaddingRight(),imeH);
        if(webView!=null&&imeH>0){
            webView.scrollBy(0,imeH);
        }

    }

    /**
     * Dispatches page calls by method name; jsMethod is the page's callback name and here only
     * queryDeviceAdd and redeemWares use it. newShare is handled only while newShareEnabled is
     * true. Unrecognised names go first to the host's onMessage and, unless it returns true, out
     * as a WebEvent.
     */
    @Override
    public void postMessage(String method, String params, String jsMethod) {
        if ("closePage".equals(method)) {
            closePage();
        } else if ("handleShare".equals(method)) {
            handleShare(params);
        } else if ("linkAppPage".equals(method)) {
            linkAppPage(params);
        } else if ("notifyFromApp".equals(method)) {
            notifyFromApp(params);
        } else if ("linkBrowser".equals(method)) {
            linkBrowser(params);
        } else if ("copyCode".equals(method)) {
            copyCode(params);
        } else if ("applyForSavvy".equals(method)) {
            notifySavvyUser();
        } else if ("queryDeviceAdd".equals(method)) {
            queryDeviceAdd(jsMethod);
        } else if ("callForPlayVideo".equals(method)) {
            playVideo(params);
        } else if ("applyToUploadMedia".equals(method)) {
            applyUploadMedia(params);
        } else if ("changeUploadMedia".equals(method)) {
            changeUploadMedia(params);
        } else if ("redeemWares".equals(method)) {
            redeemWares(params, jsMethod);
        } else if ("toLogin".equals(method)) {
            toLogin();
        } else if ("insertDiy".equals(method)) {
            insertDiy(params);
        } else if ("playDiy".equals(method)) {
            playDiy(params);
        } else if ("watchUser".equals(method)) {
            watchUser(params);
        }else if("newShare".equals(method)&&newShareEnabled){
            shareContent(params);
        }
        else {
            if (handler != null) {
                boolean consume = handler.onMessage(method, params, jsMethod);
                if (consume) {
                    return;
                }
            }
            postWebEvent(method, params, jsMethod);
        }
    }

    /**
     * Does nothing if the payload does not parse or the picker is missing. For a restart, the
     * first matching entry's states are reset before startUploads so later progress starts fresh;
     * other type values are ignored.
     */
    private void changeUploadMedia(String params) {
        JsJson.ChangeUploadMedia changeUploadMedia=JsonUtil.fromJson(params, JsJson.ChangeUploadMedia.class);
        if(changeUploadMedia==null){
            return;
        }
        if(mediaPicker==null){
            return;
        }
        int code=changeUploadMedia.code;
        int type=changeUploadMedia.type;
        // type 2 cancels the task, type 1 restarts it
        if(2==type){
            mediaPicker.cancelTasks(code);
        }else if(1==type){
            for (JsJson.MediaInfo mediaInfo:mediaInfoList){
                if(mediaInfo.taskCode==code){
                    mediaInfo.resetStates();
                    break;
                }
            }
            mediaPicker.startUploads(code);
        }
    }

    /**
     * type selects the picker mode. For videoRecord and photoAndVideoAlbum, a times of 0 or less
     * becomes 60 and is turned into milliseconds, so 60 gives 60000. videoAlbum passes times
     * through unchanged. An unknown type does nothing.
     */
    private void applyUploadMedia(String params) {
        JsJson.UploadMedia uploadMedia=JsonUtil.fromJson(params, JsJson.UploadMedia.class);
        if(uploadMedia==null){
            return;
        }
        String type=uploadMedia.type;
        int maxNum=uploadMedia.maxNum;
        int times=uploadMedia.times;
        if(LogInfra.openLog()){
            LogInfra.Log.i("LanroniaWebView","apply2UploadMedia() type = "+type+" ; maxNum = "+maxNum+" ; times = "+times);
        }
        if("photoAlbum".equals(type)){
            if(mediaPicker!=null){
                mediaPicker.pickImages(maxNum);
            }
        }else if("camera".equals(type)){
            if(mediaPicker!=null){
                mediaPicker.recordVideo(0);
            }
        }else if("videoRecord".equals(type)){
            if(times<=0){
                times=60;
            }
            if(mediaPicker!=null){
                mediaPicker.setVideoMaxTime(times*1000L);
                mediaPicker.recordVideo(1);
            }
        }else if("videoAlbum".equals(type)){
            if(mediaPicker!=null){
                mediaPicker.pickVideos(maxNum, times);
            }
        }else if("photoAndVideoAlbum".equals(type)){
            if(times<=0){
                times=60;
            }
            if(mediaPicker!=null){
                mediaPicker.setVideoMaxTime(times*1000L);
                mediaPicker.pickMixed(maxNum);
            }
        }
    }

    /**
     * Requests CAMERA on the host Activity. On grant the camera opens; on rationale, RPDialog
     * continues the request. On permanent refusal, both RPDialog2 buttons first answer the chooser
     * with null, and Done also opens the app's details screen. On plain denial the chooser gets
     * null and the permission handler is destroyed.
     */
    private void checkCameraPermission() {
        PermissionHandler.checkAndRequestPermission((Activity) getContext(), new String[]{Manifest.permission.CAMERA}, new PermissionHandler.IPermissionCallBack() {
            @Override
            public void onGranted() {
                if(LogInfra.openLog()){
                    LogInfra.Log.i("LanroniaWebView","onCameraPermissionGranted()");
                }
                openCamera();
            }

            @Override
            public void onShowRationale(PermissionHandler permissionHandler) {
                RPDialog rpDialog = RPDialog.create(getContext(), () -> {
                    permissionHandler.proceed();
                });
                rpDialog.setDesRes(R.string.post_camera_storage_per_rationale);
                rpDialog.show();
            }

            @Override
            public void onNeverAskFor() {
                RPDialog2 rpDialog = RPDialog2.create(getContext(), new RPDialog2.RPListener2() {
                    @Override
                    public void onRPCancel() {
                        LogInfra.Log.w("LanroniaWebView", "用户拒绝授予相机访问权限");
                        deliverFileChooserResult(null);
                    }

                    @Override
                    public void onRPDone() {
                        LogInfra.Log.i("LanroniaWebView", "点击授予；跳转到应用详情界面");
                        deliverFileChooserResult(null);
                        RPUtil.toAppDetailInfo(getContext());
                    }
                });
                rpDialog.setButtonTexts(R.string.cancel, R.string.permission_access);
                rpDialog.setDesRes(R.string.post_camera_storage_per_rationale);
                rpDialog.show();
            }

            @Override
            public void onDenied(PermissionHandler permissionHandler) {
                if(LogInfra.openLog()){
                    LogInfra.Log.i("LanroniaWebView","onCameraPerDenied()");
                }
                deliverFileChooserResult(null);
                permissionHandler.destroy();
            }
        });
    }

    /**
     * Replies to a specific page callback through app2JsOnCallBack, whereas notifyJs broadcasts a
     * tagged notification through app2JsNotifyFromApp.
     */
    public void callJsCallback(String method, JSONObject json) {
        h5Js.app2JsOnCallBack(method,json);
    }

    public void setIHandler(IHandler iHandler) {
        this.handler = iHandler;
    }

    /**
     * Enables onImeHEvent; without this call keyboard events are ignored.
     */
    public void setImeHSupport(boolean support){
        this.supportImeHNotify=support;
    }

    public void setNetFailBgColor(@ColorInt int bgColor) {
        if(netFailContainer!=null){
            netFailContainer.setBackgroundColor(bgColor);
        }
    }

    /**
     * Only stores the title used for the back stack; the host's title bar is not updated from
     * here.
     */
    public void setTitle(String title) {
        this.pageTitle=title;
    }

    public void setUrl(String url) {
        this.currentUrl=url;
    }

    /**
     * Keeps the callback for deliverFileChooserResult and returns true, claiming the request. The
     * capture flag alone picks camera over gallery; acceptType is only logged.
     */
    @Override
    public boolean onShowFileChooserListener(ValueCallback<Uri[]> filePath, String[] acceptType, boolean capture) {
        if (LogInfra.openLog()){
            LogInfra.Log.i("LanroniaWebView","onShowFileChooserListener() isCaptureEnabled = "+capture+" acceptType = "+acceptType[0]);
        }
        filePathCallback = filePath;
        if (capture) {
            checkCameraPermission();
        } else {
            checkStoragePermission();
        }
        return true;
    }

    /**
     * Pre-Lollipop variant: the camera is chosen when acceptType contains camera, and the capture
     * argument is only logged.
     */
    @Override
    public void onShowFileChooserListenerLow21(ValueCallback<Uri> fileChooser, String acceptType, String capture) {
        if(LogInfra.openLog()){
            LogInfra.Log.i("LanroniaWebView","onShowFileChooserListenerLow21() acceptType = "+acceptType+" ; capture = "+capture);
        }
        filePathCallbackLow21 = fileChooser;
        if(!TextUtils.isEmpty(acceptType)&&acceptType.contains("camera")){
            checkCameraPermission();
        }else{
            checkStoragePermission();
        }
    }

    /**
     * Same flow as checkCameraPermission but for reading and writing external storage, and a grant
     * opens the gallery chooser instead of the camera.
     */
    private void checkStoragePermission() {
        PermissionHandler.checkAndRequestPermission(
                (Activity) getContext(),
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                },
                new PermissionHandler.IPermissionCallBack() {
                    @Override
                    public void onGranted() {
                        if(LogInfra.openLog()){
                            LogInfra.Log.i("LanroniaWebView","onStoragePermissionGranted()");
                        }
                        openImageChooser();
                    }

                    @Override
                    public void onShowRationale(PermissionHandler permissionHandler) {
                        RPDialog rpDialog = RPDialog.create(getContext(), () -> {
                            permissionHandler.proceed();
                        });
                        rpDialog.setDesRes(R.string.post_external_storage_per_rationale);
                        rpDialog.show();
                    }

                    @Override
                    public void onNeverAskFor() {
                        RPDialog2 rpDialog = RPDialog2.create(getContext(), new RPDialog2.RPListener2() {
                            @Override
                            public void onRPCancel() {
                                LogInfra.Log.w("LanroniaWebView", "用户拒绝授予外置存储访问权限");
                                deliverFileChooserResult(null);
                            }

                            @Override
                            public void onRPDone() {
                                LogInfra.Log.i("LanroniaWebView", "点击授予；跳转到应用详情界面");
                                deliverFileChooserResult(null);
                                RPUtil.toAppDetailInfo(getContext());
                            }
                        });
                        rpDialog.setButtonTexts(R.string.cancel, R.string.permission_access);
                        rpDialog.setDesRes(R.string.post_external_storage_per_rationale);
                        rpDialog.show();
                    }

                    @Override
                    public void onDenied(PermissionHandler permissionHandler) {
                        if(LogInfra.openLog()){
                            LogInfra.Log.i("LanroniaWebView","onExternalPerDenied()");
                        }
                        deliverFileChooserResult(null);
                        permissionHandler.destroy();
                    }
                });
    }


    /**
     * A missing ClipboardManager or any thrown exception shows the failure toast; otherwise the
     * code is set as plain text and the success toast is shown.
     */
    private void copyToClipboard(String code) {
        try {
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb == null) {
                ToastUtil.getInstance().toast(R.string.copy_code_fail);
                return;
            }
            cmb.setPrimaryClip(ClipData.newPlainText("text", code));
            ToastUtil.getInstance().toast(R.string.copy_code_suc);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.getInstance().toast(R.string.copy_code_fail);
        }
    }
    public void clearWebHistory() {
        if (webView != null) {
            webView.clearHistory();
        }
    }

    /**
     * Decides whether this view handles a back press. If the page asked for back keys, keyback is
     * sent to it; otherwise the newest inside page is reopened. Returns false only when neither
     * applies, leaving the press to the host. Example: after two appBrowserInside jumps, two back
     * presses return to the earlier pages before false is returned.
     */
    public boolean consumeBackEvent() {
        if(LogInfra.openLog()){
            LogInfra.Log.i("LanroniaWebView","consumeBackEvent() jsConsumeBackEvent = "+jsConsumeBackEvent);
        }
        if (jsConsumeBackEvent) {
            notifyJs("keyback", new JSONObject());
            return true;
        }
        if(LogInfra.openLog()){
            LogInfra.Log.i("LanroniaWebView","consumeBackEvent() insideUrlList.size  = "+insideUrlList.size()+" ; insideTitleList.size = "+insideTitleList.size());
        }
        // Both lists are checked because they are pushed and popped together.
        if (!insideUrlList.isEmpty()&&!insideTitleList.isEmpty()) {
            String url=insideUrlList.remove(0);
            String titleStr=insideTitleList.remove(0);
            if(LogInfra.openLog()){
                LogInfra.Log.i("LanroniaWebView","consumeBackEvent() preUrl = "+url+" ; preTitle  = "+titleStr);
            }
            // loadUrl sets currentUrl back to the popped page without pushing anything, so the
            // stack shrinks by one.
            loadUrl(url);
            setTitle(titleStr);
            if (handler != null) {
                handler.updateTitle(titleStr);
            }
            return true;
        }
        return false;
    }

    public void notifyJs(String tag, JSONObject json) {
        h5Js.app2JsNotifyFromApp(tag, json);
    }



    @Override
    public void pageFinish() {
        boolean showNetFail = netFailContainer.getVisibility() == View.VISIBLE;
        if (!showNetFail) {
            webView.setVisibility(VISIBLE);
        }
    }




    /**
     * Runs on the main thread; the page is notified only when ensureSavvyUser reports success, and
     * nothing is sent on failure.
     */
    private void notifySavvyUser() {
        mainHandler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                Context context=getContext();
                boolean success= SavvyUserManager.instance.ensureSavvyUser(context);
                if(success){
                    try {
                        JSONObject json= JsJson.buildSavvyUserJson(true);
                        notifyJs("notifySavvyUser",json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * True only when the page has claimed the close key, in which case keyclose is sent to it.
     */
    public boolean consumeCloseEvent() {
        if (jsConsumeCloseEvent) {
            notifyJs("keyclose", new JSONObject());
            return true;
        }
        return false;
    }

    @Override
    public InputStream showMedia(String imageUrl) {
        if(!TextUtils.isEmpty(imageUrl)){
            try{
                Uri uri=mediaUriMap.get(imageUrl);
                if(uri==null){
                   String localPath="";
                    for (String path:localMediaPaths){
                        if(imageUrl.contains(path)){
                            localPath=path;
                            break;
                        }
                    }
                    if(TextUtils.isEmpty(localPath)){
                        return null;
                    }
                    if(localPath.contains(BaseApplication.getContext().getPackageName())){
                       return new FileInputStream(localPath);
                    }
                    return FileUtil.compressFileToStream(localPath);
                }
                return FileUtil.compressUriToStream(uri);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }
}
