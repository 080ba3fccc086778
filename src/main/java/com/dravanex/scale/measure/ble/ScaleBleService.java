/*
 * Runs one GATT session with a scale. start first calls stop to end any earlier session. It then
 * builds the decoder and connects. The GATT callback discovers services, picks the standard or
 * Holtek characteristics, enables notifications and feeds every changed value to the decoder. The
 * decoder answers through DecoderCallback, which forwards readings to MeasurePresenter and sends
 * its bytes to the chosen write characteristic. The GATT handle and the chosen service and write
 * UUIDs are static, shared between start, stop and the callbacks.
 */
package com.dravanex.scale.measure.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.adapter.DefaultFatAndBmiLevelAdapter;
import com.dravanex.scale.adapter.FatAndBmiLevelAdapter;
import com.dravanex.scale.adapter.LevelAdapterManager;
import com.dravanex.scale.config.DecoderAdapterManager;
import com.dravanex.scale.constant.BleConst;
import com.dravanex.scale.constant.DecoderConst;
import com.dravanex.scale.constant.ScaleType;
import com.dravanex.scale.decoder.ble.DoubleDecoderImpl;
import com.dravanex.scale.decoder.ble.QNDecoderCallback;
import com.dravanex.scale.decoder.ble.QNDecoderImpl;
import com.dravanex.scale.measure.MeasurePresenter;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;
import java.util.UUID;

/**
 * Connects a Bluetooth scale over GATT and measures with it: the connection states go out as
 * BROADCAST_CONNECTION_STATE (2 connecting, 1 connected, 0 disconnected) and
 * BROADCAST_SERVICES_DISCOVERED, the scale's notifications (ffe1 or, on the Holtek service, fff1)
 * go to the decoder and what it reads to MeasurePresenter; its writes go to the matching write
 * characteristic. One scale at a time.
 */
public class ScaleBleService {
    private static final String TAG = "ScaleBleService";
    /**
     * The one open connection, kept so that stop can reach it; null when none is open.
     */
    private static BluetoothGatt gatt;
    /**
     * Both are set in onServicesDiscovered and read by write() and isHoltek(), so writes made
     * before discovery find no characteristic and are dropped.
     */
    private static UUID writeUuid;
    private static UUID serviceUuid;

