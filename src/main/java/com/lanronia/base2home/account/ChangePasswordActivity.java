/*
 * Runs a four-step password change: check the old password (101), enter a new one (102), confirm
 * it (103), then show success (104). A done click checks the input locally, shows a loading dialog
 * and asks AccountM to verify or change the password. The answers come back as EventBus events
 * that hide the loading dialog, show an error or advance the step. Fields `step`, `oldPassword`,
 * `newPassword` and `showPassword` carry state between steps. After a successful change the screen
 * logs in again with the stored email and new password, and the login result moves it to step 104.
 */
package com.lanronia.base2home.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.custom.ClearPwdEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.solritor.base2app.ui.AbsEventActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.EditTextWatcherImp;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.StatusBarUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangePasswordActivity extends AbsEventActivity {

    /**
     * Set only from CheckOldPasswordEvent once the old password is accepted. It refills the field
     * when going back to 101 and blocks a new password equal to it at 102.
     */
    private String oldPassword;
    /**
     * Set from CheckPasswordEvent; cleared when going back from 102 to 101. At 103 it is compared
     * with the confirmation text, then used for the change request and for logging in again.
     */
    private String newPassword;
    /**
     * 当前正在操作的邮箱地址
     */
    private String email;

    @BindView(R2.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R2.id.close)
    ImageView close;
    @BindView(R2.id.iv_done)
    ImageView ivDone;
    @BindView(R2.id.change_password_hint)
    TextView passwordHint;
    @BindView(R2.id.rl_bg)
    TextView rlBg;
    @BindView(R2.id.tv_error_hint)
    TextView tvErrorHint;
    @BindView(R2.id.tv_hint)
    TextView tvHint;
    @BindView(R2.id.rl_password)
    PercentRelativeLayout rlPassword;
    @BindView(R2.id.rl_suc_container)
    PercentRelativeLayout rlSucContainer;
    @BindView(R2.id.password_edit)
    ClearPwdEditText passwordEdit;

    /**
     * 101: old password, 102: new password, 103: confirm new password, 104: success
     */
    private int step = 101;
    /**
     * Whether the field shows plain text. It comes from the intent, is updated by the field's
     * toggle listener, is reapplied on every setStep and is passed on to LoginActivity.
     */
    private boolean showPassword;

    /**
     * Called from both onCreate and onNewIntent, so a new intent restarts the flow at step 101.
     * Because oldPassword is kept, the field is refilled if an old password was already accepted.
     */
    private void readIntent(Intent data) {
        showPassword = data.getBooleanExtra("intent_ac_key_show_password", false);
        setStep(101);
    }

    /**
     * The extra key must match the one readIntent reads; otherwise showPassword falls back to
     * false.
     */
    public static void start(Context context, boolean showPassword) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_ac_key_show_password", showPassword);
        JumpUtil.jumpWithBundle(context, ChangePasswordActivity.class, bundle);
    }

    /**
     * An empty errorHint always hides the view, whatever `show` is. `focus` picks between two text
     * colours: callers pass true for errors and false for the password-rule hint.
     */
    private void showErrorHint(boolean show, String errorHint, boolean focus) {
        if (TextUtils.isEmpty(errorHint)) {
            tvErrorHint.setVisibility(View.GONE);
            return;
        }
        tvErrorHint.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            tvErrorHint.setText(errorHint);
            tvErrorHint.setTextColor(ResUtil.getColor(focus ?
                    R.color.font_style_149_4_textColor :
                    R.color.font_style_149_2_textColor));
        }
    }

    private void setStep(int step) {
        // Assigned before anything else because the status bar below reads isLightMode, which checks
        // step. Also, the text watcher fires on setText/clearText below and must see the new step.
        this.step = step;
        if (isLightMode()) {
            StatusBarUtil.statusBarLightMode(this);
        } else {
            StatusBarUtil.statusBarTranslucentMode(this);
        }
        // Reapplied on every step so the show/hide icon and its state survive the field being
        // refilled or cleared.
        passwordEdit.setIvPwd(true);
        passwordEdit.setShowIconVisible(true);
        passwordEdit.setPwdShown(showPassword);
        switch (step) {
            case 101:
                ivDone.setVisibility(View.VISIBLE);
                rlPassword.setVisibility(View.VISIBLE);
                rlBg.setVisibility(View.VISIBLE);
                rlSucContainer.setVisibility(View.GONE);
                // Going back from 102 lands here, so the already accepted old password is put back
                // in the field.
                if (!TextUtils.isEmpty(oldPassword)) {
                    passwordEdit.setText(oldPassword);
                } else {
                    passwordEdit.clearText();
                }
                passwordEdit.setHint(ResUtil.getString(R.string.app_enter_old_password));
                tvErrorHint.setEnabled(false);
                tvHint.setText(ResUtil.getString(R.string.acp_title));
                passwordHint.setVisibility(View.VISIBLE);
                close.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                break;
            case 102:
                ivDone.setVisibility(View.VISIBLE);
                rlPassword.setVisibility(View.VISIBLE);
                rlBg.setVisibility(View.VISIBLE);
                rlSucContainer.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(newPassword)) {
                    passwordEdit.setText(newPassword);
                } else {
                    passwordEdit.clearText();
                }
                passwordEdit.setHint(ResUtil.getString(R.string.app_create_password_hint));
                tvHint.setText(ResUtil.getString(R.string.app_create_password_hint));
                passwordHint.setVisibility(View.GONE);
                close.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                break;
            case 103:
                ivDone.setVisibility(View.VISIBLE);
                rlPassword.setVisibility(View.VISIBLE);
                rlBg.setVisibility(View.VISIBLE);
                rlSucContainer.setVisibility(View.GONE);

                // Always cleared, so the confirmation has to be typed again each time step 103 is
                // entered.
                passwordEdit.clearText();
                passwordEdit.setHint(ResUtil.getString(R.string.confirm_password_hint));
                tvHint.setText(ResUtil.getString(R.string.confirm_password_hint));
                passwordHint.setVisibility(View.GONE);
                close.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);

                break;
            // Hides the input UI and shows the success container; the field's text is left as it
            // was.
            case 104:
                ivDone.setVisibility(View.GONE);
                rlPassword.setVisibility(View.GONE);
                rlBg.setVisibility(View.GONE);
                rlSucContainer.setVisibility(View.VISIBLE);
                passwordHint.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected boolean isLightMode() {
        // The light status bar is used only on the success step, and only when ResUtil reports
        // light mode.
        return 104 == step && ResUtil.curLightMode();
    }

    /**
     * Each event handler returns early when this is true, so results posted while another screen
     * is in front do not move this screen's steps.
     */
    public boolean isOtherActivityOnTop() {
        return !(BaseApplication.getBaseApplication().getTopActivity() instanceof ChangePasswordActivity);
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    /**
     * Keyboard and error are cleared first; then the step goes back by one. From 102 the field is
     * refilled with oldPassword before newPassword is cleared. At 101 the activity finishes; at
     * 104 AccountM closes the login pages.
     */
    public void onBack() {
        InputUtil.hideSoftInput(passwordEdit);
        showErrorHint(false, "", false);
        if (103 == step) {
            setStep(102);
        } else if (102 == step) {
            setStep(101);
            newPassword = "";
        } else if (101 == step) {
            finish();
        } else {
            AccountM.instance.finishLoginPages();
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * On failure it hides the loading dialog and shows the server message. On success the dialog
     * stays up during the follow-up login, and onLoginResultEvent hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangePasswordResultEvent(AccountEvent.ChangePasswordEvent event) {
        if (isOtherActivityOnTop()) {
            return;
        }
        boolean result = event.success;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onChangePasswordResultEvent() result = " + result);
        }
        String hint = event.message;
        if (!result) {
            LoadingDialog.hideLoading();
            showErrorHint(true, hint, true);
            return;
        }
        //login with the new password
        AccountM.instance.login(email, newPassword);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onCheckOldPasswordEvent(AccountEvent.CheckOldPasswordEvent event) {
        if (isOtherActivityOnTop()) {
            return;
        }
        LoadingDialog.hideLoading();
        if (!event.success) {
            showErrorHint(true, event.message, true);
            return;
        }
        // Takes the password carried by the event rather than the field text.
        oldPassword = event.password;
        setStep(102);
        // After moving to 102 the password-rule hint is shown in the non-error colour. The text
        // watcher keeps it shown while the user types.
        showErrorHint(true, ResUtil.getString(R.string.app_password_limit), false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onCheckPasswordEvent(AccountEvent.CheckPasswordEvent event) {
        if (isOtherActivityOnTop()) {
            return;
        }
        LoadingDialog.hideLoading();
        if (!event.success) {
            showErrorHint(true, event.message, true);
            return;
        }
        newPassword = event.password;
        setStep(103);
        // The rule hint from step 102 is cleared for the confirmation step.
        showErrorHint(false, "", false);
    }

    @OnClick(R2.id.ac_container)
    public void onClickAcContainer(View view) {
        // Repeated taps are ignored before the keyboard is hidden.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        InputUtil.hideSoftInput(passwordEdit);
    }

    @OnClick({R2.id.back})
    public void onClickBack(View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        onBack();
    }

    @OnClick(R2.id.close)
    public void onClickClose() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        finish();
    }

    @OnClick(R2.id.iv_done)
    public void onClickDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Every step follows the same order: trim the text, reject empty input, run step-specific
        // checks, check the network, then show loading and call AccountM. For example, typing the
        // old password again at 102 shows app_password_same and sends no request.
        if (101 == step) {
            String password = passwordEdit.getText().trim();
            if (TextUtils.isEmpty(password)) {
                showErrorHint(true, ResUtil.getString(R.string.app_enter_password), true);
                return;
            }

            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                showErrorHint(true, ResUtil.getString(R.string.network_anomaly), true);
                return;
            }
            LoadingDialog.create(this).show();
            AccountM.instance.checkOldPassword(password);
        } else if (102 == step) {
            String password = passwordEdit.getText().trim();
            if (TextUtils.isEmpty(password)) {
                showErrorHint(true, ResUtil.getString(R.string.app_enter_password), true);
                return;
            }
            if (password.equals(oldPassword)) {
                showErrorHint(true, ResUtil.getString(R.string.app_password_same), true);
                return;
            }
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                showErrorHint(true, ResUtil.getString(R.string.network_anomaly), true);
                return;
            }
            LoadingDialog.create(this).show();
            AccountM.instance.checkPassword(password);
        } else if (103 == step) {
            String password = passwordEdit.getText().trim();

            if (TextUtils.isEmpty(password)) {
                showErrorHint(true, ResUtil.getString(R.string.app_enter_password_again), true);
                return;
            }
            // Compared with the value returned by the server at 102, not with what was typed
            // earlier.
            if (!newPassword.equals(password)) {
                showErrorHint(true, ResUtil.getString(R.string.app_password_not_same), true);
                return;
            }
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                showErrorHint(true, ResUtil.getString(R.string.network_anomaly), true);
                return;
            }
            LoadingDialog.create(this).show();
            // Sends the stored newPassword; here it equals the confirmation text.
            AccountM.instance.changePassword(newPassword);
        }
    }

    @OnClick(R2.id.rl_suc_container)
    public void onClickSucContainer() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onClickSucContainer()");
        }
    }

    @OnClick(R2.id.tv_done)
    public void onClickSucDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // With no stored token it opens LoginActivity with an empty first argument and the current
        // showPassword. Otherwise AccountM closes the login pages.
        if (!AccountConfig.read().isHadToken()) {
            LoginActivity.launch(this, "", showPassword);
        } else {
            AccountM.instance.finishLoginPages();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // At step 102 every edit keeps the password-rule hint visible; at other steps an edit
        // clears any error. setStep assigns `step` before touching the text, so this watcher sees
        // the new step.
        EditTextWatcherImp watcherImp = new EditTextWatcherImp() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (isFinishedOrDestroyed()) return;
                if (step == 102) {
                    showErrorHint(true, ResUtil.getString(R.string.app_password_limit), false);

                } else {
                    showErrorHint(false, "", false);
                }
            }
        };
        // Read once at creation; the login after a successful change uses it.
        email = AccountConfig.read().getEmail();
        ClearPwdEditText.OnChangeListener onChangeListener = new ClearPwdEditText.OnChangeListener() {
            @Override
            public void onFocusChange(ClearPwdEditText clearPwdEditText, boolean hasFocus) {

            }

            @Override
            public void onPwdShowChange(ClearPwdEditText clearPwdEditText, boolean isPwdShown) {
                if (isFinishedOrDestroyed()) return;
                showPassword = isPwdShown;
            }
        };
        // Both listeners are attached before readIntent, so the setStep(101) it triggers already
        // runs through the watcher.
        passwordEdit.addTextWatcher(watcherImp);
        passwordEdit.setOnChangeListener(onChangeListener);
        readIntent(getIntent());
        // The top spacer height is 61/750 of the screen width, using integer division. For
        // example, 1080 × 61 / 750 = 87 px.
        adjustViewHeight(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    /**
     * Delivered on the main thread like the others, but with MAIN rather than MAIN_ORDERED. The
     * result value is only logged: the dialog is hidden and step 104 shown either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResultEvent(AccountEvent.LoginResultEvent event) {
        if (isOtherActivityOnTop()) {
            return;
        }
        boolean result = event.getSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onLoginResultEvent() result = " + result);
        }
        LoadingDialog.hideLoading();
        setStep(104);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (LogInfra.openLog()) {
            LogInfra.Log.w(tag, "onNewIntent");
        }
        // Starts the flow again at step 101 with the new intent's showPassword.
        readIntent(intent);
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden before the pause so it does not stay open over the next screen.
        InputUtil.hideSoftInput(passwordEdit);
        super.onPause();
    }


}
