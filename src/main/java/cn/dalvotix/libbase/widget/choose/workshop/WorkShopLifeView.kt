/*
 * Receives the workshop and company lists that WorkShopPresenter loads.
 */
package cn.dalvotix.libbase.widget.choose.workshop

interface WorkShopLifeView{
    fun setWorkShops(datas: List<WorkShopBean>?)
    fun setCompanyList(datas: List<CompanyBean>?)
}
