/*
 * Lists the list-item creators this module offers, version 1 then version 2; the list is built
 * once per instance and that same list is returned on each call.
 */
package com.lanronia.bulblightv1.pact;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;
import com.lanronia.bulblightv1.pact.v1.MainCreatorV1;
import com.lanronia.bulblightv1.pact.v2.MainCreatorV2;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators;

    public SubCreator() {
        creators = new ArrayList<>();
        creators.add(new MainCreatorV1());
        creators.add(new MainCreatorV2());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
