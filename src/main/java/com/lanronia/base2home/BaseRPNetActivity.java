/*
 * Drives the runtime request for the Bluetooth and location permissions from an activity, with
 * BaseRPNetActivityPermissionsDispatcher choosing each step. requestRPPermission hands off to the
 * dispatcher, which calls onLocationPermissionGranted when all four permissions are held, calls
 * showLocationRationale when the system wants an explanation, or else asks the system. The answer
 * comes back through onRequestPermissionsResult and handlePermissionResult to the granted, denied
 * or never-ask-again handler. Each handler posts the grant state through EventBlePerGranted. Two
 * flags stop one dialog from stacking on another and retry the request after the user returns from
 * the app settings screen.
 */
package com.lanronia.base2home;

import android.Manifest;
import android.app.AppOpsManager;

import androidx.annotation.NonNull;

import com.lanronia.base2home.custom.RPDialog;
import com.lanronia.base2home.main.EventBlePerGranted;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.dyper.RPUtil;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public abstract class BaseRPNetActivity extends AbsNetActivity implements BaseDialog.DialogLifeCycle {
    /**
     * Set only when the user accepts the never-ask-again dialog. checkRPOnResume clears it, so
     * each trip to settings triggers one retry.
     */
    private boolean isOnNeverAskForPermission;
    /**
     * Kept in step by onDialogShow and onDialogDismiss for every RPDialog that uses this activity
     * as its lifecycle. requestRPPermission returns early while it is true.
     */
    private boolean dialogShowing;

    /**
     * Lets only results that name one of the four permissions reach the dispatcher.
     */
    private boolean hasBluetoothOrLocationPermission(List<String> permissions) {
        return permissions.contains(Manifest.permission.BLUETOOTH)
                || permissions.contains(Manifest.permission.BLUETOOTH_ADMIN)
                || permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
                || permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void openXiaomiAppDetail() {
        LogInfra.Log.i(tag, "xiaomi onNeverAskForPermission--> onNext()");
        RPUtil.toAppDetailInfo(BaseRPNetActivity.this);
    }

    private void openAppDetailAndMarkNeverAsk() {
        isOnNeverAskForPermission = true;
        LogInfra.Log.i(tag, "onNeverAskForPermission--> onNext()");
        RPUtil.toAppDetailInfo(BaseRPNetActivity.this);
    }

    private void proceedRationale(PermissionRequest request) {
        LogInfra.Log.i(tag, "showRationalePermission--> onNext()");
        request.proceed();
    }

    private void dispatchPermissionResult(int requestCode, int[] grantResults) {
        BaseRPNetActivityPermissionsDispatcher.handlePermissionResult(BaseRPNetActivity.this, requestCode, grantResults);
    }

    private void checkRPOnResume() {
        LogInfra.Log.i(tag, "onResumeToCheckRP() isOnNeverAskForPermission = " + isOnNeverAskForPermission);
        if (isOnNeverAskForPermission) {
            isOnNeverAskForPermission = false;
            requestRPPermission();
        }
    }

    /**
     * Text for the rationale and never-ask-again dialogs. Override it to change their wording.
     */
    protected int getPermissionDesRes() {
        return R.string.location_permission_des_4_ble;
    }

    /**
     * Reached when a refusal still leaves a rationale due. Asking again then leads back through
     * the dispatcher to showLocationRationale, unless a dialog is already up.
     */
    @OnPermissionDenied({"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    void onLocationPermissionDenied() {
        LogInfra.Log.i(tag, "onDeniedPermission()");
        EventBlePerGranted.sendEventBlePerGranted(false);
        requestRPPermission();
    }

    /**
     * Reached when all four permissions are held. Success is reported only after the RPUtil app-op
     * check for coarse location also passes.
     */
    @NeedsPermission({"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    void onLocationPermissionGranted() {
        // Xiaomi devices need an extra app-op check for coarse location
        boolean checkAppRPForXiaoMi = RPUtil.checkAppRPForXiaoMi(BaseRPNetActivity.this, AppOpsManager.OPSTR_COARSE_LOCATION);
        LogInfra.Log.i(tag, "checkAppRPForXiaoMi = " + checkAppRPForXiaoMi);
        // On a failed app-op check nothing is reported. The dialog's action opens the app details
        // but does not set isOnNeverAskForPermission, so returning does not re-check.
        if (!checkAppRPForXiaoMi) {
            RPDialog rpDialog = RPDialog.create(BaseRPNetActivity.this, this::openXiaomiAppDetail);
            rpDialog.setAcceptHideEvent(false);
            rpDialog.setDesRes(R.string.location_permission_des_4_ble);
            rpDialog.setLifeCycle(this).show();
            return;
        }
        EventBlePerGranted.sendEventBlePerGranted(true);
        onRPPermissionGranted();
    }

    /**
     * The dispatcher lands here when a refusal leaves no rationale due. Only the app settings can
     * change the permissions now, so the dialog sends the user there and arms the retry in
     * onResume.
     */
    @OnNeverAskAgain({"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    void onLocationNeverAskAgain() {
        LogInfra.Log.i(tag, "onNeverAskForPermission()");
        EventBlePerGranted.sendEventBlePerGranted(false);
        RPDialog rpDialog = RPDialog.create(BaseRPNetActivity.this, this::openAppDetailAndMarkNeverAsk);
        rpDialog.setDesRes(getPermissionDesRes());
        rpDialog.setLifeCycle(this).show();
    }

    protected void onRPPermissionGranted() {
        LogInfra.Log.i(tag, "onRPPermissionGranted()");
    }

    protected void requestRPPermission() {
        if (dialogShowing) {
            return;
        }
        LogInfra.Log.i(tag, "onRequestPermission()");
        BaseRPNetActivityPermissionsDispatcher.requestLocationPermissionWithPermissionCheck(BaseRPNetActivity.this);
    }

    /**
     * The system prompt appears only if the user accepts, because only that path calls
     * request.proceed().
     */
    @OnShowRationale({"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    void showLocationRationale(PermissionRequest request) {
        LogInfra.Log.i(tag, "showRationalePermission()");
        EventBlePerGranted.sendEventBlePerGranted(false);
        RPDialog rpDialog = RPDialog.create(BaseRPNetActivity.this, () -> proceedRationale(request));
        rpDialog.setDesRes(getPermissionDesRes());
        rpDialog.setLifeCycle(this).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // RPDialog.sendHideEvent is static and is also called in onStop, so no permission dialog
        // stays up once the activity is hidden.
        RPDialog.sendHideEvent();
    }

    @Override
    public void onDialogDismiss(String dialogTag) {
        dialogShowing = false;
    }

    @Override
    public void onDialogShow(String dialogTag) {
        dialogShowing = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (hasBluetoothOrLocationPermission(Arrays.asList(permissions))) {
            dispatchPermissionResult(requestCode, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkRPOnResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        RPDialog.sendHideEvent();
    }
}
