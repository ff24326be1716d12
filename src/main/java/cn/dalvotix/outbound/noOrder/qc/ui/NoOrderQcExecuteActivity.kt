/*
 * Runs a quality-check screen for an order picked without a source order. The order arrives as the
 * "id" intent extra, and the user first picks a delivery target from a search list. Then the user
 * enters or selects a SKU and types a count. The activity implements NoQcExecuteView: its setter
 * overrides render data handed back, and its getter overrides expose the entered text and the ids
 * kept in three fields (order, chosen delivery, current SKU). Choosing a delivery reveals the SKU
 * panel. Completing the SKU code triggers a lookup, and completing the count submits it. A
 * successful update clears the SKU area and reloads the order detail.
 */
package cn.dalvotix.outbound.noOrder.qc.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.libbase.widget.searchView.BaseSearchBean
import cn.dalvotix.libbase.widget.searchView.BaseSearchView
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.pick.bean.NoPickOrderInfo
import cn.dalvotix.outbound.noOrder.pick.bean.PickDeliveryHubBean
import cn.dalvotix.outbound.noOrder.pick.bean.PickSkuBean
import cn.dalvotix.outbound.noOrder.qc.presenter.NoQcExecutePresenter
import cn.dalvotix.outbound.noOrder.qc.view.NoQcExecuteView
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

class NoOrderQcExecuteActivity<V : NoQcExecuteView> : BaseActivity<V, NoQcExecutePresenter<V>>(), NoQcExecuteView {

