/*
 * Supplies three fixed pages, taken from fragments held by the hosting
 * DistributionPackageDetailsActivity: all details, completed and unfinished. Tab titles come from
 * a replaceable list. setPageTitle copies that list, swaps one entry and calls
 * notifyDataSetChanged so the tabs redraw.
 */
package cn.dalvotix.inbound.detail

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class DistributionDetailsPageAdapter(fm: FragmentManager, private val context: Context, mTitles: List<String>?) : FragmentPagerAdapter(fm) {

    private val COUNT = 3
    /**
     * The cast throws if the given context is not a DistributionPackageDetailsActivity.
     */
    private val mActivity = context as DistributionPackageDetailsActivity
    var mTitles = mTitles

    override fun getItem(position: Int): Fragment {

        var fragment: Fragment? = null
        when (position) {
            0  ->fragment = mActivity.getAllDetailsFragment()
            1  ->fragment = mActivity.getHasCompletedFragment()
            2  ->fragment = mActivity.getUnFinishedFragment()
            else -> {
            }
        }

        return fragment!!
    }

    override fun getCount(): Int {
        return COUNT
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTitles?.get(position)
    }

    fun setPageTitle(position: Int, title: String) {

        if (position < 0 || position > count) return

        // Edits a copy of the list; a position at or beyond the list size leaves the titles
        // unchanged.
        mTitles = mTitles?.toMutableList()?.also { if (position < it.size) it[position] = title }

        this.notifyDataSetChanged()
    }

}
