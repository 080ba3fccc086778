/*
 * Declares the account operations the app's screens call: sign-up, login, password recovery and
 * change, verification codes, token refresh, logout and account cancellation.
 */
package com.lanronia.base2home.account;

/**
 * Every method returns void, so results reach callers by some channel other than a return value.
 */
public interface IAccount {
    /**
     * 验证email
     */
    void checkEmail(String email);

    /**
     * 申请验证码
     */
    void applyVerifyCode(String email, int type);

    /**
     * 注册
     */
    void registerAccount(String email, String password);

    /**
     * 校验验证码
     */
    void checkCode(String email, String verifyCode, int type);

    /**
     * 忘记密码
     */
    void forgetPassword(String email, String verifyCode, String password);

    /**
     * 登录
     */
    void login(String email, String password);

    /**
     * 刷新token
     */
    void freshToken();

    void applyCancelVerifyCode(String email);

    void checkCancelCode(String email, String code);

    void checkPassword(String password);

    void cancelAccount(String authToken, String password);

    void logout();

    void checkOldPassword(String oldPassword);

    void checkNewCode(String email, String verifyCode,String oldPassword,String newPassword);

    void changePassword(String password);

    /**
     * Overload of checkCode that takes no type argument.
     */
    void checkCode(String email, String verifyCode);
}
