/*
 * Shows the pairing instructions for one SKU before device search. It is started with an AddInfo
 * in its intent, adjusts the hint text and icon by goods type, and shows the support and
 * guide-video helpers. The done button opens the Bluetooth device picker for that SKU. SupManager
 * and GuideManager are released once through release, whichever of finish, back or destroy comes
 * first.
 */
package com.lanronia.pact_bbqv1.add;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.main.choose.BaseBleDeviceChooseActivity;
import com.lanronia.base2home.shopping.EventVideoGuide;
import com.lanronia.base2home.shopping.GuideManager;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.solritor.base2app.ui.AbsEventActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.ble.event.EventBleBroadcastListenerTrigger;
import com.lanronia.pact_bbqv1.R;
import com.lanronia.pact_bbqv1.R2;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class PairAc extends AbsEventActivity {
    @BindView(R2.id.icon)
    ImageView icon;
    @BindView(R2.id.tips)
    TextView tips;
    @BindView(R2.id.op_hint)
    TextView op_hint81;
    @BindView(R2.id.op_hint83)
    TextView op_hint83;
    @BindView(R2.id.guide_video)
    TextView guideVideoTv;
    private AddInfo addInfo;
    private SupManager supManager;
    private GuideManager guideManager;
    private boolean destroyed;

    /**
     * addInfo must not be null, because onCreate reads addInfo.sku with no null check.
     */
    public static void start(Context context,@NonNull  AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jump(context,PairAc.class,bundle);
    }

    private void readIntent(Intent intent) {
        // The key must match the one used in start; a missing extra leaves addInfo null.
        addInfo = intent.getParcelableExtra("intent_ac_add_info");
    }

    /**
     * Opens the picker with GPS forced on, no result expected and this SKU passed along, then
     * sends a broadcast-listener trigger with false.
     */
    private void jumpToChooseDevice() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_key_force_open_gps", true);
        bundle.putBoolean("intent_key_need_update_result", false);
        bundle.putString("intent_key_sku_name", addInfo.sku);
        JumpUtil.jump(this, BaseBleDeviceChooseActivity.class, bundle);
        EventBleBroadcastListenerTrigger.sendTrigger(false);
    }

    @Override
    public void finish() {
        // release runs before super.finish, so the helpers stop even when the activity is finished
        // directly; the destroyed flag turns later calls into no-ops.
        release();
        super.finish();
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bbqv1_ac_pair;
    }

    @Override
    public void onBackPressed() {
        // The base onBackPressed may also reach finish, which calls release again; the destroyed
        // guard makes that second call return at once.
        release();
        super.onBackPressed();
    }

    @OnClick(R2.id.back)
    public void onClickBack(View view) {

        // Disabling the back view blocks a second tap while the activity is finishing.
        view.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.pair_done)
    public void onClickGuideDone() {
        // Rapid repeat taps are ignored, so the picker is not opened twice.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        jumpToChooseDevice();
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
        readIntent(getIntent());
        supManager = new SupManager(this,UiConfig.createDefault(),new String[]{addInfo.sku});
        supManager.show();

        guideManager = new GuideManager(this, addInfo.sku);
        // Goods type 29 swaps the default hint for op_hint83 and replaces the tips text and icon;
        // every other type keeps the layout defaults.
        if (29 == addInfo.goodsType) {
            op_hint81.setVisibility(View.GONE);
            op_hint83.setVisibility(View.VISIBLE);
            tips.setText(R.string.bbqv1_pair_tips_83);
            icon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.new_add_list_type_device_5183, getTheme()));
        }
        // The top spacer height is 61/750 of the screen width with integer division, e.g. a width
        // of 1080 gives 1080*61/750 = 87.
        adjustViewHeight(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoGuide(EventVideoGuide event) {
        if(guideVideoTv!=null){
            // The video link shows only for a guide event whose args match this SKU; the null
            // check covers the view not being bound.
            guideVideoTv.setVisibility(!event.equalsArgs(addInfo.sku) ? View.GONE : View.VISIBLE);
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
        if(guideManager!=null){
            guideManager.onAcLifeStop();
        }
        super.onStop();
    }


    private void release(){
        // Guard so the helpers are released only once, as release is reached from finish,
        // onBackPressed and onDestroy.
        if(destroyed){
            return;
        }
        destroyed=true;
        if(supManager!=null){
            supManager.onDestroy();
        }
        if(guideManager!=null){
            guideManager.release();
        }
    }
}
