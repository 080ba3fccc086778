/*
 * Lists the creators this module offers, which here is the single H6188Creator.
 */
package com.lanronia.h6188.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {

    private List<AbsCreator<?>> creators = new ArrayList<>();

    public SubCreator() {
        creators.add(new H6188Creator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        // Returns the live list, not a copy.
        return creators;
    }
}
