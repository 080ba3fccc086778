/*
 * Drives a light adjustment screen that can reach the device over Wi-Fi or BLE, and treats BLE as
 * the preferred link. Wi-Fi status pushes, read results and write confirmations are copied into
 * lightInfo, and jumpToUpdate is called after status pushes, write confirmations and BLE write
 * results. showUIType turns the connection state into which of the timer, brightness, colour, DIY
 * and mode panels are visible. Panel edits arrive on the main thread through EventBus. They are
 * sent as BLE controllers when BLE is connected and as Wi-Fi commands otherwise. Subclasses supply
 * the mode panel and decide whether the timer is supported.
 */
package com.solritor.lightbelt.adjust.fuc;

import android.view.View;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.TimeZoneUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.fuc.brightness.BrightnessEvent;
import com.solritor.lightbelt.adjust.fuc.brightness.BrightnessUI;
import com.solritor.lightbelt.adjust.fuc.color.ColorEvent;
import com.solritor.lightbelt.adjust.fuc.color.ColorUI;
import com.solritor.lightbelt.adjust.fuc.connect.ConnectUI;
import com.solritor.lightbelt.adjust.fuc.diy.DiyUI;
import com.solritor.lightbelt.adjust.fuc.mode.AbsModeUI;
import com.solritor.lightbelt.adjust.fuc.timer.TimerEvent;
import com.solritor.lightbelt.adjust.fuc.timer.TimerInfo;
import com.solritor.lightbelt.adjust.fuc.timer.TimerUI;
import com.solritor.lightbelt.adjust.submode.diy.DiyApplyResultEvent;
import com.solritor.lightbelt.alexa.Cmd;
import com.solritor.lightbelt.alexa.cmd.AbsCmd;
import com.solritor.lightbelt.alexa.cmd.CmdBrightness;
import com.solritor.lightbelt.alexa.cmd.CmdColor;
import com.solritor.lightbelt.alexa.cmd.CmdStatus;
import com.solritor.lightbelt.alexa.cmd.CmdTimer;
import com.solritor.lightbelt.alexa.cmd.CmdTurn;
import com.solritor.lightbelt.light.controller.BrightnessController;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;
import com.solritor.lightbelt.light.controller.time.AutoTimeController;
import com.solritor.lightbelt.light.controller.time.AutoTimeInfo;
import com.solritor.lightbelt.sku.Sku;
import com.solritor.lightbelt.util.ColorUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Generic over the light-info type so subclasses can carry extra fields; lightInfo is shared state
 * written by the Wi-Fi and BLE handlers and read by showUIType.
 */
public abstract class DefWifiBleAdjustActivity<T extends AbsWifiBleLightInfo> extends AbsWifiBleAdjustActivity<T>
{
    /**
     * The panels are created in initUI and stay null before it, so showUIType and the event
     * handlers assume initUI has already run.
     */
    protected TimerUI timerUi;
    protected BrightnessUI brightnessUi;
    protected DiyUI diyUi;
    protected ColorUI colorUi;
    protected AbsModeUI modeUi;