    /**
     * Set from the intent and replaced by setOrderDetail; the order id, sharding values and
     * receipts type returned below are read from it.
     */
    private var mOrderInfo: NoPickOrderInfo? = null
    /**
     * Null until the user picks a delivery; its param map is read with the keys "name", "code" and
     * "type".
     */
    private var mSearchBean: BaseSearchBean? = null
    /**
     * Null whenever the SKU area is cleared, so getSkuName, getDetailId and getTaskGroupId then
     * return empty strings.
     */
    private var mSkuInfo: PickSkuBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView runs first, and it may call finish() when no order was passed.
        initView()
        initListener()
    }

    private fun initListener() {
        // Picking a delivery reveals the SKU panel and resets any SKU chosen under the previous
        // delivery.
        findViewById<BaseSearchView>(R.id.mQcSearch)?.setDataBackListener {
            mSearchBean = it
            findViewById<LinearLayout>(R.id.mLlQcSkuInfo)?.show()
            clearSkuView()
        }
        findViewById<ImageView>(R.id.mQcSkuDetails)?.click { loadToDetail() }
        // A completed SKU code asks the presenter to look it up, and a completed count submits it.
        findViewById<WmsInputView>(R.id.mQcInputSkuCode)?.setOnCompleteListener { mPresenter.getSkuInfo() }
        findViewById<WmsMultiInputView>(R.id.mQcCount)?.setCompleteListener { mPresenter.updateQcCount(0) }
    }

    private fun initView() {
        mOrderInfo = intent.getParcelableExtra("id")
        // finish() does not end this method, so the lines below still run and reach mOrderInfo
        // only through safe calls.
        if (mOrderInfo == null) finish()
        findViewById<TextView>(R.id.mQcExecuteNo)?.text = mOrderInfo?.receiptsorderno ?: ""
        findViewById<TextView>(R.id.mPickExecuteHouse)?.text = WmsPreference.instance().wareHouseCode
        // Shows progress as done/total, e.g. 3 picked of 10 locations gives "3/10"; a null field
        // prints as "null".
        findViewById<LeftRightTextView>(R.id.mQcExecuteLocation)?.setRightText("${mOrderInfo?.pickedLocationCount}/${mOrderInfo?.locationCount}")
        findViewById<LeftRightTextView>(R.id.mQcExecuteSkuKind)?.setRightText("${mOrderInfo?.pickSkuKind}/${mOrderInfo?.skuKind}")
        // The SKU panel stays hidden until a delivery is chosen in the search view.
        findViewById<LinearLayout>(R.id.mLlQcSkuInfo)?.gone()
        mPresenter.getDeliveryList()
    }

    /**
     * Only the two progress rows are refreshed; the order number and warehouse keep their initial
     * text.
     */
    override fun setOrderDetail(data: NoPickOrderInfo) {
        mOrderInfo = data
        findViewById<LeftRightTextView>(R.id.mQcExecuteLocation)?.setRightText("${mOrderInfo?.pickedLocationCount}/${mOrderInfo?.locationCount}")
        findViewById<LeftRightTextView>(R.id.mQcExecuteSkuKind)?.setRightText("${mOrderInfo?.pickSkuKind}/${mOrderInfo?.skuKind}")
    }

    private fun loadToDetail() {
        val nextIntent = Intent(this, NoQcSkuDetailActivity::class.java)
        nextIntent.putExtra("id", mOrderInfo)
        nextIntent.putExtra("name", mSearchBean?.param?.get("name") ?: "")
        nextIntent.putExtra("code", mSearchBean?.param?.get("code") ?: "")
        // The type is stored as text and parsed here; a missing entry gives 0, while non-numeric
        // text makes toInt throw.
        nextIntent.putExtra("type", mSearchBean?.param?.get("type")?.toInt() ?: 0)
        // Request code 2000 is matched in onActivityResult.
        startActivityForResult(nextIntent, 2000)
    }

    private fun showSkuInput(show: Boolean) {
        findViewById<TextView>(R.id.mQcInputSkuCodeTitle)?.show(show)
        findViewById<LinearLayout>(R.id.mQcInputSkuLayout)?.show(show)
    }

    private fun showSkuInfo(show: Boolean) {
        findViewById<TextView>(R.id.mQcSkuName)?.show(show)
        findViewById<LeftRightTextView>(R.id.mQcSkuApplyCount)?.show(show)
        findViewById<LeftRightTextView>(R.id.mQcSkuPickCount)?.show(show)
        findViewById<WmsMultiInputView>(R.id.mQcCount)?.show(show)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The detail screen returns the chosen sku with result code 2001
        if (requestCode == 2000 && resultCode == 2001) {
            clearSkuView()
            // If no SKU extra comes back, the area stays in the cleared state.
            data?.getParcelableExtra<PickSkuBean>("id")?.run {
                setSkuInfo(this)
            }
        }
    }

    /**
     * Returns the SKU area to its starting state: code input shown and empty, SKU details hidden,
     * count emptied and disabled.
     */
    private fun clearSkuView() {
        mSkuInfo = null
        showSkuInput(true)
        showSkuInfo(false)
        findViewById<WmsInputView>(R.id.mQcInputSkuCode)?.setText("")
        findViewById<WmsInputView>(R.id.mQcInputSkuCode)?.setInputState(WmsInputView.State_INIT)
        findViewById<WmsMultiInputView>(R.id.mQcCount)?.setInputText("")
        findViewById<WmsMultiInputView>(R.id.mQcCount)?.setInputState(WmsMultiInputView.STATE_UNIT_DISABLE)
        findViewById<TextView>(R.id.mQcSkuName)?.text = ""
        findViewById<LeftRightTextView>(R.id.mQcSkuApplyCount)?.setRightText("")
        findViewById<LeftRightTextView>(R.id.mQcSkuPickCount)?.setRightText("")
    }


    override fun setSkuInfo(info: PickSkuBean) {
        mSkuInfo = info
        showSkuInfo(true)
        // A code the user already typed or scanned is kept; the SKU's own code is filled in only
        // when the field is empty, as after picking from the detail screen.
        if (TextUtils.isEmpty(findViewById<WmsInputView>(R.id.mQcInputSkuCode)?.inputText)) {
            findViewById<WmsInputView>(R.id.mQcInputSkuCode)?.setText(info.skucode ?: "")
        }
        setSkuInputState(3)
        findViewById<TextView>(R.id.mQcSkuName)?.text = info.skuname
        setCountInputState(5)
        findViewById<WmsMultiInputView>(R.id.mQcCount)?.setUnitText(info.skuunitname)
        findViewById<LeftRightTextView>(R.id.mQcSkuApplyCount)?.setRightText(info.getApplyCount())
        findViewById<LeftRightTextView>(R.id.mQcSkuPickCount)?.setRightText(info.getPickedCount())
    }

    /**
     * After a count is accepted, the form is reset for the next SKU and the order detail is
     * fetched again to update progress.
     */
    override fun updateSuccess() {
        clearSkuView()
        mPresenter.getDetail()
    }

    override fun setDeliveryList(list: ArrayList<PickDeliveryHubBean>) {
        findViewById<BaseSearchView>(R.id.mQcSearch)?.setData(list)
    }

    override fun setSkuInputState(state: Int) {
        findViewById<WmsInputView>(R.id.mQcInputSkuCode)?.setInputState(state)
    }

    override fun createPresenter(): NoQcExecutePresenter<V> {
        return NoQcExecutePresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.activity_no_qc_execute
    }

    override fun getToolbarTitle(): Int {
        return R.string.qc_title
    }

    override fun getFragmentActivity(): FragmentActivity {
        return this
    }

    /**
     * These three getters read the same keys as loadToDetail, falling back to an empty string or 0
     * when no delivery is chosen.
     */
    override fun getDeliveryCode(): String = mSearchBean?.param?.get("code") ?: ""

    override fun getDeliveryType(): Int = mSearchBean?.param?.get("type")?.toInt() ?: 0

    override fun getDeliveryName(): String = mSearchBean?.param?.get("name") ?: ""

    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }

    /**
     * Returns the raw count text unparsed, and an empty string if the view is absent.
     */
    override fun getQcCount(): String = findViewById<WmsMultiInputView>(R.id.mQcCount)?.getInputText() ?: ""

    override fun getSkuCode(): String = findViewById<WmsInputView>(R.id.mQcInputSkuCode)?.inputText ?: ""

    override fun getSkuName(): String = mSkuInfo?.skuname ?: ""

    override fun setCountInputState(state: Int) {
        findViewById<WmsMultiInputView>(R.id.mQcCount)?.setInputState(state)
    }

    override fun getShardingKeyFieldValue(): String = mOrderInfo?.shardingkeyfieldvalue ?: ""

    override fun getShardingKeyFieldType(): Int = mOrderInfo?.shardingkeyfieldtype ?: 0

    override fun getReceiptsType(): Int = mOrderInfo?.receiptstype ?: 0

    override fun getOrderId(): String = mOrderInfo?.id ?: ""

    /**
     * Both ids come from the current SKU and are empty when none is set.
     */
    override fun getDetailId(): String = mSkuInfo?.getDetailId() ?: ""

    override fun getTaskGroupId(): String = mSkuInfo?.getTaskGroupId() ?: ""

}
