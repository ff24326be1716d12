/*
 * Hosts a two-tab pager of task lists, one tab per task state. Each tab is backed by a
 * StayOnTaskFragment built with its own status code and tab index. onCreate builds the pager and
 * tabs, makes the first tab's fragment the active one and asks it to load. Selecting a tab swaps
 * the active fragment through lazy getters, which create a fragment once, cache it and trigger
 * requestData on every call. Fragments report counts back through setPageTitle, which rewrites a
 * tab's label with the count appended.
 */
package cn.dalvotix.inbound.putaway.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.putaway.adapter.StayOnTaskPageAdapter
import cn.dalvotix.inbound.putaway.presenter.StayOnTaskActivityPresenter
import cn.dalvotix.inbound.putaway.view.StayOnTaskView
import cn.dalvotix.libbase.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import java.util.Locale

class StayOnTaskActivity :
    BaseActivity<StayOnTaskView, StayOnTaskActivityPresenter<StayOnTaskView>>(),
    StayOnTaskView, View.OnClickListener {
    override fun createPresenter(): StayOnTaskActivityPresenter<StayOnTaskView> {
        return StayOnTaskActivityPresenter()
    }

    /**
     * 待领取
     */
    val POS_TO_RECEIVEL = 0

    //   上架中
    val POS_IN_SHELF = 1

    /**
     * Set in initTabData; getPageAdapter reads it, so calling that before initView throws because
     * the lateinit is still unset.
     */
    private lateinit var mPageAdapter: StayOnTaskPageAdapter
    /**
     * Tab labels in tab order; setPageTitle uses them as base text, so their count limits which
     * positions can be relabelled.
     */
    var mTitles: MutableList<String>? = mutableListOf("待领取", "上架中")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_stay_on_task
    }

    fun initView() {
        setTitle(R.string.stay_on_task_title)
        // Keeps up to two pages on each side of the current one alive, so with two tabs neither
        // page is torn down while switching.
        findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = 2
        findViewById<TabLayout>(R.id.mTablayout).addOnTabSelectedListener(onTabSelectedListener)
        initTabData()
    }

    private fun initTabData() {
        mTitles?.let {
            mPageAdapter = StayOnTaskPageAdapter(
                this.supportFragmentManager, this,
                it
            )
        }
        // The adapter must be set before setupWithViewPager on the next line, which builds the
        // tabs from the adapter's pages.
        findViewById<ViewPager>(R.id.mViewPager).adapter = mPageAdapter
       findViewById<TabLayout>(R.id.mTablayout).setupWithViewPager(findViewById<ViewPager>(R.id.mViewPager))

        // The first tab is treated as active at start, and the getter itself also asks that
        // fragment for data.
        mActiveFragment = getToReceiveFragment()
        mActiveFragment?.requestData()

    }


    private var mToReceiveFragment: StayOnTaskFragment? = null

    private var mInShelfFragment: StayOnTaskFragment? = null

    private var mActiveFragment: StayOnTaskFragment? = null


    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            val pos = tab.position
            // Each selection goes through a getter, which reloads that fragment's data; any index
            // other than the two known ones falls back to the first tab.
            mActiveFragment = when {
                //  待领取
                pos == POS_TO_RECEIVEL -> getToReceiveFragment()
                //   上架中
                pos == POS_IN_SHELF -> getInShelfFragment()
                else -> getToReceiveFragment()
            }

        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }
    }

    override fun getContext(): Context? {
        return this
    }

    override fun getPageAdapter(): StayOnTaskPageAdapter {
        return mPageAdapter
    }

    override fun setPageTitle(position: Int?, num: String) {
        var tab: TabLayout.Tab?
        if (position != null && mTitles != null && position < mTitles!!.size) {
            tab = findViewById<TabLayout>(R.id.mTablayout).getTabAt(position)
            if (tab != null) {
                // For example, position 1 with num "5" gives the second title followed by "(5)"; a
                // position outside the title list, or one with no tab, leaves the labels
                // unchanged.
                tab.text = String.format(Locale.CHINESE, "%s(%s)", mTitles!![position], num)
            }
        }
    }

    /**
     * 获取 待领取 Fragment
     */
    fun getToReceiveFragment(): StayOnTaskFragment? {
        // Created once and cached; status "2" marks this list, and the fragment queries operators
        // only for that status.
        if (mToReceiveFragment == null) {
            mToReceiveFragment =
                StayOnTaskFragment.newInstance("2", POS_TO_RECEIVEL)
        }
        mToReceiveFragment?.requestData()
        return mToReceiveFragment
    }

    /**
     * 获取 上架中 Fragment
     */

    fun getInShelfFragment(): StayOnTaskFragment? {
        if (mInShelfFragment == null) {
            mInShelfFragment =
                StayOnTaskFragment.newInstance("3", POS_IN_SHELF)
        }
        // Every call, cached or new, asks the fragment to reload; requestData does nothing while
        // the fragment has no presenter.
        mInShelfFragment?.requestData()
        return mInShelfFragment
    }

}
