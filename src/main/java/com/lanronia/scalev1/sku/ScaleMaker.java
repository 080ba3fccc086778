package com.lanronia.scalev1.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists this module's SKUs; H5010BleProcessor copies them into its supported list.
 */
public class ScaleMaker implements IMaker {
    private final List<ISkuItem> makers = new ArrayList<>();

    public ScaleMaker() {
        makers.add(new SkuH5010());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