    /**
     * Handles a Wi-Fi status push. The Wi-Fi link is marked successful even when BLE is already
     * up, but in that case the payload is ignored, so state that came over BLE is not overwritten.
     */
    @Override
    public void onStatus(CmdStatus cmdStatus)
    {
        LogInfra.Log.i(TAG, "online()");
        wifiUIType = UIType.suc;
        if (UIType.suc.equals(bleUIType))
        {
            LogInfra.Log.i(TAG, "已连接上蓝牙ble，不解析处理wifi返回的状态");
            return;
        }
        // timerMode receives the brightness level here, and it is the value that brightnessUi
        // shows in showUIType.
        lightInfo.powerOn = cmdStatus.isTurnOn();
        lightInfo.timerMode = cmdStatus.getBrightness();
        // Only the first time slot is copied. The slot is checked before copying and the whole
        // TimerInfo after it; with no slots, the hours and minutes stay as the TimerInfo
        // constructor sets them.
        CmdTimer timer = cmdStatus.getTimer();
        if (timer != null)
        {
            boolean timerOpen = timer.isTimerOpen();
            LogInfra.Log.i(TAG, "timerOpen = " + timerOpen);
            TimerInfo timerInfo = new TimerInfo();
            timerInfo.open = timerOpen;
            List<CmdTimer.Time> times = timer.time;
            if (times != null && !times.isEmpty())
            {
                CmdTimer.Time time = times.get(0);
                time.check();
                timerInfo.openHour = time.openHour;
                timerInfo.openMin = time.openMin;
                timerInfo.closeHour = time.closeHour;
                timerInfo.closeMin = time.closeMin;
            }
            timerInfo.check();
            lightInfo.timerInfo = timerInfo;
        }
        // deviceAlias is filled from the soft version string of the status.
        lightInfo.deviceAlias = cmdStatus.getVersionSoft();

        // For old Wi-Fi versions timerStatus is left as it was. In colour mode an invalid colour
        // also keeps the previous value, and outside colour mode the colour is cleared to 0.
        boolean oldWifiVersion = cmdStatus.isOldWifiVersion();
        if (!oldWifiVersion)
        {
            boolean colorMode = cmdStatus.isColorMode();
            if (colorMode)
            {
                CmdColor color = cmdStatus.getColor();
                if (color.isValid())
                {
                    lightInfo.timerStatus = color.toColorInt();
                }
            }
            else
            {
                lightInfo.timerStatus = 0;
            }
        }
        // Runs for every accepted status, whether or not a timer or colour was present.
        jumpToUpdate();
    }

