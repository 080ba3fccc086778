/*
 * Opens the Twitter Kit tweet composer with the share's title as text and its URL attached, and
 * ignores shares that lack either.
 */
package com.lanronia.share.api;

import android.content.Context;
import android.text.TextUtils;

import com.lanronia.share.R;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ToastUtil;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.URL;

public class TWShare implements IShare {

    @Override
    public void share(Context context, ShareContent content) {
        if (TextUtils.isEmpty(content.getTitle()) || TextUtils.isEmpty(content.getUrl())) {
            return;
        }
        try {
            // The builder takes the application context from BaseApplication, so the context
            // passed in is not used here.
            TweetComposer.Builder builder = new TweetComposer.Builder(BaseApplication.getContext())
                    .text(content.getTitle())
                    .url(new URL(content.getUrl()));
            builder.show();
        } catch (Exception e) {
            LogInfra.Log.e("Share", "TWShare fail:" + e.getMessage());
            ToastUtil.getInstance().toast(R.string.share_fail);
        }
    }
    
}
