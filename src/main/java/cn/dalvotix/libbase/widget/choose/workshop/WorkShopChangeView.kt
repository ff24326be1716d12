/*
 * Lets the user pick a company and a workshop, showing or hiding each picker from XML attributes
 * and the stored warehouse settings. When the view is attached, it registers with a
 * WorkShopPresenter and asks for both lists. The lists come back through the setCompanyList and
 * setWorkShops overrides. A list with exactly one entry is selected automatically. Otherwise the
 * user picks an entry from a bottom-sheet dialog that is built on first use. Every new selection
 * goes through checkChooseAll, which calls the listener once all required choices are set. Callers
 * then read the choices with getChooseParam.
 */
package cn.dalvotix.libbase.widget.choose.workshop

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.collection.ArrayMap
import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.base.WarehouseBean
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.libbase.widget.choose.ChangeChooseView
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

class WorkShopChangeView : LinearLayout,WorkShopLifeView {

    private lateinit var mChooseCompany: ChangeChooseView
    private lateinit var mChooseShopHint: TextView
    private lateinit var mChooseShop: ChangeChooseView
    private lateinit var mPresenter: WorkShopPresenter
    private lateinit var mRootView: View
    private var mCompanyList = ArrayList<CompanyBean>()
    private var mShopList = ArrayList<WorkShopBean>()
    /**
     * An empty string means nothing is chosen yet; checkChooseAll and getChooseParam both rely on
     * that.
     */
    private var mCompanyId = ""
    private var mCompanyName = ""
    private var mShopCode = ""
    private var mShopName = ""
    /**
     * These flags and mIsFreshMarket are read from XML only by the two-argument constructor; the
     * other constructors keep these defaults.
     */
    private var mShowHint = true
    private var mShowCompany = true
    private var mShowWorkShop = true
    private var mShowXz = true//为false时过滤掉车间编码为XZZZ的车间
    private var mAllChooseListener : (() -> Unit)? = null
    /**
     * Each dialog is created once and then reused. It is given the same list instance that later
     * list callbacks clear and refill in place.
     */
    private var mCompanyDialog : BaseCheckDialog<CompanyBean>? = null
    private var mShopDialog : BaseCheckDialog<WorkShopBean>? = null
    private lateinit var mWorkCompanyHint: TextView
    private var mIsFreshMarket = false//是否为生鲜超市仓库切换组件

    fun setChooseAllListener(listener : (() -> Unit)){
        mAllChooseListener = listener
    }

    constructor(context: Context) : super(context){
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        // Each attribute overrides its default only when the XML actually sets it.
        val array = context.obtainStyledAttributes(attrs, R.styleable.WorkShopView)
        if (array.hasValue(R.styleable.WorkShopView_show_hint)){
            mShowHint = array.getBoolean(R.styleable.WorkShopView_show_hint,true)
        }
        if (array.hasValue(R.styleable.WorkShopView_show_company)){
            mShowCompany = array.getBoolean(R.styleable.WorkShopView_show_company,true)
        }
        if (array.hasValue(R.styleable.WorkShopView_show_work_shop)){
            mShowWorkShop = array.getBoolean(R.styleable.WorkShopView_show_work_shop,true)
        }
        if (array.hasValue(R.styleable.WorkShopView_show_xz)){
            mShowXz = array.getBoolean(R.styleable.WorkShopView_show_xz,true)
        }
        if (array.hasValue(R.styleable.WorkShopView_is_fresh_market)){
            mIsFreshMarket = array.getBoolean(R.styleable.WorkShopView_is_fresh_market,false)
        }

        // The typed array is recycled before initView, which reads only the fields already copied
        // out of it.
        array.recycle()
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initView()
    }

    /**
     * Inflating with this view as root attaches the layout directly. Visibility is computed only
     * here, so a later change to the stored warehouse model is not reflected until the view is
     * recreated.
     */
    private fun initView() {
        mRootView = View.inflate(context, R.layout.layout_work_shop_change_view, this)
        mChooseCompany = mRootView.findViewById(R.id.mWorkChooseCompany)
        mChooseShop = mRootView.findViewById(R.id.mWorkShopChoose)
        mChooseShopHint = mRootView.findViewById(R.id.mWorkShopHint)
        mWorkCompanyHint = mRootView.findViewById(R.id.mWorkCompanyHint)
        showWorkShop()
        showCompany()
        showTitle()
        mPresenter = WorkShopPresenter()
        iniClickListener()
    }

