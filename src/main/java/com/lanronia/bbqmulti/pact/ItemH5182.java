/*
 * Shows live readings for a two-probe grill thermometer inside a list item. onBleBroadcast accepts
 * only scan events from this item's device, decodes them with ThBroadcastUtil, stores battery and
 * unit, and writes each probe's slice into the shared probeInfoMap through updateProbeData. It
 * then queues refreshTask instead of drawing directly, and refreshStatusView later draws both
 * probes through updateProbe, which also adds or removes alarm modes. The pushOffline flag and the
 * lastIndex counter are shared between broadcast handling and a delayed check task.
 */
package com.lanronia.bbqmulti.pact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.lanronia.base2home.main.ble.EventBleBroadcast;
import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.temUnit.TemUnitConfig;
import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.bbqmulti.R;
import com.lanronia.bbqmulti.R2;
import com.lanronia.bbqmulti.alarm.AlarmManager;
import com.lanronia.bbqmulti.alarm.AlarmMode;
import com.lanronia.bbqmulti.custom.view.ProbeTemView;
import com.lanronia.bbqmulti.model.LastDeviceData;
import com.lanronia.bbqmulti.model.ProbeId;
import com.lanronia.bbqmulti.model.ProbeInfo;
import com.lanronia.bbqmulti.type.AlarmType;
import com.lanronia.bbqmulti.type.ProbeState;
import com.lanronia.bbqmulti.type.WarningType;
import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;

import java.util.Iterator;

@SuppressLint("NonConstantResourceId")
public class ItemH5182 extends ItemBbqMulti {
    /**
     * Set by ItemH5182_ViewBinding; the constructor calls setOnClickListener on both views right
     * after super(context), so they must already be bound by then.
     */
    @BindView(R2.id.barbecue_probe1)
    ProbeTemView probeTemView;
    @BindView(R2.id.barbecue_probe2)
    ProbeTemView probeTemView2;

    public ItemH5182(Context context) {
        super(context);

        probeTemView.setOnClickListener(this);
        probeTemView2.setOnClickListener(this);
    }

    /**
     * Draws one probe and syncs its alarm. warningOldType records whether an alarm mode is
     * registered, so the manager gets one add per rise and one remove per fall, not one per
     * refresh.
     */
    private void updateProbe(ProbeTemView probe, ProbeInfo info) {
        if (!BleController.getInstance().isBluetoothEnabled()) {
            // This writes into the shared ProbeInfo, so the -1 reading stays in probeInfoMap for
            // every later reader, not just this draw.
            info.currentTem = -1;
        }

        probe.setUnitType(temUnitType);
        // Any negative preset, such as the -1 the parser gives for an unset target, is shown as
        // -1.
        if (info.highTem >= 0) {
            probe.setMaxTem(info.highTem);
        } else {
            probe.setMaxTem(-1);
        }
        probe.updateTem(info.getCurrentTem(), 0);

        probe.setTemFoodIcon(getFoodIcon(info.foodType));

        boolean isWarningAlarm = info.isWarning();
        boolean highAlarm = info.warningType == WarningType.Yes && isWarningAlarm;
        AlarmMode alarmMode = new AlarmMode(model.getKey(), info.probeId, isWarningAlarm, temUnitType);
        AlarmType alarmType = AlarmType.Tem;
        // A reading of 300 or more picks the Tem300 alarm type; for example 300 gives Tem300 and
        // 299.5 gives Tem.
        if (info.currentTem >= 300) {
            alarmType = AlarmType.Tem300;
        }
        if (highAlarm) {
            // Without this guard the same mode would be added again on every refresh while the
            // probe stays hot.
            if (info.warningOldType == WarningType.No) {
                AlarmManager.getInstance().addMode(alarmType, alarmMode);
                info.warningOldType = WarningType.Yes;
            }
            probe.setWarning(true);
        } else {
            // A registered alarm is removed only once isBroadcast is also set, and that flag is
            // cleared here so it must be set again before the next removal.
            if (info.isBroadcast && info.warningOldType == WarningType.Yes) {
                AlarmManager.getInstance().removeMode(alarmType, alarmMode);
                info.warningOldType = WarningType.No;
                info.isBroadcast = false;
            }
            // A warning can still show without a high alarm, but only while the probe is inserted
            // and isWarning() is true.
            probe.setWarning((ProbeState.Insert.equals(info.state) && info.isWarning()));
        }
    }

    @Override
    public void refreshTimerView() {
        // The views can be null after unbind clears them, hence the checks.
        if (probeTemView != null) {
            probeTemView.stopWarningAnimation();
        }
        if (probeTemView2 != null) {
            probeTemView2.stopWarningAnimation();
        }
    }

