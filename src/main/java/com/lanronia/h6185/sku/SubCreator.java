/*
 * Hands this module's card creators to the home list. It holds only an H6185Creator, made once per
 * SubCreator, and returns the same list on every call.
 */
package com.lanronia.h6185.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators = new ArrayList<>();

    public SubCreator() {
        creators.add(new H6185Creator());

    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
