/*
 * One remembered preset choice: food type, cook type, target temperature and a display title.
 * Equality and hash use only food type, cook type and temperature, so entries that differ only in
 * title count as the same.
 */
package com.lanronia.base2newth.bbq.model;

import com.solritor.base2app.KeepNoProguard;

import java.util.Objects;

@KeepNoProguard
public class PresetHistoryModelNew {
    public String title;
    public PresetFoodType foodType;
    public int cookType;
    public float temperature = -1;

    @Override
    public boolean equals(Object obj) {
        if(obj == null) return false;
        if(obj instanceof PresetHistoryModelNew){
            final PresetHistoryModelNew myObj = (PresetHistoryModelNew)obj;
            // Objects.equals boxes the primitives, and Float.equals compares bit patterns, so 0.0
            // and -0.0 differ while NaN equals NaN.
            return Objects.equals(foodType, myObj.foodType)
                    && Objects.equals(cookType, myObj.cookType)
                    && Objects.equals(temperature, myObj.temperature);
        }
        // For other types this is Object identity, so it is false unless obj is this.
        return super.equals(obj);

    }

    @Override
    public int hashCode() {
        return Objects.hash(foodType, cookType, temperature);
    }



}
