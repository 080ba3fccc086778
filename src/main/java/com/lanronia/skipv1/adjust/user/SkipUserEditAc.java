/*
 * Opens the shared user edit screen from three entry points and changes its behaviour by which one
 * was used. Each static starter packs sku and device id, plus a device name in the first two, into
 * the base arguments along with a from-type of 1, 2 or 3, and readIntent reads them back when the
 * screen starts. The from-type decides whether delete is offered, whether the screen runs as
 * onboarding and whether a saved user is linked to the device. After a user change, the detail
 * screen is opened with the stored device values.
 */
package com.lanronia.skipv1.adjust.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanronia.base2home.user.AbsUserEditAc;
import com.lanronia.base2home.user.UserConfig;
import com.lanronia.base2home.user.UserInfo;
import com.lanronia.base2home.user.UserM;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.skipv1.adjust.DetailAc;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class SkipUserEditAc extends AbsUserEditAc {
    private String sku;
    private String deviceId;
    private String deviceName;
    private int fromType;

    public static void startForDevice(Context context, String sku, String deviceId,String name, UserInfo user) {
        startInternal(context, sku, deviceId,name, user, 1);
    }

    public static void startForUser(Context context, UserInfo user) {
        startInternal(context, "", "", "",user, 2);
    }

    public static void startForSku(Context context, String sku, String deviceId) {
        // Nothing opens without a stored token, and the caller gets no signal that it was refused.
        if (!AccountConfig.read().isHadToken()) {
            return;
        }
        // No user is passed, so the base arguments are built from null, and no device name is put,
        // so readIntent reads it as null.
        Bundle arguments = AbsUserEditAc.buildArguments(null);
        arguments.putString("intent_ac_key_sku", sku);
        arguments.putString("intent_ac_key_device", deviceId);
        arguments.putInt("intent_key_from_type", 3);
        JumpUtil.jumpWithBundle(context, SkipUserEditAc.class, arguments);
    }

    private static void startInternal(Context context, String sku, String deviceId, String name,UserInfo user, int fromType) {
        Bundle arguments = AbsUserEditAc.buildArguments(user);
        arguments.putString("intent_ac_key_sku", sku);
        arguments.putString("intent_ac_key_device", deviceId);
        arguments.putString("intent_ac_key_deviceName", name);
        arguments.putInt("intent_key_from_type", fromType);
        JumpUtil.jumpWithBundle(context, SkipUserEditAc.class, arguments);
    }

    @Override protected void readIntent(Intent intent) {
        sku = intent.getStringExtra("intent_ac_key_sku");
        deviceId = intent.getStringExtra("intent_ac_key_device");
        deviceName = intent.getStringExtra("intent_ac_key_deviceName");
        // A missing from-type falls back to 2, the same value startForUser sends.
        fromType = intent.getIntExtra("intent_key_from_type", 2);
    }

    @Override protected void onSubmit() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "recycler()");
        }

    }

    @Override protected boolean isDeleteVisible() {
        // Delete is offered only on the startForUser path, only for an existing user, and only
        // while more than one user exists, so the last user can't be removed here.
        return fromType == 2 && !isNewUser() && UserM.instance.getUserCount() > 1;
    }

    @Override protected void onEditUserOk(int type, int userId) {
        super.onEditUserOk(type, userId);
        // The base handling always runs first. Only when type is 1 and the screen came from
        // startForSku is the saved user tied to that sku and device.
        if(type == 1 && fromType == 3){
            UserConfig.read().changeDeviceWithUser(sku,deviceId,userId);
        }
    }

    @Override protected void onUserChangeSuccess() {
        // Uses the values read in readIntent: from startForUser these are empty strings, and from
        // startForSku the name is null.
        DetailAc.start(this,sku,deviceId,deviceName);
        finish();
    }

    @Override protected boolean isMainUserHidden() {
        return true;
    }

    @Override protected boolean isOnboarding() {
        return fromType == 1;
    }

    @Override protected boolean needWeight() {
        return true;
    }
}
