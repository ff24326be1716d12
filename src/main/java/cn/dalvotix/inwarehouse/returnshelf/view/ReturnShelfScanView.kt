/*
 * Declares a scan screen's contract: it supplies station and package codes, and receives
 * CartonBean data, per-scan state integers and loading toggles.
 */
package cn.dalvotix.inwarehouse.returnshelf.view

import cn.dalvotix.inwarehouse.returnshelf.bean.CartonBean

interface ReturnShelfScanView {

    fun getStationCode(): String

    fun getPackageCode(): String

    fun setData(bean: CartonBean)
    fun setScanStationState(state: Int)
    fun setScanPackageState(state: Int)
    fun showLoading(show: Boolean)
}
