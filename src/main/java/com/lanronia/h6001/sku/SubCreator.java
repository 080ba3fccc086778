/*
 * Lists the creators this module supports. The constructor adds a single H6001Creator, and every
 * call returns that same list.
 */
package com.lanronia.h6001.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators = new ArrayList<>();
    public SubCreator(){
        creators.add(new H6001Creator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
