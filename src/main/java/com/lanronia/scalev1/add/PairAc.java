/*
 * Pairing guide screen for one SKU. start passes the SKU, and onCreate reads it, shows SupManager
 * and creates GuideManager. The resume, pause and stop callbacks are forwarded to GuideManager.
 * The guide-video button plays the video, and the done button opens the BLE device chooser for
 * H5010, then finishes. releaseManagers can be reached from finish, onBackPressed and onDestroy.
 * The released flag makes only the first call release the managers.
 */
package com.lanronia.scalev1.add;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.main.choose.BaseBleDeviceChooseActivity;
import com.lanronia.base2home.shopping.EventVideoGuide;
import com.lanronia.base2home.shopping.GuideManager;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.scalev1.R;
import com.lanronia.scalev1.R2;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PairAc extends AbsNetActivity {

    private String sku;
    /**
     * Guards releaseManagers, since finish, onBackPressed and onDestroy can all run for one exit.
     */
    private boolean released;
    private SupManager supManager;
    private GuideManager guideManager;

    public static void start(Context context, String sku) {
        Bundle extras = new Bundle();
        extras.putString("intent_ac_key_sku", sku);
        JumpUtil.jumpWithBundle(context, PairAc.class, extras);
    }

    @OnClick(R2.id.back)
    public void onClickBack(View view) {
        // Disables the button so a second tap cannot call finish again while the activity closes.
        view.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.guide_video)
    public void onClickGuideVideo() {
        // Ignores taps that ClickUtil reports as too rapid, on top of the binding's debouncing.
        if (ClickUtil.instance.isRapidClick()) return;
        if (guideManager != null) {
            guideManager.playVideo();
        }
    }

    @OnClick(R2.id.guide_done)
    public void onClickGuideDone() {
        Bundle extras = new Bundle();
        // The chooser is opened without forcing GPS, for the H5010 SKU, and without asking for a
        // result update.
        extras.putBoolean("intent_key_force_open_gps", false);
        extras.putString("intent_key_sku_name", "H5010");
        extras.putBoolean("intent_key_need_update_result", false);
        JumpUtil.jumpWithBundle(this, BaseBleDeviceChooseActivity.class, true, extras);
        // Finishing here releases the managers through the finish override.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.scalev1_ac_pair;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sku = getIntent().getStringExtra("intent_ac_key_sku");
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{sku});
        supManager.show();
        guideManager = new GuideManager(this, sku);
        // Top margin = screen width * 61 / 750 in integer arithmetic; for a width of 1080 that is
        // 65880 / 750 = 87 pixels.
        this.adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (guideManager != null) {
            guideManager.onAcLifeResume();
        }
    }

    @Override
    protected void onPause() {
        // Guide callbacks run before the superclass pause and stop, while the activity is still in
        // its earlier state.
        if (guideManager != null) {
            guideManager.onAcLifePause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (guideManager != null) {
            guideManager.onAcLifeStop();
        }
        super.onStop();
    }

    /**
     * Safe to call any number of times; only the first call releases SupManager and GuideManager.
     */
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

    @Override
    protected void onDestroy() {
        releaseManagers();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        releaseManagers();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        releaseManagers();
        super.finish();
    }

    /**
     * Set by PairAc_ViewBinding; it is null before binding and after unbind, hence the null check
     * in the subscriber.
     */
    @BindView(R2.id.guide_video)
    TextView guideVideoTv;

    /**
     * Delivered on the main thread so it can change the view's visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoGuide(EventVideoGuide eventVideoGuide) {
        if (guideVideoTv != null) {
            // Shown only when the event's args match this screen's SKU; any other event hides the
            // button.
            guideVideoTv.setVisibility(!eventVideoGuide.equalsArgs(sku) ? View.GONE : View.VISIBLE);
        }
    }
}
