/*
 * Serializable user profile that picks a skin-dependent tag image and copies its identity into an
 * AtUser for a given comment.
 */
package com.lanronia.base2light.ac.club;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.ui.skin.SkinManager;

import java.io.Serializable;

@Keep
public class User implements Serializable {
    public String identity;
    public int identityType;
    public String nickName;
    public String headerUrl;
    public String avatarUrl;
    public String[] avatarTagUrl;

    /**
     * A null or empty array gives "". Outside night mode a second entry wins: {a, b} returns b by
     * day and a by night, while {a} always returns a.
     */
    public String getAvatarUrl() {
        if (null == avatarTagUrl || avatarTagUrl.length == 0)
            return "";
        if (!SkinManager.instance.isNightMode() && avatarTagUrl.length > 1)
            return avatarTagUrl[1];
        return avatarTagUrl[0];
    }

    /**
     * Never returns null.
     */
    public String getRealAvatarUrl() {
        return TextUtils.isEmpty(avatarUrl) ? "" : avatarUrl;
    }

    public AtUser toAtUser(int commentId) {
        AtUser user = new AtUser();
        user.identityType = this.identityType;
        user.identity = this.identity;
        user.nickName = this.nickName;
        user.commentId = commentId;
        return user;
    }

    public User(String identity, int identityType) {
        this.identity = identity;
        this.identityType = identityType;
    }

    public User() {
    }

}
