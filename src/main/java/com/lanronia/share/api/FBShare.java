/*
 * Builds an ACTION_SEND text intent with the title as subject and the URL as text. It passes the
 * intent to PinShare.setPackageByPrefix with the Facebook package prefix, then starts it in a new
 * task.
 */
package com.lanronia.share.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanronia.share.R;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ToastUtil;

/**
 * Sends the URL as plain text, to the Facebook app when one is installed.
 */
public class FBShare implements IShare {

    @Override
    public void share(Context context, ShareContent content) {
        // Returns silently unless the URL is non-empty.
        if (TextUtils.isEmpty(content.getUrl())) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            PinShare.setPackageByPrefix(context, intent, "com.facebook.katana");
            intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
            intent.putExtra(Intent.EXTRA_TEXT, content.getUrl());
            // NEW_TASK lets startActivity work when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogInfra.Log.e("Share", "FBShare fail:" + e.getMessage());
            ToastUtil.getInstance().toast(R.string.share_fail);
        }
    }
}
