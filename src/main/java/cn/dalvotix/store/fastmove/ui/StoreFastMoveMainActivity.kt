/*
 * Builds a list of products to move from a source location to a target location, and submits it
 * through the presenter. The source location, target location and workshop code arrive as intent
 * extras. The adapter list holds the add-product button model at index 0, followed by product
 * rows. A tap on index 0 opens AddProductDialog, whose result is merged into a matching row or
 * appended as a new one. The toolbar edit provider switches to an edit state that removes the
 * button row, then restores it and commits the edited quantities. Execute collects every product
 * row into a request, and moveSuccess shows a timed dialog that closes the screen with RESULT_OK.
 */
package cn.dalvotix.store.fastmove.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.View

import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.WarehouseBean
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.store.R
import cn.dalvotix.store.config.CommonRequestParams
import cn.dalvotix.store.fastmove.adapter.StoreFastMoveMainAdapter
import cn.dalvotix.store.fastmove.model.StoreFastMoveAddProductModel
import cn.dalvotix.store.fastmove.model.StoreFastMoveLocation
import cn.dalvotix.store.fastmove.model.StoreFastMoveProductModel
import cn.dalvotix.store.fastmove.model.StoreFastMoveRequestItemModel
import cn.dalvotix.store.fastmove.model.StoreFastMoveRequestModel
import cn.dalvotix.store.fastmove.presenter.StoreFastMoveMainPresenter
import cn.dalvotix.store.fastmove.widget.AddProductDialog
import cn.dalvotix.store.fastmove.widget.StoreFastMoveEditActionProvider

import kotlinx.android.synthetic.main.store_activity_fast_move_main.*

import java.math.BigDecimal

/**
 * 自由转储主页
 */
class StoreFastMoveMainActivity<V : StoreFastMoveMainView> : BaseActivity<V, StoreFastMoveMainPresenter<V>>(), StoreFastMoveMainView {

    override fun getToolbarTitle(): Int {
        return R.string.store_fast_move_title
    }

    /**
     * Read from the "location_from" extra; its id goes to the product dialog and to the request,
     * with "" used when it is null.
     */
    private var mFromLocation: StoreFastMoveLocation? = null

    /**
     * Read from the "location_to" extra; its code is displayed and its id is sent on execute.
     */
    private var mTargetLocation: StoreFastMoveLocation? = null

    /**
     * Assigned in onCreateOptionsMenu, where the edit and complete callbacks are attached.
     */
    private var mProvider: StoreFastMoveEditActionProvider? = null

    /**
     * mData mixes mAddModel with StoreFastMoveProductModel rows, so each loop below filters with
     * an is check.
     */
    private lateinit var mAdapter: StoreFastMoveMainAdapter

    /**
     * Taken from the "workshopcode" extra and passed to both the product dialog and the execute
     * request.
     */
    private var mWorkShopCode: String = ""

    /**
     * 添加商品按钮数据类
     */
    private var mAddModel = StoreFastMoveAddProductModel()

    override fun getMainContentResId(): Int {
        return R.layout.store_activity_fast_move_main
    }

