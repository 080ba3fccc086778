/*
 * Runs a password reset flow in five steps on one screen: enter an email to request a code, enter
 * a four-character code (with a resend countdown), create a new password, confirm it, then a
 * success page. Each user action calls a method on AccountM.instance, and the result comes back
 * later as an EventBus event. The event's handler hides the loading dialog and then either shows
 * an error hint or moves to the next step through switchStep. The step field is the shared state
 * that onClickDone, onBack, the event handlers and isLightMode all branch on. The email, the
 * accepted password and the code are kept in fields, so that the final reset call and the login
 * that follows it can use them.
 */
package com.lanronia.base2home.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.custom.ClearPwdEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.util.CaughtRunnable;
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

public class ForgetPasswordActivity extends AbsNetActivity {
    @BindView(R2.id.tv_hint)
    TextView tvHint;
    @BindView(R2.id.et_code)
    VerifyCodeView etCode;
    @BindView(R2.id.rv_code_delay)
    TextView rvCodeDelay;
    @BindView(R2.id.code_hint)
    TextView codeHint;

    @BindView(R2.id.rl_bg)
    TextView rlBg;
    @BindView(R2.id.rl_bg2)
    TextView rlBg2;
    @BindView(R2.id.rl_code)
    PercentRelativeLayout rlCode;
    @BindView(R2.id.rl_register)
    PercentRelativeLayout rlRegister;
    @BindView(R2.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R2.id.rl_suc_container)
    PercentRelativeLayout rlSucContainer;

    /**
     * One input serves three steps: it holds the email, then the new password, then the
     * confirmation. switchStep swaps its text, hint, eye icon and masking on each change.
     */
    @BindView(R2.id.email_edit)
    ClearPwdEditText emailEdit;
    @BindView(R2.id.iv_forward)
    ImageView ivDone;
    @BindView(R2.id.tv_error_hint)
    TextView tvErrorHint;
    @BindView(R2.id.tv_error_hint2)
    TextView tvErrorHint2;

    /**
     * Starts as the intent extra and is then replaced by the email echoed back in each
     * ApplyCodeEvent. It is used for resending the code, the code check, the reset call, the login
     * and the code hint text.
     */
    private String email;
    /**
     * Only set from a successful CheckPasswordEvent. It is cleared when the flow returns to the
     * email step, or when going back from the create step to the code step.
     */
    private String password;
    private String code;
    /**
     * Starts from the intent extra and then follows the eye toggle of the input. It is applied on
     * both password steps and passed on to RegisterActivity.
     */
    private boolean showPassword;
    /**
     * Drives the resend countdown on the main thread. Each TIME_COUNT message carries the next
     * number of seconds in arg1 and is fed back into startCountdown.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIME_COUNT:
                    startCountdown(msg.arg1);
                    break;
            }
        }
    };
    /**
     * The current page of the flow. Assign it only through switchStep, so that the views and the
     * status bar stay in step with it.
     */
    private int step = EMAIL;
    private static final int EMAIL = 101;
    private static final int CREATE_PASSWORD = 102;
    private static final int RE_ENTER_PASSWORD = 103;
    private static final int SUCCESS = 104;
    private static final int VERIFY_CODE = 105;
    private static final int TIME_COUNT = 101;

    @Override
    protected boolean isLightMode() {
        // The light status bar applies only on the success page. switchStep sets step before
        // setting the status bar so this sees the new value.
        return step == SUCCESS && ResUtil.curLightMode();
    }

    /**
     * The event handlers return early when this is true. This keeps AccountM results from being
     * applied while another page is in front, for example RegisterActivity opened from the error
     * hint.
     */
    public boolean isOtherActivityOnTop() {
        return !(BaseApplication.getBaseApplication().getTopActivity() instanceof ForgetPasswordActivity);
    }

