/*
 * Builds one creator for each of the three models in the constructor. getSupportCreator returns
 * that same list itself, not a copy.
 */
package com.lanronia.h6159.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators = new ArrayList<>();

    public SubCreator() {
        creators.add(new H6159Creator());
        creators.add(new H6110Creator());
        creators.add(new H6109Creator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
