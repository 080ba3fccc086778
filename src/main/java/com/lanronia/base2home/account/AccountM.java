/*
 * Runs every account call through one shared manager. Each public method builds a request carrying
 * a fresh transaction from the inherited transactions helper, sends it through the IAccountNet
 * service taken from Cache, and enqueues it with a Network.IHCallBack. Responses come back as
 * EventBus events to the @Subscribe handlers. These handlers drop any response whose transaction
 * isn't this manager's, update stored login state where needed, and repost the outcome as an
 * AccountEvent with success true. Failures reach baseError, which picks the AccountEvent by
 * request type and posts it with success false. Login, logout and the token refresh handlers share
 * the account token, the Authorization header and the refresh-token record.
 */
package com.lanronia.base2home.account;

import android.text.TextUtils;

import com.lanronia.base2home.R;
import com.lanronia.base2home.account.config.ClientConfig;
import com.lanronia.base2home.account.config.LanguageConfig;
import com.lanronia.base2home.account.config.PushTokenConfig;
import com.lanronia.base2home.account.config.RefreshTokenConfig;
import com.lanronia.base2home.account.model.ClientModel;
import com.lanronia.base2home.account.net.AutoRefreshTokenResponse;
import com.lanronia.base2home.account.net.AutoRefreshTokenResquest;
import com.lanronia.base2home.account.net.CancelAccountRequest;
import com.lanronia.base2home.account.net.CancelVerificationRequest;
import com.lanronia.base2home.account.net.CheckCancelCodeRequest;
import com.lanronia.base2home.account.net.CheckCodeRequest;
import com.lanronia.base2home.account.net.CheckCodeResponse;
import com.lanronia.base2home.account.net.CheckCodeV1Request;
import com.lanronia.base2home.account.net.CheckEmailRequest;
import com.lanronia.base2home.account.net.CheckEmailResponse;
import com.lanronia.base2home.account.net.CheckNewCodeRequest;
import com.lanronia.base2home.account.net.CheckNewCodeResponse;
import com.lanronia.base2home.account.net.CheckOldPswRequest;
import com.lanronia.base2home.account.net.CheckOldPswResponse;
import com.lanronia.base2home.account.net.CheckPasswordRequest;
import com.lanronia.base2home.account.net.CheckPasswordResponse;
import com.lanronia.base2home.account.net.IAccountNet;
import com.lanronia.base2home.account.net.LogOutRequest;
import com.lanronia.base2home.account.net.LogOutResponse;
import com.lanronia.base2home.account.net.LoginRequest;
import com.lanronia.base2home.account.net.LoginResponse;
import com.lanronia.base2home.account.net.PasswordEditRequest;
import com.lanronia.base2home.account.net.PasswordEditResponse;
import com.lanronia.base2home.account.net.PasswordForgetRequest;
import com.lanronia.base2home.account.net.PasswordForgetResponse;
import com.lanronia.base2home.account.net.RefreshTokenRequest;
import com.lanronia.base2home.account.net.RefreshTokenResponse;
import com.lanronia.base2home.account.net.RegisterRequest;
import com.lanronia.base2home.account.net.RegisterResponse;
import com.lanronia.base2home.account.net.VerificationRequest;
import com.lanronia.base2home.account.net.VerificationResponse;
import com.lanronia.base2home.community.user.UserInfoM;
import com.lanronia.base2home.config.MainDeviceOrderConfig;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.cookie.Header;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance is exposed through the public static field; the private constructor blocks any
 * other.
 */
public class AccountM extends BaseNetManager implements IAccount {
    public static AccountM instance = Builder.instance;

    private AccountM() {

    }

    /**
     * AccountM's static initializer reads Builder.instance, so the single object is built as soon
     * as AccountM is loaded, under the JVM's class-initialization locking.
     */
    private static class Builder {
        private static AccountM instance = new AccountM();
    }

    /**
     * 注册
     *
     * @param account
     * @param password
     */
    @Override
    public void registerAccount(String account, String password) {
        // The transaction id is what the handlers' isMyTransaction check matches later. req goes
        // to the callback, and the handlers read it back from the response.
        RegisterRequest req = new RegisterRequest(transactions.createTransaction(), account, password);
        Cache.get(IAccountNet.class).register(req).enqueue(new Network.IHCallBack<>(req));
    }

