/*
 * Supplies a creator list holding a single V1BleIotMainCreator. The list is built once per
 * SubCreator, and getSupportCreator returns that same list on every call.
 */
package com.lanronia.dreamcolorlightv2.pact;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;
import com.lanronia.dreamcolorlightv2.pact.bleiot.V1BleIotMainCreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private  List<AbsCreator<?>> creators=new ArrayList<>();

    public SubCreator() {
        // Creators added here are the only ones this class reports.
        creators.add(new V1BleIotMainCreator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
