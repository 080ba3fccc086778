/*
 * Saved cooking preset whose identity is its food type, cook type and temperature. The title is
 * ignored by equals and hashCode, so two presets that differ only in title count as the same.
 */
package com.lanronia.bbqmulti.model;

import com.lanronia.bbqmulti.type.PresetFoodType;
import com.solritor.base2app.KeepNoProguard;

import java.util.Objects;

@KeepNoProguard
public class PresetHistoryModelNew {
    /**
     * 食物味道
     */
    public PresetFoodType foodType;
    public int cookType;
    public float temperature = -1f;
    public String title;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof PresetHistoryModelNew) {
            PresetHistoryModelNew model = (PresetHistoryModelNew) obj;
            // cookType and temperature are boxed here, so Float equality treats NaN as equal to
            // NaN and 0.0 as unequal to -0.0.
            return Objects.equals(foodType, model.foodType)
                    && Objects.equals(cookType, model.cookType)
                    && Objects.equals(temperature, model.temperature);
        }
        // Reached only for other types, where Object.equals returns false because obj is not this.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return Objects.hash(foodType, cookType, temperature);
    }
}
