/*
 * Renders the SKUs bound to one picking surface as dialog rows and lets the user unbind SKUs that
 * show no stock. setData keeps the surface model and copies its bound SKU list into the adapter;
 * each row shows barcode, name and stock state. The untie button opens a confirm dialog and, on
 * confirm, passes the surface location code, location id and SKU id to the presenter's untieSku.
 */
package cn.dalvotix.inwarehouse.prewarehouse.picksurface.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.prewarehouse.picksurface.presenter.PreWarehousePickPresenter
import cn.dalvotix.inwarehouse.prewarehouse.picksurface.ui.PreWarehousePickActivity
import cn.dalvotix.inwarehouse.prewarehouse.picksurface.view.PreWarehousePickView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.wms_native.basebean.SkuModel
import cn.dalvotix.wms_native.basebean.SurfaceDetailModel

class PreDialogAdapter(private var mContext: Context?,
                       private var mPresenter: PreWarehousePickPresenter<PreWarehousePickView>?,
                       private var activity: PreWarehousePickActivity?) : RecyclerView.Adapter<PreDialogAdapter.PreDialogViewHolder>() {
    /**
     * Surface whose location code and id go with every untie request; replaced on each setData
     * call, even one with an empty list.
     */
    private var mModel: SurfaceDetailModel? = null
    private val mData = ArrayList<SkuModel>()

    fun setData(data: SurfaceDetailModel?) {
        mModel = data
        // A null or empty list keeps the old rows and skips notifyDataSetChanged, although mModel
        // above is already replaced.
        if (data?.bindallocskulist != null && !data.bindallocskulist!!.isEmpty()) {

            mData.clear()
            mData.addAll(data.bindallocskulist!!)

            notifyDataSetChanged()
        }

    }

    override fun onBindViewHolder(holder: PreDialogViewHolder, position: Int) {
        val model = mData[position]
        holder.mItemPreSkuCode?.text = model.barcode ?: ""//sku编码
        holder.mItemPreSkuName?.text = model.skuname ?: ""

        // Set on every bind, so a recycled holder's button acts on the current row's SKU.
        holder.mItemUntie?.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
            bundle.putString(WmsDialog.MESSAGE, mContext?.getString(R.string.pre_untie_confirm_message, model.skuname
                    ?: ""))

            WmsDialog().apply {
                arguments = bundle
            }.display(activity?.supportFragmentManager).setConfirmClick(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // mModel is read when confirm is clicked, so it reflects the latest setData
                    // rather than the model at bind time.
                    mPresenter?.untieSku(mModel?.alloclocationcode ?: "", mModel?.alloclocationid
                            ?: "", model.warehouseskuid ?: "")
                }

            })
        }//解绑sku

        // Only an explicit true counts as stock; false or null shows no inventory and the untie
        // button. Both branches set text and visibility because a recycled holder keeps the
        // previous row's state.
        if (model.inventoryqty == true) {
            holder.mItemPreSkuStock?.text = mContext?.getString(R.string.pre_has_inventory)//库存
            holder.mItemUntie?.visibility = View.GONE//隐藏解绑操作

        } else {
            holder.mItemPreSkuStock?.text = mContext?.getString(R.string.pre_no_inventory)//库存
            holder.mItemUntie?.visibility = View.VISIBLE //显示解绑操作
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreDialogViewHolder {
        // attachToRoot is false so RecyclerView adds the row itself while the parent's layout
        // params still apply.
        val view = LayoutInflater.from(mContext).inflate(R.layout.wms_item_pre_pick_dialog, parent, false)

        return PreDialogViewHolder(view)
    }

    override fun getItemCount(): Int = mData.size

    /**
     * Views are looked up once per holder; a missing id in the item layout makes these non-null
     * properties throw on creation.
     */
    class PreDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItemPreSkuCode: TextView = itemView.findViewById(R.id.mItemPreSkuCode)
        var mItemPreSkuName: TextView = itemView.findViewById(R.id.mItemPreSkuName)
        var mItemPreSkuStock: TextView = itemView.findViewById(R.id.mItemPreSkuStock)
        var mItemUntie: TextView = itemView.findViewById(R.id.mItemUntie)
    }
}
