/*
 * Registers the V1 and V2 main-list creators in that order.
 */
package com.lanronia.bulblightv3.pact;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;
import com.lanronia.bulblightv3.pact.v1.V1BleIotMainCreator;
import com.lanronia.bulblightv3.pact.v2.V2BleIotMainCreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators = new ArrayList<>();

    public SubCreator() {
        creators.add(new V1BleIotMainCreator());
        creators.add(new V2BleIotMainCreator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        // Returns the same list instance on every call, so changes by callers persist.
        return creators;
    }
}
