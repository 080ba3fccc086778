/*
 * The instance initializer fills the list with one H6114Creator, and the list is returned as is.
 * Callers see, and can change, the same list.
 */
package com.lanronia.h6114.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators = new ArrayList<>();

    {
        creators.add(new H6114Creator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
