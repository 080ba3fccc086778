/*
 * Supplies the single H6181 creator to whatever collects ICreator instances.
 */
package com.lanronia.h6181.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    /**
     * Filled once in the constructor; the same list instance is returned on every call.
     */
    private List<AbsCreator<?>> creators = new ArrayList<>();

    public SubCreator() {
        creators.add(new H6181Creator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
