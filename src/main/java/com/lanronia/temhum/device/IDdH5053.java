/*
 * Callbacks for the H5053 data view: loading state, cloud requests and chart refresh.
 */
package com.lanronia.temhum.device;

import com.lanronia.temhum.net.DeviceDataLoadRequest;

public interface IDdH5053 {
    void updateChart();

    void startLoading();

    void loadFinish();

    void toLoadData(DeviceDataLoadRequest request);
}
