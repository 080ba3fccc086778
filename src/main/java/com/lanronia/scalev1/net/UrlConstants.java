package com.lanronia.scalev1.net;

/**
 * Paths have no leading slash, so they resolve under the base url; two paths each serve two calls.
 */
public interface UrlConstants {

    /**
     * 删除脚秤的历史记录
     * @see IScNet#deleteHistory(int, int, java.util.List)
     */
    String delete_scale_history = "app/v1/scales/records";

    String scales_datas = "app/v1/scales/datas";//上传秤数据

    String scale_detail =  "app/v1/scales/last-records";//脚秤的详情

    String scale_history =  "app/v1/scales/records";//脚秤的历史记录

    String delete_points =  "app/v1/scales/datas";//删除脚秤的报点

}
