/*
 * Opens the SMS composer with no recipient and the share's url as the message text.
 */
package com.lanronia.share.api

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.lanronia.share.R
import com.solritor.base2app.infra.LogInfra
import com.solritor.base2app.util.ToastUtil

class SmsShareImp : IShareImp {

    override fun share(context: Context, content: ShareContentV1) {
        // Only the url is used. When it is empty, the failure toast is shown instead of the
        // composer.
        if (TextUtils.isEmpty(content.url)) {
            ToastUtil.getInstance().toast(R.string.share_fail)
            return
        }
        try {
            val smsIntent: Intent = Intent(Intent.ACTION_SENDTO)
            // 短信接收者
            smsIntent.data = Uri.parse("smsto:" + "")
            // 短信内容
            smsIntent.putExtra("sms_body", content.url)
            smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(smsIntent)
        } catch (e: Exception) {
            LogInfra.Log.e("Share", "SmsShare:" + e.message)
            ToastUtil.getInstance().toast(R.string.share_fail)
        }
    }

}
