/*
 * Shares a video file from external storage through a chooser, pointed at an installed app with
 * the given package prefix. The url, title and content of the share are not used.
 */
package com.lanronia.share.api

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import com.lanronia.share.setPackageByPrefix
import com.solritor.base2app.infra.LogInfra
import java.io.File

class InsShareImp : IShareImp {
    /**
     * Authority passed to FileProvider; it must match a provider declared for this app, or
     * getUriForFile throws.
     */
    private val fileProviderName = "com.lanronia.home.fileprovider"
    override fun share(context: Context, content: ShareContentV1) {

        val filePath = Environment.getExternalStorageDirectory().toString() + "/video.mp4"
        LogInfra.Log.e("InsShare", "mediaPath:$filePath")
        val share = Intent(Intent.ACTION_SEND)
        share.type = "video/*"
        val media = File(filePath)
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                context,
                fileProviderName,
                media
            )
        } else {
            Uri.fromFile(media)
        }
        setPackageByPrefix(context, share, "com.instagram.android")
        share.putExtra(Intent.EXTRA_STREAM, uri)
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The target intent is wrapped in a chooser. No exception is caught here, so any failure
        // reaches the caller.
        context.startActivity(Intent.createChooser(share, "Share to"))
    }
}
