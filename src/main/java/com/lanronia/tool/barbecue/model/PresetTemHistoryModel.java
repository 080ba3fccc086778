/*
 * Preset history entry compared by food type, title, temperature type and temperature pair;
 * cookType and describe are left out of both equals and hashCode, so they never tell entries
 * apart.
 */
package com.lanronia.tool.barbecue.model;

import com.lanronia.tool.barbecue.type.PresetFoodType;
import com.lanronia.tool.barbecue.type.TemperatureType;

import java.util.Arrays;
import java.util.Objects;

/**
 * 预设历史信息
 */
public class PresetTemHistoryModel {
    public int cookType;
    public PresetFoodType foodType;
    public String title;
    public String describe;
    public TemperatureType temperatureType = TemperatureType.High;

    /**
     * -1 marks an unset bound; index 0 is the low value, index 1 the high.
     */
    public int[] temperature = {-1, -1};

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        if (obj instanceof PresetTemHistoryModel) {
            PresetTemHistoryModel phm = (PresetTemHistoryModel) obj;
            return Objects.equals(foodType, phm.foodType)
                    && Objects.equals(title, phm.title)
                    && Objects.equals(temperatureType, phm.temperatureType)
                    && Arrays.equals(temperature, phm.temperature);
        }
        // Reached only for other types, where identity comparison returns false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares; Arrays.hashCode makes equal array contents
        // hash alike.
        int result = Objects.hash(foodType, title, temperatureType);
        return 31 * result + Arrays.hashCode(temperature);
    }
}
