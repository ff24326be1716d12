package cn.dalvotix.logger.entity;

/**
 * 设备信息上报
 *
 */
public class DeviceInfo extends BaseLogInfo {

    /**
     * Filled with Arrays.toString of the ABI list, for example "[arm64-v8a, armeabi-v7a]".
     */
    public String abis;               //cpu,armeabi,armeabi-v7a,arm64-v8a,x86,x86_64,mips,mips64
    public String resolution;         // 屏幕尺寸px
    public int dpi;
    public String app_name;           //  app的名称
    public String mobile_model;       //手机品牌
    public int system_escape;     //是否越狱 0:否 1:是
    public long adjust_time;       //时间矫正
}
