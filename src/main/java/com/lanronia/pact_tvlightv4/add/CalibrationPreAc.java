/*
 * Runs a screen that offers three ways on: continue to camera settings, skip to the adjust screen,
 * or go back. onCreate reads the device info and a setting type from the intent and shows the skip
 * button only for type 100. It also asks the server for the device topic when the info has none.
 * onDeviceTopicResponse writes the reply into the same addInfo that the jump methods pass on
 * later. Back returns to the main screen for type 100 and otherwise just finishes.
 */
package com.lanronia.pact_tvlightv4.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DeviceTopicRequest;
import com.lanronia.base2home.device.net.DeviceTopicResponse;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.ble.BleController;
import com.lanronia.pact_tvlightv4.ConsV1;
import com.lanronia.pact_tvlightv4.R;
import com.lanronia.pact_tvlightv4.R2;
import com.lanronia.pact_tvlightv4.adjust.AdjustAcV1;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalibrationPreAc extends AbsNetActivity {

    private SupManager supManager;

    @BindView(R2.id.skip)
    TextView skip;
    private AddInfoV1 addInfo;

    /**
     * Overwritten in onCreate, where a missing extra gives 100 rather than this -1.
     */
    private int wifiSettingType = -1;

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tvlv4_ac_calibration_prepare;
    }

    /**
     * 设备topic为空时，请求设备topic
     */
    private void requestDeviceTopicIfMissing() {
        // Asks only when the topic is empty. The reply is matched to this transaction in
        // onDeviceTopicResponse.
        if (addInfo != null && TextUtils.isEmpty(addInfo.topic)) {
            String transaction = transactions.createTransaction();
            DeviceTopicRequest request = new DeviceTopicRequest(transaction, addInfo.sku, addInfo.device);
            Cache.get(IDeviceNet.class).readDeviceTopic(request).enqueue(new Network.IHCallBack<>(request));
        }
    }

    private boolean isFromCameraSettings() {
        return 100 == wifiSettingType;
    }

    public static void start(Context context, @NonNull AddInfoV1 addInfo, int wifiSettingType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_key_addInfo", addInfo);
        bundle.putInt("intent_ac_key_wifi_setting_type", wifiSettingType);
        JumpUtil.jump(context, CalibrationPreAc.class, bundle);
    }

    private void jumpToAdjust() {
        // Does nothing while the app is in the background, so a skip tap then has no effect.
        if (BaseApplication.getBaseApplication().isInBackground()) return;
        BleController.getInstance().closeBt();
        EventTabDefault.sendEventTabDefault();
        Class clazz = Base2homeConfig.getConfig().getMainAcClass();

        // Passes addInfo.topic as it stands, which is still empty if the topic reply has not
        // arrived yet.
        Bundle bundle = ConsV1.buildAdjustBundle(addInfo.sku,addInfo.device,"",addInfo.goodsType,addInfo.deviceName,addInfo.bleName,addInfo.bleAddress,addInfo.wifiMac,addInfo.topic,addInfo.versionHard,addInfo.versionSoft);
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(clazz, AdjustAcV1.class, bundle);
    }

    private void finishToMain() {
        BleController.getInstance().closeBt();
        EventTabDefault.sendEventTabDefault();
        Class mainClass = Base2homeConfig.getConfig().getMainAcClass();
        BaseApplication.getBaseApplication().finishOther(mainClass);
    }

    private void jumpToCameraSettings() {
        CameraSettingsAc.launch(this, addInfo, wifiSettingType);
        finish();
    }

    private void handleBack() {
        // Type 100 returns to the main screen; every other type only closes this one.
        if (isFromCameraSettings()) {
            finishToMain();
        } else {
            finish();
        }
    }

    @OnClick(R2.id.back)
    public void onBack() {
        // Taps that ClickUtil reports as rapid are ignored.
        if(ClickUtil.instance.isRapidClick()){
            return;
        }
        handleBack();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }


    @OnClick(R2.id.next)
    public void onClickDone() {
        if(ClickUtil.instance.isRapidClick()){
            return;
        }
        jumpToCameraSettings();
    }

    @OnClick(R2.id.skip)
    public void onClickSkip() {
        if(ClickUtil.instance.isRapidClick()){
            return;
        }
        jumpToAdjust();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        addInfo = intent.getParcelableExtra("intent_ac_key_addInfo");
        wifiSettingType = intent.getIntExtra("intent_ac_key_wifi_setting_type", 100);

        supManager = new SupManager(this, UiConfig.createDefault(), addInfo.sku);
        supManager.show();
        // Skip is offered only for type 100, the same type that handleBack sends to the main
        // screen.
        skip.setVisibility(100 == wifiSettingType ?  View.VISIBLE : View.GONE);
        requestDeviceTopicIfMissing();
    }

    @Override
    protected void onDestroy() {
        if (null != supManager) {
            supManager.onDestroy();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceTopicResponse(DeviceTopicResponse response) {
        // Replies that arrive while the screen is finishing or destroyed are ignored.
        if (isFinishedOrDestroyed() || isFinishing()) {
            return;
        }
        // Replies carrying a transaction this screen did not create are ignored.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        String topic = response.getTopic();
        LogInfra.Log.i(tag, "onDeviceTopicResponse() topic = " + topic);
        // The shared addInfo is updated in place, so later jumps carry the topic; the topic is
        // stored even if the reply's value is empty.
        addInfo.topic = topic;
    }


}
