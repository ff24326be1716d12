/*
 * Shows rolling stock-take orders as rows in a RecyclerView, with the row items kept in the
 * inherited mData list. Each row inflates one item layout, and its holder looks up the child views
 * once so binding can reuse them. Binding fills in the creator, creation date, description,
 * workshop and order number, and sets which tags are visible. A tap on a row passes that row's
 * bean to the listener registered through setOnItemClickListener.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockOrderBean
import cn.dalvotix.inwarehouse.stocktaking.roll.constant.RollStockTakeConstant
import cn.dalvotix.libbase.widget.BaseRefreshRecyclerViewAdapter
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show
import java.text.SimpleDateFormat
import java.util.Date

class RollingStockTakeListAdapter(context: Context) : BaseRefreshRecyclerViewAdapter() {

    private var mContext: Context = context
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Stays null until setOnItemClickListener is called, and row taps are ignored until then.
     */
    private var mListener: OnItemClickListener? = null

    /**
     * 清空adapter数据
     */
    fun clearData() {
        // Only notifies when there is data to remove, so clearing an empty list does not redraw
        // the rows.
        if (mData.isNotEmpty()) {
            this.mData = listOf<Any?>()
            notifyDataSetChanged()
        }
    }


    override fun onCreateItemViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.wms_item_rolling_stock_list, parent, false)
        return ViewHolderRollingStockTakeList(view, mContext)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Every entry in mData must be a RollStockOrderBean, or this cast throws.
        val mHolder = holder as ViewHolderRollingStockTakeList
        val itemBean = mData[position] as RollStockOrderBean
        mHolder.mTvCreator.setRightText(itemBean.createby ?: "")
        val format = SimpleDateFormat("yyyy-MM-dd")
        // createtime is parsed as milliseconds since the epoch and shown as year-month-day in the
        // device's default time zone.
        val createTimeStr = format.format(Date(java.lang.Long.valueOf(itemBean.createtime)))
        mHolder.mTvCreateTime.setRightText(createTimeStr)
        if (TextUtils.isEmpty(itemBean.stocktakeplandescription)) {
            mHolder.mTvTagDesc.gone()
        } else {
            mHolder.mTvTagDesc.show()
            mHolder.mTvTagDesc.setRightText(itemBean.stocktakeplandescription ?: "")
        }
        mHolder.mTvOrderNum.text = itemBean.businessno

        // The tag row is hidden first so a recycled row does not keep old tags. It is shown again
        // only if at least one tag below applies. For example, progress equal to
        // ROLL_PROGRESS_FIRST with hasplan false leaves it hidden.
        mHolder.mTagContainer.visibility = View.GONE

        // The retake tag shows when progress is missing or is anything other than the first-round
        // value.
        if (itemBean.detailprogress == null || itemBean.detailprogress != RollStockTakeConstant.ROLL_PROGRESS_FIRST) {
            mHolder.mTagContainer.visibility = View.VISIBLE
            mHolder.mTvTagReTake.visibility = View.VISIBLE
        } else {
            mHolder.mTvTagReTake.visibility = View.GONE
        }

        if (itemBean.hasplan) {
            mHolder.mTagContainer.visibility = View.VISIBLE
            mHolder.mTvTagPlan.visibility = View.VISIBLE
        } else {
            mHolder.mTvTagPlan.visibility = View.GONE
        }
        // mListener is read when the row is tapped, so a listener set after binding still receives
        // the click.
        mHolder.mRootView.setOnClickListener {
            mListener?.onItemClick(itemBean)
        }
        if (TextUtils.isEmpty(itemBean.workshopname)){
            mHolder.mWorkShop.gone()
        } else {
            mHolder.mWorkShop.show()
            mHolder.mWorkShop.setRightText(itemBean.workshopname?:"")
        }
    }

    fun setOnItemClickListener(mListener: OnItemClickListener) {
        this.mListener = mListener
    }

    class ViewHolderRollingStockTakeList(itemView: View, private val mContext: Context) : RecyclerView.ViewHolder(itemView) {
        var mTvCreateTime: LeftRightTextView = itemView.findViewById(R.id.rolling_stock_item_tv_create_time)         //创建时间
        var mTvCreator: LeftRightTextView = itemView.findViewById(R.id.rolling_stock_item_tv_create_owner)           //创建者
        var mWorkShop: LeftRightTextView = itemView.findViewById(R.id.rolling_stock_item_tv_work_shop)           //车间
        var mTvOrderNum: TextView = itemView.findViewById(R.id.rolling_stock_item_tv_order_num)                      //单号
        var mTvTagPlan: TextView = itemView.findViewById(R.id.rolling_stock_item_tag_plan)                           //有盘点方案的tag
        var mTvTagReTake: TextView = itemView.findViewById(R.id.rolling_stock_item_tag_retake)                       //重复盘点的tag
        var mTvTagDesc: LeftRightTextView = itemView.findViewById(R.id.rolling_stock_item_tv_comments)       //单据描述
        var mTagContainer: View = itemView.findViewById(R.id.rolling_stock_item_ll_tag)
        var mRootView: View = itemView.findViewById(R.id.rolling_stock_item_order_root)
    }

    /**
     * Receives the bean of the tapped row.
     */
    interface OnItemClickListener {
        fun onItemClick(mData: RollStockOrderBean)
    }
}
