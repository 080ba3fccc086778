/*
 * Registers the model creators this module provides, holding only H5055Creator, and returns the
 * same internal list on each call rather than a copy.
 */
package com.lanronia.tool.barbecue.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public final class BarbecuerCreator implements ICreator {

    private List<AbsCreator<?>> creators = new ArrayList<>();

    public BarbecuerCreator() {
        creators.add(new H5055Creator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
