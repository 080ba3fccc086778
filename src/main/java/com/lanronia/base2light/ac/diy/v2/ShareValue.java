/*
 * Share record for an item plus the sharer's profile; copy() duplicates it, and the avatar and
 * nickname getters return an empty string when no profile is attached.
 */
package com.lanronia.base2light.ac.diy.v2;

import androidx.annotation.Keep;

@Keep
public class ShareValue {
    /**
     * Field values are assigned directly; only userInfo gets its own copy through User.copy, and
     * it stays null when the source has none.
     */
    public ShareValue copy(){
        ShareValue shareValue = new ShareValue();
        shareValue.sku = this.sku;
        shareValue.goodsType = this.goodsType;
        shareValue.shareTime = this.shareTime;
        shareValue.shareDes = this.shareDes;
        shareValue.videoId = this.videoId;
        User userInfo = null;
        if (this.userInfo != null){
            userInfo = this.userInfo.copy();
        }
        shareValue.userInfo = userInfo;
        return shareValue;
    }
    public String sku;
    public int goodsType;
    public long shareTime;
    public String shareDes;

    /**
     * Returns "" only when userInfo is null; a profile whose avatarUrl is null still returns null.
     */
    public String getAvatarUrl(){
        if (userInfo != null){
            return userInfo.avatarUrl;
        }
        return "";
    }

    public String getNickName(){
        if (userInfo != null){
            return userInfo.nickName;
        }
        return "";
    }

    public int videoId;
    public User userInfo;

    @Keep
    public static class User{
        /**
         * The avatarTagUrl array is assigned, not cloned, so both Users point to the same array.
         */
        public User copy(){
            User userInfo = new User();
            userInfo.nickName = this.nickName;
            userInfo.avatarUrl = this.avatarUrl;
            userInfo.avatarTagUrl = this.avatarTagUrl;
            userInfo.identity = this.identity;
            userInfo.identityType = this.identityType;
            return userInfo;
        }
        public String nickName;
        public String avatarUrl;
        public String[] avatarTagUrl;
        public String identity;
        public int identityType;
    }
}
