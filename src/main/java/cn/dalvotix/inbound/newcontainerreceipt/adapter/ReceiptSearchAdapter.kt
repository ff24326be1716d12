/*
 * RecyclerView adapter that lists container records, keeps a checkbox state per row and lets one
 * row at a time expand its detail panel. setData replaces the list and rebuilds mCheckList to the
 * same length, so the two arrays stay index-aligned for onBindViewHolder. Binding reads both by
 * adapter position. Row taps either toggle the expanded panel across the whole list or open
 * ActivityContainerDetail for that container.
 */
package cn.dalvotix.inbound.newcontainerreceipt.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.newcontainerreceipt.model.ContainerBean
import cn.dalvotix.inbound.newcontainerreceipt.ui.ActivityContainerDetail
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.LeftRightTextView

class ReceiptSearchAdapter : RecyclerView.Adapter<ReceiptSearchAdapter.ReceiptSearchViewHolder>() {
    /**
     * 数据
     */
    private var mData: ArrayList<ContainerBean> = ArrayList()

    /**
     * 勾选 保存选中状态
     */
    var mCheckList: BooleanArray = booleanArrayOf()

    /**
     * Null or empty input leaves both mData and mCheckList empty. Otherwise the check array is
     * freshly sized with all entries false, so earlier ticks are dropped. For example, passing 3
     * beans gives mCheckList = [false, false, false].
     */
    fun setData(data: MutableList<ContainerBean>?) {
        mData.clear()
        mCheckList = if (data == null || data.size <= 0) {
            booleanArrayOf()
        } else {
            mData.addAll(data)
            BooleanArray(data.size)
        }
        notifyDataSetChanged()
    }

    /**
     * 获取数据
     */
    fun getData(): ArrayList<ContainerBean> {
        // Returns the backing list itself, so callers' edits affect later binds but trigger no
        // notify.
        return mData
    }

    /**
     * 容器清单
     */
    class ReceiptSearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTvItemBoxReceipt: TextView = itemView.findViewById(R.id.mTvItemBoxReceipt)
        var mReceiptBoxCount: TextView = itemView.findViewById(R.id.mReceiptBoxCount)
        var mLrtItemBoxReal: LeftRightTextView = itemView.findViewById(R.id.mLrtItemBoxReal)
        var mLrtItemBoxPlan: LeftRightTextView = itemView.findViewById(R.id.mLrtItemBoxPlan)
        var mLrtItemBoxKind: LeftRightTextView = itemView.findViewById(R.id.mLrtItemBoxKind)
        var mReceiptBoxContent: LinearLayout = itemView.findViewById(R.id.mReceiptBoxContent)
        var mShowBoxDetail: LinearLayout = itemView.findViewById(R.id.mShowBoxDetail)
        var mTvItemBoxState: TextView = itemView.findViewById(R.id.mTvItemBoxState)
        var mCheckReceiptBox: AppCompatCheckBox = itemView.findViewById(R.id.mCheckReceiptBox)
    }

    override fun onBindViewHolder(holder: ReceiptSearchViewHolder, position: Int) {
        val detail = mData[position]
        // The position is stored in the view tags, and each click handler compares the tag with
        // the position captured at bind time.
        holder.mTvItemBoxReceipt?.let {
            it.tag = position
        }
        holder.mShowBoxDetail?.let {
            it.tag = position
        }
        // Flips the tapped row's isChecked and copies it into that row's show flag, while clearing
        // both flags on every other row, so at most one panel is open. For example, with row 2
        // open, tapping row 0 opens 0 and closes 2, and tapping row 0 again closes all rows. This
        // isChecked is separate from mCheckList.
        holder.mShowBoxDetail?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                if (it?.tag as Int == position) {
                    //对应点击的容器 设置显示
                    mData[position].isChecked = !mData[position].isChecked
                    for (i in 0..(mData.size - 1)) {
                        if (i == position) {
                            mData[i].show = mData[position].isChecked
                        } else {
                            mData[i].isChecked = false

                            mData[i].show = false
                        }

                    }
                    notifyDataSetChanged()
                }
            }
        })
        holder.mReceiptBoxCount?.text = detail.firstlevelcontainer
        holder.mLrtItemBoxKind?.setRightText(detail.skukind.toString())
        holder.mLrtItemBoxReal?.setRightText(UiUtil.detailNum(detail.receivedqty))
        holder.mLrtItemBoxPlan?.setRightText(UiUtil.detailNum(detail.packedqty))
        // Both branches are set because recycled holders keep the visibility from their previous
        // row.
        if (detail.show) {
            holder.mReceiptBoxContent?.visibility = View.VISIBLE
        } else {
            holder.mReceiptBoxContent?.visibility = View.GONE
        }
        holder.mTvItemBoxReceipt?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                if (it?.tag as Int == position) {
                    // Passes the bean id and container code as extras for the detail screen.
                    val nextIntent = Intent(holder.itemView.context, ActivityContainerDetail::class.java)
                    nextIntent.putExtra("id", detail.id)
                    nextIntent.putExtra("EXTRA_CONTAINER_CODE", detail.firstlevelcontainer)
                    holder.itemView.context.startActivity(nextIntent)
                }
            }
        })
        // The listener is replaced before setChecked below, so restoring the state fires this
        // row's listener rather than the one a recycled holder kept from its old position. The old
        // listener would overwrite that other row's entry.
        holder.mCheckReceiptBox?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                mCheckList[position] = isChecked
            }
        })
        holder.mCheckReceiptBox?.setChecked(mCheckList[position])
        // Statuses 1 to 3 choose the background and text colour. The shown text ends up as
        // statusname because it overwrites the string resource set just before. Any other status
        // leaves the holder's previous text and styling.
        when (detail.status) {
            1 -> {
                //待收货
                holder.mTvItemBoxState?.text = holder.itemView?.context?.getString(R.string.combine_to_accept)
                holder.mTvItemBoxState?.text = detail.statusname
                holder.mTvItemBoxState?.setBackgroundResource(R.drawable.wms_bg_combine_green)
                holder.mTvItemBoxState?.setTextColor(ContextCompat.getColor(holder.itemView?.context!!, R.color.combine_green))
            }
            2 -> {
                //收货差异
                holder.mTvItemBoxState?.text = holder.itemView?.context?.getString(R.string.combine_difference)
                holder.mTvItemBoxState?.text = detail.statusname
                holder.mTvItemBoxState?.setBackgroundResource(R.drawable.wms_bg_combine_red)
                holder.mTvItemBoxState?.setTextColor(ContextCompat.getColor(holder.itemView?.context!!, R.color.combine_red))
            }
            3 -> {
                //收货完成
                holder.mTvItemBoxState?.text = holder.itemView?.context?.getString(R.string.combine_complete)
                holder.mTvItemBoxState?.text = detail.statusname
                holder.mTvItemBoxState?.setBackgroundResource(R.drawable.wms_bg_combine_blue)
                holder.mTvItemBoxState?.setTextColor(ContextCompat.getColor(holder.itemView?.context!!, R.color.primary))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceiptSearchViewHolder {
        // The view is not attached to parent here, because RecyclerView adds item views itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.wms_item_receipt_search_result, parent, false)
        return ReceiptSearchViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }
}
