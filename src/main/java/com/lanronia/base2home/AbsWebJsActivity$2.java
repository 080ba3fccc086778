package com.lanronia.base2home;

import android.os.Build;
import androidx.annotation.RequiresApi;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solritor.base2app.infra.LogInfra;

@SuppressWarnings("Convert2Lambda")
class AbsWebJsActivity$2 extends WebViewClient {
    AbsWebJsActivity activity;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        activity.pb_progress.setVisibility(View.VISIBLE);
        view.loadUrl(String.valueOf(request.getUrl()));
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        LogInfra.Log.i("AbsWebJsActivity", "onReceivedError()");
        if (request.isForMainFrame()) {
            activity.showNetFail();
        }
    }
}
