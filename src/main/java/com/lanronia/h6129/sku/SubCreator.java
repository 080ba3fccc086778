/*
 * Registers the single H6129Creator with the device framework. The list is built once per
 * instance, and the getter returns that same list object.
 */
package com.lanronia.h6129.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators = new ArrayList<>();
    public SubCreator() {
        creators.add(new H6129Creator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
