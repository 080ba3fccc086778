/*
 * Shows one pending device update and starts it. onCreate reads a LightUpdateInfo from the intent
 * and fills in the name, icon, version label and description. The update button then opens
 * UpdatingDialog with the stored CheckVersion. Results arrive through EventBus handlers on the
 * main thread. An UpdateEvent either records analytics and closes the screen, or reveals the
 * failure hint. A failed connection or Bluetooth switching off closes the screen early. A FlagUtil
 * third flag decides whether a lost connection is ignored; this class clears it on entry and after
 * each result, and never sets it.
 */
package com.solritor.lightbelt.update;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.R2;
import com.solritor.lightbelt.adjust.event.CloseAudioRecordEvent;
import com.solritor.lightbelt.adjust.view.UpdatingDialog;
import com.solritor.lightbelt.sku.Sku;
import com.solritor.lightbelt.update.event.UpdateEvent;
import com.solritor.lightbelt.util.FlagUtil;
import com.solritor.lightbelt.util.QuickClickManager;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateLightActivity extends BaseRPEventActivity {
    @BindView(R2.id.aul_light_name)
    TextView lightName;
    @BindView(R2.id.aul_update_version_label)
    TextView updateVersionLabel;
    @BindView(R2.id.aul_update_version_des)
    TextView updateVersionDes;
    @BindView(R2.id.aul_update_fail_hint)
    View updateFailHint;
    @BindView(R2.id.aul_icon)
    ImageView icon;
    /**
     * Read from the intent in onCreate and dereferenced by bindUpdateInfo, so the extra must be
     * present under LightUpdateInfo's class name.
     */
    private LightUpdateInfo updateInfo;
    /**
     * Non-null only once bindUpdateInfo passes its null check; the update button hands it to
     * UpdatingDialog.
     */
    private CheckVersion checkVersion;
    /**
     * Rejects rapid repeat taps per view id for both buttons.
     */
    private QuickClickManager clickManager;
    /**
     * Analytics label of the form SKU, underscore, soft version, sent only on success.
     */
    private String skuVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window keeps the screen on for this activity's whole life; getLayout sets the same
        // flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        updateInfo = (LightUpdateInfo) getIntent().getSerializableExtra(LightUpdateInfo.class.getName());
        clickManager = new QuickClickManager();
        // Needs updateInfo, so it must follow the intent read above.
        bindUpdateInfo();
        CloseAudioRecordEvent.sendCloseAudioRecordEvent(true);

        // Starting with the flag cleared means a disconnect before any update closes the screen.
        FlagUtil.getInstance().setThirdFlag(false);
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    private void bindUpdateInfo() {
        lightName.setText(updateInfo.lightName);
        String version = updateInfo.lightSku;
        Log.i(TAG,"lightSku = "+version);
        int iconRes = Sku.getUpdateIconRes(version);
        icon.setImageResource(iconRes);
        // Name and icon are already set. Without a version result the screen closes, checkVersion
        // stays null, and the return skips every use of it below.
        if (updateInfo.hardVersion == null) {
            finish();
            return;
        }
        this.checkVersion = updateInfo.hardVersion;
        String softVersion = checkVersion.getVersionSoft();
        updateVersionLabel.setText(formatVersionLabel(softVersion));
        updateVersionDes.setText(checkVersion.getDes());
        // Example: SKU H7310 with soft version 1.2.0 gives skuVersion H7310_1.2.0.
        skuVersion = checkVersion.getSku()+"_"+checkVersion.getVersionSoft();
    }

    private String formatVersionLabel(String softVersion) {
        // Fills the format string with the current version first and the offered soft version
        // second, e.g. 1.0.0 then 1.2.0.
        return ResUtil.getStringFormat(R.string.lightbelt_version_label_prefix, updateInfo.lightVersion, softVersion);
    }

    @OnClick(R2.id.aul_btn_update)
    public void onClickBtnUpdate(View view) {
        // The tap filter runs before the network check, so a rejected tap shows no toast.
        if (!clickManager.isValidClick(view.getId())) {
            return;
        }
        Log.i(TAG, "点击升级按钮；开始检测升级");
        // 无网络直接提示
        if (!NetUtil.isNetworkAvailable(UpdateLightActivity.this)) {
            ToastUtil.getInstance().toast(R.string.lightbelt_network_unavailable);
            return;
        }

        // Hides the hint from a previous failed attempt before retrying.
        setUiStatus(UIStatus.NORMAL);
        // Each accepted tap builds a new dialog from checkVersion; onDestroy posts
        // UpdatingDialog's hide event.
        UpdatingDialog.newInstance(this,checkVersion).show();
    }

    @Override
    protected int getLayout() {
        // Repeats the keep-screen-on flag from onCreate; since the mask and value are equal,
        // setFlags simply turns it on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.lightbelt_activity_update_light;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect eventBleConnect) {
        // Only failed connection events act; successful ones pass through.
        if ( !eventBleConnect.isSuccess() ){
            // Because this class only clears the flag, any disconnect while it is false shows a
            // toast and closes the screen. Per the log, a set flag marks a restart during the
            // update.
            if (FlagUtil.getInstance().getThirdFlag()){
                Log.i(TAG,"升级重启中；不处理蓝牙断开事件");
                return;
            }
            Log.i(TAG,"升级过程中，蓝牙断开，退出界面");
            ToastUtil.getInstance().toast(R.string.lightbelt_aul_disconnect_blue_label);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Unlike the connection handler, Bluetooth switching off closes the screen regardless of
        // the flag.
        if ( !event.getEnabled() ){
            Log.i(TAG,"升级过程中，蓝牙断开，退出界面");
            ToastUtil.getInstance().toast(R.string.lightbelt_aul_disconnect_blue_label);
            finish();
        }
    }

    @OnClick(R2.id.aul_back)
    public void onClickBtnBack(View view) {
        // Uses the same per-id tap filter as the update button before closing.
        if (!clickManager.isValidClick(view.getId())) {
            return;
        }
        Log.i(TAG, "点击返回按钮");
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent updateEvent) {
        // Skips late events once finish() has begun, so nothing is recorded or shown twice.
        if (isFinishing()) {
            return;
        }
        boolean success = updateEvent.result;
        Log.i(TAG, "onUpdateEvent() event.result = " + success);
        if (success) {
            // The success path records analytics with skuVersion, hides LoadingDialog, shows a
            // toast, then closes.
            reportUpdateSuccess();

            LoadingDialog.hideDialog();
            ToastUtil.getInstance().toast(R.string.lightbelt_update_lable_suc);
            finish();
        } else {
            // Failure keeps the screen open with the hint shown; a retry tap hides it again
            // through setUiStatus(NORMAL).
            setUiStatus(UIStatus.FAIL);
        }
        // Cleared on both outcomes, even after finish() on success, so later disconnects are no
        // longer ignored.
        FlagUtil.getInstance().setThirdFlag(false);
    }

    private void reportUpdateSuccess() {
        // The payload has the single key sku_version, e.g. H7310_1.2.0.
        HashMap<String, Object> eventValue = new HashMap<>();
        eventValue.put("sku_version", skuVersion);
        AnalyticsRecorder.getInstance().recordMaps("bt_upgrade_success", eventValue);
    }

    private void setUiStatus(UIStatus status) {
        // Only the failure hint's visibility changes: NORMAL hides it and FAIL shows it.
        switch (status) {
            case NORMAL:
                updateFailHint.setVisibility(View.GONE);
                break;

            case FAIL:
                updateFailHint.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and reaches any open UpdatingDialog through a static event,
        // since no dialog reference is kept.
        UpdatingDialog.sendHideEvent();
    }

    /**
     * The two hint states: NORMAL before or during an attempt, FAIL after a reported failure.
     */
    private enum UIStatus {
        NORMAL,
        FAIL,
    }
}
