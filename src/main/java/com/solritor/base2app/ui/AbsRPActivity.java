/*
 * Wraps the runtime check for the INTERNET permission: checkInternetPer hands off to
 * AbsRPActivityPermissionsDispatcher, which calls back one of four annotated package-private
 * methods, and each of those only forwards to a protected hook that subclasses override, whose
 * defaults just log. The system's answer must reach the dispatcher through
 * onRequestPermissionsResult, or no hook fires once the dialog closes.
 */
package com.solritor.base2app.ui;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.solritor.base2app.infra.LogInfra;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions public class AbsRPActivity extends AppCompatActivity {
    protected static final String INTERNET_PERMISSION = "android.permission.INTERNET";
    private static final String TAG = "AbsRPActivity";

    /**
     * Called both when the permission is already held and when the dialog grants it.
     */
    @NeedsPermission(INTERNET_PERMISSION) void onInternetPerGranted() {
        internetPerGranted();
    }

    protected void internetPerGranted() {
        LogInfra.Log.i(TAG, "internetPerGranted()");
    }

    /**
     * request.proceed() shows the system dialog and request.cancel() ends in the denied hook; the
     * default hook calls neither, so no dialog follows the rationale unless a subclass calls one.
     */
    @OnShowRationale(INTERNET_PERMISSION) void onShowRationale2InternetPer(PermissionRequest request) {
        showRationale2InternetPer(request);
    }

    protected void showRationale2InternetPer(PermissionRequest request) {
        LogInfra.Log.i(TAG, "showRationale2InternetPer()");
    }

    @OnPermissionDenied(INTERNET_PERMISSION) void onPerDenied2Internet() {
        perDenied2Internet();
    }

    protected void perDenied2Internet() {
        LogInfra.Log.i(TAG, "perDenied2Internet()");
    }

    @OnNeverAskAgain(INTERNET_PERMISSION) void onNeverAskAgain2Internet() {
        neverAskAgain2Internet();
    }

    protected void neverAskAgain2Internet() {
        LogInfra.Log.i(TAG, "neverAskAgain2Internet()");
    }

    /**
     * Entry point for subclasses; the outcome arrives later through the hooks, not as a return
     * value.
     */
    protected void checkInternetPer() {
        AbsRPActivityPermissionsDispatcher.onInternetPerGrantedWithPermissionCheck(this);
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                     @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwarding lets the dispatcher map request code 0 to the granted, denied or
        // never-ask-again hook.
        AbsRPActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

}
