package cn.dalvotix.logger.entity;

/**
 * 公共字段
 *
 */
public class BaseLogInfo {
    /**
     * These fields are copied in by BasicDataCenter.setBaseInfo; log_time is kept only if already
     * non-zero.
     */
    public String user_id;           //(必须字段)用户Id
    public int log_type;            //(必须字段)日志类型
    public String device_id;         //(必须字段)设备号
    public String mobile_os;         //(必须字段)手机系统
    public String apm_version;     //(必须字段)APM埋点的SDK版本号
    public String channel;           //(必须字段)渠道
    public long log_time;          //(必须字段)日志记录时间 时间戳 单位: ms
    public String bundle_id;         // 应用Bundleid
    public String app_version;       // 客户端app版本号
    public String app_buildnum;      // app buildnum
    public int isrc;                // 是否是rc包
    public String mobile_name;       // 手机型号
    public String mobile_version;    // 手机系统版本号
}
