/*
 * Supplies this module's home-list creators, a single V1BleIotMainCreator made in the constructor,
 * returning the same list on each call.
 */
package com.lanronia.pact_tvlightv4.pact;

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
