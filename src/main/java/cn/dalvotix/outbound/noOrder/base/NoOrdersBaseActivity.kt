/*
 * Lists no-order records filtered by a start and end date and loads them page by page through the
 * presenter's search(index). initView wires the search button, the two date choosers and a paging
 * scroll listener, then requests page 1. Both date popups share one listener, and mChooseType, set
 * just before a popup opens, tells that listener which chooser to update. A picked date must not
 * be after today and must keep start no later than end; a valid change restarts the search at page
 * 1 when the other date is filled.
 */
package cn.dalvotix.outbound.noOrder.base

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.outbound.R
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.birthdate.BirthdatePopupWindow
import cn.dalvotix.libbase.widget.birthdate.IBirthdateListener
import cn.dalvotix.libbase.widget.choose.BaseChooseView
import cn.dalvotix.libbase.widget.refreshRecyclerView.BasePullRecyclerViewAdapter
import cn.dalvotix.libbase.widget.refreshRecyclerView.LoadingFooter
import cn.dalvotix.libbase.widget.refreshRecyclerView.RvFooterViewStateUtils
import cn.dalvotix.libbase.widget.refreshRecyclerView.pullRecyclerOnScrollListener
import cn.zenviro.android.sutils.extensions.click

import java.util.Calendar

abstract class NoOrdersBaseActivity<V : NoOrderBaseView, T : NoOrderBasePresenter<V>> : BaseActivity<V, T>(), NoOrderBaseView {

    /**
     * Assigned in initView; the scroll listener and its footer calls use it, so it must not be
     * read before initView has run.
     */
    lateinit var mContentList: RecyclerView

    private var mStartDatePopup: BirthdatePopupWindow? = null

    private var mEndDatePopup: BirthdatePopupWindow? = null
    private var mStartPosition: Int = 0
    private var mEndPosition: Int = 0

    /**
     * Selects which chooser the shared createTimeListener writes to; chooseStartTime and
     * chooseEndTime set it before showing their popup.
     */
    private var mChooseType = DATE_TYPE_START

    /**
     * Page number passed to search, starting at 1; the search button, onResume and a valid date
     * change reset it to 1, and the scroll listener increments it.
     */
    protected var mPageIndex = 1
    /**
     * Read by the scroll listener to choose between requesting the next page and showing the end
     * footer; this class sets it back to true only in onResume.
     */
    protected var canLoadMore = true

    override fun getMainContentResId(): Int {
        return R.layout.activity_no_order_orders
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Open for subclasses, but an override must still call this one, because mContentList and all
     * listeners are set here and the first search is issued at the end.
     */
    open fun initView() {
        mContentList = findViewById(R.id.noOrderOrders)
        findViewById<TextView>(R.id.noOrderSearch).click {
            mPageIndex = 1
            mPresenter.search(mPageIndex)
        }
        findViewById<BaseChooseView>(R.id.noOrderCreateTimeStart).setChooseListener {
            chooseStartTime()
        }
        findViewById<BaseChooseView>(R.id.noOrderCreateTimeEnd).setChooseListener {
            chooseEndTime()
        }
        findViewById<RecyclerView>(R.id.noOrderOrders).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.noOrderOrders).addOnScrollListener(pullOnScrollListener)
        // Both choosers start at the current date, so the empty-date branches in
        // createTimeListener apply only once a chooser's content has become empty.
        findViewById<BaseChooseView>(R.id.noOrderCreateTimeStart).setContent(UiUtil.currentDate(this))
        findViewById<BaseChooseView>(R.id.noOrderCreateTimeEnd).setContent(UiUtil.currentDate(this))

        mPresenter.search(mPageIndex)
    }

    /**
     * onResume also follows onCreate, so a first launch requests page 1 both here and in initView;
     * every return to the screen restarts from page 1 with paging re-enabled.
     */
    override fun onResume() {
        super.onResume()
        mPageIndex = 1
        canLoadMore = true
        mPresenter.search(mPageIndex)
    }

    /**
     * Creates the popup on first use and reuses it afterwards; mChooseType is set before showing
     * so the shared listener updates the end chooser, and a popup already visible is not shown
     * again.
     */
    override fun chooseEndTime() {
        if (mEndDatePopup == null) {
            mEndDatePopup = BirthdatePopupWindow(this, createTimeListener)
        }
        mChooseType = DATE_TYPE_END

        if (mEndDatePopup?.isShowing == false) {
            mEndDatePopup?.showAtLocation(findViewById<LinearLayout>(R.id.mNoOrdersContainer), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }
    }

    /**
     * Mirror of chooseEndTime for the start chooser, using its own popup instance.
     */
    override fun chooseStartTime() {
        if (mStartDatePopup == null) {
            mStartDatePopup = BirthdatePopupWindow(this, createTimeListener)
        }
        mChooseType = DATE_TYPE_START

        if (mStartDatePopup?.isShowing == false) {
            mStartDatePopup?.showAtLocation(findViewById<LinearLayout>(R.id.mNoOrdersContainer), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }
    }


    companion object {
        const val DATE_TYPE_START = 1
        const val DATE_TYPE_END = 2
    }

    /**
     * The adapter is wrapped in BasePullRecyclerViewAdapter before being set; the footer state
     * calls in pullOnScrollListener act on this same RecyclerView.
     */
    override fun setAdapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        findViewById<RecyclerView>(R.id.noOrderOrders).adapter = BasePullRecyclerViewAdapter(adapter)
    }

    /**
     * No backing field: reads and writes go straight to the start chooser's text, so callers
     * always get what the chooser currently shows.
     */
    override var startTime: String
        get() {
            return findViewById<BaseChooseView>(R.id.noOrderCreateTimeStart).getContent()
        }
        set(time) {
            findViewById<BaseChooseView>(R.id.noOrderCreateTimeStart).setContent(time)
        }

    override var endTime: String
        get() {
            return findViewById<BaseChooseView>(R.id.noOrderCreateTimeEnd).getContent()
        }
        set(time) {
            findViewById<BaseChooseView>(R.id.noOrderCreateTimeEnd).setContent(time)
        }

    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }

