/*
 * Shows the light-position step after a device is added. It reads the AddInfo passed by start,
 * drives the two sub-light switches over BLE, and redraws the switch and light images from boolean
 * flags. The flags change only in the event handlers onEventHeart and onEventLightSwitch, never in
 * the click handlers. The click handlers just start a controller and show a loading dialog, which
 * the light-switch and swap-light handlers dismiss. Skip, done, Bluetooth turned off, a failed
 * connection and no connection at resume all lead to jumpToAdjust, which resets BLE and opens
 * AdjustAcV1 with the device's details.
 */
package com.lanronia.pact_tvlightv3.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.pact_tvlightv3.R;
import com.lanronia.pact_tvlightv3.R2;
import com.lanronia.pact_tvlightv3.adjust.AdjustAcV1;
import com.lanronia.pact_tvlightv3.ble.Ble;
import com.lanronia.pact_tvlightv3.ble.EventLightSwitch;
import com.lanronia.pact_tvlightv3.ble.EventSwapLight;
import com.lanronia.pact_tvlightv3.ble.EventTvHeart;
import com.lanronia.pact_tvlightv3.ble.SingleLightController;
import com.lanronia.pact_tvlightv3.ble.SwapLightController;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LightPosAc extends BaseRPEventActivity {
    @BindView(R2.id.iv_light_1)
    ImageView ivLight1;
    @BindView(R2.id.iv_light_2)
    ImageView ivLight2;
    @BindView(R2.id.iv_switch_1)
    ImageView ivSwitch1;
    @BindView(R2.id.iv_switch_2)
    ImageView ivSwitch2;
    @BindView(R2.id.iv_bg)
    ImageView ivBg;

    @BindView(R2.id.hint_gif)
    ImageView hintGif;

    /**
     * lightOn, switch1On and switch2On hold the device state as last reported by events;
     * refreshSwitchUi draws only switch1On and switch2On.
     */
    private boolean lightOn;
    private boolean switch1On;
    private boolean switch2On;
    /**
     * Set in onBeforePermissionRequest; jumpToAdjust reads its fields, so it must be set before
     * any path can jump.
     */
    private AddInfo addInfo;
    private SupManager supManager;

    /**
     * Packs addInfo under the same key that onBeforePermissionRequest reads back.
     */
    public static void start(Activity ac, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_key_addInfo", addInfo);
        JumpUtil.jumpWithBundle(ac, LightPosAc.class, true, bundle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scales a 61-unit offset from a 750-wide design to the screen width; multiplying before
        // dividing keeps integer precision, e.g. 61 * 1080 / 750 = 65880 / 750 = 87 after
        // truncation.
        adjustTopMargin(R.id.top_flag, 61 * AppUtil.getScreenWidth() / 750);
        Glide.with(this).load(R.drawable.h6053_guide_gif2).into(hintGif);
    }

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        Intent intent = getIntent();
        // The extra is expected from start; without it the next line fails on addInfo.sku.
        addInfo = intent.getParcelableExtra("intent_ac_key_addInfo");

        // The support manager is built for this device's sku and released in onDestroy.
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{addInfo.sku});
        supManager.show();
    }

    @Override
    public void onBackPressed() {
        // Back is blocked on this screen.
    }

    @Override
    protected void onDestroy() {
        // supManager is only assigned in onBeforePermissionRequest, so the guard covers an
        // activity closed before that ran.
        if (supManager != null) {
            supManager.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tvlv3_ac_light_pos;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume. With a live connection it starts a SingleLightController built
        // without arguments and waits for its event; without one it leaves at once for the adjust
        // screen.
        if (BleController.getInstance().isConnected()) {
            showLoading();
            SingleLightController singleLightController = new SingleLightController();
            Ble.instance.startControllers(singleLightController);
        } else {
            jumpToAdjust();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHeart(EventTvHeart event) {
        // Failed heartbeats are ignored, so the stored flags are kept rather than cleared.
        if (!event.isResult()) {
            return;
        }
        boolean openNow = event.getTvOn();
        boolean openCur = lightOn;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventHeart() openCur = " + openCur + " ; openNow = " + openNow);
        }
        // Redraws only when any of the three reported values differs. For example, reported tvOn
        // true, flag true, mode false against stored true, false, false updates switch1On and
        // redraws once.
        if (event.getTvOn() != lightOn
                || event.getTvFlag() != switch1On
                || event.getTvMode() != switch2On) {
            lightOn = openNow;
            switch1On = event.getTvFlag();
            switch2On = event.getTvMode();
            refreshSwitchUi();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(tag, "onBTStatusEvent:" + event.getEnabled());
        }
        if (!event.getEnabled()) {
            jumpToAdjust();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(tag, "onBTStatusEvent:" + event.isSuccess());
        }
        if (!event.isSuccess()) {
            jumpToAdjust();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventLightSwitch(EventLightSwitch event) {
        // Dismisses the loading dialog on any result, success or not, and forwards the event
        // through Ble.instance.sendEvent before the flags are touched.
        dismissLoading();
        Ble.instance.sendEvent(event);
        if (event.isResult()) {
            lightOn = switch1On || switch2On;
            // getLightOn feeds switch 1 and getLightSub feeds switch 2, the same order in which
            // the click handlers pass the two states to SingleLightController.
            switch1On = event.getLightOn();
            switch2On = event.getLightSub();
            refreshSwitchUi();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwapLight(EventSwapLight event) {
        dismissLoading();
        Ble.instance.sendEvent(event);
        // Only a successful write shows the success toast; the redraw reuses the stored flags,
        // which this handler leaves unchanged.
        if (event.isResult() && event.isWrite()) {
            showToast(R.string.b2light_set_switch_success);
            refreshSwitchUi();
        }
    }

    @OnClick(R2.id.skip)
    public void onClickSkip() {
        // ClickUtil rejects rapid repeat taps, in addition to the debouncing listener that
        // delivers this call.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        jumpToAdjust();
    }

    @OnClick(R2.id.tv_done)
    public void onClickDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        jumpToAdjust();
    }

    @OnClick(R2.id.tv_swap)
    public void onClickSwap() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The swap answer arrives as EventSwapLight, whose handler dismisses this dialog.
        showLoading();
        SwapLightController swapLightController = new SwapLightController();
        Ble.instance.startControllers(swapLightController);
    }

    @OnClick(R2.id.iv_switch_1)
    public void onClickSwitch1() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        showLoading();
        // Requests switch 1 flipped and switch 2 kept, e.g. with both off this sends (true,
        // false); switch1On itself changes only when EventLightSwitch reports the result.
        SingleLightController singleLightController = new SingleLightController(!switch1On, switch2On);
        Ble.instance.startControllers(singleLightController);
    }

    @OnClick(R2.id.iv_switch_2)
    public void onClickSwitch2() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        showLoading();
        // Mirror of onClickSwitch1 that flips switch 2 and keeps switch 1, e.g. with switch 1 on
        // and switch 2 off it sends (true, true).
        SingleLightController singleLightController = new SingleLightController(switch1On, !switch2On);
        Ble.instance.startControllers(singleLightController);
    }

    private void showLoading() {
        // Keyed by the activity tag so dismissLoading can hide it through hideByKey with the same
        // key; 60000L is passed as the delay.
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 60000L)
                .setEventKey(tag)
                .show();
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey(tag);
    }

    private void refreshSwitchUi() {
        // Each switch and light image follows its own flag; both lights share the same on and off
        // images, and the background is set again on every refresh.
        ivSwitch1.setImageResource(switch1On ? R.mipmap.new_control_btn_card_switch_on : R.mipmap.new_control_btn_card_switch_off);
        ivSwitch2.setImageResource(switch2On ? R.mipmap.new_control_btn_card_switch_on : R.mipmap.new_control_btn_card_switch_off);
        ivLight1.setImageResource(switch1On ? R.mipmap.new_light_title_6053_one_on : R.mipmap.new_light_title_6053_one_off);
        ivLight2.setImageResource(switch2On ? R.mipmap.new_light_title_6053_one_on : R.mipmap.new_light_title_6053_one_off);
        ivBg.setImageResource(R.mipmap.new_light_title_6053);
    }


    private void jumpToAdjust() {
        Ble.instance.reset();
        BleController.getInstance().closeBt();  //退出前释放一次

        EventTabDefault.sendEventTabDefault();

        Class mainClass = Base2homeConfig.getConfig().getMainAcClass();
        // These keys must match the ones AdjustAcV1.parseBleInfo reads; spec is sent as an empty
        // string, and goodsType is sent as an int, which is read there with default 0.
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_adjust_sku", addInfo.sku);
        bundle.putString("intent_ac_adjust_device", addInfo.device);
        bundle.putString("intent_ac_adjust_spec", "");
        bundle.putInt("intent_ac_adjust_goodsType", addInfo.goodsType);
        bundle.putString("intent_ac_adjust_deviceName", addInfo.deviceName);
        bundle.putString("intent_ac_adjust_bleAddress", addInfo.bleAddress);
        bundle.putString("intent_ac_adjust_bleName", addInfo.bleName);
        bundle.putString("intent_ac_adjust_versionSoft", addInfo.versionSoft);
        bundle.putString("intent_ac_adjust_versionHard", addInfo.versionHard);
        // Finishes the other activities and starts AdjustAcV1, passing mainClass along with it.
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainClass, AdjustAcV1.class, bundle);
    }
}
