/*
 * Builds the rows of the scene library list through three factories, one per view type, so each
 * row carries only what its type uses: a title row holds its category name, a scenes row holds the
 * name and its own scene list, and an end row holds neither.
 */
package com.lanronia.base2light.ac.effect;

import com.lanronia.base2light.ble.scenes.CategoryV1;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the scene library list (ScenesDataAdapter): a category's title (101), the grid of
 * its scenes (102), or the end of the list (103).
 */
public class ScenesItem {
    public static final int TYPE_TITLE = 101;
    public static final int TYPE_SCENES = 102;
    public static final int TYPE_END = 103;

    public int viewType;
    public String categoryName;
    public List<CategoryV1.SceneV1> scenes = new ArrayList<>();

    public static ScenesItem title(String categoryName) {
        ScenesItem item = new ScenesItem();
        item.viewType = TYPE_TITLE;
        item.categoryName = categoryName;
        return item;
    }

    public static ScenesItem scenes(String categoryName, List<CategoryV1.SceneV1> scenes) {
        ScenesItem item = new ScenesItem();
        item.viewType = TYPE_SCENES;
        item.categoryName = categoryName;
        // The scenes are copied into the row's own list, so later changes to the caller's list do
        // not reach it. A null list leaves an empty grid.
        if (scenes != null) item.scenes.addAll(scenes);
        return item;
    }

    public static ScenesItem end() {
        ScenesItem item = new ScenesItem();
        item.viewType = TYPE_END;
        return item;
    }
}
