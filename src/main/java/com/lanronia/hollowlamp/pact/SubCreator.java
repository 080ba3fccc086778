/*
 * Supplies this module's device creators; the list holds a single H6050Creator, added at
 * construction.
 */
package com.lanronia.hollowlamp.pact;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;
import com.lanronia.hollowlamp.pact.bleiot.H6050Creator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    /**
     * Returned as is by getSupportCreator, so callers share this instance's list and can change
     * it.
     */
    private List<AbsCreator<?>> creators = new ArrayList<>();

    public SubCreator() {
        creators.add(new H6050Creator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
