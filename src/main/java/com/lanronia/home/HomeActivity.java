/*
 * Launch screen that routes the user one second after it resumes. A pending push jump goes first;
 * otherwise a first install without the guide config opens the guide, and every other case opens
 * the main tabs. On creation it closes at once if another activity already exists. If not, it
 * refreshes account and VIP data, measures a probe view to record the navigation bar height, and
 * counts an app open. The handler posts the routing runnable in onResume and removes it in
 * onDestroy.
 */
package com.lanronia.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lanronia.base2home.account.AccountM;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.push.PushUtil;
import com.solritor.base2app.ui.AbsActivity;
import com.lanronia.base2home.vip.VipM;
import com.lanronia.home.guide.GuideActivity;
import com.lanronia.home.guide.GuideConfig;
import com.lanronia.home.main.MainTabActivity;
import com.lanronia.home.main.device.hint.NotifyUnableConfig;
import com.lanronia.push.NotifyManager;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.FullDisplayConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;

public class HomeActivity extends AbsActivity {
    /**
     * The probe view that ButterKnife binds; onCreate compares its measured height with the screen
     * height.
     */
    @BindView(R.id.ah_full_display_check)
    View fullDisplayCheck;
    private Handler handler = new Handler();
    /**
     * Routing runs here once the delay set in onResume ends; CaughtRunnable supplies the runSafe
     * entry point.
     */
    private Runnable jumpRunnable = new CaughtRunnable() {
        @Override
        public void runSafe() {
            navigateToNext();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.app_activity_home;
    }

    protected boolean shouldAddFullScreenFlag() {
        return true;
    }

    protected boolean shouldApplyInsets() {
        return true;
    }

    /**
     * Returns true only when the launch intent names a loadable activity, carries this process's
     * push token, and the jump was made.
     * The push flag is removed first, so even a bad class name is consumed once and later calls
     * fall through to normal routing.
     */
    private boolean consumePushIntent() {
        Intent intent = getIntent();
        // The flag defaults to false, so any intent without it goes straight to normal routing.
        boolean consumePush = intent.getBooleanExtra("intent_push_to_ac", false);
        if (consumePush) {
            intent.removeExtra("intent_push_to_ac");
            Bundle bundle = intent.getBundleExtra("intent_push_bundle");
            String acName = intent.getStringExtra("intent_push_jump_ac");
            if (TextUtils.isEmpty(acName)) {
                return false;
            }
            // Comparing from the constant's side means a missing token extra (null) counts as a
            // mismatch rather than throwing.
            if (!PushUtil.PUSH_TOKEN.equals(intent.getStringExtra("intent_push_token"))) {
                return false;
            }
            Class tmpClazz = null;
            try {
                // A class that cannot be loaded is only logged, and the null check below then
                // returns false.
                tmpClazz = Class.forName(acName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            if (tmpClazz == null) {
                return false;
            }
            String nameTab = MainTabActivity.class.getName();
            // The screen is finished with the jump only when the target is MainTabActivity; any
            // other target is opened with this screen kept below it.
            boolean finishCurrent = nameTab.equals(acName);
            // The bundle and class name extras are removed only after the class loads; on earlier
            // failures they stay, although the flag is already gone.
            intent.removeExtra("intent_push_bundle");
            intent.removeExtra("intent_push_jump_ac");
            JumpUtil.jumpWithBundle(this, tmpClazz, finishCurrent, bundle);
            return true;
        }
        return false;
    }

    private void navigateToNext() {
        boolean consumePush = consumePushIntent();
        if (consumePush) {
            return;
        }
        // The guide appears only on a first install whose GuideConfig flag is false; both jumps
        // pass true to finish this screen.
        if (AppUtil.isFirstInstall(this) && !GuideConfig.read().getConfig()) {
            JumpUtil.jump(this, GuideActivity.class, true);
        } else {
            JumpUtil.jump(this, MainTabActivity.class, true);
        }
    }

    /**
     * The empty body makes the back button do nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // More than one created activity means another screen already exists, so this one clears
        // all notifications and closes without routing.
        boolean canToHomeActivity = BaseApplication.getBaseApplication().getCreatedAcNum() <= 1;
        LogInfra.Log.i(tag, "canToHomeActivity = " + canToHomeActivity);
        if (!canToHomeActivity) {
            NotifyManager.getInstance().closeAll(BaseApplication.getContext());
            finish();
            return;
        }
        AccountM.instance.freshToken();
        VipM.sharedInstance.fetchVipSimpleInfo();
        VipM.sharedInstance.checkPhone();
        // Posting to the view runs the measurement after layout, so getHeight returns the laid-out
        // height rather than 0.
        fullDisplayCheck.post(new CaughtRunnable() {
            @Override
            public void runSafe() {
                View v = fullDisplayCheck;
                if (null == v) {
                    return;
                }
                int height = v.getHeight();
                int screenHeight = AppUtil.getScreenHeight();
                LogInfra.Log.e(tag, "height = " + height + " ;screenHeight = " + screenHeight);
                // For example, a height of 2340 and a screen height of 2220 give a
                // navigationHeight of 120 and full is true; equal heights give 0 and false. The
                // raw difference is saved, even when it is negative.
                int navigationHeight = height - screenHeight;
                boolean full = navigationHeight > 0;
                LogInfra.Log.e(tag, "isFullDisplay = " + full + " navigationHeight = " + navigationHeight);
                FullDisplayConfig.read().updateFullDisplay(navigationHeight);
            }
        });
        NotifyUnableConfig.read().appStart();
        AnalyticsRecorder.getInstance().recordTimes("app_open_times", "times", "app_open");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops a pending jump from starting a new screen after this
        // activity is destroyed.
        handler.removeCallbacks(jumpRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing the callback first keeps only one jump pending, timed 1000 ms from the latest
        // resume.
        handler.removeCallbacks(jumpRunnable);
        handler.postDelayed(jumpRunnable, 1000);
    }

    protected boolean isFullDisplay() {
        return false;
    }

    protected boolean handleForceDark(boolean force) {
        return true;
    }

    @Override
    protected int getAcContentRootViewId() {
        return 0;
    }
}
