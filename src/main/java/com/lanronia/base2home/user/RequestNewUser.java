/*
 * Carries a user's profile as the body of a request built on BaseRequest, and can rebuild a
 * UserInfo from those fields once an id is known.
 */
package com.lanronia.base2home.user;

import com.solritor.base2app.network.BaseRequest;

public class RequestNewUser extends BaseRequest {
    public String avatarUrl;
    public int gender;
    public String nickName;
    public float height;
    public float weight;
    public int weightUnit;
    public int heightUnit;
    public String birthday;
    public int main;

    /**
     * Copies nine profile fields from userInfo; its userId is not copied, since toUserInfo takes
     * the id as an argument instead.
     */
    public RequestNewUser(String api, UserInfo userInfo) {
        super(api);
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

    /**
     * Builds a fresh UserInfo from the request's fields plus the given id, so a caller holding the
     * new id can keep the profile locally.
     */
    public UserInfo toUserInfo(int userId) {
        UserInfo userInfo = new UserInfo();
        userInfo.userId = userId;
        userInfo.avatarUrl = avatarUrl;
        userInfo.gender = gender;
        userInfo.nickName = nickName;
        userInfo.height = height;
        userInfo.heightUnit = heightUnit;
        userInfo.weight = weight;
        userInfo.weightUnit = weightUnit;
        userInfo.main = main;
        userInfo.birthday = birthday;
        return userInfo;
    }
}
