/*
 * Per-tab display state in which selected picks between two icons and two titles: index 1 when
 * selected and index 0 otherwise.
 */
package com.lanronia.base2home.main.tab;

import android.text.TextUtils;

/**
 * 作用：
 * Tab模式
 */
public class TabMode {
    public boolean selected;
    private String[] titles;
    private int[] icons;

    public TabMode(int defaultPos, int[] icons, String[] titles) {
        this.icons = icons;
        this.titles = titles;
    }

    public int getIcon() {
        return selected ? icons[1] : icons[0];
    }

    public String getTitle() {
        // Null titles, or an empty entry for the current state, yield an empty string rather than
        // the other entry.
        if (titles == null) return "";
        String title = "";
        if (selected) {
            if (!TextUtils.isEmpty(titles[1])) title = titles[1];
        } else {
            if (!TextUtils.isEmpty(titles[0])) title = titles[0];
        }
        return title;
    }
}
