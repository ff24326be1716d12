/*
 * Lets the user pick a company and enter an optional note, then asks the presenter to create an
 * inventory order and opens the execute screen with the result. The company list arrives
 * asynchronously through setCompanyList; until a company id is set, the create button stays grey
 * and unclickable. Selection can happen automatically when exactly one company is returned, or
 * through a lazily built bottom-sheet dialog. The note text is mirrored into mTips on every edit,
 * so createInventory always sends the latest text.
 */
package cn.dalvotix.product.inventory.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.product.R
import cn.dalvotix.product.inventory.model.InventoryOrderModel
import cn.dalvotix.product.inventory.presenter.InventoryCreatePresenter
import cn.dalvotix.product.inventory.view.InventoryCreateView
import cn.dalvotix.wms_native.basebean.CompanyModel
import cn.zenviro.android.sutils.extensions.click
import kotlinx.android.synthetic.main.product_activity_inventory_create.*

class ActivityInventoryCreate<V : InventoryCreateView> : BaseActivity<V, InventoryCreatePresenter<V>>(), InventoryCreateView {

    private var mCompanyDialog: BaseCheckDialog<CompanyModel>? = null
    private var mCompanyList = ArrayList<CompanyModel>()
    // Empty means no company is selected; createInventory refuses to proceed while it stays empty.
    private var mCompanyId = ""
    // Holds the current note text as updated by mTextWatcher.
    private var mTips = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        // Requests companies first; the result comes back later through setCompanyList.
        mPresenter.getCompanyList()
        mChooseDepartment.setChooseListener { chooseCompany() }
        mInventoryCreate.click { createInventory() }
        // Starts disabled because no company id exists yet.
        setCreateButtonEnable(false)
        // mTextWatcher is a property initialized when the activity is constructed, so it already
        // exists when onCreate reaches this line.
        mInventoryCreateTips.addTextChangedListener(mTextWatcher)
    }

    private fun createInventory() {
        // Guards against clicks that get through after showLoading(false) makes the button
        // clickable again with no company chosen.
        if (TextUtils.isEmpty(mCompanyId)) {
            UiUtil.showToast(R.string.common_check_company)
            setCreateButtonEnable(false)
            return
        }

        mPresenter.createInventoryOrder(mCompanyId, mTips)

    }

    private fun chooseCompany() {
        // The dialog is not opened until setCompanyList has delivered at least one company.
        if (mCompanyList.isEmpty()) return

        // The dialog is built only once and reused on later clicks.
        if (mCompanyDialog == null) {
            mCompanyDialog = BaseCheckDialog<CompanyModel>(this, view = object : BaseBottomSheetView {
                override fun setCheckData(data: String) {
                    mChooseDepartment.setContent(data)
                }

                override fun getCheckPosition(): Int = -1

                override fun setCheckPosition(position: Int) {
                    // A null id is stored as empty, so the next create attempt is rejected with a
                    // toast.
                    mCompanyId = mCompanyList[position].id ?: ""
                    setCreateButtonEnable(true)
                }
            }, data = mCompanyList)
            mCompanyDialog?.notifyDataSetChanged(mCompanyList)
            mCompanyDialog?.setTitle(getString(R.string.product_choose_company))
        }
        mCompanyDialog?.show()
    }

    override fun setCompanyList(list: ArrayList<CompanyModel>) {
        mCompanyList.clear()
        mCompanyList.addAll(list)
        // With exactly one company, for example a list holding a single entry, it is selected at
        // once and the user never has to open the dialog.
        if (list.size == 1) {
            mChooseDepartment.setContent(list[0].name ?: "")
            mCompanyId = list[0].id ?: ""
            setCreateButtonEnable(true)
        }
    }

    override fun createSuccess(data: InventoryOrderModel) {
        // Passes the created order to the execute screen and closes this one, so Back does not
        // return to the create form.
        startActivity(Intent(this, ActivityInventoryExecute::class.java).apply { putExtra("INVENTORY_ORDER_INFO", data) })
        finish()
    }

    private val mTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            // Example: typing "abc" sets mTips to "abc", and the counter shows the tip_count text
            // formatted with 3.
            mTips = s?.toString() ?: ""
            mInventoryEditCount.text = getString(R.string.inventory_create_tip_count, mTips.length)
        }

    }

    private fun setCreateButtonEnable(able: Boolean) {
        if (able) {
            mInventoryCreate.isClickable = true
            mInventoryCreate.setBackgroundResource(R.drawable.wms_bg_button_blue_s)
        } else {
            mInventoryCreate.isClickable = false
            mInventoryCreate.setBackgroundResource(R.drawable.wms_bg_button_gray_s)
        }
    }

    // When loading ends, this re-enables clicking but leaves the background unchanged.
    override fun showLoading(show: Boolean) {
        if (show) {
            mInventoryCreate.isClickable = false
            showLoadingDialog()
        } else {
            closeLoadingDialog()
            mInventoryCreate.isClickable = true
        }
    }

    override fun createPresenter(): InventoryCreatePresenter<V> = InventoryCreatePresenter()

    override fun getMainContentResId(): Int = R.layout.product_activity_inventory_create

    override fun getToolbarTitle(): Int = R.string.product_inventory_title
}
