/*
 * Bottom-sheet dialog that lists T items in a RecyclerView, where each item is either a String or
 * a BaseCheckDialogData. The dialog keeps no selection of its own. The BaseBottomSheetView passed
 * in holds the checked position; the adapter reads it to highlight a row, and on a click it writes
 * back the position and text, then dismisses the dialog. initView creates the adapter, so
 * setIsOnlyShow and notifyDataSetChanged reach the list only after initView has run.
 */
package cn.dalvotix.libbase.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.util.UiUtil

class BaseCheckDialog<T> constructor(con: Context?, view: BaseBottomSheetView, data: List<T>) :
    BaseBottomCheckDialog<T>(con, view, data) {

    /**
     * Null until initView runs, so any adapter forwarding before then is skipped.
     */
    private var adapter: CheckStoreDialogAdapter<T>? = null
    private var mIsOnlyShow: Boolean = false//是否只是作为展示之用，点击不响应

    override fun initView() {
        findViewById<RecyclerView>(R.id.mBottomSheetDialog).layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        // The adapter gets mView, which holds the selection, and this dialog, so it can dismiss
        // after a pick.
        adapter = CheckStoreDialogAdapter(mContext, mView, this)
        findViewById<RecyclerView>(R.id.mBottomSheetDialog).adapter = adapter
        findViewById<RecyclerView>(R.id.mBottomSheetDialog).addItemDecoration(
            DividerItemDecoration(
                mContext,
                DividerItemDecoration.VERTICAL_LIST
            )
        )
        findViewById<IconFont>(R.id.mCheckStoreClose).setOnClickListener { dismiss() }
    }

    fun setIsOnlyShow(show: Boolean) {
        this.mIsOnlyShow = show
        adapter?.setIsOnlyShow(mIsOnlyShow)
    }

    fun notifyDataSetChanged(list: List<T>) {
        mData.clear()
        // mData is refilled first, then passed to the adapter, which copies it into its own list.
        mData.addAll(list)
        if (adapter != null) {
            adapter!!.notifyDataSetChanged(mData)
        }
        // Scrolls so the checked row is visible, e.g. checked position 12 in 20 rows brings row 12
        // into view.
        findViewById<RecyclerView>(R.id.mBottomSheetDialog).scrollToPosition(mView.getCheckPosition())
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.mBottomSheetDialogTitle).text = title
    }

    override fun getContentLayout() = R.layout.wms_check_store_dialog

    private fun getRealHeight(list: List<String>): Int {
        // Caps at 300dp: 3 items give 180dp, while 6 or more give 300dp.
        return if (list.size > 5) UiUtil.dip2px(context, 300) else UiUtil.dip2px(context, list.size * 60)
    }

    class CheckStoreDialogAdapter<T> constructor(var ctx: Context, var adapterView: BaseBottomSheetView, var dialog: BaseCheckDialog<T>) :
        RecyclerView.Adapter<CheckStoreDialogAdapter.CheckStoreDialogViewHolder>() {

        /**
         * The adapter's own copy of the items, replaced whole by notifyDataSetChanged(list).
         */
        private val data = ArrayList<T>()
        private var isOnlyShow: Boolean = false//是否只是作为展示之用，点击不响应

        fun setIsOnlyShow(show: Boolean) {
            isOnlyShow = show
        }

        fun notifyDataSetChanged(list: List<T>) {
            data.clear()
            data.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount() = data.size

        class CheckStoreDialogViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val mContent: TextView = itemView.findViewById(R.id.tv_check_dialog_content)
            val mDesc: TextView = itemView.findViewById(R.id.tv_check_dialog_desc)
            val mIcon: IconFont = itemView.findViewById(R.id.ic_check_dialog_icon)
        }

        override fun onBindViewHolder(holder: CheckStoreDialogViewHolder, position: Int) {
            // Holders are never reused. In show-only mode, colours and listeners are not reset on
            // bind, so a reused holder would keep state from an earlier row.
            holder.setIsRecyclable(false)
            var name: String = ""
            // An item that is neither a String nor a BaseCheckDialogData shows empty text and
            // leaves the description as inflated.
            if (data[position] is String) {
                name = data[position] as String
                holder.mDesc?.visibility = View.GONE
            } else if (data[position] is BaseCheckDialogData) {
                name = (data[position] as BaseCheckDialogData).showContent
                if (TextUtils.isEmpty((data[position] as BaseCheckDialogData).descContent)) {
                    holder.mDesc?.visibility = View.GONE
                } else {
                    holder.mDesc?.visibility = View.VISIBLE
                    holder.mDesc?.text = (data[position] as BaseCheckDialogData).descContent
                }
            }
            holder.mContent?.text = name
            // The position is stored in the tag and read back in the click listener.
            holder.itemView?.tag = position
            // In show-only mode no click listener is set and no row is highlighted.
            if (!isOnlyShow) {
                holder.itemView?.setOnClickListener {
                    // The checked position and text are written to the view before dismiss; name
                    // is the text captured at bind, which is showContent for data items.
                    adapterView.setCheckPosition(it.tag as Int)
                    adapterView.setCheckData(name)
                    dialog.dismiss()
                }
                // Only the row matching the view's current checked position gets the primary
                // colour and the check icon.
                if (adapterView.getCheckPosition() == position) {
                    holder.mContent?.setTextColor(ContextCompat.getColor(ctx, R.color.primary))
                    holder.mDesc?.setTextColor(ContextCompat.getColor(ctx, R.color.primary))
                    holder.mIcon?.visibility = View.VISIBLE
                } else {
                    holder.mContent?.setTextColor(Color.BLACK)
                    holder.mDesc?.setTextColor(Color.BLACK)
                    holder.mIcon?.visibility = View.GONE
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            LayoutInflater.from(ctx).inflate(R.layout.wms_item_check_store_dialog, parent, false)
                    .run { CheckStoreDialogViewHolder(this) }

    }

}
