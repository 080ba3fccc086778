/*
 * Shows the pairing guide for the device in an AddInfo and leads on to Wi-Fi selection. onCreate
 * reads the AddInfo from the Intent and uses its sku to start a support manager and a guide
 * manager. Video playback and the visibility of the video link depend on the guide manager and on
 * EventVideoGuide events. The guide manager follows this screen's pause, resume and stop. Both
 * managers are released once through releaseGuides, whether the screen ends by finish, back or
 * destroy.
 */
package com.lanronia.bulblightv1.add;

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
import com.lanronia.bulblightv1.R;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PairAc extends AbsEventActivity {
    private AddInfo addInfo;
    @BindView(5902)
    TextView guideVideoTv;
    private SupManager supManager;
    private GuideManager guideManager;
    /**
     * Set on the first release so that later finish, back or destroy calls do not release the
     * managers twice.
     */
    private boolean guideReleased;

    private void releaseGuides() {
        if (guideReleased) {
            return;
        }
        guideReleased = true;
        if (supManager != null) {
            supManager.onDestroy();
        }
        if (guideManager != null) {
            guideManager.release();
        }
    }

    /**
     * Opens from an activity and can finish it. startFromContext works from any Context but has no
     * finish option.
     */
    public static void startPair(Activity activity, boolean finish, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, PairAc.class, finish, bundle);
    }

    public static void startFromContext(Context context, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jump(context, PairAc.class, bundle);
    }

    private void readAddInfo(Intent intent) {
        addInfo = intent.getParcelableExtra("intent_ac_add_info");
    }

    @Override
    public void finish() {
        releaseGuides();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        releaseGuides();
        super.onBackPressed();
    }

    @OnClick(5282)
    public void onClickBack(View v) {
        // Disabling the button blocks further taps while the screen closes.
        v.setEnabled(false);
        finish();
    }

    @OnClick(5896)
    public void onClickGuideDone() {
        // Returns early when ClickUtil reports a rapid click, which prevents duplicate screens.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        WifiChooseAc.start(this, true, addInfo);
    }

    @OnClick(5902)
    public void onClickGuideVideo() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (guideManager != null) {
            guideManager.playVideo();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.blv1_ac_pair_v1;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readAddInfo(getIntent());
        // addInfo must be present in the Intent, or these sku reads fail.
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{addInfo.sku});
        supManager.show();
        guideManager = new GuideManager(this, addInfo.sku);
        // Sets the top view's height to 61/750 of the screen width using integer math. For
        // example, a width of 1080 px gives 87.
        adjustViewHeight(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected void onDestroy() {
        releaseGuides();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoGuide(EventVideoGuide eventVideoGuide) {
        if (guideVideoTv != null) {
            // Shows the video link only when the event matches this sku, and hides it otherwise.
            guideVideoTv.setVisibility(eventVideoGuide.equalsArgs(addInfo.sku) ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    protected void onPause() {
        // Pause and stop reach the guide manager before the base class, while resume reaches it
        // after.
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