    /**
     * 注册点击事件
     */
    private fun iniClickListener() {
        mChooseCompany.setChooseListener { chooseCompany() }
        mChooseShop.setChooseListener {  chooseShop()}
    }

    /**
     * These model checks read WmsPreference on every call rather than caching the value.
     */
    private fun isFreshMarket() = WmsPreference.instance().getWareHouseModel() == WarehouseBean.MODEL_FRESH_MARKET

    private fun isSuperSpecies() = WmsPreference.instance().getWareHouseModel() == WarehouseBean.MODEL_SUPER_SPECIES;

    private fun isSupermarket() = WmsPreference.instance().getWareHouseModel() == WarehouseBean.MODEL_YH_SUPERMARKET

    private fun isSupermarketHalfStore() = WmsPreference.instance().getWareHouseModel() == WarehouseBean.MODEL_YH_SUPERMARKET_HALF_STORE

    /**
     * 判断要不要显示公司
     */
    private fun showCompany() {
        // The company picker is hidden when disabled. It is also hidden when this is the
        // fresh-market variant and the stored model is the fresh-market model.
        if (mShowCompany){
            if (mIsFreshMarket && isFreshMarket()){
                mChooseCompany.gone()
            }else{
                mChooseCompany.show()
            }
        }else{
            mChooseCompany.gone()
        }
    }

    /**
     * 判断是否显示车间模块
     */
    private fun showWorkShop(){
        // The workshop picker needs both the stored start-work flag and mShowWorkShop. The
        // fresh-market variant also limits it to four warehouse models.
        if (checkIsWorkShop()){
            if (mIsFreshMarket){
                if (isFreshMarket() || isSuperSpecies() || isSupermarket()  || isSupermarketHalfStore()){
                    mChooseShop.show()
                }else{
                    mChooseShop.gone()
                }
            }else{
                mChooseShop.show()
            }
        }else{
            mChooseShop.gone()
        }
    }

