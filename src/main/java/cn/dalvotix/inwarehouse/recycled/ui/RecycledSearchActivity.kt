/*
 * Activity for entering a recycled-materials search term, acting as the ISearchInput view for the
 * presenter it creates. Each text edit either shows saved history or asks the presenter for
 * suggestions, and setSuggestWordsAdapter and hideSuggest swap which of the two panels is visible.
 * Submitting from the keyboard action or the search icon goes through startSearch. That step saves
 * the term in HistoryListManager, reloads history, returns the term to the caller as a RESULT_OK
 * result and finishes. initView must run before any presenter call, since the adapter setters
 * quietly skip list views that are still null.
 */
package cn.dalvotix.inwarehouse.recycled.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.recycled.ISearchInput
import cn.dalvotix.inwarehouse.recycled.history.HistoryListManager
import cn.dalvotix.inwarehouse.recycled.history.RecycledHistoryAdapter
import cn.dalvotix.inwarehouse.recycled.presenter.InwarehoseInputPresenter
import cn.dalvotix.inwarehouse.recycled.suggest.RecycledSuggestAdapter
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.InputMethodManagerUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.IconFont

/**
 * The presenter returned by createPresenter is what mPresenter refers to, and this activity serves
 * as its view through the ISearchInput overrides.
 */
