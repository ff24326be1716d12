/*
 * Shows each warehouse's showContent as a row. Tapping a row first runs the listener set by the
 * screen. It then writes the chosen warehouse's attributes to WmsPreference and finally posts
 * FlutterRefreshEvent. Both setData overloads copy the items into the adapter's own list and
 * redraw everything.
 */
package cn.dalvotix.libbase.warehouse

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.base.WarehouseBean
import cn.dalvotix.libbase.bus.BusUtil
import cn.dalvotix.libbase.bus.event.FlutterRefreshEvent
import cn.dalvotix.libbase.util.WmsPreference

class WareHouseAdapter : RecyclerView.Adapter<WareHouseAdapter.WarehouseViewHolder>() {

    /**
     * Stays null until setItemListener is called, and then a tap runs no callback.
     */
    private var mItemListener: (() -> Unit)? = null

    /**
     * The adapter keeps its own copy, so later changes to a caller's list don't alter the rows
     * until setData is called again.
     */
    private val mData = ArrayList<WarehouseBean>()

    fun setData(data: MutableList<WarehouseBean>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    fun setItemListener(listener: () -> Unit) {
        mItemListener = listener
    }

    fun setData(data: ArrayList<WarehouseBean>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: WarehouseViewHolder, position: Int) {
        holder.mWarehouseName.text = mData[position].showContent
        holder.itemView.setOnClickListener {
            // The position is read at click time rather than at bind time, because rows can shift
            // after binding. NO_POSITION means the row is no longer in the data, so the tap is
            // ignored.
            val checkPosition = holder.adapterPosition
            if (checkPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // In the screen this listener calls finish(), but the rest of this handler still runs
            // and stores the choice.
            mItemListener?.invoke()
            //得到仓库id
            WmsPreference.instance().setWareHouseId(mData[checkPosition].id)
            WmsPreference.instance().setWareHouseName(mData[checkPosition].name)
            //仓库类型
            WmsPreference.instance().setWareHouseType(mData[checkPosition].warehousetype)
            WmsPreference.instance().setWareHouseCode(mData[checkPosition].code)

            // Code and name are joined with a hyphen, for example code "W01" and name "Main" give
            // "W01-Main".
            WmsPreference.instance().setWareHoseNameAndCode("${mData[checkPosition].code}-${mData[checkPosition].name}")
            //先设置仓库没有批次
            WmsPreference.instance().setWareHouseBatch(false)
            //判断仓库是否需要po
            if (mData[checkPosition].isrequiredpo != null
                    && mData[checkPosition].isrequiredpo == true) {
                WmsPreference.instance().setWareHouseNeedPo(true)
            } else {
                WmsPreference.instance().setWareHouseNeedPo(false)
            }
            // A missing business model is stored as 0.
            WmsPreference.instance().setWareHouseModel(mData[checkPosition].businessmodel ?: 0)

            if (mData[checkPosition].startworkshop != null
                    && mData[checkPosition].startworkshop == true) {
                WmsPreference.instance().setWareHouseStartWork(true)
            } else {
                WmsPreference.instance().setWareHouseStartWork(false)
            }
            // 生鲜工单是否默认领料
            WmsPreference.instance().setWareHouseFreshPick(mData[checkPosition].freshobddefaultwrite?: false)
            // 是否开启品种箱回流-确认流向
            WmsPreference.instance().setWareHouseAffirm(mData[checkPosition].isseeddeliveryhubaffirm?: true)
            //是否开启转仓LPN收货
            WmsPreference.instance().setBool("WAREHOUSE_LPN_RECEIVE", mData[checkPosition].isopenstorelpnreceive?: false)
            // The event is posted only after every value is written, so listeners read the newly
            // chosen warehouse.
            BusUtil.post(FlutterRefreshEvent())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WarehouseViewHolder {
        // The row is inflated against the parent for layout params, but not attached, because
        // RecyclerView adds it itself.
        return WarehouseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.litem_check_warehouse_view, parent, false))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    inner class WarehouseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mWarehouseName: TextView = itemView.findViewById(R.id.mCheckWarehouseName)
    }
}
