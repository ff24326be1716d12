/*
 * Lists departments for selection. Each DepartmentBaseData item is either a section title or a
 * selectable entry, told apart by its getType value. getItemViewType exposes that type, and
 * binding uses it to style the row: titles get a tinted background and a 32dp height, and entries
 * get a white background and a 50dp height. Tapping an item whose click content is non-empty
 * returns that code and its displayed text to the calling screen as a result, then closes that
 * screen. The adapter must be given a StoreReceiveCheckDepartmentActivity as its context, because
 * the click handler casts the context to that type.
 */
package cn.dalvotix.store.reportreceive.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.store.R
import cn.dalvotix.store.reportreceive.bean.DepartmentBaseData
import cn.dalvotix.store.reportreceive.ui.StoreCreateReceiveOrderActivity
import cn.dalvotix.store.reportreceive.ui.StoreReceiveCheckDepartmentActivity

import java.util.ArrayList

class StoreCheckDepartmentAdapter(
    private var mContext: Context
) :
    RecyclerView.Adapter<StoreCheckDepartmentAdapter.CheckDepartmentViewHolder>() {

    class CheckDepartmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mStoreDepartmentItem: TextView =
            itemView.findViewById(R.id.mStoreDepartmentItem)
    }

    private var mData = ArrayList<DepartmentBaseData>()

    fun setData(data: ArrayList<DepartmentBaseData>?) {
        if (data != null && data.isNotEmpty()) {
            mData.clear()
            mData.addAll(data)
            notifyDataSetChanged()
        } else {
            mData.clear()
            notifyDataSetChanged()
        }
    }

    fun getData(): ArrayList<DepartmentBaseData> {
        return mData
    }

    override fun onBindViewHolder(holder: CheckDepartmentViewHolder, position: Int) {
        holder.mStoreDepartmentItem?.text = mData[position].getContent()
        holder.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                // Only rows with non-empty click content respond. For every other row the tap is
                // ignored, even though a listener is set on each row.
                if (!TextUtils.isEmpty(mData[position].getClickContent())) {
                    var intent = Intent()
                    // The result extras use the keys DEPARTMENT_CODE and DEPARTMENT_NAME, which
                    // hold the click content and the displayed text.
                    intent.putExtra("DEPARTMENT_CODE", mData[position].getClickContent())
                    intent.putExtra("DEPARTMENT_NAME", mData[position].getContent())
                    // custom result code carrying the chosen department back to the caller
                    (mContext as StoreReceiveCheckDepartmentActivity<*>).setResult(
                        StoreCreateReceiveOrderActivity.RESULT_CODE_CHOOSE_DEPARTMENT, intent
                    )
                    (mContext as StoreReceiveCheckDepartmentActivity<*>).finish()
                }

            }
        })
        // Styling is set again on every bind because rows are recycled. A type other than the two
        // constants leaves the previous row's background, height and clickability in place.
        when (getItemViewType(position)) {
            TYPE_TITLE -> {
                holder.itemView?.isClickable = false
                holder.mStoreDepartmentItem?.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.store_check_department_title
                    )
                )
                holder.mStoreDepartmentItem?.height = UiUtil.dip2px(mContext, 32)
            }
            TYPE_CONTENT -> {
                holder.itemView?.isClickable = true
                holder.mStoreDepartmentItem?.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.white
                    )
                )
                holder.mStoreDepartmentItem?.height = UiUtil.dip2px(mContext, 50)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return mData[position].getType()
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckDepartmentViewHolder {
        var mView = LayoutInflater.from(mContext)
            .inflate(R.layout.store_item_department, parent, false)
        return CheckDepartmentViewHolder(mView)
    }

    companion object{
        /**
         * The two type values only need to be distinct; DepartmentBaseData.getType results are
         * compared against them.
         */
        const val TYPE_TITLE = 0x00010001
        const val TYPE_CONTENT = 0x00010002
    }

}
