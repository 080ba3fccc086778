/*
 * Asks for coarse and fine location through PermissionsDispatcher. A subclass calls
 * requestPermissionsWithCheck, and the dispatcher class then calls back one of the annotated
 * methods: granted, denied, rationale or never-ask-again. Each outcome sets permissionGranted and
 * ends in either the onRPPermissionGranted or the onRPPermissionNoGranted hook. The exception is a
 * choice that leads to the app detail screen. Even after the system grant, a second check through
 * RPUtil can still divert the flow to an RPDialog2. That dialog explains the need with
 * buildRationaleMessage.
 */
package com.lanronia.base2home;

import android.Manifest;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lanronia.base2home.custom.RPDialog2;
import com.solritor.base2app.ui.AbsActivity;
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

/**
 * 申请定位权限（用于Wi-Fi列表）的基础Activity
 */
@RuntimePermissions
public abstract class BaseLocationRPActivity extends AbsActivity {
    /**
     * Set to true only after both the system grant and the RPUtil check pass; every refusal path
     * sets it to false.
     */
    protected boolean permissionGranted;
    /**
     * Set when the user closes either settings-style dialog, whichever button they choose. This
     * class never clears it, so subclasses read it and reset it themselves.
     */
    protected boolean returnedFromSettings;


    /**
     * Builds "1." plus the Wi-Fi description, a blank line, then "2." plus the hint, all taken
     * from string resources.
     */
    private String buildRationaleMessage() {
        StringBuilder rationaleMessage = new StringBuilder();
        rationaleMessage.append("1.").append(ResUtil.getString(R.string.location_permission_des_4_wifi_list));
        rationaleMessage.append("\n");
        rationaleMessage.append("\n");
        rationaleMessage.append("2.").append(ResUtil.getString(R.string.location_permission_hint));
        return rationaleMessage.toString();
    }

    /**
     * True when either location permission is in the list; results for any other permission are
     * passed over.
     */
    private boolean containsLocationPermission(List<String> permissions) {
        if (permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return true;
        }
        if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return true;
        }
        return false;
    }

    /**
     * Reached when the user refused and the system will still show a rationale. It is also reached
     * through the request object's cancel.
     */
    @OnPermissionDenied({"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    protected void onDeniedPermission() {
        LogInfra.Log.i(tag, "onDeniedPermission()");
        permissionGranted = false;
        onRPPermissionNoGranted();
    }

    /**
     * Runs only once the system permission is held, but it does not report a grant until
     * RPUtil.checkAppRPForXiaoMi also passes for "android:coarse_location".
     */
    @NeedsPermission({"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    void onNeedsLocationPermission() {
        boolean granted = RPUtil.checkAppRPForXiaoMi(this, "android:coarse_location");
        Log.i(tag, "checkAppRPForXiaoMi = " + granted);
        if (!granted) {
            // Both buttons mark returnedFromSettings. Cancel reports the refusal; Done opens the
            // app detail screen, and no result is reported from here.
            RPDialog2 dialog = RPDialog2.create(this, new RPDialog2.RPListener2() {
                @Override
                public void onRPCancel() {
                    returnedFromSettings = true;
                    onRPPermissionNoGranted();
                }

                @Override
                public void onRPDone() {
                    returnedFromSettings = true;
                    Log.i(tag, "xiaomi onNeverAskForPermission--> onNext()");
                    RPUtil.toAppDetailInfo(BaseLocationRPActivity.this);
                }
            });
            dialog.setDesText(buildRationaleMessage());
            dialog.show();
            return;
        }
        // The flag is set before the hook runs, so overrides of onRPPermissionGranted see true.
        permissionGranted = true;
        onRPPermissionGranted();
    }

    /**
     * Reached when the refusal came with no rationale left to show, so the permission can only be
     * changed on the app detail screen.
     */
    @OnNeverAskAgain({"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    protected void onNeverAskForPermission() {
        LogInfra.Log.i(tag, "onNeverAskForPermission()");
        permissionGranted = false;
        RPDialog2 dialog = RPDialog2.create(this, new RPDialog2.RPListener2() {
            @Override
            public void onRPCancel() {
                returnedFromSettings = true;
                onRPPermissionNoGranted();
            }

            @Override
            public void onRPDone() {
                returnedFromSettings = true;
                Log.i(tag, "xiaomi onNeverAskForPermission--> onRPDone()");
                RPUtil.toAppDetailInfo(BaseLocationRPActivity.this);
            }
        });
        dialog.setDesText(buildRationaleMessage());
        dialog.show();
    }

    protected void onRPPermissionGranted() {
        Log.i(tag, "onRPPermissionGranted()");
    }

    protected void onRPPermissionNoGranted() {
        LogInfra.Log.i(tag, "onRPPermissionNoGranted()");
    }

    /**
     * Entry point for subclasses. The outcome arrives later through one of the annotated callbacks
     * and then the two hooks.
     */
    protected void requestPermissionsWithCheck() {
        BaseLocationRPActivityPermissionsDispatcher.requestLocationPermissionsWithCheck(this);
    }

    /**
     * Done calls request.proceed(), which for the dispatcher's request asks the system again. Cancel
     * only reports the refusal.
     */
    @OnShowRationale({"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    void showRationalePermission(PermissionRequest request) {
        permissionGranted = false;
        Log.i(tag, "showRationalePermission()");
        RPDialog2 dialog = RPDialog2.create(this, new RPDialog2.RPListener2() {
            @Override
            public void onRPCancel() {
                // Unlike the other two dialogs, Cancel here leaves returnedFromSettings untouched.
                permissionGranted = false;
                onRPPermissionNoGranted();
            }

            @Override
            public void onRPDone() {
                Log.i(tag, "showRationalePermission--> onRPDone()");
                request.proceed();
            }
        });
        dialog.setDesText(buildRationaleMessage());
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The location filter runs first; the dispatcher then also requires its own request code
        // before acting.
        if (containsLocationPermission(Arrays.asList(permissions))) {
            BaseLocationRPActivityPermissionsDispatcher.handleRequestPermissionsResult(this, requestCode, grantResults);
        }
    }
}
