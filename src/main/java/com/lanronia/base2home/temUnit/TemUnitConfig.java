/*
 * Stores which temperature unit each device key uses, kept in StorageInfra through AbsConfig.
 * getTemUnit falls back to Fahrenheit for any key with no entry. The sku-only setter applies a
 * unit to a whole share group when the sku belongs to one, and otherwise to that sku alone, then
 * posts EventWidgetTemUnitChanged. The sku-and-spec setter stores under a composite key and posts
 * EventBbqTemUnitChanged. Both setters persist the map before posting their event.
 */
package com.lanronia.base2home.temUnit;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TemUnitConfig extends AbsConfig {
    /**
     * Keyed either by a sku or by sku + "_" + spec. Readers of a spec-specific unit must pass that
     * composite key to getTemUnit.
     */
    private final Map<String, TemperatureUnitType> unitTypeMap = new HashMap<>();

    /**
     * Each of these arrays lists skus that share one unit setting. Setting any member overwrites
     * the unit of every member.
     */
    private static final String shareTemUnit_1[] = {
            "H5051",
            "H5052",
            "H5053",
            "H5071",
    };
    private static final String shareTemUnit_2[] = {
            "H5075",
            "H5072"
    };
    private static final String shareTemUnit_3[] = {
            "H5101",
            "H5102",
            "H5174",
            "H5177"
    };
    private static final String shareTemUnit_4[] = {
            "B5175",
            "B5178"
    };

    /**
     * Returns the stored config. On the first run it creates an empty one and writes it at once,
     * so later reads find it.
     */
    public static TemUnitConfig read() {
        TemUnitConfig config = StorageInfra.get(TemUnitConfig.class);
        if (config == null) {
            config = new TemUnitConfig();
            config.writeDef();
        }
        return config;
    }

    @Override
    protected void initDefaultAttrs() {
    }

    /**
     * A key that was never set reads as Fahrenheit, so the default needs no stored entry.
     */
    public TemperatureUnitType getTemUnit(String sku) {
        TemperatureUnitType type = unitTypeMap.get(sku);
        if (type == null) {
            return TemperatureUnitType.Fahrenheit;
        }
        return type;
    }

    public void setTemUnit(String sku, TemperatureUnitType temperatureUnitType) {
        // Membership is checked as a substring of the array's string form, "[H5051, H5052, H5053,
        // H5071]". So "H5052" selects group 1, and every one of its four skus gets the unit. The
        // groups are tested in order, and the first match wins. A null sku makes contains throw a
        // NullPointerException.
        if (Arrays.toString(shareTemUnit_1).contains(sku)) {
            for (String result : shareTemUnit_1) {
                unitTypeMap.put(result, temperatureUnitType);
            }
        } else if (Arrays.toString(shareTemUnit_2).contains(sku)) {
            for (String result : shareTemUnit_2) {
                unitTypeMap.put(result, temperatureUnitType);
            }
        } else if (Arrays.toString(shareTemUnit_3).contains(sku)) {
            for (String result : shareTemUnit_3) {
                unitTypeMap.put(result, temperatureUnitType);
            }
        } else if (Arrays.toString(shareTemUnit_4).contains(sku)) {
            for (String result : shareTemUnit_4) {
                unitTypeMap.put(result, temperatureUnitType);
            }
        } else {
            // A sku found in no group changes only its own entry.
            unitTypeMap.put(sku, temperatureUnitType);
        }
        // The write happens before the post, so the stored value is already updated when the event
        // goes out. The event carries the sku that was passed in, not each group member.
        writeDef();
        EventWidgetTemUnitChanged.post(sku, temperatureUnitType);
    }

    public void setTemUnit(String sku, String spec, TemperatureUnitType temperatureUnitType) {

        // For example, sku "A" and spec "2" give the key "A_2". That key lives in the same map as
        // the plain sku keys.
        String key = sku + "_" + spec;
        unitTypeMap.put(key, temperatureUnitType);
        writeDef();
        EventBbqTemUnitChanged.post(key, temperatureUnitType);
    }
}
