/*
 * Response envelope: code starts at -1 until set, data stays raw JSON for later conversion, plus
 * message and a long now.
 */
package cn.dalvotix.libbase.network;

import cn.dalvotix.libbase.base.KeepAttr;

import com.google.gson.JsonElement;

import java.io.Serializable;

public class BaseDataModel implements Serializable, KeepAttr {
    public int code=-1;
    public String message;
    public JsonElement data;
    public long now;

    public BaseDataModel() {

    }
}
