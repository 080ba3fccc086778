package com.lanronia.tool.barbecue;

/**
 * @ClassName: Sku
 * The barbecue thermometers of this module, by SKU name.
 */
public enum Sku {
    H5055
}
