/*
 * Registers the creators this doorbell module offers; the constructor fills the list with a single
 * CreatorH7205.
 */
package com.lanronia.doorbell.main;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public final class DoorbellCreator implements ICreator {
    private List<AbsCreator<?>> creators = new ArrayList<>();
    public DoorbellCreator(){
        creators.add(new CreatorH7205());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        // Returns the held list itself, so a caller that changes it changes this registry.
        return creators;
    }
}
