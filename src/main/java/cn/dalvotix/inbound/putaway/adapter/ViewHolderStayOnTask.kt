/*
 * Holds the views of one task row and fills them from a StayOnTaskRes, asking the listener for the
 * task-group status on each fill. An empty value writes an empty string, so text from a recycled
 * row does not linger. Status "2" hides the owner line and shows the action views according to
 * taskchannel. Status "3" shows the owner line and hides both action views.
 */
package cn.dalvotix.inbound.putaway.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.putaway.bean.StayOnTaskRes
import cn.dalvotix.inbound.putaway.view.IStayOnTaskFragmentView
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

class ViewHolderStayOnTask(itemView: View, context: Context, listener: IStayOnTaskFragmentView?) : RecyclerView.ViewHolder(itemView) {


    private var mItem: StayOnTaskRes? = null

    private val mContext = context

    private val mListener = listener

    private val mLpnNo = itemView.findViewById<TextView>(R.id.lpnNo)

    private val mProduct = itemView.findViewById<TextView>(R.id.mProduct)

    private val mCreateBy = itemView.findViewById<TextView>(R.id.mCreateBy)

    private val mCategory = itemView.findViewById<TextView>(R.id.mCategory)

    private val mSourceTypeName = itemView.findViewById<TextView>(R.id.sourceTypeName)

    /**
     * Public so the adapter can attach tap handlers; the non-null assertion fails at construction
     * if the layout lacks this view.
     */
    var mAGV = itemView.findViewById<TextView>(R.id.mAGV)!!

    var mMan = itemView.findViewById<TextView>(R.id.mMan)!!

    @SuppressLint("StringFormatInvalid")
    fun setData(item: StayOnTaskRes?) {
        if (item == null) return
        mItem = item
        // The lpnno is inserted into the put_sway_lpnno format string rather than shown as it is.
        if (!TextUtils.isEmpty(item.lpnno)) {
            mLpnNo.text = mContext.getString(R.string.put_sway_lpnno, item.lpnno)
        } else {
            mLpnNo.text = ""
        }
        if (!TextUtils.isEmpty(item.skuname)) {
            mProduct.text = item.skuname
        } else {
            mProduct.text = ""
        }

        if (!TextUtils.isEmpty(item.sourcetypename)) {
            mSourceTypeName.text = item.sourcetypename
        } else {
            mSourceTypeName.text = ""
        }

        if (!TextUtils.isEmpty(item.taskqty)) {
            mCategory.text = mContext.getString(R.string.put_sway_category, item.taskqty)
        } else {
            mCategory.text = ""
        }

        // Any other status, or a null listener, leaves mCreateBy, mAGV and mMan in whatever
        // visibility the recycled view already had.
        if (mListener?.getTaskGroupStatus() == "2") {
            mCreateBy.gone()
            mAGV.show(item.taskchannel == 1)
            mMan.show(item.taskchannel == 0)
        } else if (mListener?.getTaskGroupStatus() == "3") {
            if (!TextUtils.isEmpty(item.taskowner)){
                mCreateBy.text=mContext.getString(R.string.put_sway_taskowner,item.taskowner)
            } else {
                mCreateBy.text = ""
            }
            mCreateBy.show()
            mAGV.gone()
            mMan.gone()
        }
    }
}
