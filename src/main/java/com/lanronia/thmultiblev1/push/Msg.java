/*
 * Holds a push notification's title and content, decoded from JSON; isVaild is true only when both
 * are non-empty.
 */
package com.lanronia.thmultiblev1.push;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class Msg {
    public String title;
    public String content;

    public Msg(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public boolean isVaild() {
        if (TextUtils.isEmpty(title)) return false;
        if (TextUtils.isEmpty(content)) return false;
        return true;
    }
}
