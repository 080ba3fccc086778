/*
 * Registry of the two barbecue device creators, one for goods type 28 and one for 29, filled by an
 * instance initializer.
 */
package com.lanronia.pact_bbqv1.pact;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public final class BarbecueCreator implements ICreator {
    private final List<AbsCreator<?>> creators = new ArrayList<>();

    {
        // Callers of getSupportCreator get the creators in this order.
        creators.add(new H5181Creator());
        creators.add(new H5183Creator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        // Returns the field's list itself, not a copy.
        return creators;
    }
}
