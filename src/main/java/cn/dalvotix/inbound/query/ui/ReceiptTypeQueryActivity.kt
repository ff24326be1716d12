/*
 * Shows the receipt types loaded by the presenter and opens the matching follow-up screen when one
 * is tapped. requestData runs on every onResume and again when the user taps the no-network or
 * no-data placeholder. The presenter reports back through the view callbacks, and showData fills
 * the list. fromType comes from the "inboundtype" extra and is passed on only to the generic
 * result screen.
 */
package cn.dalvotix.inbound.query.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.query.adapter.ReceiptTypeQueryAdapter
import cn.dalvotix.inbound.query.bean.ReceiptTypeBodeyListBean
import cn.dalvotix.inbound.query.bean.ReceiptTypeBodyBean
import cn.dalvotix.inbound.query.presenter.ReceiptTypeQueryPresenter
import cn.dalvotix.inbound.query.view.IReceiptTypeQueryView
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNoNetOrDataClickListener
import cn.dalvotix.libbase.base.WareHouseProxy
import cn.dalvotix.libbase.util.NetWorkUtil
import cn.dalvotix.resource.constant.QueryExtra
import kotlinx.android.synthetic.main.wms_activity_in_type_query.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 *@description 单号类型查询页面
 */
class ReceiptTypeQueryActivity : BaseActivity<IReceiptTypeQueryView, ReceiptTypeQueryPresenter<IReceiptTypeQueryView>>(), IReceiptTypeQueryView, ReceiptTypeQueryAdapter.OnItemClickListener, BaseNoNetOrDataClickListener {
    override fun noDataClickListener() {
        requestData()
    }

    override fun noNetClickListener() {
        requestData()
    }

    /**
     * Stays 1 when the launching intent carries no "inboundtype" extra, because getIntExtra falls
     * back to that default.
     */
    var fromType: Int = 1
    override fun createPresenter(): ReceiptTypeQueryPresenter<IReceiptTypeQueryView> {
        return ReceiptTypeQueryPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_in_type_query
    }

    override fun getToolbarTitle(): Int {
        return R.string.receive_goods_order_num_type_query
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fromType=intent.getIntExtra("inboundtype",1)
        initView()
    }

    private fun initView() {
        type_recycle_view.layoutManager = LinearLayoutManager(this)
        fromType=intent.getIntExtra("inboundtype",1)
        setOnNoNetOrDataListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the list each time the screen returns to the foreground, for
        // example after coming back from a result screen.
        requestData()
    }

    private fun requestData() {
        // With no active network the presenter is not called and the error container is shown
        // instead.
        if (NetWorkUtil.isNetWorkActive(YHWMSApplication.getInstance())) {
            mPresenter.requestTypeList()
        } else {
            setErrorContainerVisible()
        }
        // The warehouse-list fetch is launched on the main dispatcher whether or not the network
        // check passed.
        GlobalScope.launch(Dispatchers.Main) {
            WareHouseProxy.getWareHouseListInfo()
        }
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        closeLoadingDialog()
    }

    override fun showError() {
    }

    override fun showData(receiptTypeBodeyListBean: ReceiptTypeBodeyListBean) {
        // A null list counts as size 0, so both null and empty lists show the no-data container.
        // Each successful load builds and binds a new adapter.
        if (receiptTypeBodeyListBean.list?.size ?: 0 > 0) {
            val mAdapter = ReceiptTypeQueryAdapter(receiptTypeBodeyListBean.list!!)
            type_recycle_view.adapter = mAdapter
            mAdapter.setOnItemClickListener(this)
        } else {
            setNoDataContainerVisible()
        }
    }

    override fun itemClick(v: View?, typeBean: ReceiptTypeBodyBean) {
        // Shop and house delivery codes send the tapped code itself as "inboundtype" rather than
        // fromType. Warehouse allocation goes to virtual-warehouse selection, and every other code
        // goes to the generic result screen. A null code is sent as 0.
        if (typeBean.code == QueryExtra.RECEIPT_BIZ_TYPE_SHOP_DELIVERY || typeBean.code == QueryExtra.RECEIPT_BIZ_TYPE_HOUSE_DELIVERY) {
            var intent = Intent(this, ReceiptTypeShopResultActivity::class.java)
            intent.putExtra("inboundtype", typeBean.code ?: 0)
            startActivity(intent)
        }else if (typeBean.code == QueryExtra.RECEIPT_BIZ_TYPE_WAREHOUSE_ALLOCATION) {
            var intent = Intent(this, ReceiptSelectFromVirtualWhActivity::class.java)
            intent.putExtra("EXTRA_RECEIPT_BIZ_TYPE", typeBean.code ?: 0)
            startActivity(intent)
        } else {
            var intent = Intent(this, ReceiptTypeQueryResultActivity::class.java)
            intent.putExtra("QUERY_TYPE", typeBean.code ?: 0)
            intent.putExtra("QUERY_TYPE_BEAN", typeBean)
            intent.putExtra("inboundtype", fromType)
            startActivity(intent)
        }
    }
}
