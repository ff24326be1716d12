/*
 * Lets the user pick a scope for a new rolling stock-take and submit it. The submit button starts
 * disabled and becomes usable only once the selection widget's choose-all listener fires. A click
 * hands off to the presenter's createRollingOrder. getParam exposes the widget's current selection
 * map. When onCreateOrderSuccess is called, the returned task is combined with the selection, the
 * first-count page opens, and this screen closes.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.activity

import android.os.Bundle

import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockOrderBean
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockTaskModel
import cn.dalvotix.inwarehouse.stocktaking.roll.presenter.RollingCreateOrderPresenter
import cn.dalvotix.inwarehouse.stocktaking.roll.view.IRollCreateOrderView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.WmsPreference

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import kotlinx.android.synthetic.main.wms_activity_rolling_create_order.*

/**
 * @describe 滚动盘点创建页面 -- 路由：/stocktaking/order/create
 */
@Route(path = "/stocktaking/order/create")
class RollingStockTakeCreateOrderActivity<V : IRollCreateOrderView> : BaseActivity<V, RollingCreateOrderPresenter<V>>(), IRollCreateOrderView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * 初始化view
     */
    private fun initView() {
        mCreateRollingStockSubmit.setOnClickListener {
            mPresenter.createRollingOrder()
        }

        // The address label shows a warehouse text only when the stored warehouse type equals
        // WAREHOUSE_TYPE_HOUSE; any other value, including an unset one, gets the store text.
        if (WmsPreference.instance().wareHouseType == WmsPreference.WAREHOUSE_TYPE_HOUSE) {
            roll_create_order_address_content.text = getString(R.string.roll_create_order_create_type_warehouse)
        } else {
            roll_create_order_address_content.text = getString(R.string.roll_create_order_create_type_store)
        }

        // This must run after the click listener is attached, because Android's setOnClickListener
        // makes a view clickable again. If the order were reversed, the button would accept taps
        // before a choice is made.
        setCreateButtonClickAble(false)
        //设置全选监听，使其可点
        mCreateRollShop.setChooseAllListener {
            setCreateButtonClickAble(true)
        }
    }

    /**
     * 设置提交按钮是否可点
     */
    private fun setCreateButtonClickAble(isClick: Boolean){
        // The background swaps between blue and gray to match, so the drawable always reflects
        // whether taps are accepted.
        mCreateRollingStockSubmit.isClickable = isClick
        if(isClick){
            mCreateRollingStockSubmit.setBackgroundResource(R.drawable.wms_bg_button_blue_s)
        }else{
            mCreateRollingStockSubmit.setBackgroundResource(R.drawable.wms_bg_button_gray_s)
        }
    }

    /**
     * 创建完成监听
     */
    override fun onCreateOrderSuccess(model: RollStockTaskModel?) {
        // A null model leaves id, businessno, showtype and operationtype null. companyid and
        // workshopcode always come from the selection map, which is read once for each key.
        val orderInfo: RollStockOrderBean = RollStockOrderBean()
        //获取创建盘点参数
        orderInfo.id = model?.id
        orderInfo.companyid = mCreateRollShop.getChooseParam()["companyid"]
        orderInfo.businessno = model?.businessno
        orderInfo.workshopcode = mCreateRollShop.getChooseParam()["workshopcode"]
        orderInfo.showtype = model?.showtype
        orderInfo.operationtype = model?.operationtype

        //跳转至盘点页面
        ARouter.getInstance().build("/stocktaking/take/first")
                .withParcelable("order_info", orderInfo)
                .navigation()
        // Closing this screen after the navigation keeps the create page out of the back stack, so
        // returning from the count page lands on the previous screen instead.
        finish()
    }

    /**
     * 是否显示加载中动画
     */
    override fun showLoading(isShow: Boolean) {
        if(isShow){
            showLoadingDialog()
        }else{
            closeLoadingDialog()
        }

    }

    /**
     * 获取创建任务参数
     */
    override fun getParam(): ArrayMap<String, String> {
        return mCreateRollShop.getChooseParam()
    }

    override fun createPresenter(): RollingCreateOrderPresenter<V> {
        return RollingCreateOrderPresenter<V>()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_rolling_create_order
    }

    override fun getToolbarTitle(): Int {
        return R.string.roll_create_order_title
    }

}
