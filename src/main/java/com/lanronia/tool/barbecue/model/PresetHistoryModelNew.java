/*
 * Preset history entry whose equality uses food type, title, temperature type and the temperature
 * pair. describe and cookType are ignored, so entries differing only there compare equal and share
 * a hash.
 */
package com.lanronia.tool.barbecue.model;

import com.lanronia.tool.barbecue.type.PresetFoodType;
import com.lanronia.tool.barbecue.type.TemperatureType;
import com.solritor.base2app.KeepNoProguard;

import java.util.Arrays;
import java.util.Objects;

@KeepNoProguard
public class PresetHistoryModelNew {
    public PresetFoodType foodType;
    public String title;
    public String describe;
    public TemperatureType temperatureType = TemperatureType.High;
    /**
     * -1 marks an unset bound; index 0 holds the low value and index 1 the high, as the preset
     * models fill them.
     */
    public int[] temperature = {-1, -1};
    public int cookType;

    @Override
    public boolean equals(Object obj) {
        if(null == obj){return false;}
        if (obj instanceof PresetHistoryModelNew) {
            PresetHistoryModelNew phm = (PresetHistoryModelNew) obj;
            return Objects.equals(foodType, phm.foodType)
                    && Objects.equals(title, phm.title)
                    && Objects.equals(temperatureType, phm.temperatureType)
                    && Arrays.equals(temperature, phm.temperature);
        }
        // Reached only when obj is another type; Object.equals then compares identity and returns
        // false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return 31 * Objects.hash(foodType, title, temperatureType) + Arrays.hashCode(temperature);
    }
}