    public static synchronized void start(Context context, BleScale scale, BleUser user) {
        Context app = context.getApplicationContext();
        // Stopping first sends 0 if a connection was open and clears the dual-mode adapter, so the
        // new session starts without the old handle.
        stop(app);
        BluetoothAdapter adapter = BleUtils.getAdapter(app);
        // With no adapter, or with Bluetooth off, it reports disconnected (0) and returns without
        // building a decoder.
        if (adapter == null || !adapter.isEnabled()) {
            sendState(app, 0);
            return;
        }
        MeasurePresenter presenter = new MeasurePresenter(scale.getMac(), app);
        // The decoder callback is built before connectGatt returns the handle, so it reads the
        // handle from this one-slot array, which is filled once connectGatt returns.
        final BluetoothGatt[] holder = new BluetoothGatt[1];
        QNDecoderCallback callback = new DecoderCallback(presenter) {
            @Override
            void write(byte[] value) {
                BluetoothGatt g = holder[0];
                // Each write looks up the service and characteristic afresh. It does nothing while
                // the handle, the service UUID or the characteristic is missing.
                BluetoothGattService service = g == null || serviceUuid == null ? null : g.getService(serviceUuid);
                BluetoothGattCharacteristic c = service == null ? null : service.getCharacteristic(writeUuid);
                if (c != null) {
                    c.setValue(value);
                    g.writeCharacteristic(c);
                }
            }
        };
        QNDecoderImpl decoder;
        if (scale.getScaleCategory() == ScaleType.SCALE_BLE_DOUBLE) {
            decoder = new DoubleDecoderImpl(scale, user, callback);
            // The dual-mode decoder is also registered globally, and stop clears that
            // registration.
            DecoderAdapterManager.getInstance().setDoubleDecoderAdapter((DoubleDecoderImpl) decoder);
        } else {
            decoder = new QNDecoderImpl(scale, user, callback);
        }
        ((DecoderCallback) callback).decoder = decoder;
        // Connecting (2) goes out before the attempt. autoConnect is false, so this is a direct
        // connection attempt rather than a background one.
        sendState(app, 2);
        gatt = adapter.getRemoteDevice(scale.getMac()).connectGatt(app, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                // A connection reports 1 and starts discovery, and a disconnection reports 0 and
                // closes that handle. The in-between states send nothing.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    sendState(app, 1);
                    g.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    sendState(app, 0);
                    g.close();
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                // The standard service is tried first, then the Holtek one with its own read and
                // write characteristics. writeUuid is reassigned even when neither service is
                // found.
                BluetoothGattService service = g.getService(BleConst.UUID_IBT_SERVICES);
                UUID read = BleConst.UUID_IBT_READ;
                writeUuid = BleConst.UUID_IBT_WRITE;
                if (service == null) {
                    service = g.getService(BleConst.UUID_IBT_SERVICES_1);
                    read = BleConst.UUID_IBT_READ_1;
                    writeUuid = BleConst.UUID_IBT_WRITE_1;
                }
                // Discovery is broadcast before the service check, so receivers hear it even on a
                // scale without either service.
                LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED"));
                if (service == null) {
                    QNLogUtils.logAndWrite(TAG, "no scale service on " + scale.getMac());
                    return;
                }
                // Recorded only when a service was found; isHoltek compares against this.
                serviceUuid = service.getUuid();
                BluetoothGattCharacteristic c = service.getCharacteristic(read);
                if (c != null) {
                    // Notifications need both the local enable and the write to the client
                    // configuration descriptor. Without the descriptor write, BLE peripherals do
                    // not send them.
                    g.setCharacteristicNotification(c, true);
                    BluetoothGattDescriptor d = c.getDescriptor(BleConst.UUID_CLIENT_CHARACTERISTIC_CONFIG);
                    if (d != null) {
                        d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        g.writeDescriptor(d);
                    }
                }
                // Ready and start-measure go out right after the descriptor write has been
                // requested, not after it has completed.
                LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.dravanex.ble.DEVICE_READY"));
                presenter.onMeasureStateChange(DecoderConst.STATE_START_MEASURE);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                // The decoder receives the characteristic's UUID along with its bytes.
                decoder.decode(c.getUuid(), c.getValue());
            }
        });
        holder[0] = gatt;
    }

    /**
     * Ends the connection and reports 0 only when one is open. The dual-mode adapter is cleared in
     * every case, so calling this with no connection still resets that registration.
     */
    public static synchronized void stop(Context context) {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
            sendState(context.getApplicationContext(), 0);
        }
        DecoderAdapterManager.getInstance().setDoubleDecoderAdapter(null);
    }

    /**
     * Carries the same action and extra as MeasurePresenter.onMeasureStateChange, but without the
     * device address extra.
     */
    private static void sendState(Context context, int state) {
        Intent intent = new Intent(MeasurePresenter.ACTION_CONNECTION_STATE);
        intent.putExtra(MeasurePresenter.EXTRA_CONNECTION_STATE, state);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /** Hands the decoder's reports to the presenter and its writes to write(). */
    abstract static class DecoderCallback implements QNDecoderCallback {
        private final MeasurePresenter presenter;
        /**
         * Package-private so that start can set it after the decoder, which needs this callback to
         * be built, exists.
         */
        QNDecoderImpl decoder;

        DecoderCallback(MeasurePresenter presenter) {
            this.presenter = presenter;
        }

        abstract void write(byte[] value);

        @Override
        public void onGetData(ScaleMeasuredBean bean) {
            presenter.onGetData(bean);
        }

        @Override
        public void onNeedSetFatAndBmiLevel(UUID uuid, ScaleMeasuredBean bean) {
            // Falls back to the default level adapter when none has been registered.
            FatAndBmiLevelAdapter levels = LevelAdapterManager.getInstance().getLevelAdapter();
            if (levels == null) {
                levels = new DefaultFatAndBmiLevelAdapter();
            }
            // Nothing is sent back while the decoder is unlinked or while the bean has no data.
            if (decoder != null && bean.getData() != null) {
                BleScaleData data = bean.getData();
                decoder.sendFatAndBmiLevel(uuid, data.getBodyfat(), levels.getBodyfatLevel(data), data.getBmi(), levels.getBmiLevel(data));
            }
        }

        @Override
        public void onGetStoreData(List<ScaleMeasuredBean> beans) {
            presenter.onGetStoreData(beans);
        }

        @Override
        public void onMeasureStateChange(int state) {
            presenter.onMeasureStateChange(state);
        }

        @Override
        public void onGetRealTimeWeight(double weight, double allWeight) {
            presenter.onGetRealTimeWeight(weight, allWeight);
        }

        /**
         * All three write kinds go to the one write characteristic chosen at discovery, and the
         * UUID the decoder passes is not used.
         */
        @Override
        public void onWriteModelData(UUID uuid, byte[] value) {
            write(value);
        }

        @Override
        public void onWriteBleData(UUID uuid, byte[] value) {
            write(value);
        }

        @Override
        public void onWriteScaleData(UUID uuid, byte[] value) {
            write(value);
        }

        /**
         * These reports are accepted and dropped.
         */
        @Override
        public void writeScaleModelSuccess() {
        }

        @Override
        public void getWriteScaleModel(String mac, String internalModel) {
        }

        @Override
        public void onGetBatteryInfo(int percent) {
        }

        @Override
        public void getStableWeightData(double weight) {
        }

        @Override
        public void readBattery(UUID serviceUuid) {
        }

        /**
         * This is the outer class's static serviceUuid. It is null before discovery, so this
         * returns false until the Holtek service has been picked.
         */
        @Override
        public boolean isHoltek() {
            return BleConst.UUID_IBT_SERVICES_1.equals(serviceUuid);
        }

        @Override
        public void isHeartRateScale(boolean isHeartRate) {
        }
    }
}
