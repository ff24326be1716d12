/*
 * Serializable key and search-value pair without the link fields to other entries.
 */
package cn.dalvotix.libbase.bean;

import cn.dalvotix.libbase.base.KeepAttr;

import java.io.Serializable;

public class HistorySerailzeBean implements Serializable ,KeepAttr {
    public String key = "";
    public String mSearchValue = "";
}
