/*
 * Runs one processing step for a plan order. It reads the plan, company and workshop from the
 * arguments and shows input materials and end products in two vertical lists. On execute it sends
 * either a typed count or the passed lists to the presenter. Plans with bomtype 4 hide the count
 * row and submit the passed lists, or a customized process when those lists are absent. Other
 * bomtypes need a positive count. List data comes either from the arguments or from the presenter
 * through setProcessDetail, which also records the process id the presenter later reads back
 * through getProcessId.
 */
package cn.dalvotix.inwarehouse.process.execute

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.process.model.MaterialResponse
import cn.dalvotix.inwarehouse.process.model.ProcessDetailModel
import cn.dalvotix.inwarehouse.process.model.ProcessPlanModel
import cn.dalvotix.inwarehouse.process.model.ProductResponse
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseWmsFragment
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.IconFont
import cn.dalvotix.libbase.widget.WmsInputView
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

import java.math.BigDecimal

/**
 * Acts as the view for ExecuteProcessPresenter. The presenter calls back into the show, set and
 * get methods below, and processing is always delegated to it.
 */
class ExecuteProcessFragment : BaseWmsFragment<IExecuteProcessView, ExecuteProcessPresenter<IExecuteProcessView>>(), IExecuteProcessView {

    private var mMaterialList: RecyclerView? = null
    private var mEndProductList: RecyclerView? = null
    private var mExecuteProcess: TextView? = null
    private var mCountTxt: TextView? = null
    private var mMinus: IconFont? = null
    private var mPlus: IconFont? = null
    private var mEditCount: WmsInputView? = null
    private var mProcessPlanModel: ProcessPlanModel? = null
    private var mCompanyId = ""
    private var mWorkShopCode = ""
    private var mProcessRlCount: RelativeLayout? = null
    private var mCancelProcess: TextView? = null
    private lateinit var mMaterialAdapter: MaterialAdapter
    private lateinit var mProductAdapter: ProductAdapter

    /**
     * Filled only from the arguments. When both this and mProductList are non-null, no detail
     * request is made, and bomtype 4 processing submits these lists directly.
     */
    private var mMetalList: ArrayList<MaterialResponse>? = null
    private var mProductList: ArrayList<ProductResponse>? = null
    /**
     * Stays empty until setProcessDetail runs, so getProcessId returns an empty string before the
     * details arrive.
     */
    private var mProcessId = ""
    override fun getContentLayout() = R.layout.wms_fragment_execute_process

    override fun createPresenter() = ExecuteProcessPresenter<IExecuteProcessView>()

    /**
     * Re-reads the argument lists each time the fragment becomes visible again, so lists placed
     * into its arguments show up without recreating the view.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            initListData()
        }
    }

    /**
     * A missing key keeps the previous value. The adapters are filled only when both lists are
     * present, so a single list is stored but not displayed.
     */
    private fun initListData() {
        if (arguments?.containsKey("materialrequestvolist") == true) {
            mMetalList = arguments?.getParcelableArrayList("materialrequestvolist")
        }
        if (arguments?.containsKey("productrequestvolist") == true) {
            mProductList = arguments?.getParcelableArrayList("productrequestvolist")
        }
        if (mMetalList != null && mProductList != null) {
            mMaterialAdapter.setData(mMetalList)
            mProductAdapter.setData(mProductList)
        }
    }

    /**
     * Both adapters must be assigned before initListData runs, because they are lateinit and
     * reading them earlier would throw.
     */
    override fun initContentView(layoutView: View?) {
        mProcessPlanModel = arguments?.getParcelable("order_info");
        mCompanyId = arguments?.getString("companyid") ?: ""
        mWorkShopCode = arguments?.getString("workshopcode") ?: ""
        mMaterialList = layoutView?.findViewById(R.id.mMaterialList)
        mEndProductList = layoutView?.findViewById(R.id.mEndProductList)
        mExecuteProcess = layoutView?.findViewById(R.id.mExecuteProcess)
        mCountTxt = layoutView?.findViewById(R.id.mCountTxt)
        mMinus = layoutView?.findViewById(R.id.mMinus)
        mPlus = layoutView?.findViewById(R.id.mPlus)
        mEditCount = layoutView?.findViewById(R.id.mEditCount)
        mProcessRlCount = layoutView?.findViewById(R.id.mProcessRlCount)
        mCancelProcess = layoutView?.findViewById(R.id.mCancelProcess)
        mMaterialList?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mMaterialAdapter = MaterialAdapter()
        mMaterialList?.adapter = mMaterialAdapter
        mEndProductList?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mProductAdapter = ProductAdapter()
        mEndProductList?.adapter = mProductAdapter
        initListData()
    }

    /**
     * Details are requested only when a plan exists and no material list came from the arguments.
     * The third argument is true only for bomtype 4.
     */
    override fun onFinishCreateView() {
        initView()
        if (mProcessPlanModel != null && mMetalList == null) {
            if (mProcessPlanModel?.bomtype == null || mProcessPlanModel?.bomtype != 4) {
                mPresenter.getProcessDetails(mProcessPlanModel?.bomcode ?: "", mCompanyId, false, mWorkShopCode)
            } else {
                mPresenter.getProcessDetails(mProcessPlanModel?.bomcode ?: "", mCompanyId, true, mWorkShopCode)
            }
        }
    }

