package cn.dalvotix.logger.entity;

/**
 * 页面停留时长日志, times in ms
 */
public class ViewTimeInfo extends BaseLogInfo {

    public String view_name;          //页面名称
    public String title;              //页面标题
    public long did_load_date;        //页面创建时间
    public long in_view_time_cost;    //页面创建到显示的耗时
    public long did_appear_date;      //页面显示时间
    public long will_disappear_date;  //页面离开时间
    public long view_stay_time;       //页面停留时长
}
