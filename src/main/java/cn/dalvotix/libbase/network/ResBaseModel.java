/*
 * Generic response envelope holding a code, a message, a long now value and typed data.
 */
package cn.dalvotix.libbase.network;

import cn.dalvotix.libbase.base.KeepAttr;

public class ResBaseModel<T> implements KeepAttr {
    public int code;
    public String message;
    public long now;
    public T data;
}
