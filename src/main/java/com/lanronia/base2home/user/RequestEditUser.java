/*
 * Request payload for editing a user. The constructor copies it field by field from a UserInfo,
 * and toUserInfo copies the same ten fields back into a new UserInfo. The device string goes to
 * BaseRequest.
 */
package com.lanronia.base2home.user;

import androidx.annotation.NonNull;

import com.solritor.base2app.network.BaseRequest;

public class RequestEditUser extends BaseRequest {

    public int userId;

    public String avatarUrl;

    public int gender;

    public String nickName;

    public float height;

    public int heightUnit;

    public float weight;

    public int weightUnit;

    public String birthday;

    public int main;

    public RequestEditUser(String device,
                           @NonNull UserInfo userInfo) {
        // userInfo must not be null; every field is read from it, so null fails on the first read
        // after super.
        super(device);
        this.userId = userInfo.userId;
        this.avatarUrl = userInfo.avatarUrl;
        this.gender = userInfo.gender;
        this.nickName = userInfo.nickName;
        this.height = userInfo.height;
        this.heightUnit = userInfo.heightUnit;
        this.weight = userInfo.weight;
        this.weightUnit = userInfo.weightUnit;
        this.birthday = userInfo.birthday;
        this.main = userInfo.main;
    }

    public UserInfo toUserInfo() {
        // A fresh object is returned each call. Any UserInfo field outside these ten keeps
        // whatever the UserInfo constructor gives it.
        UserInfo userInfo = new UserInfo();
        userInfo.userId = this.userId;
        userInfo.avatarUrl = this.avatarUrl;
        userInfo.gender = this.gender;
        userInfo.nickName = this.nickName;
        userInfo.height = this.height;
        userInfo.heightUnit = this.heightUnit;
        userInfo.weight = this.weight;
        userInfo.weightUnit = this.weightUnit;
        userInfo.birthday = this.birthday;
        userInfo.main = this.main;
        return userInfo;
    }
}
