/*
 * Holds a nullable Boolean status, an error code and message, and untyped data kept as a Gson
 * JsonElement.
 */
package cn.dalvotix.outbound.noOrder.base;

import cn.dalvotix.libbase.base.KeepAttr;

import com.google.gson.JsonElement;

import java.io.Serializable;

/**
 * 无订单揽收相关的BaseBean
 */

public class NoOrderBaseBean implements Serializable, KeepAttr {
    public Boolean status;
    public String errorcode;
    public String errormsg;
    public JsonElement data;
}
