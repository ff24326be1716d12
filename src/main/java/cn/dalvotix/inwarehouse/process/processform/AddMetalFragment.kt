/*
 * Shows the material lines of one BOM and lets the user add more through AddMetalDialog. The
 * company, BOM and workshop codes come from the fragment arguments and are exposed through
 * IAddMetalView. AddMetalPresenter reads them back when it builds its request, so they must be
 * filled before getSkuList runs. The presenter pushes the loaded list into MetalDetailAdapter. The
 * dialog reports each added line through addMetalDataBack, and getMetalList hands the adapter's
 * current rows to callers.
 */
package cn.dalvotix.inwarehouse.process.processform

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.process.model.MaterialResponse
import cn.dalvotix.libbase.base.BaseWmsFragment
import cn.dalvotix.libbase.widget.createHeader.CreateHeaderView
import cn.dalvotix.libbase.base.BaseActivity

class AddMetalFragment : BaseWmsFragment<IAddMetalView, AddMetalPresenter<IAddMetalView>>(), IAddMetalView {

    private var mMetalList: RecyclerView? = null
    private var mMetalAdd: CreateHeaderView? = null

    private lateinit var mAdapter: MetalDetailAdapter
    private var mAddDialog: AddMetalDialog? = null

    /**
     * Only this fragment can write the value, while the presenter reads it through the interface.
     */
    override var companyId: String = ""
        private set
    /**
     * Read-only view of mBomCode, which is filled from the "bomcode" argument.
     */
    override val bomCode: String
        get() = mBomCode
    override var workShopCode: String = ""
        private set

    private var mBomCode: String = ""

    override fun getContentLayout(): Int {
        return R.layout.wms_fragment_add_metal
    }

    override fun createPresenter(): AddMetalPresenter<IAddMetalView> {
        return AddMetalPresenter()
    }

    override fun onFinishCreateView() {
        mPresenter.getSkuList()
    }

    override fun initContentView(layoutView: View) {
        // If there are no arguments, or a key is missing, the codes stay as empty strings and are
        // sent that way.
        arguments?.let {
            companyId = it.getString("companyid") ?: ""
            mBomCode = it.getString("bomcode") ?: ""
            workShopCode = it.getString("workshopcode") ?: ""
        }

        mMetalAdd = layoutView.findViewById(R.id.mMetalAdd)
        mMetalAdd?.setHint(R.string.add_metal)

        mMetalList = layoutView.findViewById(R.id.mMetalList)
        mAdapter = MetalDetailAdapter()
        mMetalList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mMetalList?.adapter = mAdapter

        mMetalAdd?.setCreateListener {
            addMetal()
        }

        (activity?.supportFragmentManager?.findFragmentByTag(AddMetalDialog::class.java.simpleName) as? AddMetalDialog)?.let {
            // A dialog that is already registered under this tag is reattached, so its callbacks
            // reach this fragment and addMetal reuses it instead of building a second one.
            mAddDialog = it
            it.setIAddMetalView(this)
        }
    }

    private fun addMetal() {
        // The dialog is built only once and carries the same three codes as this fragment, and
        // later taps reuse it.
        if (mAddDialog == null) {
            mAddDialog = AddMetalDialog()
            val bundle = Bundle()
            bundle.putString("companyid", companyId)
            bundle.putString("bomcode", mBomCode)
            bundle.putString("workshopcode", workShopCode)
            mAddDialog?.arguments = bundle
            mAddDialog?.setIAddMetalView(this)
        }
        mAddDialog?.let {
            // resetState runs before every show, so each opening starts from the dialog's reset
            // state.
            it.resetState()
            // The host activity must be a BaseActivity, otherwise the cast throws
            // ClassCastException.
            it.show((activity as BaseActivity<*, *>).supportFragmentManager, AddMetalDialog::class.java.simpleName)
        }
    }

    override fun showLoading(show: Boolean) {
        // Delegates to the host's loading dialog and carries the same BaseActivity requirement as
        // addMetal.
        if (show) (activity as BaseActivity<*, *>).showLoadingDialog() else (activity as BaseActivity<*, *>).closeLoadingDialog()
    }

    override fun setMetalList(data: ArrayList<MaterialResponse>?) {
        mAdapter.setData(data)
    }

    override fun getMetalList(): ArrayList<MaterialResponse> {
        return mAdapter.getData()
    }

    override fun addMetalDataBack(data: MaterialResponse) {
        // Hands the dialog's result to the adapter, which decides how it is merged into the shown
        // rows.
        mAdapter.updateData(data)
    }
}
