/*
 * Supplies this module's main-list item creators: the BLE creator for goods type 3 and the bleiot
 * creator. The list is built once in the constructor, and every call returns that same list.
 */
package com.lanronia.bulblightstringv1.pact;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;
import com.lanronia.bulblightstringv1.pact.ble.V1BleMainCreator;
import com.lanronia.bulblightstringv1.pact.bleiot.V1BleIotMainCreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators = new ArrayList<>();

    public SubCreator() {
        creators.add(new V1BleMainCreator());
        creators.add(new V1BleIotMainCreator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }

}
