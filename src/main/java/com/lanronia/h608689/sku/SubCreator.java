/*
 * Registers the item creators for the H6086 and H6089 SKUs. Both are built once in the
 * constructor, and every call returns that same list in the order they were added.
 */
package com.lanronia.h608689.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;
import com.lanronia.h608689.sku.h6086.H6086Creator;
import com.lanronia.h608689.sku.h6089.H6089Creator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators;

    public SubCreator() {
        creators = new ArrayList<>();

        creators.add(new H6086Creator());
        creators.add(new H6089Creator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
