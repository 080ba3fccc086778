/*
 * When run, focuses ac's code view and opens its keyboard; ac must be set first.
 */
package com.lanronia.base2home.account;

import com.lanronia.base2home.util.CaughtRunnable;

class FocusCodeViewRunnable extends CaughtRunnable {
    ChangeEmailAc ac;

    @Override
    protected void execute() {
        ac.codeView.requestFocus();
        ac.codeView.showSoftInput();
    }
}
