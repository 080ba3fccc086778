/*
 * Sends the share's url as plain text through ACTION_SEND and steers it to an installed app whose
 * package starts with the given prefix.
 */
package com.lanronia.share.api

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.lanronia.share.R
import com.lanronia.share.setPackageByPrefix
import com.solritor.base2app.infra.LogInfra
import com.solritor.base2app.util.ToastUtil

class FbShareImp : IShareImp {
    override fun share(context: Context, content: ShareContentV1) {
        if (TextUtils.isEmpty(content.url)) {
            ToastUtil.getInstance().toast(R.string.share_fail)
            return
        }
        try {
            val shareIntent: Intent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "text/plain"
            // This call comes after the action and type are set, because the package lookup
            // queries activities that match this intent. With no match, any text/plain handler may
            // receive it.
            setPackageByPrefix(context, shareIntent, "com.facebook.katana")
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, content.content)
            shareIntent.putExtra(Intent.EXTRA_TEXT, content.url)
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(shareIntent)
        } catch (e: java.lang.Exception) {
            LogInfra.Log.e("Share", e.message)
            ToastUtil.getInstance().toast(R.string.share_fail)
        }
    }
}
