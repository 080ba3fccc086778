/*
 * Sends a list of BLE controllers through BleSingleComm in order, one per run of this runnable on
 * the handler. The caller reports each read through onReadFinished, which either advances the
 * index and posts the next run or reposts the same controller after 200 ms. Ten failed reads reset
 * the state and close Bluetooth. After the last success a SwitchPreOverEvent is posted on
 * EventBus.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SwitchPreRunnable extends CaughtRunnable
{
    private static final String tag = SwitchPreRunnable.class.getSimpleName();
    private Handler handler;
    private List<IController> controllers;
    private int controllerIndex;
    /**
     * Never cleared, even by reset(), so addController can append only one extra controller for
     * the life of the instance.
     */
    private boolean hadAddExt;
    /**
     * Accumulates over every controller in the run until reset() clears it, on completion, on
     * start() or at the tenth failure.
     */
    private int retryReadFailedTimes = 0;
    public SwitchPreRunnable(Handler handler, IController... controllers)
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
        // A disconnected link ends the run silently, with no retry scheduled.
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
        // Removing pending callbacks first stops a second delayed copy of this runnable from being
        // queued.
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

    /**
     * At 10 failures the counters are cleared before Bluetooth is closed, so a later start()
     * begins from zero.
     */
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

    private void onReadSucceeded()
    {
        controllerIndex++;
        if (controllerIndex >= controllers.size())
        {
            SwitchPreOverEvent.sendSwitchPreOverEvent();
            reset();
        }
        else
        {
            handler.post(this);
        }
    }

    @KeepNoProguard
    public static class SwitchPreOverEvent
    {
        private SwitchPreOverEvent()
        {
        }

        private static void sendSwitchPreOverEvent()
        {
            EventBus.getDefault().post(new SwitchPreOverEvent());
        }
    }

    public void start()
    {
        LogInfra.Log.i(tag, "startSwitchPreActionRead()");
        reset();
        handler.post(this);
    }

    /**
     * Accepts any IController and appends it after the constructor's list, so it runs last.
     */
    public void addController(IController action)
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
