package cn.dalvotix.logger.entity;

import java.util.Map;

/**
 * 网络相关日志
 *
 */
public class NetworkInfo extends BaseLogInfo {

    /**
     * All time fields in this class are in milliseconds.
     */
    public long request_time;  // 请求的开始时间，Long 毫秒
    public long finish_time;   // 请求响应时间 Long 毫秒
    public long server_time;   // 服务器返回的客户端时间 Long 毫秒

    public int result_code ; //结果码
    public int response_code;    //响应代码, Integer
    public String error_desc;  //错误描述信息，String
    public String method; // 请求方式， POST,GET Enum {GET,POST,OPT..} String
    public String net_subtype; //接入点：wifi, 2g, 3g, 4g
    public long response_length; //回包数据大小 单位byte
    public String response_body; //回包数据 String
    public String msg; // 响应消息，String

    public String net_type; //http，https，webSocket String
    public String url;     //URL的容错字段　String

    /**
     * Optional fields; nothing here initialises them, so they stay null unless the caller sets
     * them.
     */
    public Map<String, String> header;     //请求的header，  Map<String,String>  选传 key,value,,,,
    public String request_body;    //请求体，Sring 选传
    public Map<String, String> user_info;     //用户信息  选传 key,value,,,,
    public String sign;        //客户端计算的sign信息

    /**
     * Stored separately from request_time and finish_time; it is not computed here.
     */
    public long response_time;    //总响应时间 单位ms
}
