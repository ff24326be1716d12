/*
 * Supplies two tabs to a FragmentPagerAdapter by taking both fragments from StayOnTaskActivity, so
 * the context passed in must be that activity or construction fails on the cast.
 */
package cn.dalvotix.inbound.putaway.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import cn.dalvotix.inbound.putaway.ui.StayOnTaskActivity

class StayOnTaskPageAdapter(
    fm: FragmentManager,
    private val context: Context,
    var mTitles: List<String>?
) : FragmentPagerAdapter(fm) {

    private val COUNT = 2

    private val mActivity = context as StayOnTaskActivity

    override fun getItem(position: Int): Fragment {
        var fragment: Fragment? = null
        when(position) {
            0 -> fragment = mActivity.getToReceiveFragment()
            1 -> fragment = mActivity.getInShelfFragment()
        }
        // Any position other than 0 or 1 leaves fragment null and throws here.
        return fragment!!
    }

    override fun getCount(): Int {
        return COUNT
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTitles?.get(position)
    }


}
