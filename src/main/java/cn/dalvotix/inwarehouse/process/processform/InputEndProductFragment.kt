/*
 * Loads and shows the finished-product list for one bill of materials. The bom code, company id
 * and workshop code come from the fragment arguments. The presenter reads them back through the
 * getters, fetches the products and passes them to setSkuList, which fills the vertical list.
 * getProductList hands the adapter's current data to whatever screen hosts this fragment.
 */
package cn.dalvotix.inwarehouse.process.processform

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.process.model.ProductResponse
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.base.BaseWmsFragment

class InputEndProductFragment : BaseWmsFragment<IInputEndProductView, InputEndProductPresenter<IInputEndProductView>>(), IInputEndProductView {

    private lateinit var mAdapter: EndProductAdapter
    private lateinit var mProductList: RecyclerView
    /**
     * These three fields are filled from the fragment arguments; a missing key leaves an empty
     * string, and the presenter sends that string unchanged.
     */
    private var companyId: String = ""
    private var mBomCode: String = ""
    private var workShopCode: String = ""
    override fun getContentLayout(): Int {
        return R.layout.wms_fragment_input_end_prodcut
    }

    override fun createPresenter(): InputEndProductPresenter<IInputEndProductView> {
        return InputEndProductPresenter()
    }

    /**
     * The argument keys read here must match the keys the caller puts into the bundle, or the
     * request goes out with empty values.
     */
    override fun initContentView(layoutView: View) {
        companyId = arguments?.getString("companyid") ?: ""
        workShopCode = arguments?.getString("workshopcode") ?: ""
        mBomCode = arguments?.getString("bomcode") ?: ""
        mAdapter = EndProductAdapter()
        mProductList = layoutView.findViewById(R.id.mProductList)
        mProductList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        mProductList.adapter = mAdapter
    }

    override fun onFinishCreateView() {
        mPresenter.getProductData()
    }

    /**
     * The presenter calls this only when the response carries a non-null list, so a failed or
     * empty load keeps the rows already shown.
     */
    override fun setSkuList(list: ArrayList<ProductResponse>?) {
        mAdapter.setData(list)
    }

    fun getProductList(): ArrayList<ProductResponse> {
        return mAdapter.getData()
    }

    /**
     * The cast assumes the host activity is a BaseActivity; any other host throws
     * ClassCastException here.
     */
    override fun showLoading(show: Boolean) {
        if (show) {
            (activity as BaseActivity<*, *>).showLoadingDialog()
        }else {
            (activity as BaseActivity<*, *>).closeLoadingDialog()
        }
    }

    override fun getBomCode(): String {
        return mBomCode
    }

    override fun getCompanyId(): String {
        return companyId
    }

    override fun getWorkShopCode(): String {
        return workShopCode
    }
}
