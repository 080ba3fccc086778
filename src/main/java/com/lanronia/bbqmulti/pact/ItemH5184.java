/*
 * Shows live readings for a four-probe grill thermometer inside a list item. Each broadcast
 * carries only two probes, and a module byte selects whether they are probes 1–2 or 3–4. After a
 * matching packet is decoded with ThBroadcastUtil, battery and unit are stored, the two slices go
 * to probeInfoMap through updateProbeData, and refreshTask is queued. refreshStatusView then
 * redraws all four probes through updateProbe, which also keeps AlarmManager in step. The
 * pushOffline flag and the lastIndex counter are shared between broadcast handling and a delayed
 * task.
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
import com.lanronia.bbqmulti.custom.view.ProbeTemView4;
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
public class ItemH5184 extends ItemBbqMulti {
    /**
     * Bound by ItemH5184_ViewBinding; the constructor dereferences all four right after
     * super(context), so they must already be set by then.
     */
    @BindView(R2.id.barbecue_probe1)
    ProbeTemView4 probeTemView;
    @BindView(R2.id.barbecue_probe2)
    ProbeTemView4 probeTemView2;
    @BindView(R2.id.barbecue_probe3)
    ProbeTemView4 probeTemView3;
    @BindView(R2.id.barbecue_probe4)
    ProbeTemView4 probeTemView4;

    public ItemH5184(Context context) {
        super(context);
        // Four pages, one for each probe view.
        pageCount = 4;
        probeTemView.setOnClickListener(this);
        probeTemView2.setOnClickListener(this);
        probeTemView3.setOnClickListener(this);
        probeTemView4.setOnClickListener(this);
    }

    /**
     * Draws one probe and syncs its alarm, using warningOldType as the record of whether a mode is
     * registered, so one add happens per rise and one remove per fall.
     */
    private void updateProbe(ProbeTemView4 probe, ProbeInfo info) {
        if (!BleController.getInstance().isBluetoothEnabled()) {
            // Written into the shared ProbeInfo, so the -1 reading persists in probeInfoMap after
            // this draw.
            info.currentTem = -1;
        }

        probe.setUnitType(temUnitType);

        // A negative preset, such as the parser's -1 for an unset target, is shown as -1.
        if (info.highTem >= 0) {
            probe.setMaxTem(info.highTem);
        } else {
            probe.setMaxTem(-1);
        }
        probe.setCurrentTem(info.getCurrentTem());

        boolean isWarningAlarm = info.isWarning();
        boolean highAlarm = info.warningType == WarningType.Yes && isWarningAlarm;
        AlarmMode alarmMode = new AlarmMode(model.getKey(), info.probeId, isWarningAlarm, temUnitType);

        AlarmType alarmType = AlarmType.Tem;
        // A reading of 300 or more selects Tem300; for example 300.0 gives Tem300 and 299.9 gives
        // Tem.
        if (info.currentTem >= 300) {
            alarmType = AlarmType.Tem300;
        }
        if (highAlarm) {
            // Prevents re-adding the same mode on each refresh while the alarm condition holds.
            if (info.warningOldType == WarningType.No) {
                AlarmManager.getInstance().addMode(alarmType, alarmMode);
                info.warningOldType = WarningType.Yes;
            }
            probe.setWarning(true);
        } else {
            // Removal also needs isBroadcast set, and that flag is consumed here.
            if (info.isBroadcast && info.warningOldType == WarningType.Yes) {
                AlarmManager.getInstance().removeMode(alarmType, alarmMode);
                info.warningOldType = WarningType.No;
                info.isBroadcast = false;
            }
            // With no high alarm, a warning is shown only for an inserted probe whose isWarning()
            // is true.
            probe.setWarning((ProbeState.Insert.equals(info.state) && info.isWarning()));
        }
    }

    @Override
    public void refreshTimerView() {
        // The views may have been cleared by unbind.
        if (probeTemView != null) {
            probeTemView.stopWarningAnimation();
        }
        if (probeTemView2 != null) {
            probeTemView2.stopWarningAnimation();
        }

        if (probeTemView3 != null) {
            probeTemView3.stopWarningAnimation();
        }

        if (probeTemView4 != null) {
            probeTemView4.stopWarningAnimation();
        }
    }

    @Override
    public void refreshStatusView() {
        if (isDestroyed()) {
            return;
        }

        // Only the first view is null-checked, because unbind clears all four together.
        final ProbeTemView4 probe = probeTemView;
        final ProbeTemView4 probe2 = probeTemView2;
        final ProbeTemView4 probe3 = probeTemView3;
        final ProbeTemView4 probe4 = probeTemView4;
        if (probe == null)
            return;

        // All four probes are redrawn, including the two this packet did not change; those keep
        // their last stored values.
        updateProbe(probe, probeInfoMap.get(ProbeId.One));
        updateProbe(probe2, probeInfoMap.get(ProbeId.Two));
        updateProbe(probe3, probeInfoMap.get(ProbeId.Three));
        updateProbe(probe4, probeInfoMap.get(ProbeId.Four));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bbqmulti_item_main_4;
    }

    @Override
    public boolean onBleBroadcast(EventBleBroadcast eventBleBroadcast) {
        if (null == model) {
            return false;
        }
        String addr = model.getAddress();
        String bleName = model.getBleName();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ItemH5184", "receiveBleData() eventSku = " + eventBleBroadcast.getAddress());
        }

        if (!eventBleBroadcast.getAddress().equals(model.getSku())) {
            return false;
        }
        String eventAddress = eventBleBroadcast.getDevice().getAddress();
        // A match is either the stored address equal to the scanned device address, or the stored
        // BLE name equal to the event's sku field; empty stored values never match.
        boolean isCur = (!TextUtils.isEmpty(addr) && addr.equals(eventAddress)) || (!TextUtils.isEmpty(bleName) && bleName.equals(eventBleBroadcast.sku));

        if (isCur) {
            handler.removeCallbacks(clearWarningTask);
            // Restarts the 600000 ms (10-minute) timer on each matching packet.
            handler.postDelayed(clearWarningTask, 1000 * 60 * 10);

            LastDeviceData lastDeviceData = model.getExt().getLastDeviceData();
            if (lastDeviceData.pushOffline) {
                if (getHandler() != null) {
                    // The first packet schedules a single 10-second check, and each packet
                    // increments lastIndex. Three packets within that window (lastIndex ≥ 3) clear
                    // pushOffline and save the change; fewer leave it set. Either way the counter
                    // resets for the next window.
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

            // The receive time is stored even when decoding fails below.
            model.setLastReceiveTime(eventBleBroadcast.getTimestamp());

            if (LogInfra.openLog()) {
                LogInfra.Log.d("ItemH5184", "receiveBleData H5182 " + BleUtil.bytesToHexDump(eventBleBroadcast.getScanRecord()));
            }
            float[] thBroadcast = ThBroadcastUtil.parseBroadcast(eventBleBroadcast.getScanRecord());
            if (thBroadcast == null) return true;
            try {
                lastDeviceData.battery = (int) thBroadcast[2];
                // Index 3 is 128 when the unit bit is set and 0 otherwise, so any nonzero value
                // means Fahrenheit.
                TemperatureUnitType unitType = thBroadcast[3] > 0 ? TemperatureUnitType.Fahrenheit : TemperatureUnitType.Celsius;

                // The unit is written to TemUnitConfig only when it changes.
                if (temUnitType != unitType) {
                    temUnitType = unitType;
                    TemUnitConfig.read().setTemUnit(getSku(), model.getDevice(), temUnitType);
                }
                setBatteryWarn(lastDeviceData);

                //5-9 first probe state data
                //10-14 second probe state data
                //module 2 carries probes 3 and 4

                int moudle = (int) thBroadcast[4];
                ProbeId oneId = ProbeId.valueOfid(1);
                ProbeId twoId = ProbeId.valueOfid(2);
                // Example: index 4 = 2 sends bytes 5–9 to probe 3 and bytes 10–14 to probe 4; any
                // other value, such as 1 or 0, targets probes 1 and 2.
                if (2 == moudle) {
                    oneId = ProbeId.valueOfid(3);
                    twoId = ProbeId.valueOfid(4);
                }
                float[] probeData = new float[5];

                // The single buffer is reused, so the second copy replaces the first slice once
                // the first updateProbeData call returns.
                System.arraycopy(thBroadcast, 5, probeData, 0, 5);
                updateProbeData(oneId, probeData, eventBleBroadcast.getRssi());

                System.arraycopy(thBroadcast, 10, probeData, 0, 5);
                updateProbeData(twoId, probeData, eventBleBroadcast.getRssi());

                // Every probe gets the broadcast unit, including the two this packet did not
                // update.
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
        // The base handler runs first, then the probe views map to detail indexes 0–3 in order.
        super.onClick(v);
        if (v == probeTemView) {
            jumpToDetail(0);
        } else if (v == probeTemView2) {
            jumpToDetail(1);
        } else if (v == probeTemView3) {
            jumpToDetail(2);
        } else if (v == probeTemView4) {
            jumpToDetail(3);
        }
    }
}
