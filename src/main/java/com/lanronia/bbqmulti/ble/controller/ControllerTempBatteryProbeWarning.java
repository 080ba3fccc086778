/*
 * Reads command type 3 and turns the reply into a battery level, inserted and warning flags for
 * each probe, and a temperature for each probe. All of these are sized by the probe count given at
 * construction and posted together as one report event.
 */
package com.lanronia.bbqmulti.ble.controller;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsOnlyReadSingleController;
import com.lanronia.bbqmulti.ble.event.EventTempBatProbeWarn;
import com.lanronia.bbqmulti.pact.ThBroadcastUtil;
import com.lanronia.bbqmulti.type.ProbeState;
import com.lanronia.bbqmulti.type.WarningType;
import com.solritor.base2app.infra.LogInfra;

/**
 * 电量、各探针状态、告警及温度查询
 * <p>
 * 0: 电量; 1: 探针插入位; 2: 告警位; 3起每个探针2字节温度
 */
public class ControllerTempBatteryProbeWarning extends AbsOnlyReadSingleController {
    /**
     * Sets how many probes are decoded, so the reply must hold at least 3 + 2 × probeCount bytes;
     * 4 probes need 11.
     */
    int probeCount;

    public ControllerTempBatteryProbeWarning(int probeCount) {
        this.probeCount = probeCount;
    }

    @Override
    protected void onFailed() {
        EventTempBatProbeWarn.request(isWrite(), getCommandType(), getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BbqMultiDetailActivity", "EventTempBatProbeWarn:" + BleUtil.bytesToHexDump(bytes));
        }
        int battery = BleUtil.unsignedByte(bytes[0]);
        ProbeState[] probeStates = new ProbeState[probeCount];
        WarningType[] warningTypes = new WarningType[probeCount];
        float[] temperatures = new float[probeCount];
        for (int j = 0; j < probeCount; j++) {
            // Probe j uses bit j of bytes 1 and 2, counted from the lowest bit, so probe 0 is mask
            // 0x01 and probe 3 is mask 0x08.
            probeStates[j] = isBitSet(bytes[1], j + 1) ? ProbeState.Insert : ProbeState.Out;
            warningTypes[j] = isBitSet(bytes[2], j + 1) ? WarningType.Yes : WarningType.No;
            float value = ThBroadcastUtil.bytesToInt(bytes[j * 2 + 3], bytes[j * 2 + 4]);
            // A raw -1 leaves the slot at its default 0 rather than storing -0.01, and every other
            // value is divided by 100.
            if (-1f != value) {
                temperatures[j] = (float) (value / 100d);
            }
        }
        EventTempBatProbeWarn.report(isWrite(), getCommandType(), getProType(), temperatures, battery, probeStates, warningTypes);
        return true;
    }

    private boolean isBitSet(byte b, int bitNo) {
        byte iBit = (byte) (1 << (bitNo - 1));
        return ((b & iBit) != 0);
    }

    @Override
    public byte getCommandType() {
        return 3;
    }
}
