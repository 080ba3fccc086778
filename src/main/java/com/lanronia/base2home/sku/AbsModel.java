/*
 * A named integer option with a selection flag that starts false. ModelAdapter uses value for
 * lookups, name for display and selected for styling.
 */
package com.lanronia.base2home.sku;

public class AbsModel {
    private String name;
    private int value;
    private boolean selected;

    public AbsModel(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


}
