/*
 * Lists the model creators this module offers, one for goods type 33 and one for 34. The list is
 * built once per instance, and the same list is returned on every call.
 */
package com.lanronia.bbqmulti.pact;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public final class BarbecueCreator implements ICreator {

    private final List<AbsCreator<?>> creators;

    public BarbecueCreator() {
        creators = new ArrayList<>();
        creators.add(new H5182Creator());
        creators.add(new H5184Creator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
