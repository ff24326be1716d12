/*
 * Lets a worker scan a product code against a put-away group and opens the execute screen for the
 * matching task. The group and an optional task id come in through the intent, and the header
 * shows the LPN number and the received and expected counts. Each completed input is sent to
 * ValidProductUtil.validProductByCode with this activity as the callback. The product that comes
 * back is matched against the group's tasks, and a match launches ActivityPutAwayExecute and sets
 * the input to its complete state. While the input is in that state, pressing Enter launches the
 * same task again, at most once a second.
 */
package cn.dalvotix.inbound.putaway.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.TextView
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.putaway.bean.PutAwayTaskGroupModel
import cn.dalvotix.inbound.putaway.bean.PutAwayTaskModel
import cn.dalvotix.inbound.query.ui.ReceiptQueryActivity
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNullPresenter
import cn.dalvotix.libbase.base.BaseNullView
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.validsku.ValidProductResponse
import cn.dalvotix.libbase.validsku.ValidProductUtil
import cn.dalvotix.libbase.validsku.ValidProductView
import cn.dalvotix.libbase.widget.IconFont
import cn.dalvotix.libbase.widget.WmsMultiInputView

class ActivityPutAwayLpnInput<V : BaseNullView> : BaseActivity<V, BaseNullPresenter<V>>(), BaseNullView, ValidProductView {
    /**
     * 是否有匹配的task
     */
    private var mIsMatched: Boolean = false
    /**
     * 传入的值
     */
    private var mData: PutAwayTaskGroupModel? = null
    /**
     * 传入的id
     */
    private var mCurrentId: String = ""
    /**
     * 获取输入lpn的task
     */
    private var mTask: PutAwayTaskModel? = null
    /**
     * Time in milliseconds when Enter last launched a task; it starts at 0, so the first Enter
     * always passes the one-second check.
     */
    private var enterTime: Long = 0

    override fun getMainContentResId(): Int = R.layout.wms_activity_putaway_lpn

    override fun createPresenter(): BaseNullPresenter<V> = BaseNullPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    private fun initView() {
        findViewById<IconFont>(R.id.mIconInfo).text = getString(R.string.icon_pallet_num)
        findViewById<TextView>(R.id.mInfoName).text = getString(R.string.put_pallet_num)
        mData = intent.getParcelableExtra<PutAwayTaskGroupModel>(ReceiptQueryActivity.PUT_AWAY_BEAN)
        mCurrentId = intent.getStringExtra(ActivityPutAwayExecute.TASK_ID)
        setData()
    }

    private fun initListener() {
        findViewById<WmsMultiInputView>(R.id.mPutLpnInputView).setOnCompleteListener(object : WmsMultiInputView.OnCompleteListener {
            override fun onComplete(inputText: String) {
                // Reads the text from the view rather than the callback argument; blank input gets
                // a toast and no lookup.
                val skuCode = findViewById<WmsMultiInputView>(R.id.mPutLpnInputView).inputText
                if (!TextUtils.isEmpty(skuCode)) {
                    // 判断商品是否存在
                    checkSkuCode(skuCode)
                } else {
                    UiUtil.showToast(getString(R.string.please_put_product_barcode))
                }
            }
        })
        // 查看详情
        findViewById<TextView>(R.id.mTvPutCheckDetail).setOnClickListener {
            loadToDetail()
        }
    }

    override fun validProductSuccess(product: ValidProductResponse) {
        // 判断是否和指定条形码一致
        mIsMatched = false
        // Matching stops at the first match, unfinished tasks first, so only one execute screen is
        // opened and mTask is that match.
        mData?.tasks?.sortedBy { it.status == ActivityPutAwayExecute.TASK_COMPLETE_STATE }?.forEach {
            if (mIsMatched) return@forEach
            if (!TextUtils.isEmpty(mCurrentId)) {
                if (mCurrentId == it.id && product.skucode == it.skucode) {
                    mTask = it
                    loadToExecute(it.id!!, it)
                    // Set even when loadToExecute refuses a completed task, so a completed match
                    // shows the task-complete toast and not the not-matched error.
                    mIsMatched = true
                }
            } else if (product.skucode == it.skucode) {
                mTask = it
                loadToExecute(it.id!!, it)
                mIsMatched = true
            }
        }
        if (!mIsMatched) {
            validProductError(getString(R.string.put_product_barcode_not_match))
        }
    }

