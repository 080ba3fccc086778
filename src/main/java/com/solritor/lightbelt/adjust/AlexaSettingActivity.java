/*
 * Settings screen that shows the device's Wi-Fi name and group, and opens Wi-Fi setup, a web guide
 * and a group picker dialog. The group and Wi-Fi names come from the launching intent.
 * WifiChangeEvent and EventGroupChange keep them current. Opening the picker needs the shared
 * GroupListManager to be loaded. If it is not, the click sets waitingGroupList, shows a loading
 * dialog and requests the list, and onEventGroupListOver then opens the picker or shows an error.
 */
package com.solritor.lightbelt.adjust;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.h5.WebActivity;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.Constant;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.R2;
import com.solritor.lightbelt.add.wifi.BackWifiSettingActivity;
import com.solritor.lightbelt.adjust.view.GroupListDialog;
import com.solritor.lightbelt.ap.WifiChangeEvent;
import com.solritor.lightbelt.sku.group.EventGroupChange;
import com.solritor.lightbelt.sku.group.EventGroupListOver;
import com.solritor.lightbelt.sku.group.Group;
import com.solritor.lightbelt.sku.group.GroupListManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlexaSettingActivity extends AbsSettingActivity {
    @BindView(R2.id.wifi_name)
    TextView wifiName;
    @BindView(R2.id.group_name)
    TextView groupName;
    @BindView(R2.id.divider_alexa_shape3)
    View shape3;

    /**
     * Set only when a group click had to request the list. This lets onEventGroupListOver ignore
     * results of requests started elsewhere, such as the one from onCreate.
     */
    private boolean waitingGroupList;
    /**
     * Device id of the group this device belongs to, passed to GroupListDialog. It is null when
     * the intent reports no group, or after EventGroupChange finds none.
     */
    private String groupDevice;

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_activity_alexa_setting;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean hadBelongGroup;
        {
            Intent intent = getIntent();
            // Without this flag, groupDevice stays null and the group label is not set here.
            hadBelongGroup = intent.getBooleanExtra("intent_ac_key_had_belong_group", false);
            if (hadBelongGroup) {
                groupDevice = intent.getStringExtra("intent_ac_key_group_device");
                String name = intent.getStringExtra("intent_ac_key_group_name");
                groupName.setText(name);
            }
            String wifi = intent.getStringExtra("intent_ac_key_wifi_name");
            wifiName.setText(wifi);
        }
        // Starts loading the group list early, so a later group click can usually open the picker
        // at once. If the list is already loaded, nothing is requested.
        submitName();
    }

    private void submitName() {
        if (!GroupListManager.INSTANCE.isLoaded()) {
            GroupListManager.INSTANCE.requestGroupList();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiChangeEvent(WifiChangeEvent event) {
        String name = event.getWifiName();
        LogInfra.Log.i(TAG, "onWifiChangeEvent() wifiName = " + name);
        // An empty or null name is ignored, so the label keeps the last known Wi-Fi name.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (wifiName != null) {
            wifiName.setText(name);
        }
    }

    @OnClick(R2.id.wifi_setting_label)
    public void onClickWifi(View v) {
        v.setEnabled(false);
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_bluetooth_address", bluetoothAddress);
        bundle.putString("intent_ac_key_device_uuid", deviceUuid);
        // Subclasses can override getWifiSettingClass to choose the target screen; here it is
        // always BackWifiSettingActivity.
        JumpUtil.jumpWithBundle(this, getWifiSettingClass(bundle), false, bundle);
        v.setEnabled(true);
    }

    protected Class getWifiSettingClass(Bundle bundle) {
        return BackWifiSettingActivity.class;
    }

    // 语音助手使用指南
    @OnClick(R2.id.voice_guide_label)
    public void onClickVoiceGuide(View v) {
        v.setEnabled(false);
        Bundle bundle = new Bundle();
        // The guide URL is the format string from Constant with the sku substituted in.
        String url = String.format(Constant.getGuideUrl(), sku);
        LogInfra.Log.i(TAG, "url = " + url);
        bundle.putString("url", url);
        bundle.putString("title", ResUtil.getString(R.string.lightbelt_alexa_voice_use_guide_title));
        JumpUtil.jumpWithBundle(this, WebActivity.class, false, bundle);
        v.setEnabled(true);
    }

    // 群组归属
    @OnClick(R2.id.group_belong_lable)
    public void onClickChooseGroup(View v) {
        v.setEnabled(false);
        // Example: with the list already loaded, the picker opens at once; otherwise it waits for
        // EventGroupListOver.
        if (GroupListManager.INSTANCE.isLoaded()) {
            requestUnbind();
        } else {
            waitingGroupList = true;
            LoadingDialog.createDialog(this).show();
            GroupListManager.INSTANCE.requestGroupList();
        }
        v.setEnabled(true);
    }

    private void requestUnbind() {
        GroupListDialog.newInstance(this, sku, deviceUuid, groupDevice).show();
    }

    @Override
    protected void onDestroy() {
        // Hides any loading dialog still shown by a pending group request before teardown.
        LoadingDialog.hideDialog();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGroupChange(EventGroupChange change) {
        LogInfra.Log.i(TAG, "onEventGroupChange()");
        // The group is looked up again by sku and device uuid instead of being read from the
        // event. No match clears both the stored group device and the label.
        Group finded = GroupListManager.INSTANCE.findGroupByDevice(sku, deviceUuid);
        if (finded == null) {
            groupDevice = null;
            groupName.setText("");
        } else {
            groupDevice = finded.device;
            groupName.setText(finded.deviceName);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGroupListOver(EventGroupListOver event) {
        boolean succ = event.isResult();
        LogInfra.Log.i(TAG, "onEventGroupListOver() result = " + succ);
        // The dialog is hidden for every result, even ones this screen did not wait for. Only a
        // waited-for result goes on to open the picker or show a toast.
        LoadingDialog.hideDialog();
        if (!waitingGroupList) {
            return;
        }
        // Cleared before acting, so a second list result does not open the picker twice.
        waitingGroupList = false;

        if (succ) {
            requestUnbind();
        } else {
            toast(R.string.lightbelt_get_group_error);
        }
    }
}
