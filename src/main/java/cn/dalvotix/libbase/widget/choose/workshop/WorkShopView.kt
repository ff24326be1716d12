/*
 * Shows a company chooser and a workshop chooser with optional hint labels, whose visibility comes
 * from XML flags and the warehouse model stored in WmsPreference. Construction reads the flags and
 * builds the views; attaching to a window attaches WorkShopPresenter and requests both lists,
 * which come back through setCompanyList and setWorkShops. A list with one entry is selected
 * automatically, otherwise tapping a chooser opens a bottom-sheet dialog over the cached list.
 * Every selection change runs checkChooseAll, which calls the registered listener once all
 * required choices are present, and getChooseParam hands the current choices to the caller.
 */
package cn.dalvotix.libbase.widget.choose.workshop

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.collection.ArrayMap
import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.base.WarehouseBean
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.libbase.widget.choose.BaseChooseView
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

class WorkShopView : LinearLayout, WorkShopLifeView {
    private lateinit var mPresenter: WorkShopPresenter

    private lateinit var mRootView: View
    private lateinit var mChooseCompany: BaseChooseView
    private lateinit var mChooseShop: BaseChooseView
    private lateinit var mChooseShopHint: TextView
    private lateinit var mWorkCompanyHint: TextView


    /**
     * Called by checkChooseAll each time the required choices are complete, so it can run more
     * than once.
     */
    private var mAllChooseListener: (() -> Unit)? = null
    private var mCompanyList: ArrayList<CompanyBean> = arrayListOf()
    private var mShopList: ArrayList<WorkShopBean> = arrayListOf()
    /**
     * Selected ids and names stay empty strings until something is chosen; getChooseParam passes
     * them on as they are.
     */
    private var mCompanyId: String = ""
    private var mCompanyName: String = ""
    private var mShopCode: String = ""
    private var mShopName: String = ""
    /**
     * These defaults are only replaced by XML attributes in the two-argument constructor.
     */
    private var mShowHint = true
    private var mShowCompany = true
    private var mShowWorkShop = true
    private var mShowXz = true // 是否显示寻找
    /**
     * Only has an effect together with the warehouse model: several visibility rules and
     * checkChooseAll treat the company as not needed when this is true and the model is the
     * fresh-market one.
     */
    private var mIsFreshMarket = false // 是否按生鲜市场模式显示

