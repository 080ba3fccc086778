/*
 * Subclass of BaseWidgetTemHumProvider returning its own class as provider class and 2 per page.
 */
package com.lanronia.widget.view.temHumDevice.provider;

public class WidgetTemHumProvider_2 extends BaseWidgetTemHumProvider {

    @Override
    protected Class<? extends BaseWidgetTemHumProvider> getProviderClass() {
        return WidgetTemHumProvider_2.class;
    }

    @Override
    protected int getPerPageNum() {
        return 2;
    }

}
