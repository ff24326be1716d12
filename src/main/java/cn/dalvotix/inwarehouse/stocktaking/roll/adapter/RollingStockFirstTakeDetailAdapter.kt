/*
 * Binds rolling-stocktake detail rows into a refreshable RecyclerView list and opens a dialog for
 * correcting a row's quantity. For each row, onBindItemViewHolder chooses the blind-take or normal
 * layout from the model's blind flag. It then formats the difference count and amount through
 * showProfitOrLose and sets the status label and action buttons from the row status and mDiff. The
 * second-take button reports the model to mListener. The correction dialog sends the entered
 * quantity to the presenter's correctQty together with isFirst. One dialog field is shared across
 * rows, and each new correction dismisses any dialog still open.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.adapter

import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockDetailModel
import cn.dalvotix.inwarehouse.stocktaking.roll.constant.RollStockTakeConstant
import cn.dalvotix.inwarehouse.stocktaking.roll.presenter.RollingStockTakeDetailPresenter
import cn.dalvotix.inwarehouse.stocktaking.roll.view.IRollingDetailListView
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.BaseRefreshRecyclerViewAdapter
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.libbase.widget.view.TopBottomTextView
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

/**
 * Takes the list listener, a context used for building dialogs, the presenter that receives
 * corrections, isFirst (forwarded unchanged to the presenter) and mDiff (which decides what a
 * second-take-pending row shows).
 */
