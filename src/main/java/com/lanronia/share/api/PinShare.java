/*
 * Opens Pinterest's create-pin web address with the share's URL, image URL and title as encoded
 * query parameters. share builds the address with encodeUrl, then setPackageByPrefix narrows the
 * view intent to an installed Pinterest app before it is started. When no such app resolves it,
 * the intent stays open to any handler, such as a browser. Failures are logged and reported with a
 * toast.
 */
package com.lanronia.share.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lanronia.share.R;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class PinShare implements IShare{


    @Override
    public void share(Context context, ShareContent content) {
        // The image URL is required because it becomes the pin's media parameter.
        if (TextUtils.isEmpty(content.getUrl()) || TextUtils.isEmpty(content.getTitle())
                || TextUtils.isEmpty(content.getImageUrl())) {
            return;
        }
        try {
            String pinShareUrl = content.getUrl();
            String pinMediaUrl = content.getImageUrl();
            String pinDescription = content.getTitle();
            String pinterestUrl = String.format("https://www.pinterest.com/pin/create/button/?url=%s&media=%s&description=%s",encodeUrl(pinShareUrl), encodeUrl(pinMediaUrl), encodeUrl(pinDescription));
            Intent pinterestIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pinterestUrl));
            pinterestIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            setPackageByPrefix(context, pinterestIntent, "com.pinterest");
            context.startActivity(pinterestIntent);
        } catch (Exception e) {
            LogInfra.Log.e("Share", "PinShare fail:" + e.getMessage());
            ToastUtil.getInstance().toast(R.string.share_fail);
        }
    }

    /**
     * Queries the activities that can handle the intent and pins the intent to the first one whose
     * lowercased package name starts with the prefix; if none match, the intent is left unchanged.
     * The prefix itself is not lowercased, so it must be given in lower case.
     */
    public static void setPackageByPrefix(Context context, Intent intent,
                                          String packageNamePrefix) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfoList =
                pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resInfoList) {
            if (resolveInfo.activityInfo.packageName.toLowerCase()
                    .startsWith(packageNamePrefix)) {
                intent.setPackage(resolveInfo.activityInfo.packageName);
                return;
            }
        }
    }

    /**
     * Form-encodes with UTF-8, so "a b&c" becomes "a+b%26c"; returns an empty string if the
     * encoding is refused.
     */
    public static String encodeUrl(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // This should never happen, UTF-8 is always supported.
            Log.wtf("", "UTF-8 should always be supported", e);
            return "";
        }
    }
}
