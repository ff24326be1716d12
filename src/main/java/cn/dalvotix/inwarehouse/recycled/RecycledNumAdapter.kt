/*
 * Fills a RecyclerView with recycled material types, one row per entry in mData. Each row's view
 * holder also gets the presenter, context and selection listener, so events raised in a row go
 * straight to them rather than back through this adapter.
 */
package cn.dalvotix.inwarehouse.recycled

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehou.ViewHolderMaterialNum
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.recycled.bean.ChooseRecycledTypeRes
import cn.dalvotix.inwarehouse.recycled.presenter.RecycledMaterialPresenter

class RecycledNumAdapter(
        private var mPresenter: RecycledMaterialPresenter<IRecycledMaterialView>,
        context: Context,
        private var mListener: ViewHolderMaterialNum.OnChooseMaterialItemListener
) : RecyclerView.Adapter<ViewHolderMaterialNum>() {

    private val mInflater: LayoutInflater
    private var mContext: Context
    var mData: List<ChooseRecycledTypeRes>? = null

    /**
     * Only replaces the list reference and does not call any notify method, so the caller has to
     * notify the adapter before the RecyclerView redraws.
     */
    fun setData(data: List<ChooseRecycledTypeRes>) {
        mData = data
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderMaterialNum {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        val view = mInflater.inflate(R.layout.inwarehose_recycled_num_rv_item, parent, false)
        return ViewHolderMaterialNum(view, mPresenter, mContext, mListener)
    }

    override fun onBindViewHolder(holder: ViewHolderMaterialNum, position: Int) {
        // A null mData would make this cast throw, but getItemCount then returns 0, so no bind is
        // requested.
        val item = mData?.get(position) as ChooseRecycledTypeRes
        holder.setData(item, position)
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    /**
     * Init blocks run after the property initializers, so mInflater is built from the same context
     * that is stored in mContext.
     */
    init {
        mContext = context
        mInflater = LayoutInflater.from(mContext)
    }
}
