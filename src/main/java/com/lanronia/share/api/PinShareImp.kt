/*
 * Builds a pin-creation web link from the share's url, image url and content, then opens it,
 * preferring an installed app with the matching package prefix.
 */
package com.lanronia.share.api

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.lanronia.share.R
import com.lanronia.share.setPackageByPrefix
import com.lanronia.share.urlEncode
import com.solritor.base2app.infra.LogInfra
import com.solritor.base2app.util.ToastUtil

class PinShareImp : IShareImp {
    override fun share(context: Context, content: ShareContentV1) {
        // A missing url or image url returns silently, with no toast.
        if (TextUtils.isEmpty(content.url) || TextUtils.isEmpty(content.imgUrl)) {
            return
        }
        try {
            val url: String = content.url!!
            val imgUrl: String = content.imgUrl!!
            // Content is not checked above, so null content throws here and ends in the catch's
            // failure toast. This local shadows the parameter from here on.
            val content: String = content.content!!
            // Each value is URL-encoded so it stays a single query parameter; for example, a url
            // containing a=1&b=2 is sent as a%3D1%26b%3D2.
            val sb = String.format(
                "https://www.pinterest.com/pin/create/button/?url=%s&media=%s&description=%s", urlEncode(url),
                urlEncode(imgUrl), urlEncode(content))
            val intent: Intent =
                Intent(Intent.ACTION_VIEW, Uri.parse(sb))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            setPackageByPrefix(context, intent, "com.pinterest")
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
            LogInfra.Log.e("Share", "PinShare fail:" + e.message)
            ToastUtil.getInstance().toast(R.string.share_fail)
        }
    }
}
