/*
 * Keeps one process-wide map of named attributes that any thread can read and write, created
 * lazily through a holder class on the first getSession call. Values are stored as Object and cast
 * back to whatever type the caller expects.
 */
package cn.dalvotix.libbase.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class YHSession {

    private Map<String, Object> mAttributes = new ConcurrentHashMap<String, Object>();

    private YHSession() {
    }

    private static class SingleInstanceHolder {
        static final YHSession instance = new YHSession();
    }

    public static YHSession getSession() {
        return SingleInstanceHolder.instance;
    }

    public void clear() {
        mAttributes.clear();
    }

    public <T> T getAttribute(String key) {
        return SafeUtil.cast(mAttributes.get(key));
    }

    /**
     * An absent key reads as true, not false; a value that is present is cast to Boolean.
     */
    public boolean getBooAttribute(String key){
        Object obj = mAttributes.get(key);
        if (obj == null){
            return true;
        }
        return (Boolean)getAttribute(key);
    }


    public void putAttribute(String key, Object value) {
        // ConcurrentHashMap rejects null values, so a null is ignored and any earlier value for
        // the key stays.
        if (value == null)
            return;
        mAttributes.put(key, value);
    }

    public Object removeAttribute(String key) {
        if (hasAttribute(key)) {
            return mAttributes.remove(key);
        }

        return null;
    }

    public boolean hasAttribute(String key) {
        return mAttributes.containsKey(key);
    }
}
