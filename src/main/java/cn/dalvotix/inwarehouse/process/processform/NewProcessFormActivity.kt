/*
 * Runs a three-step flow in one screen: add metal, enter end products, then execute the process.
 * onCreate reads the company id, workshop code, starting step and a ProcessPlanModel from the
 * intent, then calls switchChildFragment. That method shows the step's fragment in
 * R.id.framelayout, redraws the step indicator through setProcessStatus and sets up the bottom
 * buttons. Each fragment is created the first time it is needed and is then only hidden and shown,
 * so entered lists survive moving back and forth. confirm moves forward only when the current
 * step's list is non-empty, and the back key moves one step back.
 */
package cn.dalvotix.inwarehouse.process.processform

import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.process.execute.ExecuteProcessFragment
import cn.dalvotix.inwarehouse.process.model.MaterialResponse
import cn.dalvotix.inwarehouse.process.model.ProcessPlanModel
import cn.dalvotix.inwarehouse.process.model.ProductResponse
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show
import kotlinx.android.synthetic.main.wms_activity_new_process_form.*

class NewProcessFormActivity : BaseActivity<INewProcessView, NewProcessPresenter<INewProcessView>>(), INewProcessView {

    // ARGB colours. Values above 0x7FFFFFFF are Long literals and are passed through toInt(),
    // which keeps the low 32 bits. 0x42000000 fits in an Int and is passed as is.
    private var COLOR_INPUT_END_PRODUCT = 0xDE000000
    private var COLOR_PROCESS_DISABLE = 0x42000000
    private var COLOR_PROCESS_ENABLE = 0xFF049CDB
    private var COLOR_LINE_DISABLE = 0x14000000

    private var companyId: String = "'"
    private var workShopCode: String = ""


    override fun createPresenter(): NewProcessPresenter<INewProcessView> {
        return NewProcessPresenter<INewProcessView>()
    }

    override fun getMainContentResId(): Int = R.layout.wms_activity_new_process_form

    override fun getToolbarTitle(): Int = R.string.new_process_form

    private var mAddMetalFragment: AddMetalFragment? = null
    private var mInputEndProductFragment: InputEndProductFragment? = null
    private var mExecuteFragment: ExecuteProcessFragment? = null
    private var mCurrentFragment: Fragment? = null

    // Current step id, one of the companion values. It stays -1 until onCreate reads it, and
    // confirm and onKeyDown branch on it.
    private var mFlag = -1

    // Step ids shared by switchChildFragment, setProcessStatus, confirm and onKeyDown. Order of
    // use: ADD_METAL, then INPUT_END_PRODUCT, then EXECUTE_PROCESS.
    companion object {
        var ADD_METAL = 1
        var INPUT_END_PRODUCT = 2
        var EXECUTE_PROCESS = 3

    }

    private var mBomData: ProcessPlanModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a "companyid" extra the activity closes before any fragment or click handler is
        // set up.
        if (intent == null || !intent.hasExtra("companyid")) {
            finish()
            return
        }
        companyId = intent.getStringExtra("companyid")
        workShopCode = intent.getStringExtra("workshopcode")
        // When the extra is absent, the flow starts at the add-metal step.
        mFlag = intent.getIntExtra("PARAM_PROCESS_TYPE", ADD_METAL)
        // May be null, and then "bomcode" is stored as null in the fragment arguments.
        mBomData = intent.getParcelableExtra("INTENT_DATA")
        switchChildFragment(mFlag)
        mBtnExecute.click {
            confirm()
        }

