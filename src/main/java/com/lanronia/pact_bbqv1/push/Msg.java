/*
 * Title and content parsed from push JSON. @Keep stops shrinking from stripping the class, and
 * isVaild requires both fields to be non-empty.
 */
package com.lanronia.pact_bbqv1.push;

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

    public boolean isVaild(){
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content);
    }
}
