/*
 * Sends an ordered list of controllers one at a time over BleSingleComm by posting itself on the
 * given handler. A run only enqueues the current controller. Moving to the next one is left to the
 * caller through advance, and resending the same one through retry, once a response arrives.
 * Failed enqueues are counted and retried every 200 ms.
 */
package com.solritor.lightbelt.add.connect;

import android.os.Handler;

import com.solritor.base2app.util.CaughtRunnable;
import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.IController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LightInfoReadRunnable extends CaughtRunnable {
    private static final String TAG = "LightInfoReadRunnable";
    private List<IController> controllers;
    private int retryCount;
    private int controllerIndex;
    private Handler handler;

    LightInfoReadRunnable(Handler handler, IController... controllers) {
        this.controllers = new ArrayList<>();
        this.handler = handler;
        this.controllers.addAll(Arrays.asList(controllers));
        this.controllerIndex = 0;
        this.retryCount = 0;
    }

    /**
     * Sends the current controller; on failure retries after a delay, giving up after 5 retries.
     */
    @Override
    protected void runSafe() {
        IController controller = this.currentController();
        if (null == controller) {
            LogInfra.Log.w(TAG, "协议包已全部发送完成");
            return;
        }
        if (!BleSingleComm.getInstance().enqueue(controller)) {
            // The count is reset only by advance, so failures of one controller add up across
            // retry calls too; the first five failures reschedule and the sixth closes Bluetooth.
            retryCount++;
            LogInfra.Log.w(TAG, "执行失败，延时重试执行 retryTimes = " + retryCount);
            if (retryCount > 5) {
                BleController.getInstance().closeBt();
            } else {
                schedule(200);
            }
        }
    }

    /**
     * Returns null once controllerIndex passes the last entry, for example index 4 with four
     * controllers, which ends the sequence.
     */
    private IController currentController() {
        int count = controllers.size();
        if (controllerIndex >= count) {
            return null;
        }
        return controllers.get(controllerIndex);
    }

    public void start() {
        schedule(0);
    }

    public void retry() {
        this.schedule(0);
    }

    public void advance() {
        this.retryCount = 0;
        this.controllerIndex += 1;
        this.schedule(0);
    }

    private void schedule(long delay) {
        // Removing first keeps at most one pending post of this runnable, so a retry arriving
        // during the 200 ms wait replaces it instead of sending twice.
        this.handler.removeCallbacks(this);
        this.handler.postDelayed(this, delay);
    }
}
