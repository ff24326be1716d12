/*
 * A RecyclerView adapter that shows box records, each row with quantities, a load number, a status
 * badge, a checkbox and a collapsible content area. setData replaces the rows and creates a
 * parallel BooleanArray of checkbox states of the same size, so it has to run before the first
 * bind. Tapping a row header expands that row, collapses every other row, and redraws the whole
 * list. The accept link opens ActivityBoxProductDetail with the row's carton id. It does so only
 * when the row's recuser is empty or equals the stored user id; otherwise it shows a toast.
 */
package cn.dalvotix.inbound.combinedTransport.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.combinedTransport.bean.BoxConstant
import cn.dalvotix.inbound.combinedTransport.bean.BoxListDetail
import cn.dalvotix.inbound.combinedTransport.ui.ActivityBoxProductDetail
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.IconFont
import cn.dalvotix.libbase.widget.view.LeftRightTextView

import java.util.ArrayList

class CombineBoxListAdapter(var mContext: Context) : RecyclerView.Adapter<CombineBoxListAdapter.CombineBoxViewHolder>() {

    /**
     * Its contents are replaced in place by setData and the reference is never reassigned, so
     * positions here line up with mCheckList.
     */
    var mData: ArrayList<BoxListDetail> = arrayListOf()
    /**
     * Holds the checked state of each row, indexed by adapter position and kept outside the views
     * so recycled checkboxes show the right state. It is only created in setData, so binding
     * before setData throws UninitializedPropertyAccessException.
     */
    lateinit var mCheckList: BooleanArray

