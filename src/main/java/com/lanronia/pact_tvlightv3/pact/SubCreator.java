/*
 * Lists this module's item creators: a single BleMainCreatorV1, built per SubCreator.
 * getSupportCreator hands out the live list itself.
 */
package com.lanronia.pact_tvlightv3.pact;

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
