/*
 * Shows carton rows in a RecyclerView whose behaviour depends on the presenter's concrete type.
 * With LoadedPagesPresenter each row gets an action button that opens the uninstall dialog. With
 * WaitLoadedPagesPresenter each row gets a checkbox instead, and the row's dialog call goes to
 * installCartonDialog. mData and mCheckList are parallel: the flag at index i belongs to mData[i].
 * setData and addData keep that pairing, and getCheckItem reads it back to return the selected
 * rows.
 */
package cn.dalvotix.outbound.deliverGoods.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.deliverGoods.bean.LoadedPagesListBean
import cn.dalvotix.outbound.deliverGoods.presenter.LoadedPagesBasePresenter
import cn.dalvotix.outbound.deliverGoods.presenter.LoadedPagesPresenter
import cn.dalvotix.outbound.deliverGoods.presenter.WaitLoadedPagesPresenter
import cn.dalvotix.outbound.deliverGoods.util.NumberUtil
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

class LoadedPagesAdapter(private val mPresenter: LoadedPagesBasePresenter<*>) : RecyclerView.Adapter<LoadedPagesAdapter.LoadedPageViewHolder>() {

    private val mData = ArrayList<LoadedPagesListBean>()
    /**
     * Check flags indexed by adapter position. Binding reads mCheckList[position] directly, so its
     * length must never be shorter than mData.
     */
    private var mCheckList = booleanArrayOf()

    /**
     * Replaces all rows and resets every flag to false. A null or empty list leaves both
     * collections empty.
     */
    fun setData(data: ArrayList<LoadedPagesListBean>?) {
        mData.clear()
        mCheckList = booleanArrayOf()
        if (!data.isNullOrEmpty()) {
            mData.addAll(data)
            mCheckList = BooleanArray(data.size) { false }
        }
        notifyDataSetChanged()
    }

    /**
     * Appends rows, then grows the flag array so flags already set survive. A null or empty list
     * changes nothing.
     */
    fun addData(data: ArrayList<LoadedPagesListBean>?) {
        if (data.isNullOrEmpty()) {
            return
        }
        mData.addAll(data)
        cpCheckData()
    }

    /**
     * Sets every existing flag, then rebinds all rows so each checkbox redraws from its flag.
     */
    fun setAllChecked(checked: Boolean) {
        mCheckList.forEachIndexed { index, _ ->
            mCheckList[index] = checked
        }
        notifyDataSetChanged()
    }

