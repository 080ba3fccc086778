/*
 * Steps through a fixed list of controllers one at a time on the given Handler. Each run sends the
 * current controller through BleSingleComm or BleMultipleOneWriteComm, chosen by isSinglePackage,
 * and callers then move on, resend or retry. Every reschedule first removes any pending run, so at
 * most one run is queued. Too many refused sends, or too many retries used up, end in
 * BleController.resetGattEvents instead of another attempt.
 */
package com.lanronia.temhum.controller;

import android.os.Handler;

import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.temhum.controller.multiple.BleMultipleOneWriteComm;
import com.lanronia.temhum.controller.single.BleSingleComm;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class LogicRunnable implements Runnable {
    private static final String TAG = LogicRunnable.class.getSimpleName();
    private List<IController> controllers = new LinkedList<>();
    private int index;
    /**
     * retryCount counts retries of the current controller and is reset on moving on; failCount
     * counts consecutive runs whose send was refused.
     */
    private int retryCount = 0;
    private int failCount = 0;

    private Handler handler;

    public LogicRunnable(Handler handler, IController[] controllers) {
        this.handler = handler;
        this.controllers.clear();
        this.controllers.addAll(Arrays.asList(controllers));
        this.index = 0;
    }

    private boolean canRetry() {
        int size = controllers.size();
        return size != 0 && index < size && controllers.get(index).checkRetry();
    }

    private IController currentController() {
        int size = controllers.size();
        if (index >= size) {
            return null;
        }
        return controllers.get(index);
    }

    private void postDelayed(long delay) {
        handler.removeCallbacks(this);
        handler.postDelayed(this, delay);
    }

    public void clear() {
        handler.removeCallbacks(this);
        controllers.clear();
        index = 0;
        retryCount = 0;
    }

    /**
     * Unlike clear, this keeps the controller list, so the sequence can start again from the first
     * controller.
     */
    public void reset() {
        handler.removeCallbacks(this);
        index = 0;
        retryCount = 0;
    }

    public void resendCurrent() {
        BleSingleComm.getInstance().clear();
        postDelayed(0);
    }

    public void moveNext() {
        retryCount = 0;
        index++;
        postDelayed(0);
    }

    public void retryAfterDelay() {
        if (canRetry()) {
            // Six counted retries are allowed: retryCount reaches 6 after six calls, and the
            // seventh call resets the GATT events without rescheduling. When the current
            // controller refuses retries or the list is used up, the run is rescheduled without
            // counting.
            if (retryCount > 5) {
                LogInfra.Log.e(TAG, "断开蓝牙");
                BleController.getInstance().resetGattEvents();
                return;
            }
            retryCount++;
        }
        postDelayed(500);
    }

    @Override
    public void run() {
        if (!BleController.getInstance().isBluetoothEnabled()) {
            LogInfra.Log.i(TAG, "blueTooth is not open!");
            BTStatusEvent.sendStatusEvent(false);
            return;
        }
        IController controller = currentController();
        if (null == controller) {
            LogInfra.Log.i(TAG, "logic 已执行完成");
            return;
        }
        boolean sendMsg;
        if (controller.isSinglePackage()) {
            sendMsg = BleSingleComm.getInstance().send(controller);
        } else {
            sendMsg = BleMultipleOneWriteComm.getInstance().bindController(controller);
        }
        LogInfra.Log.i(TAG, "Controller = " + controller.getClass().getSimpleName() + " ; sendMsg = "
                + sendMsg);
        if (!sendMsg) {
            failCount++;
            // The sixth refused send in a row resets the GATT events and stops rescheduling; any
            // accepted send clears the count.
            if (failCount > 5) {
                LogInfra.Log.i(TAG, "尝试发送次数超时");
                BleController.getInstance().resetGattEvents();
                failCount = 0;
            } else {
                postDelayed(500);
            }
        } else {
            failCount = 0;
        }
    }
}
