/*
 * Base screen for adjusting one device, which concrete screens extend for a given BaseLightInfo
 * type. onCreate stops the server heartbeat, reads device extras from the launching Intent and
 * calls the subclass hook initDevice, which must create lightInfo before the extras are copied
 * into it. Version state lives in hardVersion: a VersionUIEvent sets it, a successful UpdateEvent
 * clears it, and refreshUpdateState redraws the version label from it. Switch, settings and
 * upgrade clicks are handed to the abstract hooks toggleOnOff, openSetting and isUpdateAllowed. A
 * NameUpdateEvent renames the header and toolbar title, and the scroll view's toolbar callbacks
 * swap the icon set.
 */
package com.solritor.lightbelt.adjust;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPNetActivity;
import com.lanronia.base2home.custom.FullScreenScrollView;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.update.VersionCheckManager;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.event.VersionUIEvent;
import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.R2;
import com.solritor.lightbelt.adjust.event.NameUpdateEvent;
import com.solritor.lightbelt.adjust.fuc.BaseLightInfo;
import com.solritor.lightbelt.ble.BleCommFlag;
import com.solritor.lightbelt.light.Heart;
import com.solritor.lightbelt.update.LightUpdateInfo;
import com.solritor.lightbelt.update.UpdateLightActivity;
import com.solritor.lightbelt.update.event.UpdateEvent;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 针对设备的调整页
 */
public abstract class AbsAdjustActivity<T extends BaseLightInfo> extends BaseRPNetActivity implements FullScreenScrollView.ToolbarChangeListener {

