/*
 * Steps through a fixed list of controllers on a Handler, submitting the current one to
 * BleSingleComm and retrying every 200 ms while send() refuses it. After more than five
 * consecutive refusals it calls resetGattEvents() on BleController instead of retrying. Advancing
 * is external: the code that learns a request succeeded must call onSendSuccess(), which moves to
 * the next controller and reschedules; start() and resume() rerun the current step.
 */
package com.lanronia.tool.barbecue.ble;

import android.os.Handler;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.ble.BleController;
import com.lanronia.tool.barbecue.ble.controller.IController;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceInfoReadRunnable extends CaughtRunnable {
    private static final String logTag = DeviceInfoReadRunnable.class.getSimpleName();

    /**
     * Index of the controller to submit; at or past the end, execute() only logs that all are
     * sent.
     */
    private int controllerIndex;
    private int retryCount;
    private List<IController> controllers = new ArrayList<>();
    private Handler handler;

    public DeviceInfoReadRunnable(Handler handler, IController... biController) {
        this.handler = handler;
        controllers.addAll(Arrays.asList(biController));
        controllerIndex = 0;
        retryCount = 0;
    }

    private IController currentController() {
        int count = controllers.size();
        if (controllerIndex >= count) {
            return null;
        }
        return controllers.get(controllerIndex);
    }

    private void scheduleRun(long delayMillis) {
        // Removing first keeps at most one pending run of this runnable on the handler.
        handler.removeCallbacks(this);
        handler.postDelayed(this, delayMillis);
    }

    @Override
    protected void execute() {
        IController iController = currentController();
        if (iController == null) {
            LogInfra.Log.w(logTag, "协议包已全部发送完成");
            return;
        }
        boolean success = BleSingleComm.getInstance().send(iController);
        if (!success) {
            retryCount++;
            LogInfra.Log.w(logTag, "执行失败，延时重试执行 retryTimes = " + retryCount);
            // retryCount counts refusals since the last success; the sixth in a row (6 > 5) stops
            // the retries.
            boolean forceBleDisconnect = retryCount > 5;
            if (forceBleDisconnect) {
                BleController.getInstance().resetGattEvents();
            } else {
                scheduleRun(200);
            }
        }
    }

    public void onSendSuccess() {
        // Resetting here gives each controller its own budget of retries.
        retryCount = 0;
        controllerIndex++;
        scheduleRun(0);
    }

    public void resume() {
        scheduleRun(0);
    }

    public void start() {
        scheduleRun(0);
    }
}
