/*
 * Registers one view and model creator for each of the six supported SKUs and hands the list out
 * through the ICreator interface.
 */
package com.lanronia.h7308.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;
import com.lanronia.h7308.sku.h7308.H7308Creator;
import com.lanronia.h7308.sku.h7309.H7309Creator;
import com.lanronia.h7308.sku.h7311.H7311Creator;
import com.lanronia.h7308.sku.h7313.H7313Creator;
import com.lanronia.h7308.sku.h7315.H7315Creator;
import com.lanronia.h7308.sku.h7316.H7316Creator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {

    /**
     * Built once per SubCreator instance; getSupportCreator returns this same mutable list, so
     * changes by a caller are seen by later calls.
     */
    private List<AbsCreator<?>> creators = new ArrayList<>();

    public SubCreator() {
        creators.add(new H7308Creator());
        creators.add(new H7309Creator());
        creators.add(new H7311Creator());
        creators.add( new H7313Creator());
        creators.add(new H7315Creator());
        creators.add(new H7316Creator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
