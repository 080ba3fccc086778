package com.lanronia.tool.barbecue;

/**
 * @ClassName: Sku
 */
public class Sku {

    /**
     * Private and the class has no members, so it can't be instantiated or used.
     */
    private Sku(){

    }

}
