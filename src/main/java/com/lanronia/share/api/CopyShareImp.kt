/*
 * Copies a share's url to the system clipboard as plain text and reports the outcome with a toast.
 */
package com.lanronia.share.api

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import com.lanronia.share.R
import com.solritor.base2app.infra.LogInfra
import com.solritor.base2app.util.ToastUtil

class CopyShareImp : IShareImp {
    override fun share(context: Context, content: ShareContentV1) {
        // A null or empty url shows the failure toast and copies nothing; title, content and
        // imgUrl are never read.
        if (TextUtils.isEmpty(content.url)) {
            ToastUtil.getInstance().toast(R.string.share_copy_fail)
            return
        }
        try {
            val clipboardManager: ClipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            clipboardManager.setPrimaryClip(ClipData.newPlainText("text", content.url))
            ToastUtil.getInstance().toast(R.string.share_copy_success)
        } catch (e: Exception) {
            LogInfra.Log.e("Share", "SmsShare:" + e.message)
            ToastUtil.getInstance().toast(R.string.share_copy_fail)
        }
    }
}
