/*
 * Shows a list of BatchBean rows in a RecyclerView. setData copies the given list into the
 * adapter's own list and redraws it. Each row is then bound from that list with its name, code,
 * produced date and count with unit.
 */
package cn.dalvotix.inwarehouse.stocktaking.location.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.location.bean.BatchBean
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.LeftRightTextView

class LocationStockDetailAdapter : RecyclerView.Adapter<LocationStockDetailAdapter.LocationStockDetailHolder>() {
	/**
	 * The adapter owns this list, so later changes to the caller's list show only after setData is
	 * called again.
	 */
	private var mData = ArrayList<BatchBean>()

	/**
	 * A null list empties the adapter. Every row is redrawn because the whole list may have
	 * changed.
	 */
	fun setData(data: ArrayList<BatchBean>?) {
		mData.clear()
		if (data != null) {
			mData.addAll(data)
		}
		notifyDataSetChanged()
	}

	override fun onBindViewHolder(holder: LocationStockDetailHolder, position: Int) {
		val model = mData[position]
		holder.mName.text = model.skuname
		// The barcode is shown when present; otherwise the sku code is shown.
		holder.mCode.setRightText(model.skubarcode?:model.skucode)
		holder.mBatch.setRightText(model.produceddate?: "")
		// A missing count is formatted from "0". The unit follows after one space, and an empty
		// unit leaves a trailing space.
		val qty = UiUtil.centToYuanDeleteZeroString(model?.firstqtyactual ?: "0")
		holder.mCount.setRightText("$qty ${model?.skuunit ?: ""}")
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationStockDetailHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_location_stock_detail, parent,
				false)
		return LocationStockDetailHolder(view)
	}

	override fun getItemCount(): Int {
		return mData.size
	}

	/**
	 * Looks up the four row views once per inflated row, so binding does not search the layout
	 * again.
	 */
	class LocationStockDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val mName = itemView.findViewById<TextView>(R.id.mLocationStockDetailName)
		val mCode = itemView.findViewById<LeftRightTextView>(R.id.mLocationStockDetailCode)
		val mBatch = itemView.findViewById<LeftRightTextView>(R.id.mLocationStockDetailBatch)
		val mCount = itemView.findViewById<LeftRightTextView>(R.id.mLocationStockDetailCount)
	}
}
