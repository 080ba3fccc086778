/*
 * Runs the sign-in screen. On creation it clears the token held in AccountConfig and fills in the
 * email from the launching intent or from the last login. The sign-in button stays enabled only
 * while both fields hold text. Tapping sign-in checks the network, shows a loading dialog and
 * hands the credentials to AccountM. The outcome comes back as an EventBus event on the main
 * thread; its handler hides the dialog and then either closes the login pages or shows an error
 * hint. The password-visibility choice is passed on to the register and forgot-password screens.
 */
package com.lanronia.base2home.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.account.config.LanguageConfig;
import com.lanronia.base2home.custom.ClearPwdEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.solritor.base2app.ui.AbsEventActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.EditTextWatcherImp;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.home.account.config.LastLoginConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.StorageInfra;
import com.solritor.base2app.ui.view.BreakTextView;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends AbsEventActivity {

  @BindView(R.id.email_edit)
  ClearPwdEditText emailEdit;
  @BindView(R.id.password_edit)
  ClearPwdEditText passwordEdit;
  @BindView(R.id.sign_in)
  TextView signIn;
  /**
   * Whether the password is shown as plain text. It is read from the intent, updated by the
   * visibility toggle, and forwarded when other account screens are opened.
   */
  private boolean showPassword;

  @BindView(R.id.back)
  View back;
  @BindView(R.id.tv_error_hint)
  TextView tvErrorHint;
  @BindView(R.id.forget_password)
  BreakTextView forgetText;

  /**
   * An email passed in the intent takes priority over the last-login email. Whichever one is used,
   * the password field is cleared. If neither exists, both fields are left untouched.
   */
  private void loadFromIntent(Intent intent) {
    String email = intent.getStringExtra("intent_ac_key_email");
    if (!TextUtils.isEmpty(email)) {
      if (LogInfra.openLog()) {
        LogInfra.Log.w(tag, "email:" + email);
      }
      emailEdit.setText(email);
      passwordEdit.clearText();
    } else {
      LastLoginConfig lastLoginConfig = LastLoginConfig.read();
      String lastLoginEmail = lastLoginConfig.getLastLoginEmail();
      if (!TextUtils.isEmpty(lastLoginEmail)) {
        if (LogInfra.openLog()) {
          LogInfra.Log.w(tag, "lastLoginEmail:" + lastLoginEmail);
        }
        emailEdit.setText(lastLoginEmail);
        passwordEdit.clearText();
      }
    }
    // launch adds this extra only together with a non-empty email, so a launch through it without
    // an email reads false here.
    showPassword = intent.getBooleanExtra("intent_ac_key_show_password", false);
    passwordEdit.setPwdShown(showPassword);
    refreshSignInButton();
  }

  /**
   * The null checks cover calls made after unbinding has cleared the fields. Text is checked
   * untrimmed, so a field holding only spaces counts as filled.
   */
  private boolean isInputValid() {
    if (emailEdit == null || passwordEdit == null) {
      return false;
    }
    String email = emailEdit.getText();
    if (TextUtils.isEmpty(email)) {
      return false;
    }
    String password = passwordEdit.getText();
    if (TextUtils.isEmpty(password)) {
      return false;
    }

    return true;
  }

  public static void launch(Context from, String email, boolean showPassword) {
    Bundle bundle = new Bundle();
    if (!TextUtils.isEmpty(email)) {
      bundle.putString("intent_ac_key_email", email);
      bundle.putBoolean("intent_ac_key_show_password", showPassword);
    }
    JumpUtil.jump(from, LoginActivity.class, bundle);
  }

  private void refreshSignInButton() {
    // This is skipped once the activity is destroyed. Invalid input is shown both by disabling the
    // button and by dropping its opacity to 30%.
    if (isDestroyed()) {
      return;
    }
    boolean isInputValid = isInputValid();
    signIn.setEnabled(isInputValid);
    signIn.setAlpha(isInputValid ? 1.0f : 0.3f);
  }

  /**
   * This also returns true when there is no top activity, because instanceof is false for null.
   */
  public boolean isOtherActivityOnTop() {
    Activity activity = BaseApplication.getBaseApplication().getTopActivity();
    return !(activity instanceof LoginActivity);
  }

  @Override
  protected int getContentId() {
    return R.id.ac_container;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_login;
  }

  /**
   * 清空密码输入框
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onClearEditEvent(AccountEvent.ClearEditEvent clearEditEvent) {
    LogInfra.Log.i(tag, "onClearEditEvent()");
    // The event can arrive after unbinding, when the field is already null.
    if (passwordEdit != null) {
      passwordEdit.clearText();
    }
  }

  @OnClick(R.id.ac_container)
  public void onClickAcContainer(View view) {
    InputUtil.hideSoftInput(passwordEdit);
    InputUtil.hideSoftInput(emailEdit);
  }

  @OnClick(R.id.back)
  public void onClickBack(View back) {
    // Disabling the button first stops a second tap from calling finish again while the screen
    // closes.
    back.setEnabled(false);
    finish();
  }

  @OnClick(R.id.tv_error_hint)
  public void onClickError() {
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    String text = emailEdit.getText();
    String email = text.trim();
    RegisterActivity.launch(this, email, showPassword);
  }

  @OnClick(R.id.forget_password)
  public void onClickForgetPassword() {
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    // Unlike the register path, this passes the email on without trimming it.
    String text = emailEdit.getText();
    String email = text;
    ForgetPasswordActivity.launch(this, showPassword, email);
  }

  @OnClick(R.id.sign_in)
  public void onClickSignIn(View view) {
    if (!isInputValid()) {
      return;
    }
    // Both values are trimmed before they are sent, even though validity was checked on the raw
    // text.
    String email = emailEdit.getText().trim();
    String password = passwordEdit.getText().trim();

    if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
      tvErrorHint.setText(ResUtil.getString(R.string.network_anomaly));
      tvErrorHint.setVisibility(View.VISIBLE);
      // The hint is disabled so that tapping this message does not open registration, because a
      // disabled view fires no click.
      tvErrorHint.setEnabled(false);
      return;
    }
    LoadingDialog.create(this).show();
    AccountM.instance.login(email, password);
  }

  @OnClick(R.id.to_sign_up)
  public void onClickSignUp() {
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    RegisterActivity.launch(this, "", showPassword);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AccountConfig.read().clearToken();
    // One watcher serves both fields: any edit re-evaluates the button and hides a stale error
    // hint.
    EditTextWatcherImp email = new EditTextWatcherImp() {
      @Override
      public void afterTextChanged(Editable s) {
        refreshSignInButton();
        tvErrorHint.setVisibility(View.INVISIBLE);
      }
    };
    // This listener is shared by both fields. Only the visibility toggle matters, and a callback
    // that arrives after the activity has finished is ignored.
    ClearPwdEditText.OnChangeListener eventListener = new ClearPwdEditText.OnChangeListener() {
      @Override
      public void onPwdShowChange(ClearPwdEditText clearPwdEditText, boolean show) {
        if (isFinishedOrDestroyed()) {
          return;
        }
        showPassword = show;
      }

      @Override
      public void onFocusChange(ClearPwdEditText clearPwdEditText, boolean hasFocus) {

      }
    };

    forgetText.setAdaptiveText(ResUtil.getString(R.string.forget_password));
    emailEdit.setOnChangeListener(eventListener);
    passwordEdit.setOnChangeListener(eventListener);
    emailEdit.addTextWatcher(email);
    passwordEdit.addTextWatcher(email);
    StorageInfra.remove(LanguageConfig.class);
    passwordEdit.setShowIconVisible(true);
    // This runs after the watchers are attached, so the text it sets also refreshes the button and
    // hides the hint.
    loadFromIntent(getIntent());
    // This scales a 61-unit offset from a 750-wide design to the screen. A width of 1080 pixels
    // gives 61 * 1080 / 750 = 87 after integer division; multiplying first keeps the fraction from
    // truncating to zero.
    adjustTopMargin(R.id.top_flag, 61 * AppUtil.getScreenWidth() / 750);
  }

  /**
   * 登录结果
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoginResultEvent(AccountEvent.LoginResultEvent resultEvent) {
    // Results are dropped while another screen is on top of this one.
    if (isOtherActivityOnTop()) {
      return;
    }
    boolean success = resultEvent.getSuccess();
    if (LogInfra.openLog()) {
      LogInfra.Log.i(tag, "onLoginResultEvent() result = " + success);
    }
    String msg = resultEvent.message;
    if (success) {
      showToast(msg);
    } else {
      //未注册
      if (AccountEvent.isCode451(resultEvent.status)) {
        tvErrorHint.setText(
            ResUtil.fromHtml(ResUtil.getString(R.string.app_no_register_hint)));
        tvErrorHint.setEnabled(true);
      } else {
        tvErrorHint.setText(msg);
        tvErrorHint.setEnabled(false);
      }
      tvErrorHint.setVisibility(View.VISIBLE);
    }
    // The dialog is hidden for both outcomes; only a success goes on to finish the login pages.
    LoadingDialog.hideLoading();
    if (!success) {
      return;
    }
    AccountM.instance.finishLoginPages();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (LogInfra.openLog()) {
      LogInfra.Log.w(tag, "onNewIntent");
    }
    // A reused instance refreshes its fields from the new intent.
    loadFromIntent(intent);
  }

  @Override
  protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    String email = savedInstanceState.getString("intent_key_email_save");
    String password = savedInstanceState.getString("intent_key_password_save");
    // Only non-empty saved values are restored, so an empty saved value leaves the field as it is.
    if (!TextUtils.isEmpty(email)) {
      emailEdit.setText(email);
    }
    if (!TextUtils.isEmpty(password)) {
      passwordEdit.setText(password);
    }
  }

  @Override
  protected void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Values are saved trimmed, so any surrounding spaces are lost when the activity is recreated.
    String email = emailEdit.getText().trim();
    String password = passwordEdit.getText().trim();
    outState.putString("intent_key_email_save", email);
    outState.putString("intent_key_password_save", password);
  }

  @Override
  protected boolean isLightMode() {
    return false;
  }
}
