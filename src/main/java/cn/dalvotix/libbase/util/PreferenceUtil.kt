/*
 * Wraps one private SharedPreferences file named "yhshop", opened from the YHWMSApplication
 * instance when the shared instance is built. Typed getters and setters read and write single
 * keys, and the generic get/set pair stores any object as Gson JSON. The search-history methods
 * keep a JSON object whose "history" array lives under SEARCH_HISTORY. Every write goes through
 * commit(), which saves synchronously.
 */
package cn.dalvotix.libbase.util

import android.content.Context
import android.content.SharedPreferences
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.bean.HistoryBean
import cn.dalvotix.libbase.bean.HistorySerailzeBean
import cn.dalvotix.libbase.bean.SearchHistoryListBean
import com.google.gson.Gson
import java.lang.reflect.Type

class PreferenceUtil {
    private val SEARCH_HISTORY = "SEARCH_HISTORY"
    private val ADDRESS_SEARCH_HISTORY = "ADDRESS_SEARCH_HISTORY"
    var preferences: SharedPreferences? = null

    companion object {
        /**
         * Built when the companion is first touched; the constructor throws if the application
         * instance is still null, so this must not be read before that instance exists.
         */
        val instance: PreferenceUtil? = PreferenceUtil()
    }

    init {
        var application: YHWMSApplication? = YHWMSApplication.getInstance()
        if (application == null) {
            throw NullPointerException()
        }
        preferences = application.getSharedPreferences("yhshop", Context.MODE_PRIVATE)
    }

    fun getString(key: String): String? = preferences?.getString(key, null) ?: null

    /**
     * A missing key yields the default -1 here (false, -1L and -1f in the sibling getters); null
     * comes back only when preferences is null.
     */
    fun getInt(key: String): Int? = preferences?.getInt(key, -1) ?: null

    fun getBoolean(key: String): Boolean? = preferences?.getBoolean(key, false) ?: null

    fun getLong(key: String): Long? = preferences?.getLong(key, -1) ?: null

    fun getFloat(key: String): Float? = preferences?.getFloat(key, -1f) ?: null

    /**
     * A missing key gives a null string, which Gson turns into null; the cast to T is unchecked,
     * so a wrong type surfaces where the caller uses the value.
     */
    fun <T> get(key: String, type: Type): T? {
        val gson = Gson()
        return gson.fromJson(preferences?.getString(key, null), type) as T?
    }

    fun set(key: String, value: String) {
        // putString returns the same editor, so commit saves the value; its success flag is
        // ignored.
        preferences?.edit().let { it?.putString(key, value)}?.let { it?.commit() }
    }

    fun set(key: String, value: Boolean) {
        preferences?.edit().let { it?.putBoolean(key, value)}?.let { it?.commit() }
    }

    fun set(key: String, value: Int) {
        preferences?.edit().let { it?.putInt(key, value)}?.let { it?.commit() }
    }

    fun set(key: String, value: Float) {
        preferences?.edit().let { it?.putFloat(key, value)}?.let { it?.commit() }
    }

    fun set(key: String, value: Long) {
        preferences?.edit().let { it?.putLong(key, value)}?.let { it?.commit() }
    }

    /**
     * Arguments statically typed as String, Boolean, Int, Float or Long pick the overloads above;
     * anything else is stored as JSON text for get to decode.
     */
    fun <T> set(key: String, value: T) {
        val gson = Gson()
        val serializableValue: String = gson.toJson(value)
        preferences?.edit().let { it?.putString(key, serializableValue)}?.let { it?.commit() }
    }

    fun cleanAddressHistory() {
        var edit: SharedPreferences.Editor? = preferences?.edit()
        edit?.putString(ADDRESS_SEARCH_HISTORY, "{\"history\": []}")
        edit?.commit()
    }

    /**
     * Copies key and mSearchValue into plain beans and wraps the array as {"history":[...]} so
     * getAllSearchHistory can parse it into SearchHistoryListBean; a null or empty list writes the
     * same empty history as cleanHistory.
     */
    fun saveSearchHistory(data: ArrayList<HistoryBean>?) {
        if (data != null && data.size > 0) {
            val gson = Gson()
            val serailzeBeen = arrayOfNulls<HistorySerailzeBean>(data.size)
            for (i in serailzeBeen.indices) {
                serailzeBeen[i] = HistorySerailzeBean()
                serailzeBeen[i]?.key = data.get(i).key
                serailzeBeen[i]?.mSearchValue = data.get(i).mSearchValue
            }
            val json: String = gson.toJson(serailzeBeen)
            val historyJson = "{\"history\":$json}"
            val edit: SharedPreferences.Editor? = preferences?.edit()
            edit?.putString(SEARCH_HISTORY, historyJson)
            edit?.commit()
        } else {
            val edit: SharedPreferences.Editor? = preferences?.edit()
            edit?.putString(SEARCH_HISTORY, "{\"history\": []}")
            edit?.commit()
        }
    }

    fun getAllSearchHistory(): SearchHistoryListBean? {
        var historyJson: String? = null
        historyJson = preferences?.getString(SEARCH_HISTORY, "{\"history\": []}")
        val gson = Gson()
        val searchInfoList = gson.fromJson(historyJson, SearchHistoryListBean::class.java)
        // An empty or absent history returns null, so callers treat null as no history.
        return if (searchInfoList == null || searchInfoList.history == null || !(searchInfoList.history.size > 0)) {
            null
        } else searchInfoList
    }

    fun cleanHistory() {
        val edit =preferences?.edit()
        edit?.putString(SEARCH_HISTORY, "{\"history\": []}")
        edit?.commit()
    }

    fun getValue(key: String): String {
        return preferences?.getString(key, null) ?: ""
    }

    fun saveValue(key: String, value: String) {
        val editor: SharedPreferences.Editor? =preferences?.edit()
        editor?.putString(key, value)
        editor?.commit()
    }

}
