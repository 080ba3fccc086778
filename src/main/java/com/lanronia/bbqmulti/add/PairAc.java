/*
 * Shows the pairing instructions for one product before the device scan. It is opened through
 * start with an AddInfo parcel, and that AddInfo's sku drives the support banner, the guide video
 * and the scan screen. Tapping done opens the device-choose activity for that sku. The support and
 * guide helpers are torn down once through release, by whichever of finish, back press or destroy
 * comes first. The guide helper also follows the activity's pause, resume and stop.
 */
package com.lanronia.bbqmulti.add;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.main.choose.BaseBleDeviceChooseActivity;
import com.lanronia.base2home.shopping.EventVideoGuide;
import com.lanronia.base2home.shopping.GuideManager;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.solritor.base2app.ui.AbsEventActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.bbqmulti.R;
import com.lanronia.ble.event.EventBleBroadcastListenerTrigger;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class PairAc extends AbsEventActivity {
    private AddInfo addInfo;
    @BindView(R.id.op_hint84)
    TextView op_hint84;
    @BindView(R.id.op_hint)
    TextView op_hint;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.guide_video)
    TextView guideVideoTv;
    @BindView(R.id.tips)
    TextView tips;
    private SupManager supManager;
    private GuideManager guideManager;
    /**
     * Set by the first release call, so later calls from finish, onBackPressed and onDestroy do
     * nothing.
     */
    private boolean released;

    @Override
    protected int getLayoutId() {
        return R.layout.bbqmulti_ac_pair;
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first because both managers and updateIcon read addInfo. Starting this activity
        // without the AddInfo extra leaves it null, and onCreate fails.
        readIntent(getIntent());
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{addInfo.sku});
        supManager.show();
        guideManager = new GuideManager(this, addInfo.sku);
        updateIcon();
        // Scales the top_flag height with screen width at 61/750. A 1080-pixel-wide screen gives
        // 65880 / 750 = 87 with integer division.
        adjustViewHeight(R.id.top_flag, 61 * AppUtil.getScreenWidth() / 750);
    }

    @OnClick(R.id.back)
    public void onClickBack(View view) {
        // Disabling the button stops a second tap from calling finish again.
        view.setEnabled(false);
        finish();
    }

    @OnClick(R.id.guide_video)
    public void onClickGuideVideo() {
        if (ClickUtil.instance.isRapidClick()) return;
        if (guideManager != null) {
            guideManager.playVideo();
        }
    }

    @OnClick(R.id.pair_done)
    public void onClickGuideDone() {
        if (ClickUtil.instance.isRapidClick()) return;
        jumpToDeviceChoose();
    }

    private void updateIcon() {
        // Only goods type 34 switches to its own icon and hint; other types keep the layout's
        // defaults.
        if (34 == addInfo.goodsType) {
            icon.setImageResource(R.mipmap.new_add_list_type_device_5184);
            op_hint84.setVisibility(View.VISIBLE);
            op_hint.setVisibility(View.GONE);
        }
    }

    public static void start(Context context, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        // The key must match the one readIntent uses.
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jump(context, PairAc.class, bundle);
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        release();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        release();
        super.finish();
    }

    private void release() {
        if (released) return;
        released = true;
        if (supManager != null) {
            supManager.onDestroy();
        }
        if (guideManager != null) {
            guideManager.release();
        }
    }

    private void readIntent(Intent intent) {
        this.addInfo = intent.getParcelableExtra("intent_ac_add_info");
    }

    private void jumpToDeviceChoose() {
        Bundle bundle = new Bundle();
        // The chooser is told to force GPS on, skip result updates and filter by this sku. After
        // the jump, the broadcast-listener trigger is sent with false.
        bundle.putBoolean("intent_key_force_open_gps", true);
        bundle.putBoolean("intent_key_need_update_result", false);
        bundle.putString("intent_key_sku_name", addInfo.sku);
        JumpUtil.jump(this, BaseBleDeviceChooseActivity.class, bundle);
        EventBleBroadcastListenerTrigger.sendTrigger(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoGuide(EventVideoGuide eventVideoGuide) {
        if (guideVideoTv != null) {
            // The video link shows only when the event's arguments match this product's sku, and
            // is hidden otherwise.
            guideVideoTv.setVisibility(eventVideoGuide.equalsArgs(addInfo.sku) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onStop() {
        if (guideManager != null) {
            guideManager.onAcLifeStop();
        }
        super.onStop();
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
        if (guideManager != null) {
            guideManager.onAcLifePause();
        }
        super.onPause();
    }
}
