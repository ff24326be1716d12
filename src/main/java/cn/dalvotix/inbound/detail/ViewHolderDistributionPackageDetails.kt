/*
 * Shows one package-detail row and reports a tap on its receive button. setData stores the row,
 * fills the title, code, ordered and received quantities and comments, and styles the button from
 * the row's status. onClick later packs fields of that stored row into an Intent and passes it to
 * the listener the adapter sets on every bind. A tap before any row has been bound does nothing.
 */
package cn.dalvotix.inbound.detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.detail.bean.DistributionPackageDetailsRes
import cn.dalvotix.libbase.util.UiUtil
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

class ViewHolderDistributionPackageDetails(itemView: View, context: Context) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var mContext: Context = context
    /**
     * Last row bound; onClick reads it, so it must match the row currently shown.
     */
    private var mItem: DistributionPackageDetailsRes? = null

    private val mTvTitle: TextView = itemView.findViewById(R.id.tv_title)
    private val mTvBarcode: TextView = itemView.findViewById(R.id.tv_barcode)
    private val mTvGoodsNum: TextView = itemView.findViewById(R.id.tv_goods_num)
    private val mTvOrderNum: TextView = itemView.findViewById(R.id.tv_order_num)
    private val mGoReceive: TextView = itemView.findViewById(R.id.bnt_go_receive)
    private val mComments: TextView = itemView.findViewById(R.id.tv_comments)


    init {
        mGoReceive.setOnClickListener(this)
    }

    @SuppressLint("StringFormatInvalid")
    fun setData(item: DistributionPackageDetailsRes?) {
        // A null row leaves the views and mItem exactly as the previous bind left them.
        if (null == item) {
            return
        }
        mItem = item
        //1收货完成
        if (null == item.status || item.status != 1) {
            mGoReceive.text = mContext.getString(R.string.goods)
            mGoReceive.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            mGoReceive.setBackgroundResource(R.drawable.wms_bg_distribution_package_details)
        } else {
            mGoReceive.text = mContext.getString(R.string.has_received)
            mGoReceive.setTextColor(ContextCompat.getColor(mContext, R.color.black_a26))
            mGoReceive.setBackgroundResource(R.drawable.wms_bg_has_received_package_details)
        }

        // Views are recycled, so each branch writes a value, clearing text left over from an
        // earlier row.
        if (!TextUtils.isEmpty(item.skuname)) {
            mTvTitle.text = item.skuname
        } else {
            mTvTitle.text = ""
        }
        // Barcode wins, and the SKU code is used only when the barcode is empty; for example, an
        // empty barcode with skucode "A12" shows "A12".
        val code = if (TextUtils.isEmpty(item.barcode)) item.skucode else item.barcode
        if (!TextUtils.isEmpty(code)) {
            // The code cannot be null here because isEmpty returned false; its length minus one is
            // passed with the formatted barcode string to build the coloured span.
            mTvBarcode.text = UiUtil.setForegroundColorSpan(ContextCompat.getColor(mContext, R.color.details_foreground_color_span), code!!.length - 1, mContext.getString(R.string.migo_barcode, code))
            mTvBarcode.visibility = View.VISIBLE
        } else {
            mTvBarcode.text = ""
            mTvBarcode.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(item.expectedqty)) {
            // The raw quantity goes through centToYuanDeleteZeroString, and skuunit is then
            // appended as plain text.
            mTvOrderNum.text = mContext.getString(R.string.order_nums, UiUtil.centToYuanDeleteZeroString(item.expectedqty) + item.skuunit)
        } else {
            mTvOrderNum.text = ""
        }
        if (!TextUtils.isEmpty(item.receivedqty)) {
            mTvGoodsNum.text = UiUtil.centToYuanDeleteZeroString(item.receivedqty) + item.skuunit
            mTvGoodsNum.setTextColor(ContextCompat.getColor(mContext, R.color.bg_distribution_package_details_blue))
        } else {
            // Without a received quantity, a placeholder string in the black_a54 colour replaces
            // the blue count.
            mTvGoodsNum.text = mContext.getString(R.string.black_blank)
            mTvGoodsNum.setTextColor(ContextCompat.getColor(mContext, R.color.black_a54))
        }

        if (TextUtils.isEmpty(item.comments)) {
            mComments.gone()
        } else {
            mComments.show()
            mComments.text = mContext.getString(R.string.comments, item.comments)
        }
    }

    override fun onClick(v: View?) {
        if (null == mItem) {
            return
        }
        val intent = Intent()
        // Every key is always put; missing fields go in as empty strings, except
        // EXTRA_DETAILS_ISQGP, which passes isqgp as it is.
        intent.putExtra("EXTRA_RECEIPT_ID", mItem?.receiptid ?: "")
        intent.putExtra("EXTRA_RECEIPT_DETAIL_ID", mItem?.id ?: "")
        intent.putExtra("EXTRA_DETAILS_SKUCODE", mItem?.skucode ?: "")
        intent.putExtra("EXTRA_DETAILS_SKUNAME", mItem?.skuname ?: "")
        intent.putExtra("EXTRA_DETAILS_BARCODE", mItem?.barcode ?: "")
        intent.putExtra("EXTRA_DETAILS_ISQGP", mItem?.isqgp ?: null)
        intent.putExtra("EXTRA_DETAILS_QUALITYNUM", mItem?.qualitynum ?: "")
        intent.putExtra("EXTRA_DETAILS_UNIT", mItem?.skuunit ?: "")
        // If no listener was set, the built Intent is dropped.
        mDataBackListener?.onDataBackIntent(intent)
    }

    private var mDataBackListener: OnDataBackIntentListener? = null

    interface OnDataBackIntentListener {
         fun onDataBackIntent(backIntent: Intent)
    }

    /**
     * Replaces any earlier listener; because holders are reused, the adapter calls this on every
     * bind.
     */
    fun setOnDataBackIntentListener(mListener: OnDataBackIntentListener) {
        this.mDataBackListener = mListener
    }
}