        mBtnDetails.click {

        }
    }


    // Builds one transaction per call: hide the current fragment, add the target if it is not yet
    // added, show it, then commit. An unknown flag still overwrites mFlag but commits an empty
    // transaction.
    override fun switchChildFragment(flag: Int) {
        mFlag = flag
        val fragmentManager = parentSupportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        if (flag == INPUT_END_PRODUCT) {
            title = getString(R.string.new_process_form)
            mStatusView.show()
            mBtnExecute.show()
            mBtnDetails.show(false)
            mLlBottom.show()
            mBtnExecute.text = getString(R.string.process_product_confirm)
            setProcessStatus(flag)
            // Arguments are set only when the fragment is created, so later values of companyId or
            // mBomData never reach an existing instance.
            if (mInputEndProductFragment == null) {
                mInputEndProductFragment = InputEndProductFragment()
                val bundle = Bundle().apply {
                    putString("companyid", companyId)
                    putString("workshopcode", workShopCode)
                    putString("bomcode", mBomData?.bomcode)
                }
                mInputEndProductFragment?.arguments = bundle
            }

            mInputEndProductFragment?.let {
                // Hiding is skipped when the target is already current, so repeating the same step
                // does not hide it.
                if (mCurrentFragment != null && mCurrentFragment != it) {
                    transaction.hide(mCurrentFragment!!)
                }
                if (!it.isAdded) {
                    transaction.add(R.id.framelayout, it)
                }
                transaction.show(it)
            }
            mCurrentFragment = mInputEndProductFragment


        } else if (flag == ADD_METAL) {
            title = getString(R.string.new_process_form)
            mStatusView.show()
            mBtnExecute.show()
            mBtnDetails.show(false)
            mLlBottom.show()
            mBtnDetails.text = getString(R.string.material_detail)
            mBtnExecute.text = getString(R.string.material_confirm)
            setProcessStatus(flag)

            if (mAddMetalFragment ==null) {
                mAddMetalFragment = AddMetalFragment()

                val bundle = Bundle().apply {
                    putString("companyid", companyId)
                    putString("workshopcode", workShopCode)
                    putString("bomcode", mBomData?.bomcode)

                }
                mAddMetalFragment?.arguments = bundle
            }

            mAddMetalFragment?.let{
                if (mCurrentFragment != null&& (mCurrentFragment != it)) {
                    transaction.hide(mCurrentFragment!!)
                }
                if (!it.isAdded) {
                    transaction.add(R.id.framelayout, it)
                }
                transaction.show(it)
            }
            mCurrentFragment = mAddMetalFragment

        } else if (flag == EXECUTE_PROCESS) {
            // This step hides the status view and the bottom bar, so confirm is not reachable from
            // here.
            title = getString(R.string.execute_process)

            mStatusView.gone()
            setProcessStatus(flag)
            mLlBottom.gone()
            mBtnExecute.text = getString(R.string.execute_process)

            // Rebuilt on every entry so that the lists passed on reflect the latest state of the
            // other two fragments.
            var bundle = Bundle().apply {
                putString("companyid", companyId)
                putString("workshopcode", workShopCode)
                putParcelable("order_info", mBomData)
            }
            if (mExecuteFragment == null) {
                mExecuteFragment = ExecuteProcessFragment()
            }
            mExecuteFragment?.let{
                // Lists are passed on unless one of them is known to be empty
                if (mAddMetalFragment?.getMetalList()?.size != 0 && mInputEndProductFragment?.getProductList()?.size != 0) {
                    // If a fragment was never created, its size is null, and null != 0 is true.
                    // The check therefore passes and a null list is stored under that key.
                    bundle.putParcelableArrayList("materialrequestvolist",mAddMetalFragment?.getMetalList())
                    bundle.putParcelableArrayList("productrequestvolist",mInputEndProductFragment?.getProductList())

                }
                // Replaced on every entry to this step, not only when the fragment is first
                // created.
                it.arguments = bundle
                if (mCurrentFragment != null && (mCurrentFragment != it)) {
                    transaction.hide(mCurrentFragment!!)
                }
                if (!it.isAdded) {
                    transaction.add(R.id.framelayout, it)
                }
                transaction.show(it)
            }
            mCurrentFragment = mExecuteFragment

        }
        // Unlike commit(), this does not throw if the activity state is already saved. The change
        // may then be lost on restore.
        transaction.commitAllowingStateLoss()
    }

    // Clears and re-adds all three indicator entries, so calls never stack entries. For ADD_METAL
    // only the first entry uses the active icon. For INPUT_END_PRODUCT the first two use the
    // enabled colours. For EXECUTE_PROCESS all three do.
    private fun setProcessStatus(status: Int) {
        mStatusView.removeAll()
        if (status == INPUT_END_PRODUCT) {
            mStatusView.addStatus(R.mipmap.ic_process_enable, R.string.add_metal, COLOR_INPUT_END_PRODUCT.toInt(), COLOR_PROCESS_ENABLE.toInt())
                    .addStatus(R.mipmap.ic_input_ent_product, R.string.input_ent_prodcuct, COLOR_INPUT_END_PRODUCT.toInt(), COLOR_PROCESS_ENABLE.toInt())
                    .addStatus(R.mipmap.ic_process_disable, R.string.execute_process, COLOR_PROCESS_DISABLE, COLOR_LINE_DISABLE)
        } else if (status == ADD_METAL) {
            mStatusView.addStatus(R.mipmap.ic_add_metal, R.string.add_metal, COLOR_INPUT_END_PRODUCT.toInt(), COLOR_LINE_DISABLE)
                    .addStatus(R.mipmap.ic_process_disable, R.string.input_ent_prodcuct, COLOR_PROCESS_DISABLE, COLOR_LINE_DISABLE)
                    .addStatus(R.mipmap.ic_process_disable, R.string.execute_process, COLOR_PROCESS_DISABLE, COLOR_LINE_DISABLE)
        } else if (status == EXECUTE_PROCESS) {
            mStatusView
                    .addStatus(R.mipmap.ic_process_enable, R.string.add_metal, COLOR_INPUT_END_PRODUCT.toInt(), COLOR_PROCESS_ENABLE.toInt())
                    .addStatus(R.mipmap.ic_process_enable, R.string.input_ent_prodcuct, COLOR_INPUT_END_PRODUCT.toInt(), COLOR_PROCESS_ENABLE.toInt())
                    .addStatus(R.mipmap.ic_add_metal, R.string.execute_process, COLOR_INPUT_END_PRODUCT.toInt(), COLOR_PROCESS_ENABLE.toInt())
        }
        mStatusView.invalidate()
    }

    // Gate for moving forward. A missing fragment counts as size 0 through ?: 0. Example: on
    // ADD_METAL with 0 metals a toast is shown; with 2 metals the flow moves to INPUT_END_PRODUCT.
    // In any other step nothing happens.
    private fun confirm() {
        if (mFlag == INPUT_END_PRODUCT) {
            val size = mInputEndProductFragment?.getProductList()?.size?:0
            if (size > 0) {
                switchChildFragment(EXECUTE_PROCESS)
            }else{
                UiUtil.showToast(R.string.process_please_edit_product)
            }

        } else if(mFlag == ADD_METAL) {
            val size = mAddMetalFragment?.getMetalList()?.size?:0
            if (size > 0) {
                switchChildFragment(INPUT_END_PRODUCT)
            }else{
                UiUtil.showToast(R.string.process_please_edit_metal)
            }

        }
    }

    // Returns a new empty list when the end-product fragment has not been created yet.
    override fun getProductList(): ArrayList<ProductResponse> {
        return  mInputEndProductFragment?.getProductList() ?: ArrayList()
    }

    // Returns a new empty list when the metal fragment has not been created yet.
    override fun getMetalList(): ArrayList<MaterialResponse> {
        return mAddMetalFragment?.getMetalList()?: ArrayList()
    }

    override fun getCompanyId(): String? {
        return companyId
    }

    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }


    // Back steps one stage backward and finishes only from the first step. The key is always
    // consumed on ACTION_DOWN, even for an unknown step, so the default back handling never runs
    // for it.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            when (mFlag) {
                ADD_METAL -> finish()
                INPUT_END_PRODUCT -> switchChildFragment(ADD_METAL)
                EXECUTE_PROCESS -> switchChildFragment(INPUT_END_PRODUCT)
            }
            return true
        }

        return super.onKeyDown(keyCode, event)
    }
}
