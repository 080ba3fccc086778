/*
 * Opens an email composer with the share's title as subject and its URL as body text; a share
 * missing its URL, title or content is dropped silently.
 */
package com.lanronia.share.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lanronia.share.R;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ToastUtil;

public class EmailShare implements IShare {

    @Override
    public void share(Context context, ShareContent content) {
        // All three fields are checked here, but only the title and URL go into the email.
        if (TextUtils.isEmpty(content.getUrl()) || TextUtils.isEmpty(content.getTitle())
                || TextUtils.isEmpty(content.getContent())) {
            return;
        }
        try {
            // ACTION_SENDTO with a bare mailto: URI limits the match to apps that handle email.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
            intent.putExtra(Intent.EXTRA_TEXT, content.getUrl());
            // NEW_TASK lets the activity start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogInfra.Log.e("Share", "EmailShare fail:" + e.getMessage());
            ToastUtil.getInstance().toast(R.string.share_fail);
        }
    }
}
