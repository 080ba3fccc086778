/*
 * Supplies the creators this module supports, a single CreatorH5074 added in the constructor;
 * getSupportCreator returns that same list instance on every call.
 */
package com.lanronia.h5074.main;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public final class THCreator implements ICreator {
    private List<AbsCreator<?>> creators = new ArrayList<>();

    public THCreator() {
        creators.add(new CreatorH5074());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