class RecycledSearchActivity : BaseActivity<ISearchInput, InwarehoseInputPresenter<ISearchInput>>(), ISearchInput {
    override fun getContext(): Context = this
    private var mSearchZoom: IconFont? = null
    private var mSearchValue: EditText? = null
    private var mSearchHistoryClean: View? = null
    private var mSearchHistoryParent: View? = null
    private var mSearchHistoryContent: ListView? = null
    private var mSearchSuggestContent: ListView? = null
    private var mSearchSuggestHeaderParent: View? = null
    private var mSearchHeaderValue: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // Runs after initView so that setHistoryAdapter finds the history list view already bound.
        mPresenter!!.initHistory()

    }

    override fun createPresenter(): InwarehoseInputPresenter<ISearchInput>? {
        return InwarehoseInputPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.inwarehose_activity_recycled_search
    }

    private fun initView() {
        setTitle(R.string.recycled_materials_title)
        mSearchZoom = findViewById(R.id.search_zoom)
        mSearchZoom!!.setOnClickListener(searchListener)
        mSearchValue = findViewById(R.id.search_value)
        mSearchValue!!.addTextChangedListener(TextWatcherImpl())
        UiUtil.setEditKeyStyle(mSearchValue)
        // Only DONE, GO or SEARCH actions with non-empty raw text submit. Any action on empty text
        // shows a toast and returns false, leaving default handling in place. The check uses
        // untrimmed text, so "  " passes here, is trimmed to "" and then gets the
        // search_word_empty toast from startSearch.
        mSearchValue!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                val content = mSearchValue!!.text.toString()
                if ((actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEARCH) && !TextUtils.isEmpty(content)) {
                    val manager = YHWMSApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    manager.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    startSearch(mSearchValue!!.text.toString().trim { it <= ' ' })
                    return true
                }
                if (TextUtils.isEmpty(content)) {
                    UiUtil.showToast(getString(R.string.search_mpty_hint))
                }
                return false
            }
        })
        mSearchSuggestHeaderParent = findViewById(R.id.search_suggest_header_parent)
        mSearchHeaderValue = findViewById(R.id.search_header_value)
        // The suggestion header stays hidden until the first non-empty edit brings suggestions in.
        mSearchSuggestHeaderParent!!.visibility = View.GONE
        mSearchSuggestContent = findViewById(R.id.search_candidate_content)
        mSearchHistoryParent = findViewById(R.id.search_history_parent)
        mSearchHistoryClean = findViewById(R.id.search_history_clean)
        mSearchHistoryClean!!.setOnClickListener(searchListener)
        mSearchHistoryContent = findViewById(R.id.search_history_content)
    }

    override fun setHistoryAdapter(historyAdapter: RecycledHistoryAdapter) {
        if (null != mSearchHistoryContent) {
            mSearchHistoryContent!!.adapter = historyAdapter
        }
    }

    override fun setSuggestWordsAdapter(suggestWordsAdapter: RecycledSuggestAdapter) {
        if (null != mSearchSuggestContent) {
            mSearchSuggestContent!!.adapter = suggestWordsAdapter
        }
        // Installing suggestions also switches the screen from history to the suggestion panel.
        showSuggest()
    }

    override fun cleanHistory() {
        mPresenter!!.cleanHistory()
    }

    override fun hideHistory() {
        mSearchHistoryParent!!.visibility = View.GONE
    }

    override fun showHistory() {
        mSearchHistoryParent!!.visibility = View.VISIBLE
    }

    /**
     * Hiding suggestions always reveals the history panel, even when no history exists;
     * afterTextChanged corrects that case.
     */
    override fun hideSuggest() {
        mSearchSuggestContent!!.visibility = View.GONE
        mSearchSuggestHeaderParent!!.visibility = View.GONE
        showHistory()
    }

    override fun showSuggest() {
        mSearchSuggestContent!!.visibility = View.VISIBLE
        mSearchSuggestHeaderParent!!.visibility = View.VISIBLE
        hideHistory()
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun closeLoading() {
        closeLoadingDialog()
    }

    /**
     * The input-method helper runs before super.onDestroy, while the activity is still being torn
     * down.
     */
    override fun onDestroy() {
        InputMethodManagerUtils.fixInputMethodMemoryLeak(this)
        super.onDestroy()
    }

    /**
     * One shared listener tells the clean button and the search icon apart by reference identity,
     * and ignores any other view. The icon path trims before its empty check, so "  " shows
     * search_mpty_hint here, whereas the keyboard path shows search_word_empty for the same input.
     */
    private val searchListener = View.OnClickListener { v ->
        if (v === mSearchHistoryClean) {
            mPresenter!!.cleanHistory()
        } else if (v === mSearchZoom) {
            val s = mSearchValue!!.text.toString().trim { it <= ' ' }
            if (!TextUtils.isEmpty(s)) {
                val manager = YHWMSApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                startSearch(mSearchValue!!.text.toString().trim { it <= ' ' })
            } else if (TextUtils.isEmpty(s)) {
                UiUtil.showToast(getString(R.string.search_mpty_hint))
            }
        }
    }

    /**
     * Stores the term as both key and value in history, reloads history through the presenter and
     * closes the keyboard. It then puts the same string under SEARCH_KEY_WORD and SEARCH_KEY_ID.
     * The intent naming RecycledMaterialActivity is never started here; it only carries the result
     * back through setResult before finish.
     */
    private fun startSearch(str: String) {
        if (!TextUtils.isEmpty(str)) {
            hideSuggest()
            HistoryListManager.getInstance().set(str, str)
            mPresenter!!.initHistory()
            UiUtil.closeKeyBroad(mSearchValue)
            val resultIntent = Intent(this, RecycledMaterialActivity::class.java)
            val bundle = Bundle()
            bundle.putString("SEARCH_KEY_WORD", str)
            bundle.putString("SEARCH_KEY_ID", str)
            resultIntent.putExtras(bundle)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        } else {
            UiUtil.showToast(getText(R.string.search_word_empty))
        }
    }

    /**
     * Reacts to every edit after it is applied, updating the header and deciding which panel to
     * show.
     */
    private inner class TextWatcherImpl : TextWatcher {
        override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable) {
            val searchCandidateWordTip = getString(R.string.search_candidate_word_tip)
            // The header shows the raw, untrimmed text inserted into the search_candidate_word_tip
            // format, while suggestion requests use the trimmed text.
            val candidateWord = String.format(searchCandidateWordTip, editable.toString())
            mSearchHeaderValue!!.text = candidateWord
            val s = editable.toString().trim { it <= ' ' }
            // For example, "ab " requests suggestions for "ab", while "   " counts as empty and
            // falls back to history.
            if (TextUtils.isEmpty(s)) {
                hideSuggest()
                // hideSuggest has already shown history, so this check only keeps it visible when
                // at least one saved entry exists.
                val mHistoryList = HistoryListManager.getInstance().getAllHistory()
                if (null != mHistoryList && mHistoryList.size > 0) {
                    showHistory()
                } else {
                    hideHistory()
                }
            } else {
                // History is hidden before the request; the suggestion panel appears once
                // setSuggestWordsAdapter is called.
                hideHistory()
                mPresenter!!.requestSuggest(s)
            }
        }
    }
}
