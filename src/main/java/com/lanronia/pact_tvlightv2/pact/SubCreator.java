/*
 * Supplies this module's item creators: only V1BleIotMainCreator, added in the constructor. The
 * same list object is returned on every call.
 */
package com.lanronia.pact_tvlightv2.pact;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators = new ArrayList<>();

    public SubCreator() {
        creators.add(new V1BleIotMainCreator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
