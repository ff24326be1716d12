/*
 * Base for Parcelable rows of the store confirm list; each subclass returns one of the four TYPE_
 * constants from getItemType to mark its row kind.
 */
package cn.dalvotix.common.store.bean

import android.os.Parcelable

import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.base.KeepAttr

abstract class StoreConfirmItemBaseBean : BaseCheckDialogData(), KeepAttr, Parcelable {

    companion object {
        const val TYPE_LOCATION = 1
        const val TYPE_RECEIVE_ITEM = 2
        const val TYPE_REPORT_ITEM = 3
        const val TYPE_DIVIDER = 4
    }

    abstract fun getItemType(): Int

}
