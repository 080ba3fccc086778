/*
 * Turns measurement broadcasts from the scale layer into QNScaleDataListener callbacks for one
 * bound device and user. Each broadcast is dropped unless both device and user are non-null; the
 * constructor supplies them and the setters can replace them later. Scale state codes, unsteady
 * weight, real-time measurements, stored measurements and battery readings are each routed to
 * their own callback. Parsed beans are converted to QNScaleData or QNScaleStoreData using the
 * bound device, and for real-time data also the bound user. The listener may be null, in which
 * case broadcasts are only logged.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.yolanda.health.qnblesdk.listener.QNScaleDataListener;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleStoreData;
import com.yolanda.health.qnblesdk.out.QNUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 测量数据处理广播
 */
public class DataEventReceiver extends BroadcastReceiver {

    private static final String TAG = "DataEventReceiver";
    private QNBleDevice            mCurDevice;
    private QNUser                 mCurUser;
    private QNScaleDataListener    mDataListener;

    /**
     * The listener is optional, unlike the device and user, which are annotated non-null.
     */
    public DataEventReceiver(
            @NonNull QNBleDevice device,
            @NonNull QNUser user,
            QNScaleDataListener listener) {
        mCurDevice = device;
        mCurUser = user;
        mDataListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (mCurDevice == null) {
            QNLogUtils.logAndWrite(TAG, "当前绑定的设备为null");
            return;
        }
        // A user is required here even for actions such as battery or unsteady weight that never
        // read it.
        if (mCurUser == null) {
            QNLogUtils.logAndWrite(TAG, "当前绑定的用户为null");
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case "com.dravanex.ble.BROADCAST_CONNECTION_STATE":
                // A missing extra gives 0, which matches no case below, so no callback is made.
                int state = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
                // Codes 5 to 9 are forwarded unchanged, but the Wi-Fi codes 20, 21 and 22 are
                // renumbered to 10, 12 and 11. For example, broadcast state 22 reaches the
                // listener as onScaleStateChange(device, 11).
                switch (state) {
                    case 7:
                        if(mDataListener != null){
                            mDataListener.onScaleStateChange(mCurDevice, 7);
                        }
                        QNLogUtils.log(TAG, "蓝牙秤正在测试生物阻抗");
                        break;
                    case 8:
                        if(mDataListener != null){
                            mDataListener.onScaleStateChange(mCurDevice, 8);
                        }
                        QNLogUtils.log(TAG, "蓝牙秤正在测试心率");
                        break;
                    case 9:
                        if(mDataListener != null){
                            mDataListener.onScaleStateChange(mCurDevice, 9);
                        }
                        QNLogUtils.log(TAG, "蓝牙秤测量完成");
                        break;
                    case 5:
                        if(mDataListener != null){
                            mDataListener.onScaleStateChange(mCurDevice, 5);
                        }
                        QNLogUtils.log(TAG, "蓝牙秤开始测量数据");
                        break;
                    case 6:
                        if (mDataListener != null){
                            mDataListener.onScaleStateChange(mCurDevice, 6);
                        }
                        QNLogUtils.log(TAG, "蓝牙秤正在测试实时体重");
                        break;
                    case 21:
                        if (mDataListener != null){
                            mDataListener.onScaleStateChange(mCurDevice, 12);
                        }
                        QNLogUtils.log(TAG, "蓝牙秤设置WIFI失败");
                        break;
                    case 22:
                        if (mDataListener != null){
                            mDataListener.onScaleStateChange(mCurDevice, 11);
                        }
                        QNLogUtils.log(TAG, "蓝牙秤设置WIFI成功");
                        break;
                    case 20:
                        if (mDataListener != null){
                            mDataListener.onScaleStateChange(mCurDevice, 10);
                        }
                        QNLogUtils.log(TAG, "蓝牙秤正在设置WIFI");
                        break;
                    default:
                        break;
                }
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA":
                ScaleMeasuredBean realTimeData = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA");
                String mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                // A missing bean, or a bean without data, skips the callback without logging.
                BleScaleData bleScaleData = realTimeData == null ? null : realTimeData.getData();
                if (bleScaleData != null && mac != null) {
                    // Data from any other address ends handling with a log entry, so real-time
                    // data from a second scale never reaches this device's listener.
                    if (!mCurDevice.getMac().equals(mac)) {
                        QNLogUtils.logAndWrite(TAG, "获取数据的当前设备" +
                                "和传递绑定的设备不同:" + mac + ";mCurDevice:" + mCurDevice.getMac());
                        return;
                    }
                    // Only the real-time path passes the user to conversion; stored records below
                    // are converted from the bean and device alone.
                    QNScaleData data = new QNScaleData().convertData(mCurDevice, bleScaleData, mCurUser);
                    if(mDataListener != null){
                        mDataListener.onGetScaleData(mCurDevice, data);
                    }
                    QNLogUtils.log(TAG, "获取到实时数据");
                }
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA":
                List<ScaleMeasuredBean> list = intent.getParcelableArrayListExtra("com.dravanex.scale.constant.EXTRA_STORE_DATAS");
                // An absent or empty list gives no callback. A non-empty list whose entries all
                // lack data still calls onGetStoredScale, with an empty list.
                if (list != null && !list.isEmpty()) {
                    List<QNScaleStoreData> datas = new ArrayList<>();
                    for (ScaleMeasuredBean bean : list) {
                        // Unusable entries are skipped one by one, so the rest of the batch is
                        // still delivered.
                        if (bean == null || bean.getData() == null) {
                            continue;
                        }
                        QNScaleStoreData qnScaleStoreData = new QNScaleStoreData()
                                .getStoreData(bean.getData(), mCurDevice);
                        datas.add(qnScaleStoreData);
                    }
                    if (mDataListener != null) {
                        mDataListener.onGetStoredScale(mCurDevice, datas);
                    }
                    QNLogUtils.log(TAG, "获取到存储数据");
                }
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT":
                // A missing extra defaults to 0, and that 0 is still forwarded as an unsteady
                // weight.
                double weight = intent.getDoubleExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", 0);
                if (mDataListener != null) {
                    mDataListener.onGetUnsteadyWeight(mCurDevice, weight);
                }
                QNLogUtils.log(TAG, "获取到实际体重："+ weight);
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA":
                int battery = intent.getIntExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", 0);
                // A reading of 0, which is also what a missing extra gives, is dropped with no
                // callback and no log.
                if(battery == 0){
                    return;
                }
                if (mDataListener != null) {
                    mDataListener.onGetElectric(mCurDevice, battery);
                }
                QNLogUtils.log(TAG, "获取到电量：" + battery);
            default:
                break;
        }
    }

    /**
     * Replacing the device changes which MAC address real-time data must match, and which device
     * the callbacks report.
     */
    public void setCurDevice(QNBleDevice mCurDevice) {
        this.mCurDevice = mCurDevice;
    }

    /**
     * Replacing the user affects only real-time conversions made after this call.
     */
    public void setCurUser(QNUser mCurUser) {
        this.mCurUser = mCurUser;
    }

}
