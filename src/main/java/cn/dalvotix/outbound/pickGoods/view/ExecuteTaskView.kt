/*
 * Callbacks a pick execution screen implements: results of saving real counts and checking
 * storage, the matching loading hooks, plus resource string and Context lookups.
 */
package cn.dalvotix.outbound.pickGoods.view

import android.content.Context

import cn.dalvotix.libbase.validsku.ValidProductView
import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.outbound.pickGoods.bean.ReceiveTaskResModel

interface ExecuteTaskView: BaseBottomSheetView, ValidProductView {
    fun saveRealCountError()
    fun saveRealCountSuccess(t: ReceiveTaskResModel?)
    fun checkStorageError()
    fun checkStorageSuccess()
    fun getIdString(id: Int): String
    fun getCtx() : Context

    fun checkStorageLoading()
    fun checkProductBarcodeLoading()

    fun showLoading(show: Boolean)

}
