/*
 * Opens a tweet-compose web link with the share's content as its text and url as its link, aimed
 * at an installed app with the matching package prefix when one exists.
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

class TwShareImp : IShareImp {

    override fun share(context: Context, content: ShareContentV1) {
        // url must be non-empty and content must be present.
        if (TextUtils.isEmpty(content.url) || content.content == null) {
            ToastUtil.getInstance().toast(R.string.share_fail)
            return
        }
        try {
            // Empty content passes the check and gives an empty text parameter; only null is
            // rejected.
            val url: String = content.url!!
            // content is checked above for null.
            val content: String = content.content!!
            // Encoding keeps each value as one query parameter; for example, content a&b is sent
            // as a%26b.
            val sb: String = String.format("https://twitter.com/intent/tweet?text=%s&url=%s",
                urlEncode(content),
                urlEncode(url)
            )
            val intent: Intent =
                Intent(Intent.ACTION_VIEW, Uri.parse(sb))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // With no matching app the intent stays implicit, so a browser or another VIEW handler
            // opens the link.
            setPackageByPrefix(context, intent, "com.twitter.android")
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
            LogInfra.Log.e("Share", "TWShare fail:" + e.message)
            ToastUtil.getInstance().toast(R.string.share_fail)
        }
    }
}
