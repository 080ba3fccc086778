/*
 * Lets the user switch two light outputs on and off one at a time and send a swap command, over
 * the BLE link opened in ConnectDialog. switch1On, switch2On and anyLightOn mirror the device:
 * onResume reads them, clicks send a controller through Ble.instance, and result and heartbeat
 * events update the flags and redraw through refreshSwitchImages. Each command shows a loading
 * dialog keyed by tag, which the matching result event dismisses. Bluetooth off, a lost
 * connection, or no connection on resume ends in the main activity with AdjustAcV1. Done and Skip
 * go on to CheckCameraAc.
 */
package com.lanronia.pact_tvlightv4.add;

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
import com.lanronia.pact_tvlightv4.ConsV1;
import com.lanronia.pact_tvlightv4.R;
import com.lanronia.pact_tvlightv4.R2;
import com.lanronia.pact_tvlightv4.adjust.AdjustAcV1;
import com.lanronia.pact_tvlightv4.ble.Ble;
import com.lanronia.pact_tvlightv4.ble.EventLightSwitch;
import com.lanronia.pact_tvlightv4.ble.EventSwapLight;
import com.lanronia.pact_tvlightv4.ble.EventTvHeart;
import com.lanronia.pact_tvlightv4.ble.SingleLightController;
import com.lanronia.pact_tvlightv4.ble.SwapLightController;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SwapLightAc extends BaseRPEventActivity {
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
    private AddInfoV1 addInfo;
    /**
     * Last known state of each output and whether any is on. These are set only from device
     * events, never directly by a click.
     */
    private boolean switch1On;
    private boolean switch2On;
    private boolean anyLightOn;
    private SupManager supManager;

    /**
     * Left empty, so the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    private void showLoading() {
        // The dialog is created with a 60000 ms delay value and tagged with this activity's tag,
        // which dismissLoading uses to hide it.
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 60 * 1000L).setEventKey(tag).show();
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey(tag);
    }

    @OnClick(R2.id.tv_swap)
    public void onClickSwap() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        showLoading();
        // The result arrives in onEventSwapLight, which dismisses the loading dialog.
        Ble.instance.startControllers(new SwapLightController());
    }

    @OnClick(R2.id.iv_switch_1)
    public void onClickSwitch1() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        showLoading();
        // Flips output one and repeats the current state of output two; with both off, this asks
        // for (true, false). The flags change only when onEventLightSwitch reports the result.
        SingleLightController controller = new SingleLightController(!switch1On, switch2On);
        Ble.instance.startControllers(controller);
    }

    @OnClick(R2.id.iv_switch_2)
    public void onClickSwitch2() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        showLoading();
        SingleLightController controller = new SingleLightController(switch1On, !switch2On);
        Ble.instance.startControllers(controller);
    }

    @OnClick(R2.id.tv_done)
    public void onClickDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        jumpToCheckCamera();
    }

    @OnClick(R2.id.skip)
    public void onClickSkip() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        jumpToCheckCamera();
    }

    /**
     * Passes addInfo under the same key that onBeforePermissionRequest reads back.
     */
    public static void startSwapLightAc(Activity activity, @NonNull AddInfoV1 addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_key_addInfo", addInfo);
        JumpUtil.jumpWithBundle(activity, SwapLightAc.class, true, bundle);
    }

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        Intent intent = getIntent();
        // addInfo is read here, and jumpToMain and jumpToCheckCamera both depend on it. The
        // support manager is set up for this one SKU.
        addInfo = intent.getParcelableExtra("intent_ac_key_addInfo");
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{addInfo.sku});
        supManager.show();
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tvlv4_ac_swap_light;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(tag, "onBTStatusEvent:" + event.getEnabled());
        }
        if (!event.getEnabled()) {
            jumpToMain();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top margin scales with screen width at 61/750. On a 1080-pixel-wide screen, 1080 *
        // 61 / 750 gives 87 after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        Glide.with(this).load(R.drawable.h6053_guide_gif2).into(hintGif);
    }

    @Override
    protected void onDestroy() {
        // supManager stays null if onBeforePermissionRequest has not run.
        if (supManager != null) {
            supManager.onDestroy();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(tag, "onBTStatusEvent:" + event.isSuccess());
        }
        // Any failed or lost connection leaves this screen for the main activity.
        if (!event.isSuccess()) {
            jumpToMain();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHeart(EventTvHeart event) {
        if (event.isResult()) {
            boolean openNow = event.getFirst();
            boolean openCur = anyLightOn;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventHeart() openCur = " + openCur + " ; openNow = " + openNow);
            }
            // Redraws only when one of the three flags differs from the stored state, so repeated
            // heartbeats with unchanged values cause no image updates.
            if (event.getFirst() != anyLightOn || event.getSecond() != switch1On || event.getThird() != switch2On) {
                anyLightOn = openNow;
                switch1On = event.getSecond();
                switch2On = event.getThird();
                refreshSwitchImages();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventLightSwitch(EventLightSwitch event) {
        // Dismisses loading and forwards the event whether or not the command succeeded. On
        // success, anyLightOn is derived from the two outputs; for example, (false, true) gives
        // true.
        dismissLoading();
        Ble.instance.sendEvent(event);
        if (event.isResult()) {
            switch1On = event.getFirstOn();
            switch2On = event.getSecondOn();
            anyLightOn = switch1On || switch2On;
            refreshSwitchImages();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwapLight(EventSwapLight event) {
        dismissLoading();
        Ble.instance.sendEvent(event);
        if (event.isResult()) {
            // Only a successful write shows the toast; a successful read just dismisses loading.
            // The switch flags are not changed here.
            if (event.isWrite()) {
                showToast(R.string.b2light_set_switch_success);
                refreshSwitchImages();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-reads the output state with a no-argument SingleLightController if the
        // link is still up. Otherwise the flow ends in the main activity.
        if (BleController.getInstance().isConnected()) {
            showLoading();
            Ble.instance.startControllers(new SingleLightController());
        } else {
            jumpToMain();
        }
    }

    private void jumpToMain() {
        // Does nothing while the app is in the background, so a Bluetooth drop seen then leaves
        // this screen open.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        Ble.instance.stopHeart();
        BleController.getInstance().closeBt();
        EventTabDefault.sendEventTabDefault();
        Class mainClass = Base2homeConfig.getConfig().getMainAcClass();
        // Passes the collected addInfo values to AdjustAcV1, which is started together with the
        // main activity class from the config.
        Bundle bundle = ConsV1.buildAdjustBundle(addInfo.sku, addInfo.device, "", addInfo.goodsType, addInfo.deviceName, addInfo.bleName, addInfo.bleAddress, addInfo.wifiMac, addInfo.topic, addInfo.versionHard, addInfo.versionSoft);
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainClass, AdjustAcV1.class, bundle);
    }

    private void jumpToCheckCamera() {
        // Starts CheckCameraAc with request code 100 and then finishes this screen.
        CheckCameraAc.start(this, addInfo, 100);
        finish();
    }

    private void refreshSwitchImages() {
        ivSwitch1.setImageResource(switch1On ? R.mipmap.new_control_btn_card_switch_on : R.mipmap.new_control_btn_card_switch_off);
        ivSwitch2.setImageResource(switch2On ? R.mipmap.new_control_btn_card_switch_on : R.mipmap.new_control_btn_card_switch_off);
        ivLight1.setImageResource(switch1On ? R.mipmap.new_light_title_6053_one_on : R.mipmap.new_light_title_6053_one_off);
        ivLight2.setImageResource(switch2On ? R.mipmap.new_light_title_6053_one_on : R.mipmap.new_light_title_6053_one_off);
        ivBg.setImageResource(anyLightOn ? R.mipmap.new_light_title_6053 : R.mipmap.new_light_title_6053);
    }
}
