package cn.dalvotix.libbase.network;

import cn.dalvotix.libbase.base.KeepAttr;

import com.google.gson.JsonElement;

/**
 * 接口返回体: code 为 0 表示成功, data 保留原始 JSON.
 */
public class BaseResponse implements KeepAttr {
    public int code = -1;
    public String message;
    public JsonElement data;
    public long now;
}
