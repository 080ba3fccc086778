/*
 * Retrofit service for the account endpoints: login, registration, verification codes, logout,
 * push token and client settings, IoT data, token refresh, account cancellation, and password and
 * email changes. Each method returns a Retrofit Call typed with its matching Response class.
 * Nothing is sent until the caller executes or enqueues that Call. POST and PUT methods send their
 * Request object as the body. The GET methods take no body: cancelVerification and checkEmail pass
 * the email as a query parameter, and autoRefreshToken takes no arguments at all.
 */
package com.lanronia.base2home.account.net;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Paths are relative, so they resolve against the base URL of the Retrofit instance that creates
 * this interface, and the account/rest, app/v1 and app/v2 paths all share that one base.
 */
public interface IAccountNet {
    /**
     * 登录
     */
    @POST("account/rest/account/v1/login")
    Call<LoginResponse> login(@Body LoginRequest loginRequest);

    /**
     * 注册
     */
    @POST("account/rest/account/v1/registry")
    Call<RegisterResponse> register(@Body RegisterRequest registerRequest);


    /**
     * 获取验证码
     */
    @POST("account/rest/account/v1/verification")
    Call<VerificationResponse> verification(@Body VerificationRequest verificationRequest);

    /**
     * 登出
     */
    @POST("account/rest/account/v1/logout")
    Call<LogOutResponse> logOut(@Body LogOutRequest logoutRequest);


    /**
     * push token 接口
     */
    @POST("account/rest/account/v1/client/setPushToken")
    Call<SetPushTokenResponse> setPushToken(@Body SetPushTokenRequest setPushTokenRequest);

    /**
     * client接口
     */
    @POST("account/rest/account/v1/client/settings")
    Call<SetClientResponse> setClient(@Body SetClientRequest setClientRequest);

    /**
     * iot接口
     */
    @POST("account/rest/account/v1/iot")
    Call<IotResponse> readIot(@Body IotRequest iotRequest);

    /**
     * 自动刷新token
     */
    @GET("account/rest/v1/first/refresh-tokens")
    Call<AutoRefreshTokenResponse> autoRefreshToken();

    /**
     * 刷新token
     */
    @POST("account/rest/v1/refresh-tokens")
    Call<RefreshTokenResponse> refreshToken(@Body RefreshTokenRequest request);

    /**
     * Account cancellation interface
     *
     * @return get CancelVerification Code
     */
    @GET("app/v1/account/cancellation/verify-codes")
    Call<CancelVerificationResponse> cancelVerification(@Query("email") String email);


    /**
     * Account cancellation interface
     *
     * @return check CancelVerification Code
     */
    @POST("app/v1/account/cancellation/verification-codes")
    Call<CheckCancelCodeResponse> checkCancelCode(@Body CheckCancelCodeRequest request);

    /**
     * Account cancellation interface
     */
    @POST("app/v1/account/cancellation")
    Call<CancelAccountResponse> cancelAccount(@Body CancelAccountRequest request);


    /**
     * 校验验证码
     */
    @POST("app/v1/verification")
    Call<CheckCodeResponse> checkCode(@Body CheckCodeRequest verificationRequest);

    /**
     * The Java compiler chooses between the two checkCode overloads by the argument's static type,
     * and both post to the same path and return CheckCodeResponse.
     */
    @POST("app/v1/verification")
    Call<CheckCodeResponse> checkCode(@Body CheckCodeV1Request verificationRequest);

    /**
     * 忘记密码时重置密码
     */
    @PUT("app/v2/accounts/passwords")
    Call<PasswordForgetResponse> passwordForget(@Body PasswordForgetRequest passwordForgetRequest);

    /**
     * 修改密码
     */
    @PUT("app/v2/passwords")
    Call<PasswordEditResponse> passwordEdit(@Body PasswordEditRequest passwordEditRequest);

    /**
     * 检测原始密码接口
     */
    @POST("app/v2/original-passwords")
    Call<CheckOldPswResponse> checkOldPassword(@Body CheckOldPswRequest checkOldPsw);

    /**
     * 检测用户输入的密码
     */
    @POST("app/v2/passwords/checking")
    Call<CheckPasswordResponse> checkPassword(@Body CheckPasswordRequest checkPasswordRequest);

    /**
     * 检测邮箱
     */
    @GET("app/v2/email/checking")
    Call<CheckEmailResponse> checkEmail(@Query("email") String email);

    /**
     * 用新旧邮箱验证码修改邮箱
     */
    @PUT("app/v1/user-profile/emails")
    Call<CheckNewCodeResponse> checkNewCode(@Body CheckNewCodeRequest checkNewCodeRequest);

}
