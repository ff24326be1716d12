/*
 * Runs one step of an allot flow: it shows the hub, the carrier and the count of cartons still to
 * transfer, then takes a scanned load number and scanned parcel numbers. The
 * TransferCheckDeliverHubRes passed in by createNewIntent is unwrapped in onCreate and becomes the
 * current model. Each scan goes to AllocateStepThreePresenter together with the warehouse id and
 * the hub number. The presenter reaches both input fields through the exposed getters and sets
 * their states through the set* callbacks. It reports each result through onTaskComplete, which
 * either opens the completion screen or resets the parcel field and updates the count.
 */
package cn.dalvotix.outbound.allot.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.TextViewChangeAnimUtil
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.allot.presenter.AllocateStepThreePresenter
import cn.dalvotix.outbound.allot.view.AllocateStepThreeView
import cn.dalvotix.outbound.closeBox.bean.TransferCheckDeliverHubRes
import cn.dalvotix.outbound.closeBox.constants.OutSkirtConstants
import kotlinx.android.synthetic.main.wms_activity_allocate_step_three.*

class AllocateStepThreeActivity : BaseActivity<AllocateStepThreeView, AllocateStepThreePresenter<AllocateStepThreeView>>(), AllocateStepThreeView {

    // Assigned in getIntentExtra before initView reads it, and replaced by each model that
    // onTaskComplete receives.
    private lateinit var mCheckDeliverHubRes: TransferCheckDeliverHubRes
    // These three launch values are kept apart from the model so onTaskComplete can copy them onto
    // every model the presenter returns.
    private var carriername: String? = null
    private var deliveryhubno: String? = null
    private var deliveryhubname: String? = null


    companion object {
        /**
         * Starts the activity itself rather than returning an Intent; the model is wrapped in a
         * Bundle under EXTRA_BUNDLE_ARGS, which is the layout getIntentExtra unwraps.
         */
        fun createNewIntent(from: Context, checkDeliverHubRes: TransferCheckDeliverHubRes) {
            val intent = Intent(from, AllocateStepThreeActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(OutSkirtConstants.EXTRA_CHECKDELIVER_HUB_RES, checkDeliverHubRes)
            intent.putExtra(OutSkirtConstants.EXTRA_BUNDLE_ARGS, bundle)
            from.startActivity(intent)
        }
    }

    override fun createPresenter(): AllocateStepThreePresenter<AllocateStepThreeView> = AllocateStepThreePresenter()

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_allocate_step_three
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: initView reads mCheckDeliverHubRes, so calling it first would throw
        // UninitializedPropertyAccessException.
        getIntentExtra()
        initView()
    }

    private fun getIntentExtra() {
        // Expects exactly the nested Bundle that createNewIntent builds.
        mCheckDeliverHubRes = intent.getBundleExtra(OutSkirtConstants.EXTRA_BUNDLE_ARGS).getParcelable(OutSkirtConstants.EXTRA_CHECKDELIVER_HUB_RES) as TransferCheckDeliverHubRes
        deliveryhubno = mCheckDeliverHubRes.deliveryhubno
        deliveryhubname = mCheckDeliverHubRes.deliveryhubname
        carriername = mCheckDeliverHubRes.carriername
    }

    private fun refreshTextView() {
        // Animated counterpart of the plain assignment in initView, used after a successful scan.
        TextViewChangeAnimUtil.instance.setText(mTvToOutskirtNo, mCheckDeliverHubRes.totransfercartoncount.toString(), 10.0f)
    }


