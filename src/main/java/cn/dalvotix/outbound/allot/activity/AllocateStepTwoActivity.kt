/*
 * Shows the second step of a carton allot: the delivery hub and carrier taken from the incoming
 * TransferCheckDeliverHubRes, the count of cartons still to transfer, and a field for scanning
 * containers. onCreate reads the model from the intent and then calls initView, which fills the
 * texts and wires the listeners. Each non-empty scan goes to the presenter, which answers through
 * setInputViewState and onTaskComplete. onTaskComplete keeps the new model and either opens the
 * completion screen or redraws this one, with the count animated.
 */
package cn.dalvotix.outbound.allot.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.StatusBarUtil
import cn.dalvotix.libbase.util.TextViewChangeAnimUtil
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.allot.presenter.AllocateStepTwoPresenter
import cn.dalvotix.outbound.allot.view.AllocateStepTwoView
import cn.dalvotix.outbound.closeBox.bean.TransferCheckDeliverHubRes
import cn.dalvotix.outbound.closeBox.constants.OutSkirtConstants
import kotlinx.android.synthetic.main.wms_activity_allocate_step_two.*

class AllocateStepTwoActivity : BaseActivity<AllocateStepTwoView, AllocateStepTwoPresenter<AllocateStepTwoView>>(),
    AllocateStepTwoView {


    companion object {
        /**
         * Starts the screen directly instead of returning an Intent; the model is nested in a
         * Bundle under EXTRA_BUNDLE_ARGS, and getIntentExtra reads it back in the same two steps.
         */
        fun createNewIntent(from: Context, checkDeliverHubRes: TransferCheckDeliverHubRes) {
            val intent = Intent(from, AllocateStepTwoActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(OutSkirtConstants.EXTRA_CHECKDELIVER_HUB_RES, checkDeliverHubRes)

            intent.putExtra(OutSkirtConstants.EXTRA_BUNDLE_ARGS, bundle)
            from.startActivity(intent)
        }
    }


    private lateinit var mCheckDeliverHubRes: TransferCheckDeliverHubRes
    // These three values are copied once from the first model, and onTaskComplete writes them back
    // onto every later answer.
    private var carriername: String? = null
    private var deliveryhubname: String? = null
    private var deliveryhubno: String? = null

    override fun createPresenter(): AllocateStepTwoPresenter<AllocateStepTwoView> =  AllocateStepTwoPresenter()

    override fun ctx(): Context? = this

    override fun getMainContentResId(): Int = R.layout.wms_activity_allocate_step_two



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.showLightStatusBarIcon(this)
        getIntentExtra()
        initView()

    }

    override fun getToolbarTitle(): Int = R.string.title_allot



    // Must run before initView, which reads the lateinit model; it assumes the extras were put
    // there by createNewIntent.
    private fun getIntentExtra() {
        val bundle = intent.getBundleExtra(OutSkirtConstants.EXTRA_BUNDLE_ARGS)
        mCheckDeliverHubRes = bundle.getParcelable(OutSkirtConstants.EXTRA_CHECKDELIVER_HUB_RES)
        deliveryhubno = mCheckDeliverHubRes.deliveryhubno
        deliveryhubname = mCheckDeliverHubRes.deliveryhubname
        carriername = mCheckDeliverHubRes.carriername
    }

    // Set only by onTaskComplete, so the count is animated only on a redraw after a scan, and the
    // first draw sets it plainly.
    private var isRefresh = false
    // Runs on create and again after each scan that leaves cartons, so every scan ends with an
    // empty field in its initial state and freshly set listeners.
    fun initView() {
        if (isRefresh) {
            TextViewChangeAnimUtil.instance.setText(mTvToOutskirtNo, mCheckDeliverHubRes.totransfercartoncount.toString(), 10f)
            isRefresh = false
        } else {
            mTvToOutskirtNo.setText(mCheckDeliverHubRes.totransfercartoncount.toString())
        }
        mTvScanContainerName.setText(getString(R.string.allot_sub_title, deliveryhubno, deliveryhubname))
        mTvCarrierName.setText(getString(R.string.allot_carrier_name, carriername))

        edtScanContainer.setText("")
        edtScanContainer.setInputState(WmsInputView.State_INIT)
        edtScanContainer.setOnCompleteListener(WmsInputView.OnCompleteListener { inputText ->
            if (!TextUtils.isEmpty(inputText)) {
                // The !! throws if the model carries no hub number.
                mPresenter.requestTransferCarton(WmsPreference.instance().wareHouseId, mCheckDeliverHubRes.deliveryhubno!!, inputText)
            } else {
                UiUtil.showToast(R.string.toast_no_parcel_number)
            }
        })
        mTvBindLoadNo.setOnClickListener {
            AllocateStepThreeActivity.createNewIntent(this, mCheckDeliverHubRes)
            // Finishing here means Back from step three does not return to this screen.
            finish()
        }
        mLlToTransfer.setOnClickListener {
            AllocateToTransferListActivity.createNewIntent(this, mCheckDeliverHubRes)
        }

    }




    override fun setInputViewState(state: Int) {
        edtScanContainer.setInputState(state)
    }

    override fun onTaskComplete(transferModel: TransferCheckDeliverHubRes) {
        mCheckDeliverHubRes = transferModel
        val totransfercartoncount = transferModel.totransfercartoncount
        // The hub this screen began with stays on the answer, which the next scan and later
        // screens read
        transferModel.deliveryhubno = deliveryhubno
        transferModel.deliveryhubname =deliveryhubname
        transferModel.carriername = carriername
        // No cartons left to transfer: open the completion page
        if (totransfercartoncount != null && totransfercartoncount == 0) {
            AllocateCompleteActivity.createNewIntent(this, transferModel)
            finish()
        } else {
            isRefresh = true
            initView()
        }
    }
}
