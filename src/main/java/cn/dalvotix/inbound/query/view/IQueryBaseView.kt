/*
 * Declares the loading and error callbacks shared by the query screens' views.
 */
package cn.dalvotix.inbound.query.view

interface IQueryBaseView {
    fun showLoading()

    fun hideLoading()

    fun showError()
}
