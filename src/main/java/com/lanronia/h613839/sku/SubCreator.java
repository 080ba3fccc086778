/*
 * Supplies the creators for H6138 and H6139 through one list built in the constructor;
 * getSupportCreator returns that same list, not a copy.
 */
package com.lanronia.h613839.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators = new ArrayList<>();
    public SubCreator() {
        creators.add(new H6138Creator());
        creators.add(new H6139Creator());
    }
    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
