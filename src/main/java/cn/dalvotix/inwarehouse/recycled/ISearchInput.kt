/*
 * Screen contract for a search input: it is handed the history and suggestion adapters, then the
 * presenter shows or hides their panels and the loading indicator and clears history through these
 * calls.
 */
package cn.dalvotix.inwarehouse.recycled

import android.content.Context

import cn.dalvotix.inwarehouse.recycled.history.RecycledHistoryAdapter
import cn.dalvotix.inwarehouse.recycled.suggest.RecycledSuggestAdapter

interface ISearchInput {
    fun getContext(): Context?

    fun setHistoryAdapter(historyAdapter: RecycledHistoryAdapter)

    fun setSuggestWordsAdapter(suggestWordsAdapter: RecycledSuggestAdapter)

    fun showHistory()

    fun hideHistory()

    fun showSuggest()

    fun hideSuggest()

    fun showLoading()

    fun closeLoading()

    fun cleanHistory()

}