    private var mCompanyDialog: BaseCheckDialog<CompanyBean>? = null
    private var mShopDialog: BaseCheckDialog<WorkShopBean>? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    /**
     * Reads the styled attributes before initView, because initView uses these flags to decide
     * visibility; the TypedArray is recycled once read.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        //获取风格化资源
        val array = context.obtainStyledAttributes(attrs, R.styleable.WorkShopView)
        if (array.hasValue(R.styleable.WorkShopView_show_hint)) {
            mShowHint = array.getBoolean(R.styleable.WorkShopView_show_hint, true)
        }
        if (array.hasValue(R.styleable.WorkShopView_show_company)) {
            mShowCompany = array.getBoolean(R.styleable.WorkShopView_show_company, true)
        }
        if (array.hasValue(R.styleable.WorkShopView_show_work_shop)) {
            mShowWorkShop = array.getBoolean(R.styleable.WorkShopView_show_work_shop, true)
        }
        if (array.hasValue(R.styleable.WorkShopView_show_xz)) {
            mShowXz = array.getBoolean(R.styleable.WorkShopView_show_xz, true)
        }

        if (array.hasValue(R.styleable.WorkShopView_is_fresh_market)){
            mIsFreshMarket=array.getBoolean(R.styleable.WorkShopView_is_fresh_market,false)
        }

        array.recycle()

        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    fun setChooseAllListener(listener: () -> Unit) {
        mAllChooseListener = listener
    }

    private fun initView() {
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout.
        mRootView = View.inflate(context, R.layout.layout_work_shop_choose_view, this)
        mChooseCompany = mRootView.findViewById(R.id.mWorkChooseCompany)
        mChooseShop = mRootView.findViewById(R.id.mWorkShopChoose)
        mChooseShopHint = mRootView.findViewById(R.id.mWorkShopHint)
        mWorkCompanyHint = mRootView.findViewById(R.id.mWorkCompanyHint)
        // Visibility is worked out once here from the flags and the stored warehouse model; later
        // changes to the preference are not picked up.
        showWorkShop()
        showCompany()

        showTitle()
        // The presenter is created here but gets this view only in onAttachedToWindow.
        mPresenter = WorkShopPresenter()
        iniClickListener()
    }

    private fun iniClickListener() {
        mChooseCompany.setChooseListener { chooseCompany() }
        mChooseShop.setChooseListener { chooseShop() }
    }

    //是否是生鲜市场
    private fun  isFreshMarket():Boolean{
        return WmsPreference.instance().wareHouseModel==WarehouseBean.MODEL_FRESH_MARKET
    }

    //是否是 超级物种
    private fun isSuperSpecies():Boolean{
        return WmsPreference.instance().wareHouseModel==WarehouseBean.MODEL_SUPER_SPECIES
    }

    //是否是超市
    private fun  isSupermarket():Boolean{
        return  WmsPreference.instance().wareHouseModel==WarehouseBean.MODEL_YH_SUPERMARKET
    }

    //是否是半店
    private fun  isSupermarketHalfStore():Boolean{
        return  WmsPreference.instance().wareHouseModel==WarehouseBean.MODEL_YH_SUPERMARKET_HALF_STORE
    }

    private fun showCompany() {
        if (mShowCompany) {
             // In fresh-market mode with a fresh-market warehouse the company chooser is hidden,
             // and checkChooseAll also stops requiring a company.
             if (mIsFreshMarket && isFreshMarket()) {
                 mChooseCompany.gone()
             }else{
                 mChooseCompany.show()
             }
        } else {
            mChooseCompany.gone()
        }
    }

    private fun showWorkShop() {
        if (checkIsWorkShop()) {

            if (mIsFreshMarket){
                // In fresh-market mode the shop chooser stays visible for four warehouse models
                // and is hidden for any other.
                if (isFreshMarket()|| isSuperSpecies() || isSupermarket() || isSupermarketHalfStore()){
                    mChooseShop.show()
                }else{
                    mChooseShop.gone()
                }
            }
            else{
                mChooseShop.show()
            }

        } else {

            mChooseShop.gone()
        }
    }


    private fun showTitle() {
        if (mShowHint) {

            if (mIsFreshMarket && isFreshMarket()){
                mWorkCompanyHint.gone()
            }
            else{
                mWorkCompanyHint.show()
            }

            if (checkIsWorkShop()) {
                if (mIsFreshMarket){
                    // Unlike the chooser, the shop hint is shown for the fresh-market model only.
                    if (isFreshMarket()){
                        mChooseShopHint.show()
                    }else{
                        mChooseShopHint.gone()
                    }
                }
                else{
                    mChooseShopHint.show()
                }
             } else {
                mChooseShopHint.gone()
            }
        } else {
            mChooseShopHint.gone()
            mWorkCompanyHint.gone()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attaching before initData lets the presenter's callbacks reach this view.
        mPresenter.attachView(this)
        initData()
    }

    fun setWorkShopHint(hint: String) {
        mChooseShopHint.setText(hint)
    }


    override fun onDetachedFromWindow() {
        // The presenter is detached before super, so no further list callbacks go to a detached
        // view.
        mPresenter.detach()
        super.onDetachedFromWindow()
    }


    /**是否是专柜*/
    private fun checkIsWorkShop() = WmsPreference.instance().wareHouseStartWork && mShowWorkShop


    private fun initData() {
        if (mShowCompany) {
            mPresenter.getCompanyList()
        }
        if (checkIsWorkShop()) {
            mPresenter.getWorkShops()
        }
    }

    /**
     * A null or empty list keeps the previous list and selection. One entry is selected straight
     * away; several wait for the user to pick in the dialog.
     */
    override fun setCompanyList(list: List<CompanyBean>?) {
        if (list != null && list.isNotEmpty()) {
            mCompanyList.clear()
            mCompanyList.addAll(list)
            if (mCompanyList.size == 1) {
                mChooseCompany.setContent(mCompanyList[0].showContent)
                mCompanyId = mCompanyList[0].id ?: ""
                mCompanyName = mCompanyList[0].name ?: ""
                checkChooseAll()
            }
        }
    }

    override fun setWorkShops(shops: List<WorkShopBean>?) {
        if (shops != null && shops.isNotEmpty()) {
            mShopList.clear()
            // With mShowXz false, any shop whose workshopcode equals the literal below is dropped
            // before the single-entry check, so two shops where one is dropped still select the
            // other automatically.
            if (mShowXz) {
                mShopList.addAll(shops)
            } else {
                for (shop in shops) {
                    if (shop.workshopcode != "XZZZ") {
                        mShopList.add(shop)
                    }
                }
            }
            if (mShopList.size == 1) {
                mChooseShop.setContent(mShopList[0].showContent)
                mShopCode = mShopList[0].workshopcode ?: ""
                mShopName = mShopList[0].workshopname ?: ""
                checkChooseAll()
            }
        }
    }

