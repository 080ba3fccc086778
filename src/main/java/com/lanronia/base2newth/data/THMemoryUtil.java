/*
 * Process-wide holder of three settings, a cache directory and verbose and enabled flags, reached
 * through getInstance; the fields start as null and false and are not synchronised.
 */
package com.lanronia.base2newth.data;

public final class THMemoryUtil {
    private String cacheDir;
    private boolean verbose;
    private boolean enabled;

    /**
     * INSTANCE is created when Builder is first loaded on the first call here, and JVM class
     * initialisation makes that happen once.
     */
    public static THMemoryUtil getInstance() {
        return THMemoryUtil.Builder.INSTANCE;
    }

    public String getCacheDir() {
        return this.cacheDir;
    }

    public boolean isVerbose() {
        return this.verbose;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private THMemoryUtil() {
    }

    private static class Builder {
        private static THMemoryUtil INSTANCE = new THMemoryUtil();
    }
}
