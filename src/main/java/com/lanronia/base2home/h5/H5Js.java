/*
 * Bridges a WebView page and the app. initWebView must run first: it installs the WebViewClient
 * and WebChromeClient, applies the settings and registers this object, so page script can call
 * postMessage. postMessage answers four request names itself and forwards any other name to
 * Js2AppListener. Replies and app events go back to the page by loading javascript: URLs that call
 * its onCallBack and notifyFromApp. The clients read the listener fields at each callback, so the
 * setters may run before or after initWebView. destroy nulls those fields, so later callbacks stop
 * reaching them.
 */
package com.lanronia.base2home.h5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.solritor.base2app.config.RunMode;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JsonUtil;

import java.io.InputStream;

import org.json.JSONObject;

@Keep
public class H5Js {
    private static final String TAG = "H5Js";
    /**
     * Bound to the main looper because postMessage runs on a WebView background thread, while
     * replies must go through the WebView on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebView h5;
    private ProgressBar h5Progress;
    /**
     * Set once the page sends the default-input-method request. Nothing here clears it, so
     * isImOpDef stays true for the life of this object.
     */
    private boolean imOpDef = false;
    private Js2AppListener js2AppListener;
    private FullScreenVideoPlayerListener playerListener;
    private ShowFileChooserListener showFileChooserListener;
    private ShowMediaListener showMediaListener;
    /**
     * Becomes true on the first postMessage of any name and is read through isFirstPageSuc.
     */
    private boolean firstPageSuc;

    /**
     * Only stores the references; the WebView is not configured until initWebView runs.
     */
    public H5Js(WebView h5, ProgressBar h5Progress, Js2AppListener js2AppListener) {
        this.h5 = h5;
        this.h5Progress = h5Progress;
        this.js2AppListener = js2AppListener;
    }

    /**
     * Page script calls this through the interface that initWebView registers, and it runs on a
     * WebView background thread rather than the main thread. callBack is an id chosen by the page,
     * and it is sent back unchanged in onCallBack. Any exception is printed and dropped, so the
     * page then gets no reply.
     */
    @JavascriptInterface
    public void postMessage(final String keyName, final String optParamsJson, String callBack) {
        if (!firstPageSuc) {
            firstPageSuc = true;
        }
        try {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "postMessage() keyName = " + keyName + " ; optParamsJson = " + optParamsJson + " ; callBack = " + callBack);
            }
            // getPhoneInfo and getUserInfo answer through callBack; applyDefaultInputMethod and
            // analytics send nothing back.
            if (JsConstant.JS_R_NAME_APP_DEF_IME.equals(keyName)) {
                imOpDef = true;
            } else if (JsConstant.JS_R_NAME_USER_INFO.equals(keyName)) {
                this.doUserInfo(callBack);
            } else if (JsConstant.JS_R_NAME_H5_ACTION.equals(keyName)) {
                this.doH5Analytics(optParamsJson);
            } else if (JsConstant.JS_R_NAME_DEVICE_INFO.equals(keyName)) {
                this.doPhoneInfo(callBack);
            } else {
                if (js2AppListener != null) {
                    js2AppListener.postMessage(keyName, optParamsJson, callBack);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * optParamsJson is expected to hold paramKey and paramValue. For example,
     * {"paramKey":"tab","paramValue":"home"} becomes recordTimes("h5Count", "tab", "home").
     */
    private void doH5Analytics(String optParamsJson) {
        JsJson.Analytics analytics = JsonUtil.fromJson(optParamsJson, JsJson.Analytics.class);
        if (analytics != null) {
            final String paramKey = analytics.paramKey;
            final String paramValue = analytics.paramValue;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "doH5Analytics() paramKey = " + paramKey + " ; paramValue = " + paramValue);
            }
            // Both fields must be non-empty; a missing or empty one drops the event silently.
            if (TextUtils.isEmpty(paramKey) || TextUtils.isEmpty(paramValue)) {
                return;
            }
            AnalyticsRecorder.getInstance().recordTimes("h5Count", paramKey, paramValue);
        }
    }