    /**
     * Each case sets the visibility of all five panels together with the connect panel, connect
     * icon, power switch and header image, so a new case must hide panels explicitly or they keep
     * their previous visibility. Any state not listed falls to default and changes nothing.
     */
    @Override
    protected void showUIType(RealUIType realUIType)
    {
        switch (realUIType)
        {
            // fail and ing differ only in the connect panel type. Both clear the colour, close the
            // timer dialog, hide every panel, disable the switch and show the off header.
            case fail:
                lightInfo.timerStatus = 0;
                timerUi.dismissDialog();
                timerUi.hide();
                brightnessUi.hide();
                diyUi.hide();
                colorUi.hide();
                modeUi.hide();
                connectUI.show();
                connectUI.updateConnectUI(ConnectUI.ConnectUIType.fail);
                setConnectStatus(R.mipmap.lightbelt_light_icon_loose, R.string.lightbelt_aal_light_connect_label_error);
                setOnOffState(R.mipmap.lightbelt_light_btn_switch_off_un, false);
                setHeaderImage(modeUi.getHeaderImageOff());
                break;
            // Over Wi-Fi only colour and brightness are offered, and only while powerOn is true;
            // brightness is always adjustable here and shows the stored level.
            case wifi_suc:
                boolean wifiPowerOn = lightInfo.powerOn;
                if (isTimerSupported())
                {
                    timerUi.show();
                    timerUi.updateTimerInfo(lightInfo.timerInfo);
                }
                else
                {
                    timerUi.hide();
                }
                diyUi.hide();
                if (wifiPowerOn)
                {
                    colorUi.show();
                    brightnessUi.show();
                    colorUi.setColor(lightInfo.timerStatus);
                    brightnessUi.updateBrightness(true, lightInfo.timerMode);
                }
                else
                {
                    colorUi.hide();
                    brightnessUi.hide();
                }
                modeUi.hide();

                connectUI.show();
                connectUI.updateConnectUI(ConnectUI.ConnectUIType.wifi_suc);
                setConnectStatus(R.mipmap.lightbelt_light_icon_connect_wifi, R.string.lightbelt_aal_light_connect_label_suc);
                setOnOffState(wifiPowerOn ? R.mipmap.lightbelt_light_btn_switch_on : R.mipmap.lightbelt_light_btn_switch_off, true);
                setHeaderImage(wifiPowerOn ? modeUi.getHeaderImageOn() : modeUi.getHeaderImageOff());

                // Every Wi-Fi state sets this to false; only ble_suc, and close while BLE is
                // connected, set it to true.
                refreshUpdateState();
                setNeedUpdate(false);
                break;
            // close draws the switch as off and hides every panel except possibly the timer.
            // Whether BLE is the live link decides the connect panel type (close or wifi_suc), the
            // connect icon and whether the colour is cleared.
            case close:
                if (isTimerSupported())
                {
                    timerUi.show();
                    timerUi.updateTimerInfo(lightInfo.timerInfo);
                }
                else
                {
                    timerUi.hide();
                }
                diyUi.hide();
                modeUi.hide();
                brightnessUi.hide();
                colorUi.hide();

                refreshUpdateState();
                if (UIType.suc.equals(bleUIType))
                {
                    lightInfo.timerStatus = 0;
                    connectUI.show();
                    connectUI.updateConnectUI(ConnectUI.ConnectUIType.close);
                    setNeedUpdate(true);
                }
                else
                {
                    connectUI.show();
                    connectUI.updateConnectUI(ConnectUI.ConnectUIType.wifi_suc);
                    setNeedUpdate(false);
                }

                setOnOffState(R.mipmap.lightbelt_light_btn_switch_off, true);
                setConnectStatus(UIType.suc.equals(bleUIType) ? R.mipmap.lightbelt_light_icon_connect_bluetooth : R.mipmap.lightbelt_light_icon_connect_wifi, R.string.lightbelt_aal_light_connect_label_suc);
                setHeaderImage(lightInfo.powerOn ? modeUi.getHeaderImageOn() : modeUi.getHeaderImageOff());
                break;
            // Over BLE the colour panel is hidden and DIY and mode are shown instead; brightness
            // is locked while a scene mode is active. The switch is always drawn as on here, while
            // the header still follows powerOn.
            case ble_suc:
                lightInfo.timerStatus = 0;
                if (isTimerSupported())
                {
                    timerUi.show();
                    timerUi.updateTimerInfo(lightInfo.timerInfo);
                }
                else
                {
                    timerUi.hide();
                }
                brightnessUi.show();
                diyUi.show();
                modeUi.show();
                colorUi.hide();

                connectUI.hide();
                setConnectStatus(R.mipmap.lightbelt_light_icon_connect_bluetooth, R.string.lightbelt_aal_light_connect_label_suc);
                setOnOffState(R.mipmap.lightbelt_light_btn_switch_on, true);
                boolean sceneMode = lightInfo.isSceneMode();
                brightnessUi.updateBrightness(!sceneMode, lightInfo.timerMode);
                modeUi.updateModel(lightInfo.modeModel);
                diyUi.updateModel(lightInfo.modeModel);

                refreshUpdateState();
                setHeaderImage(lightInfo.powerOn ? modeUi.getHeaderImageOn() : modeUi.getHeaderImageOff());

                setNeedUpdate(true);
                break;
            case ing:
                lightInfo.timerStatus = 0;
                timerUi.dismissDialog();
                timerUi.hide();
                brightnessUi.hide();
                diyUi.hide();
                modeUi.hide();
                colorUi.hide();

                connectUI.show();
                connectUI.updateConnectUI(ConnectUI.ConnectUIType.ing);
                setConnectStatus(R.mipmap.lightbelt_light_icon_loose, R.string.lightbelt_aal_light_connect_label_error);
                setOnOffState(R.mipmap.lightbelt_light_btn_switch_off_un, false);
                setHeaderImage(modeUi.getHeaderImageOff());
                break;
            // Uses the same panel logic as wifi_suc, but the connect panel shows the wifi_suc_ing
            // type.
            case wifi_suc_ing:
                boolean powerOn = lightInfo.powerOn;
                if (isTimerSupported())
                {
                    timerUi.show();
                    timerUi.updateTimerInfo(lightInfo.timerInfo);
                }
                else
                {
                    timerUi.hide();
                }
                diyUi.hide();
                modeUi.hide();
                connectUI.show();
                if (powerOn)
                {
                    colorUi.show();
                    brightnessUi.show();
                    colorUi.setColor(lightInfo.timerStatus);
                    brightnessUi.updateBrightness(true, lightInfo.timerMode);
                }
                else
                {
                    colorUi.hide();
                    brightnessUi.hide();
                }
                setConnectStatus(R.mipmap.lightbelt_light_icon_connect_wifi, R.string.lightbelt_aal_light_connect_label_suc);
                setOnOffState(powerOn ? R.mipmap.lightbelt_light_btn_switch_on : R.mipmap.lightbelt_light_btn_switch_off, true);
                connectUI.updateConnectUI(ConnectUI.ConnectUIType.wifi_suc_ing);
                setHeaderImage(powerOn ? modeUi.getHeaderImageOn() : modeUi.getHeaderImageOff());

                refreshUpdateState();
                setNeedUpdate(false);
                break;
            default:
                break;
        }
    }

