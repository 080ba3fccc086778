package com.lanronia.base2home.community;

/**
 * One tab of a community sub-title list: its key (a category id or a club type), its shown title,
 * whether it carries a new-reply mark, and whether it is the selected tab.
 */
public class SubTitle {
    private final String key;
    private final String title;
    private boolean newReply;
    public boolean selected;

    public SubTitle(String key, String title, boolean newReply) {
        this.key = key;
        this.title = title;
        this.newReply = newReply;
    }

    public String getKey() {
        return key;
    }

    /**
     * The key of a post category tab.
     */
    public String getCategoryId() {
        return key;
    }

    /**
     * The key of a testing-club tab.
     */
    public String getType() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasUnread() {
        return newReply;
    }

    public void setNewReply(boolean newReply) {
        this.newReply = newReply;
    }
}
