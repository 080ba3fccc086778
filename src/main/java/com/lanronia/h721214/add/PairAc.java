/*
 * Shows the pairing instructions for a sku and starts one of two flows when the user taps done. In
 * normal pairing it opens the shared BLE device chooser. When started with fromChangeWifi and both
 * a device id and an address, it reconnects to the known device through H721214ConnectDialog so
 * that its Wi-Fi can be changed. onBeforePermissionRequest reads the intent and creates the
 * support and video-guide managers; the lifecycle callbacks keep the guide manager in step, and
 * onDestroy releases both managers.
 */
package com.lanronia.h721214.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.main.choose.BaseBleDeviceChooseActivity;
import com.lanronia.base2home.shopping.EventVideoGuide;
import com.lanronia.base2home.shopping.GuideManager;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.ble.BleController;
import com.lanronia.h721214.R;
import com.lanronia.h721214.R2;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PairAc extends BaseRPEventActivity {
    private String sku;
    private String deviceName;
    private GuideManager guideManager;

    public static void start(Context ctx, String sku, boolean fromChangeWifi, String deviceUuid, String deviceName, String bluetoothAddress, String bleName) {
        Bundle b = new Bundle();
        b.putString("intent_ac_key_sku", sku);
        b.putBoolean("intent_ac_value_ap_pair_from_change_wifi", fromChangeWifi);
        // The device fields are only sent on the change-Wi-Fi path; the normal flow reads none of
        // them.
        if (fromChangeWifi) {
            b.putString("intent_ac_key_device_name", deviceName);
            b.putString("intent_ac_key_device_uuid", deviceUuid);
            b.putString("intent_ac_key_device_bluetooth_address", bluetoothAddress);
            b.putString("intent_ac_key_ble_name", bleName);
        }
        JumpUtil.jumpWithBundle(ctx, PairAc.class, b);
    }

    @BindView(R2.id.guide_video)
    View guideVideo;
    private boolean fromChangeWifi;
    private String deviceUuid;
    private String bluetoothAddress;
    private String bleName;
    private SupManager supManager;

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h721214_ac_pair;
    }

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        Intent intent = getIntent();
        sku = intent.getStringExtra("intent_ac_key_sku");
        fromChangeWifi = intent.getBooleanExtra("intent_ac_value_ap_pair_from_change_wifi", false);
        if (fromChangeWifi) {
            deviceName = intent.getStringExtra("intent_ac_key_device_name");
            deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
            bluetoothAddress = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
            bleName = intent.getStringExtra("intent_ac_key_ble_name");
            // Without a device id or Bluetooth address the change-Wi-Fi path cannot reconnect, so
            // the screen falls back to the normal pairing flow.
            if(TextUtils.isEmpty(deviceUuid) || TextUtils.isEmpty(bluetoothAddress)) {
                fromChangeWifi = false;
            }
        }
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{sku});
        supManager.show();
        guideManager = new GuideManager(this, sku);
    }

    @OnClick(R2.id.back)
    public void onClickBack(View v) {
        // Disabling the button stops a second tap from calling finish again while the activity
        // closes.
        v.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.pair_done)
    public void onClickDone(View v) {
        if (isTooQuick(v.getId())) return;
        if (fromChangeWifi) {//重置wifi
            if (!BleController.getInstance().isBluetoothEnabled()) {
                showToast(R.string.b2light_main_operation_fail_ble_not_open);
                return;
            }
            LogInfra.Log.w(tag, "bleAddress:" + bluetoothAddress + "--bleName:" + bleName);
            // The device object is looked up from the stored address; if it is null or bleName is
            // empty, no dialog is shown and the tap has no visible effect.
            final BluetoothDevice d = BleController.getInstance().getRemoteDevice(bluetoothAddress);
            if (d != null && !TextUtils.isEmpty(bleName)) {
                // This argument order puts bleName into the dialog's deviceName parameter, which
                // the dialog matches against scanned device names, and deviceName into its bleName
                // parameter.
                H721214ConnectDialog.create(this, d, bleName, sku, deviceUuid, deviceName, true).show();
            }
        } else {
            Bundle b = new Bundle();
            b.putBoolean("intent_key_force_open_gps", false);
            b.putString("intent_key_sku_name", sku);
            b.putBoolean("intent_key_need_update_result", false);
            JumpUtil.jumpWithBundle(this, BaseBleDeviceChooseActivity.class, true, b);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top margin scales with screen width at 61/750. For a screen 1080 pixels wide, 1080 *
        // 61 / 750 gives 87 pixels after integer division (87.84 truncated). Multiplying first
        // keeps the fraction from being lost.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both managers are created in onBeforePermissionRequest, so they can still be null if the
        // activity is destroyed before that ran.
        if (guideManager != null) {
            guideManager.release();
        }
        if (supManager != null) {
            supManager.onDestroy();
        }
    }

    @OnClick(R2.id.guide_video)
    public void onClickVideoGuide(View v) {
        if (isTooQuick(v.getId())) return;
        if (guideManager != null) {
            guideManager.playVideo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoGuide(EventVideoGuide e) {
        if (guideVideo != null) {
            // The guide button is shown only when the event's arguments match this screen's sku.
            guideVideo.setVisibility(e.equalsArgs(sku) ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    protected void onPause() {
        // The guide manager is notified before the superclass call in pause, resume and stop.
        if (guideManager != null) {
            guideManager.onAcLifePause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (guideManager != null) {
            guideManager.onAcLifeResume();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (guideManager != null) {
            guideManager.onAcLifeStop();
        }
        super.onStop();
    }
}
