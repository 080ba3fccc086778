/*
 * Supplies the creators for this device family: a single BleMainCreator. The same mutable list is
 * returned on every call.
 */
package com.lanronia.pickupbox.pact;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private final List<AbsCreator<?>> creators = new ArrayList<>();

    public SubCreator() {
        creators.add(new BleMainCreator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
