/*
 * Contract for a paged screen: it exposes its page adapter and context, and lets callers set a
 * count on a page title, where position may be null.
 */
package cn.dalvotix.inbound.putaway.view

import android.content.Context

import cn.dalvotix.inbound.putaway.adapter.StayOnTaskPageAdapter

interface StayOnTaskView {

    fun getPageAdapter(): StayOnTaskPageAdapter
    fun setPageTitle(position: Int?, num: String)
    fun getContext(): Context?

}
