/*
 * Supplies the creators this module offers to the home list, which is only H5020Creator.
 */
package com.lanronia.skipv1.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public class SkipCreator implements ICreator {
    private List<AbsCreator<?>> creators = new ArrayList<>();

    public SkipCreator() {
        creators.add(new H5020Creator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
