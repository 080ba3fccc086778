/*
 * Pairing guide screen with two modes, chosen by the launching intent. In the add flow, confirm
 * opens the shared BLE device chooser for the SKU. In change-Wi-Fi mode, confirm needs Bluetooth
 * on, connects to the stored BLE address through H5026BleConnectPopup and, after a successful
 * connect, opens Wi-Fi selection for the known device. The screen also shows support content and
 * an optional guide video, and both follow the activity lifecycle.
 */
package com.lanronia.h5026.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.lanronia.ble.BleController;
import com.lanronia.h5026.R;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PairAc extends AbsEventActivity {
    private String device;
    private String bleAddress;

    /**
     * Add flow: only the SKU and a false changeWifi flag are sent, so device and bleAddress stay
     * null in this mode.
     */
    public static void startPair(Context context, String sku) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_sku", sku);
        bundle.putBoolean("intent_ac_changeWifi", false);
        JumpUtil.jumpWithBundle(context, PairAc.class, bundle);
    }

    /**
     * Change-Wi-Fi flow: the device id and BLE address are needed because confirm reconnects to
     * that exact address.
     */
    public static void startChangeWifi(Context context, String sku, String device, String bleAddress) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_sku", sku);
        bundle.putBoolean("intent_ac_changeWifi", true);
        bundle.putString("intent_ac_device", device);
        bundle.putString("intent_ac_bleAddress", bleAddress);
        JumpUtil.jumpWithBundle(context, PairAc.class, bundle);
    }
    private boolean changeWifi;
    private String sku;

    @BindView(R.id.op_hint_tv)
    TextView opHintTv;
    @BindView(R.id.hint_tv)
    TextView hintTv;
    @BindView(R.id.guide_video)
    TextView guideVideo;

    private SupManager supManager;

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h5026_ac_pair;
    }

    @OnClick(R.id.back)
    public void onClickBack(View view) {
        // Disabling the view first stops a second tap from calling finish() again while the
        // activity closes.
        view.setEnabled(false);
        finish();
    }

    @OnClick(R.id.ly_confirm)
    public void onClickBtnConfirm() {
        // Rapid repeat taps are dropped, so only one popup or chooser opens.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (changeWifi) {
            if (!BleController.getInstance().isBluetoothEnabled()) {
                showToast(R.string.b2light_main_operation_fail_ble_not_open);
                return;
            }
            // If no device comes back for the address, the tap does nothing.
            BluetoothDevice bluetoothDevice = BleController.getInstance().getRemoteDevice(bleAddress);
            if (bluetoothDevice != null) {
                // The listener runs only after a successful connect; the popup then hides itself
                // and Wi-Fi selection opens.
                H5026BleConnectPopup.create(this, bluetoothDevice, sku,
                        () -> openWifiChoose()
                ).show();
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("intent_key_force_open_gps", false);
            bundle.putString("intent_key_sku_name", sku);
            bundle.putBoolean("intent_key_need_update_result", false);
            JumpUtil.jumpWithBundle(this, BaseBleDeviceChooseActivity.class, true, bundle);
        }
    }

    /**
     * This method is reached only from the change-Wi-Fi branch, the only mode in which device and
     * bleAddress are set.
     */
    private void openWifiChoose() {
        WifiChooseAc.startChoose(this, sku, device, bleAddress, true);
    }

    @OnClick(R.id.guide_video)
    public void onClickVideoGuide() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // guideManager is null until the end of onCreate, so this check covers a click that
        // arrives earlier.
        if (guideManager != null) {
            guideManager.playVideo();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        sku = intent.getStringExtra("intent_ac_sku");

        // A missing extra defaults to false, which falls back to the add flow.
        changeWifi = intent.getBooleanExtra("intent_ac_changeWifi", false);
        if (changeWifi) {
            device = intent.getStringExtra("intent_ac_device");
            bleAddress = intent.getStringExtra("intent_ac_bleAddress");
        }
        // Both hint strings receive the literal 2 as their format argument.
        opHintTv.setText(ResUtil.getStringFormat(R.string.h5026_pair_op_hint, String.valueOf(2)));
        hintTv.setText(ResUtil.getStringFormat(R.string.h5026_pair_hint, String.valueOf(2)));

        // SupManager is given this screen's SKU as its only entry and is released in onDestroy.
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{sku});
        supManager.show();

        guideManager = new GuideManager(this, sku);
        // The top margin is 61/750 of the screen width; for example, 1080*61/750 = 87 px with
        // integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    private GuideManager guideManager;

    @Override
    protected void onDestroy() {
        // Hides any connect popup that is still open before the activity is torn down.
        H5026BleConnectPopup.hideDialog();
        if (supManager != null) {
            supManager.onDestroy();
        }
        if(guideManager != null){
            guideManager.release();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoGuide(EventVideoGuide event) {
        // The video link is shown only when the event matches this SKU and a guide manager exists;
        // an event for any other SKU hides it.
        if (event.equalsArgs(sku)) {
            if (guideVideo != null && guideManager != null) {
                guideVideo.setVisibility(View.VISIBLE);
            }
        } else {
            guideVideo.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause, resume and stop are forwarded, so the guide manager follows the activity
        // lifecycle.
        if(guideManager != null){
            guideManager.onAcLifePause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(guideManager != null){
            guideManager.onAcLifeResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(guideManager != null){
            guideManager.onAcLifeStop();
        }
    }
}
