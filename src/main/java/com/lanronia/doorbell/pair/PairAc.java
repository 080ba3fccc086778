/*
 * Shows the doorbell's pairing guide. onCreate reads the AddInfo from the intent and starts the
 * support and guide-video helpers for its sku. The confirm button moves on to WifiChooseAc with
 * the same AddInfo, and the back button closes the screen. The guide helper follows the activity's
 * pause, resume, stop and destroy, and an EventVideoGuide event shows or hides the video link for
 * this sku. ClickUtil makes the guide buttons ignore rapid repeated taps.
 */
package com.lanronia.doorbell.pair;

import android.app.Activity;
import android.content.Context;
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
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.doorbell.R;
import com.lanronia.doorbell.R2;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.solritor.base2app.ui.AbsEventActivity;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The doorbell's pairing guide, shown before the Wi-Fi screen: how to put the doorbell in pairing
 * mode, a help hint, the guide video when the sku has one. Needs an AddInfo under
 * "intent_ac_add_info".
 */
public class PairAc extends AbsEventActivity {
    @BindView(R2.id.guide_video)
    TextView guideVideoTv;

    private SupManager supManager;
    private GuideManager guideManager;
    private AddInfo addInfo;

    /**
     * For callers that hold an activity and may want it finished; startFromContext serves callers
     * that only have a Context.
     */
    public static void startFromActivity(Activity activity, boolean finishCurrent, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, PairAc.class, finishCurrent, bundle);
    }

    public static void startFromContext(Context context, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jump(context, PairAc.class, bundle);
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.doorbell_ac_pair;
    }

    @OnClick(R2.id.back)
    public void onClickBack(View v) {
        // Disabling the button stops a second tap from calling finish() again while the screen
        // closes.
        v.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.pair_guide_sure)
    public void onClickGuideDone() {
        if (ClickUtil.instance.isRapidClick()) return;
        // Passes the same AddInfo on, so the Wi-Fi screen keeps the sku, the length limits and the
        // access point details.
        WifiChooseAc.launch(this, true, addInfo);
    }

    @OnClick(R2.id.pair_guide_hint)
    public void onClickGuideHint(View v) {
        if (ClickUtil.instance.isRapidClick()) return;
        DefScrollHintDialog.showDialog(this, ResUtil.getString(R.string.doorbell_pair_guide_hint),
                ResUtil.getString(R.string.doorbell_pair_guide_hint_des), ResUtil.getString(R.string.confirm),
                DefScrollHintDialog.dialogWidth, true, null);
    }

    @OnClick(R2.id.guide_video)
    public void onClickGuideVideo() {
        if (ClickUtil.instance.isRapidClick()) return;
        // guideManager is set in onCreate, so the null check only matters for a click that arrives
        // before then.
        if (guideManager != null) guideManager.playVideo();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The AddInfo is required: a missing extra makes the next line throw on addInfo.sku.
        addInfo = getIntent().getParcelableExtra("intent_ac_add_info");
        // Support content is requested only for this one sku.
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{addInfo.sku});
        supManager.show();
        guideManager = new GuideManager(this, addInfo.sku);
        // The top margin scales with screen width at 61/750 of it; for example, a 1000 px wide
        // screen gives 61000 / 750 = 81 px after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onPause() {
        // The guide helper is notified before super when the activity goes down, and after super
        // when it comes back up.
        if (guideManager != null) guideManager.onAcLifePause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (guideManager != null) guideManager.onAcLifeResume();
    }

    @Override
    protected void onStop() {
        if (guideManager != null) guideManager.onAcLifeStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (supManager != null) supManager.onDestroy();
        // Both helpers are created in onCreate, so these null checks only cover an onCreate that
        // failed before creating them.
        if (guideManager != null) guideManager.release();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoGuide(EventVideoGuide event) {
        if (guideVideoTv != null) {
            // Only an event whose arguments match this sku shows the video link; any other event
            // hides it.
            guideVideoTv.setVisibility(event.equalsArgs(addInfo.sku) ? View.VISIBLE : View.GONE);
        }
    }
}
