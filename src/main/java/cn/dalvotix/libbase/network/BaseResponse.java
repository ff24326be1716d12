package cn.dalvotix.libbase.network;

import cn.dalvotix.libbase.base.KeepAttr;

/**
 * 接口返回体: code 为 0 表示成功; data 是单个值 (调用方按字符串读取).
 */
public class BaseResponse implements KeepAttr {
    public int code = -1;
    public String message;
    public String data;
    public long now;
}
