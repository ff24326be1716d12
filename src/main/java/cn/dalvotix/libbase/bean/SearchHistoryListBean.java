/*
 * Serializable holder for a list of history entries; the list exists from construction, never null
 * initially.
 */
package cn.dalvotix.libbase.bean;

import cn.dalvotix.libbase.base.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchHistoryListBean implements Serializable, KeepAttr {

    public ArrayList<HistoryBean> history = new ArrayList<HistoryBean>();
}
