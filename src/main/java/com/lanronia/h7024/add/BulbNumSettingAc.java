/*
 * Screen where the user sets how many units of bulbs a newly added device has and writes that
 * count to it over Bluetooth. It reads the device details and the name of the next screen's class
 * from the intent, shows the current count, lets the user change it through BulbNumSettingDialog,
 * and on Done starts a BulbNumController through H7024Ble. The outcome arrives as an EventBulbNum
 * on the event bus. A successful write, or a lost connection noticed in onResume or in Bluetooth
 * events, leads to gotoMainAc, which hands the main-screen class, the next-screen class and the
 * device details to finishOtherAndStartNewAc.
 */
package com.lanronia.h7024.add;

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
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.h7024.H7024Constant;
import com.lanronia.h7024.R;
import com.lanronia.h7024.ble.BulbNumController;
import com.lanronia.h7024.ble.EventBulbNum;
import com.lanronia.h7024.ble.H7024Ble;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BulbNumSettingAc extends BaseRPEventActivity {
    /**
     * Serves both as the log tag and as the key that ties the loading dialog to dismissLoading().
     */
    private static final String FROM_WHERE = "BulbNumSettingAc";
    private String bleName;
    private String bluetoothAddress;
    private int bulbNum;
    /**
     * Next screen, resolved in onCreate from the class name in the intent; it stays null if that
     * lookup fails.
     */
    private Class<?> adjustAcClass;
    private String deviceName;
    private String deviceUuid;
    private String sku;
    /**
     * Failed write results seen in a row; it is reset to 0 by any result that ends the attempt.
     */
    private int writeRetryCount;
    /**
     * Set and cleared by BulbNumSettingAc_ViewBinding, in its constructor and in unbind().
     */
    @BindView(7106)
    TextView tvBulbNum;
    /**
     * Created at the end of onCreate; it stays null when onCreate returns early on a missing class
     * name, hence the null check in onDestroy.
     */
    private SupManager supManager;

    /**
     * Returns null when sku or device uuid is empty, and start() passes that null on to JumpUtil.
     * The keys are the ones onCreate reads back.
     */
    protected static Bundle createBundle(String sku, String deviceUuid, String bleName, String bluetoothAddress, String deviceName, String adjustAcClassName, int bulbNum) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(deviceUuid)) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_uuid", deviceUuid);
        bundle.putString("intent_ac_key_ble_name", bleName);
        bundle.putString("intent_ac_key_device_bluetooth_address", bluetoothAddress);
        bundle.putString("intent_ac_key_device_name", deviceName);
        bundle.putString("intent_ac_adjust_ac_class_name", adjustAcClassName);
        bundle.putInt("intent_ac_key_bulb_num", bulbNum);
        return bundle;
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey(FROM_WHERE);
    }

    public static void start(Context context, String sku, String deviceUuid, String bleName, String bluetoothAddress, String deviceName, String adjustAcClassName, int bulbNum) {
        JumpUtil.jump(context, BulbNumSettingAc.class, createBundle(sku, deviceUuid, bleName, bluetoothAddress, deviceName, adjustAcClassName, bulbNum));
    }

    /**
     * Keeps the chosen count for the next write and refreshes the label; nothing is sent to the
     * device here.
     */
    private void setBulbNum(int bulbNum) {
        this.bulbNum = bulbNum;
        showBulbNum(bulbNum);
    }

    /**
     * Without a connection it leaves for the main screen instead of writing. Otherwise it starts a
     * new BulbNumController for the current bulbNum. beginWrite is true only for the user's first
     * attempt, so a retry reuses the loading dialog that is still open instead of showing a second
     * one.
     */
    private void writeBulbNum(boolean beginWrite) {
        if (!BleController.getInstance().isConnected()) {
            gotoMainAc();
            return;
        }
        BulbNumController controller = new BulbNumController(this.bulbNum);
        H7024Ble.instance.startControllers(controller);
        if (beginWrite) {
            showLoading();
        }
    }

    /**
     * Renders the unit count followed by the bulb total in grey. For example, 2 units and 6 bulbs
     * per unit give "2 … 12". The &#160; entities keep the spacing, which HTML would otherwise
     * collapse.
     */
    private void showBulbNum(int num) {
        String text = ResUtil.getStringFormat(R.string.bulb_unit, Integer.valueOf(num)) + "&#160; &#160;<font color='#999999'>" + ResUtil.getStringFormat(R.string.bulb_num, Integer.valueOf(H7024Constant.getBulbNumPerUnit(this.sku) * num)) + "</font>";
        this.tvBulbNum.setText(ResUtil.fromHtml(text));
    }

    private void showLoading() {
        // The 10000 ms delay and the null listener go to LoadingDialog; the event key is what
        // dismissLoading() later hides by.
        LoadingDialog.createWithDelayAndListener(this, 10000L, null).setEventKey(FROM_WHERE).show();
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    /**
     * First asks any open BulbNumSettingDialog to hide; while the app is in the background it
     * stops there and starts nothing. Otherwise it sends the tab-default event and starts the main
     * screen with the next-screen class and a bundle of device details. The bundle does not
     * include the bulb count.
     */
    protected void gotoMainAc() {
        BulbNumSettingDialog.sendHideEvent();
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", this.sku);
        bundle.putString("intent_ac_key_device_uuid", this.deviceUuid);
        bundle.putString("intent_ac_key_device_name", this.deviceName);
        bundle.putString("intent_ac_key_device_bluetooth_address", this.bluetoothAddress);
        bundle.putString("intent_ac_key_ble_name", this.bleName);
        EventTabDefault.sendEventTabDefault();
        Class<?> cls = Base2homeConfig.getConfig().getMainAcClass();
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(cls, adjustAcClass, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h7024_act_bulb_num_setting;
    }

    /**
     * The event's content is not read; the live connection state decides, and a lost link leaves
     * this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent e)
    {
        if (!BleController.getInstance().isConnected())
        {
            gotoMainAc();
        }
    }

    /**
     * Rapid repeat taps are dropped so only one write starts; true marks a first attempt, which
     * shows the loading dialog.
     */
    @OnClick(5735)
    public void onClickDone(View view) {
        if (!ClickUtil.instance.isRapidClick()) {
            writeBulbNum(true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.sku = intent.getStringExtra("intent_ac_key_sku");
        this.deviceName = intent.getStringExtra("intent_ac_key_device_name");
        this.deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        this.bluetoothAddress = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
        this.bleName = intent.getStringExtra("intent_ac_key_ble_name");
        String className = intent.getStringExtra("intent_ac_adjust_ac_class_name");
        // Defaults to 1 unit when the caller passed no count, and the count is shown before the
        // class-name checks below.
        this.bulbNum = intent.getIntExtra("intent_ac_key_bulb_num", 1);
        showBulbNum(this.bulbNum);
        // Without a next-screen class there is no target after the write, so the screen closes.
        if (TextUtils.isEmpty(className)) {
            finish();
            return;
        }
        // An unknown class name also closes the screen, and adjustAcClass then stays null.
        try {
            this.adjustAcClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(FROM_WHERE, "className = " + className + " ; is not found");
            }
            finish();
        }
        // SupManager gets this activity, the default UI config and an array holding only this sku.
        this.supManager = new SupManager(this, UiConfig.createDefault(), new String[]{this.sku});
        this.supManager.show();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Hides any loading dialog still tied to this screen's key so it does not outlive the
        // activity.
        dismissLoading();
        if (supManager != null) {
            supManager.onDestroy();
        }
    }

    /**
     * Only logs the event's success flag; the decision uses BleController's current state, so a
     * failed connect and a later disconnect are handled alike.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect e) {
        LogInfra.Log.i(FROM_WHERE, "connectSuc = " + e.isSuccess());
        if (!BleController.getInstance().isConnected()) {
            gotoMainAc();
        }
    }

    /**
     * Handles both read and write results. For example, a first failed write raises
     * writeRetryCount to 1 and writes again without a new dialog. A second failure raises it to 2,
     * falls through, resets it to 0 and hides the loading dialog while staying on this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBulbNum(EventBulbNum e) {
        boolean success = e.isResult();
        boolean write = e.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(FROM_WHERE, "onEventBulbNum() result = " + success + " ; write = " + write);
        }
        // a failed write is retried once before giving up
        if (write && !success) {
            this.writeRetryCount++;
            if (this.writeRetryCount <= 1) {
                writeBulbNum(false);
                return;
            }
        }
        this.writeRetryCount = 0;
        dismissLoading();
        // A successful write moves on; a successful read only updates the label and, unlike
        // setBulbNum, leaves bulbNum unchanged. A failed result does nothing beyond hiding the
        // dialog.
        if (success) {
            if (e.isWrite()) {
                gotoMainAc();
            } else {
                showBulbNum(e.getBulbNum());
            }
        }
    }

    /**
     * Rechecks the connection each time the screen returns to the front, since the link may have
     * dropped while it was away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!BleController.getInstance().isConnected()) {
            gotoMainAc();
        }
    }

    /**
     * Opens the picker with the current count marked. The choice only updates bulbNum and the
     * label; it reaches the device only when Done is tapped.
     */
    @OnClick(7106)
    public void onTvBulbNumClicked(View view) {
        if (!ClickUtil.instance.isRapidClick()) {
            BulbNumSettingDialog.create(this, this.sku, this.bulbNum, bulbNum -> {
               setBulbNum(bulbNum);
            } ).show();
        }
    }
}
