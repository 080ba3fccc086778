/*
 * Hands the host a list of creators for this module; each instance builds the list once, holding a
 * single H7022Creator, and returns that same list on every call.
 */
package com.lanronia.h7022.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators=new ArrayList<>();
    public SubCreator(){
        creators.add(new H7022Creator());
    }
    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
