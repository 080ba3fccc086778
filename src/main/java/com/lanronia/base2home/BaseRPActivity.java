/*
 * Requests the Bluetooth and location permissions as soon as the activity is created, and keeps
 * asking until they are granted. The grant state is stored in permissionGranted and also sent out
 * through EventBlePerGranted. The onRPPermissionGranted hook runs only after the system grant and
 * the RPUtil check both pass. A plain refusal re-enters the dispatcher at once. The
 * never-ask-again and RPUtil-check dialogs send the user to the app detail screen. When the user
 * comes back, onResume checks again.
 */
package com.lanronia.base2home;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.custom.RPDialog;
import com.lanronia.base2home.main.EventBlePerGranted;
import com.solritor.base2app.ui.AbsActivity;
import com.solritor.base2app.dyper.RPUtil;

import java.util.Arrays;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public abstract class BaseRPActivity extends AbsActivity {
    /**
     * True only after onNeedsPermission passes the RPUtil check; each refusal path sets it to
     * false. Read through isPermissionGranted.
     */
    private boolean permissionGranted;
    /**
     * Set just before the app detail screen opens. onResume consumes it once to run the check
     * again.
     */
    private boolean returnedFromSettings;

    private boolean containsBluetoothOrLocationPermission(List<String> permissions) {
        if (permissions.contains(Manifest.permission.BLUETOOTH)) {
            return true;
        }
        if (permissions.contains(Manifest.permission.BLUETOOTH_ADMIN)) {
            return true;
        }
        if (permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return true;
        }
        if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return true;
        }
        return false;
    }

    /**
     * Both this method and proceedAfterSettings open the app detail screen and set the flag; they
     * differ only in their log text.
     */
    private void proceedAfterXiaomiSettings() {
        returnedFromSettings = true;
        Log.i(tag, "xiaomi onNeverAskForPermission--> onNext()");
        RPUtil.toAppDetailInfo(BaseRPActivity.this);
    }

    private void proceedAfterSettings() {
        returnedFromSettings = true;
        Log.i(tag, "onNeverAskForPermission--> onNext()");
        RPUtil.toAppDetailInfo(BaseRPActivity.this);
    }

    /**
     * Calls proceed on the dispatcher's request object, which asks the system again under request
     * code 6.
     */
    private void proceedRationale(PermissionRequest request) {
        Log.i(tag, "showRationalePermission--> onNext()");
        request.proceed();
    }

    /**
     * Overridable text for the rationale and never-ask-again dialogs. The dialog in
     * onNeedsPermission always uses the fixed BLE location string.
     */
    protected int getPermissionDesc() {
        return R.string.location_permission_des_4_ble;
    }

    public boolean isPermissionGranted() {
        return permissionGranted;
    }

    /**
     * Re-enters the dispatcher at once. The permission is still missing and a rationale is due, so
     * this leads to showRationalePermission instead of another system prompt.
     */
    @OnPermissionDenied({"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    void onDeniedPermission() {
        permissionGranted = false;
        Log.i(tag, "onDeniedPermission()");
        EventBlePerGranted.sendEventBlePerGranted(false);
        BaseRPActivityPermissionsDispatcher.requestPermissionsWithCheck(this);
    }

    @NeedsPermission({"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    void onNeedsPermission() {
        boolean granted = RPUtil.checkAppRPForXiaoMi(this, "android:coarse_location");
        Log.i(tag, "checkAppRPForXiaoMi = " + granted);
        if (!granted) {
            // No grant event is sent on this path. The dialog's only action goes to settings, and
            // the check runs again on return.
            RPDialog dialog = RPDialog.create(this, () -> proceedAfterXiaomiSettings());
            dialog.setDesRes(R.string.location_permission_des_4_ble);
            dialog.show();
            return;
        }
        permissionGranted = true;
        EventBlePerGranted.sendEventBlePerGranted(true);
        onRPPermissionGranted();
    }

    @OnNeverAskAgain({"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    void onNeverAskForPermission() {
        permissionGranted = false;
        EventBlePerGranted.sendEventBlePerGranted(false);
        Log.i(tag, "onNeverAskForPermission()");
        RPDialog dialog = RPDialog.create(this, () -> proceedAfterSettings());
        dialog.setDesRes(getPermissionDesc());
        dialog.show();
    }

    protected void onRPPermissionGranted() {
        Log.i(tag, "onRPPermissionGranted()");
    }

    /**
     * Empty hook that runs in onCreate, after super and before the first permission check. The
     * check may call onNeedsPermission synchronously, so subclasses must set up anything those
     * callbacks need here.
     */
    protected void onBeforePermissionRequest() {
    }

    @OnShowRationale({"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    void showRationalePermission(PermissionRequest request) {
        permissionGranted = false;
        Log.i(tag, "showRationalePermission()");
        EventBlePerGranted.sendEventBlePerGranted(false);
        RPDialog dialog = RPDialog.create(this, () -> proceedRationale(request));
        dialog.setDesRes(getPermissionDesc());
        dialog.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBeforePermissionRequest();
        BaseRPActivityPermissionsDispatcher.requestPermissionsWithCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results that name one of the four permissions reach the dispatcher, which also
        // checks the request code.
        if (containsBluetoothOrLocationPermission(Arrays.asList(permissions))) {
            BaseRPActivityPermissionsDispatcher.handleRequestPermissionsResult(this, requestCode, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(tag, "onResume() isOnNeverAskForPermission = " + returnedFromSettings);
        // The flag is cleared first so that later resumes do not check again unless the user goes
        // to settings again.
        if (returnedFromSettings) {
            returnedFromSettings = false;
            BaseRPActivityPermissionsDispatcher.requestPermissionsWithCheck(this);
        }
    }
}