    private void doPhoneInfo(final String sCallBack) {
        try {
            // The JSON is built on the calling background thread, and only the reply moves to the
            // main thread. If building throws, nothing is posted and the page's callback never
            // fires.
            final JSONObject result = JsJson.buildPhoneInfoJson();
            handler.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    app2JsOnCallBack(sCallBack, result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doUserInfo(final String sCallBack) {
        try {
            // The JSON, token included, is built before the page check. The check runs inside the
            // posted task because WebView methods such as getUrl must be called on the main
            // thread.
            final JSONObject result = JsJson.buildUserInfoJson();
            handler.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    // Only the app's own pages get the account; a site reached by a link gets no answer.
                    Uri page = Uri.parse(String.valueOf(h5.getUrl()));
                    String host = page.getHost();
                    // String.valueOf turns a null URL into the text null, which has no scheme, so
                    // it fails here. Scheme and host must both match: http on an app host gets no
                    // answer, and neither does https on any other host.
                    if ("https".equals(page.getScheme()) && (Constant.getH5Host().equals(host) || Constant.getBiHost().equals(host) || Constant.getWebviewHost().equals(host))) {
                        app2JsOnCallBack(sCallBack, result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes an event the page did not ask for. eventName "x" with data {"a":1} loads
     * javascript:notifyFromApp({"eventName":"x","data":{"a":1}}). JSONObject.put with null removes
     * the key, so a null data leaves the page only eventName.
     */
    @MainThread
    public void app2JsNotifyFromApp(final String eventName, final JSONObject data) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "app2JsNotifyFromApp() eventName:" + eventName + " ; data = " + data);
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("eventName", eventName);
            obj.put("data", data);
            String url = "javascript:notifyFromApp(" + obj.toString() + ")";
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "url = " + url);
            }
            h5.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MainThread
    public void app2JsOnCallBack(final String sCallBack, JSONObject data) {
        // The result may carry the account token, so it is not logged.
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "app2JsOnCallBack() callBack: " + sCallBack);
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("callBack", sCallBack);
            obj.put("result", data);
            String url = "javascript:onCallBack(" + obj.toString() + ")";
            h5.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MainThread
    public void loadUrl(final String h5Url) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "loadUrl() h5Url = " + h5Url);
        }
        // Null or empty URLs are ignored instead of being passed to the WebView.
        if (TextUtils.isEmpty(h5Url)) {
            return;
        }
        h5.loadUrl(h5Url);
    }

    /**
     * Drops all four listeners, so client callbacks that arrive later skip them, and removes any
     * replies still queued on the handler. The WebView, its clients and the script interface stay
     * registered.
     */
    public void destroy() {
        js2AppListener = null;
        showFileChooserListener = null;
        showMediaListener = null;
        playerListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView(Context context) {
        // Remote debugging of page contents is turned on only in QA run mode.
        if (RunMode.isQaMode()) {
            try {
                WebView.setWebContentsDebuggingEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The listener returns false, so long presses are not consumed here and go on to the
        // view's default handling.
        h5.setOnLongClickListener(v -> false);

        h5.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onReceivedError() errorCode = " + errorCode + " ; description " + description + " ; failingUrl = " + failingUrl);
                }

                // Only these connection and URL errors count as a load failure. They notify the
                // listener and are recorded under use_count and h5_error, with the error code as
                // text. Any other code is only logged.
                switch (errorCode) {
                    case WebViewClient.ERROR_BAD_URL:
                    case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                    case WebViewClient.ERROR_TIMEOUT:
                    case WebViewClient.ERROR_UNKNOWN:
                    case WebViewClient.ERROR_CONNECT:
                    case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                    case WebViewClient.ERROR_HOST_LOOKUP:
                        if (js2AppListener != null) {
                            js2AppListener.h5LoadFail();
                        }
                        AnalyticsRecorder.getInstance().recordTimes("use_count", "h5_error", String.valueOf(errorCode));
                        break;
                }
            }

            @Keep
            @Nullable
            @Override
            @RequiresApi(21)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                try {
                    if (showMediaListener != null) {
                        Uri url = request.getUrl();
                        if (url != null) {
                            InputStream is = showMediaListener.showMedia(url.getPath());
                            if (is != null) {
                                return new WebResourceResponse("image/jpeg", null, is);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            @RequiresApi(21)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // URLs that URLUtil accepts, such as http, https, file and content, load in this
                // same WebView with the progress bar shown. Anything else, such as a tel: link, is
                // offered to other apps through ACTION_VIEW. Both paths return true, so this
                // callback never lets the WebView navigate by itself.
                String target = String.valueOf(request.getUrl());
                if (!URLUtil.isValidUrl(target)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                        // NEW_TASK lets startActivity work even when the view's context is not an
                        // Activity. If no app handles the link, the exception is printed and the
                        // link is dropped.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        view.getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                h5Progress.setVisibility(View.VISIBLE);
                view.loadUrl(String.valueOf(request.getUrl()));
                return true;
            }

            @Keep
            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The older overload of the intercept above; unlike it, showMedia gets the full
                // URL string here, not just the path.
                try {
                    if (showMediaListener != null) {
                        InputStream is = showMediaListener.showMedia(url);
                        if (is != null) {
                            return new WebResourceResponse("image/jpeg", null, is);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.shouldInterceptRequest(view, url);
            }
        });
        h5.requestFocus();
        WebSettings settings = h5.getSettings();
        // Script must be enabled for postMessage and the javascript: callbacks to run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAppCacheEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setAppCachePath(context.getApplicationContext().getDir("appcache", 0).getPath());
        // The HTTP cache is bypassed for every load until setCacheMode changes the mode.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        // Lets media such as autoplay video start without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowContentAccess(true);
        settings.setBlockNetworkImage(false);
        // Mixed-content mode exists only from API 21; compatibility mode lets an https page load
        // some http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        WebChromeClient chromeClient = new WebChromeClient() {

            @Nullable
            @Override
            public Bitmap getDefaultVideoPoster() {
                // An empty 1x1 alpha-only bitmap replaces the default poster shown before a video
                // starts.
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
            }

            @Override
            public void onHideCustomView() {
                // scrollY is read before leaving full screen. It is restored 100 ms after
                // exitFullScreenPlay, which gives the listener's layout change time to happen
                // before the page scrolls back.
                int scrollY = h5.getScrollY();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onHideCustomView() scrollY = " + scrollY);
                }
                if (playerListener != null) {
                    playerListener.exitFullScreenPlay();
                }
                h5.postDelayed(new CaughtRunnable() {
                    @Override
                    protected void runSafe() {
                        h5.scrollTo(0, scrollY);
                    }
                }, 100);
                super.onHideCustomView();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100. At 100 the bar hides and pageFinish fires;
                // shouldOverrideUrlLoading shows the bar again for the next navigation.
                h5Progress.setProgress(newProgress);
                if (newProgress == 100) {
                    h5Progress.setVisibility(View.GONE);
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(TAG, "onProgressChanged() progress = 100%");
                    }
                    if (js2AppListener != null) {
                        js2AppListener.pageFinish();
                    }
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onShowCustomView()");
                }
                // The listener gets the full-screen view and the callback it must call to leave
                // full screen. Without a listener, only the default handling runs.
                if (playerListener != null) {
                    playerListener.fullScreenPlay(view, callback);
                }
                super.onShowCustomView(view, callback);
            }

            @Keep
            @RequiresApi(21)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // When the listener is set, its return value is the answer: true means it takes
                // charge of calling filePathCallback. Without a listener, the default chooser
                // handling applies.
                if (showFileChooserListener != null) {
                    String[] acceptTypes = fileChooserParams.getAcceptTypes();
                    boolean isCaptureEnabled = fileChooserParams.isCaptureEnabled();
                    return showFileChooserListener.onShowFileChooserListener(filePathCallback, acceptTypes, isCaptureEnabled);
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            // Has no @Override because the public WebChromeClient API does not declare this
            // method. Nothing in app code calls it, so @Keep stops it from being removed, since
            // only older WebView versions call it.
            @Keep
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.w(TAG, "openFileChooser() acceptType = " + acceptType + " ; capture = " + capture);
                }
                if (showFileChooserListener != null) {
                    showFileChooserListener.onShowFileChooserListenerLow21(uploadMsg, acceptType, capture);
                }
            }
        };
        h5.setWebChromeClient(chromeClient);

        // Page script reaches postMessage through this global name, starting from the next page
        // load.
        h5.addJavascriptInterface(this, "lanronia");
    }

    /**
     * Without this listener, onShowCustomView and onHideCustomView skip it and run only the
     * default handling.
     */
    public void supportFullScreenVideoPlayer(FullScreenVideoPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public boolean isImOpDef() {
        return imOpDef;
    }

    public void setShowFileChooserListener(ShowFileChooserListener showFileChooserListener) {
        this.showFileChooserListener = showFileChooserListener;
    }

    public void setShowMediaListener(ShowMediaListener showMediaListener) {
        this.showMediaListener = showMediaListener;
    }

    /**
     * onShowFileChooserListener serves onShowFileChooser and must return true only if it will call
     * filePathCallback. onShowFileChooserListenerLow21 serves the older openFileChooser path and
     * returns nothing.
     */
    public interface ShowFileChooserListener {
        boolean onShowFileChooserListener(ValueCallback<Uri[]> filePathCallback, String[] acceptTypes, boolean isCaptureEnabled);

        void onShowFileChooserListenerLow21(ValueCallback<Uri> uploadMsg, String acceptType, String capture);
    }

    /**
     * Receives the postMessage names that H5Js does not handle, pageFinish when progress reaches
     * 100, and h5LoadFail for the connection errors listed in onReceivedError.
     */
    public interface Js2AppListener {
        void postMessage(String keyName, String optParamsJson, String callBack);

        void pageFinish();

        void h5LoadFail();
    }

    /**
     * Returning a stream serves it as the response body instead of a network load, and returning
     * null lets the request go to the network. The argument is a path or a full URL, depending on
     * which intercept overload calls it.
     */
    public interface ShowMediaListener {
        InputStream showMedia(String url);
    }

    boolean isFirstPageSuc() {
        return firstPageSuc;
    }

    @MainThread
    public void app2JsNotifyFromApp(String eventName, String data) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "app2JsNotifyFromApp() eventName:" + eventName + " ; dataStr = " + data);
        }
        try {
            String dataStr = String.format("{\"eventName\":\"%1$s\",\"data\":%2$s}", eventName, data);
            String url = "javascript:notifyFromApp(" + dataStr + ")";
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "url = " + url);
            }
            h5.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the LOAD_NO_CACHE set in initWebView with a WebSettings cache-mode constant, and
     * does nothing while h5 is null.
     */
    public void setCacheMode(int cacheMode) {
        if (h5 != null) {
            WebSettings settings = h5.getSettings();
            if (settings != null) {
                settings.setCacheMode(cacheMode);
            }
        }
    }
}
