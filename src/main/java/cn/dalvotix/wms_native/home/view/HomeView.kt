/*
 * Contract the home screen implements for HomePresenter: it supplies a context and string lookup,
 * receives loading, error, offline and menu-list updates, and handles retry and menu item clicks.
 */
package cn.dalvotix.wms_native.home.view

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import cn.dalvotix.libbase.base.BaseNoNetOrDataClickListener
import cn.dalvotix.wms_native.home.adapter.MainFuncAdapter
import cn.dalvotix.wms_native.home.data.HomeMenuBean

interface HomeView : BaseNoNetOrDataClickListener,MainFuncAdapter.OnItemClickListener {

    fun getContext(): Context

    fun getLifeOwner(): LifecycleOwner

    fun showNetError()

    fun getHomeDataError()

    fun getHomeDataLoading()

    fun setMenuList(menuList: ArrayList<HomeMenuBean>)

    fun getStringById(resId: Int): String
}
