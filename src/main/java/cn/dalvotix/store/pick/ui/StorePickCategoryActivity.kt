/*
 * Lists pick categories in a vertical RecyclerView and can be opened through the ARouter path on
 * the class. The presenter's getPickCategory is asked for data on every onResume and again when
 * the user taps the no-data or no-network placeholder. Results come back through the view
 * callbacks, which either hand the list to the adapter or switch to a placeholder. initView runs
 * in onCreate so the lateinit adapter exists before any callback uses it.
 */
package cn.dalvotix.store.pick.ui

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNoNetOrDataClickListener
import cn.dalvotix.store.R
import cn.dalvotix.store.pick.adapter.StorePickCategoryAdapter
import cn.dalvotix.store.pick.model.StorePickCategory
import cn.dalvotix.store.pick.presenter.StorePickCategoryPresenter
import cn.dalvotix.store.pick.view.StorePickCategoryView

import com.alibaba.android.arouter.facade.annotation.Route

import kotlinx.android.synthetic.main.store_activity_pick_category.*

@Route(path = "/store/cn.dalvotix.store.STORE_PICK")
class StorePickCategoryActivity<V : StorePickCategoryView> : BaseActivity<V, StorePickCategoryPresenter<V>>() ,StorePickCategoryView, BaseNoNetOrDataClickListener {


    private lateinit var mAdapter: StorePickCategoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView(){
        // Registers this activity as the retry handler, so taps on the placeholders reach the two
        // click callbacks below.
        setOnNoNetOrDataListener(this)
        mAdapter = StorePickCategoryAdapter(this)
        mRvStorePickCategory.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        mRvStorePickCategory.adapter = mAdapter
    }

    override fun getCategorySuccess(data: ArrayList<StorePickCategory>?) {
        mAdapter.setData(data)
    }

    override fun showLoading(show: Boolean) {
        if (show) showLoadingDialog()
        else closeLoadingDialog()
    }

    override fun showNoData() {
        setNoDataContainerVisible()
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate means the list is fetched again whenever the screen
        // comes back to the foreground.
        mPresenter.getPickCategory()
    }

    override fun noDataClickListener() {
        mPresenter.getPickCategory()
    }

    override fun showNetError() {
        setErrorContainerVisible()
    }

    override fun noNetClickListener() {
        mPresenter.getPickCategory()
    }

    override fun createPresenter(): StorePickCategoryPresenter<V> = StorePickCategoryPresenter()

    override fun getMainContentResId(): Int = R.layout.store_activity_pick_category

    override fun getToolbarTitle(): Int = R.string.store_receive_pick_task_title


}
