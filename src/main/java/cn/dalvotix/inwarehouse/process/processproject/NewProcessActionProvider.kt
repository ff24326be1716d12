/*
 * Supplies the toolbar action view that opens the new production order form. The host screen
 * pushes the current company id and workshop code in through the two setters, and each click
 * checks them before launching NewProcessFormActivity with both as extras. Until a setter is
 * called both values are empty, so clicks only show a hint toast.
 */
package cn.dalvotix.inwarehouse.process.processproject

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.core.view.ActionProvider

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.process.processform.NewProcessFormActivity
import cn.dalvotix.libbase.base.KeepAttr
import cn.dalvotix.libbase.base.WarehouseBean
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference

class NewProcessActionProvider(private var mContext: Context?) : ActionProvider(mContext), KeepAttr {

    private var mCompanyId: String = ""
    private var mWorkShopCode: String = ""

    override fun onCreateActionView(): View {
        val inflater = LayoutInflater.from(mContext)
        val view = inflater.inflate(R.layout.wms_menu_new_process, null)
        // The warehouse mode is read once, when the view is inflated; the click handler uses that
        // captured value.
        val isSupermarketHalfStore = WmsPreference.instance().wareHouseModel == WarehouseBean.MODEL_YH_SUPERMARKET_HALF_STORE
        view.setOnClickListener {
            // A company is always required; a workshop is required only in the
            // supermarket-half-store mode, e.g. company "A" with an empty workshop opens the form
            // in any other mode.
            if (TextUtils.isEmpty(mCompanyId)) {
                UiUtil.showToast(R.string.roll_create_order_owner_hint)
                return@setOnClickListener
            }
            if (isSupermarketHalfStore && TextUtils.isEmpty(mWorkShopCode)) {
                UiUtil.showToast(R.string.common_choose_work_shop)
                return@setOnClickListener
            }
            goToNewProcessForm()
        }
        return view
    }

    fun setCompanyId(companyId: String) {
        this.mCompanyId = companyId
    }

    fun setWorkShopCode(workShopCode: String) {
        this.mWorkShopCode = workShopCode
    }

    private fun goToNewProcessForm() {
        val intent = Intent(this.mContext, NewProcessFormActivity::class.java)
        // These extra keys match the ones the project screen uses when it opens the product
        // search.
        intent.putExtra("companyid", mCompanyId)
        intent.putExtra("workshopcode", mWorkShopCode)
        mContext?.startActivity(intent)
    }
}
