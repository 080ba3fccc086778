/*
 * Walks the user through changing the account email in four steps held in step: show the current
 * address, verify a code sent to it, enter a new address, then verify a code sent to that one.
 * Taps on done and on the resend link send requests through AccountM.instance and show a loading
 * dialog. The EventBus subscribers hide the dialog and either show an error hint or call
 * switchStep to reveal the next screen. A main-thread Handler runs a 119-second resend countdown
 * through message 101, and switchStep, finish and onDestroy cancel it. The old address and its
 * accepted code are kept for the final check; on success the token is cleared and the app restarts
 * at the login screen.
 */
package com.lanronia.base2home.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.ClearPwdEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.EditTextWatcherImp;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.home.account.config.LastLoginConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeEmailAc extends AbsNetActivity {
    /**
     * Tag for the LogInfra calls below; it is only used when LogInfra.openLog() is true.
     */
    private final static String TAG = ChangeEmailAc.class.getSimpleName();

    @BindView(R2.id.email_tv)
    TextView email_tv;
    /**
     * Address the current request concerns: loaded from AccountConfig in onCreate, then replaced
     * by the event's address in onApplyCodeEvent and onCheckEmailEvent, so once the new address
     * passes checkEmail it holds the new address.
     */
    private String email;
    /**
     * Trimmed text of the edit field, captured when done is tapped in step 2; used for the step 3
     * hint, for checkNewCode and for the login hand-off.
     */
    private String newEmail;
    /**
     * Set together with oldCode in onCheckCodeEvent once the first code is accepted, before email
     * is overwritten with the new address.
     */
    private String oldEmail;
    /**
     * Code that passed checkCode for the current address, sent again alongside the new code in
     * checkNewCode.
     */
    private String oldCode;

    /* 0: current email, 1: verify current email, 2: enter new email, 3: verify new email */
    private int step = 0;


    @BindView(R2.id.back)
    ImageView back;

    @BindView(R2.id.close)
    ImageView close;

    @BindView(R2.id.iv_done)
    ImageView done;

    @BindView(R2.id.tv_time)
    TextView times;

    @BindView(R2.id.et_code)
    VerifyCodeView codeView;
    @BindView(R2.id.tv_error_hint_2)
    TextView tvErrorHint2;
    @BindView(R2.id.email_edit)
    ClearPwdEditText email_ed;
    @BindView(R2.id.tv_error_hint)
    TextView tvErrorHint;
    @BindView(R2.id.tv_hint)
    TextView title;
    @BindView(R2.id.tv_hint_2)
    TextView tvHint2;
    @BindView(R2.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R2.id.code_hint)
    TextView codeHint;
    @BindView(R2.id.rl_register)
    PercentRelativeLayout rlRegister;
    @BindView(R2.id.rl_bg)
    TextView rlBg;
    @BindView(R2.id.rl_bg_2)
    TextView rlBg2;
    @BindView(R2.id.rl_code)
    PercentRelativeLayout rlCode;

    /**
     * Message 101 carries the seconds still left in arg1; messages with any other what are
     * ignored, and the main looper keeps updateCountdown on the UI thread.
     */
    private final Handler countdownHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101){
                updateCountdown(msg.arg1);
            }
        }
    };

    /**
     * Re-anchors tvErrorHint under whichever email view the step shows: email_tv in step 0,
     * email_edit otherwise. It reads the step field, so switchStep must store the new step before
     * calling it.
     */
    private void alignErrorHint() {
        RelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) tvErrorHint.getLayoutParams();
        params.removeRule(RelativeLayout.BELOW);
        if (step == 0) {
            params.addRule(RelativeLayout.BELOW, R.id.email_tv);
        } else {
            params.addRule(RelativeLayout.BELOW, R.id.email_edit);
        }
        tvErrorHint.setLayoutParams(params);
    }

    /**
     * Sends a code only when codeView holds exactly 4 characters; step 1 checks it against email
     * with purpose 1, step 3 sends it with the stored old code and address plus newEmail. In any
     * other step, or for "123", nothing is sent.
     */
    private void submitCode(){
        if (step == 1) {
            String code = codeView.getEditContent();
            if (code.length() == 4) {
                LoadingDialog.create(this).show();
                AccountM.instance.checkCode(email, code, 1);
            }
        } else if (step == 3) {
            String code = codeView.getEditContent();
            if (code.length() == 4) {
                LoadingDialog.create(this).show();
                AccountM.instance.checkNewCode(code, this.oldCode, this.oldEmail, newEmail);
            }
        }
        // The hint is cleared even when no request went out, so a stale error disappears as the
        // user finishes typing.
        tvErrorHint2.setText("");
        tvErrorHint2.setVisibility(View.INVISIBLE);
    }

    /**
     * Starts the screen with no extras; onCreate reads the address itself from AccountConfig.
     */
    public static void start(Context context) {
         JumpUtil.jump(context, ChangeEmailAc.class);
    }

    /**
     * Removes any pending 101 first so only one chain runs, then either shows the resend text or
     * shows the delay and posts seconds-1 one second later. Example: 2 shows 2, after 1 s shows 1,
     * after 2 s shows the resend text and the chain ends.
     */
    private void updateCountdown(int seconds){
        countdownHandler.removeMessages(101);
        if (seconds <= 0){
            times.setTextColor(ResUtil.getColor(R.color.font_style_149_8_textColor));
            times.setText(ResUtil.getString(R.string.app_resend_code));
        }else {
            times.setTextColor(ResUtil.getColor(R.color.font_style_149_6_textColor));
            times.setText(ResUtil.getStringFormat(R.string.app_send_code_delay,seconds));
            Message msg = Message.obtain();
            msg.what = 101;
            msg.arg1 = seconds-1;
            countdownHandler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * An empty message always hides the view, even when visible is true. Status 451 replaces the message
     * with an HTML hint and enables the view; other errors show the message with the view
     * disabled. show only picks the text colour.
     */
    private void showErrorHint(TextView textView, boolean visible, String msg, boolean show, int errorCode) {
        if (TextUtils.isEmpty(msg)) {
            textView.setVisibility(View.INVISIBLE);
            return;
        }
        // A non-empty message with visible false still hides the view and blanks its text in the
        // else branch below.
        textView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (visible) {
            if (AccountEvent.isCode451(errorCode)) {
                textView.setText(ResUtil.fromHtml(ResUtil.getString(R.string.app_no_register_hint)));
                textView.setEnabled(true);
            } else {
                textView.setText(msg);
                textView.setEnabled(false);
            }
            int color = ResUtil.getColor(show ? R.color.font_style_149_4_textColor : R.color.font_style_149_2_textColor);
            textView.setTextColor(color);
        } else {
            textView.setText("");
        }
    }

    /**
     * Stores the step, hides the keyboard and drops all pending countdown messages before swapping
     * views. Steps 0 and 2 show rlRegister and rlBg, while steps 1 and 3 show rlBg2 and rlCode.
     */
    private void switchStep(int step) {
        this.step = step;
        InputUtil.hideSoftInput(getWindow().getDecorView());
        // Any countdown dies here, so callers that want one, such as onApplyCodeEvent, start it
        // after this call.
        countdownHandler.removeCallbacksAndMessages(null);

        switch (step) {

            // Current address shown read-only in email_tv with the done button.
            case 0:
                rlRegister.setVisibility(View.VISIBLE);
                rlBg.setVisibility(View.VISIBLE);
                email_ed.setVisibility(View.GONE);
                tvErrorHint.setVisibility(View.GONE);
                email_tv.setVisibility(View.VISIBLE);
                email_tv.setText(email);
                title.setText(ResUtil.getString(R.string.user_change_email));
                done.setVisibility(View.VISIBLE);
                close.setVisibility(View.GONE);
                rlBg2.setVisibility(View.GONE);
                rlCode.setVisibility(View.GONE);

                alignErrorHint();
                break;
            // Code screen for the current address; codeHint formats email into an HTML string.
            case 1:
                rlRegister.setVisibility(View.GONE);
                rlBg.setVisibility(View.GONE);
                rlBg2.setVisibility(View.VISIBLE);
                rlCode.setVisibility(View.VISIBLE);
                done.setVisibility(View.GONE);
                tvHint2.setText(ResUtil.getString(R.string.app_email_check));
                codeHint.setText(ResUtil.getStringFormatHtml(R.string.app_email_code_hint, email));
                close.setVisibility(View.VISIBLE);
                tvErrorHint2.setVisibility(View.GONE);
                break;
            // Edit screen for the new address; back ends invisible and close ends visible once
            // both writes to close have run.
            case 2:
                rlRegister.setVisibility(View.VISIBLE);
                rlBg.setVisibility(View.VISIBLE);
                email_ed.setVisibility(View.VISIBLE);
                tvErrorHint.setVisibility(View.GONE);
                email_tv.setVisibility(View.GONE);
                title.setText(ResUtil.getString(R.string.new_email));
                done.setVisibility(View.VISIBLE);
                close.setVisibility(View.GONE);
                rlBg2.setVisibility(View.GONE);
                rlCode.setVisibility(View.GONE);
                back.setVisibility(View.INVISIBLE);
                close.setVisibility(View.VISIBLE);

                email_ed.setIvPwd(false);
                email_ed.setShowIconVisible(false);
                email_ed.setPwdShown(true);
                email_ed.setHint(ResUtil.getString(R.string.change_new_email));
                InputUtil.hideSoftInput(codeView);
                // Runs after this.step is set to 2, so the hint anchors under email_edit.
                alignErrorHint();

                break;
            // Code screen for the new address; back is visible here and returns to step 2 through
            // onClickBack.
            case 3:
                rlRegister.setVisibility(View.GONE);
                rlBg.setVisibility(View.GONE);
                rlBg2.setVisibility(View.VISIBLE);
                rlCode.setVisibility(View.VISIBLE);
                done.setVisibility(View.GONE);
                tvHint2.setText(ResUtil.getString(R.string.new_email_code));
                codeHint.setText(ResUtil.getStringFormatHtml(R.string.app_email_code_hint, newEmail));
                close.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                break;

        }

    }


    /**
     * True when the application's top activity is not a ChangeEmailAc; each subscriber returns
     * early then, so replies are ignored while another screen covers this one.
     */
    public boolean isOtherActivityOnTop() {
        return !(BaseApplication.getBaseApplication().getTopActivity() instanceof ChangeEmailAc);
    }

    @Override
    public void finish() {
        super.finish();
        // Cancelling after finish stops the countdown from updating views of a closing activity.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_email;
    }

    /**
     * Handles the reply to applyVerifyCode. The email field takes the event's address even on
     * failure, and the error goes to tvErrorHint on the email screens (0, 2) or tvErrorHint2 on
     * the code screens (1, 3).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyCodeEvent(AccountEvent.ApplyCodeEvent applyCodeEvent) {
        if (isOtherActivityOnTop()) {
            return;
        }
        boolean success = applyCodeEvent.success;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onApplyVerifyCodeResultEvent() result = " + success);
        }
        LoadingDialog.hideLoading();
        String message = applyCodeEvent.message;
        email = applyCodeEvent.email;
        if (!success) {
            if (step == 0 || step == 2) {

                showErrorHint(tvErrorHint, true, message, true, applyCodeEvent.status);
            } else {
                showErrorHint(tvErrorHint2, true, message, true, applyCodeEvent.status);
            }
            return;
        }
        // On success 0 moves to 1 and 2 moves to 3; a resend from step 1 or 3 re-runs switchStep
        // on the same step, which resets that screen.
        if (step == 0) {
            switchStep(1);
        } else if (step == 2) {
            switchStep(3);
        } else {
            switchStep(step);
        }
        // Must follow switchStep, which clears the handler; the first tick shows 119 and the chain
        // reaches the resend text about 119 s later.
        updateCountdown(119);
        codeView.showSoftInput();
    }

    /**
     * Routes the system back key through onClickBack; super.onBackPressed is never called, so
     * leaving happens only through finish there.
     */
    @Override
    public void onBackPressed() {
        codeView.hideSoftInput();
        onClickBack();
    }

    /**
     * Handles the reply to checkCode for the current address. MAIN_ORDERED queues delivery on the
     * main thread instead of running it inside the poster's call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onCheckCodeEvent(AccountEvent.CheckCodeEvent checkCodeEvent) {
        if (isOtherActivityOnTop()) {
            return;
        }
        LoadingDialog.hideLoading();
        if (!checkCodeEvent.success) {
            showErrorHint(tvErrorHint2, true, checkCodeEvent.message, true, checkCodeEvent.status);
        } else {
            countdownHandler.removeMessages(101);
            // Stops the countdown and restores the resend text before leaving the code screen.
            updateCountdown(0);
            oldEmail = email;
            // Read before switchStep(2) and before onCheckEmailEvent clears the code view, so the
            // accepted code is still in it.
            oldCode = codeView.getEditContent();
            switchStep(2);
            AnalyticsRecorder.getInstance().recordTimes("use_count", "enter_new_email", "times");
        }
    }

    /**
     * Handles the reply to checkEmail. On success it clears the code view and requests a code for
     * the new address with purpose 2, keeping a dialog open; onApplyCodeEvent then moves from 2 to
     * 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onCheckEmailEvent(AccountEvent.CheckEmailEvent checkEmailEvent) {
        if (isOtherActivityOnTop()) {
            return;
        }
        LoadingDialog.hideLoading();
        // This local shadows the field, so the field keeps the value captured in onClickDone.
        String newEmail = checkEmailEvent.email;
        email = newEmail;
        if (!checkEmailEvent.success) {
            showErrorHint(tvErrorHint, true, checkEmailEvent.message, true, checkEmailEvent.status);
        } else {
            LoadingDialog.create(this).show();
            codeView.clearInput();
            AccountM.instance.applyVerifyCode(email, 2);
        }
    }

    /**
     * Back goes 3 to 2 and 1 to 0, and leaves from 0 or 2. The loading dialog is hidden first in
     * case a request is still pending.
     */
    @OnClick(R2.id.back)
    public void onClickBack() {
        InputUtil.hideSoftInput(email_ed);
        LoadingDialog.hideLoading();
        codeView.hideSoftInput();
        if (step == 3) {
            switchStep(2);
        } else if (step == 0 || step == 2) {
            finish();
        } else {
            switchStep(0);
        }
    }

    @OnClick(R2.id.close)
    public void onClickClose() {
        // isRapidClick drops taps that come too soon after the last one.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        finish();
    }

    /**
     * Resend link. The code input is cleared on every tap that passes the rapid-click check, even
     * while the countdown still blocks a new request.
     */
    @OnClick(R2.id.tv_time)
    public void onClickCodeDelay() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        codeView.clearInput();
        // A pending 101 means the countdown is still running, so no new code is requested.
        if (countdownHandler.hasMessages(101)) {
            return;
        }
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {

            showErrorHint(tvErrorHint2, true, ResUtil.getString(R.string.network_anomaly), true, 0);
            return;
        }
        LoadingDialog.create(this).show();
        // Purpose 1 targets the current address in step 1; any other step uses 2, and by step 3
        // email holds the new address.
        int purpose = 2;
        if (step == 1) {
            purpose = 1;
        }
        AccountM.instance.applyVerifyCode(email, purpose);
    }

    /**
     * Done button, used in steps 0 and 2. The handler is cleared before anything else, and within
     * the code shown here no statement between the two ifs changes step.
     */
    @OnClick(R2.id.iv_done)
    public void onClickDone() {
        if (ClickUtil.instance.isRapidClick()){
            return;
        }
        countdownHandler.removeCallbacksAndMessages(null);
        if (step == 0) {
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                showErrorHint(tvErrorHint, true, ResUtil.getString(R.string.network_anomaly), true, 0);
                return;
            }
            tvErrorHint.setVisibility(View.GONE);
            LoadingDialog.create(this).show();
            AccountM.instance.applyVerifyCode(email, 1);
        }
        if (step == 2) {
            newEmail = email_ed.getText().trim();
            if (TextUtils.isEmpty(newEmail)) {
                showErrorHint(tvErrorHint, true, ResUtil.getString(R.string.app_enter_eamil), true, 0);
            } else if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                showErrorHint(tvErrorHint, true, ResUtil.getString(R.string.network_anomaly), true, 0);
                updateCountdown(0);
            } else if (newEmail.equals(AccountConfig.read().getEmail())) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, newEmail + ":" + AccountConfig.read().getEmail());
                }
                showErrorHint(tvErrorHint, true, ResUtil.getString(R.string.app_email_exist), true, 0);
            } else {
                LoadingDialog.create(this).show();
                AccountM.instance.checkEmail(newEmail);
            }
        }
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    /**
     * Leaves at once when no account address is stored, so no listeners are attached and no step
     * is drawn. Otherwise it wires the code view and the edit field and draws step 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        email = AccountConfig.read().getEmail();
        // TextUtils.isEmpty is true for null as well as "".
        if (TextUtils.isEmpty(email)) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "email empty");
            }
            finish();
            return;
        }

        AnalyticsRecorder.getInstance().recordTimes("use_count", "enter_modify_rigister_email", "times");
        codeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete(String code) {
                // A full code is not sent while offline; the network error shows on the code
                // screen instead.
                if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                    showErrorHint(tvErrorHint2, true, ResUtil.getString(R.string.network_anomaly), true, 0);
                    return;
                }

                submitCode();

            }

            @Override
            public void invalidContent() {
                tvErrorHint2.setText("");
                tvErrorHint2.setVisibility(View.INVISIBLE);
            }
        });
        EditTextWatcherImp imp = new EditTextWatcherImp() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit of the address hides the old error hint.
                tvErrorHint.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        ClearPwdEditText.OnChangeListener changeListener = new ClearPwdEditText.OnChangeListener() {
            @Override
            public void onPwdShowChange(ClearPwdEditText v, boolean pwdShow) {

            }

            @Override
            public void onFocusChange(ClearPwdEditText v, boolean hasFocus) {

            }
        };
        email_ed.addTextWatcher(imp);
        email_ed.setOnChangeListener(changeListener);

        // step is still 0 here, so the first screen shows the current address.
        switchStep(step);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown again in case the activity is destroyed without going through
        // finish.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Handles the final reply to checkNewCode. On failure the user stays in step 3 with the error
     * under the code; on success the session ends and the app restarts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewCodeVerifyEvent(AccountEvent.NewCodeVerifyEvent newCodeVerifyEvent) {
        if (isOtherActivityOnTop()) {
            return;
        }
        LoadingDialog.hideLoading();
        if (newCodeVerifyEvent.getSuccess()) {
            // The token is cleared before the logout event is posted and the app restarts, so the
            // login screen starts without the old session.
            AccountConfig.read().clearToken();
            LastLoginConfig.read().saveLastLoginEmail(newEmail);
            AccountEvent.LogoutResultEvent.post(true, "");
            toast(R.string.app_modify_suc);
            AnalyticsRecorder.getInstance().recordTimes("use_count", "new_emali_verify", "success");
            Bundle bundle = new Bundle();
            bundle.putString("intent_ac_key_email", newEmail);
            // Finishes the other activities and opens LoginActivity with the new address under
            // "intent_ac_key_email", alongside the configured main activity class.
            BaseApplication.getBaseApplication().finishOtherAndStartNewAc(Base2homeConfig.getConfig().getMainAcClass(), LoginActivity.class, bundle);
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "new_emali_verify", "fail");
            showErrorHint(tvErrorHint2, true, newCodeVerifyEvent.message, true, newCodeVerifyEvent.status);
        }
    }


}
