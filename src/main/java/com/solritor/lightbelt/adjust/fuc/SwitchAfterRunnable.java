/*
 * Feeds a list of BLE controllers one at a time into BleSingleComm's queue, and moves on only when
 * the caller reports each read through onReadFinished. start() resets and posts this runnable on
 * the handler, and each run enqueues the controller at controllerIndex. A refused enqueue or a
 * failed read reposts the runnable after 200 ms. After the last success a SwitchAfterOverEvent is
 * posted on EventBus and the state is reset.
 */
package com.solritor.lightbelt.adjust.fuc;

import android.os.Handler;
import android.util.Log;

import com.solritor.base2app.util.CaughtRunnable;
import com.lanronia.ble.BleController;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.IController;
import com.solritor.lightbelt.light.controller.time.AutoTimeController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SwitchAfterRunnable extends CaughtRunnable
{
    private static final String tag = SwitchAfterRunnable.class.getSimpleName();
    private Handler handler;
    private List<IController> controllers;
    private int controllerIndex;
    /**
     * Set by addController and never cleared, so at most one extra controller is appended, even
     * across start() calls.
     */
    private boolean hadAddExt;
    /**
     * Counts failed reads over the whole run, not per controller, and only reset() clears it. For
     * example, 4 failures on the first controller plus 6 on the second reach 10 and close
     * Bluetooth.
     */
    private int retryReadFailedTimes = 0;

    public SwitchAfterRunnable(Handler handler, IController... controllers)
    {
        this.handler = handler;
        this.controllers = new ArrayList<>(Arrays.asList(controllers));
        controllerIndex = 0;
    }

    @Override
    protected void runSafe()
    {
        if (controllers.isEmpty())
        {
            return;
        }
        // With BLE disconnected the run ends without scheduling a retry, and nothing resumes until
        // the runnable is posted again.
        if (!BleController.getInstance().isConnected())
        {
            return;
        }
        if (controllerIndex >= controllers.size())
        {
            return;
        }
        IController action = controllers.get(controllerIndex);
        boolean sendMsg = BleSingleComm.getInstance().enqueue(action);
        LogInfra.Log.i(tag, "action = " + action + " ; sendMsg = " + sendMsg);
        if (!sendMsg)
        {
            scheduleRetry();
        }
    }


    private void scheduleRetry()
    {
        // Cancels any pending run of this runnable before scheduling the delayed one.
        handler.removeCallbacks(this);
        handler.postDelayed(this, 200L);
    }

    public void onReadFinished(boolean readSuc)
    {
        if (readSuc)
        {
            onReadSucceeded();
        }
        else
        {
            onReadFailed();
        }
    }

    private void onReadFailed()
    {
        retryReadFailedTimes += 1;
        Log.i(tag, "retryReadFailedTimes = " + retryReadFailedTimes);
        if (retryReadFailedTimes >= 10)
        {
            Log.i(tag, "已达到读取失败重试次数,标记为断开连接");
            reset();
            BleController.getInstance().closeBt();
        }
        else
        {
            scheduleRetry();
        }
    }

    public void reset()
    {
        handler.removeCallbacks(this);
        controllerIndex = 0;
        retryReadFailedTimes = 0;
    }

    /**
     * With three controllers, the third success makes controllerIndex 3, so the end event fires
     * and reset puts the index back to 0.
     */
    private void onReadSucceeded()
    {
        controllerIndex++;
        if (controllerIndex >= controllers.size())
        {
            SwitchAfterOverEvent.sendSwitchAfterOverEvent();
            reset();
        }
        else
        {
            handler.post(this);
        }
    }

    @KeepNoProguard
    public static class SwitchAfterOverEvent
    {
        private SwitchAfterOverEvent()
        {
        }

        private static void sendSwitchAfterOverEvent()
        {
            EventBus.getDefault().post(new SwitchAfterOverEvent());
        }
    }

    public void start()
    {
        reset();
        handler.post(this);
    }

    public void addController(AutoTimeController action)
    {
        LogInfra.Log.i(tag, "hadAddExtPre = " + hadAddExt);
        if (hadAddExt)
        {
            return;
        }
        hadAddExt = true;
        controllers.add(action);
    }
}
