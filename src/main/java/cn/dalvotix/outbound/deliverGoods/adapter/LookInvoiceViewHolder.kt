/*
 * Binds one invoice row: setData writes the dispatch number and carrier name into text views and
 * shows the station, plate number and vehicle type only when their values are non-empty. The whole
 * row is clickable, and a click passes the last bound bean to the presenter's continueLoad.
 */
package cn.dalvotix.outbound.deliverGoods.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.deliverGoods.bean.LookInvoiceNumListBean
import cn.dalvotix.outbound.deliverGoods.presenter.LookInvoiceNumPresenter
import cn.dalvotix.outbound.deliverGoods.view.LookInvoiceNumView

class LookInvoiceViewHolder(
    itemView: View,
    private val mPresenter: LookInvoiceNumPresenter<LookInvoiceNumView>
) :
    RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private val mInvoiceNo: TextView = itemView.findViewById<View>(R.id.invoice_no) as TextView
    private val mStationNum: TextView = itemView.findViewById<View>(R.id.station_num) as TextView
    private val mCommonCarrier: TextView = itemView.findViewById<View>(R.id.common_carrier) as TextView
    /**
     * These label views are hidden or shown together with their matching value views, so an empty
     * field leaves no bare label behind.
     */
    private val text_plate_number: TextView = itemView.findViewById<View>(R.id.text_plate_number) as TextView
    private val text_motorcycle_type: TextView = itemView.findViewById<View>(R.id.text_motorcycle_type) as TextView
    private val text_station: TextView = itemView.findViewById<View>(R.id.text_station) as TextView
    private val mPlateNumber: TextView = itemView.findViewById<View>(R.id.plate_number) as TextView
    private val mMotorcycleType: TextView = itemView.findViewById<View>(R.id.motorcycle_type) as TextView
    /**
     * Set by setData; while it is still null, a click does nothing.
     */
    private var mItem: LookInvoiceNumListBean? = null
    init {
        itemView.setOnClickListener(this)
    }

    fun setData(item: LookInvoiceNumListBean) {
        mItem = item
        mInvoiceNo.text = item.dispatchno
        // TextUtils.isEmpty treats null and an empty string alike, so either one hides both the
        // label and the value; the else branch must set VISIBLE again because a recycled holder
        // may have been hidden for an earlier item.
        if (TextUtils.isEmpty(item.deliveryhubnoset)) {
            text_station.visibility = View.GONE
            mStationNum.visibility = View.GONE
        } else {
            text_station.visibility = View.VISIBLE
            mStationNum.visibility = View.VISIBLE
            mStationNum.text = item.deliveryhubnoset
        }
        mCommonCarrier.text = item.carriername
        if (TextUtils.isEmpty(item.vehicleno)){
            text_plate_number.visibility = View.GONE
            mPlateNumber.visibility = View.GONE
        }else{
            text_plate_number.visibility = View.VISIBLE
            mPlateNumber.visibility = View.VISIBLE
            mPlateNumber.text = item.vehicleno
        }
        if (TextUtils.isEmpty(item.carmodel)){
            text_motorcycle_type.visibility = View.GONE
            mMotorcycleType.visibility = View.GONE
        }else{
            text_motorcycle_type.visibility = View.VISIBLE
            mMotorcycleType.visibility = View.VISIBLE
            mMotorcycleType.text = item.carmodel
        }

    }

    /**
     * Uses whichever bean was bound last, so after recycling a click refers to the row now on
     * screen.
     */
    override fun onClick(v: View?) {
        mItem?.let {
            mPresenter.continueLoad(it)
        }
    }
}
