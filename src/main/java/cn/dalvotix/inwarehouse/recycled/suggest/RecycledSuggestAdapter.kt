/*
 * Shows suggestion results as text rows. Tapping a row saves it to search history and hands its
 * name and id back as this screen's result. getCount and getView read one nullable list, while
 * getItem and the click handler assume it is non-null. Row views are reused through a ViewHolder
 * stored in each view's tag. The context must be an Activity, because a click casts it to set the
 * result and finish.
 */
package cn.dalvotix.inwarehouse.recycled.suggest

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
import cn.dalvotix.inwarehouse.recycled.bean.RecycledSearchRes
import cn.dalvotix.inwarehouse.recycled.history.HistoryListManager
import cn.dalvotix.inwarehouse.recycled.presenter.InwarehoseInputPresenter
import cn.dalvotix.inwarehouse.recycled.ui.RecycledMaterialActivity

class RecycledSuggestAdapter(context: Context, private var mData: List<RecycledSearchRes>?, inputPresenter: InwarehoseInputPresenter<*>, private var iSearchInput: ISearchInput) : BaseAdapter() {
    private var mContext: Context? = context
    private var mInflater: LayoutInflater? = LayoutInflater.from(context)
    private var mInputPresenter: InwarehoseInputPresenter<*> = inputPresenter

    companion object {
        val ADDRESS_KEY_WORD = "ADDRESS_KEY_WORD"
    }


    // 获取你想要显示的数据个数
    override fun getCount(): Int {
        // A null list counts as zero rows, so the list shows empty instead of failing.
        return mData?.size ?: 0
    }

    // 返回索引为position的对象
    override fun getItem(position: Int): Any {
        // Unlike getCount, this assumes the list is non-null and the position is in range.
        return mData!![position]
    }

    // 返回索引为position的对象的id
    override fun getItemId(position: Int): Long {
        // The position doubles as the id, so ids move whenever the list changes.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {

        var view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = mInflater!!.inflate(R.layout.search_suggest_list_item, null)
            holder = ViewHolder()
            holder.mSuggestItem = view.findViewById(R.id.search_suggest_value) as TextView
            holder.mSearchSuggestValueParent = view.findViewById(R.id.search_suggest_value_parent)
            // Keeping the holder in the tag lets a recycled view skip the findViewById lookups.
            view.setTag(holder)
        } else {
            view = convertView
            holder = view.getTag() as ViewHolder
        }
        holder.mSuggestItem!!.text = mData!![position].name
        // A new listener is set on every bind, so a recycled row acts on its current position, not
        // the old one.
        holder.mSearchSuggestValueParent!!.setOnClickListener(object : View.OnClickListener {
            // 记录搜索历史并将所选结果返回给上一页
            override fun onClick(v: View?) {
                val words = mData!![position].name
                // History is written before the screen closes, keyed by the item's id with its
                // name.
                HistoryListManager.getInstance().set(mData!![position].id,words)
                val resultIntent: Intent = Intent(mContext, RecycledMaterialActivity::class.java)
              var bundle = Bundle()
                // The receiver must read the name under this key and the id under SEARCH_KEY_ID.
                bundle.putString("SEARCH_KEY_WORD", words)
                bundle.putString("SEARCH_KEY_ID", mData!![position].id)
                resultIntent.putExtras(bundle)
                (mContext as Activity).setResult(Activity.RESULT_OK, resultIntent)
                (mContext as Activity).finish()
            }
        })
        return view
    }

    /**
     * Caches the row's text and clickable parent, found once when the row is inflated.
     */
    class ViewHolder {
        var mSuggestItem: TextView? = null
        var mSearchSuggestValueParent: View? = null
    }
}
