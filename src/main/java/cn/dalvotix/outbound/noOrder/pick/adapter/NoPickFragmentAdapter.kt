/*
 * Supplies a pager with two fixed pages built from the same order info: a location page and a SKU
 * page. Each page's update callback forwards to one adapter-level listener, which is looked up
 * only when a page fires, so it may be set before or after the pages are created. Titles come from
 * mTitles, which must hold at least two entries, and setPageTitle replaces that list and refreshes
 * the pager.
 */
package cn.dalvotix.outbound.noOrder.pick.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import cn.dalvotix.outbound.noOrder.pick.bean.NoPickOrderInfo
import cn.dalvotix.outbound.noOrder.pick.fragment.NoPickLocationFragment
import cn.dalvotix.outbound.noOrder.pick.fragment.NoPickSkuFragment

class NoPickFragmentAdapter(
    fm: FragmentManager,
    var orderInfo: NoPickOrderInfo,
    var mTitles: List<String>

) : FragmentPagerAdapter(fm) {
    override fun getPageTitle(position: Int): CharSequence? {
        return mTitles[position]
    }

    private var mUpdateListener: (() -> Unit)? = null
    override fun getItem(position: Int): Fragment {
        return when (position) {
            // The callback reads mUpdateListener when it fires, not when the page is built, so
            // setUpdateListener can come later.
            0 -> NoPickLocationFragment.newInstance(orderInfo)
                .setUpdateCallBack { mUpdateListener?.invoke() }
            1 -> NoPickSkuFragment.newInstance(orderInfo)
                .setUpdateCallBack { mUpdateListener?.invoke() }
            else -> NoPickSkuFragment.newInstance(orderInfo)
                .setUpdateCallBack { mUpdateListener?.invoke() }
        }

    }

    fun setUpdateListener(call: () -> Unit) {
        mUpdateListener = call
    }

    fun setPageTitle(position: Int, title: String) {
        if (position in 0..count) {
            // The size check writes the title only where mTitles already has that index, but
            // notifyDataSetChanged still runs.
            mTitles = mTitles.toMutableList().also { if (position < it.size) it[position] = title }
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int = 2
}
