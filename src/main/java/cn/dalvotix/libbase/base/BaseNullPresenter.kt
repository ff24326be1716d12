/*
 * Presenter with no behaviour of its own, bound to BaseNullView screens.
 */
package cn.dalvotix.libbase.base

class BaseNullPresenter<V : BaseNullView> : BasePresenter<V>()
