/*
 * Screen for a device firmware upgrade, which needs a device name, the current firmware and a
 * CheckVersion from its Intent and closes at once if any is missing. It shows the new version's
 * label and description. When the update button is pressed and a network is available, it opens a
 * FirmwareUpgradeDialog. Results arrive as EventBus events on the main thread. A successful
 * UpdateEvent records analytics and swaps the update layout for the reboot layout, a failed one
 * shows a hint, and a Bluetooth-off or failed-connection event closes the screen with a toast.
 * cleanUp hides the dialog and releases the SupManager once, from whichever exit path comes first.
 */
package com.lanronia.tool.barbecue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.custom.FirmwareUpgradeDialog;
import com.lanronia.tool.barbecue.event.UpdateEvent;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5055FirmwareUpgradeActivity extends BaseRPEventActivity {
    @BindView(R.id.device_name)
    TextView deviceName;
    /**
     * The three fields below come from the Intent and are all required; onCreate finishes early if
     * any is null.
     */
    private String deviceNameExtra;
    private String firmwareExtra;
    private CheckVersion checkVersion;
    @BindView(R.id.layout_update)
    View layoutUpdate;
    @BindView(R.id.reboot_layout)
    View layoutReboot;

    private SupManager supManager;
    /**
     * Built in showUpdateInfo and read only by recordUpgradeSuccess as the analytics value.
     */
    private String skuVersion;

    @BindView(R.id.update_fail_hint)
    View updateFailHint;
    @BindView(R.id.update_hint)
    TextView updateHintTv;

    @BindView(R.id.update_version_des)
    TextView updateVersionLabel;
    @BindView(R.id.update_version_des_content)
    TextView updateVersionDes;

    /**
     * Guard for cleanUp, because finish and onDestroy both call it and normally run one after the
     * other.
     */
    private boolean cleanedUp;

    @Override
    protected int getLayoutId() {
        return R.layout.bbq_activity_5055_firmware_upgrade;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on for as long as this window exists, so the device does not sleep
        // while an upgrade runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        deviceNameExtra = intent.getStringExtra("intent_ac_key_device_name");
        firmwareExtra = intent.getStringExtra("intent_ac_key_firmware");
        checkVersion = (CheckVersion) intent.getSerializableExtra(CheckVersion.class.getName());
        // On early exit, finish still runs cleanUp, but supManager is null then, so only the hide
        // event is sent.
        if (checkVersion == null || deviceNameExtra == null || firmwareExtra == null) {
            finish();
            return;
        }
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{checkVersion.getSku()});
        supManager.show();
        showUpdateInfo();
        // Top margin is screen width times 61 over 750 in integer math, so a width of 1080 gives
        // 65880 / 750 = 87.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onDestroy() {
        cleanUp();
        super.onDestroy();
    }

    @Override
    public void finish() {
        cleanUp();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        cleanUp();
        super.onBackPressed();
    }

    // Runs once, whichever of finish/back/destroy comes first.
    private void cleanUp() {
        // The flag is set before any work is done, so the second caller in a chain such as finish
        // followed by onDestroy returns here.
        if (cleanedUp) {
            return;
        }
        cleanedUp = true;

        FirmwareUpgradeDialog.sendHideEvent();
        // supManager is null when onCreate finished because of a missing extra.
        if (supManager != null) {
            supManager.onDestroy();
        }
    }

    private String getVersionLabel(String versionNow) {
        // Fills the label with the current firmware from the Intent and the offered version from
        // the server.
        return ResUtil.getStringFormat(R.string.b2light_version_label_prefix, firmwareExtra, versionNow);
    }

    private void showUpdateInfo() {
        // Two hint strings, each drawn in its own color, are joined into one text.
        CharSequence updateHint = StrUtil.buildColoredText(new String[]{ResUtil.getString(R.string.update_des_1), ResUtil.getString(R.string.update_des_2)}, new int[]{ResUtil.getColor(R.color.font_style_54_5_textColor), ResUtil.getColor(R.color.font_style_54_6_textColor)});
        updateHintTv.setText(updateHint);
        deviceName.setText(deviceNameExtra);
        String versionSoft = checkVersion.getVersionSoft();
        updateVersionLabel.setText(getVersionLabel(versionSoft));
        updateVersionDes.setText(checkVersion.getDes());
        // For example, sku "ABC" and version "1.2.3" give "ABC_1.2.3".
        skuVersion = checkVersion.getSku() + "_" + checkVersion.getVersionSoft();
    }

    /**
     * Only the failure hint changes; the update and reboot layouts are switched in onUpdateEvent.
     */
    private void showUpdateStatus(UIStatus status) {
        switch (status) {
            case NORMAL:
                updateFailHint.setVisibility(View.GONE);
                break;

            case FAIL:
                updateFailHint.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick({R.id.btn_update})
    public void onClickBtnUpdate(View v) {
        // A second check on top of the binding's debounce blocks rapid repeat taps from opening
        // more than one dialog.
        if (ClickUtil.instance.isRapidClick()) return;
        if (!NetUtil.isNetworkAvailable(this)) {
            toast(R.string.bbq_network_unavailable);
            return;
        }
        // Hides any earlier failure hint before a retry, so it reappears only if this attempt
        // fails too.
        showUpdateStatus(UIStatus.NORMAL);
        FirmwareUpgradeDialog.create(this, checkVersion)
                .show();
    }

    @OnClick({R.id.btn_back,R.id.got_it})
    public void onClickBtnBack(View v) {
        // Disabling the button stops further taps while the activity is closing.
        v.setEnabled(false);
        finish();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent event) {
        // Results that arrive while the activity is finishing are ignored, so no views of a
        // closing screen are changed.
        if (isFinishing()) {
            return;
        }
        if (event.result) {
            recordUpgradeSuccess();
            // After success, unregisterEventBus is called, so a later Bluetooth-off or disconnect
            // event should no longer show the failure toast or close the reboot screen.
            unregisterEventBus();
            layoutUpdate.setVisibility(View.GONE);
            layoutReboot.setVisibility(View.VISIBLE);
        } else {
            showUpdateStatus(UIStatus.FAIL);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (!event.getEnabled()) {
            toast(R.string.h5072_update_fail_by_ble_disconnect);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        if (!event.isSuccess()) {
            toast(R.string.h5072_update_fail_by_ble_disconnect);
            finish();
        }
    }

    private void recordUpgradeSuccess() {
        // Records one "bt_upgrade_success" event with the sku and version string built in
        // showUpdateInfo.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("sku_version", skuVersion);
        AnalyticsRecorder.getInstance().recordMaps("bt_upgrade_success", map);
    }

    private enum UIStatus {
        NORMAL, FAIL,
    }
}
