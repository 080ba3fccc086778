package com.solritor.base2app.infra;

/**
 * The screen's shape, kept in storage: whether the app draws under a navigation bar (and its
 * height), and the top inset that layouts leave for the status bar.
 */
public class FullDisplayConfig extends AbsConfig {
    public boolean isFullDisplay;
    public int navigationHeight;
    public int insetTop;

    @Override
    protected void initDefaultAttrs() {
        isFullDisplay = false;
        navigationHeight = 0;
        insetTop = 0;
    }

    public static FullDisplayConfig read() {
        FullDisplayConfig config = StorageInfra.get(FullDisplayConfig.class);
        if (config == null) {
            config = new FullDisplayConfig();
        }
        return config;
    }

    /**
     * A positive navigation height means the screen is a full display.
     */
    public void updateFullDisplay(int navigationHeight) {
        this.navigationHeight = navigationHeight;
        this.isFullDisplay = navigationHeight > 0;
        writeDef();
    }

    public void updateInsetTop(int insetTop) {
        if (this.insetTop == insetTop) {
            return;
        }
        this.insetTop = insetTop;
        writeDef();
    }
}
