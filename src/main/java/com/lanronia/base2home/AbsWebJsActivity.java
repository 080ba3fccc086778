/*
 * Hosts a web page in a WebView and runs a small JavaScript bridge for subclasses, which supply
 * the layout setup through initViews and the address through getUrl. Page script calls postMessage
 * with a key, a JSON string and a callback name. The key "getUserInfo" is answered here; any other
 * key goes to onJsMessage. Answers return through sendCallBack, which calls the page's onCallBack
 * function on the UI thread. PageClient and ProgressClient each hold an activity reference and
 * drive the progress bar and the network-failure panel, which the refresh button hides again when
 * the network is back.
 */
package com.lanronia.base2home;

import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.ui.AbsActivity;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.DeviceUtil;
import com.solritor.base2app.util.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsWebJsActivity extends AbsActivity {
    /**
     * These four views are assigned by AbsWebJsActivity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R2.id.wv_client)
    WebView wv_client;
    @BindView(R2.id.aul_label)
    TextView aul_label;
    @BindView(R2.id.pb_progress)
    ProgressBar pb_progress;
    @BindView(R2.id.net_fail_container)
    View netFailContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs only after super.onCreate has returned, so subclasses can rely on
        // whatever the parent activity sets up there.
        initViews();
    }

    protected abstract void initViews();

    private void reloadPage() {
        // The failure panel is hidden before anything else, so it is cleared even when getUrl
        // returns null or an empty string and nothing is loaded.
        netFailContainer.setVisibility(View.GONE);
        String url = getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        wv_client.loadUrl(url);
    }

    /**
     * Called by PageClient when the main page fails to load; final, so subclasses cannot change
     * how the failure is shown.
     */
    final void showNetFail() {
        netFailContainer.setVisibility(View.VISIBLE);
    }

    @OnClick(R2.id.fail_refresh)
    public void onClickRefresh(View view) {
        // Returns early when isTooQuickClick reports this view id as tapped too soon after the
        // last tap.
        if (isTooQuickClick(view.getId())) return;
        // When offline, the page is not reloaded: only a toast is shown and the failure panel
        // stays visible.
        if (NetUtil.isNetworkAvailable(this)) {
            reloadPage();
        } else {
            toast(R.string.net_fail_hint);
        }
    }

    @OnClick(R2.id.aul_back)
    public void onClick(View view) {
        finish();
    }

    protected abstract String getUrl();

    @Override
    protected void onDestroy() {
        // The null check covers the case where unbind has already set wv_client to null.
        if (wv_client != null) {
            wv_client.destroy();
        }
        super.onDestroy();
    }


    /**
     * Runs on a WebView background thread, not the UI thread, when page script calls it. A
     * JSONException from either branch is only printed, so the page then gets no onCallBack for
     * that request.
     */
    @SuppressWarnings({"unused"})
    @JavascriptInterface
    public void postMessage(String key, String jsonStr, String callback) {
        LogInfra.Log.w(TAG, "postMessage() keyName = " + key + " ; optParamsJson = " + jsonStr + " ; callBack = " + callback);
        try {
            if ("getUserInfo".equals(key)) {
                callbackUserInfo(callback);
            } else {
                onJsMessage(key, jsonStr, callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook for subclasses; the default ignores every key other than "getUserInfo".
     */
    protected void onJsMessage(String key, String jsonStr, String callback) throws JSONException {

    }

    /**
     * Replies with {"client": device UUID, "accountId": stored account id, "language": local
     * language} under the caller's callback name.
     */
    private void callbackUserInfo(String callback) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("client", DeviceUtil.getDeviceUuid(this));
        jsonObject.put("accountId", AccountConfig.read().getAccountId());
        jsonObject.put("language", AppUtil.getLocalLanguage());
        sendCallBack(callback, jsonObject);
    }

    /**
     * Wraps the reply as {"callBack": callBack, "result": result}. For example, callBack "cb1"
     * with result {"a":1} loads javascript:onCallBack({"callBack":"cb1","result":{"a":1}}).
     * Nothing is sent once the activity is destroyed.
     */
    protected void sendCallBack(String callBack, JSONObject result) {
        LogInfra.Log.i(TAG, "callBack: " + callBack + ", result = " + result);
        if (isDestroyed()) return;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("callBack", callBack);
            jsonObject.put("result", result);
            // The JSON is turned into a string here, so the runnable only needs to build the URL.
            String json = jsonObject.toString();
            // WebView calls must run on the UI thread, and this method is reached from postMessage
            // on a background thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String url = "javascript:onCallBack(" + json + ")";
                    LogInfra.Log.i(TAG, "callback load: " + url);
                    wv_client.loadUrl(url);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning true consumes every long press, so the view's default long-press handling never
     * runs.
     */
    static class LongClickBlocker implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    }

    /**
     * The activity field must be set before the WebView uses this client; otherwise the callbacks
     * throw NullPointerException.
     */
    @SuppressWarnings("Convert2Lambda")
    static class PageClient extends WebViewClient {
        AbsWebJsActivity activity;
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Shows the progress bar again for each navigation; ProgressClient hides it when
            // loading reaches 100.
            activity.pb_progress.setVisibility(View.VISIBLE);
            view.loadUrl(String.valueOf(request.getUrl()));
            // Returning true means the WebView does not handle the request on its own; it is
            // loaded in this same WebView by the line above instead.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogInfra.Log.i("AbsWebJsActivity", "onReceivedError()");
            // Only main-frame failures show the panel; a failed image or script inside the page is
            // only logged.
            if (request.isForMainFrame()) {
                activity.showNetFail();
            }
        }
    }

    @SuppressWarnings("Convert2Lambda")
    static class ProgressClient extends WebChromeClient {
        AbsWebJsActivity activity;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100; the bar is hidden only at exactly 100.
            activity.pb_progress.setProgress(newProgress);
            if (newProgress == 100) {
                activity.pb_progress.setVisibility(View.GONE);
            }
        }
    }
}
