/*
 * Shows RouteBean items as rows with the route number on the left and the route name on the right.
 * setData copies the given items into the adapter's own list and refreshes the whole view. Tapping
 * a row passes that row's bean to the callback registered with setItemClickCallBack, if one is
 * set.
 */
package cn.dalvotix.outbound.pickGoods.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.pickGoods.bean.RouteBean
import cn.zenviro.android.sutils.extensions.click

class RouteAdapter : RecyclerView.Adapter<RouteAdapter.RouteHolder>() {

    private var mItemClickCallBack: ((RouteBean) -> Unit)? = null

    fun setItemClickCallBack(listener: (RouteBean) -> Unit) {
        this.mItemClickCallBack = listener
    }

    private var mData: ArrayList<RouteBean> = ArrayList()

    /**
     * A null or empty argument leaves the list empty, so the view shows no rows.
     */
    fun setData(data: ArrayList<RouteBean>?) {
        mData.clear()
        if (data.isNullOrEmpty().not()) {
            mData.addAll(data!!)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RouteHolder {
        return RouteHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_route, parent, false))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: RouteHolder, position: Int) {
        val model = mData[position]
        // The trailing spaces keep the number visually apart from the name.
        holder.mRouteItem.setLeftText(model.routesn.toString() + "    ")
        // A null name is shown as an empty string.
        holder.mRouteItem.setRightText(model.routename ?: "")
        // The click listener is replaced on every bind, so a recycled row reports the bean at its
        // newest bound position.
        holder.itemView.click {
            mItemClickCallBack?.invoke(mData[position])
        }
    }

    class RouteHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mRouteItem = itemView.findViewById(R.id.mRouteItem) as LeftRightTextView
    }

}
