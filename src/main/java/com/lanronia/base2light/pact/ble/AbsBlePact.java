/*
 * Checks whether a BLE device's pact is supported. It first reads the device's scan advertisement
 * through the subclass parser, and otherwise connects and reads the pact with a PactController,
 * testing the resulting Protocol with isProtocolSupported. step records progress: -1 idle, 1
 * scanning, 5 connecting, 6 reading over the link, 4 supported, 3 not supported, 2 check not
 * possible. Each setStep posts a report that dispatchMessage turns into one IPactResult4Ble
 * callback on the main thread. Scan and connect timeouts run on that handler, while the EventBus
 * subscribers run on background threads; startPact begins a check and resetState or stopPact ends
 * it.
 */
package com.lanronia.base2light.pact.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.EventPact;
import com.lanronia.base2light.ble.controller.PactController;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleBroadcastListenerTrigger;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.ble.scan.ScanParams;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.LocationUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBlePact {
    protected String logTag = "AbsBlePact";
    protected int step = -1;
    /**
     * Filled only when a check ends supported; resetState sets both back to -1.
     */
    protected int pactType = -1;
    protected int pactCode = -1;
    protected int goodsType;
    protected BluetoothDevice device;
    /**
     * Scan timeouts counted in the current check; cleared by startPact and by steps 2, 3 and 4.
     */
    protected int foundPactTimes = 0;

    private String bleName;
    private String bleAddress;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            AbsBlePact.this.dispatchMessage(msg.what);
        }
    };
    /**
     * May be null; every callback is guarded.
     */
    private IPactResult4Ble pactResult;

    /**
     * getLogTag runs during construction, before subclass fields are initialised, so it should not
     * rely on them.
     */
    public AbsBlePact(IPactResult4Ble result) {
        String tag = getLogTag();
        if (!TextUtils.isEmpty(tag))
            logTag = tag;
        pactResult = result;
    }

    @NonNull
    protected abstract AbsBle getBle();

    protected abstract String getLogTag();

    protected abstract Protocol parseProtocol(int goodsType, byte[] scanRecord);

    protected abstract boolean isProtocolSupported(Protocol protocol);


    /**
     * Runs from message 101 and reads step at that moment. -1, 1, 5 and 6 report inCheckingPact,
     * while 2 and any other unlisted step report noCheckPact.
     */
    private void notifyPactResult() {
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "beResult() step = " + step);
        switch (step) {
            case 3:
                if (pactResult != null)
                    pactResult.noSupportPact();
                break;
            case 4:
                if (pactResult != null)
                    pactResult.supportPact(device, pactType, pactCode);
                break;
            case -1:
            case 1:
            case 5:
            case 6:
                if (pactResult != null)
                    pactResult.inCheckingPact();
                break;
            default:
                if (pactResult != null)
                    pactResult.noCheckPact();
                break;
        }
    }

    /**
     * Because 101 replaces any queued report, two step changes before the main looper runs give a
     * single callback for the later step.
     */
    private void setStep(int step) {
        this.step = step;
        switch (this.step) {
            case 2:
            case 3:
            case 4:
                foundPactTimes = 0;
                break;
        }
        sendDelayedMessage(101, 0L);
    }

    /**
     * Scan timeouts allowed before giving up with step 2; with the default 2 the device gets two
     * 10 s scans, about 20 s in all.
     */
    protected int getMaxFoundTimes() {
        return 2;
    }

    protected boolean requiresGps() {
        return true;
    }

    /**
     * On Android 8.0 (API 26) and later, when requiresGps holds, reading the advertisement depends
     * on GPS being on; otherwise it is treated as possible.
     */
    private boolean canReceiveBroadcastPact() {
        boolean receiverBroadcastPact = true;
        if (requiresGps() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            receiverBroadcastPact = LocationUtil.isGpsOpen() ;
            if (LogInfra.openLog())
                LogInfra.Log.i(logTag, "canReceiverBroadcastPact() gpsOpen = " + receiverBroadcastPact);
        }
        return receiverBroadcastPact;
    }

    private void sendDelayedMessage(int what, long time) {
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, time);
    }


    /**
     * Synchronized with onScanEvent, so a scan timeout and a matching scan result don't
     * interleave. A scan timeout after scanning ended only stops the scan. Example with the
     * default limit: the first timeout makes the count 1 and rescans without clearing it, and the
     * second makes it 2 and ends in step 2.
     */
    private synchronized void dispatchMessage(int what) {
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "doWhat() what = " + what);
        if (what == 100) {//扫描超时
            ScanManager.getInstance().stopScan();
            if (step == 1) {
                foundPactTimes++;
                if (foundPactTimes >= getMaxFoundTimes())
                    setStep(2);
                else {
                    startBlePact2(goodsType, bleAddress, bleName, false);
                }
            }
        } else if (what == 102) {//连接超时
            stepScanning2(bleAddress, bleName);
        } else if (what == 101) {
            notifyPactResult();
        }
    }

    private boolean isDeviceConnected2() {
        boolean connected = BleController.getInstance().isConnected();
        if (connected) {
            String deviceBleAddress = BleController.getInstance().getConnectedAddress();
            if (!TextUtils.isEmpty(bleAddress) && bleAddress.equals(deviceBleAddress)) {
                if (LogInfra.openLog())
                    LogInfra.Log.i(logTag, "isDeviceConnected() 当前设备已连接，直接获取设备pact信息");
                return true;
            }
        }
        return false;
    }

    /**
     * An empty scanned address never matches; a stored address decides alone, and the name is
     * compared only when no address is stored.
     */
    private boolean matchesDevice(String address, String name) {
        if (TextUtils.isEmpty(address)) return false;
        if (!TextUtils.isEmpty(bleAddress))
            return bleAddress.equals(address);
        return !TextUtils.isEmpty(bleName) && bleName.equals(name);
    }

    /**
     * Also switches the BLE layer's event delivery under logTag, so both follow the same
     * registration.
     */
    private void registerEventBus(boolean reg) {
        getBle().setEventRegistered(reg, logTag);
        if (reg) {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } else {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        }
    }

    private void removeMessages(int what) {
        handler.removeMessages(what);
    }

    /**
     * fixTimes true starts a fresh check with the count cleared, while the rescan after a timeout
     * passes false to keep counting. Any existing connection is closed first, and the parameters
     * are stored for timeouts and Bluetooth restarts to reuse.
     */
    private void startBlePact2(int goodsType, String bleAddress, String deviceBleName, boolean fixTimes) {
        EventBleBroadcastListenerTrigger.sendTrigger(false);
        if (fixTimes) foundPactTimes = 0;
        if (BleController.getInstance().isConnected())
            BleController.getInstance().closeBt();
        registerEventBus(true);
        boolean blueToothOpen = BleController.getInstance().isBluetoothEnabled();
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "startBlePact() blueToothOpen = " + blueToothOpen +
                    " ; bleAddress = " + bleAddress + " ; bleName = " + deviceBleName +
                    " ; goodsType = " + goodsType + " ; reset = " + fixTimes + " ; foundPactTimes = " + foundPactTimes);
        this.goodsType = goodsType;
        this.bleAddress = bleAddress;
        this.bleName = deviceBleName;
        if (blueToothOpen) {
            //继续判断扫描是否包含pact信息
            boolean receiverBroadcastPact = canReceiveBroadcastPact();
            if (LogInfra.openLog())
                LogInfra.Log.i(logTag, "startBlePact() receiverBroadcastPact = " + receiverBroadcastPact);
            if (receiverBroadcastPact) {
                stepScanning2(bleAddress, deviceBleName);
            } else {//无法从广播获取pact，尝试连接设备获取
                stepConnecting2();
            }
        } else {
            setStep(2);
        }
    }

    /**
     * Connecting gets 15 s (102) before falling back to scanning; the running scan is stopped
     * first.
     */
    private void stepConnecting2() {
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "stepConnecting()");
        setStep(5);
        ScanManager.getInstance().stopScan();
        sendDelayedMessage(102, 15 * 1000L);
        tryConnectDevice2();
    }

    private void stepScanning2(String bleAddress, String deviceBleName) {
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "stepScanning()");
        ScanParams scanParams = new ScanParams();
        if (!TextUtils.isEmpty(bleAddress)) {
            scanParams.macAddresses = new String[]{bleAddress};
        }
        if (!TextUtils.isEmpty(deviceBleName)) {
            scanParams.deviceNames = new String[]{deviceBleName};
        }
        // Step 1 is set and the 10 s timeout (100) armed before the scan starts, so onScanEvent
        // accepts its first results.
        setStep(1);
        sendDelayedMessage(100, 10 * 1000L);
        ScanManager.getInstance().stopScan();
        ScanManager.getInstance().startScanWithParams(scanParams);
    }

    /**
     * When already connected to this address, connecting is skipped and the pact is read at once.
     * A refused connect call cancels the connect timeout and then rescans, or ends in step 2 if
     * Bluetooth is off; an accepted call waits for onEventBleConnect.
     */
    private void tryConnectDevice2() {
        boolean deviceConnected = isDeviceConnected2();
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "tryConnectDevice() deviceConnected = " + deviceConnected);
        if (deviceConnected) {
            removeMessages(102);
            setStep(6);
            getBle().startControllers(new PactController());
        } else {
            boolean connectSucc = getBle().connectBle(bleAddress, true);
            if (LogInfra.openLog())
                LogInfra.Log.i(logTag, "tryConnectDevice() connectBle = " + connectSucc);
            if (!connectSucc) {
                boolean blueToothOpen = BleController.getInstance().isBluetoothEnabled();
                if (LogInfra.openLog())
                    LogInfra.Log.i(logTag, "tryConnectDevice() blueToothOpen = " + blueToothOpen);
                removeMessages(102);
                if (blueToothOpen) {
                    stepScanning2(bleAddress, bleName);
                } else {
                    setStep(2);
                }
            }
        }
    }

    public void startPact(int goodsType, String bleAddress, String deviceBleName) {
        startBlePact2(goodsType, bleAddress, deviceBleName, true);
    }

    /**
     * Like resetState plus a reset of the BLE layer; neither sends a result callback.
     */
    public void stopPact() {
        resetState();
        getBle().reset();
    }

    /**
     * Any change stops the scan and its timeout. Bluetooth on restarts the whole check with a
     * cleared count, and off ends it in step 2.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onBTStatusEvent(BTStatusEvent event) {
        boolean open = event.getEnabled();
        ScanManager.getInstance().stopScan();
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "onBTStatusEvent() step = " + step + " ; btOpen = " + open);
        removeMessages(100);
        if (open) {
            startBlePact2(goodsType, bleAddress, bleName, true);
        } else {
            setStep(2);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBleConnect(EventBleConnect event) {
        boolean connectSucc = event.isSuccess();
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "onEventBleConnect() step = " + step + " ; connectSuc = " + connectSucc);
        // A successful connect outside step 5 cancels the connect timeout and, unless the device
        // is already supported (4), switches to reading the pact. In step 5 only a result for the
        // stored address counts: success reads the pact, and failure retries until the 15 s
        // timeout or a refused call.
        if (connectSucc) {
            if (step != 5)
                removeMessages(102);
            if (step != 5 && step != 4) {
                setStep(6);
                getBle().startControllers(new PactController());
                return;
            }
        }
        if (step != 5)
            return;
        String address = event.getAddress();
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "onEventBleConnect() connectSuc = " + connectSucc + " ; address = " + address);
        if (!TextUtils.isEmpty(address) && address.equals(bleAddress)) {
            if (connectSucc) {
                removeMessages(102);
                setStep(6);
                getBle().startControllers(new PactController());
            } else {
                tryConnectDevice2();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventPact(EventPact event) {
        // Every pact event reaches the BLE layer first, but only a read in step 6 is judged here;
        // an event without data falls back to scanning.
        getBle().sendEvent(event);
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "onEventPact() step = " + step);
        if (step != 6) return;
        boolean hasData = event.hasData();
        removeMessages(102);
        if (hasData) {
            int type = event.pactId;
            int code = event.pactStatus;
            if (LogInfra.openLog())
                LogInfra.Log.i(logTag, "onEventPact() pactType = " + type + " ; pactCode = " + code);
            device = BleController.getInstance().getRemoteDevice(bleAddress);
            Protocol protocol = GoodsType.createProtocol(type, code);
            // Type and code are stored only when supported; either way the check ends in step 4 or
            // 3.
            boolean pactSupport = isProtocolSupported(protocol);
            if (pactSupport) {
                pactType = protocol.typeCode;
                pactCode = protocol.subCode;
            }
            setStep(pactSupport ? 4 : 3);
        } else {//无法获取pact，那就扫描判断
            stepScanning2(bleAddress, bleName);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public synchronized void onScanEvent(ScanEvent event) {
        if (step != 1) return;
        BluetoothDevice device = event.getDevice();
        String address = device.getAddress();
        String name = device.getName();
        if (LogInfra.openLog())
            LogInfra.Log.i(logTag, "onScanEvent() address = " + address + " ; name = " + name);
        if (matchesDevice(address, name)) {
            this.device = device;
            ScanManager.getInstance().stopScan();
            removeMessages(100);
            byte[] scanRecord = event.getScanRecord();
            boolean pactSupport;
            Protocol protocol = parseProtocol(goodsType, scanRecord);
            pactSupport = isProtocolSupported(protocol);
            if (pactSupport && protocol != null) {
                pactType = protocol.typeCode;
                pactCode = protocol.subCode;
            }
            setStep(pactSupport ? 4 : 3);
        }
    }

    public void startListening() {
        registerEventBus(true);
    }

    /**
     * Clears state and all pending messages without reporting; foundPactTimes is left as it is
     * until the next startPact clears it.
     */
    public void resetState() {
        registerEventBus(false);
        ScanManager.getInstance().stopScan();
        step = -1;
        device = null;
        pactType = -1;
        pactCode = -1;
        handler.removeCallbacksAndMessages(null);
    }
}
