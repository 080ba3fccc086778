/*
 * Runs one BLE read session for a temperature and humidity device. It connects through the shared
 * BleController, then steps a LogicRunnable through its controllers (secret key, device info, soft
 * version, hard version, time sync, prepare) as each EventBus reply arrives. Each reply handler
 * either retries the current step after a delay or moves on, and reports progress or failure
 * through the IDdBleAc callbacks. toReadDataFromDevice must be called before any connect or send,
 * because it sets readConfig and needToRead, which those paths read. After time sync, data is read
 * either through TemHumServiceComm or through the prepare step and a THListController bound to
 * THListComm.
 */
package com.lanronia.temhum.device.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventAutoDisconnect;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.temhum.ble.THGattCallbackImp;
import com.lanronia.temhum.controller.IController;
import com.lanronia.temhum.controller.LogicRunnable;
import com.lanronia.temhum.controller.TemHumServiceComm;
import com.lanronia.temhum.controller.event.EventDevice;
import com.lanronia.temhum.controller.event.EventDeviceHardVersion;
import com.lanronia.temhum.controller.event.EventDeviceSoftVersion;
import com.lanronia.temhum.controller.event.EventSecretKey;
import com.lanronia.temhum.controller.event.EventSyncTime;
import com.lanronia.temhum.controller.event.EventTHPrepare;
import com.lanronia.temhum.controller.multiple.THListComm;
import com.lanronia.temhum.controller.multiple.THListController;
import com.lanronia.temhum.controller.multiple.THPrepareController;
import com.lanronia.temhum.controller.single.DeviceController;
import com.lanronia.temhum.controller.single.DeviceHardVersionController;
import com.lanronia.temhum.controller.single.DeviceSoftVersionController;
import com.lanronia.temhum.controller.single.SecretKeyController;
import com.lanronia.temhum.controller.single.SyncTimeController;
import com.lanronia.temhum.device.IDdBleAc;
import com.lanronia.temhum.device.IDdBleController;
import com.lanronia.temhum.device.Protocol;
import com.lanronia.temhum.device.Sku;
import com.lanronia.temhum.device.WaitingReadConfig;
import com.lanronia.temhum.device.config.SecretKeyConfig;
import com.lanronia.temhum.device.event.SyncOverInBackgroundEvent;
import com.lanronia.temhum.device.event.THReadEvent;
import com.lanronia.temhum.device.model.FreshType;
import com.lanronia.temhum.util.THMemoryUtil;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra.Log;
import com.solritor.base2app.manager.AbsEventManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DDBleController extends AbsEventManager implements IDdBleController {
	private static final String TAG = "DDBleController";
	/**
	 * True only after a successful connect event; a later drop uses it to tell a lost session,
	 * which earns one reconnect, from a connect that never succeeded.
	 */
	private boolean bleConnected = false;
	private String deviceId;
	private Sku sku;
	private IDdBleAc bleAc;
	private LogicRunnable logicRunnable;
	/**
	 * Set by EventAutoDisconnect and cleared by a Bluetooth status change or a successful secret
	 * key step; while true, a drop is reported as a failure with no reconnect.
	 */
	private boolean autoDisconnected;
	/**
	 * Set only by toReadDataFromDevice and never cleared here, so once a read is requested, later
	 * reconnects and resends go ahead.
	 */
	private boolean needToRead;
	/**
	 * Stays false until the hard-version reply computes it, and it picks which read path follows
	 * time sync.
	 */
	private boolean canUseTransportProtocol;
	private String softVersion;
	/**
	 * Null until toReadDataFromDevice runs; the time-sync and prepare handlers call isEmpty on it
	 * without a null check.
	 */
	private WaitingReadConfig readConfig;

	public DDBleController(Sku sku, String deviceId, IDdBleAc bleAc, String secretKey, boolean deviceFlag) {
		this.sku = sku;
		this.deviceId = deviceId;
		this.bleAc = bleAc;
		// An empty key falls back to the key stored for this device's Bluetooth address.
		if (TextUtils.isEmpty(secretKey)) {
			String address = bleAc.getBluetoothAddress();
			secretKey = SecretKeyConfig.read().getSecretKey(address);
		}
		Log.e(TAG, "secretKey isEmpty = " + TextUtils.isEmpty(secretKey));
		// Each controller here has a matching reply handler below that calls retryAfterDelay or
		// moveNext on logicRunnable.
		IController[] controllers = new IController[]{
			new SecretKeyController(secretKey),
			new DeviceController(deviceFlag),
			new DeviceSoftVersionController(),
			new DeviceHardVersionController(),
			new SyncTimeController(),
			new THPrepareController()
		};
		logicRunnable = new LogicRunnable(handler, controllers);
	}

	/**
	 * Field initializers run before the constructor body, so this main-looper handler already
	 * exists when the constructor passes it to LogicRunnable.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable connectRunnable = new CaughtRunnable() {
		@Override
		protected void execute() {
			connectBle();
		}
	};

	private void connectBle() {
		if (isDestroy()) {
			return;
		}
		// Guard order matters: a destroyed manager exits silently, while an unresponsive screen or
		// a backgrounded app reports a read failure. A false needToRead returns with no callback
		// at all.
		if (bleAc.notResponseBle()) {
			bleAc.readBleFail();
			return;
		}
		if (BaseApplication.getBaseApplication().isInBackground()) {
			bleAc.readBleFail();
			return;
		}
		Log.i(TAG, "toConnectBle() needToRead = " + needToRead);
		if (!needToRead) {
			return;
		}
		BluetoothDevice bluetoothDevice = BleController.getInstance().getRemoteDevice(bleAc.getBluetoothAddress());
		if (bluetoothDevice == null) {
			bleAc.readBleFail();
		} else {
			// A null remote device is reported as a read failure, but a refused connect call is
			// reported as Bluetooth not open.
			boolean connect = BleController.getInstance().connect(bluetoothDevice, new THGattCallbackImp(), false);
			if (!connect) {
				bleAc.bleNotOpen();
			}
		}
	}

	private void scheduleConnect() {
		// Removing any pending connect first means repeated drops leave only one connect attempt,
		// 1000 ms after the latest call.
		handler.removeCallbacks(connectRunnable);
		handler.postDelayed(connectRunnable, 1000);
	}

	private void sendContactUs() {
		if (bleAc.notResponseBle()) {
			return;
		}
		Log.i(TAG, "toSendContactUs() needToRead = " + needToRead);
		if (!needToRead) {
			return;
		}
		// Re-sends whatever step logicRunnable currently holds; reached after a successful connect
		// or when the link is already up.
		logicRunnable.resendCurrent();
	}

	@Override
	public void destroy() {
		super.onDestroy();
	}

	@Override
	public void ignoreBleComm() {
		logicRunnable.reset();
	}

	@Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
	public void onBTStatusEvent(BTStatusEvent event) {
		boolean btOpen = event.getEnabled();
		Log.i(TAG, "onBTStatusEvent() btOpen = " + btOpen);
		// Any Bluetooth on or off change clears the auto-disconnect flag, so a later drop is
		// treated as an ordinary failure again.
		autoDisconnected = false;
		if (!btOpen) {
			bleAc.bleNotOpen();
			return;
		}
		bleAc.bleOpen();
		connectBle();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventAutoDisconnect(EventAutoDisconnect event) {
		Log.i(TAG, "onEventAutoDisconnect()");
		autoDisconnected = true;
	}

	/**
	 * Delivered on a background thread, unlike the step handlers, which run on the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventBleConnect(EventBleConnect event) {
		boolean connectSuc = event.isSuccess();
		Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
		// When the screen does not respond, only a failed connect is acted on; a success is
		// ignored.
		if (bleAc.notResponseBle()) {
			if (!connectSuc) {
				bleConnected = false;
				logicRunnable.reset();
				bleAc.readBleFail();
			}
			return;
		}
		if (connectSuc) {
			bleConnected = true;
			sendContactUs();
			if (null != sku) {
				AnalyticsRecorder.getInstance().recordTimes("use_count","ble_connect_suc",sku.name());
			}
		} else {
			logicRunnable.reset();
			if (autoDisconnected) {
				bleAc.readBleFail();
				bleConnected = false;
			} else {
				// Example: a session drops while the app is in the foreground and not
				// auto-disconnected; bleConnected is true, so it is set false and one reconnect is
				// scheduled. If that reconnect also fails, bleConnected is now false, so the
				// failure is reported instead of retrying again.
				if ((!bleConnected) || BaseApplication.getBaseApplication().isInBackground()) {
					bleAc.readBleFail();
					bleConnected = false;
					if (null != sku) {
						AnalyticsRecorder.getInstance().recordTimes("use_count","ble_connect_fail",sku.name());
					}
				} else {
					bleConnected = false;
					//尝试自动重连一次
					scheduleConnect();
				}
			}
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventDevice(EventDevice event) {
		if (bleAc.notResponseBle()) {
			return;
		}
		boolean result = event.isResult();
		Log.i(TAG, "onEventDevice() result = " + result);
		if (!result) {
			logicRunnable.retryAfterDelay();
		} else {
			logicRunnable.moveNext();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventDeviceSoftVersion(EventDeviceSoftVersion event) {
		if (bleAc.notResponseBle()) {
			return;
		}
		boolean result = event.isResult();
		Log.i(TAG, "onEventDeviceSoftVersion() result = " + result);
		if (!result) {
			logicRunnable.retryAfterDelay();
			return;
		}
		softVersion = event.getSoftVersion();
		Log.i(TAG, "softVersion = " + softVersion);
		logicRunnable.moveNext();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventDeviceHardVersion(EventDeviceHardVersion event) {
		if (bleAc.notResponseBle()) {
			return;
		}
		boolean result = event.isResult();
		Log.i(TAG, "onEventDeviceHardVersion() result = " + result);
		if (!result) {
			logicRunnable.retryAfterDelay();
			return;
		}
		String hardVersion = event.getHardVersion();
		Log.i(TAG, "hardVersion = " + hardVersion);
		// Example: any SKU other than H5052 gets true whatever its version; an H5052 gets true
		// only when Protocol.isVersionNewer accepts the soft version saved by the previous step.
		canUseTransportProtocol = (!Sku.H5052.equals(sku)) || Protocol.isVersionNewer(softVersion);
		Log.w(TAG,"canUseQuestTemHumTransportProtocol = "+canUseTransportProtocol);
		// The chain advances before the version check callback, so the check does not hold up the
		// next step.
		logicRunnable.moveNext();
		bleAc.toCheckVersion(softVersion, hardVersion, deviceId);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventSecretKey(EventSecretKey event) {
		if (bleAc.notResponseBle()) {
			return;
		}
		boolean result = event.isResult();
		Log.i(TAG, "onEventSecretKey() result = " + result);
		if (!result) {
			logicRunnable.retryAfterDelay();
		} else {
			autoDisconnected = false;
			logicRunnable.moveNext();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventSyncTime(EventSyncTime event) {
		if (bleAc.notResponseBle()) {
			return;
		}
		boolean result = event.isResult();
		Log.i(TAG, "onEventSyncTime() result = " + result + " time = " + event.time);
		if (!result) {
			logicRunnable.retryAfterDelay();
			return;
		}
		boolean needReadBlueData = bleAc.needReadBlueData();
		Log.i(TAG, "needReadBlueData = " + needReadBlueData);
		// When no data read is needed, this handler neither advances nor fails, so the step chain
		// stops here.
		if (needReadBlueData) {
			if (canUseTransportProtocol) {
				// On the transport path, an empty read config and a refused start4 are both
				// reported as a read failure.
				if (!readConfig.isEmpty()) {
					if (!TemHumServiceComm.getInstance().start4(sku, deviceId, readConfig)) {
						bleAc.readBleFail();
					}
				} else {
					bleAc.readBleFail();
				}
			} else {
				// Without the transport protocol, the chain moves on to the prepare controller,
				// whose reply is handled below.
				logicRunnable.moveNext();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventTHPrepare(EventTHPrepare event) {
		if (bleAc.notResponseBle()) {
			return;
		}
		boolean result = event.isResult();
		Log.i(TAG, "onEventTHPrepare() result = " + result);
		if (!result) {
			logicRunnable.retryAfterDelay();
			return;
		}
		boolean prepared = event.isPrepared();
		Log.i(TAG, "prepared = " + prepared);
		if (!prepared) {
			logicRunnable.retryAfterDelay();
			return;
		}
		// The step chain is reset once the device is prepared; from here on, reading is handed to
		// THListComm.
		logicRunnable.reset();
		boolean readOver = readConfig.isEmpty();
		Log.i(TAG, "readOver = " + readOver);
		if (readOver) {
			// With nothing left to read, failCurrent on THListComm is tried first, and a read
			// failure is reported only when it returns false.
			if (!THListComm.getInstance().failCurrent()) {
				bleAc.readBleFail();
			}
			return;
		}
		THListController thListController = new THListController(sku, deviceId, readConfig);
		// The bind result is only logged; a failed bind sends no callback.
		boolean bindController = THListComm.getInstance().bindController(thListController);
		Log.i(TAG, "THListController sendMsg = " + bindController);
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onTHReadEvent(THReadEvent event) {
		boolean read = event.isRead();
		Log.i(TAG, "onTHReadEvent() = " + read);
		bleAc.toSyncDeviceData(read);
		boolean inBackground = BaseApplication.getBaseApplication().isInBackground();
		Log.i(TAG, "inBackground = " + inBackground);
		// When the app is in the background, the trend-chart reading flag is cleared and a
		// sync-over event is posted after each read result.
		if (inBackground) {
			THMemoryUtil.getInstance().setTrendChartReading(false);
			SyncOverInBackgroundEvent.sendSyncOverInBackground();
		}
	}

	@Override
	public void toReadDataFromDevice(WaitingReadConfig readConfig) {
		// Syncing is shown before any check, so it is already set even when Bluetooth turns out to
		// be off.
		bleAc.updateFreshType(FreshType.syncing);
		Log.i(TAG, "toReadDataFromDevice()");
		this.readConfig = readConfig;
		needToRead = true;
		boolean blueToothOpen = BleController.getInstance().isBluetoothEnabled();
		Log.i(TAG, "blueToothOpen = " + blueToothOpen);
		if (!blueToothOpen) {
			bleAc.bleNotOpen();
			return;
		}
		boolean connected = BleController.getInstance().isConnected();
		Log.i(TAG, "connected = " + connected);
		// An existing connection skips connecting and re-sends the current step; otherwise
		// connectBle runs its guards and connects.
		if (connected) {
			sendContactUs();
		} else {
			connectBle();
		}
	}
}