    /**
     * Both separate hint views end up gone in every branch; only the pickers' own titles change.
     * Example: with the fresh-market variant, fresh-market model and workshops enabled, the
     * company title is hidden and the shop title is visible. With another model, the company title
     * is visible and the shop title is hidden.
     */
    private fun showTitle() {
        if (mShowHint){
            if (mIsFreshMarket && isFreshMarket()){
                mWorkCompanyHint.gone()
                mChooseCompany.setTitleVisibility(View.GONE)
            }else{
                mWorkCompanyHint.gone()
                mChooseCompany.setTitleVisibility(View.VISIBLE)
            }
            if (checkIsWorkShop()){
                if (mIsFreshMarket){
                    if (isFreshMarket()){
                        mChooseShopHint.gone()
                        mChooseShop.setTitleVisibility(View.VISIBLE)
                    }else{
                        mChooseShopHint.gone()
                        mChooseShop.setTitleVisibility(View.GONE)
                    }
                }else{
                    mChooseShopHint.gone()
                    mChooseShop.setTitleVisibility(View.VISIBLE)
                }
            }else{
                mChooseShopHint.gone()
                mChooseShop.setTitleVisibility(View.GONE)
            }
        }else{
            mChooseShopHint.gone()
            mChooseShop.setTitleVisibility(View.GONE)
            mWorkCompanyHint.gone()
            mChooseCompany.setTitleVisibility(View.GONE)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The view is attached to the presenter before any request is made. Each attach requests
        // the lists again.
        mPresenter.attachView(this)
        initData()
    }

    fun setWorkShopHint(hint: String) {
        mChooseShopHint.text = hint
    }

    override fun onDetachedFromWindow() {
        // The presenter is detached before the superclass call, so it stops reporting to this
        // view.
        mPresenter.detach()
        super.onDetachedFromWindow()
    }

    /**
     * Workshop selection is required and loaded only when both conditions hold; checkChooseAll
     * uses the same test.
     */
    private fun checkIsWorkShop() =  WmsPreference.instance().getWareHouseStartWork() && mShowWorkShop

    /**
     * 初始化请求 公司列表 车间列表
     */
    private fun initData(){
        if (mShowCompany){
            mPresenter.getCompanyList()
        }
        if (checkIsWorkShop()){
            mPresenter.getWorkShops()
        }
    }

    /**
     * 接收公司列表
     */
    override fun setCompanyList(list: List<CompanyBean>?) {
        // A null or empty result is ignored, so the previous list and selection stay as they were.
        if (!list.isNullOrEmpty()){
            mCompanyList.clear()
            mCompanyList.addAll(list)
            // A single company is selected without user action and may complete the selection at
            // once.
            if (mCompanyList.size == 1){
                mChooseCompany.setContent(mCompanyList[0].showContent)
                mCompanyId = mCompanyList[0].id ?: ""
                mCompanyName = mCompanyList[0].name ?: ""
                checkChooseAll()
            }
        }
    }

    /**
     * 接收车间列表
     */
    override fun setWorkShops(shops: List<WorkShopBean>?) {
        if (!shops.isNullOrEmpty()){
            mShopList.clear()
            // Filtering happens before the single-entry check. Example: shops [A, XZZZ] with
            // mShowXz false leaves only A, which is then auto-selected.
            if (mShowXz){
                mShopList.addAll(shops)
            }else{
                shops.forEach {
                    if (it.workshopcode != "XZZZ"){
                        mShopList.add(it)
                    }
                }
            }
            if (mShopList.size == 1){
                mChooseShop.setContent(mShopList[0].showContent)
                mShopCode = mShopList[0].workshopcode ?: ""
                mShopName = mShopList[0].workshopname ?: ""
                checkChooseAll()
            }
        }
    }

    /**
     * 获取已选择的公司和车间参数
     */
    fun getChooseParam() : ArrayMap<String,String>{
        // Unchosen values are sent as empty strings, not omitted.
        val param = ArrayMap<String,String>()
        param.put("companyid",mCompanyId)
        param.put("companyname",mCompanyName)
        param.put("workshopcode",mShopCode)
        param.put("workshopname",mShopName)
        return param
    }

    /**
     * 设置车间 显示隐藏状态
     */
    fun setChooseShopStatus(status : Boolean){
        // This changes only visibility. checkIsWorkShop is unaffected, so checkChooseAll may still
        // require a shop code for a hidden picker.
        if (status){
            mChooseShop.show()
        }else{
            mChooseShop.gone()
        }
    }

    private fun chooseCompany() {
        // With no list loaded, a tap only triggers a reload. The user has to tap again once data
        // arrives.
        if (mCompanyList.size == 0){
            mPresenter.getCompanyList()
            return
        }
        if (mCompanyDialog == null){
            mCompanyDialog = BaseCheckDialog(context, object : BaseBottomSheetView{
                override fun setCheckData(data: String) {
                    mChooseCompany.setContent(data)
                }

                override fun getCheckPosition(): Int {
                    return -1
                }

                override fun setCheckPosition(position: Int) {
                    val id = mCompanyList[position].id ?: ""
                    // Choosing the already-selected company does not notify the listener again.
                    if (mCompanyId != id){
                        mCompanyId = id
                        mCompanyName = mCompanyList[position].name ?: ""
                        checkChooseAll()
                    }
                }

            },mCompanyList)
            mCompanyDialog?.notifyDataSetChanged(mCompanyList)
            // The title and initial data are set only when the dialog is first built.
            mCompanyDialog?.setTitle(context.getString(R.string.common_check_company))
        }
        mCompanyDialog?.show()
    }

    private fun chooseShop() {
        if (mShopList.size == 0){
            mPresenter.getWorkShops()
            return
        }
        if (mShopDialog == null){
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
                    // A new workshop is detected by code alone; the name is updated together with
                    // it.
                    if (mShopCode != code){
                        mShopCode = code
                        mShopName = name
                        checkChooseAll()
                    }
                }

            },mShopList)
            mShopDialog?.notifyDataSetChanged(mShopList)
            mShopDialog?.setTitle(context.getString(R.string.common_choose_work_shop))
        }
        mShopDialog?.show()
    }

    /**
     * The listener runs only when every required choice is present. The fresh-market variant
     * relaxes the workshop rule for models other than fresh market. Example: the company is chosen
     * and workshops are enabled, but there is no shop code. The listener fires in the fresh-market
     * variant with a supermarket model, and returns early otherwise.
     */
    private fun checkChooseAll(){
        if (mShowCompany && TextUtils.isEmpty(mCompanyId)) {
            return
        }
        if (checkIsWorkShop() && TextUtils.isEmpty(mShopCode)){
            if (!mIsFreshMarket){
                return
            }else{
                if (isFreshMarket()){
                    return
                }
            }
        }
        mAllChooseListener?.invoke()
    }

    /**
     * Returns the live list, which later list callbacks mutate.
     */
    fun getWorkShopList() = mShopList

    /**
     * Only the selection is cleared; the loaded list stays and the listener is not called.
     */
    fun clearShopData(){
        mShopCode = ""
        mShopName = ""
        mChooseShop.setContent("")
    }
}
