/*
 * Runs a screen for choosing recycled material types, setting their quantities and submitting them
 * with a destination. onCreate builds the views and asks the presenter for the types, and the
 * presenter answers through setMaterialData, which fills a tag layout. Each tag click adds or
 * removes that type in mSelectedRecycledTypeResList, which RecycledNumAdapter shows and the
 * quantity listener writes back into. A search screen, opened for a result, fills mDestinationId,
 * which the presenter reads through getDestinationId. Submit goes through a confirm dialog to the
 * presenter, and success shows a timed dialog that closes the screen.
 */
package cn.dalvotix.inwarehouse.recycled.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inwarehou.ViewHolderMaterialNum
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.recycled.IRecycledMaterialView
import cn.dalvotix.inwarehouse.recycled.RecycledNumAdapter
import cn.dalvotix.inwarehouse.recycled.bean.ChooseRecycledTypeRes
import cn.dalvotix.inwarehouse.recycled.config.RecycledRequestParamKeys
import cn.dalvotix.inwarehouse.recycled.presenter.RecycledMaterialPresenter
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.TimeUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.DividerItemDecoration
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.flowLayout.FlowLayout
import cn.dalvotix.libbase.widget.flowLayout.TagAdapter
import cn.dalvotix.libbase.widget.flowLayout.TagFlowLayout
import cn.dalvotix.libbase.widget.view.WmsDialog
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Registered with ARouter under this path, so the screen can be opened by path without a direct
 * class reference.
 */
