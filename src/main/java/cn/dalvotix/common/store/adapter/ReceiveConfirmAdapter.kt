/*
 * Shows a mixed confirmation list of location rows, received goods, reported goods and dividers.
 * Each item's getItemType gives the view type, and onCreateViewHolder uses it to pick the layout
 * and holder class. onBindViewHolder then checks the holder class and casts the item at that
 * position to the matching bean. The cast therefore depends on each item's type value matching its
 * bean class.
 */
package cn.dalvotix.common.store.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.common.store.R
import cn.dalvotix.common.store.bean.LocationModel
import cn.dalvotix.common.store.bean.ReceiveSkuInfo
import cn.dalvotix.common.store.bean.ReportSkuInfo
import cn.dalvotix.common.store.bean.StoreConfirmItemBaseBean
import cn.dalvotix.libbase.util.UiUtil

import java.util.ArrayList

class ReceiveConfirmAdapter(private var mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mData = ArrayList<StoreConfirmItemBaseBean>()

    /**
     * An empty list is ignored, so the rows shown before stay on screen instead of being cleared.
     */
    fun setData(data: ArrayList<StoreConfirmItemBaseBean>) {
        if (data.isNotEmpty()) {
            mData.clear()
            mData.addAll(data)
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ReceiveItemViewHolder) {
            val model = mData[position] as ReceiveSkuInfo
            holder.mReceiveType?.text = mContext.getString(R.string.store_receive_type_content, model.receivetypename)
            holder.mSkuName?.text = model.skuname
            // The quantity text and unit are joined with no space between them.
            holder.mSkuQty?.text = UiUtil.centToDeleteZeroString(model.receiveqty) + model.unit
        } else if (holder is ReportItemViewHolder) {
            val model = mData[position] as ReportSkuInfo
            holder.mSkuName?.text = model.skuname
            // Reported rows show only name and quantity and have no type line.
            holder.mSkuQty?.text = UiUtil.centToDeleteZeroString(model.reportlossqty) + model.unit
        } else if (holder is LocationItemViewHolder) {
            val model = mData[position] as LocationModel
            // A missing location name shows as empty text.
            holder.mLocationName?.text = model.locationname ?: ""
        }
    }


    /**
     * One inflater from the adapter's context serves every view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewRoot: RecyclerView.ViewHolder
        val layoutInflater = LayoutInflater.from(mContext);
        // view types: 1 location, 2 received goods, 3 reported goods, 4 divider
        when (viewType) {
            StoreConfirmItemBaseBean.TYPE_LOCATION -> {
                viewRoot = LocationItemViewHolder(layoutInflater.inflate(R.layout.store_item_reported_storage_name, parent, false));
            }
            StoreConfirmItemBaseBean.TYPE_RECEIVE_ITEM -> {
                viewRoot = ReceiveItemViewHolder(layoutInflater.inflate(R.layout.store_item_receive_cofirm, parent, false))
            }
            StoreConfirmItemBaseBean.TYPE_REPORT_ITEM -> {
                viewRoot = ReportItemViewHolder(layoutInflater.inflate(R.layout.store_item_reported_product, parent, false))
            }
            StoreConfirmItemBaseBean.TYPE_DIVIDER -> {
                viewRoot = DividerItemViewHolder(layoutInflater.inflate(R.layout.store_item_divider, parent, false))
            }
            else -> {
                // Any view type not listed falls back to a location row.
                viewRoot = LocationItemViewHolder(layoutInflater.inflate(R.layout.store_item_reported_storage_name, parent, false));
            }
        }
        return viewRoot
    }

    class ReceiveItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mSkuName = itemView.findViewById<TextView>(R.id.mReceiveConfirmSkuName)
        val mSkuQty = itemView.findViewById<TextView>(R.id.mReceiveConfirmSkuQty)
        val mReceiveType = itemView.findViewById<TextView>(R.id.mReceiveConfirmType)
    }

    /**
     * The view type is the item's own value, so it is what selects the branch in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return mData[position].getItemType()
    }

    class ReportItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mSkuName = itemView.findViewById<TextView>(R.id.mReportConfirmSkuName)
        val mSkuQty = itemView.findViewById<TextView>(R.id.mReportConfirmSkuQty)
    }

    class LocationItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mLocationName = itemView.findViewById<TextView>(R.id.mStoreConfirmLocation)
    }
    /**
     * Dividers have no fields, and onBindViewHolder leaves them as inflated.
     */
    class DividerItemViewHolder(itemView: View):RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return mData.size
    }
}
