/*
 * Screen that reads order info, name, code and type from its launching intent, asks the presenter
 * to load the SKU details, and lists them with `NoQcSkuAdapter`. The presenter reads the order
 * fields back through the getters below, which fall back to "" or 0 when no order info was passed.
 * Tapping an SKU sends it back to the caller with result code 2001 and closes the screen. The
 * adapter must exist before the load starts, because its result goes straight to `mAdapter`.
 */
package cn.dalvotix.outbound.noOrder.qc.ui

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.pick.bean.NoPickOrderInfo
import cn.dalvotix.outbound.noOrder.pick.bean.PickSkuBean
import cn.dalvotix.outbound.noOrder.qc.presenter.NoQcSkuDetailsPresenter
import cn.dalvotix.outbound.noOrder.qc.view.NoQcSkuDetailsView

class NoQcSkuDetailActivity<V : NoQcSkuDetailsView> : BaseActivity<V, NoQcSkuDetailsPresenter<V>>(), NoQcSkuDetailsView {

    private lateinit var mAdapter: NoQcSkuAdapter
    private var mOrderInfo: NoPickOrderInfo? = null
    private var mType = 0
    private var mName: String = ""
    private var mCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        // The order info is read under the key "id". If it is absent, `mOrderInfo` stays null and
        // the order getters return their defaults.
        mOrderInfo = intent.getParcelableExtra("id")
        mName = intent.getStringExtra("name")
        mCode = intent.getStringExtra("code")
        mType = intent.getIntExtra("type", 0)

        // The tap listener is attached before any data arrives, so every shown row can report
        // back.
        mAdapter = NoQcSkuAdapter().apply {
            setDataBackListener {
                dataBack(it)
            }
        }

        findViewById<RecyclerView>(R.id.mQcSkuDetail).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mQcSkuDetail).adapter = mAdapter
        // Runs only after `mAdapter` is assigned, because the result goes to `mAdapter` in
        // `setDeliverySkuDetails`. Reaching that lateinit field before this point would throw.
        mPresenter.getDeliverySkuDetails()
    }

    private fun dataBack(data: PickSkuBean) {
        val backIntent = Intent()
        // The tapped SKU is returned under the same "id" key that the incoming order info used.
        // The caller tells them apart by result code 2001.
        backIntent.putExtra("id", data)
        setResult(2001, backIntent)
        finish()
    }

    override fun setDeliverySkuDetails(list: ArrayList<PickSkuBean>?) {
        // Filtering of zero-quantity SKUs happens inside the adapter, not here.
        mAdapter.setData(list)
    }

    override fun showLoading(show: Boolean) {
        if (show) showLoadingDialog() else closeLoadingDialog()
    }

    override fun getShardingKeyFieldValue(): String {
        // An empty string is returned when no order info came with the intent; the same fallback
        // applies to the other order getters.
        return mOrderInfo?.shardingkeyfieldvalue ?: ""
    }

    override fun getShardingKeyFieldType(): Int {
        return mOrderInfo?.shardingkeyfieldtype ?: 0
    }

    override fun getReceiptsType(): Int {
        return mOrderInfo?.receiptstype ?: 0
    }

    override fun getOrderId(): String {
        return mOrderInfo?.id ?: ""
    }

    override fun getDeliveryCode(): String {
        return mCode
    }

    override fun getDeliveryType(): Int {
        // The type defaults to 0 when the intent had no "type" extra.
        return mType
    }

    override fun getDeliveryName(): String {
        return mName
    }

    override fun createPresenter(): NoQcSkuDetailsPresenter<V> {
        return NoQcSkuDetailsPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.activity_no_qc_sku_details
    }

    override fun getToolbarTitle(): Int {
        return R.string.qc_sku_detail_title
    }


}
