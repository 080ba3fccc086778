/*
 * Screen for renaming or deleting one group, identified by the uuid, sku and name passed as intent
 * extras. The name field switches between a read-only view and an edit mode with Done and Cancel.
 * Done validates the text and sends a rename request, and the rename-response subscriber stores
 * the new name, leaves edit mode and posts GroupNameChangeEvent. Delete asks for confirmation
 * through UnbindDialog, with this activity as its listener, and the delete response jumps to the
 * configured main activity. Both requests show a loading dialog that the response or error handler
 * hides.
 */
package com.solritor.lightbelt.alexa.group;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.AbsDialog;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.UnbindDialog;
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
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.R2;
import com.solritor.lightbelt.alexa.net.GroupDeleteRequest;
import com.solritor.lightbelt.alexa.net.GroupDeleteResponse;
import com.solritor.lightbelt.alexa.net.GroupSettingNameRequest;
import com.solritor.lightbelt.alexa.net.GroupSettingNameResponse;
import com.solritor.lightbelt.alexa.net.IAlexaNet;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupSettingActivity extends AbsNetActivity implements AbsDialog.DoneListener {
    @BindView(R2.id.device_name_edit)
    ClearEditText deviceNameEdit;
    @BindView(R2.id.device_name_cancel)
    View deviceNameCancel;
    @BindView(R2.id.device_name_done)
    View deviceNameDone;
    /**
     * deviceName is the last confirmed name: it is set from the intent, updated only when a rename
     * succeeds, and written back into the field on Cancel.
     */
    private String deviceName, sku;
    /**
     * True while in edit mode, so the cursor jumps to the end only when edit mode is entered, not
     * on later calls.
     */
    private boolean nameEditing;
    private String deviceUuid;

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_activity_alexa_group_setting;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        this.sku = intent.getStringExtra("intent_ac_key_sku");
        deviceName = intent.getStringExtra("intent_ac_key_device_name");
        // The hint is formatted with 22, the same number as the isLengthWithin22 check in
        // submitName, and is drawn at size 13.
        String hint = ResUtil.getStringFormat(R.string.setting_device_name_hint, "22");
        StrUtil.setHintWithSize(deviceNameEdit, 13, hint);
        InputUtil.initEditText(deviceNameEdit);
        deviceNameEdit.setText(deviceName);
        setEditMode(false);
    }

    /**
     * Switches the name row between modes: shows or hides Done and Cancel, sets focusability, and
     * moves the field's right margin between 6.1% of the phone screen width when read-only and
     * about 3.19% when editing, e.g. 65 px versus 34 px on a 1080 px screen.
     */
    private void setEditMode(boolean editing) {
        int visibility = editing ? View.VISIBLE : View.GONE;
        deviceNameDone.setVisibility(visibility);
        deviceNameCancel.setVisibility(visibility);
        PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) deviceNameEdit.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo.PercentVal percentVal = lp.getPercentLayoutInfo().rightMarginPercent;
        float percentXValue;
        if (!editing) {
            percentXValue = 0.061F;
            deviceNameEdit.setFocusable(false);
            deviceNameEdit.setFocusableInTouchMode(false);
            percentVal.percent = percentXValue;
            nameEditing = false;
        } else {
            percentXValue = 0.031944F;
            deviceNameEdit.setFocusableInTouchMode(true);
            deviceNameEdit.setFocusable(true);
            // The cursor moves after the current text only on entering edit mode; calling again
            // while editing leaves the cursor where the user put it.
            if (!nameEditing) {
                deviceNameEdit.setSelection(deviceNameEdit.getText().toString().length());
            }
            nameEditing = true;
            percentVal.percent = percentXValue;
        }
        // The pixel margin comes from the same percent just stored in the percent info, and the
        // end margin is set to match so the gap also applies in right-to-left layouts.
        lp.rightMargin = (int) (AppUtil.getPhoneScreenWidth() * percentVal.percent);
        lp.setMarginEnd(lp.rightMargin);
        LogInfra.Log.i(TAG, "lp.rightMargin = " + lp.rightMargin);
        deviceNameEdit.setLayoutParams(lp);
    }

    /**
     * All three name-row views share this handler, which tells them apart by view id.
     */
    @OnClick({R2.id.device_name_edit, R2.id.device_name_cancel, R2.id.device_name_done})
    public void onClickNameEdit(View v) {
        int id = v.getId();
        if (id == R.id.device_name_edit) {
            // The field is made focusable first because setEditMode(false) turned focus off, then
            // the keyboard is opened.
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
            deviceNameEdit.requestFocus();
            InputUtil.showSoftInput(deviceNameEdit);
            setEditMode(true);
        } else if (id == R.id.device_name_cancel) {
            // Cancel discards the typed text by restoring the last confirmed name.
            deviceNameEdit.setText(deviceName);
            setEditMode(false);
            InputUtil.hideSoftInput(deviceNameEdit);
        } else if (id == R.id.device_name_done) {
            submitName();
        }
    }

    /**
     * 提交修改名称
     */
    private void submitName() {
        Log.i(TAG, "onClickDone()");
        String newDeviceName = deviceNameEdit.getText().toString();
        Log.i(TAG, "newDeviceName = " + newDeviceName);
        // Empty text gets a hint toast and text failing isLengthWithin22 gets an invalid-input
        // toast; neither case sends a request or leaves edit mode.
        if (TextUtils.isEmpty(newDeviceName)) {
            toast(R.string.lightbelt_name_alexa_group_hint);
            return;
        }
        boolean isValidName = StrUtil.isLengthWithin22(newDeviceName);
        Log.i(TAG, "isValidName = " + isValidName);
        if (isValidName) {
            renameGroup(newDeviceName);
        } else {
            toast(R.string.invalid_input);
        }
    }

    /**
     * 通知服务器修改群组名称
     */
    private void renameGroup(String name) {
        // The loading dialog stays up until the rename response or onErrorResponse hides it.
        LoadingDialog.createDialog(this).show();

        GroupSettingNameRequest r = new GroupSettingNameRequest(this.transactions.createTransaction(), this.sku, this.deviceUuid, name);
        Cache.get(IAlexaNet.class).updateAlexaGroupNameSettings(r).enqueue(new Network.IHCallBack(r));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlexaGroupSettingResponse(GroupSettingNameResponse response) {
        LogInfra.Log.i(TAG, "修改名称成功");
        // The confirmed name is read from the request held by the response, not from the field, so
        // it is exactly the name that was sent.
        deviceName = response.getRequest().getDeviceName();
        InputUtil.hideSoftInput(deviceNameEdit);
        setEditMode(false);
        LoadingDialog.hideDialog();
        toast(response.message);
        GroupNameChangeEvent.sendGroupNameChangeEvent(deviceName);
    }

    @OnClick(R2.id.back)
    public void onClickBack(View v) {
        v.setEnabled(false);
        finish();
    }

    /**
     * On error only the loading dialog is hidden; edit mode and the typed name stay, so the user
     * can retry or cancel.
     */
    @Override
    protected void onErrorResponse(ErrorResponse response) {
        super.onErrorResponse(response);
        LoadingDialog.hideDialog();
    }

    @OnClick(R2.id.btn_delete)
    public void onClickUnbind(View v) {
        v.setEnabled(false);
        UnbindDialog.newInstance(this, this, R.string.dialog_delete_group_label, R.string.yes, R.string.no).show();
        v.setEnabled(true);
    }

    /**
     * Runs when the delete confirmation is accepted and sends a delete request, under a new
     * transaction, for this group's sku and uuid.
     */
    @Override
    public void onDone(AbsDialog dialog) {
        LoadingDialog.createDialog(this).show();
        GroupDeleteRequest r = new GroupDeleteRequest(transactions.createTransaction(), this.sku, this.deviceUuid);
        Cache.get(IAlexaNet.class).deleteAlexaGroup(r).enqueue(new Network.IHCallBack(r));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlexaGroupDeleteResponse(GroupDeleteResponse response) {
        LogInfra.Log.i(TAG, "删除群组成功");
        toast(response.message);
        LoadingDialog.hideDialog();
        Bundle bundle = new Bundle();
        // The main activity receives the deleted group's uuid under the unbind key, together with
        // its sku.
        bundle.putString("intent_ac_key_unbind", deviceUuid);
        bundle.putString("intent_ac_key_sku", sku);
        JumpUtil.jumpWithBundle(this, Base2homeConfig.getConfig().getMainAcClass(), true, bundle);
    }
}
