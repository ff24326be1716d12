/*
 * Presenter typed to StayOnTaskView that adds nothing to BasePresenter.
 */
package cn.dalvotix.inbound.putaway.presenter

import cn.dalvotix.inbound.putaway.view.StayOnTaskView
import cn.dalvotix.libbase.base.BasePresenter

class StayOnTaskActivityPresenter<T> : BasePresenter<StayOnTaskView>()
