/*
 * Relative API path constants; each derived path is the shared prefix plus its own suffix.
 */
package cn.dalvotix.libbase.constans;

public interface WMSBaseRestfulMap {

    public static final String API_WMS_INV_HUB = "/api/wms-inv-hub";  //返回宿主的前缀
    /**获取库内自动取消任务配置信息*/
    public static final String API_OVERDUE_AUTO_CANCELLATION = API_WMS_INV_HUB+"/attributetrans/getoverdueautocancellationconfig";

}
