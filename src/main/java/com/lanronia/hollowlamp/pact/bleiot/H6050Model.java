/*
 * Model that adds BLE/IoT ext data and theme resources to LightBaseModel, with every base field
 * starting as null.
 */
package com.lanronia.hollowlamp.pact.bleiot;

import com.lanronia.base2light.light.LightBaseModel;
import com.lanronia.hollowlamp.pact.BleIotExt;
import com.lanronia.hollowlamp.pact.ExtResource;

public class H6050Model extends LightBaseModel {
    public BleIotExt bleExt;
    public ExtResource extResource;
    protected H6050Model() {
        super(null, null,null, null, null, null, null, null);
    }
}