    /**
     * Pages forward when the list is scrolled to its end. A footer still in Loading state makes it
     * return without a new request, so repeated scroll events do not skip pages.
     */
    private val pullOnScrollListener = object : pullRecyclerOnScrollListener() {
        override fun onLoadNextPage(view: View) {
            super.onLoadNextPage(view)
            val state = RvFooterViewStateUtils.getFooterViewState(mContentList)

            if (state == LoadingFooter.State.Loading) {
                return
            }

            if (canLoadMore) {
                // loading more
                RvFooterViewStateUtils.setFooterViewState(
                        mContext, mContentList, LoadingFooter.State.Loading)
                // Incremented before the call, so after page 1 the next request is search(2).
                mPageIndex++

                mPresenter.search(mPageIndex)
            } else {
                //the end
                RvFooterViewStateUtils.setFooterViewState(
                        mContext,
                        mContentList,
                        LoadingFooter.State.TheEnd
                )
            }

        }
    }

    /**
     * Handles a date picked in either popup; month is compared with Calendar.MONTH + 1, so it is
     * treated as 1-based.
     */
    private val createTimeListener = object : IBirthdateListener {
        override fun select(year: Int, month: Int, day: Int) {

            val c = Calendar.getInstance()

            val norYear = c.get(Calendar.YEAR)
            val norMonth = c.get(Calendar.MONTH) + 1
            val norDay = c.get(Calendar.DAY_OF_MONTH)

            // The toast text depends on which chooser is being edited.
            val toast = if (mChooseType == DATE_TYPE_START) getString(R.string.date_less_than_today) else getString(R.string.date_more_than_today)

            // Rejects any date after today by checking the year, then the month within the same
            // year, then the day within the same month; the chooser keeps its previous value.
            if (year > norYear) {
                UiUtil.showToast(toast)
                return
            }

            if (year == norYear) {
                if (month > norMonth) {
                    UiUtil.showToast(toast)
                    return
                }

                if (month == norMonth) {
                    if (day > norDay) {
                        UiUtil.showToast(toast)
                        return
                    }
                }
            }

            // Builds a yyyyMMdd string with zero padding: month 5 and day 7 append "0507" to the
            // year, while month 11 and day 23 append "1123".
            val createTime = year.toString() + (if (month < 10) 0.toString() + "" else "") + month + if (day < 10) 0.toString() + "" + day else day

            // If the other chooser is empty, the date is stored without a new search; otherwise an
            // order check runs first.
            if (mChooseType == DATE_TYPE_START) {

                if (TextUtils.isEmpty(findViewById<BaseChooseView>(R.id.noOrderCreateTimeEnd).getContent())) {
                    findViewById<BaseChooseView>(R.id.noOrderCreateTimeStart).setContent(createTime)
                } else {
                    // A start later than the end is refused with a toast and nothing is stored;
                    // equal dates pass because the comparison is strict.
                    if (UiUtil.formatDateStringToLong(createTime, "") > UiUtil.formatDateStringToLong(findViewById<BaseChooseView>(R.id.noOrderCreateTimeEnd).getContent(), "")) {
                        UiUtil.showToast(R.string.date_start_end_more)
                        return
                    }
                    findViewById<BaseChooseView>(R.id.noOrderCreateTimeStart).setContent(createTime)

                    // Searches again from the first page.
                    mPageIndex = 1
                    mPresenter.search(mPageIndex)
                }
            } else {
                if (TextUtils.isEmpty(findViewById<BaseChooseView>(R.id.noOrderCreateTimeStart).getContent())) {
                    findViewById<BaseChooseView>(R.id.noOrderCreateTimeEnd).setContent(createTime)
                } else {
                    // Same strict check from the end side: the end may equal the start but not
                    // come before it.
                    if (UiUtil.formatDateStringToLong(findViewById<BaseChooseView>(R.id.noOrderCreateTimeStart).getContent(), "") > UiUtil.formatDateStringToLong(createTime, "")) {
                        UiUtil.showToast(R.string.date_start_end_more)
                        return
                    }
                    findViewById<BaseChooseView>(R.id.noOrderCreateTimeEnd).setContent(createTime)

                    // Searches again from the first page, as after a new start date.
                    mPageIndex = 1
                    mPresenter.search(mPageIndex)
                }
            }

        }
    }

}
