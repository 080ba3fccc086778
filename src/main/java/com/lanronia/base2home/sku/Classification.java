/*
 * Label and code for one classification entry, plus a selection flag that ClassificationAdapter
 * sets and reads when binding rows.
 */
package com.lanronia.base2home.sku;

public class Classification {
    public String label;
    public int code;
    private boolean selected;

    public Classification(String label, int code) {
        this.label = label;
        this.code = code;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
