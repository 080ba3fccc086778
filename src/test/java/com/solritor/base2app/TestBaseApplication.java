package com.solritor.base2app;

/**
 * The framework's application as a module app builds it: BaseApplication with its three hooks.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    protected void beforeInit() {
    }

    @Override
    protected String getDefaultSpName() {
        return "base2app_test";
    }

    @Override
    protected String getLogTag() {
        return "base2app";
    }
}
