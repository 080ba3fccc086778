/*
 * Lists the creators for the two device models, H5023 then H5024; getSupportCreator returns this
 * same stored list on every call.
 */
package com.lanronia.h502324.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;
import com.lanronia.h502324.sku.h5023.H5023Creator;
import com.lanronia.h502324.sku.h5024.H5024Creator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {

    private List<AbsCreator<?>> creators = new ArrayList<>();

    public SubCreator() {
        creators.add(new H5023Creator());
        creators.add(new H5024Creator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
