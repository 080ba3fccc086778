/*
 * Opens an email composer through a mailto: SENDTO intent, with the share's content as subject and
 * its url as body.
 */
package com.lanronia.share.api

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.lanronia.share.R
import com.solritor.base2app.infra.LogInfra
import com.solritor.base2app.util.ToastUtil

class EmailShareImp : IShareImp {
    override fun share(context: Context, content: ShareContentV1) {
        // Both url and title must be non-empty; otherwise only the failure toast appears. Content
        // may be null and then gives an empty subject.
        if (TextUtils.isEmpty(content.url) || TextUtils.isEmpty(content.title)) {
            ToastUtil.getInstance().toast(R.string.share_fail)
            return
        }
        try {
            val emailIntent: Intent = Intent(Intent.ACTION_SENDTO)
            emailIntent.data = Uri.parse("mailto:")
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, content.content)
            emailIntent.putExtra(Intent.EXTRA_TEXT, content.url)
            // NEW_TASK lets the composer start even when context is not an Activity.
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(emailIntent)
        } catch (e: Exception) {
            LogInfra.Log.e("Share", "SmsShare:" + e.message)
            ToastUtil.getInstance().toast(R.string.share_fail)
        }
    }
}
