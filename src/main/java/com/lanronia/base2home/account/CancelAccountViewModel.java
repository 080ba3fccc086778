/*
 * Drives the account-cancellation flow as a small state machine over UI_TYPE, exposing observable
 * fields for the bound layout and reaching the screen only through AcCallBack. From pre_reading,
 * onNextClick asks AccountM to send a code to the stored email; the CancelVerificationResponse
 * moves to check_code and starts a 120-second resend countdown. onVerifyClick sends the typed code
 * for checking, a CheckCancelCodeResponse opens a confirmation dialog, and confirming calls
 * cancelAccount, whose response moves to cancel_success. Results arrive as EventBus events on the
 * main thread; the constructor registers the model and release must be called to unregister it.
 */
package com.lanronia.base2home.account;

import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.lanronia.base2home.R;
import com.lanronia.base2home.account.net.CancelAccountRequest;
import com.lanronia.base2home.account.net.CancelAccountResponse;
import com.lanronia.base2home.account.net.CancelVerificationRequest;
import com.lanronia.base2home.account.net.CancelVerificationResponse;
import com.lanronia.base2home.account.net.CheckCancelCodeRequest;
import com.lanronia.base2home.account.net.CheckCancelCodeResponse;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.IEvent;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CancelAccountViewModel implements IEvent {
    private AcCallBack callBack;
    /**
     * Every screen starts at pre_reading; it reaches check_code only when a code has been sent or
     * a resend is tapped.
     */
    public ObservableField<UI_TYPE> uiType = new ObservableField<>(UI_TYPE.pre_reading);
    public ObservableField<String> email = new ObservableField<>("");
    public ObservableBoolean codeComplete = new ObservableBoolean(false);
    public ObservableField<String> verifyCode = new ObservableField<>("");
    public ObservableField<String> errorMessage = new ObservableField<>("");
    /**
     * Starts at 120, the same number of seconds as the 120000 ms timer, so resend is blocked from
     * the start until a countdown has run to zero.
     */
    public ObservableInt countdownSeconds = new ObservableInt(120);
    public VerifyCodeView.InputCompleteListener inputCompleteListener;
    CountDownTimer countDownTimer;

    public CancelAccountViewModel(@NonNull AcCallBack callback) {
        this.callBack = callback;
        // The email is read once here; every request in this flow uses that value.
        AccountConfig cfg = AccountConfig.read();
        email.set(cfg.getEmail());
        registerEventBus();
    }


    private void requestVerifyCode() {
        // The loading dialog shown here is hidden by onSendMsgCodeResult on success or by onError
        // on failure.
        callBack.loading(true);
        AccountM.instance.applyCancelVerifyCode(email.get());
    }

    void resetVerifyInput() {
        codeComplete.set(false);
        verifyCode.set("");
        errorMessage.set("");
        callBack.clearVerifyContent();
    }

    void cancelAccount(String code) {
        callBack.loading(true);
        AccountM.instance.cancelAccount(email.get(), code);
    }

    /**
     * Built lazily and reused, so the view always gets the same listener until release clears it.
     */
    public VerifyCodeView.InputCompleteListener getInputCompleteListener() {
        if (inputCompleteListener == null) {
            inputCompleteListener = new VerifyCodeView.InputCompleteListener() {
                @Override
                public void inputComplete(String content) {
                    // codeComplete is the gate onVerifyClick checks before sending anything.
                    codeComplete.set(true);
                    verifyCode.set(content);
                }

                @Override
                public void invalidContent() {
                    codeComplete.set(false);
                    verifyCode.set("");
                }
            };
        }
        return inputCompleteListener;
    }

    public enum UI_TYPE {
        pre_reading,
        check_code,
        cancel_success,
        cancel_fail,
    }

    public void onBackClick(View view) {
        if (uiType.get() == UI_TYPE.check_code) {
            callBack.showKeyboard(false);
            resetVerifyInput();
            uiType.set(UI_TYPE.pre_reading);
        } else {
            callBack.finish();
        }
    }

    public void onCancelFailConfirm(View view) {
        if (uiType.get() == UI_TYPE.cancel_fail) {
            callBack.finish();
        }
    }

    public void onCancelSuccessConfirm(View view) {
        if (uiType.get() == UI_TYPE.cancel_success) {
            callBack.finish();
        }
    }

    public void onVerifyClick(View view) {
        // Ignored outside the code-entry step or while the code is incomplete; with no network the
        // error shows inline and no request is made.
        if (uiType.get() != UI_TYPE.check_code || !codeComplete.get()) return;
        if (!callBack.isNetworkAvailable()) {
            errorMessage.set(ResUtil.getString(R.string.network_anomaly));
            return;
        }
        callBack.loading(true);
        errorMessage.set("");
        String code = verifyCode.get();
        AccountM.instance.checkCancelCode(email.get(), code);
    }

    public void onCloseClick(View view) {
        callBack.finish();
    }


    public void onNextClick(View view) {
        // The step does not change here; the move to check_code waits for the
        // CancelVerificationResponse.
        if (uiType.get() == UI_TYPE.pre_reading) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "cancel_account", "next");
            resetVerifyInput();
            if (callBack.isNetworkAvailable()) {
                requestVerifyCode();
            } else {
                ToastUtil.getInstance().toast(R.string.network_anomaly);
            }
        }
    }

    public void onResendClick(View view) {
        // Any remaining countdown blocks a resend; the step is set to check_code before the
        // network check, so the code screen stays up even when offline.
        if (countdownSeconds.get() > 0) return;
        uiType.set(UI_TYPE.check_code);
        if (callBack.isNetworkAvailable()) {
            requestVerifyCode();
        } else {
            errorMessage.set(ResUtil.getString(R.string.network_anomaly));
        }
    }

    public void release() {
        // Cancelling the timer, dropping the callback and leaving EventBus together stop any
        // further timer ticks or event handling from this model.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        callBack = null;
        inputCompleteListener = null;
        unregisterEventBus();
    }

    interface AcCallBack {
        void loading(boolean show);

        void finish();

        boolean isNetworkAvailable();

        void showKeyboard(boolean show);

        void clearVerifyContent();

        void showConfirmDialog(String code);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirstCheckMsgCodeResult(CheckCancelCodeResponse response) {
        callBack.loading(false);
        errorMessage.set("");
        // The code is taken from the request echoed in the response, not from verifyCode, so the
        // dialog confirms the code that was checked.
        CheckCancelCodeRequest request = response.getRequest();
        String code = request.code;
        callBack.showConfirmDialog(code);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSecondCheckMsgCodeResult(CancelAccountResponse response) {
        callBack.loading(false);
        // Any CancelAccountResponse moves to cancel_success and clears the login state;
        // response.isSuccess() only decides the flag passed to the posted event.
        uiType.set(UI_TYPE.cancel_success);
        AccountM.instance.clearLoginState("");
        CancelAccountResultEvent.post(response.isSuccess());
        AnalyticsRecorder.getInstance().recordTimes("use_count", "cancel_account", "cancel_success");
    }

    @Override
    public void registerEventBus() {
        // The isRegistered checks make both calls repeatable, since EventBus throws when an object
        // is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError(ErrorResponse e) {
        BaseRequest ctxRequest = e.request;
        callBack.loading(false);
        if (ctxRequest instanceof CancelVerificationRequest) {
            ToastUtil.getInstance().toast(e.message);
        } else if (ctxRequest instanceof CheckCancelCodeRequest) {
            // A failed check shows the message inline and clears the typed code, and codeComplete
            // drops so verify waits for a fresh entry.
            errorMessage.set(e.message);
            codeComplete.set(false);
            callBack.clearVerifyContent();
        } else if (ctxRequest instanceof CancelAccountRequest) {
            // Posting false here closes AccountManagerAc too, because it finishes on any
            // CancelAccountResultEvent.
            uiType.set(UI_TYPE.cancel_fail);
            CancelAccountResultEvent.post(false);
            AnalyticsRecorder.getInstance().recordTimes("use_count", "cancel_account", "cancel_failed");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendMsgCodeResult(CancelVerificationResponse response) {
        callBack.loading(false);
        uiType.set(UI_TYPE.check_code);
        resetVerifyInput();
        callBack.showKeyboard(true);
        // An earlier timer is cancelled first so two timers never decrement the same counter.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countdownSeconds.set(120);
        // Ticks every 1000 ms for 120000 ms; onTick subtracts one per tick instead of reading
        // millisUntilFinished, and onFinish forces 0 so resend always unlocks at the end whatever
        // count the ticks reached.
        countDownTimer = new CountDownTimer(120000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownSeconds.set(countdownSeconds.get() - 1);
                if (LogInfra.openLog()) {
                    LogInfra.Log.d("CancelAccountViewModel", "lesstime =" + countdownSeconds.get());
                }
            }

            @Override
            public void onFinish() {
                countdownSeconds.set(0);
                if (LogInfra.openLog()) {
                    LogInfra.Log.d("CancelAccountViewModel", "lesstime =" + countdownSeconds.get());
                }
            }
        };
        countDownTimer.start();
    }
}
