/*
 * Lists the main-screen creators this module offers, which is just a BleMainCreatorV1 added in the
 * constructor; getSupportCreator returns that list itself.
 */
package com.lanronia.bulblightv2.pact;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {

    private List<AbsCreator<?>> creators = new ArrayList<>();

    public SubCreator() {
        creators.add(new BleMainCreatorV1());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
