/*
 * An AutoCompleteTextView that owns a BaseSearchAdapter and reports a chosen BaseSearchBean to one
 * listener set through setDataBackListener. Every constructor runs initView, which attaches the
 * adapter and wires the click, item-click and focus listeners. A result reaches the listener on
 * two paths, both delayed by 200 ms and both ending in clearFocus: the user picks a dropdown row,
 * or setData receives a non-empty list and picks its first entry.
 */
package cn.dalvotix.libbase.widget.searchView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import cn.zenviro.android.sutils.extensions.click

class WmsAutoCompleteTextView : AutoCompleteTextView {

    /**
     * Safe to read in every public method, because all three constructors call initView, which
     * assigns it.
     */
    private lateinit var mAdapter: BaseSearchAdapter
    private var mResultDataBack: ((BaseSearchBean) -> Unit)? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, difStyle: Int) : super(
        context,
        attrs,
        difStyle
    ) {
        initView()
    }

    /**
     * Always returning true removes the length threshold, so filtering and the dropdown can run
     * even when the text is empty.
     */
    override fun enoughToFilter(): Boolean {
        return true
    }

    fun setDataBackListener(listener: (BaseSearchBean) -> Unit) {
        mResultDataBack = listener
    }

    private fun initView() {
        mAdapter = BaseSearchAdapter(context)
        setAdapter(mAdapter)
        click {
            // A click opens the dropdown only when the adapter has rows; with zero rows it does
            // nothing.
            if (mAdapter.count > 0) {
                showDropDown()
            }
        }
        onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The item at position is read only when the delayed block runs, 200 ms after the
                // click, and only then is the listener called.
                this@WmsAutoCompleteTextView.postDelayed({
                    mResultDataBack?.invoke(mAdapter.getItem(position))
                    clearFocus()
                }, 200)
            }
        }
        onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // On gaining focus, the cursor moves to the end of the current text.
                setSelection(text.toString().length)
            }
        }
    }

    fun setData(list: List<BaseSearchBean>) {
        mAdapter.setData(list)
        if (list.isNotEmpty()) {
            // With an empty list only the adapter is updated; the text and the listener stay
            // untouched. Otherwise, after 200 ms, the first entry's toString becomes the text and
            // that entry goes to the listener.
            postDelayed({
                setText(list[0].toString())
                mResultDataBack?.invoke(list[0])
                clearFocus()
            }, 200)
        }
    }
}
