/*
 * Screen contract for choosing recycled material types: the presenter reads the Context and
 * destination id from it and pushes back loading states, the type list and submit success.
 */
package cn.dalvotix.inwarehouse.recycled

import android.content.Context

import cn.dalvotix.inwarehouse.recycled.bean.ChooseRecycledTypeRes

/**
 * @desc: 回收箱/托/筐选择
 */
interface IRecycledMaterialView {
    fun getContext(): Context?

    fun showLoading()

    fun closeLoading()

    fun setMaterialData(chooseRecycledTypeRes: List<ChooseRecycledTypeRes>?)

    fun setLoading()

    fun setComplete()

    fun setError()

    fun setInput()

    fun submitSuccess()

    fun getDestinationId(): String?

}
