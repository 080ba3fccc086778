/*
 * Shows the pairing guide for the device described by the AddInfo parcel in the launching intent.
 * onCreate reads that parcel first, because it then builds a SupManager and a GuideManager from
 * its sku. Activity lifecycle calls are forwarded to the guide manager. The managers are released
 * once through releaseResources, which finish, back press and destroy all call. The done button
 * moves on to Wi-Fi selection with the same AddInfo. The video button is shown or hidden by
 * EventVideoGuide events delivered on the main thread.
 */
package com.lanronia.h6085.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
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
import com.lanronia.h6085.R;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PairAc extends AbsEventActivity {
    /**
     * Filled from the "intent_ac_add_info" extra at the start of onCreate. onCreate reads its sku
     * at once, so every launch must carry that extra, as both static starters do.
     */
    private AddInfo addInfo;
    @BindView(R.id.guide_done)
    TextView guideDoneTv;
    @BindView(R.id.guide_video)
    TextView guideVideoTv;
    @BindView(R.id.guide_des)
    TextView guideDesTv;
    private SupManager supManager;
    private GuideManager guideManager;

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h6085_ac_pair;
    }

    @OnClick(R.id.guide_done)
    public void onClickGuideDone() {
        // Drops taps that ClickUtil reports as too close together, so one quick double tap opens
        // only one Wi-Fi screen.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Moves on to Wi-Fi selection with isAdd set to true and the same AddInfo instance.
        WifiChooseAc.startWifiChoose(this, true, addInfo);
    }

    @OnClick(R.id.guide_video)
    public void onClickGuideVideo() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (null != guideManager) {
            guideManager.playVideo();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the managers are built, since both take addInfo.sku.
        readAddInfo(getIntent());
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{addInfo.sku});
        supManager.show();
        guideManager = new GuideManager(this, addInfo.sku);
        guideDesTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The top offset scales with screen width at 61/750 of it, using integer division. For
        // example, a width of 1080 gives 65880 / 750 = 87 pixels.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoGuide(EventVideoGuide event) {
        // The bound view may already be cleared when an event arrives, so the handler checks it
        // first. An event whose arguments do not match this sku hides the button.
        if (null != guideVideoTv) {
            guideVideoTv.setVisibility(event.equalsArgs(addInfo.sku) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onPause() {
        // Pause and stop reach the guide manager before the superclass runs. Resume reaches it
        // after the superclass.
        if (null != guideManager) {
            guideManager.onAcLifePause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != guideManager) {
            guideManager.onAcLifeResume();
        }
    }

    @Override
    protected void onStop() {
        if (null != guideManager) {
            guideManager.onAcLifeStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    /**
     * Set on the first release so the managers are never destroyed twice. This matters because
     * back press leads to finish and then to destroy.
     */
    private boolean released;

    /**
     * Called from finish, back and destroy; only the first call releases the managers.
     */
    private void releaseResources() {
        if (released) {
            return;
        }
        released = true;
        if (null != supManager) {
            this.supManager.onDestroy();
        }
        if (null != guideManager) {
            this.guideManager.release();
        }
    }

    @Override
    public void onBackPressed() {
        releaseResources();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        releaseResources();
        super.finish();
    }

    @OnClick(R.id.back)
    public void onClickBack(View view) {
        // Disabling the back view stops further taps from calling finish again while the activity
        // closes.
        view.setEnabled(false);
        finish();
    }

    private void readAddInfo(Intent intent) {
        // The same key is used by the static starters here and by PrepareAc and WifiChooseAc, so
        // AddInfo passes unchanged from screen to screen.
        addInfo = intent.getParcelableExtra("intent_ac_add_info");
    }

    public static void startFromActivity(Activity activity, boolean isAdd, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, PairAc.class, isAdd, bundle);
    }

    /**
     * Unlike startFromActivity, this starter takes no isAdd flag and goes through JumpUtil.jump.
     */
    public static void startFromContext(Context context, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jump(context, PairAc.class, bundle);
    }

}
