/*
 * Turns connection broadcasts for one bound scale into QNBleConnectionChangeListener callbacks,
 * and keeps a coarse status code that getCurStatus returns. The device, listener and Wi-Fi
 * settings are injected through setters, and every broadcast is ignored until setCurDevice has
 * been given a non-null device. When a connected state arrives and both a double-decoder adapter
 * and a Wi-Fi config are present, the Wi-Fi credentials are sent to the scale on the main thread
 * two seconds later.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.DecoderAdapterManager;
import com.dravanex.scale.config.DoubleDecoderAdapter;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNWiFiConfig;

/**
 * 设备链接情况广播
 */
public class BleEventReceiver extends BroadcastReceiver {
    private final static String TAG = "BleEventReceiver";
    /**
     * Bound to the main looper, so the delayed Wi-Fi send runs on the main thread whichever thread
     * delivered the broadcast.
     */
    protected Handler              mHandler = new Handler(Looper.getMainLooper());
    private QNBleDevice            mCurDevice;
    private QNBleConnectionChangeListener mConnectListener;
    /**
     * Status derived from the latest broadcast. It is reset to 0 at the start of each broadcast
     * handled for a bound device, so actions that never assign it, such as Bluetooth switch
     * changes, connect timeouts or unknown actions, leave it at 0.
     */
    private int                    curStatus;
    /**
     * Delay in milliseconds between the connected callback and the Wi-Fi send.
     */
    private final long DELAYTIME = 2000L;
    private QNWiFiConfig mQnWiFiConfig;

    public int getCurStatus() {
        return curStatus;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Without a bound device nothing is dispatched and curStatus keeps its previous value.
        if (mCurDevice == null) {
            QNLogUtils.logAndWrite(TAG, "当前绑定的设备为null");
            return;
        }
        curStatus = 0;
        String action = intent.getAction();
        switch (action) {
            case "com.dravanex.ble.BROADCAST_CONNECTION_STATE":
                // A missing extra defaults to 0, which the switch below handles as a disconnect.
                int state = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
                switch (state) {
                    case 0:
                        if(mConnectListener != null){
                            curStatus = 0;
                            mConnectListener.onDisconnected(mCurDevice);
                        }
                        QNLogUtils.log(TAG, "蓝牙秤已断开连接");
                        break;
                    case 3:
                        if(mConnectListener != null){
                            curStatus = 3;
                            mConnectListener.onDisconnecting(mCurDevice);
                        }
                        QNLogUtils.log(TAG, "蓝牙秤正在断开连接");
                        break;
                    case 2:
                        curStatus = 2;
                        if(mConnectListener != null){
                            mConnectListener.onConnecting(mCurDevice);
                        }
                        QNLogUtils.log(TAG, "蓝牙秤正在连接");
                        break;
                    case 1:
                        curStatus = 1;
                        if(mConnectListener != null){
                            mConnectListener.onConnected(mCurDevice);
                        }
                        DoubleDecoderAdapter doubleDecoderAdapter = DecoderAdapterManager
                                .getInstance().getDoubleDecoderAdapter();
                        // Wi-Fi setup happens only if an adapter is registered with
                        // DecoderAdapterManager and setmQnWiFiConfig was called before this
                        // connect broadcast.
                        if(doubleDecoderAdapter != null && mQnWiFiConfig != null){
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // SSID and password are read from the config field when the
                                    // runnable fires, not when it is posted, so a config replaced
                                    // during the two-second delay is the one sent.
                                    doubleDecoderAdapter.sendWIFIInfo(mQnWiFiConfig.getSsid(),mQnWiFiConfig.getPwd(),3,4);
                                }
                            },DELAYTIME);
                        }
                        QNLogUtils.log(TAG, "蓝牙秤已连接");
                        break;
                    // State -1 is reported to the listener as disconnecting, while curStatus
                    // becomes 0 rather than 3.
                    case -1:
                        curStatus = 0;
                        if(mConnectListener != null){
                            mConnectListener.onDisconnecting(mCurDevice);
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Only marks the status as connected; no listener callback is made for this action.
            case "com.dravanex.ble.DEVICE_READY":
                //准备完毕可以正式操作蓝牙。。。。
                curStatus = 1;
                break;
            case "com.dravanex.ble.BROADCAST_ERROR":
                curStatus = 3;
                // The error code defaults to 0 when absent and is passed unchanged to
                // onConnectError.
                int errorcode = intent.getIntExtra("com.dravanex.ble.EXTRA_ERROR_CODE", 0);
                String errorMsg = intent.getStringExtra("com.dravanex.ble.EXTRA_ERROR_MESSAGE");
                QNLogUtils.log(TAG, "出现蓝牙错误: " + errorcode + ";msg:" + errorMsg);
                if(mConnectListener != null){
                    mConnectListener.onConnectError(mCurDevice, errorcode);
                }
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                QNLogUtils.log(TAG, "蓝牙开关状态发生变化");
                break;
            case "com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED":
                curStatus = 2;
                if(mConnectListener != null){
                    mConnectListener.onServiceSearchComplete(mCurDevice);
                }
                QNLogUtils.log(TAG, "启动扫描服务搜索完成");
                break;
            // A timeout reuses onConnectError, with the SDK's connect-overtime code in place of a
            // code taken from the broadcast.
            case "com.dravanex.ble.BROADCAST_CONNECT_OUTTIME":
                QNLogUtils.log(TAG, "出现连接超时错误");
                if(mConnectListener != null){
                    mConnectListener.onConnectError(mCurDevice, CheckStatus.ERROR_BLE_CONNECT_OVERTIME
                            .getCode());
                }
                break;
        }
    }

    public void setCurDevice(QNBleDevice mCurDevice) {
        this.mCurDevice = mCurDevice;
    }

    public void setmConnectListener(QNBleConnectionChangeListener mConnectListener) {
        this.mConnectListener = mConnectListener;
    }

    /**
     * Must be set before the connected broadcast for the Wi-Fi info to be sent; a null config
     * skips the send.
     */
    public void setmQnWiFiConfig(QNWiFiConfig mQnWiFiConfig) {
        this.mQnWiFiConfig = mQnWiFiConfig;
    }
}
