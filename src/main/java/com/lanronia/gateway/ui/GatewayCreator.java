/*
 * Supplies this module's creators through ICreator. The list holds one CreatorH5054 added in the
 * constructor, and each call returns that same mutable list.
 */
package com.lanronia.gateway.ui;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;

import java.util.ArrayList;
import java.util.List;

public final class GatewayCreator implements ICreator {
    private List<AbsCreator<?>> creators = new ArrayList<>();

    public GatewayCreator() {
        creators.add(new CreatorH5054());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }

}
