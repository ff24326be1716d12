/*
 * Shows process plans as rows with their description and code, and reports row taps back to
 * whichever of two screen types owns the list. The generic owner is checked at runtime: an
 * IProcessProjectView or an ISearchProcessProductView, and any other type gets rows that do
 * nothing on tap. Callers push a fresh list through setData, which replaces the contents and
 * redraws everything, and binding then reads that list by position.
 */
package cn.dalvotix.inwarehouse.process.processproject

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.process.model.ProcessPlanModel
import cn.dalvotix.inwarehouse.process.searchprocess.ISearchProcessProductView

class ProcessProjectAdapter<T>(
    private val mView: T
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned by the adapter: setData copies the entries in, so later changes to the caller's list
     * don't show until setData runs again.
     */
    private val mData = ArrayList<ProcessPlanModel>()
    /**
     * Stays null when the owner is neither of the two view types.
     */
    private var mContext: Context? = null

    init {
        if (mView is IProcessProjectView){
            mContext = mView.context
        }else if (mView is ISearchProcessProductView){
            mContext = mView.getCtx()
        }
    }

    /**
     * Null or empty input leaves the list empty, e.g. setData(null) clears every row; a full
     * redraw follows in both cases.
     */
    fun setData(data: ArrayList<ProcessPlanModel>?) {
        mData.clear()
        if (data != null && data.isNotEmpty()) {
            mData.addAll(data)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mData[position]
        // Holders only come from onCreateViewHolder, so this cast holds.
        val itemHolder = holder as ProcessProjectViewHolder

        itemHolder.mProcessProjectName?.text = item.bomdesc
        itemHolder.mProcessProjectCode?.text = item.bomcode

        // The listener captures this bind's position and item; rebinding a recycled row replaces
        // it.
        itemHolder.mProjectItemContain?.setOnClickListener {
            if (mView is IProcessProjectView) {
                mView.onItemClick(position, item)
            } else if (mView is ISearchProcessProductView) {
                mView.onItemClick(position, item)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Attaching is left to the RecyclerView, so attachToRoot is false while parent still
        // supplies layout params.
        val view = inflater.inflate(R.layout.wms_item_process_project, parent, false)
        return ProcessProjectViewHolder(view)
    }

    /**
     * Looks up the row's views once at creation, so binding avoids repeated findViewById calls.
     */
    private class ProcessProjectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mProjectItemContain: RelativeLayout? =
            itemView.findViewById(R.id.mProjectItemContain) as RelativeLayout
        var mProcessProjectName: TextView? =
            itemView.findViewById(R.id.mProcessProjectName) as TextView
        var mProcessProjectCode: TextView? =
            itemView.findViewById(R.id.mProcessProjectCode) as TextView
        var bottomLine: View? = itemView.findViewById(R.id.bottomLine) as View
    }
}
