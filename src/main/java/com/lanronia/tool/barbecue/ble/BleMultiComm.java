/*
 * Singleton that waits on multi-packet reads and writes for one current IController at a time.
 * sendPackage hands a command and data to MultiPackageManager and starts a 3000 ms timeout.
 * Incoming EventCommResult bytes whose first byte is a type the manager knows and whose second
 * byte matches the controller's temperature type cancel the timeout and are parsed.
 * MultiReadResponse and MultiWriteResponse events are checked against the controller's direction
 * and type before its onResult is called. A response leaves the controller in place; only a
 * timeout or send failure calls onResult(false, null) and clears it.
 */
package com.lanronia.tool.barbecue.ble;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.ble.multi.MultiPackageManager;
import com.lanronia.ble.multi.MultiReadResponse;
import com.lanronia.ble.multi.MultiWriteResponse;
import com.lanronia.tool.barbecue.CtrlConstants;
import com.lanronia.tool.barbecue.ble.controller.IController;
import com.lanronia.tool.barbecue.event.EventCommResult;
import com.solritor.base2app.IEvent;
import com.solritor.base2app.infra.LogInfra;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName: BleMultiComm
 */
public class BleMultiComm implements IEvent {
    private static final String TAG = BleMultiComm.class.getSimpleName();
    private MultiPackageManager packageManager;
    private HandlerThread workThread;
    private Handler handler;
    private UUID serviceUuid;
    private UUID characteristicUuid;

    private void clearController() {
        currentController = null;
    }

    private void onOvertime() {
        LogInfra.Log.w(TAG, "doOvertimeLogic()");
        notifyFail("doOvertimeLogic");
    }

    private class MultiWriteRunnable extends CaughtRunnable {
        private byte cmd;
        private byte[] data;
        BleMultiComm comm;

        @Override
        protected void execute() {
            comm.sendPackage(cmd, data);
        }
    }

    private static class Builder {
        private static BleMultiComm instance = new BleMultiComm();
    }

    /**
     * The handler ends up on the main looper, so the timeout runs on the main thread.
     */
    private BleMultiComm() {
        packageManager = new MultiPackageManager();
        workThread = new HandlerThread("LightCommMultipleController", 4);
        workThread.start();
        Looper looper = workThread.getLooper();
        handler = new Handler(looper);
        handler = new Handler(Looper.getMainLooper());
    }

    public static BleMultiComm getInstance() {
        return Builder.instance;
    }

    private IController currentController;

    /**
     * 当前无控制器、读写方向不符或温度类型不符时返回true
     */
    private boolean isMismatched(boolean read, byte temType) {
        // With no controller nothing is awaited, so every response is ignored.
        if (currentController == null) {
            return true;
        }
        boolean isWrite = currentController.isWrite();
        boolean sameTemType = currentController.getTemType() == temType;
        // Example: a read controller (isWrite false) receiving a read response (read true) passes
        // the direction check, so only the type decides; a write controller on the same response
        // has isWrite == read and is rejected.
        if (isWrite == read || !sameTemType) {
            return true;
        }
        return false;
    }

    private void sendPackage(byte cmd, byte[] data) {
        // A false return fails the controller at once, without starting a timeout.
        boolean isDone = packageManager.sendMultiPackets(serviceUuid, characteristicUuid, cmd, data);
        if (!isDone) {
            notifyFail("senSet fail");
            return;
        }
        startOvertime(3000);
    }

    private void notifyFail(String error) {
        // The guard makes a second failure, such as a timeout after the controller was cleared, do
        // nothing.
        if (currentController == null) {
            return;
        }
        LogInfra.Log.w(TAG, "toNotifyFail() error = " + error);
        currentController.onResult(false, null);
        clearController();
    }

    private void startOvertime(long delay) {
        LogInfra.Log.w(TAG, "toStartOverTime()");
        // Removing before posting keeps at most one timeout pending.
        handler.removeCallbacks(overtimeRunnable);
        handler.postDelayed(overtimeRunnable, delay);
    }

    public void setUuids(UUID serviceUuid, UUID characteristicUuid) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventCommResult(EventCommResult result) {
        if (currentController == null) {
            return;
        }
        byte[] value = result.value;
        if (null == value || value.length==0) {
            return;
        }
        byte cmd = value[0];
        if (!packageManager.isKnownType(cmd)) {
            return;
        }
        // Byte 1 carries the temperature type, which routes the packet to the current controller.
        byte temType = value[1];
        if (currentController.getTemType() != temType) {
            return;
        }
        // The timeout is cancelled before parsing and is not restarted here, so later packets of
        // the same exchange run without one.
        handler.removeCallbacks(overtimeRunnable);
        packageManager.parseData(value);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMultiReadResponse(MultiReadResponse response) {
        if (isMismatched(true, response.comType)) {
            return;
        }
        if (response.result) {
            currentController.onResult(true, response.getDatas());
        } else {
            currentController.onResult(false, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMultiWriteResponse(MultiWriteResponse response) {
        LogInfra.Log.i(TAG,"onMultiWriteResponse() result = "+response.result+" ; response.comType = "+response.comType);
        if (isMismatched(false, response.comType)) {
            return;
        }
        if (response.result) {
            // A successful write is reported as a one-byte array holding MULTI_WRITE_SUC (0).
            currentController.onResult(true, new byte[]{CtrlConstants.MULTI_WRITE_SUC});
        } else {
            currentController.onResult(false, null);
        }
    }

    /**
     * A single field instance, so startOvertime and onEventCommResult always cancel the same
     * pending timeout.
     */
    private Runnable overtimeRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            onOvertime();
        }
    };

    @Override
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
