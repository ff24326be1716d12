package cn.dalvotix.wms.qualitycontroller

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cn.dalvotix.wms.waitUntil

/** The view of the screen's tab (the fragment of the type), once it is made. */
fun FragmentActivity.tab(type: Class<out Fragment>): View {
    waitUntil { supportFragmentManager.fragments.any { type.isInstance(it) && it.view != null } }
    return supportFragmentManager.fragments.first { type.isInstance(it) }.requireView()
}
