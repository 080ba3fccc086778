package com.solritor.base2app.dyper;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import java.util.Locale;

/**
 * Runtime-permission helpers: the app's settings page, where a refused permission is given, and
 * the app-op check that MIUI phones make beside the permission.
 */
public class RPUtil {

    private RPUtil() {
    }

    public static void toAppDetailInfo(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isMIUI(Context context) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
        return manufacturer.contains("xiaomi");
    }

    /**
     * On MIUI a granted permission may still be blocked by its app op (e.g.
     * "android:coarse_location"); elsewhere the permission alone counts.
     *
     * @return false only when a MIUI phone blocks the op
     */
    public static boolean checkAppRPForXiaoMi(Context context, String op) {
        if (!isMIUI(context)) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return true;
        }
        try {
            return appOps.checkOpNoThrow(op, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }
}
