/*
 * Helpers for the share implementations: one pins an intent to an installed app by package prefix,
 * and one URL-encodes query values.
 */
@file:JvmName("ShareUtilsKt")

package com.lanronia.share

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.util.Log
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale

fun setPackageByPrefix(context: Context, intent: Intent, prefix: String) {
    val pm: PackageManager = context.getPackageManager()
    val resolvesList: List<ResolveInfo> = pm.queryIntentActivities(intent, 0)
    for (i in resolvesList.indices) {
        val info: ResolveInfo = resolvesList.get(i)
        // The package name is lowercased before the check, so the prefix must be lowercase. The
        // first matching activity wins; with no match the intent stays implicit.
        if (info.activityInfo.packageName.lowercase(Locale.getDefault())
                .startsWith(prefix)
        ) {
            intent.setPackage(info.activityInfo.packageName)
            break
        }
    }
}

fun urlEncode(s: String): String {
    return try {
        URLEncoder.encode(s, "UTF-8")
    } catch (e: UnsupportedEncodingException) {
        Log.e("Share", "UTF-8 should always be supported")
        ""
    }
}
