/*
 * Presenter for the print container code screen; it adds nothing to its base.
 */
package cn.dalvotix.printmoudle.printvessel.printVesselState

import cn.dalvotix.libbase.base.BasePresenter

class PrintStatePresenter<T> : BasePresenter<IPrintStateView>()