    /**
     * Read in wifi_suc, close, ble_suc and wifi_suc_ing to choose between showing and hiding the
     * timer panel.
     */
    protected abstract boolean isTimerSupported();

    /**
     * Stacks the panels below the content flag view: timer, then brightness, then colour and DIY
     * both anchored below brightness, then mode below DIY. Each view gets a fixed id from
     * makeViewIds so later panels can anchor to it, and each panel is registered in uiList. The
     * margin is 0.5% of the screen width, e.g. 480 px × 0.005 = 2.4, truncated to 2.
     */
    @Override
    protected void initUI()
    {
        int blockMarginSpace = (int) (AppUtil.getScreenWidth() * 0.005f);
        int[] viewIds = makeViewIds();
        timerUi = new TimerUI(this);
        uiList.add(timerUi);
        View timerUiView = timerUi.getContentView();
        timerUiView.setId(viewIds[0]);
        layoutBelowWithMargin(timerUiView, getContentFlagId(), timerUi, blockMarginSpace);

        brightnessUi = new BrightnessUI(this);
        uiList.add(brightnessUi);
        View deviceUIView = brightnessUi.getContentView();
        deviceUIView.setId(viewIds[1]);
        layoutBelowWithMargin(deviceUIView, timerUiView.getId(), brightnessUi, blockMarginSpace);

        colorUi = new ColorUI(this);
        uiList.add(colorUi);
        View colorUiView = colorUi.getContentView();
        colorUiView.setId(viewIds[4]);
        layoutBelowWithMargin(colorUiView, deviceUIView.getId(), colorUi, blockMarginSpace);

        // DIY sub-effects are enabled when the device id is contained in
        // Sku.supportDiySubEffectSkuArray.
        diyUi = new DiyUI(this, lightInfo.deviceId, Sku.supportDiySubEffectSkuArray.contains(lightInfo.deviceId));
        uiList.add(diyUi);
        View diyUiView = diyUi.getContentView();
        diyUiView.setId(viewIds[2]);
        layoutBelowWithMargin(diyUiView, deviceUIView.getId(), diyUi, blockMarginSpace);

        // The subclass creates the mode panel, and its content view is used at once, so the panel
        // must not be null.
        modeUi = createModeUi();
        uiList.add(modeUi);
        View modeView = modeUi.getContentView();
        modeView.setId(viewIds[3]);
        layoutBelowWithMargin(modeView, diyUiView.getId(), modeUi, blockMarginSpace);
    }

    protected abstract AbsModeUI createModeUi();

    /** View ids start at 1. */
    private int[] makeViewIds()
    {
        // Builds ids 1..n where n is computeRealUIType(); with the default of 5 the array is
        // {1,2,3,4,5}.
        int maxUIType = computeRealUIType();
        int[] idArr = new int[maxUIType];
        for (int i = 0; i < maxUIType; i++)
        {
            idArr[i] = i + 1;
        }
        return idArr;
    }

    /**
     * Sets the number of view ids. initUI reads indices 0 to 4, so an override must return at
     * least 5.
     */
    protected int computeRealUIType()
    {
        return 5;
    }

