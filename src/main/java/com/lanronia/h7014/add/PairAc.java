/*
 * Shows the pairing guide for one device, described by an AddInfo parcel that arrives under the
 * "intent_ac_add_info" extra. onCreate reads that parcel first, then creates a SupManager and a
 * GuideManager keyed by its sku, and the pause, resume and stop callbacks are forwarded to the
 * GuideManager. Teardown goes through release(), which finish, onBackPressed and onDestroy all
 * call; a flag makes it run only once. The done button moves on to WifiChooseAc, and an
 * EventVideoGuide event shows or hides the video link for this sku.
 */
package com.lanronia.h7014.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.shopping.EventVideoGuide;
import com.lanronia.base2home.shopping.GuideManager;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.solritor.base2app.ui.AbsEventActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.h7014.R;
import com.lanronia.h7014.R2;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PairAc extends AbsEventActivity {
    @BindView(R2.id.guide_video)
    TextView guideVideoTv;
    private SupManager supManager;
    private AddInfo addInfo;
    private GuideManager guideManager;
    /**
     * Set by the first release() call, so later calls from finish, onBackPressed or onDestroy do
     * not tear the managers down twice.
     */
    private boolean released;

    /**
     * Runs only once. Each manager is null-checked because it may not have been created yet when
     * release is reached.
     */
    private void release() {
        if (!released) {
            released = true;
            if (supManager != null) {
                supManager.onDestroy();
            }
            if (guideManager != null) {
                guideManager.release();
            }
        }
    }

    /**
     * The extra key must match the one readAddInfo uses. finishCurrent is handed to JumpUtil,
     * which decides whether the caller closes.
     */
    public static void jumpWithResult(Activity activity, boolean finishCurrent, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, PairAc.class, finishCurrent, bundle);
    }

    /**
     * Takes any Context and has no finishCurrent option, so the calling screen is never closed by
     * this helper.
     */
    public static void jump(Context activity, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jump(activity, PairAc.class, bundle);
    }

    /**
     * addInfo stays null if the extra is missing, and onCreate dereferences addInfo.sku right
     * away. Callers therefore need to start this screen through jump or jumpWithResult.
     */
    private void readAddInfo(Intent intent) {
        addInfo = intent.getParcelableExtra("intent_ac_add_info");
    }

    @Override
    public void finish() {
        release();
        super.finish();

    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h7014_ac_pair;
    }

    @Override
    public void onBackPressed() {
        release();
        super.onBackPressed();
    }

    @OnClick(R2.id.back)
    public void onClickBack(View v) {
        // Disables the back view so that repeated taps cannot trigger finish again while the
        // screen is closing.
        v.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.guide_done)
    public void onClickGuideDone() {
        if (ClickUtil.instance.isRapidClick()) return;
        // finishCurrent is true, so this screen closes; WifiChooseAc.exitPage reopens it through
        // jumpWithResult with the same AddInfo.
        WifiChooseAc.jump(this, true, addInfo);
    }

    @OnClick(R2.id.guide_video)
    public void onClickGuideVideo() {
        if (ClickUtil.instance.isRapidClick()) return;
        // guideManager is created in onCreate and is null before that point.
        if (guideManager != null) {
            guideManager.playVideo();

        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before the managers are built, because both of them need addInfo.sku.
        readAddInfo(getIntent());
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{addInfo.sku});
        supManager.show();
        guideManager = new GuideManager(this, addInfo.sku);
        // The top_flag height scales with the screen width at a ratio of 61/750. For example, on a
        // 1080 px wide screen, 1080 * 61 / 750 = 87 after integer division.
        adjustViewHeight(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);

    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoGuide(EventVideoGuide videoGuide) {
        if (guideVideoTv != null) {
            // The video link is visible only when the event's arguments match this screen's sku;
            // any other sku hides it.
            int visibility = videoGuide.equalsArgs(addInfo.sku) ? View.VISIBLE : View.GONE;
            guideVideoTv.setVisibility(visibility);
        }
    }


    @Override
    protected void onPause() {
        // The guide is paused before the activity's own pause runs, and it is resumed only after
        // super.onResume.
        if (guideManager != null) {
            guideManager.onAcLifePause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (guideManager != null) {
            guideManager.onAcLifeResume();
        }
    }

    @Override
    protected void onStop() {
        if (guideManager != null) {
            guideManager.onAcLifeStop();
        }
        super.onStop();
    }
}
