/*
 * Turns scan broadcasts into scan-state changes and device-discovery callbacks on the listener. A
 * start broadcast tagged with this SDK's scan id clears the per-scan device cache, notifies the
 * listener and arms an auto-stop timer on the handler; stop and failure broadcasts clear the cache
 * and cancel that timer. Advertisements are handled only while isScanning is true, and must pass
 * the scale and match checks. They are then split by device type and filtered by the duplicate and
 * screen-on settings before being reported. The cache, keyed by MAC, decides whether a device
 * counts as already seen in the current scan.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.decoder.AdvertiseStatusCallback;
import com.dravanex.scale.utils.ScaleBleUtils;
import com.yolanda.health.qnblesdk.config.QNConfigManager;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.out.QNBleBroadcastDevice;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNBleDeviceManager;
import com.yolanda.health.qnblesdk.out.QNBleKitchenDevice;
import com.yolanda.health.qnblesdk.out.QNConfig;
import com.yolanda.health.qnblesdk.utils.QNScaleUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceReceiver extends BroadcastReceiver implements AdvertiseStatusCallback {
    private static final String TAG = "DeviceReceiver";
    private static final long UNIT_UPDATE_TIME = 10 * 1000L;
    private QNBleDeviceDiscoveryListener mDeviceListener;
    private Handler mHandler;
    private Context mContext;
    private boolean isAdvertise;
    private boolean isScanning;
    private QNConfig mQNConfig;
    /**
     * Devices reported in the current scan, one entry per MAC; the copy-on-write list lets indexOf
     * iterate while another thread adds or replaces entries.
     */
    private List<QNBleDevice> mDevices = new CopyOnWriteArrayList<>();
    /**
     * Posted on mHandler as the scan timeout; the same instance must be kept so that
     * removeCallbacks can cancel it.
     */
    private Runnable stopAction = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    public DeviceReceiver(@NonNull QNBleDeviceDiscoveryListener listener, @NonNull Handler handler, @NonNull Context context) {
        mDeviceListener = listener;
        mHandler = handler;
        mContext = context;
        // The config is captured once here, and onReceive reads this reference for the duration,
        // duplicate and screen-on settings.
        mQNConfig = QNConfigManager.getInstance().getQNConfig();
    }


    /**
     * Takes the index from indexOf: a non-negative index replaces the old entry so the newest
     * advertisement is kept, and -1 appends a new entry.
     */
    private void cacheDev(QNBleDevice device, int index) {
        if (index > -1) {
            mDevices.set(index, device);
        } else {
            mDevices.add(device);
        }
    }

    /**
     * Linear search comparing MAC strings with equals; returns -1 when no cached device has the
     * same MAC.
     */
    private int indexOf(QNBleDevice device) {
        for (int i = 0; i < mDevices.size(); i++) {
            if (mDevices.get(i).getMac().equals(device.getMac())) {
                return i;
            }
        }
        return -1;
    }

    public boolean isScanning() {
        return isScanning;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "action_start_scan":
                String startId = intent.getStringExtra("extra_scan_id");
                // Only starts tagged with this SDK's scan id change state, so scans started under
                // another id are ignored.
                if (startId != null && startId.equals("qn-sdk-scan")) {
                    isScanning = true;
                    mDevices.clear();
                    mDeviceListener.onStartScan();
                    // An earlier timer is cancelled before a new one is armed, so a restarted scan
                    // is not cut short by the previous scan's timeout.
                    mHandler.removeCallbacks(stopAction);
                    int duration = mQNConfig.getDuration();
                    // Durations below 3000 ms are raised to 3000, except 0, which means no
                    // auto-stop: 1500 becomes 3000, 5000 stays 5000, and 0 posts no timer.
                    if (duration != 0 && duration < 3000) {
                        duration = 3000;
                    }
                    if (duration != 0) {
                        mHandler.postDelayed(stopAction, duration);
                    }
                    QNLogUtils.log(TAG, "开始扫描，清除设备缓存");
                }
                break;
            case "action_stop_scan":
                String endId = intent.getStringExtra("extra_scan_id");
                if (endId != null && endId.equals("qn-sdk-scan")) {
                    mDevices.clear();
                    mDeviceListener.onStopScan();
                    isScanning = false;
                    //停止扫描的时候将stop计时器停止
                    mHandler.removeCallbacks(stopAction);
                    QNLogUtils.log(TAG, "停止扫描，清除设备缓存");
                }
                break;
            // Unlike start and stop, a failure is handled without checking the scan id.
            case "action_scan_fail":
                //扫描失败
                isScanning = false;
                mDevices.clear();
                mHandler.removeCallbacks(stopAction);

                int error = intent.getIntExtra("extra_scan_fail_type", 0);
                // Failure code 6 still resets state but is neither passed to the listener nor
                // logged.
                if (error != 6) {
                    mDeviceListener.onScanFail(error);
                    QNLogUtils.companyLog(TAG, "扫描反馈码:" + error);
                }
                break;
            case "action_device_appear":
                // Advertisements that arrive outside a scan window are dropped without touching
                // the cache.
                if (!isScanning) {
                    return;
                }
                ScanResult scanResult = intent.getParcelableExtra("extra_device_appear");
                if (scanResult == null) {
                    QNLogUtils.logAndWrite(TAG, "mDeviceReceiver--scanResult==null");
                    return;
                }
                // A broadcast-type scale reported as already connected is not passed on again.
                if (ScaleBleUtils.checkoutBroadCastConnected(scanResult)) {
                    QNLogUtils.log(TAG, "mDeviceReceivery,一对一广播秤已处于连接，不再回调");
                    return;
                }
                QNBleDevice device = QNBleDeviceManager.getInstance().createDevice();
                if (ScaleBleUtils.isQNScale(scanResult)) {
                    boolean flag = QNScaleUtils.isMatchScale(scanResult);
                    if (!flag) {
                        return;
                    }
                    device = device.getBleDevice(scanResult);
                    // The index is looked up before the type branches and later decides whether
                    // the device was already seen in this scan.
                    int index = indexOf(device);

                    if (mQNConfig == null) {
                        QNLogUtils.logAndWrite(TAG, "mDeviceReceiver--mQNConfig==null");
                        return;
                    }
                    // Type 120 is reported as a broadcast device and then continues into the
                    // normal filtering below, so it can also reach onDeviceDiscover. Type 130
                    // returns at once: it is reported on every advertisement, never cached and
                    // never logged.
                    if (device.getDeviceType() == 120) {
                        QNBleBroadcastDevice qnBleExtendDevice = new QNBleBroadcastDevice();
                        qnBleExtendDevice.buildData(context,scanResult);
                        mDeviceListener.onBroadcastDeviceDiscover(qnBleExtendDevice);
                    } else if(device.getDeviceType() == 130){
                        QNBleKitchenDevice kitchenDevice = new QNBleKitchenDevice();
                        kitchenDevice.buildData(scanResult);
                        mDeviceListener.onKitchenDeviceDiscover(kitchenDevice);
                        return;
                    }

                    //将重复数据加入缓存中，返回给上层
                    if (mQNConfig.isAllowDuplicates()) {
                        if (mQNConfig.isOnlyScreenOn()) {
                            //如果只接受亮屏的设备，需要判断时候在亮屏设备中
                            if (device.isScreenOn()) {
                                cacheDev(device, index);
                                mDeviceListener.onDeviceDiscover(device);
                            }
                        } else {
                            cacheDev(device, index);
                            mDeviceListener.onDeviceDiscover(device);
                        }
                    } else {
                        //不允许设备重复扫描
                        if (index == -1) {

                            if (mQNConfig.isOnlyScreenOn()) {
                                //如果只接受亮屏的设备，需要判断时候在亮屏设备中
                                if (device.isScreenOn()) {
                                    cacheDev(device, index);
                                    mDeviceListener.onDeviceDiscover(device);
                                }
                            } else {
                                cacheDev(device, index);
                                mDeviceListener.onDeviceDiscover(device);
                            }
                        }
                    }
                    // Logged for every matching non-kitchen device, including those filtered out
                    // above.
                    QNLogUtils.logAndWrite(TAG, "扫描到的设备：" + device.getMac() + "--" + device.getBluetoothName());
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onStartSuccess() {

    }

    @Override
    public void onStartFailure() {

    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        // Only asks the scan service to stop; isScanning and the cache are reset when the stop
        // broadcast arrives. The timer is removed so that a manual stop is not followed by a
        // second stop from the timeout.
        BleScanService.stopScan(mContext, "qn-sdk-scan");
        //停止扫描的时候将stop计时器停止
        mHandler.removeCallbacks(stopAction);
    }

}