    /**
     * 登录
     *
     * @param account
     * @param password
     */
    @Override
    public void login(String account, String password) {
        // On success, onLoginResponse reads the email back from this request; on failure,
        // baseError posts LoginResultEvent with false.
        LoginRequest req = new LoginRequest(transactions.createTransaction(), account, password);
        Cache.get(IAccountNet.class).login(req).enqueue(new Network.IHCallBack<>(req));
    }

    /**
     * 登出
     */
    @Override
    public void logout() {
        // On success, onLogOutResponse clears the stored login state.
        LogOutRequest req = new LogOutRequest(transactions.createTransaction());
        Cache.get(IAccountNet.class).logOut(req).enqueue(new Network.IHCallBack<>(req));
    }


    @Override
    public void cancelAccount(String email, String code) {
        CancelAccountRequest req = new CancelAccountRequest(transactions.createTransaction(), email, code);
        Cache.get(IAccountNet.class).cancelAccount(req).enqueue(new Network.IHCallBack<>(req));
    }

    /**
     * 邮箱验证
     *
     * @param email
     */
    @Override
    public void checkEmail(String email) {
        CheckEmailRequest req = new CheckEmailRequest(transactions.createTransaction(), email);
        // The service call takes only the email string. req is still built so the callback has a
        // request and transaction to attach, and onCheckEmailResponse reads req back to echo the
        // email.
        Cache.get(IAccountNet.class).checkEmail(email).enqueue(new Network.IHCallBack<>(req));
    }

    /**
     * 密码验证
     *
     * @param password
     */
    @Override
    public void checkPassword(String password) {
        CheckPasswordRequest req = new CheckPasswordRequest(transactions.createTransaction(), password);
        // On success, the handler posts CheckPasswordEvent with this same password echoed from
        // req.
        Cache.get(IAccountNet.class).checkPassword(req).enqueue(new Network.IHCallBack<>(req));
    }

    /**
     * 修改密码
     */
    @Override
    public void changePassword(String password) {
        PasswordEditRequest req = new PasswordEditRequest(transactions.createTransaction(), password);
        Cache.get(IAccountNet.class).passwordEdit(req).enqueue(new Network.IHCallBack<>(req));
    }

    /**
     * 忘记密码
     *
     * @param email
     * @param randomCode
     * @param passport
     */
    @Override
    public void forgetPassword(String email, String randomCode, String passport) {
        PasswordForgetRequest req = new PasswordForgetRequest(transactions.createTransaction(), email, randomCode, passport);
        // On success, the handler posts ClearEditEvent before ForgetPasswordEvent.
        Cache.get(IAccountNet.class).passwordForget(req).enqueue(new Network.IHCallBack<>(req));
    }

    @Override
    public void applyCancelVerifyCode(String email) {
        CancelVerificationRequest req = new CancelVerificationRequest(transactions.createTransaction(), email);
        // As in checkEmail, the network call gets only the email, and req serves the callback.
        Cache.get(IAccountNet.class).cancelVerification(email).enqueue(new Network.IHCallBack<>(req));
    }
    /**
     * 申请验证码
     *
     * @param email 邮箱地址
     * @param type  验证码类型
     */
    @Override
    public void applyVerifyCode(String email, int type) {
        // The email stored in req is echoed in ApplyCodeEvent on both success and failure.
        VerificationRequest req = new VerificationRequest(transactions.createTransaction(), email, type);
        Cache.get(IAccountNet.class).verification(req).enqueue(new Network.IHCallBack<>(req));
    }

    @Override
    public void checkCancelCode(String email, String code) {
        CheckCancelCodeRequest req = new CheckCancelCodeRequest(transactions.createTransaction(), email, code);
        Cache.get(IAccountNet.class).checkCancelCode(req).enqueue(new Network.IHCallBack<>(req));
    }

    /**
     * 验证验证码
     *
     * @param email 邮箱地址
     * @param code  验证码
     */
    @Override
    public void checkCode(String email, String code) {
        CheckCodeRequest req = new CheckCodeRequest(transactions.createTransaction(), email, code);
        Cache.get(IAccountNet.class).checkCode(req).enqueue(new Network.IHCallBack<>(req));
    }

    /**
     * 验证验证码
     *
     * @param email
     * @param code
     * @param type  验证码类型
     */
    @Override
    public void checkCode(String email, String code, int type) {
        // Sends the V1 request, which adds type, through a checkCode service method of the same
        // name. A failure shares the CheckCodeRequest branch in baseError and posts
        // CheckCodeEvent.
        CheckCodeV1Request req = new CheckCodeV1Request(transactions.createTransaction(), email, code, type);
        Cache.get(IAccountNet.class).checkCode(req).enqueue(new Network.IHCallBack<>(req));
    }

