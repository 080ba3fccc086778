/*
 * Exposes the creators for this module; the list holds one H6105Creator, and the same list object
 * is returned on every call.
 */
package com.lanronia.h6105.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators = new ArrayList<>();

    public SubCreator() {
        creators.add(new H6105Creator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
