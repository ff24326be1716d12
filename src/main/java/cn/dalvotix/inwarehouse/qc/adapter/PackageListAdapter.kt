/*
 * Shows QC packages in a RecyclerView, one row per package with its source order numbers, carton
 * number, supplier or hub number and two counts, and reports taps as the row position plus carton
 * number. Rows come from a nullable list that setData replaces and addData extends. Neither method
 * calls a notify method, so callers must notify the adapter themselves before rows change on
 * screen. Taps reach the listener from setOnItemClickListener and are dropped when no listener is
 * set or the row has no carton number.
 */
package cn.dalvotix.inwarehouse.qc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.qc.model.QcPackageBean
import cn.dalvotix.libbase.YHWMSApplication

class PackageListAdapter : RecyclerView.Adapter<PackageListAdapter.PackageListHolder>() {
    /**
     * Rows are inflated from this application context, not from the parent view's context.
     */
    private val mContext: Context = YHWMSApplication.getInstance()

    var mData: MutableList<QcPackageBean>? = null

    /**
     * The caller's list is kept as is, not copied, so later changes to it show up after the next
     * notify.
     */
    fun setData(data: MutableList<QcPackageBean>) {
        mData = data
    }

    /**
     * The first call starts from an empty list; a null argument adds nothing. For example, with no
     * data yet and 3 items passed in, the adapter then holds 3 items.
     */
    fun addData(data: List<QcPackageBean>?) {
        if (mData == null) {
            mData = arrayListOf()
        }
        data?.let {
            mData?.addAll(it)
        }
    }

    override fun onBindViewHolder(holder: PackageListHolder, position: Int) {
        // Position must be within the list, since indexing is not range-checked.
        val detailDataModel = if (mData != null) mData!![position] else null
        if (detailDataModel != null) {
            holder.tvOriginOrderNo.text = detailDataModel.sourcenos
            holder.tvPackageNo.text = detailDataModel.cartonno
            // Both branches set the label so a recycled row that last showed a hub number is
            // reset.
            if (detailDataModel.vendorname != null) {
                holder.supplier.text = "供应商："
                holder.tvSupplier.text = detailDataModel.vendorname
            } else {
                holder.supplier.text = "供应商："
                holder.tvSupplier.text = ""
            }
            // a hub number, when present, replaces the supplier label and value
            if (detailDataModel.deliveryhubno != null) {
                holder.supplier.text = "分站编码："
                holder.tvSupplier.text = detailDataModel.deliveryhubno
            }
            holder.tvCategoryNum.text = detailDataModel.skuitemnum.toString()
            holder.tvProductNum.text = detailDataModel.skutotalnum.toString()
        }
        // The model and position are captured when the row is bound, so a tap reports those
        // values.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                detailDataModel?.cartonno?.let {
                    it?.let { mOnItemClickListener?.onItemClick(position, it) }
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageListHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.wms_item_qc_package_list, parent, false)
        return PackageListHolder(view)
    }

    /**
     * No data yet counts as zero rows.
     */
    override fun getItemCount(): Int {
        return if (mData != null) mData!!.size else 0
    }

    /**
     * While null, row taps do nothing.
     */
    private var mOnItemClickListener: OnPackageItemClickListener? = null

    interface OnPackageItemClickListener {
        fun onItemClick(position: Int, packageNo: String)
    }

    fun setOnItemClickListener(listener: OnPackageItemClickListener) {
        mOnItemClickListener = listener
    }


    /**
     * Looks up each row's text views once, when the holder is created.
     */
    class PackageListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvOriginOrderNo: TextView = itemView.findViewById(R.id.tv_origin_order_no)
        var tvPackageNo: TextView = itemView.findViewById(R.id.tv_package_no)
        var tvSupplier: TextView = itemView.findViewById(R.id.tv_supplier)
        var tvCategoryNum: TextView = itemView.findViewById(R.id.tv_category_num)
        var tvProductNum: TextView = itemView.findViewById(R.id.tv_product_num)
        var supplier: TextView = itemView.findViewById(R.id.supplier)

    }
}