    override fun createPresenter(): StoreFastMoveMainPresenter<V> {
        return StoreFastMoveMainPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.store_fastmove_menu_edit, menu)
        mProvider = MenuItemCompat.getActionProvider(menu?.findItem(R.id.menu_edit)) as StoreFastMoveEditActionProvider
        mProvider?.setOnEditClickListener(object : StoreFastMoveEditActionProvider.OnEditClickListener {
            override fun onEdit() {
                // While editing, the list holds only product rows and the execute button is
                // hidden.
                mAdapter.updateState(StoreFastMoveMainAdapter.STATE_EDIT)
                mAdapter.mData.remove(mAddModel)
                mAdapter.notifyDataSetChanged()
                mFastMoveExecute.visibility = View.GONE
            }

            override fun onComplete() {
                UiUtil.closeKeyBroad(mToolbar)
                mAdapter.updateState(StoreFastMoveMainAdapter.STATE_NORMAL)
                // Commits edits: a positive qtyTemp becomes qtyMove, and zero or less reverts
                // qtyTemp to the committed value; e.g. qtyMove "5" with qtyTemp "0" resets qtyTemp
                // to "5".
                for (itemData in mAdapter.mData) {
                    if (itemData is StoreFastMoveProductModel) {
                        if (itemData.qtyTemp.toFloat() > 0) {
                            itemData.qtyMove = itemData.qtyTemp
                        } else {
                            itemData.qtyTemp = itemData.qtyMove
                        }
                    }
                }
                // The button row goes back to index 0 because the item click handler opens the add
                // dialog only for position 0.
                mAdapter.mData.add(0, mAddModel)
                mAdapter.notifyDataSetChanged()
                mFastMoveExecute.visibility = View.VISIBLE
                // Runs after the button row is re-added, so the size check still counts it as one
                // row.
                updateExecuteBtnState()
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    private fun initView() {
        mFromLocation = intent.getParcelableExtra("location_from")
        mTargetLocation = intent.getParcelableExtra("location_to")
        mWorkShopCode = intent.getStringExtra("workshopcode")
        mTvMoveOutStorageName.text = String.format(getString(R.string.store_fast_move_out_storage_symbols), mFromLocation?.code)
        mTvMoveInStorageName.text = String.format(getString(R.string.store_fast_move_in_storage_symbols), mTargetLocation?.code)
        mAdapter = StoreFastMoveMainAdapter(this)
        mAdapter.setOnItemClickListener(object : StoreFastMoveMainAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // In the normal state, position 0 is always the add-product row.
                if (position == 0) {
                    addProduct()
                }
            }
        })
        mAdapter.setOnItemChildClickListener(object : StoreFastMoveMainAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // Only taps on the delete view remove the row at that position.
                if (v.id == R.id.mTvDel) {
                    mAdapter.mData.removeAt(position)
                    mAdapter.notifyDataSetChanged()
                }
            }
        })
        mRecyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView?.adapter = mAdapter
        // The list starts with just the button row, which is why the execute check below requires
        // more than one entry.
        mAdapter.mData.add(mAddModel)
        val warehouseModel = WmsPreference.instance().getWareHouseModel()
        val notAllowShowModels = arrayOf(WarehouseBean.MODEL_DC)
        val masterDataSource = WmsPreference.instance().getMasterDataSource()
        // Type 1 is used only when the warehouse model is not MODEL_DC and the master data source
        // equals 2; every other case uses type 0.
        if (!notAllowShowModels.contains(warehouseModel) && masterDataSource == 2) {
            mAdapter.setType(1)
        } else {
            mAdapter.setType(0)
        }
        mAdapter.notifyDataSetChanged()
        // The activity itself handles the click, and onClick dispatches on the view id.
        mFastMoveExecute.setOnClickListener(this)
    }

    private fun updateExecuteBtnState() {
        // Enabled only when a product row exists besides the button row; e.g. size 1 (button only)
        // disables it and size 2 enables it.
        mFastMoveExecute.isEnabled = mAdapter.mData.size > 1
    }

    /**
     * 添加商品
     */
    @SuppressLint("CommitTransaction")
    private fun addProduct() {
        val addProductDialog = AddProductDialog()
        val bundle = Bundle().apply {
            // The dialog receives the source location id, or "" when there is none, and the
            // workshop code.
            putString(CommonRequestParams.PARAM_LOCATION_ID, mFromLocation?.id ?: "")
            putString("workshopcode", mWorkShopCode)
        }
        addProductDialog.arguments = bundle
        addProductDialog.setCommitSuccessListener {
            //是否需要添加新的条目
            var isNewItem = true
            //遍历查找是否有新商品或者日期是否已经存在
            for (itemData in mAdapter.mData) {
                if (itemData is StoreFastMoveProductModel) {
                    //SKU编码相同 且 日期相同（新商品日期为空时不比较日期）
                    if (itemData.skuCode == it.skuCode && (TextUtils.isEmpty(it.date) || it.date == itemData.date)) {
                        //数量增加
                        isNewItem = false
                        // Worked merge: existing qtyMove "3" plus added "4" gives 7; if the new
                        // item's qtyAvailable is "5", a toast shows and both fields become "5".
                        val newQty = BigDecimal(itemData.qtyMove).add(BigDecimal(it.qtyMove))
                        val usableQty = BigDecimal(it.qtyAvailable)
                        val currentQty = if (newQty.compareTo(usableQty) > 0) {
                            UiUtil.showToast(R.string.store_count_usable)
                            usableQty//将数量设置成可用数
                        } else {
                            newQty
                        }
                        itemData.qtyMove = currentQty.toString()
                        itemData.qtyTemp = currentQty.toString()

                        // Stops at the first match, so only one existing row absorbs the quantity.
                        break
                    }
                }
            }
            // A product with no match is appended after all existing rows.
            if (isNewItem) {
                //添加新的条目
                mAdapter.mData.add(it)
            }
            mAdapter.notifyDataSetChanged()
            updateExecuteBtnState()
        }
        // The class simple name is used as the fragment tag.
        addProductDialog.show(supportFragmentManager, StoreFastMoveMainActivity::class.java.simpleName)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.mFastMoveExecute -> {//执行
                // Each product row becomes one request item holding qtyMove, SKU and date, with a
                // null SKU or date sent as "".
                val itemList = ArrayList<StoreFastMoveRequestItemModel>()
                //收集要转储的商品
                for (itemData in mAdapter.mData) {
                    if (itemData is StoreFastMoveProductModel) {
                        itemList.add(StoreFastMoveRequestItemModel(itemData.qtyMove, itemData.skuCode ?: "", itemData.date ?: ""))
                    }
                }
                // Null location ids are sent as "" rather than being left out.
                mPresenter.executeFastMove(StoreFastMoveRequestModel(mFromLocation?.id ?: "", mTargetLocation?.id ?: "", itemList, mWorkShopCode))
            }
        }
    }

    override fun loading() {
        showLoadingDialog()
        // Clicks are blocked while the loading dialog is shown, so execute cannot be sent twice;
        // hideLoading re-enables them.
        mFastMoveExecute.isClickable = false
    }

    override fun hideLoading() {
        closeLoadingDialog()
        mFastMoveExecute.isClickable = true

    }

    /**
     * Returns the activity itself as the Context the view contract requires.
     */
    override fun getContext(): Context {
        return this
    }

    override fun showNetWorkError() {
        setErrorContainerVisible()
    }

    override fun showContent() {
        setContentContainerVisible()
    }

    private fun success() {
        // RESULT_OK tells the launching screen that the move completed.
        setResult(RESULT_OK)
        finish()
    }

    override fun moveSuccess() {
        val bundle = Bundle()
        // A timed dialog; its timeout and its confirm button both call success, so either way the
        // activity finishes.
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_TIME)
        bundle.putString(WmsDialog.ERROR_MESSAGE, getString(R.string.store_fast_move_success))
        val dialog = buildWmsDialog()
        dialog.arguments = bundle
        dialog.setTimeOutDismissListener(object : WmsDialog.TimeOutDismissListener {
            override fun onTimeOutDismiss() {
                success()
            }
        })
        dialog.setTimeConfirmClick(object : View.OnClickListener {
            override fun onClick(v: View?) {
                success()
            }
        })
        dialog.display(supportFragmentManager)
    }
}
