/*
 * Asks for Android runtime permissions on behalf of an activity or a fragment and reports the
 * outcome through a callback. The static checkAndRequestPermission calls onGranted at once when
 * nothing needs asking. Otherwise it builds a handler that registers itself on the default
 * EventBus and either shows a rationale or calls proceed. proceed sends a platform request under a
 * fresh request code. onPermissionEvent then matches the PermissionEvent with that code on the
 * main thread and routes it to granted, never-ask or denied. After the granted and never-ask
 * outcomes, the handler posts destroy to unregister itself.
 */
package com.solritor.base2app.permission;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.solritor.base2app.util.CaughtRunnable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

public class PermissionHandler {

    /**
     * onShowRationale and onDenied pass the handler so the caller can call proceed to ask again,
     * or destroy to release it.
     */
    public interface IPermissionCallBack {
        void onShowRationale(PermissionHandler permissionHandler);

        void onGranted();

        void onDenied(PermissionHandler permissionHandler);

        void onNeverAskFor();
    }


    private Activity activity;
    private Fragment fragment;
    private IPermissionCallBack mIPermissionCallBack;
    private Handler handler = new Handler(Looper.getMainLooper());
    private String[] permissions;
    /**
     * Shared by every handler, so successive proceed calls get distinct codes: 31000, 31001, and
     * so on.
     */
    private static int count = 0;
    /**
     * Stays 0 until proceed runs, so until then only events carrying code 0 reach the callbacks.
     */
    private int requestCode = 0;

    /**
     * Posted to the main looper, so destroy runs on a later loop turn, after onPermissionEvent has
     * returned.
     */
    private Runnable unregisterRunnable = new CaughtRunnable() {
        @Override
        public void runSafe() {
            destroy();
        }
    };

    /**
     * True means no request is needed, for example with an empty array, or below API 23, where
     * permissions are granted at install time.
     */
    private static boolean check(Activity activity, String[] permissions){
        if(permissions == null || permissions.length == 0){
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return PermissionUtils.hasSelfPermissions(activity, permissions);
        }
    }

    /**
     * On the granted path no handler is created, so nothing registers with EventBus.
     */
    public static void checkAndRequestPermission(Activity activity, String[] permissions, IPermissionCallBack mIPermissionCallBack){
        if(check(activity, permissions)){
            mIPermissionCallBack.onGranted();
        }else {
            PermissionHandler permissionHandler = new PermissionHandler(activity, permissions, mIPermissionCallBack);
            permissionHandler.checkAndRequest();
        }
    }

    public static void checkAndRequestPermission(Fragment fragment, String[] permissions, IPermissionCallBack mIPermissionCallBack){
        if(check(fragment.getActivity(), permissions)){
            mIPermissionCallBack.onGranted();
        }else {
            PermissionHandler permissionHandler = new PermissionHandler(fragment, permissions, mIPermissionCallBack);
            permissionHandler.checkAndRequest();
        }
    }

    private void checkAndRequest() {
        // Each constructor sets only one of activity or fragment, so only one of these branches
        // can match.
        if (activity != null && PermissionUtils.shouldShowRequestPermissionRationale(activity, this.permissions)) {
            mIPermissionCallBack.onShowRationale(this);
        } else if (fragment != null && PermissionUtils.shouldShowRequestPermissionRationale(fragment, permissions)) {
            mIPermissionCallBack.onShowRationale(this);
        } else {
            proceed();
        }
    }

    private PermissionHandler(Activity activity, String[] permissions, IPermissionCallBack mIPermissionCallBack){
        // Registration lasts until destroy, which is posted only after a granted or never-ask
        // result.
        EventBus.getDefault().register(this);
        this.activity = activity;
        this.mIPermissionCallBack = mIPermissionCallBack;
        this.permissions = permissions;
    }

    private PermissionHandler(Fragment fragment, String[] permissions, IPermissionCallBack mIPermissionCallBack){
        EventBus.getDefault().register(this);
        this.fragment = fragment;
        this.mIPermissionCallBack = mIPermissionCallBack;
        this.permissions = permissions;
    }

    public void destroy(){
        // The isRegistered check lets destroy run twice, for example manually and from the posted
        // runnable, without a second unregister.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        activity = null;
        fragment = null;
        mIPermissionCallBack = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionEvent(PermissionEvent permissionEvent) {
        if (permissionEvent.requestCode != this.requestCode) {
            return;
        }
        // Counts as granted only when every entry in grantResults is granted.
        if (PermissionUtils.verifyPermissions(permissionEvent.grantResults)) {
            mIPermissionCallBack.onGranted();
            handler.post(unregisterRunnable);
        } else {
            // A denial where the system would no longer show a rationale is treated as
            // never-ask-again and ends the handler.
            if (activity != null && !PermissionUtils.shouldShowRequestPermissionRationale(activity, permissionEvent.permissions)) {
                mIPermissionCallBack.onNeverAskFor();
                handler.post(unregisterRunnable);
            } else if (fragment != null && !PermissionUtils.shouldShowRequestPermissionRationale(fragment, permissionEvent.permissions)) {
                mIPermissionCallBack.onNeverAskFor();
                handler.post(unregisterRunnable);
            } else {
                // The handler is not unregistered here, so it keeps listening in case the caller
                // calls proceed again.
                mIPermissionCallBack.onDenied(this);
            }
        }
    }

    public void proceed() {
        // Below API 23 nothing is requested and no callback fires.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Each call, including retries after onDenied, takes a new code; the third proceed overall
        // gets 31002.
        this.requestCode = 31000 + count;
        count++;
        if (activity != null) {
            activity.requestPermissions(permissions, requestCode);
        } else if (fragment != null) {
            fragment.requestPermissions(permissions, requestCode);
        }
    }


}
