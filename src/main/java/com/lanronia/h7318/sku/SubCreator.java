/*
 * Registers H7318Creator as the only creator. getSupportCreator returns the same mutable list on
 * each call.
 */
package com.lanronia.h7318.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators = new ArrayList<>();

    public SubCreator() {
        creators.add(new H7318Creator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
