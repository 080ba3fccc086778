/*
 * Turns scale events into local broadcasts within the app's own process. Each on... method builds
 * an Intent with its own action and extras and hands it to send, which adds the device address
 * before LocalBroadcastManager delivers it. The address is the only state that can change, and it
 * is read at send time.
 */
package com.dravanex.scale.measure;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands what a scale measured to the SDK's receivers by local broadcast: the measuring state
 * (BROADCAST_CONNECTION_STATE), the live weight, the final reading and the stored readings, each
 * with the scale's address.
 */
public class MeasurePresenter {
    public static final String ACTION_CONNECTION_STATE = "com.dravanex.ble.BROADCAST_CONNECTION_STATE";
    public static final String EXTRA_CONNECTION_STATE = "com.dravanex.ble.EXTRA_CONNECTION_STATE";
    public static final String EXTRA_DEVICE_ADDRESS = "com.dravanex.ble.EXTRA_DEVICE_ADDRESS";
    /**
     * Read when each broadcast is sent, so a setDeviceAddress call applies to every broadcast sent
     * after it.
     */
    private String deviceAddress;
    private final Context context;

    public MeasurePresenter(String deviceAddress, Context context) {
        this.deviceAddress = deviceAddress;
        // The application context is kept so that a presenter held by a long-lived service does
        // not pin an Activity.
        this.context = context.getApplicationContext();
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    /**
     * Sends the same action and extra that ScaleBleService.sendState uses, plus the address.
     */
    public void onMeasureStateChange(int state) {
        Intent intent = new Intent(ACTION_CONNECTION_STATE);
        intent.putExtra(EXTRA_CONNECTION_STATE, state);
        send(intent);
    }

    public void onGetRealTimeWeight(double weight, double allWeight) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT");
        intent.putExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", weight);
        send(intent);
    }

    public void onGetData(ScaleMeasuredBean bean) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
        intent.putExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA", bean);
        send(intent);
    }

    public void onGetStoreData(List<ScaleMeasuredBean> beans) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA");
        // The list is copied because putParcelableArrayListExtra accepts only an ArrayList. An
        // empty list still broadcasts, and a null list throws here.
        intent.putParcelableArrayListExtra("com.dravanex.scale.constant.EXTRA_STORE_DATAS", new ArrayList<>(beans));
        send(intent);
    }

    private void send(Intent intent) {
        // Added to every Intent just before it goes out, so all four broadcast kinds carry the
        // address under one key.
        intent.putExtra(EXTRA_DEVICE_ADDRESS, deviceAddress);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