    /**
     * Applies a Wi-Fi read result to lightInfo by matching the command name, and does nothing
     * while BLE is connected. A null parse result leaves the state unchanged, unknown names are
     * dropped, and no jumpToUpdate is called here.
     */
    @Override
    protected void handleReadResult(String cmdType, String json)
    {
        if (UIType.suc.equals(bleUIType))
        {
            return;
        }
        LogInfra.Log.i(TAG, "onReadResult() cmd = " + cmdType + " ; cmdJson = " + json);
        if (Cmd.turn.name().equals(cmdType))
        {
            CmdTurn cmdTurn = JsonUtil.fromJson(json, CmdTurn.class);
            if (cmdTurn != null)
            {
                lightInfo.powerOn = cmdTurn.isTurnOn();
            }
        }
        else if (Cmd.timer.name().equals(cmdType))
        {
            // Timer parsing copies only the first slot, as in onStatus, then closes any open timer
            // dialog.
            CmdTimer cmdTimer = JsonUtil.fromJson(json, CmdTimer.class);
            if (cmdTimer != null)
            {
                TimerInfo timerInfo = new TimerInfo();
                timerInfo.open = cmdTimer.isTimerOpen();
                List<CmdTimer.Time> times = cmdTimer.time;
                if (times != null && !times.isEmpty())
                {
                    CmdTimer.Time time = times.get(0);
                    time.check();
                    timerInfo.openHour = time.openHour;
                    timerInfo.openMin = time.openMin;
                    timerInfo.closeHour = time.closeHour;
                    timerInfo.closeMin = time.closeMin;
                }
                timerInfo.check();
                lightInfo.timerInfo = timerInfo;
                timerUi.dismissDialog();
            }

        }
        else if (Cmd.brightness.name().equals(cmdType))
        {
            CmdBrightness cmdBrightness = JsonUtil.fromJson(json, CmdBrightness.class);
            if (cmdBrightness != null)
            {
                lightInfo.timerMode = cmdBrightness.val;
            }
        }
        else if (Cmd.color.name().equals(cmdType))
        {
            CmdColor cmdColor = JsonUtil.fromJson(json, CmdColor.class);
            if (cmdColor != null)
            {
                lightInfo.timerStatus = cmdColor.toColorInt();
            }
        }
    }

    /**
     * Applies a confirmed Wi-Fi write to lightInfo from the values that were sent, then calls
     * jumpToUpdate for every command type, including unlisted ones. Each cast relies on getCmd()
     * matching the concrete class, e.g. Cmd.color coming from a CmdColor.
     */
    @Override
    protected void handleCmd(AbsCmd cmd)
    {
        LogInfra.Log.i(TAG, "doWriteSuc() cmd = " + cmd.getCmd());
        if (Cmd.timer.equals(cmd.getCmd()))
        {
            CmdTimer param = (CmdTimer) cmd;
            TimerInfo timerInfo = new TimerInfo();
            timerInfo.open = param.isTimerOpen();
            List<CmdTimer.Time> times = param.time;
            if (times != null && !times.isEmpty())
            {
                CmdTimer.Time time = times.get(0);
                time.check();
                timerInfo.openHour = time.openHour;
                timerInfo.openMin = time.openMin;
                timerInfo.closeHour = time.closeHour;
                timerInfo.closeMin = time.closeMin;
            }
            timerInfo.check();
            lightInfo.timerInfo = timerInfo;
            timerUi.dismissDialog();
        }
        else if (Cmd.color.equals(cmd.getCmd()))
        {
            CmdColor param = (CmdColor) cmd;
            lightInfo.timerStatus = param.toColorInt();
        }
        else if (Cmd.brightness.equals(cmd.getCmd()))
        {
            CmdBrightness param = (CmdBrightness) cmd;
            lightInfo.timerMode = param.val;
        }
        jumpToUpdate();
    }

    /**
     * BLE write callback keyed by a byte type; jumpToUpdate runs whatever the type or result.
     */
    @Override
    public void onResult(byte cmd, boolean success)
    {
        LogInfra.Log.i(TAG, "onBleWrite() type = " + (int) cmd + " ; result = " + success);
        // Type 5 sends the DIY apply result; it is a success only when the write succeeded. isDiy
        // stays false when there is no modeModel.
        if (5 == cmd)
        {
            ModeModel modeModel = lightInfo.modeModel;
            boolean isDiy = false;
            if (modeModel != null)
            {
                SubMode subMode = modeModel.subMode;
                isDiy = SubModeType.newDiy.equals(subMode.getType());
            }
            DiyApplyResultEvent.sendDiyApplyResultEvent(success && isDiy);
        }
        // A successful type 10 write closes the timer dialog; after a failure it stays open.
        if (success)
        {
            if (10 == cmd)
            {
                timerUi.dismissDialog();
            }
        }
        jumpToUpdate();
    }

