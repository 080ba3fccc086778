/*
 * Runs the Bluetooth and location permission flow from a tab fragment and adds a follow-up request
 * for background location. BaseRPTabFragmentPermissionsDispatcher routes requests and results to
 * the annotated handlers. The fragment records the outcome in locationPermissionGranted and
 * publishes it through EventBlePerGranted. After the foreground grant, onRPPermissionGranted asks
 * for background location on Android 10 and later if needBgLocation returns true. A retry after a
 * denial happens only while the tab is visible, and both dialog kinds are hidden on stop and
 * destroy.
 */
package com.lanronia.base2home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.lanronia.base2home.custom.RPDialog;
import com.lanronia.base2home.custom.RPDialog3;
import com.lanronia.base2home.main.EventBlePerGranted;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.dyper.RPUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;

import java.util.Arrays;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public abstract class BaseRPTabFragment extends BaseEventNetTabFragment implements BaseDialog.DialogLifeCycle {
    /**
     * Armed by the never-ask-again dialog's accept action and consumed by checkRPOnResume, which
     * makes one retry.
     */
    private boolean isOnNeverAskForPermission;
    /**
     * Updated through onDialogShow and onDialogDismiss. requestRPPermission does nothing while it
     * is true.
     */
    private boolean dialogShowing;
    /**
     * Stays false until the app-op check in onLocationPermissionGranted passes. It is reset by the
     * denied, never-ask-again and rationale paths.
     */
    private boolean locationPermissionGranted;

    private void openAppDetailAndMarkNeverAsk() {
        isOnNeverAskForPermission = true;
        RPUtil.toAppDetailInfo(getContext());
    }

    private void dispatchPermissionResult(int requestCode, int[] grantResults) {
        BaseRPTabFragmentPermissionsDispatcher.handlePermissionResult(BaseRPTabFragment.this, requestCode, grantResults);
    }

    private void checkRPOnResume() {
        if (isOnNeverAskForPermission) {
            isOnNeverAskForPermission = false;
            requestRPPermission();
        }
    }

    /**
     * Read only on Android 10 and later, and only after the foreground grant.
     */
    protected abstract boolean needBgLocation();

    /**
     * On Android 10 and later a background-location result also matches, so code-8 results reach
     * the dispatcher. Below that, only the four foreground permissions match.
     */
    private boolean containsLocationPermission(List<String> permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return permissions.contains(Manifest.permission.BLUETOOTH)
                    || permissions.contains(Manifest.permission.BLUETOOTH_ADMIN)
                    || permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
                    || permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                    || permissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }
        return permissions.contains(Manifest.permission.BLUETOOTH)
                || permissions.contains(Manifest.permission.BLUETOOTH_ADMIN)
                || permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
                || permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    protected int getPermissionDesRes(){
        return R.string.location_permission_des_4_ble;
    }

    private void openAppDetail() {
        RPUtil.toAppDetailInfo(getContext());
    }

    /**
     * Asks again only while isVisibleToUser is true, so a hidden tab or a stopped fragment raises
     * no dialog.
     */
    @OnPermissionDenied({"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    void onLocationPermissionDenied() {
        locationPermissionGranted =false;
        EventBlePerGranted.sendEventBlePerGranted(false);
        if (isVisibleToUser()) {
            requestRPPermission();
        }
    }

    /**
     * The background handlers only log, so a refusal of background location leaves
     * locationPermissionGranted and the foreground flow unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    @OnPermissionDenied("android.permission.ACCESS_BACKGROUND_LOCATION")
    void onBgLocationPermissionDenied() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onDeniedPermission4bgLocation()");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    @NeedsPermission("android.permission.ACCESS_BACKGROUND_LOCATION")
    void onBgLocationPermissionGranted() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onGrandBackgroundLocationPer()");
        }
    }


    /**
     * If the app-op check fails, the dialog opens the app details without arming the retry in
     * onResume, so nothing re-checks when the user returns.
     */
    @NeedsPermission({"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    void onLocationPermissionGranted() {
        // Xiaomi devices need an extra app-op check for coarse location
        boolean checkAppRPForXiaoMi = RPUtil.checkAppRPForXiaoMi(getContext(), AppOpsManager.OPSTR_COARSE_LOCATION);
        if (!checkAppRPForXiaoMi) {
            RPDialog rpDialog = RPDialog.create(getContext(), this::openAppDetail);
            rpDialog.setAcceptHideEvent(false);
            rpDialog.setDesRes(getPermissionDesRes());
            rpDialog.setLifeCycle(this).show();
            return;
        }
        locationPermissionGranted =true;
        EventBlePerGranted.sendEventBlePerGranted(true);
        onRPPermissionGranted();
    }

    /**
     * Reached when a refusal leaves no rationale due. Accepting the dialog opens the app details
     * and arms the retry in onResume.
     */
    @OnNeverAskAgain({"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    void onLocationNeverAskAgain() {
        locationPermissionGranted =false;
        EventBlePerGranted.sendEventBlePerGranted(false);
        RPDialog rpDialog = RPDialog.create(getContext(), this::openAppDetailAndMarkNeverAsk);
        rpDialog.setDesRes(getPermissionDesRes());
        rpDialog.setLifeCycle(this).show();
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    @OnNeverAskAgain("android.permission.ACCESS_BACKGROUND_LOCATION")
    void onBgLocationNeverAskAgain() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onNeverAskForPermission4bgLocation()");
        }

    }

    /**
     * Overrides must call super to keep the background step. On Android 9, or when needBgLocation
     * is false, this only logs.
     */
    protected void onRPPermissionGranted() {
        LogInfra.Log.i(tag, "onRPPermissionGranted()");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && needBgLocation()) {
            requestBgLocationPermission();
        }
    }

    protected void requestRPPermission() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onRequestPermission()");
        }
        if (dialogShowing) {
            return;
        }
        BaseRPTabFragmentPermissionsDispatcher.requestLocationPermissionWithPermissionCheck(BaseRPTabFragment.this);
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    protected void requestBgLocationPermission() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "requestBgLocationPer()");
        }
        BaseRPTabFragmentPermissionsDispatcher.requestBgLocationPermissionWithPermissionCheck(BaseRPTabFragment.this);
    }

    @OnShowRationale({"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    void showLocationRationale(PermissionRequest request) {
        locationPermissionGranted =false;
        EventBlePerGranted.sendEventBlePerGranted(false);
        // The dialog receives only proceed, which leads the dispatcher to ask the system with code
        // 9. cancel is never reached from this dialog.
        RPDialog rpDialog = RPDialog.create(getContext(), request::proceed);
        rpDialog.setDesRes(getPermissionDesRes());
        rpDialog.setLifeCycle(this).show();
    }

    /**
     * When RPDialog3.shouldShowHint declines, this returns without calling proceed or cancel, so
     * no system prompt for background location follows.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    @OnShowRationale("android.permission.ACCESS_BACKGROUND_LOCATION")
    void showBgLocationRationale(PermissionRequest request) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "showRationalePermission4BgLocation()");
        }
        // The same type value goes to shouldShowHint and to showIfNeeded, and the two must stay equal.
        int locationType = 1;
        boolean needShowHint = RPDialog3.shouldShowHint(locationType);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "showRationalePermission4bgLocation() needShowHint = " + needShowHint);
        }
        if (!needShowHint) {
            return;
        }
        String des1 = ResUtil.getString(R.string.h5055_bg_location_permission_des);
        String des2 = ResUtil.getString(R.string.h5055_bg_location_permission_des_2);
        String des3 = ResUtil.getString(R.string.location_permission_hint);
        // Builds three numbered paragraphs with a blank line between them: "1." and des1, then
        // "2." and des2, then "3." and des3.
        String authInfo = "1." + des1 + "\n\n" + "2." + des2 + "\n\n" + "3." + des3;
        // This event key must match the one passed to RPDialog3.sendHideEvent in onStop and
        // onDestroy.
        RPDialog3.showIfNeeded(getContext(), ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.dra_done), authInfo, locationType, new RPDialog3.Rp3Listener() {
            @Override
            public void rpAccess() {
                request.proceed();
            }

            @Override
            public void rpCancel() {
                // Through the dispatcher's request object this ends in
                // onBgLocationPermissionDenied, which only logs.
                request.cancel();
            }
        }, "event_key_rp_3");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        RPDialog.sendHideEvent();
        RPDialog3.sendHideEvent("event_key_rp_3");
    }

    @Override
    public void onDialogDismiss(String dialogTag) {
        dialogShowing = false;
    }

    @Override
    public void onDialogShow(String dialogTag) {
        dialogShowing = true;
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (containsLocationPermission(Arrays.asList(permissions))) {
            dispatchPermissionResult(requestCode, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkRPOnResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        RPDialog.sendHideEvent();
        RPDialog3.sendHideEvent("event_key_rp_3");
    }

    protected boolean isLocationPermissionGranted() {
        return locationPermissionGranted;
    }
}
