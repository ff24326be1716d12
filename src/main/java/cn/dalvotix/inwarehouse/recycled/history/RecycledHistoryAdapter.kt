/*
 * Shows saved search-history entries in a list and turns a tap on one into the result of the host
 * screen. getView reuses rows through a ViewHolder kept in the row's tag and fills each row with
 * the entry's search value. On a click it passes the entry's key and value to
 * HistoryListManager.set. It then packs both into an Intent for RecycledMaterialActivity, sets
 * that as an OK result and finishes the host. The context passed in must therefore be an Activity.
 */
package cn.dalvotix.inwarehouse.recycled.history

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.recycled.ISearchInput
import cn.dalvotix.inwarehouse.recycled.presenter.InwarehoseInputPresenter
import cn.dalvotix.inwarehouse.recycled.ui.RecycledMaterialActivity
import cn.dalvotix.libbase.bean.HistoryBean

class RecycledHistoryAdapter(context: Context, private val inputPresenter: InwarehoseInputPresenter<*>,
                             data: MutableList<HistoryBean>, private val iSearchInput: ISearchInput) : BaseAdapter() {

    /**
     * The caller's list is kept as the same reference, so each call reads whatever that list holds
     * at that moment.
     */
    private var mData: MutableList<HistoryBean> = data
    private val mInflater: LayoutInflater
    private var mContext: Context

    override fun getCount(): Int {
        return mData.size
    }

    override fun getItem(position: Int): Any {
        return mData[position]
    }

    /**
     * Every row reports id 0, so row ids cannot tell entries apart.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        var convertView = convertView
        var holder: ViewHolder? = null
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout params are not resolved
            // against the list.
            convertView = mInflater.inflate(R.layout.search_history_list_item, null)
            holder = ViewHolder()
            holder.mSearchHistoryValueParent = convertView
                    .findViewById(R.id.search_history_item_parent)
            holder.mHistoryItem = convertView
                    .findViewById<View>(R.id.search_history_item_content) as TextView
            convertView.tag = holder
        } else {
            // A recycled row already carries the holder stored in its tag above, so the
            // findViewById lookups are not repeated.
            holder = convertView!!.tag as ViewHolder
        }
        holder.mHistoryItem!!.text = mData[position].mSearchValue
        // The listener is set again on every bind, so the position it captures always matches the
        // entry now shown in this row.
        holder.mSearchHistoryValueParent!!
                .setOnClickListener {
                    val words = mData[position].mSearchValue
                    HistoryListManager.getInstance().set(mData[position].key, words)
                    // The casts below require mContext to be an Activity, or the click fails with
                    // a ClassCastException.
                    val resultIntent = Intent(mContext, RecycledMaterialActivity::class.java)
                    val bundle = Bundle()
                    // Whoever reads this result must use the keys SEARCH_KEY_WORD and
                    // SEARCH_KEY_ID.
                    bundle.putString("SEARCH_KEY_WORD", words)
                    bundle.putString("SEARCH_KEY_ID", mData[position].key)
                    resultIntent.putExtras(bundle)
                    (mContext as Activity).setResult(Activity.RESULT_OK, resultIntent)
                    (mContext as Activity).finish()
                }
        return convertView!!
    }

    class ViewHolder {
        var mHistoryItem: TextView? = null
        var mSearchHistoryValueParent: View? = null
    }

    init {
        mContext = context
        mInflater = LayoutInflater.from(context)
    }
}