    /**
     * 验证之前的密码
     *
     * @param password
     */
    @Override
    public void checkOldPassword(String password) {
        CheckOldPswRequest req = new CheckOldPswRequest(transactions.createTransaction(), password);
        Cache.get(IAccountNet.class).checkOldPassword(req).enqueue(new Network.IHCallBack<>(req));
    }

    /**
     * 检验修改邮箱验证码
     *
     * @param email
     * @param code
     * @param registPsw
     * @param newEmail
     */
    @Override
    public void checkNewCode(String email, String code, String registPsw, String newEmail) {
        CheckNewCodeRequest req = new CheckNewCodeRequest(transactions.createTransaction(), email, code, registPsw, newEmail);
        // Its success handler runs on the main thread, unlike the other handlers here.
        Cache.get(IAccountNet.class).checkNewCode(req).enqueue(new Network.IHCallBack<>(req));
    }


    /**
     * 清除登录状态
     *
     * @param msg
     */
    public void clearLoginState(String msg) {
        // Wipes the stored account token and the refresh record before posting LogoutResultEvent
        // with true. The Authorization header is left as it is, and no page is finished here;
        // finishLoginPages does that separately.
        AccountConfig.read().clearToken();
        RefreshTokenConfig.read().clear();
        AccountEvent.LogoutResultEvent.post(true, msg);
    }

    public void finishLoginPages() {
        // Closes the login, register, forget-password and change-password screens by class through
        // BaseApplication.finishAc, and posts no event.
        BaseApplication.getBaseApplication().finishAc(LoginActivity.class);
        BaseApplication.getBaseApplication().finishAc(RegisterActivity.class);
        BaseApplication.getBaseApplication().finishAc(ForgetPasswordActivity.class);
        BaseApplication.getBaseApplication().finishAc(ChangePasswordActivity.class);
    }

