/*
 * Contract for starting a device unbind and releasing its manager.
 */
package com.lanronia.base2home.device.unbind;

public interface IUnBindM {

    public void unbindDevice();

    public void unbindDevice(BaseUnUnBindM.OnUnbindListener listener);

    void onDestroy();
}