    /**
     * Assigned by the subclass in initDevice; onCreate dereferences it right after that call, so
     * leaving it null there throws.
     */
    protected T lightInfo;
    /**
     * Latest version-check result; null means no result has arrived yet or an upgrade just
     * succeeded, and while null the version label shows no update flag and taps on it are ignored.
     */
    protected CheckVersion hardVersion;
    /**
     * Created in onCreate and released in onDestroy.
     */
    private VersionCheckManager versionCheckManager;
    @BindView(R2.id.scroll_container)
    FullScreenScrollView fullScreenScrollView;
    @BindView(R2.id.toolbar)
    View toolbar;
    @BindView(R2.id.setting)
    ImageView setting;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.back)
    ImageView back;
    @BindView(R2.id.content)
    PercentRelativeLayout content;
    @BindView(R2.id.adjust_header)
    ImageView header;
    @BindView(R2.id.adjust_name)
    TextView name;
    @BindView(R2.id.qa_flag)
    ImageView settingFlag;
    @BindView(R2.id.adjust_switch)
    ImageView onOff;
    @BindView(R2.id.adjust_version)
    TextView version;
    @BindView(R2.id.adjust_version_flag)
    View versionFlag;
    @BindView(R2.id.adjust_connect_status)
    TextView connectStatus;

    @Override
    protected boolean isLightMode() {
        return false;
    }

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_activity_abs_adujst;
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    protected int getContentFlagId() {
        return R.id.content_flag;
    }

    protected void addContentView(View view, PercentRelativeLayout.LayoutParams lp) {
        content.addView(view, lp);
    }

    protected void removeContentView(View view) {
        content.removeView(view);
    }

    protected PercentRelativeLayout.LayoutParams createContentParams(int width, int height) {
        return new PercentRelativeLayout.LayoutParams(width, height);
    }

    protected void setHeaderImage(int resId) {
        header.setImageResource(resId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //停止服务器心跳
        Heart.getInstance().cancelHeartbeat();
        Intent intent = getIntent();
        String sku = intent.getStringExtra("intent_ac_key_sku");
        // Stored in the shared BleCommFlag singleton before initDevice runs, so the subclass can
        // already read it there.
        BleCommFlag.getInstance().setSku(sku);

        initDevice(intent, sku);

        String device = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
        String deviceName = intent.getStringExtra("intent_ac_key_device_name");
        String deviceUUID = intent.getStringExtra("intent_ac_key_device_uuid");
        String deviceVersion = intent.getStringExtra("intent_ac_key_ble_name");
        LogInfra.Log.i(TAG, "sku = " + sku + " ; device = " + deviceUUID + " ; mac = " + device);

        // Only these four fields are filled from the Intent; deviceAlias and deviceId, which the
        // version label and jumpToUpdate read later, keep whatever initDevice gave them.
        lightInfo.deviceType = device;
        lightInfo.deviceName = deviceName;
        lightInfo.deviceSku = deviceUUID;
        lightInfo.deviceVersion = deviceVersion;

        // Subclasses can pass false here by overriding isVersionCheckEnabled.
        versionCheckManager = new VersionCheckManager(isVersionCheckEnabled(), sku, deviceUUID);

        name.setText(deviceName);
        title.setText(deviceName);
        // Makes this activity the ToolbarChangeListener, so onChange and onNormal run as the
        // scroll view switches toolbar states.
        fullScreenScrollView.setToolbar(toolbar, this);
    }

    @Override
    public void finish() {
        // Cancelled again here as well as in onCreate, so every exit path through finish stops it.
        Heart.getInstance().cancelHeartbeat();
        super.finish();
    }

    protected boolean isVersionCheckEnabled() {
        return true;
    }

    protected abstract void initDevice(Intent intent, String sku);

    @Override
    protected void onDestroy() {
        versionCheckManager.onDestroy();
        LoadingDialog.hideDialog();
        super.onDestroy();
    }

    protected void setConnectStatus(int drawableId, int statusStringId) {
        Drawable drawable = ResUtil.getDrawable(drawableId);
        // The icon is sized to 3.6% of the screen width; on a 1080-pixel screen, 1080 * 0.036 =
        // 38.88, cast to 38 pixels square.
        int size = (int) (AppUtil.getScreenWidth() * 0.036f);
        // setCompoundDrawables draws the drawable at its current bounds, so they must be set
        // before it is attached.
        drawable.setBounds(0, 0, size, size);
        connectStatus.setText(statusStringId);
        connectStatus.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * When an update is needed the flag is shown and the label reads the "new" string; otherwise
     * the flag is gone and the label is the prefix, a space and currentVersion.
     */
    private void updateVersionText(String currentVersion, boolean isNeedUpdate) {
        final int visibility = isNeedUpdate ? View.VISIBLE : View.GONE;
        versionFlag.setVisibility(visibility);
        String text;
        if (isNeedUpdate) {
            text = ResUtil.getString(R.string.lightbelt_aal_version_label_new);
        } else {
            text = ResUtil.getString(R.string.lightbelt_aal_version_label_prefix) + " " + currentVersion;
        }
        version.setText(text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckVersion(VersionUIEvent event) {
        hardVersion = event.version;
        refreshUpdateState();
    }

    /**
     * The label shows "new" only when a version result exists and it reports that an update is
     * needed; with no result it falls back to the plain version text.
     */
    protected void refreshUpdateState() {
        if (hardVersion == null) {
            updateVersionText(lightInfo.deviceAlias, false);
            return;
        }
        boolean needUpdate = hardVersion.isNeedUpdate();
        updateVersionText(lightInfo.deviceAlias, needUpdate);
    }

    /**
     * Passing true does not force the "new" label; it still defers to hardVersion, so without a
     * version result the label stays plain.
     */
    protected void setNeedUpdate(boolean isNeedUpdate) {
        if (isNeedUpdate) {
            refreshUpdateState();
        } else {
            updateVersionText(lightInfo.deviceAlias, false);
        }
    }

    protected void setOnOffState(int resId, boolean enabled) {
        onOff.setImageResource(resId);
        onOff.setEnabled(enabled);
    }

    @OnClick({R2.id.adjust_version})
    public void onClickVersion(View view) {
        // LightUpdateInfo needs the version result, so taps before one arrives do nothing.
        if (hardVersion == null) {
            return;
        }
        // The view is disabled only for the length of this call and re-enabled once the check and
        // jump have returned.
        view.setEnabled(false);
        if (isUpdateAllowed()) {
            jumpToUpdate();
        }
        view.setEnabled(true);
    }

    /**
     * Packs name, alias, id and the version result into one Serializable keyed by the
     * LightUpdateInfo class name and opens the upgrade screen with it.
     */
    private void jumpToUpdate() {
        Bundle bundle = new Bundle();
        LightUpdateInfo lightUpdateInfo = new LightUpdateInfo(lightInfo.deviceName, lightInfo.deviceAlias, lightInfo.deviceId, hardVersion);
        bundle.putSerializable(LightUpdateInfo.class.getName(), lightUpdateInfo);
        JumpUtil.jump(this, UpdateLightActivity.class, bundle, new int[0]);
    }

    /**
     * 是否允许去升级
     */
    protected abstract boolean isUpdateAllowed();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent updateEvent) {
        // Failed upgrades leave the version state as it is, so the user can retry.
        if (!updateEvent.result) {
            return;
        }
        Log.i(TAG, "升级成功,重置升级版本信息");
        // 升级成功
        hardVersion = null;
        refreshUpdateState();
        BleController.getInstance().closeBt();
    }

    /**
     * 点击开关
     */
    @OnClick({R2.id.adjust_switch})
    public void onClickOnOff(View view) {
        // The switch is disabled while the subclass toggles and re-enabled once toggleOnOff
        // returns.
        view.setEnabled(false);
        toggleOnOff();
        view.setEnabled(true);
    }

    protected abstract void toggleOnOff();

    /**
     * 打开设置页
     */
    @OnClick({R2.id.setting})
    public void onClickSetting(View view) {
        view.setEnabled(false);

        openSetting();

        view.setEnabled(true);
    }

    protected abstract void openSetting();

    @OnClick({R2.id.back})
    public void onClickBack(View view) {
        // Left disabled because the activity is finishing.
        view.setEnabled(false);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNameUpdate(NameUpdateEvent event) {
        String newLightName = event.newLightName;
        Log.i(TAG, "onNameUpdate() event.newLightName = " + newLightName);
        lightInfo.deviceName = newLightName;
        name.setText(newLightName);
        title.setText(newLightName);
    }

    @Override
    public void onChange() {
        // The callback can arrive after the activity is destroyed; in that case the views are left
        // untouched.
        if (isDestroyed()) {
            return;
        }
        back.setImageResource(R.drawable.btn_back);
        setting.setImageResource(R.drawable.btn_setting);
        title.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNormal() {
        back.setImageResource(R.drawable.btn_back_white);
        setting.setImageResource(R.drawable.lightbelt_setting_btn);
        title.setVisibility(View.GONE);
    }

    protected void showLoading3() {
        // Dimmed loading dialog; hideLoading3 and onDestroy both dismiss it through the static
        // LoadingDialog.hideDialog.
        LoadingDialog.createDialog(this, R.style.DialogDim, 30000L).show();
    }

    protected void hideLoading3() {
        LoadingDialog.hideDialog();
    }
}
