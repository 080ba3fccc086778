/*
 * Registers the single H6085Creator; getSupportCreator returns the same list, built once in the
 * constructor.
 */
package com.lanronia.h6085.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

/**
 * H6085 的设备创建器列表。
 */
public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators = new ArrayList<>();

    public SubCreator() {
        creators.add(new H6085Creator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
