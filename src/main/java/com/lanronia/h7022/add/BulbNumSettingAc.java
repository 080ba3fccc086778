/*
 * Lets the user set how many bulbs an H7022 has during setup, then moves on to Wi-Fi selection. It
 * opens with a starting count from the intent. A tap on the count opens BulbNumSettingDialog, and
 * the pick goes to setBulbNum. Done writes the count through a BulbNumController run by H7022Ble.
 * The reply arrives as EventBulbNum: a successful write opens WifiChooseAc, a successful read only
 * updates the text, and one failed write is retried once. Whenever BLE is found disconnected, on
 * resume or on a BLE event, the screen jumps to WifiChooseAc as well.
 */
package com.lanronia.h7022.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.h7022.H7022Constant;
import com.lanronia.h7022.R;
import com.lanronia.h7022.ble.BulbNumController;
import com.lanronia.h7022.ble.EventBulbNum;
import com.lanronia.h7022.ble.H7022Ble;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BulbNumSettingAc extends BaseRPEventActivity {
    /**
     * Shows the count with its bead total, and a tap on it opens the choice dialog.
     */
    @BindView(7106)
    TextView tvBulbNum;
    /**
     * The 1-based count that sendBulbNum writes; it starts from the intent extra (1 if absent),
     * and a read reply changes only the text, not this field.
     */
    private int bulbNum;
    private String sku;
    private String deviceUuid;
    private String bleName;
    private String bluetoothAddress;
    private String deviceName;
    private String adjustAcClassName;
    private SupManager supManager;
    private String deviceVersion;
    private String versionHard;

    public static void launch(Context context, String sku, String deviceUuid, String bleName, String bluetoothAddress, String deviceName, String adjustAcClassName,
                              int bulbNum, String deviceVersion, String versionHard) {
        JumpUtil.jump(context, BulbNumSettingAc.class
                , buildBundle(sku, deviceUuid, bleName, bluetoothAddress, deviceName, adjustAcClassName, bulbNum, deviceVersion, versionHard));
    }

    /**
     * Returns null when sku or deviceUuid is null or empty; other strings may be null. The keys
     * must match those read back in onCreate.
     */
    protected static Bundle buildBundle(String sku, String deviceUuid, String bleName, String bluetoothAddress, String deviceName, String adjustAcClassName,
                                        int bulbNum, String deviceVersion, String versionHard) {
        if (TextUtils.isEmpty(sku)) {
            return null;
        }
        if (TextUtils.isEmpty(deviceUuid)) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_uuid", deviceUuid);
        bundle.putString("intent_ac_key_ble_name", bleName);
        bundle.putString("intent_ac_key_device_bluetooth_address", bluetoothAddress);
        bundle.putString("intent_ac_key_device_name", deviceName);
        bundle.putString("intent_ac_key_device_version", deviceVersion);
        bundle.putString("intent_ac_key_version_hard", versionHard);
        bundle.putString("intent_ac_adjust_ac_class_name", adjustAcClassName);
        bundle.putInt("intent_ac_key_bulb_num", bulbNum);
        return bundle;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h7022_act_bulb_num_setting;
    }

    @OnClick(7106)
    public void onTvBulbNumClicked(View view) {
        // Rapid taps are dropped so only one dialog opens; the dialog marks the current bulbNum
        // and reports the 1-based pick to setBulbNum.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        BulbNumSettingDialog.create(this, sku, bulbNum, this::setBulbNum).show();
    }

    @OnClick(5735)
    public void onClickDone(View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The first send shows the loading dialog; retries from onEventBulbNum do not.
        sendBulbNum(true);
    }

    private void setBulbNum(int newBulbNum) {
        bulbNum = newBulbNum;
        updateBulbNumText(bulbNum);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sku = intent.getStringExtra("intent_ac_key_sku");
        deviceName = intent.getStringExtra("intent_ac_key_device_name");
        deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        bluetoothAddress = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
        bleName = intent.getStringExtra("intent_ac_key_ble_name");
        deviceVersion = intent.getStringExtra("intent_ac_key_device_version");
        versionHard = intent.getStringExtra("intent_ac_key_version_hard");
        adjustAcClassName = intent.getStringExtra("intent_ac_adjust_ac_class_name");
        // sku is read before this line because updateBulbNumText passes it to getNumPerBulb.
        bulbNum = intent.getIntExtra("intent_ac_key_bulb_num", 1);
        updateBulbNumText(bulbNum);
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{sku});
        supManager.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the loading dialog by its key so it does not outlive the activity.
        dismissLoading();
        if (null != supManager) {
            supManager.onDestroy();
        }
    }

    /**
     * Without a BLE connection this only jumps to Wi-Fi selection, and no controller is started.
     * Retries pass false so no second loading dialog appears.
     */
    private void sendBulbNum(boolean showLoading) {
        if (!BleController.getInstance().isConnected()) {
            jumpToWifiChoose();
            return;
        }
        BulbNumController controller = new BulbNumController(bulbNum);
        H7022Ble.instance.startControllers(controller);
        if (showLoading) {
            showLoading();
        }
    }

    private void updateBulbNumText(int num) {
        // Example: 3 bulbs at 6 per bulb gives the bulb_unit text for 3, then the bulb_num text
        // for 18 in grey. Each &#160; is a non-breaking space.
        String text = ResUtil.getStringFormat(R.string.bulb_unit, num) + "&#160; &#160;<font color='#999999'>"
                + ResUtil.getStringFormat(R.string.bulb_num, num * H7022Constant.getNumPerBulb(sku)) + "</font>";
        tvBulbNum.setText(ResUtil.fromHtml(text));
    }

    private void showLoading() {
        // The key set here is the one dismissLoading uses to find and hide this dialog.
        LoadingDialog.createWithDelayAndListener(this, 10000L, null)
                .setEventKey("BulbNumSettingAc").show();
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey("BulbNumSettingAc");
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (!BleController.getInstance().isConnected()) {
            jumpToWifiChoose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        LogInfra.Log.i("BulbNumSettingAc", "connectSuc = " + event.isSuccess());
        if (!BleController.getInstance().isConnected()) {
            jumpToWifiChoose();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, so coming back here without a BLE link moves straight on to
        // Wi-Fi selection.
        if (!BleController.getInstance().isConnected()) {
            jumpToWifiChoose();
        }
    }

    /**
     * Counts write failures in a row; set back to 0 after any other reply and after the retry
     * limit is reached.
     */
    private int failCount;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBulbNum(EventBulbNum event) {
        boolean result = event.isResult();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BulbNumSettingAc", "onEventBulbNum() result = " + result + " ; write = " + write);
        }
        // Example: the first failed write sets failCount to 1 and resends; a second failure makes
        // it 2 and falls through. The count is then reset, loading is hidden, and the user stays
        // here to try again. A failed read is never retried.
        if (write && !result) {
            failCount++;
            if (failCount <= 1) {
                sendBulbNum(false);
                return;
            }
        }
        failCount = 0;
        dismissLoading();
        if (result) {
            if (event.isWrite()) {
                jumpToWifiChoose();
            } else {
                // A read reply shows the device's count but leaves bulbNum as chosen, so Done
                // still writes the local value.
                int num = event.getBulbNum();
                updateBulbNumText(num);
            }
        }
    }

    protected void jumpToWifiChoose() {
        // Hides any open bulb-count dialog first. WifiChooseAc then gets ssidLimit 32 and pwdLimit
        // 64 and, through startFromActivity, requires BLE, hides back and allows skip.
        BulbNumSettingDialog.hideAll();
        WifiChooseAc.startFromActivity(BulbNumSettingAc.this, sku, deviceUuid, bleName, bluetoothAddress, deviceName, adjustAcClassName, 32, 64, versionHard, deviceVersion);
    }
}
