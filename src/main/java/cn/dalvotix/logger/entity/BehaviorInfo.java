package cn.dalvotix.logger.entity;

/**
 * 行为日志
 */
public class BehaviorInfo extends BaseLogInfo {

    public int behavior_type;     //行为类型 0:页面浏览
    public String tag_info;       //行为详情 json
    public String class_name;     //页面类名
    public String title;          //页面标题
}
