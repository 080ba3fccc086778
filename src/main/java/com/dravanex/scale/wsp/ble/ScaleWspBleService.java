/*
 * Queues connect and disconnect requests for a WSP Bluetooth scale and runs them in the
 * background. start packs the scale and the user into the intent as extras, and stop sends only
 * the action. Both enqueue under one job ID through JobIntentService. onHandleWork reads the
 * action back and passes the request to the ScaleWspBleServiceManager singleton, obtained with the
 * application context.
 */
package com.dravanex.scale.wsp.ble;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.dravanex.qnble.blemanage.profile.BleProfileService;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

public class ScaleWspBleService extends BleProfileService {

    private static final String TAG = ScaleWspBleService.class.getSimpleName();

    private static final String ACTION_WSP_SCALE_BLE_START_CONNECT = "ACTION_WSP_SCALE_BLE_START_CONNECT";
    private static final String ACTION_WSP_SCALE_BLE_DISCONNECT = "ACTION_WSP_SCALE_BLE_DISCONNECT";

    /**
     * Shared by start and stop, and different from the 10005 used by the food broadcast service.
     */
    private static final int JOB_ID = 10003;

    /**
     * 启动一个连接服务
     *
     * @param context 上下文
     * @param user    用户
     * @param scale   秤
     */
    public static void start(Context context, BleScale scale, BleUser user) {
        Intent serviceIntent = new Intent(ACTION_WSP_SCALE_BLE_START_CONNECT);
        // onHandleWork reads these back under the same exact keys with getParcelableExtra, so the
        // scale and the user must be Parcelable.
        serviceIntent.putExtra("com.dravanex.scale.constant.EXTRA_SCALE", scale);
        serviceIntent.putExtra("com.dravanex.scale.constant.EXTRA_USER", user);
        JobIntentService.enqueueWork(context, ScaleWspBleService.class, JOB_ID, serviceIntent);
    }

    /**
     * 停止所有的连接
     */
    public static void stop(Context context) {
        Intent serviceIntent = new Intent(ACTION_WSP_SCALE_BLE_DISCONNECT);
        JobIntentService.enqueueWork(context, ScaleWspBleService.class, JOB_ID, serviceIntent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        QNLogUtils.logAndWrite(TAG, "onHandleWork:" + intent.getAction());
        if (intent.getAction() == null) return;
        // Any other action matches no case and does nothing.
        switch (intent.getAction()) {
            case ACTION_WSP_SCALE_BLE_START_CONNECT:
                // A missing extra comes back as null and is passed on as it is.
                BleUser user = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_USER");
                BleScale scale = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_SCALE");
                ScaleWspBleServiceManager.getInstance(getApplicationContext()).startConnect(getApplicationContext(),scale, user);
                break;

            case ACTION_WSP_SCALE_BLE_DISCONNECT:
                ScaleWspBleServiceManager.getInstance(getApplicationContext()).stopConnect();
                break;
        }
    }

}
