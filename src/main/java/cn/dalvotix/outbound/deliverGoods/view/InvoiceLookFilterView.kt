/*
 * Declares a screen contract that exposes nothing except a nullable Context.
 */
package cn.dalvotix.outbound.deliverGoods.view

import android.content.Context

interface InvoiceLookFilterView {
    fun getContext(): Context?

}
