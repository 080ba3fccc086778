/*
 * Keeps one process-wide set of strings, created lazily through the holder class on the first
 * getInstance(). setAll() copies the given elements into that set, and getAll() returns the live
 * set itself.
 */
package com.lanronia.home.util;

import java.util.HashSet;

public final class MemoryUtil {

    private static class Builder {
        private static MemoryUtil INSTANCE = new MemoryUtil();
    }

    private MemoryUtil(){}

    public static MemoryUtil getInstance(){
        return Builder.INSTANCE;
    }

    private HashSet<String> cache = new HashSet<>();
    /**
     * Passing the held set back is a no-op, since clearing first would empty the source too;
     * passing null just empties the set.
     */
    public void setAll(HashSet<String> all) {
        if (all == cache) {
            return;
        }
        cache.clear();
        if (all == null) {
            return;
        }
        cache.addAll(all);
    }

    public HashSet<String> getAll() {
        return cache;
    }
}
