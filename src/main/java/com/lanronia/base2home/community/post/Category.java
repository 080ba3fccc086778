/*
 * Describes a post category with an id, a display name, a sku, an ownership flag, and a list of
 * posts that is filled later through setPosts.
 */
package com.lanronia.base2home.community.post;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class Category {
      private String sku;
      private String category;
      private String name;
      private boolean own;

    /**
     * Returns the category field; no separate id field exists.
     */
    public String getCategoryId() {
        return category;
    }

    public String getName() {
        return name;
    }

    public List<Post> getPosts() {
        return postList;
    }

    public void setPosts(List<Post> postList) {
        this.postList = postList;
    }

    public String getSku() {
        return sku;
    }

    public boolean isOwn() {
        return own;
    }

    private List<Post> postList;
}
