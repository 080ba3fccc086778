/*
 * Reads or writes one preset slot under command type 9. The write constructor keeps the
 * temperature scaled by 100, and buildPayload lays out the slot, temperature, food type ordinal
 * and cook type in six bytes. After the write, notify reports the temperature divided back by 100.
 * The read constructor sends only the slot byte, and parseValidBytes decodes the same six-byte
 * layout into a reply event.
 */
package com.lanronia.bbqmulti.ble.controller;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsSingleController;
import com.lanronia.bbqmulti.ble.event.EventTempPresetFoodType;
import com.lanronia.bbqmulti.pact.ThBroadcastUtil;
import com.lanronia.bbqmulti.type.PresetFoodType;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;

/**
 * 预设温度指令
 * <p>
 * 0: 探针编号; 1~2: 温度(x100); 3: 食物类型; 4~5: 烹饪等级
 */
public class ControllerTempPresetFoodType extends AbsSingleController {
    private int presetSlot;
    private float presetTemp;
    private PresetFoodType foodType;
    private int cookType;

    public ControllerTempPresetFoodType(int presetSlot, float presetTemp, PresetFoodType foodType, int cookType) {
        super(true);
        this.presetSlot = presetSlot;
        // The temperature is stored in hundredths, so 72.5 becomes 7250, which buildPayload later
        // casts to int.
        this.presetTemp = presetTemp * 100;
        this.foodType = foodType;
        this.cookType = cookType;
    }

    private float clampTemp(float value) {
        return Math.min(value, 30000f);
    }

    public ControllerTempPresetFoodType(int presetSlot) {
        super(false);
        this.presetSlot = presetSlot;
    }

    private byte[] buildPayload() {
        byte[] payload = new byte[6];
        // A null food type with a temperature of -1 (stored as -100) fills all six bytes with
        // 0xFF. Otherwise foodType must be non-null, because its ordinal is read in the else
        // branch.
        if (null == foodType && -100f == presetTemp) {
            Arrays.fill(payload, (byte) 0xFF);
        } else {
            byte[] presetTemps = BleUtil.shortToBytes((int) presetTemp, true);
            System.arraycopy(presetTemps, 0, payload, 1, 2);
            payload[3] = (byte) foodType.ordinal();
            byte[] cookTypes = BleUtil.shortToBytes(cookType, true);
            System.arraycopy(cookTypes, 0, payload, 4, 2);
        }
        // The slot is set after the branch so that it overrides the 0xFF fill at index 0.
        payload[0] = (byte) presetSlot;
        return payload;
    }

    @Override
    protected void onFailed() {
        EventTempPresetFoodType.request(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        EventTempPresetFoodType.notify(result, getCommandType(), getProType(), presetSlot, presetTemp / 100.0f, foodType, cookType);
        return true;
    }

    @Override
    protected byte[] getReadPayload() {
        return new byte[]{(byte) presetSlot};
    }

    @Override
    protected byte[] getWritePayload() {
        return buildPayload();
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        int index = 0;
        byte presetSlot = bytes[index++];
        float temp = ThBroadcastUtil.bytesToInt(bytes[index++], bytes[index++]);
        if (-1f != temp) {
            temp = (float) (temp / 100d);
        }
        temp = clampTemp(temp);
        int foodType = BleUtil.unsignedByte(bytes[index++]);
        // A food type byte beyond the enum's range falls back to Others, so the unsigned read maps
        // 0xC8 to 200, which is out of range whenever the enum has 200 or fewer constants.
        PresetFoodType presetFoodType = PresetFoodType.Others;
        if (foodType < PresetFoodType.values().length) {
            presetFoodType = PresetFoodType.values()[foodType];
        }
        int cookType = BleUtil.bytesPairToInt(bytes[index++], bytes[index++]);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ControllerTempPresetFoodType", "预设温度：" + temp + "\t foodType：" + presetFoodType + " \t cookType:" + cookType);
        }
        EventTempPresetFoodType.reply(isWrite(), getCommandType(), getProType(), presetSlot, temp, presetFoodType, cookType);
        return true;
    }


    @Override
    public byte getCommandType() {
        return 9;
    }
}
