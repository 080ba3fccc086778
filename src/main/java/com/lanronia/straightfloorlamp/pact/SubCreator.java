/*
 * Supplies the device creators for this module as a list built once per instance, holding only an
 * H6072Creator, which callers read through getSupportCreator.
 */
package com.lanronia.straightfloorlamp.pact;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;
import com.lanronia.straightfloorlamp.pact.bleiot.H6072Creator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {
    private List<AbsCreator<?>> creators;

    public SubCreator() {
        creators = new ArrayList<>();
        // add all supported creators
        creators.add(new H6072Creator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        // Returns the field itself, not a copy, so anything a caller adds to or removes from it
        // changes this instance's list.
        return creators;
    }
}
