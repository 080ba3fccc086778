/*
 * Lists this module's four device creators, MainBle and MainBleIot creators in two versions each,
 * built once in the constructor and handed out by getSupportCreator.
 */
package com.lanronia.stringlightv2.pact;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;
import com.lanronia.stringlightv2.pact.ble.MainBleCreator;
import com.lanronia.stringlightv2.pact.ble.MainBleCreatorV1;
import com.lanronia.stringlightv2.pact.bleiot.MainBleIotCreator;
import com.lanronia.stringlightv2.pact.bleiot.MainBleIotCreatorV1;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators;

    public SubCreator() {
        creators = new ArrayList<>();
        creators.add(new MainBleCreator());
        creators.add(new MainBleCreatorV1());
        creators.add(new MainBleIotCreator());
        creators.add(new MainBleIotCreatorV1());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        // The same list object is returned on every call, so a change made by one caller is seen
        // by all.
        return creators;
    }
}
