/*
 * Host screen for process execution. It reads the plan, a mode flag, a company id and a workshop
 * code from its launching intent and shows one of two fragments in the mContain container. Mode 1
 * shows the execution fragment, with the plan and ids passed as arguments; mode 2 shows the
 * completion fragment. setFlag lets code holding the activity switch modes later, replacing the
 * fragment currently shown.
 */
package cn.dalvotix.inwarehouse.process.execute

import android.os.Bundle

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.process.model.ProcessPlanModel
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNullPresenter
import cn.dalvotix.libbase.base.BaseNullView

import androidx.fragment.app.FragmentTransaction

class ExecuteProcessActivity : BaseActivity<BaseNullView, BaseNullPresenter<BaseNullView>>(),
        BaseNullView {
    private var mProcessPlanModel: ProcessPlanModel? = null
    private var mFlag: Int = -1
    private var mCompanyId: String = ""
    private var mWorkShopCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
    }

    private fun initView() {
        mProcessPlanModel = intent.getParcelableExtra(EXECUTE_DATA);
        // A missing flag defaults to execution mode.
        mFlag = intent.getIntExtra(EXECUTE_FLAG, FLAG_EXECUTE_PROCESS)
        mCompanyId = intent.getStringExtra("companyid")
        mWorkShopCode = intent.getStringExtra("workshopcode")
        // finish() does not stop this method, so the fragment switch below still runs before the
        // activity closes.
        if (mProcessPlanModel == null) finish()
        switchFragment()
    }

    private fun switchFragment() {
        val fragmentTransaction = parentSupportFragmentManager.beginTransaction()
        // Any flag value other than the two modes adds nothing, so an empty transaction is
        // committed.
        when (mFlag) {
            FLAG_EXECUTE_PROCESS -> showExecuteFragment(fragmentTransaction)
            FLAG_EXECUTE_PROCESS_COMPLETE -> showCompleteFragment(fragmentTransaction)
        }
        // Allowing state loss lets a switch that comes after state saving go ahead instead of
        // throwing, though the change may be lost on restore.
        fragmentTransaction?.commitAllowingStateLoss()

    }

    private fun showExecuteFragment(fragmentTransaction: FragmentTransaction?) {
        val executeProcessFragment = ExecuteProcessFragment()
        val bundle = Bundle().apply {
            putParcelable("order_info", mProcessPlanModel)
            putString("companyid", mCompanyId)
            putString("workshopcode", mWorkShopCode)
        }
        executeProcessFragment.arguments = bundle
        // Replace removes whatever fragment is in the container; the class simple name is the tag
        // for later lookup.
        fragmentTransaction?.replace(R.id.mContain, executeProcessFragment, ExecuteProcessFragment::class.java.simpleName)
    }

    private fun showCompleteFragment(fragmentTransaction: FragmentTransaction?) {
        val executeProcessCompleteFragment = ExecuteProcessCompleteFragment()
        fragmentTransaction?.replace(R.id.mContain, executeProcessCompleteFragment, ExecuteProcessCompleteFragment::class.java.simpleName)

    }

    override fun createPresenter(): BaseNullPresenter<BaseNullView> {
        return BaseNullPresenter()
    }

    override fun getToolbarTitle(): Int {
        return R.string.execute_process
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_execute_process
    }

    fun setFlag(flag: Int) {
        mFlag = flag;
        switchFragment()
    }

    companion object {
        const val EXECUTE_FLAG = "EXECUTE_FLAG"
        const val EXECUTE_DATA = "EXECUTE_DATA"
        var FLAG_EXECUTE_PROCESS = 1
        var FLAG_EXECUTE_PROCESS_COMPLETE = 2
    }
}
