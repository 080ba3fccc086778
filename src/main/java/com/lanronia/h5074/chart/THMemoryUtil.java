/*
 * Keeps a string and a loaded flag in memory for the whole process, with no persistence. The
 * nested holder class creates the single instance through JVM class initialisation on the first
 * getInstance call. setLoaded is package-private, while setData is public.
 */
package com.lanronia.h5074.chart;

/**
 * 描述：用于读取，操作温湿度记录界面操作。
 */
public final class THMemoryUtil {

    private String data;
    private boolean loaded;

    private static class Builder {
        private static THMemoryUtil instance = new THMemoryUtil();
    }

    public static THMemoryUtil getInstance() {
        return THMemoryUtil.Builder.instance;
    }

    public String getData() {
        return data;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setData(String data) {
        this.data = data;
    }

    void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    private THMemoryUtil() {
    }
}
