/*
 * Adapter for an autocomplete list that keeps two lists: originData, the full set given to
 * setData, and mData, the rows shown. The filter reads originData off the UI thread and returns
 * the matches. publishResults then copies them into mData on the UI thread. getItem and getCount
 * read only mData.
 */
package cn.dalvotix.libbase.widget.searchView

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.util.UiUtil

class BaseSearchAdapter constructor(context: Context) : ArrayAdapter<BaseSearchBean>(context, 0), Filterable {

  private var mData = ArrayList<BaseSearchBean>()
  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    // A new row is inflated for every position, and convertView is not reused.
    val contentView = LayoutInflater.from(context).inflate(R.layout.item_auto_complete_text, parent, false)
    val content = contentView.findViewById<TextView>(R.id.mItemText)
    val data = getItem(position)
    if (data != null) {
      content.text = data.showContent
    }
    return contentView
  }

  override fun getItem(position: Int): BaseSearchBean {
    return mData[position]
  }


  private var mArrayFilter: BaseSearchFilter? = null
  @Volatile
  private var originData = ArrayList<BaseSearchBean>()

  override fun getFilter(): Filter? {
    if (mArrayFilter == null) {
      mArrayFilter = BaseSearchFilter()
    }
    return mArrayFilter
  }


  fun setData(list: List<BaseSearchBean>) {
    mData.clear()
    // A copy is kept, so later changes to the caller's list do not reach the filter.
    originData = ArrayList(list)
    if (!list.isEmpty()) {
      mData.addAll(list)
    }
    notifyDataSetChanged()
  }

  override fun getCount(): Int {
    return mData.size
  }

  inner class BaseSearchFilter : Filter() {

    override fun performFiltering(constraint: CharSequence?): FilterResults {
      val result = FilterResults()
      val data = originData
      // Empty input restores the full list.
      if (TextUtils.isEmpty(constraint)) {
        result.values = data
        result.count = data.size
      } else {
        val list = ArrayList<BaseSearchBean>()
        val str: String = UiUtil.getLowerCasePinYin((constraint?.toString()?: "").trim())
        data.map {
          // If the raw input exactly equals any item's filterContent, the whole original list is
          // returned, not just that item, and no further items are checked.
          if (it.filterContent == constraint?.toString()) {
            result.values = data
            result.count = data.size
            return result
          }
          // Otherwise both sides go through UiUtil.getLowerCasePinYin, and an item is kept when
          // its converted text contains the converted, trimmed input.
          if (UiUtil.getLowerCasePinYin(it.filterContent).contains(str)) {
            list.add(it)
          }
        }
        result.values = list
        result.count = list.size
      }
      return result
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
      // A result with zero matches is not published, so the rows shown before stay in place.
      if ((results?.count?:0)> 0) {
        val values:List<BaseSearchBean> = (results?.values as? List<BaseSearchBean>)?: ArrayList()
        mData.clear()
        mData.addAll(values)
        notifyDataSetChanged()
      }
    }

  }

}
