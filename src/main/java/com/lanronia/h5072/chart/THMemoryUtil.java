/*
 * Process-wide singleton holding an enabled flag and a content string. The holder class creates it
 * lazily on the first getInstance call. The fields are plain, non-volatile and unsynchronised.
 * setEnabled is package-private while setContent is public.
 */
package com.lanronia.h5072.chart;

public final class THMemoryUtil {
    private boolean enabled;
    private String content;

    private static class Builder{
        private static THMemoryUtil instance = new THMemoryUtil();
    }

    public static THMemoryUtil getInstance(){
        return Builder.instance;
    }

    public String getContent() {
        return content;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setContent(String content) {
        this.content = content;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private THMemoryUtil() {
    }
}