    /**
     * Called by the validator on failure and by validProductSuccess when nothing matches; an empty
     * message sets the error state without a toast.
     */
    override fun validProductError(message: String) {
        if (!TextUtils.isEmpty(message))
            UiUtil.showToast(message)
        findViewById<WmsMultiInputView>(R.id.mPutLpnInputView).setInputState(WmsMultiInputView.STATE_ERROR)
    }

    /**
     * 判断条形码是否存在
     */
    private fun checkSkuCode(productCode: String) {
        // The loading state stays until one of the two ValidProductView callbacks changes it.
        findViewById<WmsMultiInputView>(R.id.mPutLpnInputView).setInputState(WmsMultiInputView.STATE_LOADING)
        ValidProductUtil.validProductByCode(productCode, this)
    }

    /**
     * 跳转到上架执行页面
     */
    private fun loadToExecute(taskId: String, task: PutAwayTaskModel) {
        // A null status counts as unfinished. The whole group goes to the execute screen with the
        // chosen task id, and only a successful launch sets STATE_COMPLETE, the state that
        // dispatchKeyEvent checks.
        if (task.status == null || task.status != ActivityPutAwayExecute.TASK_COMPLETE_STATE) {
            val intent = Intent(this@ActivityPutAwayLpnInput, ActivityPutAwayExecute::class.java)
            intent.putExtra(ReceiptQueryActivity.PUT_AWAY_BEAN, mData)
            intent.putExtra(ActivityPutAwayExecute.TASK_ID, taskId)
            startActivity(intent)
            findViewById<WmsMultiInputView>(R.id.mPutLpnInputView).setInputState(WmsMultiInputView.STATE_COMPLETE)
        } else {
            UiUtil.showToast(getString(R.string.put_product_task_complete))
            findViewById<WmsMultiInputView>(R.id.mPutLpnInputView).setInputState(WmsMultiInputView.STATE_ERROR)
        }
    }

    private fun setData() {
        if (mData == null) {
            finish()
        }
        // Both lines format their values through UiUtil.centToYuanDeleteZeroString into
        // migo_category_results: received against total SKU types, then received against expected
        // quantity.
        findViewById<TextView>(R.id.mCancelAcceptOrderId).text = mData?.lpnno
        findViewById<TextView>(R.id.mCancelAcceptCategory).text = getString(R.string.migo_category_results,
                UiUtil.centToYuanDeleteZeroString(mData?.skureceivedtypeqty),
                UiUtil.centToYuanDeleteZeroString(mData?.skutypeqty))
        findViewById<TextView>(R.id.mCancelAcceptCount).text = getString(R.string.migo_category_results,
                UiUtil.centToYuanDeleteZeroString(mData?.receivedqty),
                UiUtil.centToYuanDeleteZeroString(mData?.expectedqty))
    }

    private fun loadToDetail() {
        val intent = Intent(this@ActivityPutAwayLpnInput, ActivityPutAwayDetail::class.java)
        intent.putExtra(ReceiptQueryActivity.PUT_AWAY_BEAN, mData)
        startActivity(intent)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // STATE_COMPLETE is set only by loadToExecute after it has assigned mTask, which is why
        // mTask can be dereferenced here.
        if (event?.keyCode == KeyEvent.KEYCODE_ENTER && findViewById<WmsMultiInputView>(R.id.mPutLpnInputView).inputState == WmsMultiInputView.STATE_COMPLETE) {
            // Both the down and the up event of one key press arrive here. For example, if the
            // down event at t=5000 launches the task and sets enterTime to 5000, an up event at
            // t=5080 gives a difference of 80, fails the check and is consumed without opening a
            // second screen.
            if ((System.currentTimeMillis() - enterTime) > 1000) {
                loadToExecute(mTask?.id!!, mTask!!)
                enterTime = System.currentTimeMillis()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}
