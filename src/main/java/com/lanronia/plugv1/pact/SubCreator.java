/*
 * Holds this module's home creator list, filled once in the constructor with MainCreatorV1 then
 * MainCreatorV2. getSupportCreator hands out that same mutable list on every call.
 */
package com.lanronia.plugv1.pact;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {

    private List<AbsCreator<?>> creators = new ArrayList<>();

    public SubCreator() {
        creators.add(new MainCreatorV1());
        creators.add(new MainCreatorV2());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
