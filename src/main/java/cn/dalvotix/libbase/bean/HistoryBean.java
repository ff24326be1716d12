/*
 * Serializable search-history entry pairing a key with its search value; next and pre let entries
 * link both ways.
 */
package cn.dalvotix.libbase.bean;

import cn.dalvotix.libbase.base.KeepAttr;

import java.io.Serializable;

public class HistoryBean implements Serializable, KeepAttr {
    public String key = "";
    public String mSearchValue = "";
    public HistoryBean next;
    public HistoryBean pre;

    public HistoryBean(String key, String value) {
        this.key = key;
        this.mSearchValue = value;
    }
}
