/*
 * Registers the item creators for H7001 and H7023 in that order; getSupportCreator returns the
 * same mutable list built in the constructor, so changes to it persist.
 */
package com.lanronia.h700123.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;
import com.lanronia.h700123.sku.h7001.H7001Creator;
import com.lanronia.h700123.sku.h7023.H7023Creator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators = new ArrayList<>();

    public SubCreator() {
        creators.add(new H7001Creator());
        creators.add(new H7023Creator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