    fun initView() {
        mTvToOutskirtNo.text = mCheckDeliverHubRes.totransfercartoncount.toString()
        mTvScanContainerName.text = getString(R.string.allot_sub_title, deliveryhubno, deliveryhubname)
        mTvCarrierName.text = getString(R.string.allot_carrier_name, carriername)

        // The parcel field starts in State_NO_RIGHT and the load field in State_INIT; any later
        // change to these states comes from the presenter.
        edtScanParcelNo.run {
            setText("")
            setInputState(WmsInputView.State_NO_RIGHT)
        }
        edtScanAllotLoad.run {
            setText("")
            setInputState(WmsInputView.State_INIT)
        }
        edtScanAllotLoad.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(text: String?) {
                // A blank scan sends no request and only shows a toast prompt.
                if (!TextUtils.isEmpty(text)) {
                    mPresenter.requestCheckLoad(WmsPreference.instance().wareHouseId, mCheckDeliverHubRes.deliveryhubno!!, text ?: "")
                } else {
                    UiUtil.showToast(R.string.allot_load_number)
                }
            }
        })
        edtScanParcelNo.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(text: String?) {
                if (!TextUtils.isEmpty(text)) {
                    // Sends the load field's current text with the parcel, so each parcel request
                    // carries whatever load number is showing at that moment.
                    mPresenter.requestTransferCarton(WmsPreference.instance().wareHouseId
                            , mCheckDeliverHubRes.deliveryhubno!!, text ?: ""
                            , edtScanAllotLoad.getInputText())
                } else {
                    UiUtil.showToast(R.string.allot_package_number)
                }
            }
        })

        btn_divide_pick_submit.setOnClickListener {
            // Goes back to step two with the current model and finishes this screen, so it does
            // not stay on the back stack.
            AllocateStepTwoActivity.createNewIntent(ctx()!!, mCheckDeliverHubRes)
            finish()
        }

        mLlToTransfer.setOnClickListener {
            // Opens the pending-transfer list without finishing, so the user can come back to
            // scanning.
            AllocateToTransferListActivity.createNewIntent(this, mCheckDeliverHubRes)
        }
    }

    override fun ctx(): Context? {
        return this
    }

    // These five callbacks map presenter states onto WmsInputView states: loading to State_search,
    // error to State_search_fail, disabled to State_NO_RIGHT, done to State_search_success and
    // input to State_INIT.
    override fun setLoading(wmsInputView: WmsInputView) {
        wmsInputView.setInputState(WmsInputView.State_search)
    }

    override fun setError(wmsInputView: WmsInputView) {
        wmsInputView.setInputState(WmsInputView.State_search_fail)
    }

    override fun setDisable(wmsInputView: WmsInputView) {
        wmsInputView.setInputState(WmsInputView.State_NO_RIGHT)
    }

    override fun setComplete(wmsInputView: WmsInputView) {
        wmsInputView.setInputState(WmsInputView.State_search_success)
    }

    override fun setInput(wmsInputView: WmsInputView) {
        wmsInputView.setInputState(WmsInputView.State_INIT)
    }

    // The presenter reaches the input fields only through these getters, which pass it the
    // layout's views.
    override val wmsInputViewScanAllotLoad: WmsInputView get() {
        return edtScanAllotLoad
    }

    override val wmsInputViewScanParcelNo: WmsInputView get() {
        return edtScanParcelNo
    }

    override fun showCompleteButton() {
        btn_divide_pick_submit.visibility = View.VISIBLE
    }

    override fun hideCompleteButton() {
        btn_divide_pick_submit.visibility = View.GONE
    }

    override fun getToolbarTitle(): Int {
        return R.string.title_allot
    }

    override fun onTaskComplete(transferModel: TransferCheckDeliverHubRes) {
        mCheckDeliverHubRes = transferModel
        // Hub number, hub name and carrier are the values read from the launch intent; copying
        // them onto the new model keeps them for the next scan and makes the completion screen
        // show the same hub and carrier as this screen.
        transferModel.deliveryhubno = deliveryhubno
        transferModel.deliveryhubname = deliveryhubname
        transferModel.carriername = carriername
        // Nothing left to transfer: hand the hub details on to the completion screen
        if (transferModel.totransfercartoncount == 0) {
            transferModel?.run {
                AllocateCompleteActivity.createNewIntent(this@AllocateStepThreeActivity, transferModel)
                finish()
            }

        } else {
            // Clears the parcel field and returns it to State_INIT for the next scan;
            // refreshTextView then animates the count taken from the replaced model.
            edtScanParcelNo.setText("")
            edtScanParcelNo.setInputState(WmsInputView.State_INIT)
            refreshTextView()
        }

    }


}
