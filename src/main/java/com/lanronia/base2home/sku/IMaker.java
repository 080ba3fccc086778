/*
 * Supplies the list of sku items that ModelMaker.registerMaker adds to its lookup map.
 */
package com.lanronia.base2home.sku;

import java.util.List;

public interface IMaker {
    List<ISkuItem> getSupportMakers();
}
