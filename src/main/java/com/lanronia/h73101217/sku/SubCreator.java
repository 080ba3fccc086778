/*
 * Registers one device creator per SKU, in the order H7310, H7312, H7317.
 */
package com.lanronia.h73101217.sku;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;
import com.lanronia.h73101217.sku.h7310.H7310Creator;
import com.lanronia.h73101217.sku.h7312.H7312Creator;
import com.lanronia.h73101217.sku.h7317.H7317Creator;

import java.util.ArrayList;
import java.util.List;

public class SubCreator implements ICreator {

    private List<AbsCreator<?>> creators = new ArrayList<>();


    public SubCreator() {
        creators.add(new H7310Creator());
        creators.add(new H7312Creator());
        creators.add(new H7317Creator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        // Returns the internal list itself, so any change a caller makes affects later calls.
        return creators;
    }
}