    override fun onBindViewHolder(holder: CombineBoxViewHolder, position: Int) {
        val data = mData[position]

        holder.mTvItemBoxCount?.text = data.externno
        holder.mLrtItemBoxKind?.setRightText(UiUtil.centToYuanDeleteZeroString(data.skuqty))
        holder.mLrtItemBoxPlan?.setRightText(UiUtil.centToYuanDeleteZeroString(data.planqty))
        holder.mLrtItemBoxReal?.setRightText(UiUtil.centToYuanDeleteZeroString(data.receiptqty))
        // The !! is reached only when isEmpty is false, which means loadno is non-null. Null or
        // empty values show the null_string resource instead.
        holder.mLrtItemBoxLoadNum?.setRightText(if (TextUtils.isEmpty(data.loadno)) mContext.getString(R.string.null_string) else data.loadno!!)

        // The tag stores the position at bind time, and the click handler checks it against the
        // position the listener captured.
        holder.mShowBoxDetail?.tag = position
        holder.mShowBoxDetail?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                if (it?.tag as Int ==
                    position) {
                    // Example with three rows where row 1 is expanded. Tapping row 1 sets its
                    // isChecked and show to false, so all rows are collapsed. Tapping row 2
                    // instead sets row 2 to true and clears isChecked and show on rows 0 and 1.
                    mData[position].isChecked = !mData[position].isChecked

                    for (i in 0 until mData.size) {
                        if (i == position) {
                            mData[i].show = mData[position].isChecked
                        } else {
                            mData[i].isChecked = false
                            mData[i].show = false
                        }
                    }
                    // The whole list is refreshed because other rows' expansion may have changed
                    // as well.
                    notifyDataSetChanged()
                }
            }
        })

        // Visibility is set on every bind because a recycled holder may still carry the state of
        // another row.
        if (data.show)
            holder.mCombineBoxContent?.visibility = View.VISIBLE
        else
            holder.mCombineBoxContent?.visibility = View.GONE

        holder.mTvItemBoxAccept?.tag = position
        holder.mTvItemBoxAccept?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                if (it?.tag as Int ==
                    position) {

                    // Only records with a non-empty recuser are limited to that user. An empty
                    // recuser lets anyone open the detail screen.
                    if (!TextUtils.isEmpty(mData[it.tag as Int].recuser)) {
                        if (WmsPreference.instance().getUserId() != mData[it.tag as Int].recuser) {
                            UiUtil.showToast(mContext.getString(R.string.combine_carton_user_no_match, mData[it.tag as Int].recuser))
                            return
                        }
                    }

                    val intent = Intent(mContext, ActivityBoxProductDetail::class.java)
                    // The carton id comes from the record captured when this row was bound.
                    intent.putExtra(ActivityBoxProductDetail.CARTON_ID, data.cartonid) //通过箱号加载箱内明细
                    mContext.startActivity(intent)
                }
            }
        })

        // The new listener replaces the previous binding's listener before isChecked is set. A
        // recycled checkbox therefore never writes into an old position, and the write triggered
        // by the next line just stores the same value again.
        holder.mCheckCombineBox?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                mCheckList[position] = isChecked//记录该项的选中状态
            }
        })
        holder.mCheckCombineBox?.isChecked = mCheckList.get(position)

        val status = data.status
        when (status) {
            // Each known state sets the badge text, background and text color together.
            BoxConstant.BOX_ITEM_STATE_WAIT -> {
                holder.mTvItemBoxState?.text = mContext.getString(R.string.combine_to_accept)
                holder.mTvItemBoxState?.setBackgroundResource(R.drawable.wms_bg_combine_green)
                holder.mTvItemBoxState?.setTextColor(ContextCompat.getColor(mContext, R.color.combine_green))
            }
            BoxConstant.BOX_ITEM_STATE_DIFF -> {
                holder.mTvItemBoxState?.text = mContext.getString(R.string.combine_difference)
                holder.mTvItemBoxState?.setBackgroundResource(R.drawable.wms_bg_combine_red)
                holder.mTvItemBoxState?.setTextColor(ContextCompat.getColor(mContext, R.color.combine_red))
            }
            BoxConstant.BOX_ITEM_STATE_COMPLETE -> {
                holder.mTvItemBoxState?.text = mContext.getString(R.string.combine_complete)
                holder.mTvItemBoxState?.setBackgroundResource(R.drawable.wms_bg_combine_blue)
                holder.mTvItemBoxState?.setTextColor(ContextCompat.getColor(mContext, R.color.primary))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CombineBoxViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.wms_item_combine_box_list, parent, false)
        return CombineBoxViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun setData(data: ArrayList<BoxListDetail>) {
        // Both branches empty the list and reallocate mCheckList, so every checkbox goes back to
        // unchecked on each call.
        if (data.size > 0) {
            mData.clear()
            mData.addAll(data)
            mCheckList = BooleanArray(data.size)//创建一个和数据集合同样大小的boolean数组，默认值为false
            notifyDataSetChanged()
        } else {
            this.mData.clear()
            mCheckList = BooleanArray(0)
            notifyDataSetChanged()
        }
    }

    /**
     * Looks up each child view once when the holder is created, so binding does not search the
     * view tree again.
     */
    class CombineBoxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTvItemBoxAccept: TextView
        var mLrtItemBoxReal: LeftRightTextView
        var mLrtItemBoxPlan: LeftRightTextView
        var mLrtItemBoxKind: LeftRightTextView
        var mLrtItemBoxLoadNum: LeftRightTextView
        var mCombineBoxContent: LinearLayout
        var mShowBoxDetail: LinearLayout
        var mIconItemBoxDetail: IconFont
        var mTvItemBoxState: TextView
        var mTvItemBoxCount: TextView
        var mCheckCombineBox: AppCompatCheckBox

        init {
            mTvItemBoxAccept = itemView.findViewById(R.id.mTvItemBoxAccept)
            mLrtItemBoxReal = itemView.findViewById(R.id.mLrtItemBoxReal)
            mLrtItemBoxPlan = itemView.findViewById(R.id.mLrtItemBoxPlan)
            mLrtItemBoxKind = itemView.findViewById(R.id.mLrtItemBoxKind)
            mLrtItemBoxLoadNum = itemView.findViewById(R.id.mLrtItemBoxLoadNum)
            mCombineBoxContent = itemView.findViewById(R.id.mCombineBoxContent)
            mShowBoxDetail = itemView.findViewById(R.id.mShowBoxDetail)
            mIconItemBoxDetail = itemView.findViewById(R.id.mIconItemBoxDetail)
            mTvItemBoxState = itemView.findViewById(R.id.mTvItemBoxState)
            mTvItemBoxCount = itemView.findViewById(R.id.mTvItemBoxCount)
            mCheckCombineBox = itemView.findViewById(R.id.mCheckCombineBox)
        }
    }
}
