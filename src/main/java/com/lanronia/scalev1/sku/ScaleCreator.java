/*
 * The list is built once in the constructor. getSupportCreator returns that same ArrayList rather
 * than a copy, so additions made by a caller stay in it.
 */
package com.lanronia.scalev1.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers CreatorH5010 as this module's only creator.
 */
public class ScaleCreator implements ICreator {
    private final List<AbsCreator<?>> creators = new ArrayList<>();

    public ScaleCreator() {
        creators.add(new CreatorH5010());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
