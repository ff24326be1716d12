/*
 * Two refresh callbacks: one for the no-network page and one for the no-data page.
 */
package cn.dalvotix.libbase.base

/**
 * 公共无网络页面,无数据页面点击刷新
 */
interface BaseNoNetOrDataClickListener {

    fun noNetClickListener()

    fun noDataClickListener()

}
