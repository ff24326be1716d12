/*
 * Lets the user pick a company and type an optional remark, then asks the presenter to create a
 * price tag order. onCreate wires the views, disables the create button and requests the company
 * list. The presenter answers through setCompanyList, which picks the company itself when there is
 * only one. Otherwise chooseCompany opens a dialog that stores the chosen id and enables the
 * button. createPriceTag sends the id and remark, and createSuccess hands the new order to the
 * add-SKU screen and closes this one.
 */
package cn.dalvotix.store.pricetag.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.store.R
import cn.dalvotix.store.pricetag.bean.PriceTagOrder
import cn.dalvotix.store.pricetag.presenter.PriceTagCreatePresenter
import cn.dalvotix.store.pricetag.view.PriceTagCreateView
import cn.dalvotix.wms_native.basebean.CompanyModel
import cn.zenviro.android.sutils.extensions.click
import kotlinx.android.synthetic.main.store_activity_create_price_tag.*

class StoreActivityCreatePriceTag<V : PriceTagCreateView> : BaseActivity<V, PriceTagCreatePresenter<V>>(), PriceTagCreateView {

    // Built on the first chooseCompany call and reused after that, so it keeps the list it was
    // given when it was built.
    private var mCompanyDialog: BaseCheckDialog<CompanyModel>? = null
    // Replaced only when setCompanyList gets a non-empty list; until then chooseCompany returns
    // without showing anything.
    private var mCompanyList: ArrayList<CompanyModel> = arrayListOf()
    // An empty string means no company is chosen; createPriceTag refuses to create an order in
    // that state.
    private var mCompanyId: String = ""

    override fun createPresenter(): PriceTagCreatePresenter<V> {
        return PriceTagCreatePresenter()
    }

    override fun getToolbarTitle(): Int {
        return R.string.store_new_price_tag
    }

    override fun getMainContentResId(): Int {
        return R.layout.store_activity_create_price_tag
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        mChoosePriceTagCompany.setChooseListener { chooseCompany() }
        mPriceTagCreate.click { createPriceTag() }
        // The button stays disabled until a company is chosen, either by the single-company case
        // in setCompanyList or by a dialog pick.
        setCreateButtonEnable(false)
        mPresenter.getCompanyList()
        mPriceTagCreateTips.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Show the current length of the remark against its 50 character limit
                val count = mPriceTagCreateTips.text.toString().length
                mPriceTagEditCount.text = "$count/50"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    private fun chooseCompany() {
        if (mCompanyList.isEmpty()) {
            return
        }
        if (mCompanyDialog == null) {
            mCompanyDialog = BaseCheckDialog(this, object : BaseBottomSheetView {
                override fun setCheckData(data: String) {
                    mChoosePriceTagCompany.setContent(data)
                }

                override fun getCheckPosition(): Int {
                    return -1
                }

                override fun setCheckPosition(position: Int) {
                    // A null id is stored as an empty string, which createPriceTag then rejects
                    // with a toast.
                    mCompanyId = mCompanyList[position].id ?: ""
                    setCreateButtonEnable(true)
                }

            }, mCompanyList)
            mCompanyDialog?.let {
                it.notifyDataSetChanged(mCompanyList)
                it.setTitle(getString(R.string.store_report_check_company))
            }
        }
        mCompanyDialog?.show()
    }

    private fun createPriceTag() {
        // The button can be clicked only after a pick, but an empty id still ends up here, for
        // example from a company with a null id.
        if (TextUtils.isEmpty(mCompanyId)) {
            UiUtil.showToast(R.string.common_check_company)
            setCreateButtonEnable(false)
            return
        }
        // The remark is sent exactly as typed and may be empty.
        mPresenter.createPriceTagOrder(mCompanyId, mPriceTagCreateTips.text.toString())
    }

    override fun createSuccess(order: PriceTagOrder) {
        val intent = Intent(this, StoreActivityPriceTagAddSku::class.java)
        // The order goes under "INTENT_DATA", the key StoreActivityPriceTagAddSku reads; finish()
        // means Back from there skips this screen.
        intent.putExtra("INTENT_DATA", order)
        startActivity(intent)
        finish()
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }

    override fun setCompanyList(list: ArrayList<CompanyModel>) {
        if (list.isNotEmpty()) {
            mCompanyList = list
            // With exactly one company the dialog is never needed: its id is stored, the button is
            // enabled and its name is shown. With two or more, the user must pick one.
            if (list.size == 1) {
                mCompanyId = list[0]?.id ?: ""
                setCreateButtonEnable(true)
                mChoosePriceTagCompany.setContent(list[0]?.name ?: "")
            }
        }
    }

    // Only clickability and background change; the view's enabled state is left as it is.
    private fun setCreateButtonEnable(able: Boolean) {
        mPriceTagCreate.isClickable = able
        if (able) {
            mPriceTagCreate.setBackgroundResource(R.drawable.wms_bg_button_blue_s)
        } else {
            mPriceTagCreate.setBackgroundResource(R.drawable.wms_bg_button_gray_s)
        }
    }
}