    /**
     * Sends the edited timer over BLE as an AutoTimeController when BLE is connected, or over
     * Wi-Fi as a CmdTimer when Wi-Fi is connected. The loading indicator is shown first even when
     * neither link is up, and in that case nothing is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerEvent(TimerEvent timerEvent)
    {
        showLoading3();
        TimerInfo timerInfo = timerEvent.getTimerInfo();
        timerInfo.check();
        boolean open = timerInfo.open;

        if (UIType.suc.equals(bleUIType))
        {
            AutoTimeInfo autoTimeInfo = new AutoTimeInfo();
            autoTimeInfo.enabled = open;
            autoTimeInfo.startHour = timerInfo.openHour;
            autoTimeInfo.startMinute = timerInfo.openMin;
            autoTimeInfo.endHour = timerInfo.closeHour;
            autoTimeInfo.endMinute = timerInfo.closeMin;
            AutoTimeController autoTimeController = new AutoTimeController(autoTimeInfo);
            bleReadManager.readController(autoTimeController);
        }
        else if (AbsWifiBleAdjustActivity.UIType.suc.equals(wifiUIType))
        {
            CmdTimer timer = new CmdTimer();
            // Only the Wi-Fi command carries TimeZoneUtil's offset; the BLE controller gets the
            // bare hours and minutes.
            int timeOffset = TimeZoneUtil.getTimeOffset();
            timer.timeOffset = timeOffset;
            LogInfra.Log.i(TAG, "timeOffset = " + timeOffset);
            if (open)
            {
                timer.open();
            }
            else
            {
                timer.close();
            }

            // Exactly one time slot is sent, matching the first-slot-only parsing of replies.
            CmdTimer.Time time = new CmdTimer.Time();
            time.openHour = timerInfo.openHour;
            time.openMin = timerInfo.openMin;
            time.closeHour = timerInfo.closeHour;
            time.closeMin = timerInfo.closeMin;
            time.check();
            timer.addTime(time);
            wifiReadManager.sendCmd(timer);
        }
    }

    /**
     * Chooses the link like the timer handler, BLE first and then Wi-Fi, and passes the brightness
     * value on unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrightnessEvent(BrightnessEvent brightnessEvent)
    {
        showLoading3();
        int brightness = brightnessEvent.getBrightness();

        if (AbsWifiBleAdjustActivity.UIType.suc.equals(bleUIType))
        {
            BrightnessController brightnessController = new BrightnessController(brightness);
            bleReadManager.readController(brightnessController);
        }
        else if (AbsWifiBleAdjustActivity.UIType.suc.equals(wifiUIType))
        {
            CmdBrightness cmdBrightness = new CmdBrightness();
            cmdBrightness.val = brightness;
            wifiReadManager.sendCmd(cmdBrightness);
        }
    }

    /**
     * Colour is sent only over Wi-Fi: with BLE alone the event is dropped, and loading is shown
     * only when a command goes out. ColorUtil.toRgb gives red, green and blue at indices 0, 1 and
     * 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColorEvent(ColorEvent colorEvent)
    {
        if (AbsWifiBleAdjustActivity.UIType.suc.equals(wifiUIType))
        {
            showLoading3();
            int color = colorEvent.getColor();
            int[] rgb = ColorUtil.toRgb(color);

            CmdColor cmdColor = new CmdColor();
            cmdColor.red = rgb[0];
            cmdColor.green = rgb[1];
            cmdColor.blue = rgb[2];
            wifiReadManager.sendCmd(cmdColor);
        }
    }

    /**
     * The timer dialog is closed before the base teardown; timerUi is null if initUI never ran.
     */
    @Override
    protected void onDestroy()
    {
        if (timerUi != null)
        {
            timerUi.dismissDialog();
        }
        super.onDestroy();
    }
}
