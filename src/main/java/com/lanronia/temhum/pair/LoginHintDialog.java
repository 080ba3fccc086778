/*
 * A dialog that offers to log in or to skip. Login hides it, opens LoginActivity with a boolean
 * extra and records an analytics count; skip hides it, records the other count and notifies the
 * optional listener. It also hides itself when a ChooseDeviceFinishEvent arrives on the main
 * thread. The two click methods are wired by LoginHintDialog_ViewBinding.
 */
package com.lanronia.temhum.pair;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.lanronia.base2home.account.LoginActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.main.choose.ChooseDeviceFinishEvent;
import com.lanronia.temhum.R;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginHintDialog extends BaseEventDialog {
    private SkipListener skipListener;

    private LoginHintDialog(Context context, SkipListener skipListener) {
        super(context);
        this.skipListener = skipListener;
    }

    public static LoginHintDialog create(Context context, SkipListener skipListener) {
        return new LoginHintDialog(context, skipListener);
    }

    @Override
    protected int getLayout() {
        return R.layout.temhum_dialog_login_hint;
    }

    @OnClick(R.id.dialog_login_hint_login)
    public void onClickLogin(View v) {
        hide();
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_ac_key_login_show_back", true);
        JumpUtil.jumpWithBundle(context, LoginActivity.class, bundle);
        recordLoginChoice(true);
    }

    private void recordLoginChoice(boolean hasAccount) {
        // true records "5052_account", false "5052_no_account", both counted under the same
        // "use_count" key.
        String record = hasAccount ? "5052_account" : "5052_no_account";
        AnalyticsRecorder.getInstance().recordTimes("use_count", "use_count", record);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseDeviceFinishEvent(ChooseDeviceFinishEvent event) {
        // Hiding only while shown makes an event that arrives after the dialog closed a no-op.
        if (isShowing()) {
            hide();
        }
    }

    @OnClick(R.id.dialog_login_hint_skip)
    public void onClickSkip(View v) {
        hide();
        recordLoginChoice(false);
        // The listener may be null, in which case skipping just hides the dialog and records the
        // choice.
        if (skipListener != null) {
            skipListener.onSkip();
        }
    }

    @Override
    protected int getWidth() {
        // Width is 91.6% of the screen, truncated by the int cast: a 1080-pixel screen gives
        // 989.28, so 989.
        return (int) (AppUtil.getScreenWidth() * 0.916f);
    }

    public interface SkipListener {
        void onSkip();
    }
}