    /**
     * A new map is built on each call, so changing it does not affect this view.
     */
    fun getChooseParam(): ArrayMap<String, String> {
        val param = ArrayMap<String, String>()
        param["companyid"] = mCompanyId
        param["companyname"] = mCompanyName
        param["workshopcode"] = mShopCode
        param["workshopname"] = mShopName
        return param
    }

    /**
     * Overrides the visibility worked out by showWorkShop without changing whether a shop is still
     * required.
     */
    fun setChooseShopStatus(status: Boolean) {
        if (status) {
            mChooseShop.show()
        } else {
            mChooseShop.gone()
        }
    }

    private fun chooseCompany() {
        // With nothing loaded yet, a tap requests the list again instead of opening an empty
        // dialog, and the user has to tap again after it arrives.
        if (mCompanyList.size == 0) {
            mPresenter.getCompanyList()
            return
        }
        // The dialog is built only on the first tap with data and is shown again on later taps.
        if (mCompanyDialog == null) {
            mCompanyDialog = BaseCheckDialog(context, object : BaseBottomSheetView {
                override fun setCheckData(data: String) {
                    mChooseCompany.setContent(data)
                }

                override fun getCheckPosition(): Int {
                    return -1
                }

                override fun setCheckPosition(position: Int) {

                    var id = mCompanyList[position].id ?: ""
                    // Picking the company that is already selected changes nothing and does not
                    // call the listener again.
                    if (mCompanyId != id) {
                        mCompanyId = id
                        mCompanyName = mCompanyList[position].name ?: ""
                        checkChooseAll()
                    }
                }

            }, mCompanyList)

            mCompanyDialog?.notifyDataSetChanged(mCompanyList)
            val title = context.getString(R.string.common_check_company)
            mCompanyDialog?.setTitle(title)
        }
        mCompanyDialog?.show()
    }

    private fun chooseShop() {
        if (mShopList.size == 0) {
            mPresenter.getWorkShops()
            return
        }
        if (mShopDialog == null) {
            mShopDialog = BaseCheckDialog(context, object : BaseBottomSheetView {
                override fun setCheckData(data: String) {
                    mChooseShop.setContent(data)
                }

                override fun getCheckPosition(): Int {
                    return -1
                }

                override fun setCheckPosition(position: Int) {
                    val code = mShopList[position].workshopcode ?: ""
                    val name = mShopList[position].workshopname ?: ""
                    // As with companies, choosing the same workshop code again does not call
                    // checkChooseAll.
                    if (mShopCode != code) {
                        mShopCode = code
                        mShopName = name
                        checkChooseAll()
                    }
                }
            }, mShopList)

            mShopDialog?.notifyDataSetChanged(mShopList)
            val title = context.getString(R.string.common_choose_work_shop)
            mShopDialog?.setTitle(title)
        }
        mShopDialog?.show()
    }

    /**
     * Example: company shown, mIsFreshMarket false, mCompanyId empty → returns early. With
     * mIsFreshMarket true and a fresh-market warehouse the company test is skipped, but an empty
     * mShopCode still returns while checkIsWorkShop() is true. With mIsFreshMarket true and any
     * other model, an empty shop code does not block.
     */
    private fun checkChooseAll() {
        if (mShowCompany && !(mIsFreshMarket && isFreshMarket()) && TextUtils.isEmpty(mCompanyId)) {
            return
        }

        if (checkIsWorkShop() && TextUtils.isEmpty(mShopCode)) {

            if (!mIsFreshMarket || isFreshMarket()) {
                return
            }

        }

        mAllChooseListener?.invoke()
    }

    /**
     * Returns the list the view itself holds, so changes made by the caller affect the list the
     * dialog is given.
     */
    fun getWorkShopList(): ArrayList<WorkShopBean> {
        return mShopList
    }

    /**
     * Only the workshop choice is reset; the company stays selected and checkChooseAll is not run,
     * so the listener is not called here.
     */
    fun clearShopData() {
        mShopCode = ""
        mShopName = ""
        mChooseShop.setContent("")
    }
}
