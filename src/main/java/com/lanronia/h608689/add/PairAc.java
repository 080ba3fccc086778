/*
 * Pairing-guide screen. It reads AddInfo from the intent and creates a support manager and a video
 * guide manager for its SKU. "Done" moves on to WifiChooseAc and back closes the screen. finish,
 * onBackPressed and onDestroy all call releaseManagers, but the released flag lets teardown run
 * only once. The guide manager follows pause, resume and stop, and the video link is shown only
 * for EventVideoGuide events that match this SKU.
 */
package com.lanronia.h608689.add;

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
import com.lanronia.h608689.R;
import com.lanronia.h608689.R2;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PairAc extends AbsEventActivity {

    /**
     * Set by PairAc_ViewBinding and cleared on unbind, which is why onEventVideoGuide checks it
     * for null.
     */
    @BindView(R2.id.guide_video)
    TextView guideVideoTv;
    private AddInfo addInfo;
    private SupManager supManager;
    private GuideManager guideManager;
    /**
     * Set on the first releaseManagers call, so the manager teardown is not repeated when several
     * exit paths call it.
     */
    private boolean released;

    public static void launch(Activity activity, boolean isFinish, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, PairAc.class, isFinish, bundle);
    }

    /**
     * Same AddInfo extra as launch, but starts from any Context and has no finish option.
     */
    public static void launchFromContext(Context context, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jump(context, PairAc.class, bundle);
    }

    private void readAddInfo(Intent intent) {
        addInfo = intent.getParcelableExtra("intent_ac_add_info");
    }

    @Override
    public void finish() {
        // Managers are released before the base finish runs.
        releaseManagers();
        super.finish();
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h608689_ac_pair;
    }

    @Override
    public void onBackPressed() {
        releaseManagers();
        super.onBackPressed();
    }

    @OnClick(R2.id.back)
    public void onClickBack(View view) {
        // Disabling the button stops a second tap from calling finish again.
        view.setEnabled(false);
        finish();
    }


    @OnClick(R2.id.guide_done)
    public void onClickGuideDone() {
        // A tap that ClickUtil flags as too quick after the last one is ignored.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Passes true, so this screen closes as the Wi-Fi chooser opens.
        WifiChooseAc.start(this, true, addInfo);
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
        // addInfo must be read before the managers are built, because both use addInfo.sku.
        readAddInfo(getIntent());
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{addInfo.sku});
        supManager.show();
        guideManager = new GuideManager(this, addInfo.sku);
        // Scales a 61/750 share of screen width, multiplying before dividing so integer division
        // keeps precision. For example, 1080 px gives 1080×61 = 65880, and 65880/750 = 87 (87.84
        // truncated).
        int margin = AppUtil.getScreenWidth() * 61 / 750;
        adjustTopMargin(R.id.top_flag, margin);
    }

    @Override
    protected void onDestroy() {
        releaseManagers();
        super.onDestroy();
    }

    private void releaseManagers() {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoGuide(EventVideoGuide event) {
        if (guideVideoTv != null) {
            // The link is shown only when the event's arguments match this SKU and hidden for
            // every other event.
            boolean eventFromThis = event.equalsArgs(addInfo.sku);
            guideVideoTv.setVisibility(eventFromThis ? View.VISIBLE : View.GONE);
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
