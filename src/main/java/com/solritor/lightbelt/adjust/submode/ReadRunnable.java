/*
 * Drives a sequence of BLE controllers one at a time: the "pre" controllers in order, then the
 * switch controller, then the "after" controllers, ending with a ReadOverEvent on the EventBus.
 * Each step is posted to the Handler after retryDelayMs, and run enqueues the current controller
 * on BleSingleComm, re-posting itself while the enqueue is refused. The caller must report each
 * read outcome through onReadResult: a success picks the next step via resolveOpenType, and a
 * failure schedules a retry until ten failures reset the state and close the Bluetooth link.
 * exeNext starts the chain; setOpenFlags decides whether it gets past the switch step and into the
 * after list.
 */
package com.solritor.lightbelt.adjust.submode;

import android.os.Handler;
import android.util.Log;

import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.IController;
import com.solritor.lightbelt.light.controller.SwitchController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReadRunnable implements Runnable {
    private final static String TAG = "ReadRunnable";
    private Handler handler;
    /**
     * The controller that the next run call enqueues; null means run does nothing.
     */
    private IController currentController;
    //    重试读取间隔
    private long retryDelayMs = 200;
    //    失败重试次数
    private int failedReadCount = 0;
    /**
     * Indices preIndex and afterIndex point at the next entry to schedule in these lists, so each
     * equals the number already scheduled.
     */
    private List<IController> preControllers = new LinkedList<>();
    private List<IController> afterControllers = new LinkedList<>();
    private int preIndex = 0;
    private int afterIndex = 0;
    private boolean afterEnabled;
    private boolean switcherEnabled;
    //    打开
    private SwitchController switchController;

    /**
     * Private constructor and post mean only this class can publish the event; subscribers learn
     * the whole sequence finished.
     */
    public static class ReadOverEvent {
        private ReadOverEvent() {

        }

        private static void post() {
            EventBus.getDefault().post(new ReadOverEvent());
        }
    }

    /**
     * Arrays.asList throws NullPointerException on a null array, so pass empty arrays rather than
     * null; the elements are copied into lists this class owns.
     */
    public ReadRunnable(Handler handler, IController[] preControllers, SwitchController openController, IController[] afterControllers) {
        this.handler = handler;
        List<IController> pre = Arrays.asList(preControllers);
        this.preControllers.clear();
        this.preControllers.addAll(pre);
        List<IController> after = Arrays.asList(afterControllers);
        this.afterControllers.clear();
        this.afterControllers.addAll(after);
        this.switchController = openController;
    }
    /**
     * Removing pending callbacks first keeps at most one post of this runnable queued, so
     * switching controllers never leaves an old run pending.
     */
    private void scheduleController(IController controller) {
        handler.removeCallbacks(this);
        currentController = controller;
        handler.postDelayed(this, retryDelayMs);
    }


    @Override
    public void run() {
        if (currentController == null) {
            return;
        }
        // Both early returns drop the step without re-posting; nothing runs again until another
        // schedule call or a read result.
        if (!BleController.getInstance().isConnected()) {
            return;
        }
        boolean exeAction = BleSingleComm.getInstance().enqueue(currentController);
        Log.w(TAG, "action = " + currentController.getClass().getName() + " ;" + "exeAction = " + exeAction);
        // A refused enqueue re-posts after 200 ms and retries the same controller indefinitely
        // while connected; failedReadCount is not touched here.
        if (!exeAction) {
//            重试
            handler.removeCallbacks(this);
            handler.postDelayed(this, retryDelayMs);
        }
    }

    private void scheduleRetry() {
        handler.removeCallbacks(this);
        handler.postDelayed(this, retryDelayMs);
    }

    /**
     * Starts the chain; returns quietly when the pre list is empty or already walked, which after
     * onReadComplete is the case until reset clears preIndex.
     */
    public void exeNext() {
        boolean exeNextBySwitcherPre = exeNextPre();
        Log.w(TAG, "exe() exeNextBySwitcherPre = " + exeNextBySwitcherPre);
    }

    private boolean exeNextPre() {
//        返回true代表下一个
        int size = preControllers.size();
        if (preIndex < size) {
            scheduleController(preControllers.get(preIndex));
            preIndex++;
            return true;
        }
        return false;
    }

    private boolean exeNextAfter() {
//        返回true代表下一个
        int size = afterControllers.size();
        if (afterIndex < size) {
            scheduleController(afterControllers.get(afterIndex));
            afterIndex++;
            return true;
        }
        return false;
    }

    private boolean isPreDone() {
        int size = preControllers.size();
        LogInfra.Log.i(TAG, "size = " + size + " ; preIndex = " + preIndex);
        return preIndex >= size;
    }

    private boolean isAfterDone() {
        int size = afterControllers.size();
        return afterIndex >= size;
    }

    private enum OpenType {
        pre_next, switcher, after_next, over
    }


    /**
     * Each successful read advances exactly one step, so with two pre controllers the first two
     * successes go past them and the third is decided by the flags.
     */
    public void onReadResult(boolean result) {
        if (result) {
//          处理 开关打开逻辑
            OpenType openType = resolveOpenType();
            Log.i(TAG, "openType = " + openType);
            switch (openType) {
                case over:
                    ReadOverEvent.post();
                    break;
                case pre_next:
                    boolean exeNextBySwitcherPre = exeNextPre();
                    Log.w(TAG, "exeNextBySwitcherPre = " + exeNextBySwitcherPre);
                    break;
                case switcher:
                    scheduleController(switchController);
                    break;
                case after_next:
                    boolean exeNextBySwitcherAfter = exeNextAfter();
                    Log.w(TAG, "exeNextBySwitcherAfter = " + exeNextBySwitcherAfter);
                    break;
            }
        } else {
            onReadFailed();
        }
    }

    private void onReadFailed() {
        failedReadCount++;
        Log.i(TAG, "retryReadFailedTimes = " + failedReadCount);
        // The count never drops on success, so ten failures in total since the last reset or
        // onReadComplete, not in a row, trigger the disconnect.
        if (failedReadCount >= 10) {
            Log.i(TAG, "已达到读取失败重试次数,标记为断开连接");
            // Reset runs before closeBt so no queued retry survives the disconnect.
            reset();
//            将连接状态标记为断开
            BleController.getInstance().closeBt();
        } else {
            scheduleRetry();
        }
    }

    /**
     * Example: with one pre controller done, switcherEnabled false gives switcher on every
     * success, so the switch controller is rescheduled until setOpenFlags sets the flag true; with
     * it true and afterEnabled false the result is over at once.
     */
    private OpenType resolveOpenType() {
        if (!isPreDone()) {
            return OpenType.pre_next;
        }
        boolean afterDone = isAfterDone();
        if (!switcherEnabled) {//如果没有开关
            return OpenType.switcher;
        } else {
            if (!afterEnabled) {//没有后续能力
                return OpenType.over;
            }else{
                // With afterEnabled true and two after controllers, two successes yield after_next
                // and the third yields over.
                if(!afterDone){//如果后续没执行完
                    return OpenType.after_next;
                }
                else{
                    return OpenType.over;
                }
            }
        }

    }

    /**
     * Must be called with switcherEnabled true before the pre list finishes for the chain to reach
     * the after list or the over event.
     */
    public void setOpenFlags(boolean afterEnabled, boolean switcherEnabled) {
        this.afterEnabled = afterEnabled;
        this.switcherEnabled = switcherEnabled;
    }

    /**
     * Returns to the first pre controller with both flags off; the controller lists themselves are
     * kept.
     */
    public void reset() {
        handler.removeCallbacks(this);
        currentController = null;
        failedReadCount = 0;
        preIndex = 0;
        afterIndex = 0;
        switcherEnabled = false;
        afterEnabled = false;
    }

    /**
     * Unlike reset, this leaves preIndex and afterEnabled as they are, so a later exeNext will not
     * rerun pre controllers.
     */
    public void onReadComplete() {
        LogInfra.Log.w(TAG, "readComplete()");
        handler.removeCallbacks(this);
        currentController = null;
        afterIndex = 0;
        switcherEnabled = false;
        failedReadCount = 0;
    }

    /**
     * Duplicates are judged by class name, so a second instance of an already added class is
     * ignored; only controllers added through this method are tracked, not those given to the
     * constructor.
     */
    public void addController(IController controller) {
        String name = controller.getClass().getName();
        if(registeredNames.contains(name)){
            return;
        }
        registeredNames.add(name);
        preControllers.add(controller);
    }

    private List<String> registeredNames = new ArrayList<>();
}
