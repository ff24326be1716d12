/*
 * Shows the divide-pick detail list for the DpSkuSearchResult passed in the intent, and lets the
 * user jump to a delivery hub by scanning it. On creation the intent data is handed to the
 * presenter, which later calls setData with a DPScanBoxResponse. That response fills the adapter
 * and is kept so that search can look up hub numbers. Search does nothing until setData has run.
 */
package cn.dalvotix.outbound.dividePick

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.dividePick.responsemodel.DPScanBoxResponse
import cn.dalvotix.outbound.dividePick.responsemodel.DpSkuSearchResult
import kotlinx.android.synthetic.main.activity_divide_pick_detail.*

class ActivityDividePickDetail<V : DividePickDetailView> :
    BaseActivity<V, DividePickDetailPresenter<V>>(), DividePickDetailView {

    // This is the request passed in the intent under "IntentData" and forwarded to the presenter.
    private var mIntentData: DpSkuSearchResult? = null

    private lateinit var mAdapter: AdapterDividePickDetail

    // This is the last response from the presenter, and search matches hub numbers against its
    // list.
    private var mData: DPScanBoxResponse? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() only schedules the activity to close, so initView still runs afterwards. The
        // presenter request inside it is then skipped because mIntentData is null.
        mIntentData = intent.getParcelableExtra("IntentData")
        if (mIntentData == null) {
            finish()
        }
        initView()
    }


    private fun initView() {

        // Search runs when the input view reports that entry is complete, for example after a
        // scan.
        mDividePickSearch.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(it: String?) {
                search()
            }
        })

        mAdapter = AdapterDividePickDetail()

        mDividePickDetail.let {
            it.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            mDividePickDetail.adapter = mAdapter
        }

        //请求数据
        mIntentData?.let {
            mPresenter.requestData(it)
        }


    }

    // Search clears the keyboard and resets the input state, then compares the text with each
    // item's deliveryhubno. It scrolls to every match in turn, so the last match wins: if indexes
    // 2 and 5 both match, the list ends at index 5. When nothing matches, it shows a toast and
    // marks the input as failed.
    private fun search() {
        val search = mDividePickSearch.inputText
        if (TextUtils.isEmpty(search)) {
            UiUtil.showToast("请扫描分站")
            return
        }
        UiUtil.closeKeyBroad(mDividePickSearch.editInputView)
        mDividePickSearch.setInputState(WmsInputView.State_INIT)

        // If no data has arrived yet, or the list is null, the scan is dropped silently with no
        // toast.
        mData?.list?.let { list ->
            // 统计匹配到的分站数量
            var count = 0
            list.forEachIndexed { index, bean ->
                if (search == bean.deliveryhubno) {
                    val layoutManager = mDividePickDetail.layoutManager as LinearLayoutManager
                    layoutManager.scrollToPositionWithOffset(index, 0)
                    mDividePickSearch.setSelectColor(true)
                    mDividePickSearch.editInputView.selectAll()
                    count++
                }
            }

            if (count == 0) {
                UiUtil.showToast("暂无此分站分播任务")
                mDividePickSearch.setInputState(WmsInputView.State_search_fail)
            }
        }
    }

    // The response is stored before the adapter is filled so that later searches see the same list
    // as the screen.
    override fun setData(data: DPScanBoxResponse?) {
        mData = data
        mAdapter.setData(data?.list)
    }

    override fun showLoading(show: Boolean) {
        showLoadingDialog(show)
    }

    override fun createPresenter(): DividePickDetailPresenter<V> {
        return DividePickDetailPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.activity_divide_pick_detail
    }

    override fun getToolbarTitle(): Int {
        return R.string.divide_pick_detail
    }

}
