/*
 * Subclass of BaseWidgetTemHumProvider returning its own class as provider class and 3 per page.
 */
package com.lanronia.widget.view.temHumDevice.provider;

public class WidgetTemHumProvider_3 extends BaseWidgetTemHumProvider {

    @Override
    protected Class<? extends BaseWidgetTemHumProvider> getProviderClass() {
        return WidgetTemHumProvider_3.class;
    }

    @Override
    protected int getPerPageNum() {
        return 3;
    }

}
