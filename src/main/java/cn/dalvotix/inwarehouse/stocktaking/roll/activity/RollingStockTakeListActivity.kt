/*
 * Lists rolling stock-take tasks and sends each tapped task to the right counting screen. Data is
 * requested again on every onResume, so the list refreshes whenever the user comes back from
 * creating or counting. A tap is dispatched on the task's detailprogress value. First-count and
 * second-count tasks jump directly. Tasks that allow both open a bottom popup where the user
 * chooses. The popup is built once and reused; mChooseData records which task it currently acts
 * on.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.roll.adapter.RollingStockTakeListAdapter
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockOrderBean
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockOrderListBean
import cn.dalvotix.inwarehouse.stocktaking.roll.constant.RollStockTakeConstant
import cn.dalvotix.inwarehouse.stocktaking.roll.presenter.RollingStockTakeListPresenter
import cn.dalvotix.inwarehouse.stocktaking.roll.view.IRollStockTakeView
import cn.dalvotix.libbase.base.BaseActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import kotlinx.android.synthetic.main.wms_activity_rolling_stock_take_list.*
import kotlinx.android.synthetic.main.wms_layout_rolling_stock_pop.view.*

/**
 * @describe 滚动盘点列表页面 -- 路由：/inwarehouse/cn.dalvotix.inwarehouse.ROLL_STOCK
 */
@Route(path = "/inwarehouse/cn.dalvotix.inwarehouse.ROLL_STOCK")
class RollingStockTakeListActivity : BaseActivity<IRollStockTakeView, RollingStockTakeListPresenter<IRollStockTakeView>>(), IRollStockTakeView {

    /**
     * 持有的Adapter
     */
    private lateinit var mAdapter: RollingStockTakeListAdapter

    /**
     * 弹出框
     */
    private var mPopWindow: PopupWindow? = null

    /**
     * 弹出框当前对应的任务
     */
    private var mChooseData: RollStockOrderBean? = null

    override fun createPresenter(): RollingStockTakeListPresenter<IRollStockTakeView> {
        return RollingStockTakeListPresenter<IRollStockTakeView>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Because the request sits in onResume rather than onCreate, it repeats after every return
        // to this screen, not only at first launch.
        initData()
    }

    /**
     * 初始化控件
     */
    private fun initView(){
        //点击新建
        rolling_stock_list_rl_create.setOnClickListener {
            ARouter.getInstance().build("/stocktaking/order/create").navigation()
        }

        //初始化列表
        with(rolling_stock_list_recycler){
            layoutManager = LinearLayoutManager(this@RollingStockTakeListActivity, LinearLayoutManager.VERTICAL, false)
        }

        //初始化Adapter
        mAdapter = RollingStockTakeListAdapter(this)
        mAdapter.setOnItemClickListener(object : RollingStockTakeListAdapter.OnItemClickListener {
            // Only the three progress constants are handled. A task with any other detailprogress
            // value does nothing when tapped.
            override fun onItemClick(mData: RollStockOrderBean) {
                //区分任务是从哪个盘去进入，加载对应的页面
                if(mData.detailprogress == RollStockTakeConstant.ROLL_PROGRESS_FIRST){//第一次盘点
                    jumpToFirstTakePage(mData)
                }else if(mData.detailprogress == RollStockTakeConstant.ROLL_PROGRESS_SECOND){//第二次盘点
                    jumpToSecondTakePage(mData)
                }else if(mData.detailprogress == RollStockTakeConstant.ROLL_PROGRESS_BOTH){//可以进行第一次我也可以进行第二次
                    showChooseDialog(mData)
                }
            }
        })
        rolling_stock_list_recycler.setAdapter(mAdapter)
    }

    /**
     * 显示选择弹框
     */
    private fun showChooseDialog(mData: RollStockOrderBean) {
        // The popup and its listeners are created only on first use. The listeners read
        // mChooseData at click time rather than capturing mData, so this assignment makes the
        // reused popup act on the task tapped most recently.
        mChooseData = mData
        if (mPopWindow == null) {
            mPopWindow = PopupWindow(this)
            val mView: View = layoutInflater.inflate(R.layout.wms_layout_rolling_stock_pop, null)
            //第一次盘点
            mView.rolling_stock_pop_first.setOnClickListener {
                mChooseData?.let { jumpToFirstTakePage(it) }
                // Dismissing after navigation keeps the popup from staying on screen when the user
                // returns here.
                mPopWindow!!.dismiss()
            }
            //第二次盘点
            mView.rolling_stock_pop_second.setOnClickListener {
                mChooseData?.let { jumpToSecondTakePage(it) }
                mPopWindow!!.dismiss()
            }
            mPopWindow?.contentView = mView
            //设置popupWindow背景
            mPopWindow?.setBackgroundDrawable(ColorDrawable(0x0f000000))
            //设置PopupWindows的宽和高
            mPopWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
            mPopWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            //设置PopupWindows的焦点
            mPopWindow?.isFocusable = true
            mPopWindow?.isTouchable = true
            // Focusable plus outside-touchable lets a tap outside the content or the back key
            // close the popup without choosing a count.
            mPopWindow?.isOutsideTouchable = true
        }
        //PopupWindows弹出在一个位置，这里是弹出到底部
        mPopWindow?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * 跳转至第一次盘点页面
     */
    private fun jumpToFirstTakePage(mData: RollStockOrderBean) {
        ARouter.getInstance().build("/stocktaking/take/first")
                .withParcelable("order_info", mData)
                .navigation()
    }

    /**
     * 跳转至第二次盘点页面
     */
    private fun jumpToSecondTakePage(mData: RollStockOrderBean) {
        // diffsecondstock decides the target. When true, the second-count page gets the whole
        // order. When false, the second-count detail page opens and additionally receives the task
        // id as stocktakeid.
        if(mData.diffsecondstock){
            ARouter.getInstance().build("/stocktaking/take/second")
                    .withParcelable("order_info", mData)
                    .navigation()
        }else{
            ARouter.getInstance().build("/stocktaking/secondly/detail")
                    .withString("stocktakeid", mData.id)
                    .withParcelable("order_info", mData)
                    .navigation()
        }
    }

    /**
     * 请求数据
     */
    private fun initData(){
        mPresenter.requestData()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_rolling_stock_take_list
    }

    override fun getToolbarTitle(): Int {
        return R.string.roll_list_title
    }

    override fun onLoadDataComplete(model: RollStockOrderListBean) {
        // A null or empty list clears the adapter, so tasks that have disappeared on the server
        // stop showing after a refresh. Otherwise the new list replaces the old one and a full
        // notify redraws every row.
        if(model.stocktakes == null || model.stocktakes!!.isEmpty()){
            mAdapter.clearData()
        }else{
            mAdapter.setData(model.stocktakes)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        closeLoadingDialog()
    }

}
