/*
 * Screen for creating a shop receive order. It loads the workshop list on start, then lets the
 * user choose a company plus an out shop and an in shop, both picked from one shared bottom-sheet
 * dialog. Picks are compared by list position so the same entry cannot fill both sides. The create
 * button hands off to the presenter, which reads the company id and shop codes through the
 * getters. On success it opens ShopReceiveHomeActivity with the new order and finishes.
 */
package cn.dalvotix.store.shopreceive.ui

import android.content.Intent
import android.os.Bundle
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.libbase.widget.choose.workshop.WorkShopBean
import cn.dalvotix.store.R
import cn.dalvotix.store.shopreceive.bean.ShopReceiveOrderBean
import cn.dalvotix.store.shopreceive.presenter.ShopReceiveCreatePresenter
import cn.dalvotix.store.shopreceive.view.ShopReceiveCreateView
import cn.zenviro.android.sutils.extensions.click
import kotlinx.android.synthetic.main.store_activity_shop_reveice_create.*

class ShopReceiveCreateActivity<V : ShopReceiveCreateView> : BaseActivity<V, ShopReceiveCreatePresenter<V>>(), ShopReceiveCreateView {

    // Filled only by setWorkShopList; dialog positions index into this list.
    private val mShopList = ArrayList<WorkShopBean>()
    // Built lazily on the first chooseShop call with a non-empty list, then reused for both sides
    // with only the title changed.
    private var mShopDialog: BaseCheckDialog<WorkShopBean>? = null
    // Records which side the dialog is open for; dealChoosePosition reads it when a row is picked.
    private var mShopType = 0
    private var mCompanyId = ""
    private var mOutShopCode = ""
    private var mInShopCode = ""
    // A value of -1 means no pick; these positions are what dealChoosePosition compares to stop
    // both sides holding the same entry.
    private var mInShopPosition = -1
    private var mOutShopPosition = -1

    companion object {
        private const val TYPE_IN = 1
        private const val TYPE_OUT = 2
    }

    override fun getToolbarTitle() = R.string.shop_receive_create_title

    override fun getMainContentResId() = R.layout.store_activity_shop_reveice_create

    override fun createPresenter(): ShopReceiveCreatePresenter<V> = ShopReceiveCreatePresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        mCreateShopCompany.setChooseAllListener {
            companyChoose()
        }
        mCreateOutShop.setChooseListener { chooseShop(TYPE_OUT) }
        mCreateInShop.setChooseListener { chooseShop(TYPE_IN) }
        mCreateShopOrder.click { mPresenter.createReceiveOrder() }
        mPresenter.getWorkShopList()
    }

    private fun companyChoose() {
        // A missing companyid parameter leaves the id as "".
        mCompanyId = mCreateShopCompany.getChooseParam()["companyid"] ?: ""
    }

    private fun chooseShop(type: Int) {
        mShopType = type
        // With no shops loaded the dialog is never shown, though mShopType is already updated.
        if (mShopList.size == 0) return
        if (mShopDialog == null) {
            mShopDialog = BaseCheckDialog<WorkShopBean>(this, object : BaseBottomSheetView {
                override fun setCheckData(data: String) {

                }

                // Always reports -1, so the dialog is given no checked row by this callback.
                override fun getCheckPosition() = -1

                override fun setCheckPosition(position: Int) {
                    dealChoosePosition(position)
                }
            }, mShopList)
            // Runs only when the dialog is first built.
            mShopDialog?.notifyDataSetChanged(mShopList)
        }
        when (type) {
            TYPE_IN -> {
                mShopDialog?.setTitle(getString(R.string.shop_receive_in_shop_hint))
            }
            TYPE_OUT -> {
                mShopDialog?.setTitle(getString(R.string.shop_receive_out_shop_hint))
            }
        }
        mShopDialog?.show()
    }

    private fun dealChoosePosition(position: Int) {
        // Example: if out is at position 2, picking 2 for the in side shows the toast and clears
        // the in side while out stays at 2; picking 3 stores position 3 and that entry's code.
        when (mShopType) {
            TYPE_IN -> {
                // On rejection the code, text and mInShopPosition are all cleared.
                if (position == mOutShopPosition) {
                    UiUtil.showToast(R.string.shop_receive_shop_equals)
                    mCreateInShop.setContent("")
                    mInShopCode = ""
                    mInShopPosition = -1
                } else {
                    mInShopPosition = position
                    // A null workshopcode is stored as "".
                    mInShopCode = mShopList[position].workshopcode?:""
                    mCreateInShop.setContent(mShopList[position].showContent)
                }
            }
            TYPE_OUT -> {
                // Same rule as the in side: mOutShopPosition is cleared when the pick is
                // rejected.
                if (position == mInShopPosition) {
                    UiUtil.showToast(R.string.shop_receive_shop_equals)
                    mCreateOutShop.setContent("")
                    mOutShopCode = ""
                    mOutShopPosition = -1
                } else {
                    mOutShopPosition = position
                    mOutShopCode = mShopList[position].workshopcode?:""
                    mCreateOutShop.setContent(mShopList[position].showContent)
                }
            }
        }
    }

    override fun createSuccess(order: ShopReceiveOrderBean) {
        val intent = Intent(this, ShopReceiveHomeActivity::class.java)
        // putExtra with an object requires ShopReceiveOrderBean to be Serializable or Parcelable.
        intent.putExtra("order_info", order)
        startActivity(intent)
        // Finishing removes the create form from the back stack.
        finish()
    }

    override fun setWorkShopList(shops: List<WorkShopBean>?) {
        // A null or empty result keeps the previous list rather than clearing it.
        if (shops != null && shops.isNotEmpty()) {
            mShopList.clear()
            mShopList.addAll(shops)
        }
    }

    override fun showLoading(show: Boolean) {
        if (show) showLoadingDialog() else closeLoadingDialog()
    }

    override fun btnClickable(able: Boolean) {
        // Only isClickable changes; the button stays visible.
        mCreateShopOrder.isClickable = able
    }

    // Returns "" until a company is chosen, and the shop codes are "" until picked or after a
    // rejected pick.
    override fun getCompanyId() = mCompanyId

    override fun getInShopCode() = mInShopCode

    override fun getOutShopCode() = mOutShopCode

}
