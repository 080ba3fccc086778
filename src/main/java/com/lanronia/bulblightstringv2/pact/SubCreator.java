/*
 * Supplies the home list with this module's main-item creators. The only one is V1BleMainCreator,
 * built once per instance, and each call returns the same list.
 */
package com.lanronia.bulblightstringv2.pact;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators = new ArrayList<>();

    public SubCreator() {
        creators.add(new V1BleMainCreator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
