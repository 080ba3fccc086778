/*
 * Pairing guide page in the device-add flow: it reads the AddInfo passed under
 * "intent_ac_add_info", shows the support UI, and creates a guide-video manager for the device's
 * sku. When the user confirms the guide, it forwards the same AddInfo to WifiChooseAc. Clicks
 * arrive through the generated binding class, and EventVideoGuide events decide whether the video
 * link is shown. Both managers are built in onCreate and torn down once through releaseManagers,
 * whichever of finish, back press or onDestroy comes first.
 */
package com.lanronia.plugv1.add;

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
import com.lanronia.plugv1.R;
import com.lanronia.plugv1.R2;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：配对引导页面
 */
public class PairAc extends AbsEventActivity {

    private AddInfo addInfo;
    private GuideManager guideManager;
    private SupManager supManager;
    @BindView(R2.id.guide_video)
    TextView guideVideoTv;
    /**
     * Set on the first releaseManagers call, so later calls from finish, onBackPressed and
     * onDestroy return early and each manager is released only once.
     */
    private boolean released;

    private void releaseManagers() {
        if(released) {
            return;
        }
        released = true;
        if(supManager != null) {
            supManager.onDestroy();
        }
        if (guideManager != null) {
            guideManager.release();
        }
    }

    /**
     * 从activity中进入
     */
    public static void startPairAcFromActivity(Activity activity, boolean isAnimate, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        // The key must match readAddInfo, which reads the extra back with the same string.
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, PairAc.class, isAnimate, bundle);
    }
    /**
     * 从Context中进入
     */
    public static void startPairAcFromContext(Context context, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jump(context, PairAc.class, bundle);
    }

    private void readAddInfo(Intent intent) {
        addInfo = intent.getParcelableExtra("intent_ac_add_info");
    }

    @Override
    public void finish() {
        releaseManagers();
        super.finish();
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.plugv1_ac_pair;
    }

    @Override
    public void onBackPressed() {
        releaseManagers();
        super.onBackPressed();
    }

    @OnClick(R2.id.back)
    public void onClickBack(View v) {
        // Disabling the button stops a second tap from calling finish again while the page closes.
        v.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.guide_done)
    public void onClickGuideDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Passes the same AddInfo on, so the Wi-Fi page keeps the sku and goods type read here.
        WifiChooseAc.startWifiChooseAc(this, true, addInfo);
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
        // addInfo must be read before the managers are built, since both take addInfo.sku; the
        // intent therefore has to carry the extra.
        readAddInfo(getIntent());
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{addInfo.sku});
        supManager.show();
        guideManager = new GuideManager(this, addInfo.sku);
    }

    @Override
    protected void onDestroy() {
        releaseManagers();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoGuide(EventVideoGuide event) {
        if (guideVideoTv != null) {
            // The link is shown only when the event's arguments match this page's sku, so an event
            // for another sku hides it. The null check covers the time after unbind has cleared
            // the field.
            guideVideoTv.setVisibility(event.equalsArgs(addInfo.sku) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onPause() {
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
