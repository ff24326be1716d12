/*
 * Screen for creating a transcode order. The user picks an outgoing shop in mTransCodeShopView
 * and, in fresh-market warehouse mode, an incoming shop from that same shop list, then enters a
 * remark whose length is counted against 50. allInput reruns after every shop change and shows the
 * create button only when the required shops are set and differ. Tapping create hands off to
 * CreateTransCodePresenter, and the getters here supply the form values. On success, createSuccess
 * opens TransCodeExecuteActivity and closes this screen.
 */
package cn.dalvotix.product.transcode.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.WarehouseBean
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.libbase.widget.choose.workshop.WorkShopBean
import cn.dalvotix.product.R
import cn.dalvotix.product.transcode.bean.TransCodeOrderBean
import cn.dalvotix.product.transcode.presenter.CreateTransCodePresenter
import cn.dalvotix.product.transcode.view.CreateTransCodeView
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.show
import kotlinx.android.synthetic.main.product_activity_create_transcode.*

//转仓码 创建转码单
class CreateTransCodeActivity<V : CreateTransCodeView> : BaseActivity<V, CreateTransCodePresenter<V>>(), CreateTransCodeView {
    private var mShopDialog: BaseCheckDialog<WorkShopBean>? = null
    // Empty means no incoming shop is chosen. Only the dialog callback writes it, and it is reset
    // to "" when the choice matches the outgoing shop.
    private var mInShopCode = ""
    // Read once from WmsPreference in initView and never refreshed, so a mode change takes effect
    // only on a new screen.
    private var isFreshMarket = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // 11: fresh market warehouse model
        isFreshMarket = WmsPreference.instance().wareHouseModel == WarehouseBean.MODEL_FRESH_MARKET
        mTransCodeCreate.click {
           mPresenter.createTransCode()
        }

        mTransCodeShopView.setChooseAllListener { allInput() }
        // The button stays hidden until allInput approves the selection.
        setBtnClickable(false)
        mTransCodeCreateTips.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Counts the raw text, including whitespace, although getComments trims it.
                val len = mTransCodeCreateTips.text.toString().length
                mTransCodeEditCount.text = "$len/50"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Only fresh-market mode relabels the outgoing picker and shows the incoming-shop row.
        if (isFreshMarket) {
            mTransCodeShopView.setWorkShopHint("转出小店")
            mTransCodeInView.show()
        }
        mTransCodeShopIn.setChooseListener {
            chooseInShop()
        }
    }

    private fun allInput() {
        if (isFreshMarket) {
            val outCode = getWorkShopCode()
            // With outgoing "A": incoming "" disables the button, "A" clears the outgoing choice
            // and disables it, and "B" enables it.
            if (mInShopCode.isNotEmpty()) {
                if (outCode == mInShopCode) {
                    UiUtil.showToast("转出小店不能跟转入小店相同")
                    mTransCodeShopView.clearShopData()
                    setBtnClickable(false)
                } else {
                    setBtnClickable(true)
                }
            } else {
                setBtnClickable(false)
            }
        } else {
            // Outside fresh-market mode, any call enables creation.
            setBtnClickable(true)
        }
    }

    /**
     * 转入小店选择
     */
    private fun chooseInShop() {
        val workList = mTransCodeShopView.getWorkShopList()
        // Without a loaded shop list, the incoming picker does nothing.
        if(workList.size == 0){
            return
        }
        // The dialog is built once and keeps the list captured on first open, so later list
        // changes don't reach it.
        if (mShopDialog == null) {
            mShopDialog = BaseCheckDialog(this,object :
                BaseBottomSheetView {
                override fun setCheckPosition(position: Int) {
                    val outCode = getWorkShopCode()
                    var inCode = workList[position].workshopcode ?: ""
                    // An empty outgoing code never counts as a clash, so an incoming shop can be
                    // picked first.
                    if (outCode.isNotEmpty() && outCode == inCode) {
                        UiUtil.showToast("转出小店跟转入小店不能相同")
                        mTransCodeShopIn.setContent("")
                        inCode = ""
                    } else {
                        mTransCodeShopIn.setContent(workList[position].showContent)
                    }
                    mInShopCode = inCode
                    allInput()
                }

                override fun getCheckPosition(): Int {
                    return -1
                }

                override fun setCheckData(data: String) {
                }

            }, workList)

            mShopDialog?.notifyDataSetChanged(workList)
            mShopDialog?.setTitle(getString(cn.dalvotix.libbase.R.string.common_choose_work_shop))
        }
        mShopDialog?.show()
    }

    override fun createSuccess(order: TransCodeOrderBean) {
        val intent = Intent(this, TransCodeExecuteActivity::class.java)
        intent.putExtra("id", order.id)
        intent.putExtra("comments", order.comments ?: "")
        // Takes the outgoing code from the current selection, not from the returned order.
        intent.putExtra("workshopcode", getWorkShopCode())
        intent.putExtra("inWorkShopCode", order.inworkshopcode ?: "")        //传入转入小店代码
        startActivity(intent)
        // Finishing removes the form from the back stack, so going back doesn't return to a used
        // form.
        finish()
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }

    override fun setBtnClickable(able: Boolean) {
        // Toggles both visibility and clickability, so a hidden button can't be triggered.
        mTransCodeCreate.show(able)
        mTransCodeCreate.isClickable = able
    }

    override fun getCompanyId(): String {
        // A missing key yields an empty string, not null.
        return mTransCodeShopView.getChooseParam()["companyid"] ?: ""
    }

    override fun getWorkShopCode(): String {
        return mTransCodeShopView.getChooseParam()["workshopcode"] ?: ""
    }

    override fun getInWorkShopCode(): String {
        return mInShopCode
    }

    override fun getComments(): String {
        return mTransCodeCreateTips.text.toString().trim()
    }

    override fun isFreshMarketType(): Boolean {
        return isFreshMarket
    }

    override fun createPresenter(): CreateTransCodePresenter<V> {
        return CreateTransCodePresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.product_activity_create_transcode
    }

    override fun getToolbarTitle(): Int {
        return R.string.create_trans_code
    }

}
