/*
 * Collects a company, a vendor and, where the warehouse needs one, a purchase order number, then
 * asks the presenter to create a receipt without an order and moves on to adding SKUs. On create,
 * the click listeners are wired and the submit button starts disabled before the presenter is
 * asked for companies and suppliers. When the company list arrives, the first company is
 * preselected. The vendor and the PO come back from separate selection screens through
 * onActivityResult. Changing the company or the vendor clears the chosen PO. After each selection,
 * checkAllInput decides again whether submit is enabled, and createSuccess opens the SKU screen
 * and closes this one.
 */
package cn.dalvotix.inbound.noOrderReceipt.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import androidx.collection.ArrayMap

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.config.InboundConstants
import cn.dalvotix.inbound.noOrderReceipt.bean.NoneReceiptOrder
import cn.dalvotix.inbound.noOrderReceipt.bean.VendorBean
import cn.dalvotix.inbound.noOrderReceipt.presenter.NoSingleCreatePresenter
import cn.dalvotix.inbound.noOrderReceipt.view.NoSingleCreateView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.libbase.widget.choose.BaseChooseView
import cn.dalvotix.wms_native.basebean.CompanyModel
import cn.zenviro.android.sutils.extensions.click

import java.util.ArrayList

class NoneReceiptCreateActivity<V : NoSingleCreateView> : BaseActivity<V, NoSingleCreatePresenter<V>>(),
  NoSingleCreateView {
  private var mCompanyList: MutableList<CompanyModel> = mutableListOf()
  private var mVendorList: MutableList<VendorBean> = mutableListOf()
  private var mCompanyDialog: BaseCheckDialog<CompanyModel>? = null

  /**
   * Selection state read by createOrder and checkAllInput; an empty string means nothing chosen,
   * and nulls from models or extras are turned into empty strings.
   */
  private var mCompanyId = ""
  private var mCompanyName = ""
  private var mVendorCode = ""
  private var mVendorName = ""
  private var mPoNo = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The listeners run first, so submit is disabled before any data request; a later
    // checkAllInput is the only thing that can enable it.
    initClickListener()
    initTextListener()
    initData()
  }

  private fun initData() {
    mPresenter.getCompanyList()
    mPresenter.getSupplierList()
  }

  private fun initClickListener() {
    findViewById<BaseChooseView>(R.id.mRlChooseVector)
      .setChooseListener { chooseCompany() }
    findViewById<BaseChooseView>(R.id.mRlChooseSupplier)
      .setChooseListener { selectVendor() }
    findViewById<BaseChooseView>(R.id.mRlChoosePO)
      .setChooseListener { selectPo() }
    val button = findViewById<TextView>(R.id.mSubmitCreate)
    button.click{ createOrder() }
    setCreateButtonEnable(false)
  }

  private fun createOrder() {
    // Without a company the request is not sent; a toast is shown and submit stays disabled.
    if (TextUtils.isEmpty(mCompanyId)) {
      UiUtil.showToast(R.string.common_check_company)
      setCreateButtonEnable(false)
      return
    }
    // pono may be sent empty when the warehouse does not require a PO.
    val params = ArrayMap<String, Any?>()
    val remarkEditText = findViewById<EditText>(R.id.mRemarkCreateTips)
    params["comments"] = remarkEditText.text.toString()
    params["companyid"] = mCompanyId
    params["companyname"] = mCompanyName
    params["pono"] = mPoNo
    params["vendorcode"] = mVendorCode
    params["vendorname"] = mVendorName
    mPresenter.createNoneReceipt(params)
  }

  private fun selectVendor() {
    val vendorIntent = Intent(this, SelectVendorActivity::class.java)
    startActivityForResult(vendorIntent, InboundConstants.VENDOR_REQUEST_CODE)
  }

  private fun selectPo() {
    // The PO lookup is scoped to the current company and vendor, so a vendor must be picked first.
    if (TextUtils.isEmpty(mVendorCode)) {
      UiUtil.showToast(R.string.wms_receiving_create_supplier_hint)
      return
    }
    val intent = Intent(this, SelectPoActivity::class.java)
    intent.putExtra("EXTRA_COMPANY_ID", mCompanyId)
    intent.putExtra("EXTRA_VENDOR_CODE", mVendorCode)
    startActivityForResult(intent, InboundConstants.PO_REQUEST_CODE)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // po号
    if (requestCode == InboundConstants.PO_REQUEST_CODE && resultCode == InboundConstants.PO_RESULT_CODE) {

      // A missing extra becomes an empty PO, which keeps submit disabled when a PO is required.
      mPoNo = data?.getStringExtra("EXTRA_PO_NO") ?: ""
      findViewById<BaseChooseView>(R.id.mRlChoosePO).setContent(mPoNo)
      checkAllInput()
      // 供应商
    } else if (requestCode == InboundConstants.VENDOR_REQUEST_CODE && resultCode == InboundConstants.VENDOR_RESULT_CODE) {
      // Only a different vendor code resets the PO: choosing vendor A again keeps PO P1, while
      // choosing vendor B clears it.
      if (mVendorCode != (data?.getStringExtra("EXTRA_VENDOR_CODE") ?: "")) {
        mVendorCode = data?.getStringExtra("EXTRA_VENDOR_CODE") ?: ""
        mVendorName = data?.getStringExtra("EXTRA_VENDOR_NAME") ?: ""
        findViewById<BaseChooseView>(R.id.mRlChooseSupplier).setContent(mVendorName)
        findViewById<BaseChooseView>(R.id.mRlChoosePO).setContent("")
        mPoNo = ""
        checkAllInput()
      }
    }
  }


  private fun chooseCompany() {
    // Nothing can be chosen until setCompanyList has delivered a non-empty list.
    if (mCompanyList.isEmpty()) {
      return
    }
    // The dialog is built once, on first open, and reused afterwards.
    if (mCompanyDialog == null) {
      mCompanyDialog = BaseCheckDialog<CompanyModel>(this, object : BaseBottomSheetView {
        override fun getCheckPosition(): Int {
          return -1
        }

        override fun setCheckPosition(position: Int) {
          // As with vendors, the PO is cleared only when the company really changes; it is cleared
          // only if a vendor is set, because a PO is only chosen after a vendor.
          if (mCompanyId != (mCompanyList[position].id ?: "")) {
            mCompanyId = mCompanyList[position].id ?: ""
            mCompanyName = mCompanyList[position].name ?: ""
            if (!TextUtils.isEmpty(mVendorCode)) {
              findViewById<BaseChooseView>(R.id.mRlChoosePO).setContent("")
              mPoNo = ""
            }
          }
          checkAllInput()
        }

        override fun setCheckData(data: String) {
          findViewById<BaseChooseView>(R.id.mRlChooseVector).setContent(data)
        }
      }, mCompanyList)
      mCompanyDialog?.notifyDataSetChanged(mCompanyList)
      mCompanyDialog?.setTitle(getString(R.string.fast_move_choose_company))
    }
    mCompanyDialog?.show()
  }

  private fun initTextListener() {
    findViewById<EditText>(R.id.mRemarkCreateTips).addTextChangedListener(object : TextWatcher{
      override fun afterTextChanged(s: Editable?) {
        // The watcher only shows the count: 12 characters displays "12/50".
        val editLength = findViewById<EditText>(R.id.mRemarkCreateTips).text.toString().length
        val countView = findViewById<TextView>(R.id.mRemarkEditCount)
        countView.text = "${editLength}/50"
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }

    })
  }

  /**
   * Hands the created order to the SKU screen and finishes, so Back does not return to this filled
   * form.
   */
  override fun createSuccess(data: NoneReceiptOrder) {
    val intent = Intent(this, NoneReceiptAddSkuActivity::class.java)
    intent.putExtra("NONE_RECEIPT_ORDER", data)
    startActivity(intent)
    finish()
  }

  fun checkAllInput() {
    // When a PO is required, company, vendor and PO must all be set; otherwise company and vendor
    // are enough. With a company and vendor but no PO, submit is enabled only when the preference
    // is off.
    if (WmsPreference.instance().getWareHouseNeedPo()) {
      if (!TextUtils.isEmpty(mCompanyId) && !TextUtils.isEmpty(mVendorCode) && !TextUtils.isEmpty(mPoNo)) {
        setCreateButtonEnable(true)
      } else {
        setCreateButtonEnable(false)
      }
    } else {
      if (!TextUtils.isEmpty(mCompanyId) && !TextUtils.isEmpty(mVendorCode)) {
        setCreateButtonEnable(true)
      } else {
        setCreateButtonEnable(false)
      }
    }
  }

  /**
   * Clickability and the blue or gray background change together, so the button's look matches
   * whether it accepts taps.
   */
  private fun setCreateButtonEnable(able: Boolean) {
    if (able) {
      findViewById<TextView>(R.id.mSubmitCreate).isClickable = true
      findViewById<TextView>(R.id.mSubmitCreate).setBackgroundResource(R.drawable.wms_bg_button_blue_s)
    } else {
      findViewById<TextView>(R.id.mSubmitCreate).isClickable = false
      findViewById<TextView>(R.id.mSubmitCreate).setBackgroundResource(R.drawable.wms_bg_button_gray_s)
    }
  }

  override fun setCompanyList(companyList: ArrayList<CompanyModel>) {
    if (companyList.isNotEmpty()) {
      mCompanyList = companyList
      // Preselects the first company so the user can submit without opening the company dialog.
      mCompanyId = companyList[0]?.id ?: ""
      mCompanyName = companyList[0]?.name ?: ""
      checkAllInput()
      findViewById<BaseChooseView>(R.id.mRlChooseVector).setContent(companyList[0]?.name ?: "")
    }
  }

  override fun setVendorList(vendors: MutableList<VendorBean>) {
    // An empty vendor list leaves the previous list in place.
    if (vendors.isNotEmpty())
      mVendorList = vendors
  }

  override fun createPresenter(): NoSingleCreatePresenter<V> {
    return NoSingleCreatePresenter()
  }

  override fun getMainContentResId(): Int {
    return R.layout.wms_activity_create_no_single
  }

  override fun getToolbarTitle(): Int {
    return R.string.wms_receiving_create
  }

  override fun showLoading(show: Boolean) {
    if (show) {
      // Submit is made unclickable while the loader is shown, so it cannot be tapped again during
      // the request.
      showLoadingDialog()
      findViewById<TextView>(R.id.mSubmitCreate).isClickable = false
    } else {
      closeLoadingDialog()
      findViewById<TextView>(R.id.mSubmitCreate).isClickable = true
    }
  }
}