    @Override
    public void refreshStatusView() {
        if (isDestroyed()) {
            return;
        }
        // Only the first view is checked, because unbind clears both fields together.
        final ProbeTemView probe = probeTemView;
        final ProbeTemView probe2 = probeTemView2;
        if (probe == null)
            return;

        updateProbe(probe, probeInfoMap.get(ProbeId.One));
        updateProbe(probe2, probeInfoMap.get(ProbeId.Two));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bbqmulti_item_main;
    }

    @Override
    public boolean onBleBroadcast(EventBleBroadcast eventBleBroadcast) {
        if (null == model) {
            return false;
        }
        String addr = model.getAddress();
        String bleName = model.getBleName();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ItemH5182", "receiveBleData() eventSku = " + eventBleBroadcast.getAddress());
        }

        if (!eventBleBroadcast.getAddress().equals(model.getSku())) {
            return false;
        }
        String eventAddress = eventBleBroadcast.getDevice().getAddress();
        // The device matches by stored address against the scanned device address, or by stored
        // BLE name against the event's sku field; an empty stored value never matches.
        boolean isCur = (!TextUtils.isEmpty(addr) && addr.equals(eventAddress)) || (!TextUtils.isEmpty(bleName) && bleName.equals(eventBleBroadcast.sku));

        if (isCur) {
            handler.removeCallbacks(clearWarningTask);
            // Each matching packet restarts the 10-minute timer (1000 × 60 × 10 = 600000 ms), so
            // clearWarningTask runs only after 10 minutes with no packets.
            handler.postDelayed(clearWarningTask, 1000 * 60 * 10);

            LastDeviceData lastDeviceData = model.getExt().getLastDeviceData();
            if (lastDeviceData.pushOffline) {
                if (getHandler() != null) {
                    // The first packet schedules a single 10-second check and every packet raises
                    // lastIndex. For example, packets at 0 s, 4 s and 8 s leave lastIndex at 3, so
                    // pushOffline is cleared and saved; with only two packets it stays set.
                    // lastIndex is reset either way, so the next packet starts a new window.
                    if (0 == lastIndex) {
                        getHandler().postDelayed(
                                new CaughtRunnable() {
                                    @Override
                                    protected void execute() {
                                        if (lastIndex >= 3) {//在10秒中内连续收到三包
                                            model.getExt().getLastDeviceData().pushOffline = false;
                                            savePushOffline(false);
                                        }
                                        lastIndex = 0;
                                    }

                                },
                                10 * 1000
                        );
                    }
                    lastIndex++;
                }
            }

            // The receive time is stored before decoding, so a packet that fails to parse still
            // counts as contact.
            model.setLastReceiveTime(eventBleBroadcast.getTimestamp());

            if (LogInfra.openLog()) {
                LogInfra.Log.d("ItemH5182", "receiveBleData H5182 " + BleUtil.bytesToHexDump(eventBleBroadcast.getScanRecord()));
            }
            float[] thBroadcast = ThBroadcastUtil.parseBroadcast(eventBleBroadcast.getScanRecord());
            if (thBroadcast == null) return true;
            try {
                // Index 3 holds bit 7 of the status byte (128 or 0), so any nonzero value means
                // Fahrenheit.
                lastDeviceData.battery = (int) thBroadcast[2];
                TemperatureUnitType unitType = thBroadcast[3] > 0 ? TemperatureUnitType.Fahrenheit : TemperatureUnitType.Celsius;

                // The unit is saved to TemUnitConfig only when it changes, not on every packet.
                if (temUnitType != unitType) {
                    temUnitType = unitType;
                    TemUnitConfig.read().setTemUnit(getSku(), model.getDevice(), temUnitType);
                }
                setBatteryWarn(lastDeviceData);

                //5-9 pro1 state data
                //10-14 pro2 state data
                float[] probeData = new float[5];
                ProbeId oneId = ProbeId.valueOfid(1);
                ProbeId twoId = ProbeId.valueOfid(2);
                // One five-element buffer is reused: the second arraycopy overwrites the first
                // probe's values after its updateProbeData call returns.
                System.arraycopy(thBroadcast, 5, probeData, 0, 5);
                updateProbeData(oneId, probeData, eventBleBroadcast.getRssi());

                System.arraycopy(thBroadcast, 10, probeData, 0, 5);
                updateProbeData(twoId, probeData, eventBleBroadcast.getRssi());

                // The broadcast unit is stamped on every probe in the map, not just the two
                // updated here.
                Iterator<ProbeInfo> iterator = probeInfoMap.values().iterator();
                while (iterator.hasNext()) {
                    iterator.next().unitType = temUnitType;
                }
                post(refreshTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCur;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; probe views then open the detail page at index 0 or 1.
        super.onClick(v);
        if (v == probeTemView) {
            jumpToDetail(0);
        } else if (v == probeTemView2) {
            jumpToDetail(1);
        }
    }
}
