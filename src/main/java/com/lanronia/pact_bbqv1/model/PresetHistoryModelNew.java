/*
 * A preset entry with a title, food type, cook type and temperature, where the temperature
 * defaults to -1.
 */
package com.lanronia.pact_bbqv1.model;

import com.lanronia.pact_bbqv1.type.PresetFoodType;
import com.solritor.base2app.KeepNoProguard;

import java.util.Objects;

@KeepNoProguard
public class PresetHistoryModelNew {
    public String title;
    public PresetFoodType foodType;
    public int cookType;
    public float temperature = -1;

    /**
     * Equality and the hash use only food type, cook type and temperature, so two entries that
     * differ just in title are equal. An object of another type falls back to an identity
     * comparison and is unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if(o instanceof PresetHistoryModelNew){
            PresetHistoryModelNew temp = (PresetHistoryModelNew) o;
            return (Objects.equals(foodType, temp.foodType) && Objects.equals(cookType, temp.cookType)
            && Objects.equals(temperature, temp.temperature));
        }else{
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(foodType, cookType, temperature);
    }
}
