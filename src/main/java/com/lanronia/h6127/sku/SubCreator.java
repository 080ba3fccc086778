/*
 * Registers one card factory per supported SKU, in the order H6107, H6116, H6127, H6161.
 * getSupportCreator returns the same list object each time, not a copy.
 */
package com.lanronia.h6127.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators = new ArrayList<>();

    public SubCreator() {
        creators.add(new H6107Creator());
        creators.add(new H6116Creator());
        creators.add(new H6127Creator());
        creators.add(new H6161Creator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
