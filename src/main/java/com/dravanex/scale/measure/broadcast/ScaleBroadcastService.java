/*
 * Scans for one broadcast scale and turns its advertisements into measurement reports. start stops
 * any earlier scan, then registers a low-latency scan filtered to the scale's mac. Each result
 * goes through ScaleBleUtils.scaleData and BaseBroadcastData.fromScaleData before it is reported
 * through MeasurePresenter. The scan callback holds two flags. seen makes the connected state go
 * out once. steadyReported makes a run of steady advertisements give a single final reading until
 * an unsteady one starts a new weighing. stop ends the scan and reports disconnected.
 */
package com.dravanex.scale.measure.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.scale.constant.DecoderConst;
import com.dravanex.scale.measure.MeasurePresenter;
import com.dravanex.scale.model.BaseBroadcastData;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.utils.ScaleBleUtils;

import java.util.Collections;
import java.util.Date;

/**
 * Measures with a broadcast scale, which is never connected: it listens to the scale's
 * advertisements (by its mac), counts it connected on the first one, reports each unsteady
 * weight as the live weight and the first steady reading of a weighing as the final reading.
 */
public class ScaleBroadcastService {
    /**
     * The running scan's callback, needed to stop the scan; null when no scan is running.
     */
    private static ScanCallback callback;
    /**
     * Kept from start so that stop reaches the adapter and sends its state with the same context.
     */
    private static Context appContext;

    public static synchronized void start(Context context, BleScale scale, BleUser user, boolean isNotCheckGPS) {
        Context app = context.getApplicationContext();
        stop(app);
        BluetoothAdapter adapter = BleUtils.getAdapter(app);
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            sendState(app, 0);
            return;
        }
        appContext = app;
        MeasurePresenter presenter = new MeasurePresenter(scale.getMac(), app);
        callback = new ScanCallback() {
            private boolean seen;
            private boolean steadyReported;

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // The mac is checked again, ignoring case, even though the scan filter matches on
                // it. Results without a scan record are skipped.
                if (!scale.getMac().equalsIgnoreCase(result.getDevice().getAddress()) || result.getScanRecord() == null) {
                    return;
                }
                // Advertisements with no scale data block are dropped before the connected state,
                // so they do not count as seeing the scale.
                byte[] data = ScaleBleUtils.scaleData(ScanRecord.parseFromBytes(result.getScanRecord().getBytes()));
                if (data == null) {
                    return;
                }
                if (!seen) {
                    seen = true;
                    sendState(app, 1);
                }
                BaseBroadcastData reading = BaseBroadcastData.fromScaleData(data, scale.getScaleCategory());
                if (!reading.isSteady()) {
                    // An unsteady reading re-arms the final report. For example, unsteady, steady,
                    // steady gives one final reading, and a following unsteady, steady gives a
                    // second.
                    steadyReported = false;
                    presenter.onMeasureStateChange(DecoderConst.STATE_REAL_TIME);
                    // The same value goes out as both weights. It is already negative when the
                    // flags byte marks it so.
                    presenter.onGetRealTimeWeight(reading.getWeight(), reading.getWeight());
                    return;
                }
                if (steadyReported) {
                    return;
                }
                steadyReported = true;
                BleScaleData scaleData = new BleScaleData();
                scaleData.setWeight(reading.getWeight());
                scaleData.setMeasureTime(new Date());
                // The advertisement carries one resistance, which is used as both the measured and
                // the true 50 kHz value; the 500 kHz pair stays 0.
                scaleData.setResistance50(reading.getResistanceValue());
                scaleData.setTrueResistance50(reading.getResistanceValue());
                scaleData.setMac(scale.getMac());
                scaleData.setMethod(scale.getAlgorithm());
                ScaleMeasuredBean bean = new ScaleMeasuredBean();
                bean.setData(scaleData);
                bean.setUser(user);
                // Body composition is worked out from the weight, resistance and user before the
                // bean is broadcast.
                bean.generate();
                presenter.onMeasureStateChange(DecoderConst.STATE_MEASURE_COMPLETED);
                presenter.onGetData(bean);
            }
        };
        ScanFilter filter = new ScanFilter.Builder().setDeviceAddress(scale.getMac()).build();
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        scanner.startScan(Collections.singletonList(filter), settings, callback);
        // Connecting (2) is reported once scanning has been requested; 1 follows on the first
        // advertisement that carries scale data.
        sendState(app, 2);
    }

    public static synchronized void stop(Context context) {
        if (callback == null) {
            return;
        }
        // The context stored by start is used here, not the argument.
        BluetoothAdapter adapter = BleUtils.getAdapter(appContext);
        if (adapter != null && adapter.isEnabled() && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(callback);
        }
        callback = null;
        // Disconnected (0) goes out only when a scan was running, because the early return above
        // skips it otherwise.
        sendState(appContext, 0);
    }

    private static void sendState(Context context, int state) {
        Intent intent = new Intent(MeasurePresenter.ACTION_CONNECTION_STATE);
        intent.putExtra(MeasurePresenter.EXTRA_CONNECTION_STATE, state);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