    /**
     * Whether the touch lies outside the bounds of the focused input view.
     */
    public boolean isTouchOutsideInput(View view, MotionEvent event) {
        // When nothing has focus, the view is null and fails both instanceof checks, so the method
        // returns false and no keyboard is hidden. The comparisons are strict, so a touch on an
        // edge counts as outside: a view at left 100 and width 200 only counts x values above 100
        // and below 300 as inside.
        if (view instanceof EditText || view instanceof VerifyCodeView) {
            int[] loc = new int[]{0, 0};
            view.getLocationInWindow(loc);
            int left = loc[0];
            int top = loc[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            return !(event.getX() > left && event.getX() < right &&
                    event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press can hide the keyboards. Moves and releases skip that check.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View curView = getCurrentFocus();
            boolean isOutside = isTouchOutsideInput(curView, ev);
            if (isOutside) {
                // Both keyboards are hidden because focus may sit in either the text input or the
                // code view.
                InputUtil.hideSoftInput(emailEdit);
                etCode.hideSoftInput();
            }
            return super.dispatchTouchEvent(ev);
        }
        // For actions other than ACTION_DOWN, this follows the same order as Activity's default
        // dispatch: the window gets the event first, then onTouchEvent.
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @OnClick(R2.id.ac_container)
    public void onClickAcContainer(View view) {
        InputUtil.hideSoftInput(emailEdit);
        InputUtil.hideSoftInput(etCode);
    }

    @OnClick(R2.id.iv_back)
    public void onClickBack() {
        // The rapid-click guard stops a double tap from repeating the action. The same guard is
        // used by the other click handlers.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        onBack();
    }

    @OnClick(R2.id.iv_close)
    public void onClickClose() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        finish();
    }

    @OnClick(R2.id.rv_code_delay)
    public void onClickCodeDelay() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // A pending TIME_COUNT message means the countdown is still running, so resend is ignored.
        // Once startCountdown reaches 0, no message is left and resend works again.
        if (handler.hasMessages(TIME_COUNT)) {
            return;
        }
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            showHint(tvErrorHint2, true, ResUtil.getString(R.string.network_anomaly), true, 0);
            return;
        }
        LoadingDialog.create(this).show();
        // Resends to the email field, which the last ApplyCodeEvent set, not to the input's text.
        AccountM.instance.applyVerifyCode(email, 0);
    }

