/*
 * Registers the two creators, for H5072 and then H5075, and hands out that same list, not a copy,
 * from getSupportCreator.
 */
package com.lanronia.h5072.main;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public final class THCreator implements ICreator {
    private List<AbsCreator<?>> creators = new ArrayList<>();

    public THCreator() {
        creators.add(new CreatorH5072());
        creators.add(new CreatorH5075());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
