package com.lanronia.base2home.main.hint;

/**
 * A hint shown in the bar above the device list: its text and its type (1 information, 2 closable
 * notice, 3 closable information), which sets the bar's background and icon.
 */
public class HintLabel {
    private final String hint;
    private final int type;

    public HintLabel(String hint, int type) {
        this.hint = hint;
        this.type = type;
    }

    public String getHint() {
        return hint;
    }

    public int getType() {
        return type;
    }
}
