/*
 * Opens the messaging app with the share's URL prefilled as the message body; shares lacking a
 * title or URL are ignored.
 */
package com.lanronia.share.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanronia.share.R;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ToastUtil;

public class SmsShare implements IShare {

    @Override
    public void share(Context context, ShareContent content) {
        if (TextUtils.isEmpty(content.getTitle()) || TextUtils.isEmpty(content.getUrl())) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The messaging app reads this MIME type and the sms_body extra; if no activity
            // handles them, startActivity throws and the catch shows the failure toast.
            intent.setType("vnd.android-dir/mms-sms");
            intent.putExtra("sms_body", content.getUrl());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogInfra.Log.e("Share", "SmsShare:" + e.getMessage());
            ToastUtil.getInstance().toast(R.string.share_fail);
        }
    }
}
