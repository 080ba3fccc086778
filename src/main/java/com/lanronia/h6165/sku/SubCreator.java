/*
 * Lists this module's creators, one each for H6165 and H6166, built once in the constructor and
 * returned as the same list on every call.
 */
package com.lanronia.h6165.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators;

    public SubCreator() {
        creators = new ArrayList<>();
        creators.add(new H6165Creator());
        creators.add(new H6166Creator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
