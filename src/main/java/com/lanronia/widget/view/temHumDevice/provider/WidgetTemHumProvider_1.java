/*
 * Subclass of BaseWidgetTemHumProvider returning its own class as provider class and 1 per page.
 */
package com.lanronia.widget.view.temHumDevice.provider;

public class WidgetTemHumProvider_1 extends BaseWidgetTemHumProvider {

    @Override
    protected Class<? extends BaseWidgetTemHumProvider> getProviderClass() {
        return WidgetTemHumProvider_1.class;
    }

    @Override
    protected int getPerPageNum() {
        return 1;
    }

}
