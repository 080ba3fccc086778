/*
 * Guide screen shown before Wi-Fi selection. onCreate reads the AddInfo from the intent and opens
 * the support panel and video guide for its sku. The done button moves on to WifiChooseAc.
 * guideManager receives pause, resume and stop from the activity lifecycle. release frees both
 * managers exactly once, guarded by released, whichever of finish, onBackPressed or onDestroy
 * calls it first.
 */
package com.lanronia.gateway.pair;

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
import com.lanronia.gateway.H5040Constant;
import com.lanronia.gateway.R;
import com.lanronia.gateway.R2;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PairAc extends AbsEventActivity {
    @BindView(R2.id.add_tips)
    TextView addTips;
    @BindView(R2.id.guide_video)
    TextView guideVideoTv;

    private SupManager supManager;
    private GuideManager guideManager;

    private AddInfo addInfo;
    private boolean released;

    /**
     * Can close the calling activity; ApCommAc uses this to return here.
     */
    public static void launchFromActivity(Activity activity, boolean finishCurrent, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, PairAc.class, finishCurrent, bundle);
    }

    /**
     * Takes any Context, so a sku item's prepare can open this screen.
     */
    public static void launchFromContext(Context context, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jump(context, PairAc.class, bundle);
    }

    private void readAddInfo(Intent intent) {
        // onCreate reads addInfo.sku right after this, so the extra is required.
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
        return R.layout.gateway_ac_pair;
    }

    @Override
    public void onBackPressed() {
        release();
        super.onBackPressed();
    }

    @OnClick(R2.id.back)
    public void onClickBack(View v) {
        // Disabling the view stops a second tap from calling finish again while the screen closes.
        v.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.pair_done)
    public void onClickGuideDone() {
        // Ignores taps that come too quickly after the last one, so only one WifiChooseAc is
        // opened.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        WifiChooseAc.launch(this, true, addInfo);
    }

    @OnClick(R2.id.guide_video)
    public void onClickGuideVideo() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (guideManager != null) {
            guideManager.playVideo();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readAddInfo(getIntent());
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{addInfo.sku});
        supManager.show();
        guideManager = new GuideManager(this, addInfo.sku);
        // Scales the top margin to screen width. For example, 1080 px gives 1080 * 61 / 750 = 87,
        // since integer division drops the .84.
        int adjustHeight = AppUtil.getScreenWidth() * 61 / 750;
        adjustTopMargin(R.id.top_flag, adjustHeight);
        // The tips line is hidden for the H5040 series and shown for other skus.
        addTips.setVisibility(H5040Constant.isH5040Series(addInfo.sku) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoGuide(EventVideoGuide event) {
        if (guideVideoTv != null) {
            // The video button shows only when the event's arguments match this screen's sku. The
            // null check covers events that arrive before the views are bound.
            guideVideoTv.setVisibility(event.equalsArgs(addInfo.sku) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onPause() {
        // The guide pauses and stops before super, and resumes after super.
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

    private void release() {
        // finish and onDestroy can both run for one close, so the flag keeps the managers from
        // being freed twice.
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
}
