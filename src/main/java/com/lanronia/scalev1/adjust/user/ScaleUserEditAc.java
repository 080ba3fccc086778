/*
 * Scale-specific add/edit user screen built on AbsUserEditAc. Three static entry points pack a
 * mode code into the bundle: 1 adds a user, 2 edits one, and 3 starts from a device. They also
 * pack the sku and device. readIntent copies these into fields, and the base class then calls the
 * overridden hooks. The mode decides whether onboarding is on, whether delete is offered, and
 * whether a newly added user is bound to the device. A successful user change hands off to the
 * main activity class with AdjustAc, carrying sku, device and device name.
 */
package com.lanronia.scalev1.adjust.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2home.user.AbsUserEditAc;
import com.lanronia.base2home.user.UserConfig;
import com.lanronia.base2home.user.UserInfo;
import com.lanronia.base2home.user.UserM;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.scalev1.adjust.AdjustAc;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class ScaleUserEditAc extends AbsUserEditAc {
    private int fromType ;
    private String deviceName;
    private String sku;
    private String device;
    /**
     * Mode 3 entry. It returns without starting anything when no account token is stored. It puts
     * no device name, so deviceName reads back null in this flow.
     */
    public static void jumpFromDevice(Context context, String sku,String device) {
        AccountConfig accountConfig = AccountConfig.read();
        if (!accountConfig.isHadToken()) {
            return;
        }
        Bundle bundle = AbsUserEditAc.buildArguments(null);
        bundle.putInt("intent_key_from_type", 3);
        bundle.putString("intent_device", device);
        bundle.putString("from_type_4_sku", sku);
        JumpUtil.jumpWithBundle(context, ScaleUserEditAc.class, bundle);
    }
    public static void jumpToAddUser(Context context, String sku,String device,String deviceName) {
        jumpWithParams(context, null, 1, sku,device, deviceName);
    }
    public static void jumpToEditUser(Activity act, UserInfo userInfo) {
        jumpWithParams(act, userInfo , 2, null,null,null);
    }
    /**
     * Shared by modes 1 and 2. The keys must match the ones readIntent reads. Null sku, device or
     * name values are stored as null extras.
     */
    private static void jumpWithParams(Context context, UserInfo userInfo, int intentFromType, String sku,String device ,String deviceName) {
        Bundle bundle = AbsUserEditAc.buildArguments(userInfo);
        bundle.putInt("intent_key_from_type", intentFromType);
        bundle.putString("intent_key_from_name", deviceName);
        bundle.putString("intent_device", device);
        bundle.putString("from_type_4_sku", sku);
        JumpUtil.jumpWithBundle(context, ScaleUserEditAc.class, bundle);
    }
    /**
     * Passes the main activity class from Base2homeConfig and AdjustAc to
     * finishOtherAndStartNewAc. The device string goes in twice, under the device key and under
     * the mac key.
     */
    private void jumpToMainAc() {
        EventTabDefault.sendEventTabDefault();
        Bundle b = new Bundle();
        b.putString("intent_ac_key_sku", sku);
        b.putString("intent_ac_key_device", device);
        b.putString("intent_ac_key_deviceName", deviceName);
        b.putString("intent_ac_key_mac", device);
        Class<?> mainAcClass = Base2homeConfig.getConfig().getMainAcClass();
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainAcClass, AdjustAc.class, b);
    }

    @Override
    protected void readIntent(Intent intent) {
        // A missing mode falls back to 2, so an intent built without the key behaves as an edit.
        fromType = intent.getIntExtra("intent_key_from_type", 2);
        sku = intent.getStringExtra("from_type_4_sku");
        device = intent.getStringExtra("intent_device");
        deviceName = intent.getStringExtra("intent_key_from_name");
    }

    @Override
    protected void onSubmit() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "recycler()");
        }
    }
    @Override
    protected void onUserChangeSuccess() {
        jumpToMainAc();
    }
    /** 首要用户布局处理 */
    @Override
    protected void updateMainUserLayout() {
        super.updateMainUserLayout();
        LogInfra.Log.e(tag, String.valueOf(UserM.instance.getUserInfoList().size()));
        // With no user or an empty user list, only mainUserNa shows. Otherwise a main user hides
        // the main-user row and keeps line4Weight's space through INVISIBLE, while any other user
        // sees the row.
        if (userInfo != null && UserM.instance.getUserInfoList().size() != 0) {
            boolean mainUser = userInfo.isMainUser();
            ll_main.setVisibility(mainUser ? View.GONE : View.VISIBLE);
            line4Weight.setVisibility(mainUser ? View.INVISIBLE : View.VISIBLE);
            mainUserNa.setVisibility(mainUser ? View.VISIBLE : View.GONE);
        } else {
            ll_main.setVisibility(View.GONE);
            line4Weight.setVisibility(View.GONE);
            mainUserNa.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected boolean isMainUserHidden() {
        return false;
    }
    /** 删除按钮是否可点击 */
    @Override
    protected boolean isDeleteVisible() {
        // Delete is offered only when editing (mode 2) an existing user while more than one user
        // exists. For example, with a user count of 1 this returns false, so the last user cannot
        // be deleted.
        if (fromType != 2) {
            return false;
        }
        if (isNewUser()) {
            return false;
        }
        return UserM.instance.getUserCount() > 1;
    }
    @Override
    protected boolean needWeight() {
        return false;
    }
    @Override
    protected void onEditUserOk(int userState, int userId) {
        super.onEditUserOk(userState, userId);
        //新增成功
        if (userState == 1) {
            // Only the device-started flow (mode 3) links the new userId to sku and device through
            // UserConfig. Mode 1 adds a user without binding it.
            if (fromType == 3) {
                UserConfig.read().changeDeviceWithUser(sku, device, userId);
            }
        }
    }
    @Override
    protected boolean isOnboarding() {
        // Mode 1, the add-user path that carries a device name, is the only one treated as
        // onboarding.
        return fromType == 1;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
