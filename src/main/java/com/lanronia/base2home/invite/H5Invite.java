/*
 * Holds invitation data: a URL, a SkipWay, content, a title and two further texts. Only content
 * and title are public; the package reads the rest directly and through the two checks below.
 */
package com.lanronia.base2home.invite;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class H5Invite {
    String h5Url;
    private  SkipWay skipWay;
    public String content;
    public String title;
    String definiteText;
    String cancelText;

    /**
     * The constant is the receiver, so a null skipWay yields false instead of throwing.
     */
    boolean isJumpH5(){
        return SkipWay.webview.equals(skipWay);
    }
    /**
     * Returns true when any of h5Url, skipWay, content, definiteText or cancelText is null or
     * empty; title is not checked.
     */
    boolean  isVaild(){
        return TextUtils.isEmpty(h5Url)  || skipWay == null || TextUtils.isEmpty(content)
                || TextUtils.isEmpty(definiteText) || TextUtils.isEmpty(cancelText);
    }
   public enum SkipWay{
         Browser,
         webview
    }

    @Override
    @NonNull
    public String toString() {
        return "H5Invite{" +
                "h5Url='" + h5Url + '\'' +
                ", skipWay=" + skipWay +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", definiteText='" + definiteText + '\'' +
                ", cancelText='" + cancelText + '\'' +
                '}';
    }
}
