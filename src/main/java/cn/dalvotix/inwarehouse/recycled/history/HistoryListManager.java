/*
 * Keeps the most recent search entries as a least-recently-used list of at most ten, pairing a
 * HashMap for lookup by key with a doubly linked list through HistoryBean.pre/next ordered from
 * newest (head) to oldest (end). The constructor rebuilds the list from PreferenceUtil, and each
 * successful set writes the whole list back, newest first. get promotes a hit to the head but does
 * not persist, so getAllHistory, which reads preferences rather than memory, shows that promotion
 * only after a later set.
 */
package cn.dalvotix.inwarehouse.recycled.history;

import android.text.TextUtils;

import cn.dalvotix.libbase.bean.HistoryBean;
import cn.dalvotix.libbase.bean.SearchHistoryListBean;
import cn.dalvotix.libbase.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p/>
 * 历史栈
 */
public class HistoryListManager {
    /**
     * Created eagerly, so the constructor reads the stored history when the class is first loaded.
     */
    private static HistoryListManager instance = new HistoryListManager();
    private HashMap<String, HistoryBean> map = new HashMap<>();

    private HistoryBean head = null;
    private HistoryBean end = null;
    //历史记录的最大个数
    private final static int MAX_COUNT = 10;

    public static HistoryListManager getInstance() {
        if (instance == null) {
            instance = new HistoryListManager();
        }
        return instance;
    }

    private HistoryListManager() {
        SearchHistoryListBean searchHistoryListBean = PreferenceUtil.Companion.getInstance().getAllSearchHistory();
        if (searchHistoryListBean != null && searchHistoryListBean.history != null && searchHistoryListBean.history.size() > 0) {
            // Walks the stored list backwards because set pushes onto the head: a stored [A, B, C]
            // is replayed as C, B, A, leaving A at the head again. Each set here also calls
            // saveAllHistory, rewriting preferences during the load.
            for (int i = searchHistoryListBean.history.size() - 1; i >= 0; i--) {
                if (!TextUtils.isEmpty(searchHistoryListBean.history.get(i).key) && !TextUtils.isEmpty(searchHistoryListBean.history.get(i).mSearchValue)) {
                    set(searchHistoryListBean.history.get(i).key, searchHistoryListBean.history.get(i).mSearchValue);
                }
            }
        }
    }

    /**
     * An empty key or a miss yields ""; a hit moves the entry to the head, which changes which
     * entry is evicted next.
     */
    public String get(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if (map.containsKey(key)) {
            HistoryBean h = map.get(key);
            remove(h);
            setHead(h);
            return h.mSearchValue;
        } else {
            return "";
        }
    }

    /**
     * 数据结构
     * key : A3-41-B,
     * value : A3-41-B/20160101T
     *
     * @param h
     */
    private void remove(HistoryBean h) {
        // Unlinks h and moves head or end past it when h sat at either end; h's own pre/next are
        // left as they are and the map is not touched.
        if (h == null) {
            return;
        }
        if (h.pre != null) {
            h.pre.next = h.next;
        } else {
            head = h.next;
        }

        if (h.next != null) {
            h.next.pre = h.pre;
        } else {
            end = h.pre;
        }
    }

    private void setHead(HistoryBean h) {
        if (h == null) {
            return;
        }
        // Expects h to be unlinked already; both of its links are overwritten here.
        h.next = head;
        h.pre = null;

        if (head != null) {
            head.pre = h;
        }

        head = h;
        // Only true when the list was empty, so the first entry is both head and end.
        if (end == null) {
            end = head;
        }
    }

    /**
     * key : A3-41-B,
     * mSearchValue : A3-41-B/20160101T
     *
     * @param key
     * @param mSearchValue
     */
    public void set(String key, String mSearchValue) {
        // Empty key or value is ignored and nothing is saved.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(mSearchValue)) {
            return;
        }
        // An existing key gets the new value and moves to the head; the map size does not change.
        if (map.containsKey(key)) {
            HistoryBean old = map.get(key);
            old.mSearchValue = mSearchValue;
            remove(old);
            setHead(old);
        } else {
            HistoryBean created = new HistoryBean(key, mSearchValue);
            // At ten entries the oldest is evicted. end.key is read before remove(end) moves end.
            // Example: ten entries plus a new key K drops the old end, puts K at the head, and the
            // size stays ten.
            if (map.size() >= MAX_COUNT) {
                map.remove(end.key);
                remove(end);
                setHead(created);
            } else {
                setHead(created);
            }
            map.put(key, created);
        }
        saveAllHistory();
    }

    /**
     * 持久化历史记录
     */
    public void saveAllHistory() {
        // Head to end, so the stored order is newest first, the order the constructor expects.
        ArrayList<HistoryBean> ar = new ArrayList<>();
        if (head != null) {
            HistoryBean tmp = head;
            while (tmp != null) {
                ar.add(tmp);
                tmp = tmp.next;
            }
        }

        PreferenceUtil.Companion.getInstance().saveSearchHistory(ar);
    }

    /**
     * Returns the persisted list, not the in-memory one, and null rather than an empty list when
     * nothing is stored.
     */
    public ArrayList<HistoryBean> getAllHistory() {
        SearchHistoryListBean searchHistoryListBean = PreferenceUtil.Companion.getInstance().getAllSearchHistory();
        if (searchHistoryListBean != null && searchHistoryListBean.history != null && searchHistoryListBean.history.size() > 0) {
            return searchHistoryListBean.history;
        } else {
            return null;
        }
    }

    public void cleanHistory() {
        // Clears preferences first, then the map and both list ends; nothing is saved afterwards.
        PreferenceUtil.Companion.getInstance().cleanHistory();
        Iterator<Map.Entry<String, HistoryBean>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            it.next();
            it.remove();
        }
        head = null;
        end = null;
    }
}
