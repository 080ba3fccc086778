/*
 * Lists the device creators this module provides, which is only H6101Creator. It returns the live
 * list, so changes a caller makes to it affect this object.
 */
package com.lanronia.h6101.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators = new ArrayList<>();

    public SubCreator() {
        creators.add(new H6101Creator());
    }


    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