@Route(path = "/inwarehouse/cn.dalvotix.inwarehouse.RECYCLABLE")
class RecycledMaterialActivity : BaseActivity<IRecycledMaterialView, RecycledMaterialPresenter<IRecycledMaterialView>>(), IRecycledMaterialView {
    /**
     * Holds the last non-empty type list from the presenter; a tag click looks up its item here by
     * position.
     */
    private var mChooseRecycledTypeResList: List<ChooseRecycledTypeRes>? = null
    private var mWords: String? = null
    /**
     * Stays null until the search screen returns a result.
     */
    private var mDestinationId: String? = null
    private lateinit var mAdapter: RecycledNumAdapter
    /**
     * Shared with mAdapter through setData and submitted as a whole. It holds the same item
     * objects as mChooseRecycledTypeResList, so quantity edits reach both.
     */
    private var mSelectedRecycledTypeResList: MutableList<ChooseRecycledTypeRes>? = null
    /**
     * Index in the selected list where a tag click inserts or removes; each click resets it to 0.
     */
    private var mPosition: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run before requestMaterialType, because the presenter's callback uses
        // mAdapter and the selected list created there.
        initView()
        setHintContent()
        mPresenter.requestMaterialType()
    }

    fun setHintContent() {
        findViewById<TextView>(R.id.mSearchEdt).hint = getString(R.string.please_fill_out_hint)
        // Passing true shows the search row and hides the scan input, so the scan box's listener
        // from initView is wired but not visible at start.
        showWareHouseScanBox(true)
    }

    private fun showWareHouseScanBox(isShow: Boolean) {
        if (isShow) {
            findViewById<WmsInputView>(R.id.mScanStoreCode).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.mSearchRecycledView).visibility = View.VISIBLE
        } else {
            findViewById<WmsInputView>(R.id.mScanStoreCode).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.mSearchRecycledView).visibility = View.GONE
        }
    }

    fun initView() {
        setTitle(R.string.recycled_materials_title)

        findViewById<RecyclerView>(R.id.mMaterialNumRv).layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        mAdapter = RecycledNumAdapter(mPresenter, this, onChooseMaterialItemListerner)
        findViewById<RecyclerView>(R.id.mMaterialNumRv).adapter = mAdapter
        findViewById<RecyclerView>(R.id.mMaterialNumRv).addItemDecoration(DividerItemDecoration(mContext, RecyclerView.VERTICAL))
        // Created empty before any tag can be clicked, so tag clicks never see it null.
        mSelectedRecycledTypeResList = java.util.ArrayList()
        findViewById<Button>(R.id.mSubmit).setOnClickListener(onClickListener)
        findViewById<RelativeLayout>(R.id.mSearchRecycledView).setOnClickListener(onClickListener)
        // The quantity section stays hidden until the first type is selected.
        isShowMaterialNumView(false)
        // Non-empty scanned text goes to requestSuggest. The presenter then moves this input
        // through setLoading, setComplete, setError and setInput.
        findViewById<WmsInputView>(R.id.mScanStoreCode).setOnCompleteListener {
            if (!TextUtils.isEmpty(it)) {
                mPresenter.requestSuggest(it)
            } else {
                UiUtil.showToast(R.string.search_mpty_hint)
            }
        }

    }

    override fun getContext(): Context {
        return this@RecycledMaterialActivity
    }

    override fun createPresenter(): RecycledMaterialPresenter<IRecycledMaterialView> {
        return RecycledMaterialPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.inwarehose_activity_recycled_material
    }

    override fun setMaterialData(chooseRecycledTypeRes: List<ChooseRecycledTypeRes>?) {
        // A null or empty list hides both the chooser and the quantity sections and attaches no
        // tag adapter.
        if (chooseRecycledTypeRes != null && chooseRecycledTypeRes.size >= 1) {
            mChooseRecycledTypeResList = chooseRecycledTypeRes
            isShowChooseMaterialView(true)
            val mInflater = LayoutInflater.from(getContext())
            findViewById<TagFlowLayout>(R.id.mChooseMaterialView).adapter = object : TagAdapter<ChooseRecycledTypeRes>(chooseRecycledTypeRes) {
                override fun getView(parent: FlowLayout?, position: Int, t: ChooseRecycledTypeRes?): View {
                    // Inflated with the tag layout as parent but not attached, so the flow layout
                    // adds the view itself.
                    val view = mInflater.inflate(R.layout.inwarehose_choose_recycled_view_item, findViewById<TagFlowLayout>(R.id.mChooseMaterialView), false) as TextView
                    if (t != null) {
                        view.text = t.name
                    }
                    return view
                }
            }
            findViewById<TagFlowLayout>(R.id.mChooseMaterialView).setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
                    //点击计数
                    mPosition = 0
                    // Consumes the click without change when the stored list is empty.
                    if (chooseRecycledTypeRes != null && mChooseRecycledTypeResList!!.size <= 0) return true
                    val data: ChooseRecycledTypeRes? = mChooseRecycledTypeResList?.get(position)
                    // hasSelectd counts clicks, and parity picks the state: odd means selected,
                    // even means deselected. For example, a first click takes it from 0 to 1,
                    // which gives the selected style and adds the item. A second click takes it
                    // from 1 to 2, which gives the normal style and removes the item.
                    data!!.hasSelectd = data.hasSelectd.plus(1)
                    if (data.hasSelectd % 2 == 0) {
                        if (view is TextView) {
                            view.setBackgroundResource(R.drawable.inwarehose_choose_recycled_item_bg_normal)
                            view.setTextColor(ContextCompat.getColor(this@RecycledMaterialActivity.getContext(), R.color.black_a54))
                        }
                    } else {
                        //选中
                        if (view is TextView) {
                            view.setBackgroundResource(R.drawable.inwarehose_choose_recycled_item_bg_selected)
                            view.setTextColor(ContextCompat.getColor(this@RecycledMaterialActivity.getContext(), R.color.inwarehouse_choose_recycled_font_color))
                        }
                    }
                    // Finds where this type already sits in the selected list by instance or lpnusetype. If no
                    // entry matches, mPosition keeps the 0 set above, so a newly selected type is
                    // inserted at the front.
                    for (index in mSelectedRecycledTypeResList!!.indices) {
                        if (data === mSelectedRecycledTypeResList?.get(index) || (data.lpnusetype != null && data.lpnusetype == mSelectedRecycledTypeResList?.get(index)?.lpnusetype)) {
                            mPosition = index
                            break
                        }
                    }
                    //奇数次点击为选中，加入列表；否则从列表中移除
                    if (data.hasSelectd % 2 == 1) {
                        // Setting the counter back to 1 here, and to 0 on removal, keeps it at 0
                        // or 1, so the parity stays correct. Selection raises qty by one: a fresh
                        // type goes from 0 to 1, and since removal resets qty to 0, selecting it
                        // again also gives 1.
                        data.hasSelectd = 1
                        data.qty = data.qty!!.plus(1)
                        // With no match, mPosition is 0, so the newest selection shows first. For
                        // example, selecting A and then B gives [B, A].
                        mSelectedRecycledTypeResList?.add(mPosition, data)
                    } else {
                        data.qty = 0
                        data.hasSelectd = 0
                        // Removes the matched entry. For example, deselecting A in [B, A] matches
                        // index 1 and leaves [B].
                        mSelectedRecycledTypeResList?.removeAt(mPosition)
                    }
                    if (mAdapter != null) {
                        // The adapter gets this same list instance and is fully refreshed after
                        // every toggle.
                        mAdapter.setData(mSelectedRecycledTypeResList!!)
                        mAdapter.notifyDataSetChanged()
                    }
                    // The quantity section is visible exactly while at least one type is selected.
                    if (mSelectedRecycledTypeResList != null && mSelectedRecycledTypeResList!!.size > 0) {
                        isShowMaterialNumView(true)
                    } else {
                        isShowMaterialNumView(false)
                    }
                    return true
                }
            })
        } else {
            isShowMaterialNumView(false)
            isShowChooseMaterialView(false)
        }
    }

    private fun isShowChooseMaterialView(isShow: Boolean) {
        if (isShow) findViewById<LinearLayout>(R.id.mLlChooseMaterial).visibility = View.VISIBLE else {
            findViewById<LinearLayout>(R.id.mLlChooseMaterial).visibility = View.GONE
        }
    }

    private fun isShowMaterialNumView(isShow: Boolean) {
        if (isShow) findViewById<LinearLayout>(R.id.mLlMaterialNum).visibility = View.VISIBLE else {
            findViewById<LinearLayout>(R.id.mLlMaterialNum).visibility = View.GONE
        }
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun closeLoading() {
        closeLoadingDialog()
    }

    /**
     * Read by the presenter when submitting; it is null if no search result has come back.
     */
    override fun getDestinationId(): String? {
        return mDestinationId
    }

    override fun submitSuccess() {
        showSubmitSuccessDialog()
    }

    override fun setComplete() {
        findViewById<WmsInputView>(R.id.mScanStoreCode).setInputState(WmsInputView.State_search_success)
    }

    override fun setInput() {
        findViewById<WmsInputView>(R.id.mScanStoreCode).setText("")
        findViewById<WmsInputView>(R.id.mScanStoreCode).setInputState(WmsInputView.State_INIT)

    }

    override fun setError() {
        findViewById<WmsInputView>(R.id.mScanStoreCode).setInputState(WmsInputView.State_search_fail)

    }

    override fun setLoading() {
        findViewById<WmsInputView>(R.id.mScanStoreCode).setInputState(WmsInputView.State_search)

    }

    /**
     * Copies an edited quantity onto the entry at the same position. Positions line up because the
     * adapter was given this same list.
     */
    private val onChooseMaterialItemListerner = object : ViewHolderMaterialNum.OnChooseMaterialItemListener {
        override fun onItemClick(data: ChooseRecycledTypeRes, position: Int) {
            mSelectedRecycledTypeResList?.get(position)?.qty = data.qty
        }
    }
    private var onClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            if (v.id == R.id.mSubmit) {
                // Ignores rapid repeat taps so that only one confirm dialog opens.
                if (!TimeUtils.isFastDoubleClick()) {
                    showConfirmDialog()
                }
            } else if (v.id == R.id.mSearchRecycledView) {
                val intent = Intent(this@RecycledMaterialActivity, RecycledSearchActivity::class.java)
                // The result comes back in onActivityResult under the same request code.
                startActivityForResult(intent, RecycledRequestParamKeys.EXTRA_RECYCLED_REQUESTCODE)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a matching request with RESULT_OK updates the fields; a cancelled search keeps the
        // previous keyword and destination.
        if (requestCode == RecycledRequestParamKeys.EXTRA_RECYCLED_REQUESTCODE && resultCode == Activity.RESULT_OK) {
            val bundle = data?.extras
            if (bundle != null) {
                // A missing key yields null, which clears the shown keyword.
                mWords = bundle.getString("SEARCH_KEY_WORD")
                mDestinationId = bundle.getString("SEARCH_KEY_ID")
                findViewById<TextView>(R.id.mSearchEdt).text = mWords
            }
        }
    }

    /**
     * Submission happens only when the dialog is confirmed. The whole selected list is passed,
     * even when it is empty.
     */
    private fun showConfirmDialog() {
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        bundle.putString(WmsDialog.MESSAGE, getString(R.string.confirm_submit))
        bundle.putBoolean(WmsDialog.ISTITLE_CENTER, true)
        val dialog = buildWmsDialog()
        dialog.arguments = bundle
        dialog.display(supportFragmentManager).setConfirmClick(View.OnClickListener {
            if (mSelectedRecycledTypeResList != null) {
                mPresenter.submitReycledData(mSelectedRecycledTypeResList!!)
            }
        })
    }

    /**
     * The dialog dismisses itself on a timer, and its timeout listener finishes the activity,
     * ending the flow after a successful submit.
     */
    private fun showSubmitSuccessDialog() {
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE,WmsDialog.TYPE_TIME)
        bundle.putString(WmsDialog.ERROR_MESSAGE,getString(R.string.submit_success))
        val dialog = buildWmsDialog()
        dialog.arguments = bundle
        dialog.setTimeOutDismissListener(object : WmsDialog.TimeOutDismissListener{
            override fun onTimeOutDismiss() {
               finish()
            }
        })
        dialog.display(supportFragmentManager)
    }
}
