/*
 * Shows a bottom-sheet dialog listing items of any type with a checkbox each, and reports the
 * checked ones as two comma-joined strings when the user confirms. Items of type
 * BaseCheckDialogData or String are handled; any other type shows and reports an empty string. The
 * adapter writes each checkbox toggle into mCheckList, which runs parallel to mData by index.
 * Confirm builds the display string and the data string from those flags, hands both to the
 * listener, then dismisses. The sheet's height depends on the item count, from getPeekHeight.
 */
package cn.dalvotix.inbound.widget

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inbound.R
import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.DividerItemDecoration
import cn.zenviro.android.sutils.extensions.click
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.wms_multi_select_dialog.*

class MultiSelectDialog<T>(
    context: Context, data: List<T>
) :
    BottomSheetDialog(context) {
// Assigned in init before initView runs, because initView reads it to build the layout manager and
// divider.
private lateinit var mContext: Context
// Checked flags parallel to mData: index i is true when mData[i] is ticked. It is rebuilt
// all-false whenever mData is replaced, so both always have the same size.
lateinit var mCheckList: BooleanArray

private lateinit var mAdapter: MultiSelectAdapter

/**
选择回传
 **/
private var mDataBackListener: ((String, String) -> Unit)? = null

// The listener gets the joined display texts first and the joined content values second, both
// comma-separated.
fun setDataBackListener(listener: ((String, String) -> Unit)) {
    mDataBackListener = listener
}

/**
数据列表
 **/
var mData = arrayListOf<T>()

init {
    this.mContext = context
    initView()
    mData.clear()
    mData.addAll(data)
    mCheckList = BooleanArray(data.size)
    getPeekHeight(data)

}

override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    //设置 dialog 高度
    val dialogHeight = getPeekHeight(mData)

    // A computed height of zero falls back to full height instead of a zero-height window.
    window?.setLayout(
        WindowManager.LayoutParams.MATCH_PARENT,
        if (dialogHeight == 0) ViewGroup.LayoutParams.MATCH_PARENT else dialogHeight
    )
    window?.setGravity(Gravity.BOTTOM)

    setBehaviorCallback()
}

/**
初始化视图
 **/
fun initView() {
    setContentView(getLayoutResId())
    mMultiSheetDialogContent.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
    mAdapter = MultiSelectAdapter()
    mMultiSheetDialogContent.adapter = mAdapter
    mMultiSheetDialogContent.addItemDecoration(DividerItemDecoration(mContext, RecyclerView.VERTICAL))
    mMultiSheetDialogClose.click { dismiss() }
    mMultiSheetDialogConfirm.click { confirm() }
}

private fun confirm() {
    mDataBackListener?.invoke(getSelectShow(), getSelectData())
    dismiss()
}

fun setTitle(title: String) {
    mMultiSheetDialogTitle.text = title
}

// Replaces the items and clears every selection, since a new BooleanArray starts all false.
fun notifyChange(list: List<T>) {
    mData.clear()
    mData.addAll(list)
    mCheckList = BooleanArray(list.size)
    mAdapter.notifyDataSetChanged()
}

inner class MultiSelectAdapter :
    RecyclerView.Adapter<MultiSelectAdapter.MultiSelectHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiSelectHolder {
        return MultiSelectHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.wms_item_dialog_multi_select, parent, false
            )
        )
    }

    /**
     * The check listener is set before isChecked so that a recycled holder writes to this
     * position. Setting isChecked then fires it with the value already stored, which changes
     * nothing.
     */
    override fun onBindViewHolder(holder: MultiSelectHolder, position: Int) {
        holder.mMultiSelectBox?.let {
            it.setOnCheckedChangeListener() { _, isChecked ->
                mCheckList[position] = isChecked
            }
        }

        mData[position].let {

            // BaseCheckDialogData shows getShowContent(), a String shows itself, and any other
            // type shows an empty row.
            val showContent = when (it) {
                is BaseCheckDialogData -> {
                    it.getShowContent()
                }
                is String -> it
                else -> {
                    ""
                }
            }

            holder.mMultiSelectContent?.text = showContent

            holder.mMultiSelectBox?.let {
                it.isChecked = mCheckList[position]
            }
        }
    }

    override fun getItemCount() = mData.size


    inner class MultiSelectHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mMultiSelectBox: AppCompatCheckBox

        var mMultiSelectContent: TextView

        init {
            mMultiSelectBox = itemView.findViewById(R.id.mMultiSelectBox)
            mMultiSelectContent = itemView.findViewById(R.id.mMultiSelectContent)
        }
    }

}

// Joins the display text of checked items in list order. For example, items "A", "B", "C" with the
// first and third ticked give "A,C". With nothing ticked the result is "".
private fun getSelectShow(): String {
    var selectData = ""
    mCheckList.forEachIndexed { i, checked ->
        if (checked) {
            val multiSelectData = mData[i]
            val showContent = when (multiSelectData) {
                is BaseCheckDialogData -> {
                    multiSelectData.getShowContent()
                }
                is String -> multiSelectData
                else -> {
                    ""
                }
            }
            selectData += "$showContent" + ","
        }
    }

    // Drops the one trailing comma left after the last checked item.
    if (selectData.endsWith(",")) {
        selectData = selectData.substring(0, selectData.length - 1)
    }
    return selectData
}


// Same walk as getSelectShow, but takes getContent() from BaseCheckDialogData, so the value
// returned can differ from the text shown.
private fun getSelectData(): String {
    var selectData = ""
    mCheckList.forEachIndexed { i, checked ->
        if (checked) {
            val multiSelectData = mData[i]
            val content = when (multiSelectData) {
                is BaseCheckDialogData -> {
                    multiSelectData.getContent()
                }
                is String -> multiSelectData
                else -> {
                    ""
                }
            }
            selectData += "$content" + ","
        }
    }

    if (selectData.endsWith(",")) {
        selectData = selectData.substring(0, selectData.length - 1)
    }
    return selectData
}

/**
获取布局文件
 **/
private fun getLayoutResId(): Int {
    return R.layout.wms_multi_select_dialog
}

/**
Sheet 高度调整 >5 高度固定 否则按条目数计算
 **/
private fun getPeekHeight(datas: List<T>?) = when {
    (datas == null) -> {
        (UiUtil.getWindowHeight(context) / 3)
    }
    // More than five items fix the height at 312dp. Otherwise each row takes 52dp, plus one extra
    // row for the header: for 3 items, 52 × 4 = 208dp. A null list gives a third of the window
    // height.
    datas.size > 5 -> UiUtil.dip2px(mContext, 312)
    else -> UiUtil.dip2px(mContext, 52 * (datas.size + 1))//额外 head
}

private fun setBehaviorCallback() {

    //设置默认行为
    val bottomSheet = delegate.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)

    bottomSheet?.setBackgroundColor(getDialogBackground())

    // Throws if the design bottom-sheet view is not found. It is called from onCreate, after the
    // content view has been set.
    val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet!!)
    bottomSheetBehavior.peekHeight = getPeekHeight(mData)
    // Lets the user drag the sheet off screen, which reaches the STATE_HIDDEN branch below.
    bottomSheetBehavior.isHideable = true

    // 设置 BottomSheetCallback
    bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // 如果状态变成隐藏,执行取消操作
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                // Dismisses first, then resets the behavior to collapsed so that a later show()
                // starts from the peek height.
                dismiss()
                //需要修改 否则再次触发会重叠显示
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    })
}


/**
获取窗体底色，默认为白色
 **/
private fun getDialogBackground(): Int {
    return Color.WHITE
}

}
