/*
 * Registers the card creators for the H5051, H5052, H5053 and H5071 skus. getSupportCreator
 * returns the same list that the constructor filled.
 */
package com.lanronia.temhum.main;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public final class THCreator implements ICreator {
    private List<AbsCreator<?>> creators = new ArrayList<>();

    public THCreator() {
        creators.add(new CreatorH5051());
        creators.add(new CreatorH5052());
        creators.add(new CreatorH5053());
        creators.add(new CreatorH5071());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
