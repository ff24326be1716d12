/*
 * Supplies three fixed ViewPager pages whose fragments are fetched from the hosting
 * ActivityPutAwayDetail by position, with titles taken from mTitles.
 */
package cn.dalvotix.inbound.putaway.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import cn.dalvotix.inbound.putaway.ui.ActivityPutAwayDetail

/**
 * Des:ListFragment和详情Fragment viewpage适配器
 */
class PutAwayPageAdapter(fm: FragmentManager, private val context: Context, var mTitles: List<String>?)
    : FragmentPagerAdapter(fm) {
    private val COUNT = 3
    private val mActivity: ActivityPutAwayDetail

    override fun getItem(position: Int): Fragment {
        var fragment: Fragment ?= null
        when (position) {
            ActivityPutAwayDetail.POS_TYPE_ALL -> fragment = mActivity.getAllDetailsFragment()
            ActivityPutAwayDetail.POS_TYPE_HAS_COMPLETED -> fragment = mActivity.getHasCompletedFragment()
            ActivityPutAwayDetail.POS_TYPE_UNFINISHED ->fragment = mActivity.getUnFinishedFragment()
            else -> {
            }
        }
        // Any position other than the three activity constants leaves fragment null, so the !!
        // throws.
        return fragment!!
    }

    override fun getCount(): Int {
        return COUNT
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTitles?.get(position)
    }

    fun setPageTitle(position: Int, title: String) {
        if (position >= 0 && position <= count) {
            // Works on a mutable copy and writes only when the position is inside the title list;
            // a null mTitles stays null.
            mTitles = mTitles?.toMutableList()?.also { if (position < it.size) it[position] = title }
            notifyDataSetChanged()
        }
    }

    init {
        // The context must be an ActivityPutAwayDetail, or this cast throws ClassCastException.
        mActivity = context as ActivityPutAwayDetail
    }
}