    /**
     * Builds a flag array sized to mData and copies the old flags by index; the added slots
     * default to false. For example, flags [true, false, true] plus two appended rows become
     * [true, false, true, false, false].
     */
    private fun cpCheckData() {
        val temp = mCheckList
        mCheckList = BooleanArray(mData.size)
        temp.forEachIndexed { index, item -> mCheckList[index] = item }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadedPageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.wms_item_loaded_pages_layout,parent,false)
        return LoadedPageViewHolder(view)
    }

    /**
     * checkType runs first to pick button or checkbox for the row; showContent then fills the
     * fields and restores the check state.
     */
    override fun onBindViewHolder(holder: LoadedPageViewHolder, position: Int) {
        val item = mData[position]

        checkType(holder)
        showContent(holder, item,position)
    }

    /**
     * Walks the flags in order and collects the row at each true index, so the result keeps list
     * order. It is empty when nothing is checked.
     */
    fun getCheckItem(): ArrayList<LoadedPagesListBean> {
        val list = ArrayList<LoadedPagesListBean>()
        mCheckList.forEachIndexed { index, checked ->
            if (checked) {
                list.add(mData[index])
            }
        }
        return list
    }

    /**
     * Each optional field has a label view and a value view; both are hidden when the field is
     * empty and both are shown when it has a value.
     */
    private fun showContent(holder: LoadedPageViewHolder, item: LoadedPagesListBean?,position:Int) {
        if (TextUtils.isEmpty(item?.deliveryhubno)) {
            holder.mSubstationId.gone()
            holder.substationId.gone()
            holder.viewMargin.gone()
        } else {
            holder.mSubstationId.show()
            holder.substationId.show()
            holder.mSubstationId.text = item?.deliveryhubno ?: ""
            // The spacer appears only when the hub number is present and route, order number and
            // vendor name are all empty.
            if (TextUtils.isEmpty(item?.routename) && TextUtils.isEmpty(item?.orderno) && TextUtils.isEmpty(item?.vendorname)) {
                holder.viewMargin.show()
            } else {
                holder.viewMargin.gone()
            }
        }

        // The external number wins over the carton number. With externno empty and cartonno "C1",
        // the row shows "C1"; if both are empty, the pair is hidden.
        val cartonNon = if (TextUtils.isEmpty(item?.externno)) {
            item?.cartonno ?: ""
        } else {
            item?.externno ?: ""
        }
        if (TextUtils.isEmpty(cartonNon)) {
            holder.mLoadedId.gone()
            holder.loadedId.gone()
        } else {
            holder.mLoadedId.show()
            holder.loadedId.show()
            holder.mLoadedId.text = cartonNon
        }
        if (TextUtils.isEmpty(item?.routename)) {
            holder.mRouteName.gone()
            holder.routeName.gone()
        } else {
            holder.mRouteName.show()
            holder.routeName.show()
            holder.mRouteName.text = item?.routename ?: ""
        }
        if (TextUtils.isEmpty(item?.orderno)) {
            holder.mTvResourceNum.gone()
            holder.resourceNo.gone()
        } else {
            holder.mTvResourceNum.show()
            holder.resourceNo.show()
            holder.mTvResourceNum.text = item?.orderno ?: ""
        }
        if (TextUtils.isEmpty(item?.vendorname)) {
            holder.supplierStationCode.gone()
            holder.mTvSupplierStationCode.gone()
        } else {
            holder.supplierStationCode.text = "供应商:  "
            holder.mTvSupplierStationCode.text = item?.vendorname ?: ""
            holder.supplierStationCode.show()
            holder.mTvSupplierStationCode.show()
        }
        // When the count is null the block is skipped, so these views keep the visibility left by
        // the row last bound to this holder.
        item?.skuitemnum?.let {
            if (it > 0) {
                holder.mCategoryNum.show()
                holder.categoryNum.show()
                holder.mCategoryNum.text = NumberUtil.showNum(it)
            } else {
                holder.mCategoryNum.gone()
                holder.categoryNum.gone()
            }
        }
        item?.skutotalnum?.let {
            if (it > 0) {
                holder.mProductNum.show()
                holder.productNum.show()
                holder.mProductNum.text = NumberUtil.showNum(it)
            } else {
                holder.mProductNum.gone()
                holder.productNum.gone()
            }
        }
        holder.mPagesUninstall.click {
            clickListener(item)
        }
        // The listener is replaced before isChecked is assigned below. That way the stored flag
        // written to a recycled checkbox goes to this position, not to the holder's previous one.
        // The size check ignores positions beyond the flag array.
        holder.mCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (mCheckList.size-1 >= position) {
                mCheckList[position] = isChecked
            }
        }
        holder.mCheckBox.isChecked = mCheckList[position]
    }

    /**
     * Sends the row to the presenter's dialog. The waiting-to-load path asserts the item is
     * non-null and throws if it is null.
     */
    private fun clickListener(item: LoadedPagesListBean?) {
        if (mPresenter is LoadedPagesPresenter<*>) {
            mPresenter.unInstallCartonDialog(item)
        } else if (mPresenter is WaitLoadedPagesPresenter<*>) {
            mPresenter.installCartonDialog(item!!)
        }
    }

    /**
     * Any other presenter type leaves the button and checkbox as the layout inflated them.
     */
    private fun checkType(holder: LoadedPageViewHolder) {
        if (mPresenter is LoadedPagesPresenter<*>) {
            holder.mPagesUninstall.text = holder.itemView.context.getString(R.string.loaded_uninstall)
            holder.mPagesUninstall.show()
            holder.mCheckBox.gone()
        } else if (mPresenter is WaitLoadedPagesPresenter<*>) {
            holder.mPagesUninstall.text = holder.itemView.context.getString(R.string.to_loaded_uninstall)
            holder.mPagesUninstall.gone()
            holder.mCheckBox.show()
        }
    }

    /**
     * Empties rows and flags together so the pairing holds before the next setData or addData.
     */
    fun clear(){
        mData.clear()
        mCheckList = BooleanArray(0)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
       return mData.size
    }

    /**
     * Views are looked up once per holder. The m-prefixed or tv_ views hold values, and their
     * partners are the matching labels.
     */
    class LoadedPageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 箱号
        var mLoadedId: TextView = itemView.findViewById(R.id.tv_loaded_id)
        var loadedId: TextView = itemView.findViewById(R.id.loaded_id)
        // 分站编码
        var mSubstationId: TextView = itemView.findViewById(R.id.tv_substation_id)
        var substationId: TextView = itemView.findViewById(R.id.substation_id)
        // 装卸按钮
        var mPagesUninstall: TextView = itemView.findViewById(R.id.pages_uninstall)
        // 配送路线
        var mRouteName: TextView = itemView.findViewById(R.id.tv_route)
        var routeName: TextView = itemView.findViewById(R.id.route)
        // 勾选框
        var mCheckBox: AppCompatCheckBox = itemView.findViewById(R.id.pages_check)
        // 资源号
        var mTvResourceNum: TextView = itemView.findViewById(R.id.tv_resource_no)
        var resourceNo: TextView = itemView.findViewById(R.id.resource_no)
        // 供应商
        var mTvSupplierStationCode: TextView = itemView.findViewById(R.id.tv_supplier_code)
        var supplierStationCode: TextView = itemView.findViewById(R.id.supplier_code)
        // 品类数
        var mCategoryNum: TextView = itemView.findViewById(R.id.tv_category_num)
        var categoryNum: TextView = itemView.findViewById(R.id.category_num)
        // 商品数
        var mProductNum: TextView = itemView.findViewById(R.id.tv_product_num)
        var productNum: TextView = itemView.findViewById(R.id.product_num)
        //间距view
        var viewMargin: View = itemView.findViewById(R.id.view_margin)
    }
}
