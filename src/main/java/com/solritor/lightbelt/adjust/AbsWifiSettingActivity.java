/*
 * Settings screen for one device of a given sku, covering rename, Wi-Fi change, the voice guide
 * web page, group choice and unbind. onCreate reads the device's identity and current values from
 * intent extras, and it finishes at once if sku or uuid is missing. Renames and unbinds are sent
 * through Cache.get(IDeviceNet.class) with a LoadingDialog shown. Their replies, group-list
 * results, group changes and Wi-Fi changes arrive in the @Subscribe handlers on the main thread.
 * The loading dialog is hidden on each reply, on any error response and in onDestroy. The fields
 * deviceName, editingName, waitingForGroupList and groupDevice carry state between the click
 * handlers and those event handlers.
 */
package com.solritor.lightbelt.adjust;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.AbsDialog;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.UnbindDialog;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DeviceNameRequest;
import com.lanronia.base2home.device.net.DeviceNameResponse;
import com.lanronia.base2home.device.net.DeviceUnbindRequest;
import com.lanronia.base2home.device.net.DeviceUnbindResponse;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.ui.AbsNetActivity;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.Constant;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.R2;
import com.solritor.lightbelt.adjust.event.NameUpdateEvent;
import com.solritor.lightbelt.adjust.view.GroupListDialog;
import com.solritor.lightbelt.ap.WifiChangeEvent;
import com.solritor.lightbelt.sku.Sku;
import com.solritor.lightbelt.sku.group.EventGroupChange;
import com.solritor.lightbelt.sku.group.EventGroupListOver;
import com.solritor.lightbelt.sku.group.Group;
import com.solritor.lightbelt.sku.group.GroupListManager;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements DoneListener because the unbind confirmation dialog is given this activity as its
 * listener, and its onDone starts the unbind request.
 */
public class AbsWifiSettingActivity extends AbsNetActivity implements AbsDialog.DoneListener {
    @BindView(R2.id.device_name_edit)
    ClearEditText deviceNameEdit;
    @BindView(R2.id.device_name_cancel)
    View deviceNameCancel;
    @BindView(R2.id.device_name_done)
    View deviceNameDone;
    @BindView(R2.id.wifi_name)
    TextView wifiName;
    @BindView(R2.id.group_name)
    TextView groupName;
    @BindView(R2.id.divider_alexa_shape3)
    View shape3;

    /**
     * True only while the name field is in edit mode. setNameEditable reads it to move the cursor
     * to the end on entering edit mode and not on repeated calls.
     */
    private boolean editingName;
    /**
     * Holds the last name accepted by the server, or the intent value before any rename. Cancel
     * restores the editor to this value.
     */
    protected String deviceName;
    protected String deviceUuid;
    protected String sku;
    /**
     * Set only when the user taps the group label before the list has loaded. Group-list results
     * that arrive without this flag, such as the preload from onCreate, therefore do not open the
     * dialog.
     */
    private boolean waitingForGroupList;

