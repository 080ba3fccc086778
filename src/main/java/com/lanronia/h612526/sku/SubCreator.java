/*
 * Provides one Creator per model code, in a list built once per instance and returned as is.
 */
package com.lanronia.h612526.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator{
    private List<AbsCreator<?>> creators = new ArrayList<>();

    public SubCreator() {
        creators.add(new Creator("H6125"));
        creators.add(new Creator("H6126"));
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
