/*
 * Supplies the list of main-list creators, which holds only the creator for goods type 12.
 */
package com.lanronia.tvlightv1.pact;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {

    /**
     * Built once; getSupportCreator returns this same list on each call.
     */
    private List<AbsCreator<?>> creators = new ArrayList<>();

    public SubCreator() {
        creators.add(new BleMainCreatorV1());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
