package com.lanronia.base2home;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

@SuppressWarnings("Convert2Lambda")
class AbsWebJsActivity$3 extends WebChromeClient {
    AbsWebJsActivity activity;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.pb_progress.setProgress(newProgress);
        if (newProgress == 100) {
            activity.pb_progress.setVisibility(View.GONE);
        }
    }
}
