/*
 * Supplies this module's creator list. It holds one H6104Creator, built once, and returns the same
 * ArrayList on every call.
 */
package com.lanronia.h6104.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators = new ArrayList<>();

    public SubCreator() {
        H6104Creator h6104Creator = new H6104Creator();
        creators.add(h6104Creator);
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