    private fun initView() {
        mExecuteProcess?.setOnClickListener { startProcess() }

        // A null bomtype or any value other than 4 means count mode. startProcess repeats the same
        // test, so the two must stay in step.
        if (mProcessPlanModel?.bomtype == null || mProcessPlanModel?.bomtype != 4) {
            mProcessRlCount?.show()
            mCancelProcess?.gone()
        } else {
            mProcessRlCount?.gone()
            // In bomtype 4 the cancel button is shown only when the argument lists are missing,
            // which is the case that ends in customizeProcess.
            if (mMetalList != null && mProductList != null)
                mCancelProcess?.gone()
            else
                mCancelProcess?.show()
        }
        mMinus?.click { minusCount() }
        mPlus?.click { plusCount() }
        mCancelProcess?.click { mPresenter.cancelProcess() }
    }

    private fun startProcess() {
        if (mProcessPlanModel?.bomtype == null || mProcessPlanModel?.bomtype != 4) {
            val inputText = mEditCount?.inputText
            if (TextUtils.isEmpty(inputText)) {
                UiUtil.showToast(R.string.process_count_zero)
                return
            }
            // The text is normalized before it is parsed. For example, "2.5" gives 2.5 and is
            // submitted as "2.5", while "0" falls through to the zero-count toast.
            val inputCount = BigDecimal(NumberUtils.formatInputNumber(inputText ?: "0"))
            if (inputCount > BigDecimal(0)) {
                mPresenter.process(inputCount.toString(), null, null)
            } else {
                UiUtil.showToast(R.string.process_count_zero)
            }
        } else {
            // Bom type 4 has no count input: uses the passed material/product lists, or a customized process
            if (mMetalList != null && mProductList != null) {
                // The count is sent as an empty string because the quantities travel inside the
                // lists.
                mPresenter.process("", mMetalList, mProductList)
            } else {
                mPresenter.customizeProcess();
            }
        }
    }

    private fun minusCount() {
        val inputText = mEditCount?.inputText
        if (TextUtils.isEmpty(inputText)) {
            return
        } else {
            val inputCount = BigDecimal(NumberUtils.formatInputNumber(inputText ?: "0"))
            // Values of 1 or more drop by one, for example 3.5 becomes 2.5. Anything below 1, such
            // as 0.4, is set to "0", so the count never goes negative. An empty field is left
            // unchanged.
            if (inputCount > BigDecimal(1) || inputCount.compareTo(BigDecimal(1)) == 0) {
                val result = inputCount.subtract(BigDecimal(1))
                mEditCount?.setText(UiUtil.centToDeleteZeroString(result.toString()))
            } else {
                mEditCount?.setText("0");
            }
        }
    }

    /**
     * An empty field starts at "1". Otherwise one is added, for example "2" becomes "3", with
     * trailing zeros removed by centToDeleteZeroString.
     */
    private fun plusCount() {
        val inputText = mEditCount?.inputText
        if (!TextUtils.isEmpty(inputText)) {
            val inputCount = BigDecimal(NumberUtils.formatInputNumber(inputText ?: "0"))
            val result = inputCount.add(BigDecimal(1))
            mEditCount?.setText(UiUtil.centToDeleteZeroString(result.toString()))
        } else {
            mEditCount?.setText("1");
        }
    }

    /**
     * Closes the host screen after a successful processing call.
     */
    override fun processComplete() {
        UiUtil.showToast(R.string.process_complete)
        activity.finish()
    }

    /**
     * Replaces both adapter contents with the server lists. A null id or quantity text becomes an
     * empty string.
     */
    override fun setProcessDetail(data: ProcessDetailModel) {
        mMaterialAdapter.setData(data.materialresponsevolist)
        mProductAdapter.setData(data.productresponsevolist)
        if (mCountTxt != null) {
            mCountTxt?.text = data.quantitytext ?: ""
        }
        mProcessId = data.id ?: ""
    }

    /**
     * Makes the execute button unclickable while the dialog is open, so repeated taps cannot
     * submit twice during a request.
     */
    override fun showLoading(loading: Boolean) {
        if (loading) {
            showLoadingDialog()
            mExecuteProcess?.isClickable = false
        } else {
            closeLoadingDialog()
            mExecuteProcess?.isClickable = true
        }
    }

    override fun setCancelClickAble(able: Boolean) {
        mCancelProcess?.isClickable = able
    }

    override fun setProcessClickAble(able: Boolean) {
        mExecuteProcess?.isClickable = able
    }

    /**
     * Returns an empty string when there is no plan model, matching the fallback used for the
     * detail request.
     */
    override fun getBomCode() = mProcessPlanModel?.bomcode ?: ""

    override fun getCompanyId() = mCompanyId

    override fun getWorkShopCode() = mWorkShopCode

    /**
     * The screen is closed only when the host is a BaseActivity. Otherwise only the toast appears.
     */
    override fun cancelProcessSuccess() {
        UiUtil.showToast(R.string.process_cancel_success)
        if (activity is BaseActivity) (activity as BaseActivity).finish()
    }

    override fun getProcessId() = mProcessId

}
