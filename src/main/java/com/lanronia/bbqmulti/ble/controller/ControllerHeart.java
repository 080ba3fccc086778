/*
 * Parses a heartbeat frame that reports one page of two probes. The frame holds a page byte and a
 * settings byte carrying the unit flag and rssi, then for each probe a current temperature, a
 * target temperature, a status byte and a two-byte timer. The decoded values are logged when
 * logging is on and posted together as one heart event. A failure is only logged.
 */
package com.lanronia.bbqmulti.ble.controller;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.base2newth.AbsOnlyReadSingleController;
import com.lanronia.bbqmulti.ble.event.EventHeart;
import com.lanronia.bbqmulti.model.ProbeId;
import com.lanronia.bbqmulti.pact.ThBroadcastUtil;
import com.lanronia.bbqmulti.type.ProbeState;
import com.lanronia.bbqmulti.type.WarningType;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;

public class ControllerHeart extends AbsOnlyReadSingleController {


    @Override
    protected void onFailed() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ControllerHeart", "fail");
        }
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ControllerHeart", "心跳原数据：" + BleUtil.bytesToHexDump(bytes));
        }
        int index = 0;
        byte probPageId = bytes[index++];
        byte probeSetAttr = bytes[index++];
        // Page n covers probe ids 2n-1 and 2n, so page 2 gives probes 3 and 4.
        ProbeId probeId1 = ProbeId.valueOfid(probPageId * 2 - 1);
        ProbeId probeId2 = ProbeId.valueOfid(probPageId * 2);
        // The low 7 bits hold the rssi and a set high bit means Fahrenheit, so 0x85 gives rssi 5
        // in Fahrenheit.
        int rssi = probeSetAttr & 0x7F;
        TemperatureUnitType temperatureUnitType = (probeSetAttr & 0x80) > 0 ? TemperatureUnitType.Fahrenheit : TemperatureUnitType.Celsius;

        float probeTemps[] = new float[2];
        float probeSetTemps[] = new float[2];
        int preSet[] = new int[2];
        ProbeState probeState[] = new ProbeState[2];
        WarningType warningType[] = new WarningType[2];
        // Each probe takes 7 bytes: the temperature low then high, the target low then high, a
        // status byte (bit 7 inserted, bit 6 warning, low 4 bits preset), then the timer pair.
        // With the two leading bytes the frame reads indexes 0 to 15, so it needs 16 bytes.
        probeTemps[0] = decodeTemp(bytes[index++], bytes[index++]);
        probeSetTemps[0] = decodeTemp(bytes[index++], bytes[index++]);
        probeState[0] = (bytes[index] & 0x80) > 0 ? ProbeState.Insert : ProbeState.Out;
        warningType[0] = (bytes[index] & 0x40) > 0 ? WarningType.Yes : WarningType.No;
        preSet[0] = bytes[index] & 0xF;
        index++;
        int timer1 = BleUtil.bytesPairToInt(bytes[index++], bytes[index++]);
        probeTemps[1] = decodeTemp(bytes[index++], bytes[index++]);
        probeSetTemps[1] = decodeTemp(bytes[index++], bytes[index++]);
        probeState[1] = (bytes[index] & 0x80) > 0 ? ProbeState.Insert : ProbeState.Out;
        warningType[1] = (bytes[index] & 0x40) > 0 ? WarningType.Yes : WarningType.No;
        preSet[1] = bytes[index] & 0xF;
        index++;
        int timer2 = BleUtil.bytesPairToInt(bytes[index++], bytes[index]);
        if(LogInfra.openLog()){
            LogInfra.Log.i("ControllerHeart","心跳解析后数据："+ Arrays.toString(new ProbeId[]{probeId1,probeId2}) +"\t"+
            Arrays.toString(probeTemps) +"\t"+
            rssi +"\t"+
            temperatureUnitType +"\t"+
            Arrays.toString(probeState) +"\t"+
            Arrays.toString(warningType) +"\t"+
            Arrays.toString(probeSetTemps) +"\t"+
            Arrays.toString(preSet) +"\t"+
            Arrays.toString(new int[]{timer1,timer2}));
        }
        EventHeart.report(isWrite(),getCommandType(),getProType(),new ProbeId[]{probeId1,probeId2},probeTemps,rssi,temperatureUnitType,
                probeState,warningType,probeSetTemps,preSet,new int[]{timer1,timer2});
        return true;
    }

    /**
     * Converts a raw low/high pair to degrees by dividing by 100, so raw 2550 becomes 25.5. A raw
     * -1 is returned unscaled as -1.
     */
    private float decodeTemp(byte l8Byte, byte h8Byte) {
        float value = ThBroadcastUtil.bytesToInt(l8Byte, h8Byte);
        if (-1f != value) {
            return (float) (value / 100d);
        }
        return value;
    }

    @Override
    public byte getCommandType() {
        return 1;
    }
}
