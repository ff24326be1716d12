/*
 * Shows a bottom-sheet list of warehouses and saves the tapped one as the current warehouse in
 * WmsPreference. initView builds a vertical RecyclerView whose adapter copies the dialog's data
 * from the base class, and notifyDataSetChanged later replaces both lists. Tapping a row reports
 * its position to the sheet view, writes that warehouse's id, name, type and code-name label to
 * preferences, then dismisses the dialog.
 */
package cn.dalvotix.libbase.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.base.WarehouseBean
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.WmsPreference

import kotlinx.android.synthetic.main.view_check_warehouse_dialog.*

class WarehouseCheckDialog<V : WarehouseBean> : BaseBottomCheckDialog<V> {

    private var adapter: CheckWarehouseDialogAdapter? = null
    var view: BaseBottomSheetView

    constructor(con: Context, view: BaseBottomSheetView, data: List<V>) : super(con, view, data) {
        this.view = view
    }

    override fun initView() {
        mWarehouseList.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        adapter = CheckWarehouseDialogAdapter(mContext,mView)
        // The adapter keeps its own copy of the list, so later changes to mData reach it only
        // through notifyDataSetChanged below.
        mData?.let { adapter?.notifyDataSetChanged(it) }
        mWarehouseList.adapter = adapter
        mWarehouseList.addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL_LIST))
    }

    override fun getContentLayout(): Int {
        return R.layout.view_check_warehouse_dialog
    }

    inner class CheckWarehouseDialogAdapter(var ctx: Context, var adapterView: BaseBottomSheetView) : RecyclerView.Adapter<CheckWarehouseDialogAdapter.CheckWarehouseDialogViewHolder>() {

        val data = ArrayList<WarehouseBean>()

        override fun onBindViewHolder(holder: CheckWarehouseDialogViewHolder, position: Int) {
            val houseBean = data[position]
            holder.mWarehouseName.text = houseBean.showContent
            // The row's position is stored in its tag so the click handler reads the position at
            // click time rather than the one captured when the row was bound.
            holder.itemView.tag = position
            holder.itemView.setOnClickListener {
                val checkPosition = it.tag as Int
                adapterView.setCheckPosition(checkPosition)

                WmsPreference.instance().setWareHouseId(data[checkPosition].id)
                WmsPreference.instance().setWareHouseName(data[checkPosition].name)
                WmsPreference.instance().setWareHouseType(data[checkPosition].warehousetype)
                // The label joins code and name with a hyphen, so code "A01" and name "Main" are
                // stored as "A01-Main".
                WmsPreference.instance().setWareHoseNameAndCode(data[checkPosition].code + "-" + data[checkPosition].name)

                // Because the adapter is an inner class, this closes the enclosing dialog once the
                // choice is saved.
                dismiss()
            }
        }

        /**
         * Posts the warehouse id under the "warehouseid" key, and only on a successful response
         * saves the id, name, type and checked position to preferences.
         */
        private fun loginWarehouse(id: String, position: Int, warehouseName: String, warehouseType: Int?) {
            val params = ArrayMap<String, Any>()
            params["warehouseid"] = id

            HttpManager.post(API_LOGIN_WAREHOUSE, RequestBodyWrapper(params))
                    .subscribe(object : Subscriber<String>() {

                        override fun onError(t: Throwable?, errModel: BaseDataModel?) {

                        }

                        override fun onComplete() {

                        }

                        override fun onNext(t: String?) {
                            WmsPreference.instance().setWareHouseId(id)
                            WmsPreference.instance().setWareHouseName(warehouseName)
                            WmsPreference.instance().setWareHouseType(warehouseType)
                            WmsPreference.instance().setWarehouseCheck(position)
                        }

                    })
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckWarehouseDialogViewHolder {
            val view = LayoutInflater.from(ctx).inflate(R.layout.item_check_warehouse, parent, false)
            return CheckWarehouseDialogViewHolder(view)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        inner class CheckWarehouseDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val mWarehouseName: TextView = itemView.findViewById(R.id.mWarehouseName)
        }

        /**
         * Clears and copies rather than keeping the caller's list, then redraws every row through
         * RecyclerView's own notify.
         */
        fun notifyDataSetChanged(list: List<WarehouseBean>) {
            data.clear()
            data.addAll(list)
            super.notifyDataSetChanged()
        }

    }

    // The adapter is pushed the new list only if initView has already created it; otherwise
    // initView picks up mData when it runs.
    fun notifyDataSetChanged(list: List<V>) {
        mData?.clear()
        mData.addAll(list)
        if (this.adapter != null) {
            this.adapter!!.notifyDataSetChanged(mData!!)
        }
    }

    companion object {
        const val API_LOGIN_WAREHOUSE = "/api/wms-mst-center/wms/loginwarehouse"
        const val WAREHOUSE_ID = "warehouseid"
    }
}
