package com.lanronia.ui.skin;

import com.lanronia.ui.dialog.ListDialog;

/**
 * One choice of the skin list: the mode code that SkinManager applies, the label shown, and the
 * name recorded for analytics.
 */
public class SkinItem extends ListDialog.ListItem {
    private final int skinId;
    private final String label;
    private final String name;

    public SkinItem(int skinId, String label, String name) {
        this.skinId = skinId;
        this.label = label;
        this.name = name;
    }

    public int getSkinId() {
        return skinId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
