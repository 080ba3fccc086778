/*
 * Holds three fixed red-to-blue ratios, each stored as a red part and a blue part.
 */
package com.solritor.lightbelt.adjust.submode.plant;

public enum RedBlueEnum {

    rb41(4,1),
    rb61(6,1),
    rb81(8,1);

    public int red;
    public int blue;

    RedBlueEnum(int red, int blue) {
        this.red = red;
        this.blue = blue;
    }

}
