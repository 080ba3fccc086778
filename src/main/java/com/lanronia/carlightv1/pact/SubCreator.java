/*
 * Gives the host one creator list, filled at construction with a single V1BleMainCreator;
 * getSupportCreator returns that same list on each call.
 */
package com.lanronia.carlightv1.pact;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;
import com.lanronia.carlightv1.pact.ble.V1BleMainCreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator{
    private List<AbsCreator<?>> creators =new ArrayList<>();
    public SubCreator() {
        creators.add(new V1BleMainCreator());
    }
    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
