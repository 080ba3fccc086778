/*
 * Supplies the home module with this package's item creators; the list holds one BleMainCreatorV1,
 * built in the constructor, and the same list is returned on every call.
 */
package com.lanronia.barelightv1.pact;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {

    private List<AbsCreator<?>> creators = new ArrayList<>();

    public SubCreator() {
        creators.add(new BleMainCreatorV1());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
