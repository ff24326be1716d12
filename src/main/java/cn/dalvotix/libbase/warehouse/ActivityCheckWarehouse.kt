/*
 * Shows the user's warehouses in a list, lets them narrow it with a search box, and closes once a
 * row is tapped. On create it sets up the adapter and list, then asks the presenter to load. The
 * presenter answers through setWareHouseList, which keeps a full copy in mWarehouseList and hands
 * the same items to the adapter. Each change to the search text filters that full copy by
 * showContent and replaces what the adapter shows.
 */
package cn.dalvotix.libbase.warehouse

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.WarehouseBean
import cn.dalvotix.libbase.widget.DividerItemDecoration

class ActivityCheckWarehouse<V : CheckWarehouseView> : BaseActivity<V, CheckWarehousePresenter<V>>(), CheckWarehouseView {

    /**
     * Set in initView before the load starts, because both setWareHouseList and dealSearchString
     * write to it.
     */
    private lateinit var mAdapter: WareHouseAdapter

    //完整的仓库列表，用于搜索时的筛选
    private val mWarehouseList = arrayListOf<WarehouseBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        mAdapter = WareHouseAdapter()
        // Tapping a row only closes the screen here; the adapter itself stores the chosen
        // warehouse.
        mAdapter.setItemListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.mCheckWarehouseList).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mCheckWarehouseList).adapter = mAdapter
        findViewById<RecyclerView>(R.id.mCheckWarehouseList).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST))
        initListener()
        // The load starts only after the adapter exists, because the presenter's callback pushes
        // data straight into it.
        mPresenter.getWareHouseList()
    }

    private fun initListener() {
        findViewById<EditText>(R.id.mCheckWarehouseSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The query is trimmed and uppercased, so "  w01 " becomes "W01". The contains
                // check below is case-sensitive, so letters match only where showContent is
                // uppercase.
                dealSearchString(s.toString().trim().toUpperCase())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

    }

    /**
     * Until the first load fills the full list, typing does nothing. An empty query puts back the
     * whole list. For example, query "01" keeps a row whose showContent is "W01-MAIN".
     */
    private fun dealSearchString(search: String) {
        if (!mWarehouseList.isEmpty()) {
            if (!TextUtils.isEmpty(search)) {
                val list = mWarehouseList.filter { it.showContent.contains(search) }
                mAdapter.setData(ArrayList(list))
            } else {
                mAdapter.setData(mWarehouseList)
            }
        }
    }

    override fun createPresenter(): CheckWarehousePresenter<V> {
        return CheckWarehousePresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.activity_check_warehose
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }

    override fun setWareHouseList(list: MutableList<WarehouseBean>) {
        mWarehouseList.clear()
        mWarehouseList.addAll(list)
        // Any search text already typed is not reapplied to the new list until it changes again.
        mAdapter.setData(list)
    }

    override fun getToolbarTitle(): Int {
        return R.string.check_warehouse_activity_title
    }
}
