/*
 * Carries a push message's title and text; isVaild is true only when both are non-null and
 * non-empty.
 */
package com.lanronia.bbqmulti.push;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class Msg {
    public String title;
    public String content;
    public Msg(String title,String content){
        this.title = title;
        this.content = content;
    }

    public boolean isVaild() {
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content);
    }
}