    @OnClick(R2.id.iv_forward)
    public void onClickDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // On the email step the input holds the address. It is trimmed, so input made only of
        // spaces counts as empty.
        if (step == EMAIL) {
            String emailStr = emailEdit.getText().trim();
            if (TextUtils.isEmpty(emailStr)) {
                showHint(tvErrorHint, true, ResUtil.getString(R.string.app_enter_eamil), true, 0);
                return;
            }
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                showHint(tvErrorHint, true, ResUtil.getString(R.string.network_anomaly), true, 0);
                return;
            }
            LoadingDialog.create(this).show();
            // emailStr is not stored here. The email field is only updated when ApplyCodeEvent
            // arrives.
            AccountM.instance.applyVerifyCode(emailStr, 0);
        } else if (step == CREATE_PASSWORD) {
            String tempPassword = emailEdit.getText().trim();
            if (TextUtils.isEmpty(tempPassword)) {
                showHint(tvErrorHint, true, ResUtil.getString(R.string.app_enter_password), true, 0);
                return;
            }
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                showHint(tvErrorHint, true, ResUtil.getString(R.string.network_anomaly), true, 0);
                return;
            }
            LoadingDialog.create(this).show();
            // The password field stays unchanged until onCheckPasswordEvent reports success. Until
            // then, the confirm step cannot be reached.
            AccountM.instance.checkPassword(tempPassword);
        } else if (step == RE_ENTER_PASSWORD) {
            String confirmPwd = emailEdit.getText().trim();
            if (TextUtils.isEmpty(confirmPwd)) {
                showHint(tvErrorHint, true, ResUtil.getString(R.string.app_enter_password_again), true, 0);
                return;
            }
            // Compares the retyped text with the password that the check accepted, not with
            // anything still in the input.
            if (!password.equals(confirmPwd)) {
                showHint(tvErrorHint, true, ResUtil.getString(R.string.app_password_not_same), true, 0);
                return;
            }
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                showHint(tvErrorHint, true, ResUtil.getString(R.string.network_anomaly), true, 0);
                return;
            }
            LoadingDialog.create(this).show();
            // At this point the confirmation equals password, and code is the value that passed
            // onCheckCodeEvent.
            AccountM.instance.forgetPassword(email, password, code);
        }
    }

    @OnClick(R2.id.tv_error_hint)
    public void onClickErrorHint() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Only reachable when showHint has enabled this hint, which happens for a 451 status. In
        // every other case the hint is set disabled and does not take clicks.
        RegisterActivity.launch(this, email, showPassword);
    }

    @OnClick(R2.id.rl_suc_container)
    public void onClickSuc() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickSuc()");
        }
    }

    @OnClick(R2.id.tv_suc_done)
    public void onClickSucDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The stored token decides the exit. With no token the user is sent to LoginActivity.
        // Otherwise AccountM closes the login pages.
        AccountConfig accountConfig = AccountConfig.read();
        boolean hadToken = accountConfig.isHadToken();
        if (!hadToken) {
            JumpUtil.jump(this, LoginActivity.class, true);
        } else {
            AccountM.instance.finishLoginPages();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On the create step, any edit re-shows the password rule hint in the other colour. On
        // every other step, editing hides the error hint.
        EditTextWatcherImp textChangeListener = new EditTextWatcherImp() {
            @Override
            public void afterTextChanged(Editable s) {
                if (isActivityDestroyed()) {
                    return;
                }
                if (step == CREATE_PASSWORD) {
                    showHint(tvErrorHint, true, ResUtil.getString(R.string.app_password_limit), false, 0);
                } else {
                    showHint(tvErrorHint, false, "", false, 0);
                }
            }
        };
        // Only the eye toggle matters here. Its state is stored so the next password step and
        // RegisterActivity use the same masking.
        ClearPwdEditText.OnChangeListener pwdChangeListener = new ClearPwdEditText.OnChangeListener() {
            @Override
            public void onFocusChange(ClearPwdEditText view, boolean hasFocus) {
            }

            @Override
            public void onPwdShowChange(ClearPwdEditText view, boolean show) {
                if (isActivityDestroyed()) {
                    return;
                }
                showPassword = show;
            }
        };
        etCode.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete(String text) {
                // Called when the code view reports it is full. submitVerifyCode still checks that
                // the length is 4 before sending.
                submitVerifyCode();
            }

            @Override
            public void invalidContent() {
                // Clears the code error as soon as the code content becomes invalid.
                tvErrorHint2.setText("");
                tvErrorHint2.setVisibility(View.INVISIBLE);
            }
        });

        emailEdit.addTextWatcher(textChangeListener);
        emailEdit.setOnChangeListener(pwdChangeListener);
        // This must come after the listeners are attached, because it calls switchStep(EMAIL).
        // That call fills the input and rebuilds the views.
        readIntentExtras(getIntent());

        int topFlagW = AppUtil.getScreenWidth();
        // Sizes the top flag as 61/750 of the screen width, using integer division. For example, a
        // 1080-pixel width gives 65880 / 750 = 87.
        topFlagW = topFlagW * 61 / 750;
        adjustViewHeight(R.id.top_flag, topFlagW);
    }

    @Override
    protected void onDestroy() {
        // Drops queued countdown messages so that no tick updates rvCodeDelay after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForgetPasswordEvent(AccountEvent.ForgetPasswordEvent event) {
        if (isOtherActivityOnTop()) {
            return;
        }
        boolean success = event.success;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onForgetPasswordEvent() result = " + success);
        }
        String message = event.message;
        if (!success) {
            LoadingDialog.hideLoading();
            // Statuses 452 and 453 are shown as a toast and restart the flow at the email step.
            // That restart clears code and password. Other failures stay on the confirm step and
            // are shown in the error hint.
            if (AccountEvent.isCode452(event.status) || AccountEvent.isCode453(event.status)) {
                toast(message);
                switchStep(EMAIL);
            } else {
                showHint(tvErrorHint, true, message, true, event.status);
            }
        } else {
            // The reset succeeded, so the user is logged in with the stored email and password.
            // The loading dialog stays up until onLoginResultEvent hides it.
            AccountM.instance.login(email, password);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResultEvent(AccountEvent.LoginResultEvent event) {
        if (isOtherActivityOnTop()) {
            return;
        }
        boolean result = event.getSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onLoginResultEvent() result = " + result);
        }
        // A failed login still leads to the success page. Its login state is cleared first, so
        // onClickSucDone later finds no token and routes to LoginActivity.
        if (!result) {
            AccountM.instance.clearLoginState(event.message);
        }
        LoadingDialog.hideLoading();
        switchStep(SUCCESS);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onNewIntent");
        }
        // A new launch re-reads the extras and restarts at the email step.
        readIntentExtras(intent);
    }

    @Override
    protected void onPause() {
        hideInputs();
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyCodeEvent(AccountEvent.ApplyCodeEvent event) {
        if (isOtherActivityOnTop()) {
            return;
        }
        boolean result = event.success;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onApplyVerifyCodeResultEvent() result = " + result);
        }
        LoadingDialog.hideLoading();
        String message = event.message;
        // The echoed email is stored even on failure. A later resend or check uses it.
        email = event.email;
        if (!result) {
            // On the email step the error goes under the input. From the code step (a resend), it
            // goes to the code area's hint.
            if (step == EMAIL) {
                showHint(tvErrorHint, true, message, true, event.status);
            } else {
                showHint(tvErrorHint2, true, message, true, event.status);
            }
        } else {
            switchStep(VERIFY_CODE);
            // Counts 119, 118, … 1 at one-second intervals, then shows the resend label at 0.
            startCountdown(119);
            etCode.showSoftInput();
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    public void onBack() {
        hideInputs();
        showHint(tvErrorHint, false, "", false, 0);
        showHint(tvErrorHint2, false, "", false, 0);
        // Each back press moves one step towards the email page. Back from the email page closes
        // the activity, and back from the success page closes the login pages.
        if (step == RE_ENTER_PASSWORD) {
            switchStep(CREATE_PASSWORD);
        } else if (step == CREATE_PASSWORD) {
            switchStep(VERIFY_CODE);
            // Cleared after the switch. When the user comes forward again, the create step then
            // opens with an empty input.
            password = "";
        } else if (step == VERIFY_CODE) {
            switchStep(EMAIL);
        } else if (step == EMAIL) {
            finish();
        } else {
            AccountM.instance.finishLoginPages();
        }
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread even when the event is posted from it. With
     * MAIN, delivery would happen inside the post call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onCheckCodeEvent(AccountEvent.CheckCodeEvent event) {
        if (isOtherActivityOnTop()) {
            return;
        }
        LoadingDialog.hideLoading();
        if (!event.success) {
            if (step == EMAIL) {
                showHint(tvErrorHint, true, event.message, true, event.status);
            } else {
                showHint(tvErrorHint2, true, event.message, true, event.status);
            }
        } else {
            handler.removeMessages(TIME_COUNT);
            // Stops the countdown and shows the resend label at once. If the user goes back to the
            // code step, they can request a new code right away.
            startCountdown(0);
            switchStep(CREATE_PASSWORD);
            // The password rule hint is shown as soon as the create step opens, before anything is
            // typed.
            showHint(tvErrorHint, true, ResUtil.getString(R.string.app_password_limit), false, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onCheckPasswordEvent(AccountEvent.CheckPasswordEvent event) {
        if (isOtherActivityOnTop()) {
            return;
        }
        LoadingDialog.hideLoading();
        if (!event.success) {
            if (step == VERIFY_CODE) {
                showHint(tvErrorHint2, true, event.message, true, event.status);
            } else {
                showHint(tvErrorHint, true, event.message, true, event.status);
            }
        } else {
            // Stores the value reported in the event. This value is the reference for the confirm
            // step and the reset call.
            password = event.password;
            switchStep(RE_ENTER_PASSWORD);
            showHint(tvErrorHint, false, "", false, 0);
        }
    }

    private void submitVerifyCode() {
        code = etCode.getEditContent();
        // Anything other than exactly four characters sends nothing. The error hint below is
        // cleared in either case.
        if (code.length() == 4) {
            LoadingDialog.create(this).show();
            AccountM.instance.checkCode(email, code);
        }
        tvErrorHint2.setText("");
        tvErrorHint2.setVisibility(View.INVISIBLE);
    }

    private void readIntentExtras(Intent intent) {
        // The keys must match those written by launch.
        showPassword = intent.getBooleanExtra("intent_ac_key_show_password", false);
        email = intent.getStringExtra("intent_ac_key_email");
        switchStep(EMAIL);
    }

    private void hideInputs() {
        InputUtil.hideSoftInput(emailEdit);
        InputUtil.hideSoftInput(etCode);
    }

    public static void launch(Context context, boolean showPassword, String email) {
        Bundle bundle = new Bundle();
        // Both extras are read back by readIntentExtras, both on first launch and in onNewIntent.
        bundle.putBoolean("intent_ac_key_show_password", showPassword);
        bundle.putString("intent_ac_key_email", email);
        JumpUtil.jumpWithBundle(context, ForgetPasswordActivity.class, bundle);
    }

    /**
     * Clearing the queued tick first means each call replaces any running countdown instead of
     * adding a second one.
     */
    private void startCountdown(int time) {
        handler.removeMessages(TIME_COUNT);
        if (time <= 0) {
            rvCodeDelay.setTextColor(ResUtil.getColor(R.color.font_style_149_8_textColor));
            rvCodeDelay.setText(ResUtil.getString(R.string.app_resend_code));
        } else {
            rvCodeDelay.setTextColor(ResUtil.getColor(R.color.font_style_149_6_textColor));
            rvCodeDelay.setText(ResUtil.getStringFormat(R.string.app_send_code_delay, time));
            Message message = Message.obtain();
            message.what = TIME_COUNT;
            // The pre-decrement shows the current value now and schedules the next one. For
            // example, time 5 shows 5 and posts a message with arg1 4.
            message.arg1 = --time;
            handler.sendMessageDelayed(message, 1000L);
        }
    }

    private void showHint(TextView tvHint, boolean show, String hint, boolean showTurn, int status) {
        // An empty hint always hides the view, even when show is true. The text it holds is left
        // unchanged.
        if (TextUtils.isEmpty(hint)) {
            tvHint.setVisibility(View.INVISIBLE);
            return;
        }
        tvHint.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (show) {
            // Status 451 replaces the given message with a fixed HTML hint. It also enables the
            // view, which lets onClickErrorHint open RegisterActivity.
            if (AccountEvent.isCode451(status)) {
                tvHint.setText(ResUtil.fromHtml(ResUtil.getString(R.string.app_no_register_hint)));
                tvHint.setEnabled(true);
            } else {
                tvHint.setText(hint);
                tvHint.setEnabled(false);
            }
            // showTurn only picks between the two hint text colours.
            tvHint.setTextColor(ResUtil.getColor(showTurn ? R.color.font_style_149_4_textColor : R.color.font_style_149_2_textColor));
        } else {
            tvHint.setText("");
        }
    }

    private void switchStep(int step) {
        // Assign before the status bar is set, because isLightMode reads step.
        this.step = step;
        if (isLightMode()) {
            StatusBarUtil.statusBarLightMode(this);
        } else {
            StatusBarUtil.statusBarTranslucentMode(this);
        }
        switch (step) {
            case EMAIL:
                ivDone.setVisibility(View.VISIBLE);
                rlRegister.setVisibility(View.VISIBLE);
                rlBg.setVisibility(View.VISIBLE);
                rlSucContainer.setVisibility(View.GONE);

                // Refills the known email, or clears the input when there is none. Entering this
                // step also resets the code view, code and password.
                if (!TextUtils.isEmpty(email)) {
                    emailEdit.setText(email);
                } else {
                    emailEdit.clearText();
                }
                emailEdit.setHint(ResUtil.getString(R.string.app_comfirm_email));
                emailEdit.setIvPwd(false);
                emailEdit.setShowIconVisible(false);
                tvErrorHint.setEnabled(false);
                emailEdit.setPwdShown(true);
                tvHint.setText(ResUtil.getString(R.string.forget_password));
                rlBg2.setVisibility(View.GONE);
                rlCode.setVisibility(View.GONE);
                etCode.clearInput();
                scrollView.setVisibility(View.VISIBLE);

                code = "";
                password = "";
                break;
            case CREATE_PASSWORD:
                ivDone.setVisibility(View.VISIBLE);
                rlRegister.setVisibility(View.VISIBLE);
                rlBg.setVisibility(View.VISIBLE);
                rlSucContainer.setVisibility(View.GONE);

                // Coming back from the confirm step, the input shows the password that was already
                // accepted.
                if (!TextUtils.isEmpty(password)) {
                    emailEdit.setText(password);
                } else {
                    emailEdit.clearText();
                }
                emailEdit.setHint(ResUtil.getString(R.string.app_create_password_hint));
                emailEdit.setIvPwd(true);
                emailEdit.setShowIconVisible(true);
                emailEdit.setPwdShown(showPassword);
                tvHint.setText(ResUtil.getString(R.string.app_create_password_hint));
                rlBg2.setVisibility(View.GONE);
                rlCode.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                break;
            case RE_ENTER_PASSWORD:
                ivDone.setVisibility(View.VISIBLE);
                rlRegister.setVisibility(View.VISIBLE);
                rlBg.setVisibility(View.VISIBLE);
                rlSucContainer.setVisibility(View.GONE);

                // The confirm step always starts empty, so the user has to retype the password.
                emailEdit.clearText();
                emailEdit.setHint(ResUtil.getString(R.string.confirm_password_hint));
                emailEdit.setIvPwd(true);
                emailEdit.setShowIconVisible(true);
                emailEdit.setPwdShown(showPassword);
                tvHint.setText(ResUtil.getString(R.string.confirm_password_hint));
                rlBg2.setVisibility(View.GONE);
                rlCode.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                break;
            // The success page hides the input, the forward button and the code area. Only the
            // success container stays.
            case SUCCESS:
                ivDone.setVisibility(View.GONE);
                rlRegister.setVisibility(View.GONE);
                rlBg.setVisibility(View.GONE);
                rlSucContainer.setVisibility(View.VISIBLE);
                rlBg2.setVisibility(View.GONE);
                rlCode.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                break;
            case VERIFY_CODE:
                ivDone.setVisibility(View.GONE);
                rlRegister.setVisibility(View.GONE);
                rlBg.setVisibility(View.GONE);
                rlSucContainer.setVisibility(View.GONE);
                rlBg2.setVisibility(View.VISIBLE);
                rlCode.setVisibility(View.VISIBLE);
                // The code hint only changes when an email is known. With no email, the previous
                // text stays.
                if (!TextUtils.isEmpty(email)) {
                    codeHint.setText(ResUtil.getStringFormatHtml(R.string.app_email_code_hint, email));
                }
                scrollView.setVisibility(View.VISIBLE);
                break;
        }
    }

    static class CodeFocusRunnable extends CaughtRunnable {
        ForgetPasswordActivity activity;

        CodeFocusRunnable(ForgetPasswordActivity forgetPasswordActivity) {
            this.activity = forgetPasswordActivity;
        }

        @Override
        protected void execute() {
            this.activity.etCode.requestFocus();
            this.activity.etCode.showSoftInput();
        }
    }
}