    /**
     * In BACKGROUND mode, EventBus runs this on a background thread when the post came from the
     * main thread, and otherwise on the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLogOutResponse(LogOutResponse response) {
        // Skips responses whose transaction this manager did not create; every handler below
        // starts with the same guard.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        clearLoginState(response.message);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoginResponse(LoginResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }

        // The callback carried the original LoginRequest on the response, and it is the only
        // source of the email here.
        String email = ((LoginRequest) response.request).email;
        ClientModel c = response.client;
        String client = c.client;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AccountM", "client = " + client);
        }
        AccountConfig.read().updateToken(email, c.accountId, c.topic, c.A, c.B, c.token);
        ClientConfig.read().setClient(client);
        String pushToken = c.pushToken;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AccountM", "pushToken = " + pushToken);
        }
        PushTokenConfig read = PushTokenConfig.read();
        String localPushToken = read.getPushToken();
        //判断是否有变化
        boolean isPushTokenChange = true;
        if (!TextUtils.isEmpty(pushToken) && !TextUtils.isEmpty(localPushToken)) {
            if (localPushToken.equals(pushToken)) {
                isPushTokenChange = false;
            }
        }
        if (isPushTokenChange) {
            // Only the stored flag is reset, and only on a change; the server's push token itself
            // is not written here.
            read.setSuc(false);
        }
        LanguageConfig.read().saveLanguage();


        String token = c.token;
        //每次登陆 token更新 重新刷新header  不比较
        Header.read().saveHeader("Authorization", "Bearer " + token);
        // Records the new refresh token with the current time, which freshToken later measures
        // elapsed minutes from.
        RefreshTokenConfig.read().updateLastRefreshToken(c.refreshToken, System.currentTimeMillis(), c.tokenExpireCycle);
        MainDeviceOrderConfig.clearRecord();
        //登录成功 清除之前的缓存数据
        UserInfoM.instance.clearUserInfo();
        // Posted last, after every store above is updated, so receivers of the success see the new
        // login state.
        AccountEvent.LoginResultEvent.post(true, response.status, response.message);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRegisterResponse(RegisterResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // ClearEditEvent is posted before the result event.
        AccountEvent.ClearEditEvent.post();
        AccountEvent.RegisterAccountEvent.post(true,response.status, response.message);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCheckEmailResponse(CheckEmailResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // getRequest returns the request already typed as CheckEmailRequest, and its email is
        // echoed in the event.
        CheckEmailRequest checkEmailRequest = response.getRequest();
        AccountEvent.CheckEmailEvent.post(true, response.status, response.message, checkEmailRequest.email);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCheckPasswordResponse(CheckPasswordResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        CheckPasswordRequest checkPasswordRequest = response.getRequest();
        AccountEvent.CheckPasswordEvent.post(true, response.status, response.message, checkPasswordRequest.password);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPasswordEditResponse(PasswordEditResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        AccountEvent.ChangePasswordEvent.post(true, response.status, response.message);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPasswordForgetResponse(PasswordForgetResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        AccountEvent.ClearEditEvent.post();
        AccountEvent.ForgetPasswordEvent.post(true, response.status, response.message);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onVerificationResponse(VerificationResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        VerificationRequest verificationRequest = response.getRequest();
        AccountEvent.ApplyCodeEvent.post(true, response.status, response.message, verificationRequest.email);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCheckCodeResponse(CheckCodeResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        AccountEvent.CheckCodeEvent.post(true, response.status, response.message);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCheckOldPswResponse(CheckOldPswResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        CheckOldPswRequest checkOldPswRequest = response.getRequest();
        AccountEvent.CheckOldPasswordEvent.post(true, response.status, response.message, checkOldPswRequest.password);
    }

    /**
     * In MAIN mode, EventBus delivers this on the Android main thread, unlike the BACKGROUND
     * handlers here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckNewCodeResponse(CheckNewCodeResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        AccountEvent.NewCodeVerifyEvent.post(true, response.status, response.message);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseRefreshToken(RefreshTokenResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        RefreshTokenResponse.Data data = response.data;
        // A response without data posts nothing and leaves the stored tokens unchanged.
        if (data != null) {
            String token = data.token;
            String refreshToken = data.refreshToken;
            int tokenExpireCycle = data.tokenExpireCycle;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AccountM", "onResponseRefreshToken()");
            }
            updateLocalRefreshToken(token, refreshToken, tokenExpireCycle);
        }

    }

    /**
     * Reply to the automatic refresh that freshToken sends when no refresh token is stored; it is
     * handled the same way as a normal refresh.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseAutoRefreshToken(AutoRefreshTokenResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        AutoRefreshTokenResponse.Data data = response.data;
        if (data != null) {
            String token = data.token;
            String refreshToken = data.refreshToken;
            int tokenExpireCycle = data.tokenExpireCycle;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AccountM", "onResponseAutoRefreshToken()");
            }
            updateLocalRefreshToken(token, refreshToken, tokenExpireCycle);
        }

    }

    /**
     * Stores the new tokens only while the account still holds a token. When it holds none, for
     * example when a refresh reply arrives after clearLoginState, the refresh record is cleared
     * instead. An empty token keeps the old Authorization header, but the refresh record is still
     * updated.
     */
    private void updateLocalRefreshToken(String token, String refreshToken, int tokenExpireCycle) {
        boolean hadToken = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AccountM", "updateLocalRefreshToken()" + " tokenExpireCycle = " + tokenExpireCycle + " ; hadToken = " + hadToken);
        }
        if (hadToken) {
            RefreshTokenConfig.read().updateLastRefreshToken(refreshToken, System.currentTimeMillis(), tokenExpireCycle);
            if (!TextUtils.isEmpty(token)) {
                Header.read().saveHeader("Authorization", "Bearer " + token);
            }
        } else {
            RefreshTokenConfig.read().clear();
        }

    }

    /**
     * 刷新tokenLib 检测是否要刷新
     */
    @Override
    public void freshToken() {
        // Does nothing when the account has no token.
        boolean hadToken = AccountConfig.read().isHadToken();
        if (hadToken) {
            RefreshTokenConfig refreshTokenConfig = RefreshTokenConfig.read();
            String refreshToken = refreshTokenConfig.refreshToken;
            // With no stored refresh token, it asks the server for one via autoRefreshToken, which
            // takes no arguments; the request object only carries the transaction for the
            // callback.
            if (TextUtils.isEmpty(refreshToken)) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AccountM", "freshToken() 当前refreshToken 为null，主动为用户刷新refreshToken");
                }
                AutoRefreshTokenResquest resquest = new AutoRefreshTokenResquest(transactions.createTransaction());
                Cache.get(IAccountNet.class).autoRefreshToken().enqueue(new Network.IHCallBack<>(resquest));
            } else {
                long lastFreshTokenTimeMills = refreshTokenConfig.lastFreshTokenTimeMills;
                long now = System.currentTimeMillis();
                // Counts whole minutes from the absolute difference, so a clock moved backwards
                // still gives a positive gap. A lastFreshTokenTimeMills of 0 gives a huge value
                // and forces a refresh.
                int difMinutes = (int) (Math.abs(now - lastFreshTokenTimeMills) / 1000 / 60);
                int refreshTokenCheckCycleMinutes = refreshTokenConfig.getRefreshTokenCheckCycleMinutes();
                // Refreshes at half the configured cycle, with integer division. A cycle of 60
                // gives 30, so a token refreshed 45 minutes ago (45 >= 30) is refreshed again and
                // one refreshed 20 minutes ago is left alone. A cycle of 0 or 1 gives 0, which
                // refreshes on every call.
                refreshTokenCheckCycleMinutes = refreshTokenCheckCycleMinutes / 2;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AccountM", "freshToken() refreshToken不为null,判断是否符合检测间隔 difMinutes = " + difMinutes + " ; checkCycleMinutes = " + refreshTokenCheckCycleMinutes);
                }
                if (difMinutes >= refreshTokenCheckCycleMinutes) {
                    RefreshTokenRequest refreshTokenRequest = new RefreshTokenRequest(transactions.createTransaction(), refreshToken);
                    Cache.get(IAccountNet.class).refreshToken(refreshTokenRequest).enqueue(new Network.IHCallBack<>(refreshTokenRequest));
                }
            }
        }
    }


    @Override
    protected void baseError(ErrorResponse response) {
        // Runs the base handling first, then turns the failure into the matching AccountEvent with
        // success false.
        super.baseError(response);

        if (LogInfra.openLog()) {
            LogInfra.Log.e("AccountM", "baseError:" + response.message);
        }
        String msg = response.message;
        // Errors with an empty message or a broken network get the network_anomaly string instead.
        // Only the logout and login branches below use msg; the others pass response.message as
        // received.
        if (TextUtils.isEmpty(response.message) || response.isNetworkBroken()) {
            msg = ResUtil.getString(R.string.network_anomaly);
        }
        BaseRequest request = response.request;
        // Checks run in order and the first match wins, so each failure posts at most one event.
        if (request instanceof LogOutRequest) {
            AccountEvent.LogoutResultEvent.post(false, msg);
        } else if (request instanceof LoginRequest) {
            AccountEvent.LoginResultEvent.post(false, response.status, msg);
        } else if (request instanceof PasswordEditRequest) {
            AccountEvent.ChangePasswordEvent.post(false, response.status, response.message);
        } else if (request instanceof VerificationRequest) {
            VerificationRequest checkEmailRequest = (VerificationRequest) request;
            AccountEvent.ApplyCodeEvent.post(false, response.status, response.message, checkEmailRequest.email);
        } else if (request instanceof PasswordForgetRequest) {
            AccountEvent.ForgetPasswordEvent.post(false, response.status, response.message);
        } else if (request instanceof RegisterRequest) {
            AccountEvent.RegisterAccountEvent.post(false, response.status, response.message);
        } else if (request instanceof CheckEmailRequest) {
            CheckEmailRequest checkEmailRequest = (CheckEmailRequest) request;
            AccountEvent.CheckEmailEvent.post(false, response.status, response.message, checkEmailRequest.email);
        } else if (request instanceof CheckPasswordRequest) {
            CheckPasswordRequest checkPasswordRequest = (CheckPasswordRequest) request;
            AccountEvent.CheckPasswordEvent.post(false, response.status, response.message, checkPasswordRequest.password);
        } else if (request instanceof CheckOldPswRequest) {
            CheckOldPswRequest checkOldPswRequest = (CheckOldPswRequest) request;
            AccountEvent.CheckOldPasswordEvent.post(false, response.status, response.message, checkOldPswRequest.password);
        } else if (request instanceof CheckCodeRequest || request instanceof CheckCodeV1Request) {
            AccountEvent.CheckCodeEvent.post(false, response.status, response.message);
        } else if (request instanceof CheckNewCodeRequest) {
            AccountEvent.NewCodeVerifyEvent.post(
                    false, response.status, response.message
            );
        } else if (request instanceof RefreshTokenRequest) {
            // A failed refresh is only logged, so no event is posted and the stored tokens stay as
            // they are. A request that matches no branch falls through with nothing posted.
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AccountM", "baseError() RefreshToken失败 errorCode = " + response.code);
            }
        }
    }


}
