/*
 * Account settings screen that shows the stored email and opens the change-email, change-password
 * and cancel-account screens from three tappable rows. It closes itself when a successful logout
 * event arrives, or when any CancelAccountResultEvent arrives, which CancelAccountViewModel posts
 * on both success and failure.
 */
package com.lanronia.base2home.account;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.databinding.ActivityAccountManagerBinding;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountManagerAc extends AbsNetActivity {

    ActivityAccountManagerBinding binding;



    @Override
    protected int getContentId() {
        return R.id.ac_security_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_manager;
    }

    private void onCloseClick(View view) {
        finish();
    }

    void onCancelAccountClick(View view) {
        // When isFastClick returns true for this view's id the handler returns before recording
        // the analytics count or opening the next screen.
        if (isFastClick(view.getId())) return;
        AnalyticsRecorder.getInstance().recordTimes("use_count", "cancel_account", "click");
        CancelAccountAc.start(this);
    }

    void onChangeEmailClick(View view) {
        if (isFastClick(view.getId())) return;
        ChangeEmailAc.start(this);
    }

    void onChangePasswordClick(View view) {
        if (isFastClick(view.getId())) return;
        ChangePasswordActivity.start(this, false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is made from the inflated content view before any listener is attached or
        // refreshEmail runs, since both go through it.
        binding = DataBindingUtil.bind(getContentView());
        binding.accountContainer.setOnClickListener(this::onChangeEmailClick);
        binding.passwordContainer.setOnClickListener(this::onChangePasswordClick);
        binding.cancelContainer.setOnClickListener(this::onCancelAccountClick);
        binding.backButton.setOnClickListener(view -> onCloseClick(view));
        // Height is the screen width scaled by 61/750 with integer math: a 1080-pixel-wide screen
        // gives 1080 * 61 = 65880, then 65880 / 750 = 87 after truncation.
        adjustViewHeight(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        // The email is read here and again in onResume, so a change made on another screen is
        // shown on return.
        refreshEmail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshEmail();
    }

    void refreshEmail() {
        AccountConfig config = AccountConfig.read();
        binding.accountEmail.setText(config.getEmail());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLogoutEvent(AccountEvent.LogoutResultEvent event) {
        // Only a successful logout closes the screen; a failed one is logged when logging is on
        // and the screen stays open.
        boolean result = event.getSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onLogoutEvent() result = " + result);
        }
        if (result) {
            finish();
        }
    }

    /**
     * Closes on every cancel result, failed or not; MAIN_ORDERED queues delivery on the main
     * thread so finish runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onCancelAccountEvent(CancelAccountResultEvent event) {
        finish();
    }

}
