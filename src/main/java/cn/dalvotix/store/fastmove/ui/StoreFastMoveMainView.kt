/*
 * View contract for the fast-move main screen, covering loading, error/content switching and move
 * success.
 */
package cn.dalvotix.store.fastmove.ui

import android.content.Context

interface StoreFastMoveMainView {

    fun loading()

    fun hideLoading()

    fun getContext(): Context

    fun showNetWorkError()

    fun showContent()

    fun moveSuccess()
}
