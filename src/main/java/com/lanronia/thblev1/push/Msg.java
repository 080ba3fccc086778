/*
 * Title and content of a warning notification, carried as JSON in PushData. isVaild requires both
 * to be non-empty.
 */
package com.lanronia.thblev1.push;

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
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content);
    }
}
