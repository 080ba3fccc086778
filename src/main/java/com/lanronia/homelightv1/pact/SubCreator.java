/*
 * Supplies the item creators for this module: a single V1BleIotMainCreator, added in the
 * constructor. getSupportCreator returns that same list on every call.
 */
package com.lanronia.homelightv1.pact;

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
