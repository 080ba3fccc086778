/*
 * Base screen for a Bluetooth firmware update. It reads device and version details from the launch
 * extras and shows them. A tap on update passes a subclass-supplied IFileTransport and the
 * CheckVersion to UpdatingDialog. Progress is tracked through two shared UtilFlag flags, updating
 * and rebooting, which this screen clears on create, on each update result and on finish. EventBus
 * handlers react to link drops, Bluetooth being switched off and the final UpdateResultEvent,
 * either by showing a hint dialog from CheckVersion or by toasting and closing.
 */
package com.lanronia.base2light.ac.update;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.theme.SkuResource;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsOtaUpdateAcV1 extends BaseRPEventActivity {
    @BindView(R2.id.btn_update)
    TextView btnUpdateTv;
    @BindView(R2.id.device_name)
    TextView deviceNameTv;
    protected String sku;
    protected String spec;
    @BindView(R2.id.update_fail_hint)
    TextView updateFailHintTv;
    @BindView(R2.id.update_hint)
    TextView updateHintTv;
    @BindView(R2.id.sku_icon)
    ImageView skuIconIv;
    @BindView(R2.id.update_version_des)
    TextView updateVersionDesTv;
    @BindView(R2.id.update_version_des_content)
    TextView updateVersionDesContentTv;
    private SupManager supManager;
    protected CheckVersion checkVersion;
    private String skuVersion;

    /**
     * Packs the extras that onCreate reads back, so the keys here and in onCreate must match.
     * checkVersion must not be null, because onCreate dereferences it without a check.
     */
    protected static Bundle buildArguments(String sku, String spec, String deviceName, String softVersionName, @DrawableRes int skuPlReId, @NonNull CheckVersion checkVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_spec", spec);
        bundle.putString("intent_ac_key_deviceName", deviceName);
        bundle.putString("intent_ac_key_softVersion", softVersionName);
        bundle.putInt("intent_ac_key_sku_placeholder_res", skuPlReId);
        bundle.putSerializable("intent_ac_key_checkVersion",checkVersion);
        return bundle;
    }

    /**
     * Called on each accepted tap of the update button, so every attempt gets a fresh transport.
     */
    protected abstract IFileTransport createFileTransport();

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_compoent_ac_ota_layout;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @OnClick(R2.id.btn_back)
    public void onClickBtn(View v) {
        // Disabling the button keeps a second tap from calling finish again while the screen
        // closes.
        v.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.btn_update)
    public void onClickBtnUpdate() {
        // Rapid taps are ignored here as well as by the binding's own debounce.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }

        if (!NetUtil.isNetworkAvailable(this)) {
            toast(R.string.b2light_network_unavailable);
            return;
        }
        // Restores the normal button style and hides the failure hint before a new attempt starts.
        refreshUpdateButton(false);
        startUpdate(createFileTransport(),checkVersion);
    }

    private void startUpdate(IFileTransport fileTransport, CheckVersion checkVersion) {
        UpdatingDialog.create(this,checkVersion, fileTransport).show();
    }

    /**
     * true shows the failure hint and switches the button to the style 14 drawable and text color;
     * false hides the hint and uses style 3.
     */
    private void refreshUpdateButton(final boolean isUpFailed) {
        updateFailHintTv.setVisibility(isUpFailed ? View.VISIBLE : View.GONE);
        if (isUpFailed) {
            btnUpdateTv.setBackground(ResUtil.getDrawable(R.drawable.component_btn_style_14));
            btnUpdateTv.setTextColor(ResUtil.getColor(R.color.ui_btn_style_14_1_text_color));
        } else {
            btnUpdateTv.setBackground(ResUtil.getDrawable(R.drawable.component_btn_style_3));
            btnUpdateTv.setTextColor(ResUtil.getColor(R.color.ui_btn_style_3_1_text_color));
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the screen stays on for the whole update.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sku = intent.getStringExtra("intent_ac_key_sku");
        spec = intent.getStringExtra("intent_ac_key_spec");
        // Falls back to 0 when no placeholder resource was passed.
        int placeResId = intent.getIntExtra("intent_ac_key_sku_placeholder_res", 0);
        String deviceName = intent.getStringExtra("intent_ac_key_deviceName");
        String softName = intent.getStringExtra("intent_ac_key_softVersion");
        // Assumed present; a launch without it fails at getVersionSoft below.
        checkVersion = (CheckVersion) intent.getSerializableExtra("intent_ac_key_checkVersion");


        deviceNameTv.setText(deviceName);
        SkuResource.showSkuIcon(skuIconIv, sku, spec, placeResId);

        String updateVersion = checkVersion.getVersionSoft();
        // Formats the current and target version names into one label.
        updateVersionDesTv.setText(ResUtil.getStringFormat(R.string.b2light_version_label_prefix,softName,updateVersion));
        updateVersionDesContentTv.setText(checkVersion.getDes());
        updateVersionDesContentTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        refreshUpdateButton(false);

        // Strings and colors are paired by index, so both arrays must keep the same length and
        // order.
        String[] args = new String[]{ResUtil.getString(R.string.update_des_1), ResUtil.getString(R.string.update_des_2)};
        int[] color = new int[]{ResUtil.getColor(R.color.FF646464), ResUtil.getColor(R.color.FF00ACE7)};
        CharSequence text = StrUtil.buildColoredText(args, color);
        updateHintTv.setText(text);

        // For example, sku H1 and version 1.2.3 give H1_1.2.3, the value sent with the success
        // analytics event.
        skuVersion = checkVersion.getSku() + "_" + checkVersion.getVersionSoft();
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{this.sku});
        supManager.show();
        // The top margin scales with screen width. On a 1080-pixel screen, 1080 * 61 / 750 gives
        // 87 pixels after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);

        // Clears flags left by an earlier update, so a stale value cannot change how disconnects
        // are handled here.
        resetUpdateFlags();
    }

    private void resetUpdateFlags(){
        UtilFlag.instance.setFlag("key_flag_updating",false);
        UtilFlag.instance.setFlag("key_flag_rebooting",false);
    }

    @Override
    protected void onDestroy() {
        if (supManager != null) {
            supManager.onDestroy();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        // Only a failed or lost connection is handled; a successful connect is ignored.
        if (!event.isSuccess()) {
            // While the device reboots after an update, the link drop is expected, so the screen
            // stays open.
            boolean rebooting = UtilFlag.instance.getFlag("key_flag_rebooting");
            if(rebooting){
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "升级重启中；不处理蓝牙断开事件");
                }
                return;
            }

            boolean updating = UtilFlag.instance.getFlag("key_flag_updating");
            // A drop during an update with a failure hint shows that hint and closes once it is
            // confirmed; any other drop toasts and closes at once.
            if(updating && checkVersion!=null&&checkVersion.hasFailHint()){
                DefScrollHintDialog.showDialog(this, checkVersion.getFailHint().title, checkVersion.getFailHint().des,
                        ResUtil.getString(R.string.hint_done_got_it), DefScrollHintDialog.dialogWidth, true,
                        this::onBleConnectHintConfirmed);
            }else {
                toast(R.string.b2light_aul_disconnect_blue_label);
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Handled like a link drop, but without the rebooting check, so switching Bluetooth off
        // leads either to the hint or to an immediate close.
        if(!event.getEnabled()){
            boolean isUpdating = UtilFlag.instance.getFlag("key_flag_updating");
            if (isUpdating && checkVersion != null && checkVersion.hasFailHint()) {
                DefScrollHintDialog.showDialog(AbsOtaUpdateAcV1.this, checkVersion.getFailHint().title, checkVersion.getFailHint().des,
                        ResUtil.getString(R.string.hint_done_got_it), DefScrollHintDialog.dialogWidth, true,
                        this::onBtStatusHintConfirmed);
            } else {
                toast(R.string.b2light_aul_disconnect_blue_label);
                finish();
            }
        }
    }

    private void onBtStatusHintConfirmed(DefScrollHintDialog dialog) {
        finish();
    }
    private void onBleConnectHintConfirmed(DefScrollHintDialog dialog) {
        finish();
    }

    /**
     * Priority 100 lets this subscriber see the result before lower-priority subscribers on the
     * same thread.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onUpdateResultEvent(UpdateResultEvent event) {
        // Results that arrive while the screen is closing are dropped.
        if(isFinishing()){
            return;
        }
        if (event.getSuccess()) {
            reportUpgradeSuccess();

            // Unregistering first keeps later disconnect events, such as the device rebooting,
            // from closing the screen or showing a failure hint over the success path.
            unregisterEventBus();
            if (checkVersion != null && checkVersion.hasSucHint()) {
                DefScrollHintDialog.showDialog(AbsOtaUpdateAcV1.this, checkVersion.getSucHint().title, checkVersion.getSucHint().des,
                        ResUtil.getString(R.string.hint_done_got_it), DefScrollHintDialog.dialogWidth, true,
                        this::onUpdateSuccessHintConfirmed);
            } else {
                toast(R.string.b2light_update_lable_suc);
                finish();
            }
        } else {
            // Read here because resetUpdateFlags at the end of this method clears it.
            boolean isUpdating = UtilFlag.instance.getFlag("key_flag_updating");
            refreshUpdateButton(true);

            // On a failure without a hint, the screen stays open with the failure styling so the
            // user can tap update again.
            if (isUpdating && checkVersion != null && checkVersion.hasFailHint()) {
                DefScrollHintDialog.showDialog(AbsOtaUpdateAcV1.this, checkVersion.getFailHint().title, checkVersion.getFailHint().des,
                        ResUtil.getString(R.string.hint_done_got_it), DefScrollHintDialog.dialogWidth, true,
                        this::onUpdateFailHintConfirmed);
            }
        }
        // Runs on every result, success or failure, so a retry starts with both flags false.
        resetUpdateFlags();
    }

    private void onUpdateSuccessHintConfirmed(DefScrollHintDialog dialog) {
        finish();
    }

    private void onUpdateFailHintConfirmed(DefScrollHintDialog dialog) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Asks any open UpdatingDialog to hide and clears both flags each time finish is called.
        UpdatingDialog.sendHideEvent();
        resetUpdateFlags();
    }

    private void reportUpgradeSuccess() {
        HashMap<String, Object> eventMap = new HashMap<>();
        // skuVersion is set in onCreate, so it is filled by the time a result arrives.
        eventMap.put("sku_version", skuVersion);
        AnalyticsRecorder.getInstance().recordMaps("bt_upgrade_success", eventMap);
    }
}