class RollingStockFirstTakeDetailAdapter(var listener: OnStockTakeEventListener, var mContext: Context,
                                         private var isFirst: Boolean,
                                         private var mPresenter: RollingStockTakeDetailPresenter<IRollingDetailListView>, private var mDiff: Boolean) : BaseRefreshRecyclerViewAdapter() {
    /**
     * Holds the correction dialog most recently built by correctQty. The confirm handler reads
     * this field to close it.
     */
    private var dialog: AlertDialog? = null
    var hasPlan: Boolean = false

    override fun onCreateItemViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        // Inflates with attachToRoot false, so the RecyclerView attaches the row view itself.
        return RollViewHolder(LayoutInflater.from(YHWMSApplication.getInstance()).inflate(R.layout.wms_item_roll_stock_secondly_detail_list, parent, false))
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val model = data[position] as RollStockDetailModel
        val mHolder = holder as RollViewHolder
        mHolder.mItemRollSkuName.text = model.skuname
        mHolder.mItemRollStorage.setRightText(model.locationname ?: "")
        mHolder.mItemRollCode.setRightText(model.barcode ?: "")
        // Blind-take rows show the real quantity in a top/bottom view and hide the real/book
        // container. All other rows, including those with a null flag, show real and book
        // quantities as left/right pairs.
        if (model.blindflag != null && model.blindflag == RollStockTakeConstant.ROLL_BLIND_FLAG_TRUE) {
            //  只有在盲盘的时候,才将真实数量设置为top,并且顶部显示盈亏数量,盈亏金额任为bottom
            mHolder.mItemRollBlindRealTake.visibility = View.VISIBLE
            mHolder.mItemRollRealTakeContainer.visibility = View.GONE
            //  显示第一次的实盘数
            mHolder.mItemRollBlindRealTake.setTopText(UiUtil.detailNumNullForLine(model.qtyreal))
            // In blind mode only neutral labels and base colors are set here. showProfitOrLose
            // leaves color and label alone for blind rows unless the value is exactly "0".
            mHolder.mItemRollDiffCount.setTopTextColor(ContextCompat.getColor(YHWMSApplication.getInstance(), R.color.assist_app_color))
            mHolder.mItemRollDiffCount.setBottomText(YHWMSApplication.getInstance().getString(R.string.rolling_stock_take_title_diff_count))
            mHolder.mItemRollDiffPrice.setTopTextColor(ContextCompat.getColor(YHWMSApplication.getInstance(), R.color.black_a87))
            mHolder.mItemRollDiffPrice.setBottomText(YHWMSApplication.getInstance().getString(R.string.rolling_stock_take_title_diff_price))

        } else {
            // Both visibilities are set in each branch, so a recycled holder never keeps the other
            // mode's layout.
            mHolder.mItemRollBlindRealTake.visibility = View.GONE
            mHolder.mItemRollRealTakeContainer.visibility = View.VISIBLE
            //  显示第一次的实盘数
            mHolder.mItemRollRealTake.setRightText(UiUtil.detailNumNullForLine(model.qtyreal))
            //  显示账面数
            mHolder.mItemRollRecordTake.setRightText(UiUtil.detailNumNullForLine(model.qtyexpect))
            mHolder.mItemRollRealTake.setGravityVertival()
            mHolder.mItemRollRecordTake.setGravityVertival()

        }
        // 单独显示盈亏数和盈亏金额
        mHolder.mItemRollDiffPrice.setTopText(UiUtil.detailNumNullForLine(model.qtyprice))
        // 显示盈亏数
        showProfitOrLose(mHolder.mItemRollDiffCount, model.qtydiff, model.blindflag, false)
        // 显示盈亏金额
        showProfitOrLose(mHolder.mItemRollDiffPrice, model.qtyprice, model.blindflag, true)
        // Resets status, second-take and correction visibility before the status branches.
        // Branches that don't touch these views then start from known values on a recycled holder.
        mHolder.mItemRollStatus.visibility = View.VISIBLE
        mHolder.mItemRollSecondTake.visibility = View.GONE
        mHolder.mItemRollCorrectQty.show()

        // Status routing works like this. FIRST_TODO shows the pending label. SECOND_TODO shows
        // the pending label and hides correction. SECOND_COMPLETE shows the done label with
        // correction visible. Any other value, including null, shows the done label with the reset
        // visibilities.
        if (model.status == null || model.status != RollStockTakeConstant.ROLL_DEATIL_STATUS_FIRST_TODO) {
            if (model.status != null && model.status == RollStockTakeConstant.ROLL_DEATIL_STATUS_SECOND_TODO) {
                mHolder.mItemRollStatus.text = YHWMSApplication.getInstance().getString(R.string.rolling_detail_list_todo)
                mHolder.mItemRollStatus.setTextColor(ActivityCompat.getColor(YHWMSApplication.getInstance(), R.color.type_query_result_status_tv_bg_not_begin))
                mHolder.mItemRollCorrectQty.visibility = View.GONE

                // When mDiff is true, the pending status label stays and the second-take button is
                // hidden. When it is false, the button replaces the label.
                if (mDiff){
                    mHolder.mItemRollSecondTake.gone()
                    mHolder.mItemRollStatus.show()
                }else{
                    mHolder.mItemRollSecondTake.show()
                    mHolder.mItemRollStatus.gone()
                }
            } else if (model.status != null && model.status == RollStockTakeConstant.ROLL_DEATIL_STATUS_SECOND_COMPLETE) {
                mHolder.mItemRollStatus.text = YHWMSApplication.getInstance().getString(R.string.rolling_detail_list_done)
                mHolder.mItemRollStatus.setTextColor(ActivityCompat.getColor(YHWMSApplication.getInstance(), R.color.type_query_result_status_tv_bg_doing))
                mHolder.mItemRollStatus.visibility = View.VISIBLE
                mHolder.mItemRollCorrectQty.visibility = View.VISIBLE
                mHolder.mItemRollSecondTake.visibility = View.GONE

            } else {
                //2.进行中状态
                mHolder.mItemRollStatus.text = YHWMSApplication.getInstance().getString(R.string.rolling_detail_list_done)
                mHolder.mItemRollStatus.setTextColor(ActivityCompat.getColor(YHWMSApplication.getInstance(), R.color.type_query_result_status_tv_bg_doing))
            }
        } else {
            //1.未开始状态
            mHolder.mItemRollStatus.text = YHWMSApplication.getInstance().getString(R.string.rolling_detail_list_todo)
            mHolder.mItemRollStatus.setTextColor(ActivityCompat.getColor(YHWMSApplication.getInstance(), R.color.type_query_result_status_tv_bg_not_begin))
        }

        // Reads mListener at click time, so a listener set later through
        // setOnStockTakeEventListener still receives the click. With no listener, the click does
        // nothing.
        mHolder.mItemRollSecondTake.setOnClickListener { mListener?.onStockTakeClick(model) }
        mHolder.mItemRollCorrectQty.click { correctQty(model) }
        // An empty or null lotno hides the lot row. Otherwise the row shows the lot number.
        if (TextUtils.isEmpty(model.lotno)) {
            mHolder.mItemRollDate.gone()
        } else {
            mHolder.mItemRollDate.show()
            mHolder.mItemRollDate.setRightText(model.lotno ?: "")
        }
    }

    /**
     * Builds a fresh correction dialog for one model on every call. A dialog still showing from an
     * earlier click is dismissed first, so at most one is visible.
     */
    private fun correctQty(model: RollStockDetailModel) {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }

        val builder = AlertDialog.Builder(mContext)
        // The dialog content is inflated from the application context, while the builder uses
        // mContext.
        val content = View.inflate(YHWMSApplication.getInstance(), R.layout.wms_dialog_enter_real_workload, null)
        val mEnterRealHint = content.findViewById<TextView>(R.id.mEnterRealHint)
        mEnterRealHint.text = mContext.getString(R.string.dynamic_correct_qty_hint)
        val mEnterRealCount = content.findViewById<EditText>(R.id.mEnterRealCount)
        // Allows signed decimal input, so negative and fractional corrections can be typed.
        mEnterRealCount.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
        val mBtnConfirmRealCount = content.findViewById<View>(R.id.mBtnConfirmRealCount)
        mBtnConfirmRealCount.click {
            // Empty input shows a toast and returns without dismissing, leaving the dialog open
            // for another try.
            if (TextUtils.isEmpty(mEnterRealCount.text.toString())) {
                UiUtil.showToast(R.string.content_null)
                return@click
            }
            var qty = mEnterRealCount.text.toString()
            // The raw text goes through NumberUtils.formatInputNumber before it reaches the
            // presenter, together with the model and isFirst.
            qty = NumberUtils.formatInputNumber(qty)
            mPresenter.correctQty(model, qty, isFirst,true)
            dialog?.dismiss()
        }
        builder.setView(content)
        // The field is assigned before show, so the confirm lambda's dialog?.dismiss closes this
        // dialog.
        dialog = builder.create()
        dialog?.show()
    }

    /**
     *  @param tbView 需要显示的控件
     *  @param content 需要显示的内容
     *  @param blindFlag 是否是盲盘
     *  @param isPrice 是否是盈亏金额
     */
    private fun showProfitOrLose(tbView: TopBottomTextView, content: String?, blindFlag: Int?, isPrice: Boolean) {
        // An empty or null value sets "-"; outside blind mode the neutral color and label are restored.
        if (TextUtils.isEmpty(content)) {
            // TextUtils.isEmpty is true for null as well as "", so both show "-". In blind mode
            // the color and label set during binding are left as they are.
            tbView.setTopText("-")
            if (blindFlag == null || blindFlag != RollStockTakeConstant.ROLL_BLIND_FLAG_TRUE) {
                tbView.setTopTextColor(ContextCompat.getColor(YHWMSApplication.getInstance(), R.color.black_a87))
                tbView.setBottomText(YHWMSApplication.getInstance().getString(if (isPrice) R.string.rolling_stock_take_title_diff_price else R.string.rolling_stock_take_title_diff_count))
            }
        } else {
            // The value is non-empty here, so the non-null assertion cannot fail. The sign is
            // detected from the leading character only.
            if (content!!.startsWith("-")) {
                // 亏盘
                tbView.setTopText(if (isPrice) content.replaceFirst('-', '\u00a5') else content)
                if (blindFlag == null || blindFlag != RollStockTakeConstant.ROLL_BLIND_FLAG_TRUE) {
                    //  非盲盘
                    tbView.setTopTextColor(ContextCompat.getColor(YHWMSApplication.getInstance(), R.color.lib_base_red))
                    // The loss label is chosen by view id, not by isPrice. A view with any other
                    // id keeps its previous bottom label.
                    if (tbView.id == R.id.mItemRollDiffCount) {
                        // 盈亏数
                        tbView.setBottomText(YHWMSApplication.getInstance().getString(R.string.rolling_stock_take_title_lose_count))

                    } else if (tbView.id == R.id.mItemRollDiffPrice) {
                        // 盈亏金额
                        tbView.setBottomText(YHWMSApplication.getInstance().getString(R.string.rolling_stock_take_title_lose_price))
                    }
                }
            } else if ("0" == content) {
                // 两次相等,无盘
                tbView.setTopText("0")
                // Only the exact string "0" reaches this branch, and it resets color and label
                // even in blind mode. A value such as "0.00" falls to the gain branch.
                tbView.setTopTextColor(ContextCompat.getColor(YHWMSApplication.getInstance(), R.color.black_a87))
                if (isPrice) {
                    // 盈亏金额
                    tbView.setBottomText(YHWMSApplication.getInstance().getString(R.string.rolling_stock_take_title_diff_price))
                } else {
                    // 盈亏数
                    tbView.setBottomText(YHWMSApplication.getInstance().getString(R.string.rolling_stock_take_title_diff_count))
                }
            } else {
                // 盈盘
                tbView.setTopText(if (isPrice) "\u00a5" + content else content)
                if (blindFlag == null || blindFlag != RollStockTakeConstant.ROLL_BLIND_FLAG_TRUE) {
                    tbView.setTopTextColor(ContextCompat.getColor(YHWMSApplication.getInstance(), R.color.lib_base_green))
                    if (tbView.id == R.id.mItemRollDiffCount) {
                        // 盈亏数
                        tbView.setBottomText(YHWMSApplication.getInstance().getString(R.string.rolling_stock_take_title_profit_count))
                    } else if (tbView.id == R.id.mItemRollDiffPrice) {
                        // 盈亏金额
                        tbView.setBottomText(YHWMSApplication.getInstance().getString(R.string.rolling_stock_take_title_profit_price))
                    }
                }
            }
        }
    }

    /**
     * Looks up and casts every row view once per holder. Each cast throws if the layout's view at
     * that id has a different type.
     */
    inner class RollViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItemRollSkuName: TextView = itemView.findViewById<View>(R.id.mItemRollSkuName) as TextView
        var mItemRollStorage: LeftRightTextView = itemView.findViewById<View>(R.id.mItemRollStorage) as LeftRightTextView
        var mItemRollDate: LeftRightTextView = itemView.findViewById<View>(R.id.mItemRollDate) as LeftRightTextView
        var mItemRollCode: LeftRightTextView = itemView.findViewById<View>(R.id.mItemRollCode) as LeftRightTextView
        var mItemRollStatus: TextView = itemView.findViewById<View>(R.id.mItemRollStatus) as TextView
        var mItemRollSecondTake: TextView = itemView.findViewById<View>(R.id.mItemRollSecondTake) as TextView
        var mItemRollCorrectQty: TextView = itemView.findViewById<View>(R.id.mItemRollCorrectQty) as TextView
        var mItemRollRealTake: LeftRightTextView = itemView.findViewById<View>(R.id.mItemRollRealTake) as LeftRightTextView
        var mItemRollRecordTake: LeftRightTextView = itemView.findViewById<View>(R.id.mItemRollRecordTake) as LeftRightTextView
        var mItemRollDiffCount: TopBottomTextView = itemView.findViewById<View>(R.id.mItemRollDiffCount) as TopBottomTextView
        var mItemRollDiffPrice: TopBottomTextView = itemView.findViewById<View>(R.id.mItemRollDiffPrice) as TopBottomTextView
        var mItemRollBlindRealTake: TopBottomTextView = itemView.findViewById<View>(R.id.mItemRollBlindRealTake) as TopBottomTextView
        var mItemRollRealTakeContainer: View = itemView.findViewById(R.id.mItemRollRealTakeContainer)

    }

    /**
     * onStockTakeClick is invoked by the second-take button in onBindItemViewHolder.
     */
    interface OnStockTakeEventListener {
        fun onItemClick(model: RollStockDetailModel)

        fun onStockTakeClick(model: RollStockDetailModel)

    }

    /**
     * Replaces the listener given to the constructor. mListener starts as that constructor value
     * and is the field every click handler reads.
     */
    fun setOnStockTakeEventListener(listener: OnStockTakeEventListener) {
        mListener = listener
    }

    //外部传过来的监听器
    var mListener: OnStockTakeEventListener? = listener
}
