/*
 * Lists the page creators that this light module supports for its BLE and BLE-plus-IoT variants,
 * built once per instance and returned to the shared home framework.
 */
package com.lanronia.dreamcolorlightv1.pact;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;
import com.lanronia.dreamcolorlightv1.pact.ble.V1BleMainCreator;
import com.lanronia.dreamcolorlightv1.pact.ble.V2BleMainCreator;
import com.lanronia.dreamcolorlightv1.pact.bleiot.V1BleIotMainCreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators = new ArrayList<>();

    /**
     * The creators are added in a fixed order, and getSupportCreator returns that same list.
     */
    public SubCreator() {
        creators.add(new V1BleMainCreator());
        creators.add(new V2BleMainCreator());
        creators.add(new V1BleIotMainCreator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
