/*
 * Supplies the module's card creators to the home list, as a list holding one H5026Creator built
 * once in the constructor.
 */
package com.lanronia.h5026.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators;

    public SubCreator() {
        creators = new ArrayList<>();
        creators.add(new H5026Creator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
