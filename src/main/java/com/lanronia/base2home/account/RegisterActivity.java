/*
 * Walks a new user through registration, led by the step field. The email step asks AccountM for a
 * verify code, the code step has VerifyCodeView check the code once it is full, and the password
 * step registers the account and then logs in with it. Each AccountM call shows the loading
 * dialog. The answer arrives as an AccountEvent on the EventBus main thread, where the matching
 * handler hides the dialog and either moves to the next step or shows the server's message. email
 * and password are kept between steps because later requests need them.
 */
package com.lanronia.base2home.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers an account in three steps: the e-mail gets a verify code, the code is checked, then
 * the password (typed twice) registers the account, which is then logged in.
 */
public class RegisterActivity extends AbsNetActivity {
    /**
     * Verify code type of a registration (0 forgets a password, 1 and 2 change the e-mail).
     */
    private static final int CODE_TYPE_REGISTER = 3;
    /**
     * These are the three values of step; switchStep shows only the views of the current one.
     */
    private static final int STEP_EMAIL = 0;
    private static final int STEP_CODE = 1;
    private static final int STEP_PASSWORD = 2;

    @BindView(R2.id.register_email_edit)
    EditText emailEdit;
    @BindView(R2.id.register_code)
    VerifyCodeView codeView;
    @BindView(R2.id.register_password_edit)
    EditText passwordEdit;
    @BindView(R2.id.register_password_confirm_edit)
    EditText passwordConfirmEdit;
    @BindView(R2.id.register_next)
    TextView next;
    @BindView(R2.id.tv_error_hint)
    TextView tvErrorHint;

    private int step = STEP_EMAIL;
    private String email;
    private String password;

    /**
     * onCreate reads both extras back: the email fills the field, and showPassword turns both
     * password fields to plain text.
     */
    public static void launch(Context context, String email, boolean showPassword) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_email", email);
        bundle.putBoolean("intent_ac_key_show_password", showPassword);
        JumpUtil.jumpWithBundle(context, RegisterActivity.class, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emailEdit.setText(getIntent().getStringExtra("intent_ac_key_email"));
        if (getIntent().getBooleanExtra("intent_ac_key_show_password", false)) {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            passwordConfirmEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // A full code is checked against the email saved in the email step. When the code stops
        // being full, the hint is hidden.
        codeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete(String code) {
                if (!checkNetwork()) {
                    return;
                }
                LoadingDialog.create(RegisterActivity.this).show();
                AccountM.instance.checkCode(email, code);
            }

            @Override
            public void invalidContent() {
                showHint(null);
            }
        });
        // The screen always starts at the email step, so the code and password views begin hidden.
        switchStep(STEP_EMAIL);
    }

    /**
     * Events reach every subscriber, so the handlers act only when the application's top activity
     * is a RegisterActivity. While another screen is on top they return without hiding the loading
     * dialog.
     */
    public boolean isOtherActivityOnTop() {
        Activity activity = BaseApplication.getBaseApplication().getTopActivity();
        return !(activity instanceof RegisterActivity);
    }

    @OnClick(R2.id.back)
    public void onClickBack() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        InputUtil.hideSoftInput(emailEdit);
        finish();
    }

    @OnClick(R2.id.register_next)
    public void onClickNext() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The code step hides the next button and checks itself through the code view listener, so
        // only the email and password steps are handled here.
        if (step == STEP_EMAIL) {
            String emailStr = emailEdit.getText().toString().trim();
            if (TextUtils.isEmpty(emailStr)) {
                showHint(ResUtil.getString(R.string.app_enter_eamil));
                return;
            }
            if (!checkNetwork()) {
                return;
            }
            // The email is stored only after it passes the checks. checkCode, registerAccount and
            // login all use this stored value.
            email = emailStr;
            LoadingDialog.create(this).show();
            AccountM.instance.applyVerifyCode(email, CODE_TYPE_REGISTER);
        } else if (step == STEP_PASSWORD) {
            String pwd = passwordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                showHint(ResUtil.getString(R.string.app_enter_password));
                return;
            }
            // Both entries are trimmed before they are compared, so "abc " and "abc" match.
            if (!pwd.equals(passwordConfirmEdit.getText().toString().trim())) {
                showHint(ResUtil.getString(R.string.app_password_not_same));
                return;
            }
            if (!checkNetwork()) {
                return;
            }
            // The password is kept for the login that follows a successful registration in
            // onRegisterAccountEvent.
            password = pwd;
            LoadingDialog.create(this).show();
            AccountM.instance.registerAccount(email, password);
        }
    }

    private boolean checkNetwork() {
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            showHint(ResUtil.getString(R.string.network_anomaly));
            return false;
        }
        return true;
    }

    private void showHint(String hint) {
        tvErrorHint.setText(hint);
        // INVISIBLE rather than GONE keeps the hint's space, so the layout does not shift when a
        // hint appears. Null and empty both hide it.
        tvErrorHint.setVisibility(TextUtils.isEmpty(hint) ? View.INVISIBLE : View.VISIBLE);
    }

    private void switchStep(int step) {
        this.step = step;
        showHint(null);
        // The email can be edited only in the first step, since later steps send the stored email.
        emailEdit.setEnabled(step == STEP_EMAIL);
        codeView.setVisibility(step == STEP_CODE ? View.VISIBLE : View.GONE);
        passwordEdit.setVisibility(step == STEP_PASSWORD ? View.VISIBLE : View.GONE);
        passwordConfirmEdit.setVisibility(step == STEP_PASSWORD ? View.VISIBLE : View.GONE);
        next.setVisibility(step == STEP_CODE ? View.GONE : View.VISIBLE);
        // In the password step the button registers; in the code step it is hidden anyway.
        next.setText(step == STEP_EMAIL ? R.string.register_send_code : R.string.register_sign_up);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyCodeEvent(AccountEvent.ApplyCodeEvent event) {
        if (isOtherActivityOnTop()) {
            return;
        }
        LoadingDialog.hideLoading();
        if (!event.success) {
            showHint(event.message);
            return;
        }
        // Switch first, then clear. Clearing fires invalidContent, which only hides the hint that
        // switchStep has already cleared, and the empty boxes wait for the new code.
        switchStep(STEP_CODE);
        codeView.clearInput();
        codeView.showSoftInput();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckCodeEvent(AccountEvent.CheckCodeEvent event) {
        if (isOtherActivityOnTop()) {
            return;
        }
        LoadingDialog.hideLoading();
        if (!event.success) {
            // Cleared first: an emptied code hides the hint, which must show the answer.
            codeView.clearInput();
            showHint(event.message);
            return;
        }
        codeView.hideSoftInput();
        switchStep(STEP_PASSWORD);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterAccountEvent(AccountEvent.RegisterAccountEvent event) {
        if (isOtherActivityOnTop()) {
            return;
        }
        // On success the loading dialog stays up through the login that follows, and
        // onLoginResultEvent hides it.
        if (!event.success) {
            LoadingDialog.hideLoading();
            showHint(event.message);
            return;
        }
        // Registered: log in with the new account; the result comes in onLoginResultEvent.
        AccountM.instance.login(email, password);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResultEvent(AccountEvent.LoginResultEvent event) {
        if (isOtherActivityOnTop()) {
            return;
        }
        LoadingDialog.hideLoading();
        if (event.getSuccess()) {
            AccountM.instance.finishLoginPages();
        } else {
            // The account exists; the user can log in from the login screen.
            AccountM.instance.clearLoginState(event.message);
            JumpUtil.jump(this, LoginActivity.class, true);
        }
    }
}
