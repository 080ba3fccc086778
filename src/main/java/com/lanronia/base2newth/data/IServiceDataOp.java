/*
 * Contract implemented by AbsServiceDataOp for loading a device's data from the server, reporting
 * completion, and uploading local readings in the background.
 */
package com.lanronia.base2newth.data;

public interface IServiceDataOp {
    //service销毁数据处理
    void destroy();
    //标志是否正在后台同步数据
    boolean inServicing();
    //在服务器加载数据
    void loadServiceData();
    //设置服务器加载数据完成的回调
    void setOpResult(IServiceDataOpResult opResult);
    //在后台触发将数据上传
    void uploadData();
    //在后台上传数据，包含子设备的数据
    void uploadDataWithSubDevice();
}
