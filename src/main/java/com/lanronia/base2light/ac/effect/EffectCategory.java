/*
 * Holds a category's numeric id and name as public fields. @Keep stops code shrinking from
 * removing or renaming them.
 */
package com.lanronia.base2light.ac.effect;

import androidx.annotation.Keep;

@Keep
public class EffectCategory {
    public int categoryId;
    public String categoryName;

    public EffectCategory(int categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }
}
