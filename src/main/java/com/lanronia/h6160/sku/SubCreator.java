/*
 * Supplies the item creators for this module's three SKUs, H6160, H6163 and H6117. The list is
 * built once in the constructor, and the same list object is returned on every call.
 */
package com.lanronia.h6160.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators = new ArrayList<>();

    public SubCreator() {
        creators.add(new H6160Creator());
        creators.add(new H6163Creator());
        creators.add(new H6117Creator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
