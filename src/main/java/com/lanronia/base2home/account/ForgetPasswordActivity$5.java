package com.lanronia.base2home.account;

import com.lanronia.base2home.util.CaughtRunnable;

class ForgetPasswordActivity$5 extends CaughtRunnable {
    ForgetPasswordActivity activity;

    ForgetPasswordActivity$5(ForgetPasswordActivity forgetPasswordActivity) {
        this.activity = forgetPasswordActivity;
    }

    @Override
    protected void execute2() {
        // Focus the code view first so the keyboard opens for it.
        this.activity.etCode.requestFocus();
        this.activity.etCode.showSoftInput();
    }
}
