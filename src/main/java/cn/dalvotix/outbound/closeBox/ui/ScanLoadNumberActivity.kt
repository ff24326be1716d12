/*
 * Shows the delivery data handed over in the launching intent, then runs two scans: a load number,
 * then parcel numbers. A non-empty load number is stored and sent to the presenter's
 * requestCheckLoad. A parcel number goes to requestCloseLpn together with the stored load number,
 * but only after the presenter reports a successful load check. The presenter reports progress
 * through the ScanLoadView callbacks, and each callback sets the state of one of the two input
 * widgets.
 */
package cn.dalvotix.outbound.closeBox.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.closeBox.bean.CheckDeliverHubRes
import cn.dalvotix.outbound.closeBox.constants.OutSkirtConstants
import cn.dalvotix.outbound.closeBox.presenter.ScanLoadPresenter
import cn.dalvotix.outbound.closeBox.view.ScanLoadView
import cn.zenviro.android.sutils.extensions.click
import kotlinx.android.synthetic.main.wms_activity_scan_load_no.*

/**
 * description - 扫描装车
 */
class ScanLoadNumberActivity : BaseActivity<ScanLoadView, ScanLoadPresenter<ScanLoadView>>(), ScanLoadView {

    companion object {
        /**
         * Puts the result in a nested Bundle under EXTRA_BUNDLE_ARGS instead of directly on the
         * intent. getIntentExtra reads it back through the same two keys, so both places must
         * change together.
         */
        fun createNewIntent(from: Context, checkDeliverHubRes: CheckDeliverHubRes) {
            val intent = Intent(from, ScanLoadNumberActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(OutSkirtConstants.EXTRA_CHECKDELIVER_HUB_RES, checkDeliverHubRes)
            intent.putExtra(OutSkirtConstants.EXTRA_BUNDLE_ARGS, bundle)
            from.startActivity(intent)
        }
    }

    // Set from the intent in getIntentExtra and replaced later by setCheckDeliverHubRes. Both
    // presenter requests force its deliveryno to be non-null with !!.
    private lateinit var mCheckDeliverHubRes: CheckDeliverHubRes

    // Holds the last non-empty load number scanned, so that the parcel scan can send it along with
    // the parcel number.
    private lateinit var mScanLoadNumber: String

    override fun createPresenter(): ScanLoadPresenter<ScanLoadView> {
        return ScanLoadPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView, because setText reads the lateinit mCheckDeliverHubRes and
        // would throw if it were not yet assigned.
        getIntentExtra()
        initView()
    }

    private fun getIntentExtra() {
        // getBundleExtra gives null when the activity is started without the nested bundle, and
        // the next line then throws. Launching through createNewIntent provides that bundle.
        val bundle= intent.getBundleExtra(OutSkirtConstants.EXTRA_BUNDLE_ARGS)
        this.mCheckDeliverHubRes = bundle.getParcelable(OutSkirtConstants.EXTRA_CHECKDELIVER_HUB_RES)
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_scan_load_no
    }

    fun initView(){
        setTitle(R.string.outskirt_left_title)
        // An empty scan only shows a toast. Otherwise the number is stored before the check is
        // sent; for example, scanning L001 stores L001 and calls requestCheckLoad(deliveryno,
        // "L001").
        edtScanLoadNo.setOnCompleteListener { inputText ->
            if(!TextUtils.isEmpty(inputText)){
                mScanLoadNumber = inputText
                mPresenter.requestCheckLoad(mCheckDeliverHubRes.deliveryno!!,inputText)
            }else{
                UiUtil.showToast(R.string.toast_no_load_number)
            }
        }
        // The parcel request carries three values: the delivery number, the stored load number and
        // the scanned parcel number.
        edtScanParcelNo.setOnCompleteListener { inputText ->
            if(!TextUtils.isEmpty(inputText)){
                // The parcel step is accepted only after the load check has succeeded. A null
                // result throws at the !!.
                if(mPresenter.hasCheckLoadSuccess()!!){
                    mPresenter.requestCloseLpn(mCheckDeliverHubRes.deliveryno!!,mScanLoadNumber,inputText)
                }else{
                    UiUtil.showToast(R.string.toast_no_check_load_error)
                }
            }else{
                UiUtil.showToast(R.string.toast_no_parcel_number)
            }
        }
        setText()
        mBtnOutSkirtComplete.setOnClickListener(this)
        // Asks the presenter to move to the container scan, then closes this screen so it is not
        // left on the back stack.
        mBtnOutSkirtComplete.click {
            mPresenter.jumpScanContainerPage();
            finish();
        }
    }

    private fun setText(){
        if(mCheckDeliverHubRes != null){
            // Shows toclosedcount as text, and fills substation_info with deliveryno and
            // deliveryname as its two format arguments.
            mTvToOutskirtNo.setText("${mCheckDeliverHubRes.toclosedcount}")
            mTvScanContainerName.setText(getString(R.string.substation_info,mCheckDeliverHubRes.deliveryno,mCheckDeliverHubRes.deliveryname))
        }
    }

    override fun ctx(): Context? {
        return this
    }


    override fun setDisable() {
        edtScanLoadNo.setInputState(WmsInputView.State_NO_RIGHT)
    }

    override fun setComplete() {
        // A successful load check also resets the parcel field to its initial state, so the next
        // scan can go there.
        edtScanLoadNo.setInputState(WmsInputView.State_search_success)
        setScanContainerInput()
    }

    override fun setInput() {
        edtScanLoadNo.setInputState(WmsInputView.State_INIT)
    }

    override fun setError() {
        edtScanLoadNo.setInputState(WmsInputView.State_search_fail)
    }

    override fun setLoading() {
        edtScanLoadNo.setInputState(WmsInputView.State_search)
    }

    // The setScanContainer callbacks drive the parcel field, while setLoading, setError,
    // setComplete, setInput and setDisable drive the load field.
    override fun setScanContainerLoading() {
        edtScanParcelNo.setInputState(WmsInputView.State_search)
    }

    override fun setScanContainerError() {
        edtScanParcelNo.setInputState(WmsInputView.State_search_fail)
    }

    override fun setScanContainerDisable() {
        edtScanParcelNo.setInputState(WmsInputView.State_NO_RIGHT)
    }

    override fun setScanContainerComplete() {
        edtScanParcelNo.setInputState(WmsInputView.State_search_success)
    }

    override fun setScanContainerInput() {
        edtScanParcelNo.setInputState(WmsInputView.State_INIT)
    }

    override fun getCheckDeliverHubRes(): CheckDeliverHubRes {
        return mCheckDeliverHubRes
    }

    override fun setCheckDeliverHubRes(checkDeliverHubRes: CheckDeliverHubRes) {
        // With fresh data, this redraws the header text, empties the parcel field and returns it
        // to its initial state. The load number and its field are left as they are.
        mCheckDeliverHubRes = checkDeliverHubRes
        setText()
        edtScanParcelNo.setText("")
        setScanContainerInput();
    }

    override fun setParcelFrameInput() {
        edtScanParcelNo.setInputState(WmsInputView.State_INIT)
    }
}
