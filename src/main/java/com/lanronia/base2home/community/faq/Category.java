package com.lanronia.base2home.community.faq;

import androidx.annotation.Keep;

/**
 * One FAQ tab: the category id that its questions are asked by, and its name.
 */
@Keep
public class Category {
    private String category;
    private String name;

    public String getCategoryId() {
        return category;
    }

    public String getName() {
        return name;
    }
}
