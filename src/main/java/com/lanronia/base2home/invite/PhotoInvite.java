/*
 * Photo invite read from a response's detail JSON. It holds the image to show, the link opened on
 * tap, how to open that link, and which PhotoType preset to use.
 */
package com.lanronia.base2home.invite;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class PhotoInvite {
    public String imgUrl;
    public String url;
    public String title;
    private SkipWay skipWay;
    private int type;

    /**
     * type is 1-based, so 1 gives Type_One and 3 gives Type_Three. A type outside that range
     * throws, which is why callers check isVaild first.
     */
    public PhotoDialog.PhotoType getType() {
        return PhotoDialog.PhotoType.values()[type - 1];
    }

    /**
     * True only for webview. Browser or a null skipWay gives false, which means the external
     * browser.
     */
    boolean isJumpH5() {
        return SkipWay.webview.equals(skipWay);
    }

    /**
     * True when imgUrl, url or skipWay is missing, or type lies outside 1 to the number of
     * presets. Callers drop the invite in that case.
     */
    boolean isVaild() {
        return TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(url) || skipWay == null || type <= 0
                || type > PhotoDialog.PhotoType.values().length;
    }

    @NonNull
    @Override
    public String toString() {
        return "PhotoInvite{" +
                "imgUrl='" + imgUrl + '\'' +
                ", skipWay=" + skipWay +
                ", url='" + url + '\'' +
                ", type=" + type +
                ", title='" + title + '\'' +
                '}';
    }

    public enum SkipWay {
        Browser,
        webview;
    }
}
