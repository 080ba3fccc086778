package com.lanronia.h721214.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;
import com.lanronia.h721214.sku.h7212.H7212Creator;
import com.lanronia.h721214.sku.h7214.H7214Creator;

import java.util.ArrayList;
import java.util.List;

/**
 * Item creators for H7212 and H7214, in that order. The same list instance is always returned.
 */
public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators = new ArrayList<>();

    public SubCreator() {
        creators.add(new H7212Creator());
        creators.add(new H7214Creator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
