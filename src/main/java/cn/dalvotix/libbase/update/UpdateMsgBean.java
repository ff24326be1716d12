package cn.dalvotix.libbase.update;

import java.io.Serializable;

import cn.dalvotix.libbase.base.KeepAttr;

/**
 * 版本更新信息.
 */
public class UpdateMsgBean implements Serializable, KeepAttr {
    /**
     * 线上版本号, e.g. "2.2.7.50"
     */
    public String version;
    /**
     * 更新说明
     */
    public String desc;
    /**
     * 安装包地址
     */
    public String url;
    /**
     * 1: 强制更新
     */
    public int force;
}
