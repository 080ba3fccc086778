/*
 * Text notice read from detail JSON, with a title and body shown in a dialog.
 */
package com.lanronia.base2home.invite;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class PostInvite {
    private String title;
    private String content;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True when title or content is empty. showPostDialog then shows nothing.
     */
    boolean isVaild() {
        return TextUtils.isEmpty(title) || TextUtils.isEmpty(content);
    }

    @NonNull
    @Override
    public String toString() {
        return "PostInvite{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
