/*
 * Retrofit calls for the user's own profile. One GET reads it, and three PUTs each send one
 * changed field as the request body. Each call has a response type of its own.
 */
package com.lanronia.base2home.community.user;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;

/**
 * The user's own profile: read it, and change the nickname, birthday and avatar.
 */
interface IUserNet {
    @GET("app/v1/user-profile")
    Call<UserInfoResponse> getUserInfo();

    @PUT("app/v1/user-profile/nick-names")
    Call<UserNickNameResponse> changeUserNickName(@Body UserNickNameRequest request);

    @PUT("app/v1/user-profile/birthdays")
    Call<UserBirthDayResponse> changeUserBirthDay(@Body UserBirthDayRequest request);

    @PUT("app/v1/user-profile/avatars")
    Call<UserHeaderUrlResponse> changeUserUrl(@Body UserHeaderUrlRequest request);
}