    /**
     * Device value of the group this device belongs to, or null when it has none. It is passed to
     * the group dialog and refreshed on each group change.
     */
    private String groupDevice;

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_activity_alexa_setting;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        sku = intent.getStringExtra("intent_ac_key_sku");
        // Both values are needed by every request and jump on this screen, so the activity ends
        // before any view is filled.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(deviceUuid)) {
            finish();
            return;
        }
        deviceName = intent.getStringExtra("intent_ac_key_device_name");
        String hint = ResUtil.getStringFormat(R.string.setting_device_name_hint, "22");
        StrUtil.setHintWithSize(deviceNameEdit, 13, hint);
        InputUtil.initEditText(deviceNameEdit);
        deviceNameEdit.setText(deviceName);
        // Starts read-only, with cancel and done hidden and the narrower editing margin not
        // applied.
        setNameEditable(false);

        // The group extras are read only when this flag is true. Otherwise groupDevice stays null
        // and the group label keeps its layout text.
        boolean hadBelongGroup = intent.getBooleanExtra("intent_ac_key_had_belong_group", false);
        if(hadBelongGroup){
            groupDevice = intent.getStringExtra("intent_ac_key_group_device");
            String group_name = intent.getStringExtra("intent_ac_key_group_name");
            groupName.setText(group_name);
        }
        String wifi_name = intent.getStringExtra("intent_ac_key_wifi_name");
        wifiName.setText(wifi_name);

        // Starts loading the group list early so that a later tap on the group label can usually
        // open the dialog without waiting.
        loadGroupListIfNeeded();
    }

    private void loadGroupListIfNeeded(){

        if(!GroupListManager.INSTANCE.isLoaded()){
            GroupListManager.INSTANCE.requestGroupList();
        }
    }

    /**
     * Switches the name row between display and edit mode by toggling cancel/done visibility and
     * focusability, then resizing the editor's right margin.
     */
    private void setNameEditable(boolean editable) {
        deviceNameDone.setVisibility(editable ? View.VISIBLE : View.GONE);
        deviceNameCancel.setVisibility(editable ? View.VISIBLE : View.GONE);
        PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) deviceNameEdit.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo.PercentVal val = lp.getPercentLayoutInfo().rightMarginPercent;
        if (!editable) {
            deviceNameEdit.setFocusable(false);
            deviceNameEdit.setFocusableInTouchMode(false);
            // The margin is a fraction of the screen width, assigned to the percent value in the
            // layout info itself. On a 1080 px wide screen this gives (int)(0.061 × 1080) = 65 px
            // in display mode and (int)(0.031944 × 1080) = 34 px in edit mode.
            val.percent = 0.061F;
            editingName = false;
        } else {
            deviceNameEdit.setFocusableInTouchMode(true);
            deviceNameEdit.setFocusable(true);
            // The cursor moves to the end only on the first switch into edit mode, so tapping the
            // editor again keeps the user's cursor position.
            if(!editingName){
                deviceNameEdit.setSelection(deviceNameEdit.getText().toString().length());
            }
            editingName = true;
            val.percent = 0.031944f;
        }
        lp.rightMargin = (int) (val.percent * AppUtil.getPhoneScreenWidth());
        // The end margin is set equal to the right margin so the editor keeps the same spacing in
        // right-to-left layouts.
        lp.setMarginEnd(lp.rightMargin);
        LogInfra.Log.i(TAG, "lp.rightMargin = " + lp.rightMargin);
        deviceNameEdit.setLayoutParams(lp);
    }

    @OnClick(R2.id.wifi_setting_label)
    public void onClickWifi(View view) {
        // The label is disabled while the handler runs so a second tap cannot start another jump,
        // and it is re-enabled on both the failure path and the success path.
        view.setEnabled(false);
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_ap_pair_from", "intent_ac_value_ap_pair_from_change_wifi");
        // Each sku maps to its own pairing screen. A sku with no mapping only logs and returns,
        // leaving the screen unchanged.
        Class clz = Sku.getWifiPairClass(sku);
        if(clz == null){
            LogInfra.Log.e(TAG, "sku = " + sku + " ; wifiPairClass is null");
            view.setEnabled(true);
            return;
        }
        JumpUtil.jumpWithBundle(this, clz, false, bundle);
        view.setEnabled(true);
    }

    @OnClick(R2.id.voice_guide_label)
    public void onClickVoiceGuide(View view) {
        view.setEnabled(false);
        Bundle bundle = new Bundle();
        // The guide URL template takes the sku as its single format argument.
        String url = String.format(Constant.getGuideUrl(), sku);
        LogInfra.Log.i(TAG, "url = " + url);
        bundle.putString("url", url);
        bundle.putString("title", ResUtil.getString(R.string.lightbelt_alexa_voice_use_guide_title));
        JumpUtil.jumpWithBundle(this, WebActivity.class, false, bundle);
        view.setEnabled(true);
    }

    @OnClick(R2.id.group_belong_lable)
    public void onClickChooseGroup(View view) {
        view.setEnabled(false);
        // If the list is loaded the dialog opens at once. Otherwise the tap is remembered, a
        // loading dialog is shown and the list is requested again, and onEventGroupListOver
        // finishes the job.
        if(GroupListManager.INSTANCE.isLoaded()){
            showGroupDialog();
        } else {
            waitingForGroupList = true;
            LoadingDialog.createDialog(this).show();
            GroupListManager.INSTANCE.requestGroupList();
        }
        view.setEnabled(true);
    }

    private void showGroupDialog(){
        GroupListDialog.newInstance(this, sku, deviceUuid, groupDevice).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGroupListOver(EventGroupListOver event){
        boolean result = event.isResult();
        LogInfra.Log.i(TAG,"onEventGroupListOver() result = " + result);
        // The loading dialog is hidden for every result, including results of the onCreate preload
        // that no tap is waiting for.
        LoadingDialog.hideDialog();
        if(!waitingForGroupList){
            return;
        }
        // The flag is cleared before acting, so one tap opens at most one dialog or error toast
        // even if several results arrive.
        waitingForGroupList = false;
        if(result){
            showGroupDialog();
        } else {
            toast(R.string.lightbelt_get_group_error);
        }
    }

    @OnClick(R2.id.back)
    public void onClickBack(View view) {
        // The button is not re-enabled because the activity is finishing, which also blocks a
        // second finish from a double tap.
        view.setEnabled(false);
        finish();
    }

    @OnClick({R2.id.device_name_edit, R2.id.device_name_cancel, R2.id.device_name_done})
    public void onClickNameEdit(View view) {
        int id = view.getId();
        // The editor tap makes the field focusable and shows the keyboard before switching the row
        // to edit mode.
        if (id == R.id.device_name_edit) {
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
            deviceNameEdit.requestFocus();
            InputUtil.showSoftInput(deviceNameEdit);
            setNameEditable(true);
        } else if (id == R.id.device_name_cancel) {
            // Cancel discards the typed text by restoring the last accepted name.
            deviceNameEdit.setText(deviceName);
            setNameEditable(false);
            InputUtil.hideSoftInput(deviceNameEdit);
        } else if (id == R.id.device_name_done) {
            submitNameEdit();
        }
    }

    /**
     * Empty or invalid input only shows a toast. A valid name is stored as deviceName only when
     * the server accepts it, so a later cancel restores the last accepted name.
     */
    private void submitNameEdit(){
        Log.i(TAG, "onClickDone()");
        String newLightName = deviceNameEdit.getText().toString().trim();
        Log.i(TAG, "newLightName = " + newLightName);
        // The text is trimmed first, so input made only of spaces is treated as empty.
        if (TextUtils.isEmpty(newLightName)) {
            toast(R.string.name_lights_hint);
            return;
        }
        boolean isValidName = StrUtil.isLengthWithin22(newLightName);
        Log.i(TAG, "isValidName = " + isValidName);
        if (isValidName) {
            updateDeviceName(newLightName);
        } else {
            toast(R.string.invalid_input);
        }
    }

    private void updateDeviceName(String deviceName) {
        LoadingDialog.createDialog(this).show();
        // The parameter shadows the field, so the deviceName field keeps the old name until
        // onLightNameResponse stores the accepted one.
        DeviceNameRequest request = new DeviceNameRequest(transactions.createTransaction(), sku, deviceUuid, deviceName);
        Cache.get(IDeviceNet.class).updateDeviceName(request).enqueue(new Network.IHCallBack(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightNameResponse(DeviceNameResponse response) {
        LogInfra.Log.i(TAG, "onLightNameResponse()");
        // The name is taken from the request carried by the response, not from the editor, so only
        // the submitted name is stored and broadcast.
        deviceName = response.getRequest().getDeviceName();
        NameUpdateEvent.sendNameUpdateEvent(deviceName);
        InputUtil.hideSoftInput(deviceNameEdit);
        setNameEditable(false);
        LoadingDialog.hideDialog();
    }

    @OnClick(R2.id.btn_delete)
    public void onClickUnbind(View view) {
        view.setEnabled(false);
        // This activity is passed as the dialog's DoneListener, so confirming calls onDone and
        // then requestUnbind.
        UnbindDialog.newInstance(this, this, R.string.dialog_unbind_label, R.string.yes, R.string.no).show();
        view.setEnabled(true);
    }

    private void requestUnbind() {
        LoadingDialog.createDialog(this).show();
        DeviceUnbindRequest request = new DeviceUnbindRequest(transactions.createTransaction(), deviceUuid, sku);
        Cache.get(IDeviceNet.class).unbindDevice(request).enqueue(new Network.IHCallBack(request));
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        super.onErrorResponse(errorResponse);
        LoadingDialog.hideDialog();
    }

    @Override
    protected void onDestroy() {
        // The dialog is hidden before super.onDestroy so it is not left showing once this activity
        // goes away.
        LoadingDialog.hideDialog();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceUnbindResponse(DeviceUnbindResponse response) {
        LogInfra.Log.i(TAG, "onDeviceUnbindResponse()");
        LoadingDialog.hideDialog();
        jumpToMainAfterUnbind(response.message);
    }

    /**
     * Shows the server's message, then jumps to the configured main activity, passing the unbound
     * uuid and sku so that screen can act on them.
     */
    private void jumpToMainAfterUnbind(String message) {
        toast(message);

        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_unbind", deviceUuid);
        bundle.putString("intent_ac_key_sku", sku);
        JumpUtil.jumpWithBundle(this, Base2homeConfig.getConfig().getMainAcClass(), true, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGroupChange(EventGroupChange event){
        LogInfra.Log.i(TAG, "onEventGroupChange()");
        // The group is looked up again on every change event. No match clears both groupDevice and
        // the label, and a match copies the group's device and display name.
        Group group = GroupListManager.INSTANCE.findGroupByDevice(sku, deviceUuid);
        if(group == null){
            groupDevice = null;
            groupName.setText("");
        } else {
            groupDevice = group.device;
            groupName.setText(group.deviceName);
        }
    }

    @Override
    public void onDone(AbsDialog dialog) {
        requestUnbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiChangeEvent(WifiChangeEvent event){
        String wifiName = event.getWifiName();
        // Empty names are ignored so the label is never blanked by an event.
        if(TextUtils.isEmpty(wifiName)){
            return;
        }
        // wifiName becomes null after the view binding is unbound, so an event arriving after that
        // is skipped.
        if(this.wifiName != null){
            this.wifiName.setText(wifiName);
        }
    }
}
